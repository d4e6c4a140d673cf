/*
 * Runs the MySQL class against a live MariaDB server: each test builds an instance from
 * settings(), usually through connected(), and the @AfterEach method disconnects whatever instance
 * is left in db. The tests cover the Java types of read columns, table lookup, the order of
 * listener events, error paths and killing a user's connections.
 */
package ca.talralix.database;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs of the database library against the MariaDB that the db.* system properties name.
 */
public class MySQLTest {
	private MySQL db;

	/**
	 * Each db.* system property falls back to a local default; a non-numeric db.port makes
	 * Integer.parseInt throw before anything connects.
	 */
	static ConnectionSettings settings() {
		return new ConnectionSettings(System.getProperty("db.host", "127.0.0.1"),
				Integer.parseInt(System.getProperty("db.port", "3306")),
				System.getProperty("db.name", "discoverydb"),
				System.getProperty("db.user", "discovery"),
				System.getProperty("db.password", "discovery"));
	}

	/**
	 * Stores the instance in db before initializing, so close() still reaches it when the
	 * assertion on initialize() fails.
	 */
	private MySQL connected() throws Exception {
		db = new MySQL();
		db.setConnectionSettings(settings());
		assertTrue(db.initialize());
		db.connect();
		return db;
	}

	@AfterEach
	void close() throws Exception {
		if (db != null) {
			db.disconnect();
		}
	}

	@Test
	void connectQueryAndReadTypedColumns() throws Exception {
		connected();
		ResultSet rs = db.sendQuery("SELECT 'abc' AS s, 12345678901 AS big, 2.5E0 AS d,"
				+ " CAST('2004-05-06' AS DATE) AS day, _binary'xy' AS gif, NULL AS n, CAST(NULL AS DATE) AS noday");
		assertTrue(rs.next());
		assertEquals("abc", db.getColumnResultObject(rs, 1));
		// 12345678901 is beyond the int range, so the column comes back as a Long, while the 3
		// further down comes back as an Integer.
		assertEquals(Long.valueOf(12345678901L), db.getColumnResultObject(rs, 2));
		// Both the double 2.5E0 and, further down, the decimal 1.5 are read as Float.
		assertEquals(Float.valueOf(2.5f), db.getColumnResultObject(rs, 3));
		// The deprecated Date constructor takes the year minus 1900 and a zero-based month: 104,
		// 4, 6 is 2004-05-06.
		assertEquals(new Date(104, 4, 6), db.getColumnResultObject(rs, 4));
		assertArrayEquals("xy".getBytes(), (byte[]) db.getColumnResultObject(rs, 5));
		// Column 6, an untyped NULL, is not checked; a NULL cast to DATE reads as null.
		assertNull(db.getColumnResultObject(rs, 7));
		rs.close();

		// A second query after the first result set is closed shows that the same instance keeps
		// serving queries.
		db.sendQuery("SELECT 1").close();
		ResultSet ints = db.sendQuery("SELECT 3 AS i, 1.5 AS dec_value");
		ints.next();
		assertEquals(Integer.valueOf(3), db.getColumnResultObject(ints, 1));
		assertEquals(Float.valueOf(1.5f), db.getColumnResultObject(ints, 2));
	}

	@Test
	void doesTableExistSeesCreatedTables() throws Exception {
		connected();
		Statement(db, "CREATE TABLE IF NOT EXISTS DBTEST_EXISTS (id INT)");
		assertTrue(db.doesTableExist("DBTEST_EXISTS"));
		assertFalse(db.doesTableExist("DBTEST_NO_SUCH_TABLE"));
		assertThrows(IllegalArgumentException.class, () -> db.doesTableExist(null));
		Statement(db, "DROP TABLE DBTEST_EXISTS");
	}

	/**
	 * Runs one statement on a connection from getConnection() and closes that connection, without
	 * going through sendQuery.
	 */
	private static void Statement(MySQL db, String sql) throws SQLException {
		java.sql.Connection conn = db.getConnection();
		conn.createStatement().execute(sql);
		conn.close();
	}

	@Test
	void listenersHearEventsInOrderAndUserLogOncePerConnect() throws Exception {
		final Vector events = new Vector();
		final Vector logged = new Vector();
		db = new MySQL();
		db.setConnectionSettings(settings());
		db.addDatabaseListener(new DatabaseListener() {
			public void dbDriverInitializing() { events.add("initializing"); }
			public void dbDriverInitialized(boolean s) { events.add("initialized " + s); }
			public void dbConnecting() { events.add("connecting"); }
			public void dbConnected(boolean s) { events.add("connected " + s); }
			public void dbDisconnecting() { events.add("disconnecting"); }
			public void dbDisconnected(boolean s) { events.add("disconnected " + s); }
			public void dbPreparingQuery() { events.add("preparing"); }
			public void dbPreparedQuery(boolean s) { events.add("prepared " + s); }
			public void dbWaitingForResults() { events.add("waiting"); }
			public void dbResultsHaveArrived(boolean s) { events.add("results " + s); }
		});
		DatabaseUserLog log = new DatabaseUserLog() {
			public void logUserConnection(Database database, ConnectionSettings s) { logged.add(s.getUsername()); }
		};
		// The same log is added twice, yet the expected log has one entry per connect, so a
		// duplicate registration is not called twice.
		db.addUserLogInterface(log);
		db.addUserLogInterface(log);
		db.initialize();
		db.connect();
		db.sendQuery("SELECT 1").close();
		db.disconnect();
		db.connect();
		db.disconnect();
		// One event pair for each of initialize, connect and disconnect, and two pairs for the
		// query; each flag is the step's success.
		assertEquals("[initializing, initialized true, connecting, connected true, preparing, prepared true,"
				+ " waiting, results true, disconnecting, disconnected true, connecting, connected true,"
				+ " disconnecting, disconnected true]", events.toString());
		assertEquals("[discovery, discovery]", logged.toString());
	}

	@Test
	void errorPaths() throws Exception {
		db = new MySQL();
		// Without connection settings, initialize() throws instead of returning false.
		assertThrows(RuntimeException.class, () -> db.initialize());
		db.setConnectionSettings(settings());
		SQLException ex = assertThrows(SQLException.class, () -> db.sendQuery("SELECT 1"));
		assertEquals("Database not initialized.", ex.getMessage());
		connected();
		// Settings cannot be replaced once connected.
		assertThrows(IllegalArgumentException.class, () -> db.setConnectionSettings(settings()));
		assertThrows(SQLException.class, () -> db.sendQuery("SELECT * FROM DBTEST_NO_SUCH_TABLE"));
	}

	@Test
	void killProcessesEndsTheUsersConnections() throws Exception {
		MySQL other = new MySQL();
		other.setConnectionSettings(settings());
		other.initialize();
		other.connect();
		java.sql.Connection held = other.getConnection();
		// The held connection is shown working before the kill, so the failure below comes from
		// killProcesses.
		held.createStatement().executeQuery("SELECT 1").close();
		connected();

		// the user's connections are listed oldest first: the other one goes before the killer's own
		db.killProcesses(settings().getUsername());
		assertThrows(SQLException.class, () -> held.createStatement().executeQuery("SELECT 1"));
	}
}
