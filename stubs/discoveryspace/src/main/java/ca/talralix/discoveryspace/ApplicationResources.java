/*
 * Stand-in for ca.talralix.discoveryspace.ApplicationResources of the desktop host DISCOVERYspace,
 * which is not in the repository: the two reports a plug-in makes. The host shows them in dialogs;
 * here they go to the error stream.
 */
package ca.talralix.discoveryspace;

public class ApplicationResources {

	/**
	 * Reports a problem the user may go on after.
	 */
	public static void reportWarning(Throwable t) {
		System.err.println("WARNING: " + t);
		t.printStackTrace();
	}

	/**
	 * Reports an error, such as a broken query.
	 */
	public static void reportError(Throwable t) {
		System.err.println("ERROR: " + t.getMessage());
		t.printStackTrace();
	}
}
