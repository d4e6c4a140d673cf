package ca.talralix.database;

/**
 *	This class provides a set of variables for representing parameters for database
 *	connection. This class will be passed to the DatabaseUserLog interface so that it
 *	knows the host, port, and database that the connecting host will be connecting to.
 */

public class ConnectionSettings {
	/**
	 * Every field starts null or -1; equals dereferences the other object's strings, so comparing
	 * against an instance with a null field throws NullPointerException.
	 */
	private String __HOST = null;
	private int __PORT = -1;
	private String __NAME = null;	//	database name
	private String __USER = null;
	private String __PASSWORD = null;
	
	/**
	 *	This class requires as parameters all of the details required for database connection,
	 *	I.e., what host, the port, the database 'name', the user and the password.
	 */
	public ConnectionSettings(String host, int port, String dbname, String user, String password) {
		__HOST = host;
		__PORT = port;
		__NAME = dbname;
		__USER = user;
		__PASSWORD = password;
	}
	
	/**
	 *	This method compares two connection settings objects and returns true if the attributes
	 *	of both objects return identical values. Note that the compared object must be of the
	 *	same class <code>ConnectionSettings</code>.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof ConnectionSettings == false) {
			return false;
		}
		ConnectionSettings other = (ConnectionSettings) obj;
		// Port is compared by value and the four strings by equals; no hashCode override is shown,
		// so equal settings may hash differently in hash-based collections.
		return (other.__HOST.equals(__HOST) && other.__PORT == __PORT && other.__NAME.equals(__NAME) && other.__USER.equals(__USER) && other.__PASSWORD.equals(__PASSWORD));
	}
	
	/*	Mutator methods	*/
	public void setHost(String host) {
		this.__HOST = host;
	}
	public void setPort(int port) {
		this.__PORT = port;
	}
	/**
	 * Throws NumberFormatException for a non-numeric string and leaves the previous port unchanged
	 * in that case.
	 */
	public void setPort(String port) {
		this.__PORT = Integer.parseInt(port);
	}
	public void setDatabaseName(String dbname) {
		this.__NAME = dbname;
	}
	public void setUsername(String user) {
		this.__USER = user;
	}
	public void setPassword(String password) {
		this.__PASSWORD = password;
	}
	
	/*	Accessor methods	*/
	public String getHost() {
		return this.__HOST;
	}
	public int getPort() {
		return this.__PORT;
	}
	public String getDatabaseName() {
		return this.__NAME;
	}
	public String getUsername() {
		return this.__USER;
	}
	/**
	 * Protected so that only this package and subclasses can read the password back, as
	 * Database.initialize does when registering the pool alias.
	 */
	protected String getPassword() {
		return this.__PASSWORD;
	}
}
