package ca.talralix.database;

/**
 *	This interface is implemented to 'hook on' to an underlying Database, where it
 *	is notified whenever a user connection to the database is made, together with
 *	the connection settings used.
 */

public interface DatabaseUserLog {
	/**
	 * Called once per successful connect, after the connected flag is set and before
	 * CONNECTION_COMPLETE is sent.
	 */
	public void logUserConnection(Database database, ConnectionSettings settings);
}
