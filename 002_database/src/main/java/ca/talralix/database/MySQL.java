package ca.talralix.database;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

/**
 *	This class extends the Database class and will connect to, load, and standardize
 *	a MySQL backend connection.
 */

public class MySQL extends Database {
	/**
	 * MySQL server error codes for duplicate key and duplicate entry, for callers to compare
	 * against SQLException error codes.
	 */
	static public final int ERR_DUP_KEY = 1022;
	static public final int ERR_DUP_ENTRY = 1062;
	/**
	 * Static, so it holds whichever MySQL instance was constructed most recently.
	 */
	public static MySQL thisObject = null;
	
	public MySQL() throws SQLException {
		super(5, 300);
		
		this.thisObject = this;
	}
	
	public MySQL(int max_connections, int monitor_interval_seconds) throws SQLException {
		super(max_connections, monitor_interval_seconds);
		
		this.thisObject = this;
	}
	
	protected void connectionRoutine() throws SQLException {
		try {
			// Borrowing and closing one pooled connection proves the database is reachable.
			Connection conn = super.getConnection();
			conn.close();
		} catch (SQLException ex) {
			throw(ex);
		}
	}
	
	protected String getURL() {
		return new String(
				"jdbc:mysql://" + this.getConnectionSettings().getHost() + ":" + this.getConnectionSettings().getPort()
				+ "/" + this.getConnectionSettings().getDatabaseName()
		);
	}
	
	protected String getDriver() {
		return "org.gjt.mm.mysql.Driver";
	}
	
	/**
	 *	This method returns a boolean value, which if true, indicates the existence of a table
	 *	with the table name passed, and if false indicates non-existence.
	 *	
	 *	@throws IllegalArgumentException if the table name is null
	 *	@throws SQLException if the connection pool could not be initialized or the query fails in execution
	 */
	public boolean doesTableExist(String tableName) throws SQLException {
		try {
			if (tableName == null) {
				throw(new IllegalArgumentException("Table name cannot be null."));
			}
			
			//	escape backslashes and quotes so the name stays inside the string literal
			String escapedName = tableName.replace("\\", "\\\\").replace("'", "''");
			String SQL = "SHOW TABLES LIKE '" + escapedName + "'";
			ResultSet rs = this.sendQuery(SQL);
			
			if (rs.next() == true) {
				rs.close();
				return true;
			} else {
				rs.close();
				return false;
			}
		} catch (SQLException ex) {
			throw(ex);
		}
	}
	
	/**
	*	This method requires a result set and column index location and will return
	*	an object equivalent as determined by the data type of this column index
	*	parameter.
	*
	*	Conversions are as follows:
	*		CHAR, VARCHAR, LONGVARCHAR,
	*		BINARY, VARBINARY, LONGVARBINARY	= String (byte[] for a column labelled "gif")
	*		FLOAT, REAL, DOUBLE, DECIMAL	 	= Float (class)
	*		TINYINT, SMALLINT, INTEGER			= Integer
	*		BIGINT								= Long
	*		BLOB								= byte[]
	*		DATE, TIMESTAMP						= java.util.Date
	*		NULL								= null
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
	public Object getColumnResultObject(ResultSet result_set, int col) throws SQLException {
		int column_type = -9999;
		ResultSetMetaData meta_data = result_set.getMetaData();
		
		column_type = meta_data.getColumnType(col);
		
		switch (column_type) {
		
		// characters, etc.
		case Types.VARCHAR:		// 12
		case Types.CHAR:		// 1
		case Types.VARBINARY:	// -3
		case Types.BINARY:	// -2
		case Types.LONGVARBINARY:	// -4
		case Types.LONGVARCHAR:	// -1
		// TODO change to byte[]
		{
			// Label comparison is exact and case-sensitive; only a column labelled exactly gif
			// comes back as bytes.
			if (meta_data.getColumnLabel(col).equals("gif") == true) {
				return (Object) result_set.getBytes(col);
			}
			return (Object) result_set.getString(col);
		}
		// float
		case Types.FLOAT:	// 6
		case Types.REAL:	// 7
		{
			return (Object) new Float(result_set.getFloat(col));
		}
		// double
		case Types.DOUBLE:	// 8
		case Types.DECIMAL:	// 3
		{
			// Doubles and decimals are narrowed to Float, losing precision beyond about seven
			// significant digits.
			return (Object) new Float(result_set.getDouble(col));
		}
		// integer
		case Types.SMALLINT:	// 5
		case Types.INTEGER: // 4
		case Types.TINYINT:	// -6
		{
			// SQL NULL in numeric columns comes back as 0, not null, because primitive getters are
			// used.
			return (Object) new Integer(result_set.getInt(col));
		}
		// longs
		case Types.BIGINT:			// -5
		{
			return (Object) new Long(result_set.getLong(col));
		}
		case Types.TIMESTAMP:	// 93
		{
			// A NULL timestamp or date returns null.
			Date timestamp = result_set.getTimestamp(col);
			return timestamp == null ? null : (Object) new Date(timestamp.getTime());
		}
		case Types.DATE:		// 91
		{
			Date date = result_set.getDate(col);
			return date == null ? null : (Object) new Date(date.getTime());
		}
		case Types.NULL:	// complete failure	// 0
		{
			return null;
		}
		case Types.BLOB:	// 2004
		{
			return (Object) result_set.getBytes(col);
		}
		}
		
		// Integer.MAX_VALUE is used as the vendor error code for an unrecognised type.
		throw(new SQLException("FATAL : Result set column type " + "" + column_type + " was not recognized.", null, Integer.MAX_VALUE));
	}
	
	/**
	 *	This kill's all connections for this specified user and host.
	 *	
	 *	The return of this method will be as follows:
	 *		0 or positive number	Successful run,
	 *								return is the number of closed connections
	 *
	 *		-1 						The local host address could not be determined
	 *
	 *		-3						Unknown error
	 *
	 *	The result of a full failure may result in shutting down
	 *	the entire set of MySQL connections. This function is for
	 *	DEVELOPER TESTING PURPOSES ONLY!
	 */
	public int killProcesses(String user) {
		try {
			int endedProcessCount = 0;
			
			String thisIP;
			try {
				InetAddress inet = InetAddress.getLocalHost();
				thisIP = inet.getHostAddress();
				System.err.println("inet.getHostAddress() " + inet.getHostAddress());
				System.err.println("inet.getAddress() " + inet.getAddress());
				System.err.println("inet.getLocalHost() " + InetAddress.getLocalHost());
				System.err.println("Got IP address for local host:" + thisIP);
			} catch (SecurityException ex) {
				// -1 covers both a security refusal and an unresolvable local host.
				return -1;
			} catch (UnknownHostException hex) {
				return -1;
			}
			
			ResultSet rs = this.sendQuery("SHOW PROCESSLIST");
			
			if (rs != null) {
				while (rs.next() == true) {
					
					// check against user	
					String processIP = rs.getString("Host");
					String processUser = rs.getString("User");
					String processID = rs.getString("Id");
					
					System.err.println("Host IP = " + processIP + ", User = " + processUser + ", Id = " + processID);
					
					// The Host column reads "address:port" for a TCP client, so only the address is compared.
					if (user.equals(processUser) == true && thisIP.equals(processIP.split(":")[0]) == true) {
						System.err.println("Killing " + processID);
						
						// kill process
						ResultSet rsEnd = sendQuery("KILL " + processID);
						
						if (rsEnd != null) {
							// Counted whenever sendQuery returns a non-null result set; the count
							// is not confirmed against the server.
							endedProcessCount++;	//	response was right, so the return was successful
						}
					}
					
				}
			} // end killing	
			
			// Reconnects afterwards, which for the SSH subclass runs postdisconnect and preconnect
			// again and so asks for credentials again.
			this.disconnect();
			this.connect();
			
			return endedProcessCount;
		} catch (Exception exx) {
			exx.printStackTrace();
			return -3;
		}
	}
}
