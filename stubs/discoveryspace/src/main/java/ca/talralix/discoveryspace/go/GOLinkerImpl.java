/*
 * Stand-in for ca.talralix.discoveryspace.go.GOLinkerImpl, a part of the desktop host's GO browser,
 * which is not in the repository.
 */
package ca.talralix.discoveryspace.go;

import ca.talralix.database.Database;

/**
 * The GO links of a DISCOVERYdb database.
 */
public class GOLinkerImpl implements GOLinker {
	private final Database database;

	public GOLinkerImpl(Database database) {
		this.database = database;
	}
}
