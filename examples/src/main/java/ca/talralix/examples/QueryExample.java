package ca.talralix.examples;

import ca.talralix.database.ConnectionSettings;
import ca.talralix.database.MySQL;

import java.sql.ResultSet;

/**
 *	Connects to a MySQL database through the pooled <code>MySQL</code> class, sends one query and
 *	prints each row, one tab separated value per column as <code>getColumnResultObject</code>
 *	gives it.
 *
 *	Usage: QueryExample host port database user password "SQL"
 */
public class QueryExample {
	public static void main(String[] args) throws Exception {
		if (args.length != 6) {
			System.err.println("Usage: QueryExample host port database user password \"SQL\"");
			System.exit(1);
		}
		MySQL db = new MySQL();
		// A port argument that is not a number throws NumberFormatException here.
		db.setConnectionSettings(new ConnectionSettings(args[0], Integer.parseInt(args[1]), args[2], args[3], args[4]));
		db.initialize();
		db.connect();
		ResultSet rs = db.sendQuery(args[5]);
		int columns = rs.getMetaData().getColumnCount();
		while (rs.next()) {
			StringBuffer row = new StringBuffer();
			for (int i = 1; i <= columns; i++) {
				// JDBC columns count from 1, and a tab goes before every column except the first.
				row.append(i > 1 ? "\t" : "").append(db.getColumnResultObject(rs, i));
			}
			System.out.println(row);
		}
		// The result set is closed before disconnecting.
		rs.close();
		db.disconnect();
	}
}
