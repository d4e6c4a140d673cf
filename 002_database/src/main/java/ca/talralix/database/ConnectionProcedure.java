package ca.talralix.database;

/**
 * Database.connect calls preconnect before checking initialization, and Database.disconnect calls
 * postdisconnect only after the pool is emptied and listeners are told.
 */
public interface ConnectionProcedure {
	/**
	 *	This subroutine should establish a mechanism for which to establish a connection to a
	 *	database, with the intention that the above correctly initialized database driver may
	 *	connect to it to do legitimate work.
	 *
	 *	@throws Exception
	 */
	public void preconnect() throws Exception;
	
	/**
	 *	This subroutine should dismantle whatever mechanism for database connectivity was
	 *	established by the above method, 'preconnect'.
	 *
	 *	@see #preconnect
	 *	@throws Exception
	 */
	public void postdisconnect() throws Exception;
}
