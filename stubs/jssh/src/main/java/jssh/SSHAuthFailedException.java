/*
 * Stands in for the jssh library's SSHAuthFailedException, which no registry serves.
 */
package jssh;

/**
 *	Thrown when the server doesn't accept the user's credentials.
 */
public class SSHAuthFailedException extends Exception {
	public SSHAuthFailedException(String message) {
		super(message);
	}
}
