/*
 * Stand-in for com.bitmechanic.sql.PooledConnection of the bitmechanic connection pool, which no
 * registry serves. Only what ca.talralix.database.Database uses.
 */
package com.bitmechanic.sql;

import java.sql.Connection;

/**
 * A connection leased from a {@link ConnectionPool}. Closing it hands it back to its pool; the
 * real connection stays open with its statements and result sets.
 */
public interface PooledConnection extends Connection {
	/**
	 * @return the pool that leased this connection
	 */
	public ConnectionPool getPool();
}
