/*
 * Stands in for the jssh library's SSHProtocolException, which no registry serves.
 */
package jssh;

/**
 *	Thrown when the SSH connection can't be made or kept up for a reason other than a refused
 *	password.
 */
public class SSHProtocolException extends Exception {
	public SSHProtocolException(String message) {
		super(message);
	}
}
