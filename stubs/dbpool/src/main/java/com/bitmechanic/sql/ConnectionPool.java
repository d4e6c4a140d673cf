/*
 * Stand-in for com.bitmechanic.sql.ConnectionPool of the bitmechanic connection pool, which no
 * registry serves. Only what ca.talralix.database.Database uses.
 */
package com.bitmechanic.sql;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.LinkedList;

/**
 * A pool of real JDBC connections to one url. Returned connections are kept for reuse, at most
 * the pool size of them; returning a connection closes none of its statements or results.
 */
public class ConnectionPool {
	private final String url;
	private final String user;
	private final String password;
	private final int max_connections;
	private final LinkedList idle = new LinkedList();

	ConnectionPool(String url, String user, String password, int max_connections) {
		this.url = url;
		this.user = user;
		this.password = password;
		this.max_connections = max_connections;
	}

	/**
	 * @return an idle connection of this pool, or a new one when none is idle
	 */
	public PooledConnection getConnection() throws SQLException {
		synchronized (idle) {
			while (!idle.isEmpty()) {
				PooledConnection conn = (PooledConnection) idle.removeFirst();
				if (!conn.isClosed()) {
					return conn;
				}
			}
		}
		return wrap(DriverManager.getConnection(url, user, password));
	}

	/**
	 * Takes a leased connection back; beyond the pool size it is closed instead.
	 */
	public void returnConnection(PooledConnection conn) throws SQLException {
		if (conn.getPool() != this) {
			throw new SQLException("Connection does not belong to this pool.");
		}
		synchronized (idle) {
			if (idle.size() < max_connections && !idle.contains(conn)) {
				idle.addLast(conn);
				return;
			}
		}
		if (!idle.contains(conn)) {
			real(conn).close();
		}
	}

	/**
	 * Closes every idle connection of this pool.
	 */
	public void removeAllConnections() throws SQLException {
		synchronized (idle) {
			while (!idle.isEmpty()) {
				real((PooledConnection) idle.removeFirst()).close();
			}
		}
	}

	private PooledConnection wrap(final Connection real) {
		return (PooledConnection) Proxy.newProxyInstance(PooledConnection.class.getClassLoader(),
				new Class[] {PooledConnection.class}, new Handler(real));
	}

	private static Connection real(PooledConnection conn) {
		return ((Handler) Proxy.getInvocationHandler(conn)).real;
	}

	/** Hands every call on to the real connection, except getPool and close. */
	private class Handler implements InvocationHandler {
		private final Connection real;

		Handler(Connection real) {
			this.real = real;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getName().equals("getPool")) {
				return ConnectionPool.this;
			}
			if (method.getName().equals("close")) {
				returnConnection((PooledConnection) proxy);
				return null;
			}
			if (method.getName().equals("equals")) {
				return Boolean.valueOf(proxy == args[0]);
			}
			if (method.getName().equals("hashCode")) {
				return Integer.valueOf(System.identityHashCode(proxy));
			}
			try {
				return method.invoke(real, args);
			} catch (InvocationTargetException ex) {
				throw ex.getCause();
			}
		}
	}
}
