/*
 * Stands in for the jssh library's ClientProtocolHandler, which no registry serves; the SSH
 * protocol work is handed on to JSch (com.github.mwiede:jsch) over the socket given.
 */
package jssh;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Iterator;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SocketFactory;

/**
 *	The client side of one SSH connection over an already opened socket. The steps are called
 *	in order: exchangeIdStrings, receiveServerKey, sendSessionKey, declareUser, authenticateUser,
 *	preparatoryOperations and execShell. JSch exchanges the identification strings and keys and
 *	authenticates the user in one call, which authenticateUser makes; the steps before it only
 *	prepare that call.
 */
public class ClientProtocolHandler {
	private Socket _socket;
	private Options _options;
	private Session _session = null;
	
	public ClientProtocolHandler(Socket socket, Options options) {
		_socket = socket;
		_options = options;
	}
	
	/**
	 *	The identification strings are exchanged by authenticateUser.
	 */
	public void exchangeIdStrings() {
	}
	
	/**
	 *	The server's host key is received by authenticateUser, and any key is accepted.
	 */
	public void receiveServerKey() {
	}
	
	/**
	 *	The session key is made by authenticateUser from JSch's own random source, so the given
	 *	one is not used.
	 */
	public void sendSessionKey(ITrueRandom random) {
	}
	
	/**
	 *	Names the user to log in as.
	 *
	 *	@return true, as the password is always asked for.
	 */
	public boolean declareUser(String user) throws SSHProtocolException {
		try {
			_session = new JSch().getSession(user, _options.getHostname(), _socket.getPort());
		} catch (JSchException ex) {
			throw(new SSHProtocolException(ex.getMessage()));
		}
		_session.setSocketFactory(new SocketFactory() {
			public Socket createSocket(String host, int port) {
				return _socket;
			}
			public InputStream getInputStream(Socket socket) throws IOException {
				return socket.getInputStream();
			}
			public OutputStream getOutputStream(Socket socket) throws IOException {
				return socket.getOutputStream();
			}
		});
		_session.setConfig("StrictHostKeyChecking", "no");
		_session.setConfig("PreferredAuthentications", "password");
		return true;
	}
	
	/**
	 *	Opens the SSH connection as the user declared, logging in with the password.
	 *
	 *	@return false if the server refuses the password; the connection is then closed.
	 *	@throws SSHProtocolException if the connection fails for any other reason.
	 */
	public boolean authenticateUser(String user, String password) throws SSHProtocolException {
		_session.setPassword(password);
		try {
			_session.connect();
		} catch (JSchException ex) {
			if (ex.getMessage() != null && ex.getMessage().startsWith("Auth fail")) {
				return false;
			}
			throw(new SSHProtocolException(ex.getMessage()));
		}
		return true;
	}
	
	/**
	 *	Opens the local ends of the options' port forwardings on 127.0.0.1.
	 */
	public void preparatoryOperations() throws SSHProtocolException {
		Iterator iter = _options.getLocalPortForwardings().iterator();
		while (iter.hasNext()) {
			PortForwarding forwarding = (PortForwarding) iter.next();
			try {
				_session.setPortForwardingL(forwarding.getLocalPort(), forwarding.getRemoteHost(), forwarding.getRemotePort());
			} catch (JSchException ex) {
				throw(new SSHProtocolException(ex.getMessage()));
			}
		}
	}
	
	/**
	 *	Keeps the connection and its port forwardings open until the calling thread is interrupted
	 *	or the server closes the connection, and then closes them. No remote shell is started.
	 */
	public void execShell() throws SSHProtocolException, IOException {
		try {
			while (_session.isConnected()) {
				Thread.sleep(100);
			}
		} catch (InterruptedException ex) {
			//	the caller is done with the connection
		} finally {
			_session.disconnect();
		}
	}
}
