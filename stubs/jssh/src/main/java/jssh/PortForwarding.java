/*
 * Stands in for the jssh library's PortForwarding, which no registry serves.
 */
package jssh;

/**
 *	A local port forwarding: connections to the local port on this machine's loopback are
 *	carried through the SSH connection and opened by the server to the remote host and port.
 */
public class PortForwarding {
	private int _local_port;
	private String _remote_host;
	private int _remote_port;
	
	public PortForwarding(int local_port, String remote_host, int remote_port) {
		_local_port = local_port;
		_remote_host = remote_host;
		_remote_port = remote_port;
	}
	
	public int getLocalPort() {
		return _local_port;
	}
	
	public String getRemoteHost() {
		return _remote_host;
	}
	
	public int getRemotePort() {
		return _remote_port;
	}
}
