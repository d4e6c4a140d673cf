/*
 * Stand-in for ca.talralix.discoveryspace.go.GOStoreImpl, a part of the desktop host's GO browser,
 * which is not in the repository.
 */
package ca.talralix.discoveryspace.go;

import ca.talralix.database.Database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The GO terms of a DISCOVERYdb database, read from the tables the GO datasource builds
 * (GO__DATA__$ROOTNAME, GO__DATA__$ISA, whose $PARENT column holds the term and $CHILD its is_a
 * target).
 */
public class GOStoreImpl implements GOStore {
	private final Database database;

	public GOStoreImpl(Database database) {
		this.database = database;
	}

	public String[] getRootTerms() {
		final Vector terms = new Vector();
		try {
			final ResultSet rs = database.sendQuery("SELECT n.AK_GO__DATA__id, n.name FROM GO__DATA__$ROOTNAME n"
					+ " LEFT JOIN GO__DATA__$ISA i ON i.AK_GO__DATA__id_$PARENT=n.AK_GO__DATA__id"
					+ " WHERE i.AK_GO__DATA__id_$PARENT IS NULL ORDER BY n.name");
			while (rs.next()) {
				terms.add("GO:" + rs.getString(1) + " " + rs.getString(2));
			}
			rs.close();
		} catch (SQLException ex) {
			ca.talralix.discoveryspace.ApplicationResources.reportWarning(ex);
		}
		return (String[])terms.toArray(new String[terms.size()]);
	}
}
