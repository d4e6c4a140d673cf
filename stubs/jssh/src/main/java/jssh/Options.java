/*
 * Stands in for the jssh library's Options, which no registry serves.
 */
package jssh;

import java.util.Vector;

/**
 *	The settings of one SSH connection: the server, the user and the local port forwardings.
 */
public class Options {
	private String _hostname = null;
	private int _port = 22;
	private String _user = null;
	private Vector _local_forwardings = new Vector();
	
	public void setHostname(String hostname) {
		_hostname = hostname;
	}
	
	public String getHostname() {
		return _hostname;
	}
	
	public void setPort(int port) {
		_port = port;
	}
	
	public int getPort() {
		return _port;
	}
	
	public void setUser(String user) {
		_user = user;
	}
	
	public String getUser() {
		return _user;
	}
	
	public void addLocalPortForwarding(PortForwarding forwarding) {
		_local_forwardings.add(forwarding);
	}
	
	/**
	 *	@return the PortForwarding objects added, in order.
	 */
	public Vector getLocalPortForwardings() {
		return _local_forwardings;
	}
}
