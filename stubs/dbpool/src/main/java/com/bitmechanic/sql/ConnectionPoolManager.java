/*
 * Stand-in for com.bitmechanic.sql.ConnectionPoolManager of the bitmechanic connection pool,
 * which no registry serves. Only what ca.talralix.database.Database uses.
 */
package com.bitmechanic.sql;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Keeps one {@link ConnectionPool} per alias.
 */
public class ConnectionPoolManager {
	private final HashMap pools = new HashMap();

	/**
	 * @param monitor_interval_seconds how often idle connections would be checked; kept for the
	 *	callers, this pool checks a connection when it leases it instead
	 */
	public ConnectionPoolManager(int monitor_interval_seconds) {
	}

	/**
	 * Registers a pool under the alias, loading the named JDBC driver.
	 *
	 * @param timeout_seconds, checkout_seconds, max_checkout kept for the callers; unused here
	 * @param cache_statements kept for the callers; unused here
	 */
	public synchronized void addAlias(String alias, String driver, String url, String user, String password,
			int max_connections, int timeout_seconds, int checkout_seconds, int max_checkout, boolean cache_statements)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		try {
			Class.forName(driver).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException ex) {
			if (ex instanceof InstantiationException) throw (InstantiationException) ex;
			if (ex instanceof IllegalAccessException) throw (IllegalAccessException) ex;
			if (ex instanceof ClassNotFoundException) throw (ClassNotFoundException) ex;
			throw new InstantiationException(ex.toString());
		}
		pools.put(alias, new ConnectionPool(url, user, password, max_connections));
	}

	/**
	 * Closes the alias's idle connections and forgets the alias.
	 */
	public synchronized void removeAlias(String alias) throws SQLException {
		ConnectionPool pool = (ConnectionPool) pools.remove(alias);
		if (pool != null) {
			pool.removeAllConnections();
		}
	}

	/**
	 * @throws SQLException when no pool is registered under the alias
	 */
	public synchronized ConnectionPool getPool(String alias) throws SQLException {
		ConnectionPool pool = (ConnectionPool) pools.get(alias);
		if (pool == null) {
			throw new SQLException("No connection pool for alias " + alias);
		}
		return pool;
	}
}
