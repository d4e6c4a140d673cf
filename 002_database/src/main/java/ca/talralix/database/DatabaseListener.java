package ca.talralix.database;

import java.util.EventListener;

/**
 *	This listener interface provides a framework for notifying components on the
 *	state change of a Database. The notifications are sequential, and it is possible
 *	that one of the following methods may not get called.
 *
 *	This notification interface will notify the listener on what the Database engine
 *	is attempting to accomplish, and whether it succeeded or failed.
 */

public interface DatabaseListener extends EventListener {
	/**
	 * Codes are dispatched by Database.notifyDatabaseListeners; any new code needs a matching case
	 * there or it throws IllegalArgumentException.
	 */
	int INITIALIZING = 1;
	int INITIALIZATION_COMPLETE = 2;
	int INITIALIZATION_FAILED = 3;
	int CONNECTING = 4;
	int CONNECTION_COMPLETE = 5;
	int CONNECTION_FAILED = 6;
	int DISCONNECTING = 7;
	int DISCONNECTION_COMPLETE = 8;
	int DISCONNECTION_FAILED = 9;
	int PREPARING_QUERY = 10;
	int PREPARED_QUERY_COMPLETE = 11;
	int PREPARED_QUERY_FAILED = 12;
	int WAITING = 13;
	int RESULTS_COMPLETE = 14;
	int RESULTS_FAILED = 15;
	
	void dbDriverInitializing();
	/**
	 * Each completion callback carries a boolean flag, so the COMPLETE and FAILED codes map onto
	 * one method.
	 */
	void dbDriverInitialized(boolean success);
	void dbConnecting();
	void dbConnected(boolean success);
	void dbDisconnecting();
	void dbDisconnected(boolean success);
	void dbPreparingQuery();
	void dbPreparedQuery(boolean success);
	void dbWaitingForResults();
	void dbResultsHaveArrived(boolean success);
}
