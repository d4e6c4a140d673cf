package ca.talralix.database;

import com.bitmechanic.sql.ConnectionPool;
import com.bitmechanic.sql.ConnectionPoolManager;
import com.bitmechanic.sql.PooledConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.EventListener;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.event.EventListenerList;

/**
 *	This abstract class is used to create a collection based approach to database connectivity, so
 *	that multiple database connections can be made (and multiple connections within the database
 *	are kept in a pool, so that connections need not be reset/reinitialized for each query).
 *
 *	All databases supported by the module will extend this class, and the inheritance will dictate
 *	that the subclass will behave in a similar fashion.
 */

public abstract class Database {
	/**
	 * Each instance gets its own pool alias from the creation time in milliseconds, so two
	 * instances built in the same millisecond share one alias in their respective managers.
	 */
	private static final Logger logger = Logger.getLogger(Database.class.getName());
	private final String _ALIAS = new Long(System.currentTimeMillis()).toString();	//	this is used to differentiate databases from one another in the connection pool manager
	private ConnectionSettings __connection_settings = null;
	private EventListenerList __database_listeners = new EventListenerList();
	private ConnectionPoolManager __pool_manager = null;
	private boolean __connected = false;
	private boolean __initialized = false;
	/**
	 * Declared and read under synchronization, but nothing shown here ever increments it, so
	 * getNumberActiveQueries returns 0.
	 */
	private int __active_queries = 0;	//	int to keep track of how many active queries there are
	private Vector __user_log_interfaces = new Vector();
	/**
	 * Kept in step with the pool size passed to addAlias; changing it after initialize has no
	 * effect on an existing alias.
	 */
	private int _MAX_CONNECTIONS = 5;
	
	// for executing subclass logic before attaching user and after completely disconnected
	private ConnectionProcedure CONNECTION_PROC = null;
	
	/**
	 *	Creates a new Database implementation with a pool of connections. These
	 *	connections are to be shared among all queries.
	 *
	 *	@param max_connections the maximum number of connections that the pool may have to this database.
	 *	@param monitor_interval_seconds the length of time between monitors to determine whether a connection is alive.
	 *	@throws SQL exception thrown only if the underlying database connection pool manager requires it.
	 */
	public Database() throws SQLException {
		// Defaults are five pooled connections and a five-minute monitor interval.
		this(5, 300);
	}
	public Database(int max_connections, int monitor_interval_seconds) throws SQLException {
		_MAX_CONNECTIONS = max_connections;
		__pool_manager = new ConnectionPoolManager(monitor_interval_seconds);
	}
	
	/**
	 *	Returns a constant integer value representing to which maximum number
	 *	of connections the underlying database connection pool will generate.
	 */
	public final int getMaximumConnections() {
		return _MAX_CONNECTIONS;
	}
	
	/**
	 *	Returns the database wrappers current connection settings.
	 */
	public ConnectionSettings getConnectionSettings() {
		return __connection_settings;
	}
	
	/**
	 *	Sets the database connection settings for this database instance.
	 *
	 *	@throws IllegalArgumentException if the database instance is connected.
	 */
	public void setConnectionSettings(ConnectionSettings settings) {
		// Settings may only change while disconnected; if already initialized the old alias is
		// dropped so a later initialize can re-register it with the new settings.
		if (__connected == false) {
			if (__initialized == true) {
				try {
					__pool_manager.removeAlias(_ALIAS);
				} catch (SQLException ex) {	//	notify of failure and return
					// On failure the old settings are kept and the caller only learns of it
					// through listeners, since no exception escapes.
					notifyDatabaseListeners(DatabaseListener.INITIALIZATION_FAILED);
					return;
				}
			}
		} else {
			throw(new IllegalArgumentException("Cannot change connection settings while database already connected."));
		}
		
		__connection_settings = settings;
	}
	
	/**
	 *	Adds a user log interface to this connection, allowing a resource to delegately pass
	 *	the user log to some other application as connections are made.
	 *
	 *	@throws IllegalArgumentException if the user log interface is null.
	 */
	public void addUserLogInterface(DatabaseUserLog userlog_interface) {
		if (userlog_interface == null) {
			throw(new IllegalArgumentException("DatabaseUserLog interface cannot be null."));
		}
		
		// Duplicates are ignored, so each log interface is told once per connect.
		if (__user_log_interfaces.contains(userlog_interface) == false) {	//	add only if this class is not yet present
			__user_log_interfaces.add(userlog_interface);
		}
	}
	
	/**
	 *	Removes a specified user log interface from the present listeners.
	 */
	public void removeUserLogInterface(DatabaseUserLog userlog_interface) {
		__user_log_interfaces.remove(userlog_interface);
	}

	/**
	 *	Returns an integer value representing the number of active queries currently live on
	 *	the connection. Thus, a return of 0 represents no queries running, 1 represents one
	 *	query running, and so on.
	 */
	public synchronized int getNumberActiveQueries() {
		return __active_queries;
	}
	
	/**
	 *	Adds a database connectivity listener. This class should only accept event notifications
	 *	and should not interfere with the running of the database connection.
	 *
	 *	@throws IllegalArgumentException if the passed database listener is null.
	 */
	public void addDatabaseListener(DatabaseListener dbl) {
		if (dbl == null) {
			throw(new IllegalArgumentException("Database listener reference cannot be null."));
		}
		
		__database_listeners.add(DatabaseListener.class, dbl);
	}
	
	/**
	 *	Removes a specified database connectivity listener, while retaining all other present
	 *	database listeners.
	 */
	public void removeDatabaseListener(DatabaseListener dbl) {
		__database_listeners.remove(DatabaseListener.class, dbl);
	}
	
	/**
	 *	Removes each listener object iteratively for each listener in the listener list.
	 */
	public void removeAllDatabaseListeners() {
		// getListenerList returns alternating class and listener entries, hence the stride of two.
		Object[] object = __database_listeners.getListenerList();
		
		//	the listener list holds pairs of listener class and listener
		for (int i = 0; i + 1 < object.length; i += 2) {
			__database_listeners.remove((Class) object[i], (EventListener) object[i + 1]);
		}
	}
	
	/**
	 *	Notifies any listeners listening for any of the below defined values to change.
	 */
	protected void notifyDatabaseListeners(int event) {
		// Every listener gets the same event; an unknown code throws on the first listener, and
		// with no listeners it is silently ignored.
		EventListener[] listeners = __database_listeners.getListeners( DatabaseListener.class );
		
		for (int i = 0; i < listeners.length; i++) {
			DatabaseListener dl = (DatabaseListener) listeners[i];
			
			switch (event) {
			case DatabaseListener.INITIALIZING: {
				dl.dbDriverInitializing();
				break;
			}
			case DatabaseListener.INITIALIZATION_COMPLETE: {
				dl.dbDriverInitialized(true);
				break;
			}
			case DatabaseListener.INITIALIZATION_FAILED: {
				dl.dbDriverInitialized(false);
				break;
			}
			case DatabaseListener.CONNECTING: {
				dl.dbConnecting();
				break;
			}
			case DatabaseListener.CONNECTION_COMPLETE: {
				dl.dbConnected(true);
				break;
			}
			case DatabaseListener.CONNECTION_FAILED: {
				dl.dbConnected(false);
				break;
			}
			case DatabaseListener.DISCONNECTING: {
				dl.dbDisconnecting();
				break;
			}
			case DatabaseListener.DISCONNECTION_COMPLETE: {
				dl.dbDisconnected(true);
				break;
			}
			case DatabaseListener.DISCONNECTION_FAILED: {
				dl.dbDisconnected(false);
				break;
			}
			case DatabaseListener.PREPARING_QUERY: {
				dl.dbPreparingQuery();
				break;
			}
			case DatabaseListener.PREPARED_QUERY_COMPLETE: {
				dl.dbPreparedQuery(true);
				break;
			}
			case DatabaseListener.PREPARED_QUERY_FAILED: {
				dl.dbPreparedQuery(false);
				break;
			}
			case DatabaseListener.WAITING: {
				dl.dbWaitingForResults();
				break;
			}
			case DatabaseListener.RESULTS_COMPLETE: {
				dl.dbResultsHaveArrived(true);
				break;
			}
			case DatabaseListener.RESULTS_FAILED: {
				dl.dbResultsHaveArrived(false);
				break;
			}
			default: {
				throw(new IllegalArgumentException("Event not recognized"));
			}
			} //	end switch
			
		}
	}
	
	/**
	 *	This method performs an initialization of this object, registering the driver and URL
	 *	with the connection pool manager and notifying any listeners on the initialization procedure.
	 *	
	 *	@return true if the intialization completed successfully, false upon error.
	 */
	public boolean initialize() {
		// Listeners hear INITIALIZING even when the null-settings check below then throws, and in
		// that case they receive no completion or failure event.
		notifyDatabaseListeners(DatabaseListener.INITIALIZING);
		__initialized = false;
		
		if (__connection_settings == null) {
			throw(new RuntimeException("Cannot initialize database without specifying connection settings."));
		}
		
		//	initializes the connection pool, but use 'alias' logic to use multiple databases.
		try {
			// The numeric arguments after the pool size are passed through as given; only the pool
			// size is tied to a field here.
			__pool_manager.addAlias(
				_ALIAS, 
				this.getDriver(), 
				this.getURL(), 
				this.getConnectionSettings().getUsername(), 
				this.getConnectionSettings().getPassword(), 
				_MAX_CONNECTIONS,	/* number of connections in the DB connection pool */
				300,
				1800,
				100,
				false
			);
		} catch (IllegalAccessException ex) {
			// Only class-loading failures are reported as INITIALIZATION_FAILED; any other
			// exception from addAlias propagates without a failure event.
			ex.printStackTrace();
			
			notifyDatabaseListeners(DatabaseListener.INITIALIZATION_FAILED);
			return false;
		} catch (InstantiationException ex) {
			ex.printStackTrace();
			
			notifyDatabaseListeners(DatabaseListener.INITIALIZATION_FAILED);
			return false;
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
			
			notifyDatabaseListeners(DatabaseListener.INITIALIZATION_FAILED);
			return false;
		}
		
		__initialized = true;
		notifyDatabaseListeners(DatabaseListener.INITIALIZATION_COMPLETE);
		return true;
	}
	
	/**
	 *	@return the class name of the JDBC driver
	 */
	protected abstract String getDriver();
	
	/**
	 *	@return the returned URL of the database
	 */
	protected abstract String getURL();
		
	/**
	 *	This procedure accepts a procedural interface for the subclass to override. Its
	 *	purpose is to perform necessary processes immediately before a user is connected
	 *	and immediately after a user is properly disconnected.
	 */
	public void setConnectionProcedure(ConnectionProcedure pcp) {
		CONNECTION_PROC = pcp;
	}

	/**
	 *	This method connects to the underlying database. There is currently no implementstion
	 *	of any form of 'concurrency control' and so database use within a thread may become
	 *	unstable.
	 *
	 *	@throws java.sql.SQLException throws whenever the database cannot properly connect.
	 *	@throws java.lang.Exception throw for any purpose other than SQL errors.
	 */
	public void connect() throws Exception {
		if (CONNECTION_PROC != null) {
			try {
				// Runs on every call, even when already connected or not initialized, so an SSH
				// tunnel may be opened and then abandoned by the checks below.
				CONNECTION_PROC.preconnect();
			} catch (Exception ex) {
				throw(new Exception("Preconnection procedure failed.", ex));
			}
		}
		
		//	try and establish connection
		if (__initialized == false) {
			throw(new SQLException("Database is not initialized."));
		}
		if (__connected == true) {
			return;
		}
		
		notifyDatabaseListeners(DatabaseListener.CONNECTING);
		int result = -1;
		
		try {
			// Stays false until connectionRoutine succeeds, so a failed attempt leaves the object
			// reconnectable.
			__connected = false;
			connectionRoutine();
		} catch (SQLException ex) {	//	catch global exception
			notifyDatabaseListeners(DatabaseListener.CONNECTION_FAILED);
			throw(ex);	//	ensure that process is thrown, as necessary
		} catch (Exception ex) {
			notifyDatabaseListeners(DatabaseListener.CONNECTION_FAILED);
			// The original cause is dropped; only the generic message reaches the caller.
			throw(new SQLException("Unknown error connecting to database"));
		}
		
		// Set before user logs and CONNECTION_COMPLETE are delivered, so those callbacks already
		// see isConnected as true.
		this.__connected = true;
		
		//	alert all user log interfaces
		Iterator iter = __user_log_interfaces.iterator();
		while (iter.hasNext() == true) {
			((DatabaseUserLog) iter.next()).logUserConnection(this, getConnectionSettings());
		}
		
		notifyDatabaseListeners(DatabaseListener.CONNECTION_COMPLETE);
	}
	
	/**
	 *	This method returns a <code>Connection</code> object from the underlying database 
	 *	connection pool. The connection is leased from the pool until the
	 *	<code>Connection.close()</code> or <code>Database.returnConnection()</code> methods
	 *	are invoked on the leased connection.
	 *	
	 *	@throws SQLException if the database is not initialized or the connection pool is empty/broken.
	 */
	public final Connection getConnection() throws SQLException {
		// Works without connect having been called; only initialization is required.
		if (this.__initialized == false) {
			notifyDatabaseListeners(DatabaseListener.PREPARED_QUERY_FAILED);
			throw(new SQLException("Database object not initialized."));	//	this does represent a invalid connection procedure, but the database object may still continue to function properly
		}
		return __pool_manager.getPool(_ALIAS).getConnection();
	}
	
	/**
	 *	Subclass method. Should perform all necessary processes for connecting to a 
	 *	database.
	 *	
	 *	@throws SQLException if an underlying connection problem is experienced.
	 */
	protected abstract void connectionRoutine() throws SQLException;
	
	/**
	 *	This method disconnects from the underlying database. There is currently no implementation
	 *	of any form of 'concurrency control' and so database use within a thread may become
	 *	unstable.
	 */
	public void disconnect() throws Exception {
		notifyDatabaseListeners(DatabaseListener.DISCONNECTING);
		// Disconnecting twice is not an error, and postdisconnect is skipped in that case.
		if (__connected == false) {	//	already disconnected, do not consider an error
			notifyDatabaseListeners(DatabaseListener.DISCONNECTION_COMPLETE);
			return;
		}
		
		try {
			ConnectionPool pool = __pool_manager.getPool(_ALIAS);
			// Empties the pool but keeps the alias, so connect can be called again without
			// initialize.
			pool.removeAllConnections();
		} catch (SQLException ex) {
			notifyDatabaseListeners(DatabaseListener.DISCONNECTION_FAILED);
			throw(ex);
		}
		
		__connected = false;
		notifyDatabaseListeners(DatabaseListener.DISCONNECTION_COMPLETE);
		
		if (CONNECTION_PROC != null) {
			try {
				// Runs after DISCONNECTION_COMPLETE has been sent, so listeners hear success even
				// if tearing down the mechanism then fails.
				CONNECTION_PROC.postdisconnect();
			} catch (Exception ex) {
				throw(ex);
			}
		}
	}
	
	/**
	 *	This method determines whether or not the database may be currently
	 *	connected to the back-end d-base.	
	 */
	public boolean isConnected() {
		return this.__connected;
	}
	
	/**
	 *	This method takes the incoming sql string and, if the database is initialized,
	 *	dispatches the query to the backend DM as well as returns the dispatched results.
	 *
	 *	@param sql a String representation of the query that is to be sent to the back-end
	 *		Data Manager for query. This string should be readily parsable by the back-end
	 *		so that it knows what you want it to do.
	 *
	 *	@return the result set returned. Once finished with a result set, please close it
	 *		as soon as possible.
	 *
	 *	@throws java.sql.SQLException if the database is not initialized or in the case of
	 *		an SQL exception caused by the back-end connection.
	 */
	public ResultSet sendQuery(String sql) throws SQLException  {
		logger.finest("Executing SQL '" + sql + '\'');
		
		notifyDatabaseListeners(DatabaseListener.PREPARING_QUERY);
		// Only initialization is checked, not the connected flag, so queries run before connect
		// also go through the pool.
		if (__initialized == false) {
			notifyDatabaseListeners(DatabaseListener.PREPARED_QUERY_FAILED);
			throw(new SQLException("Database not initialized."));
		}
		notifyDatabaseListeners(DatabaseListener.PREPARED_QUERY_COMPLETE);
		notifyDatabaseListeners(DatabaseListener.WAITING);
		
		ResultSet rs = null;
		// An exception here escapes with listeners left at WAITING, without a RESULTS_FAILED
		// event.
		Connection conn = __pool_manager.getPool(_ALIAS).getConnection();
		
		try {
			Statement stmt = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery(sql);
			// The statement closes when the caller closes the result set.
			stmt.closeOnCompletion();
			
			notifyDatabaseListeners(DatabaseListener.RESULTS_COMPLETE);
		} catch (SQLException ex) {
			notifyDatabaseListeners(DatabaseListener.RESULTS_FAILED);
			throw(ex); //	throw this SQL exception so it will any go higher-level blocks which handle SQL exceptions
		} /* do not catch the nullpointer exception */ finally {
			// The connection goes back to the pool before the result set is returned, so the
			// caller reads results from a connection the pool may hand out again.
			returnConnection(conn);
		}
		
		return rs;
	}
	
	/**
	 *	Returns the <code>Connection</code> back into the pool.
	 *	
	 *	@throws SQLException if the submitted <code>Connection</code> clashes with the current pool
	 */
	protected void returnConnection(Connection connection) throws SQLException {
		// The cast requires connections handed out by this pool; any other Connection throws
		// ClassCastException.
		__pool_manager.getPool(_ALIAS).returnConnection((PooledConnection) connection);
	}
	
	/**
	 *	This method requires a result set and column index location and will return
	 *	an object equivalent as determined by the data type of this column index
	 *	parameter.
	 *	
	 *	@param result_set the result set that this method will work on
	 *	@param col the column location (starting with 1) to determine the column data
	 *		type and return the correct object
	 *	
	 *	@return the returned Object to which the calling source can cast to a native
	 *		data type
	 *
	 *	@throws SQLException if the column type is not recognized, or the underlying
	 *		result set throws a SQL exception
	 */
	public abstract Object getColumnResultObject(ResultSet result_set, int col) throws SQLException;
	
	/**
	 *	Strips a specified String of all spaces and tabs.
	 */
	public static String stripWhiteSpace(String src) {
		// Handles only ASCII space and tab; other whitespace is kept. A null source throws
		// NullPointerException.
		String retStr = "";
		
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if (c != ' ' && c != '\t') {
				retStr += c;
			}
		}
		
		return retStr;
	}
}
