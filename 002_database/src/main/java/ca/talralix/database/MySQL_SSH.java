package ca.talralix.database;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import jssh.ClientProtocolHandler;
import jssh.ITrueRandom;
import jssh.Options;
import jssh.PortForwarding;
import jssh.SSHAuthFailedException;
import jssh.SSHProtocolException;

/**
 * Registers itself as its own connection procedure, so every connect opens an SSH tunnel when the
 * settings are SSHConnectionSettings.
 */
public class MySQL_SSH extends MySQL implements ConnectionProcedure {
	private ClientProtocolHandler _handler = null;
	
	/**
	 *	Creates a new default MySQL instance with a pool of connections. These
	 *	connections are to be shared among all queries.
	 */
	public MySQL_SSH() throws SQLException {
		super();
		
		this.setConnectionProcedure(this);
	}
	
	/**
	 *	Creates a new default MySQL instance with a pool of connections. These
	 *	connections are to be shared among all queries.
	 *
	 *	@param max_connections the maximum number of connections that the pool may have to this database.
	 *	@param monitor_interval_seconds the length of time between monitors to determine whether a connection is alive.
	 *	@throws SQL exception thrown only if the underlying database connection pool manager requires it.
	 */
	public MySQL_SSH(int max_connection, int monitor_interval_seconds) throws SQLException {
		super(max_connection, monitor_interval_seconds);
		
		this.setConnectionProcedure(this);
	}
	
	private class MyRandom implements ITrueRandom {
		/**
		 * Fills the whole array once per element, so the loop repeats the work bytes.length times;
		 * the final contents are still random.
		 */
		public void getRandomBytes(byte[] bytes) {
			SecureRandom random = new SecureRandom();
			
			for (int i = 0; i < bytes.length; i++) {
				random.nextBytes(bytes);	
			}
		}
	}
	
	/**
	 *	This subroutine establishes an SSH tunnel to the database host, asking the user for
	 *	credentials, so that the above correctly initialized database driver may connect
	 *	through it to do legitimate work.
	 *
	 *	@throws Exception
	 */
	public void preconnect() throws Exception {
		// With plain ConnectionSettings nothing is set up and the driver connects directly.
		if (this.getConnectionSettings() instanceof SSHConnectionSettings) {
			SSHConnectionSettings settings = (SSHConnectionSettings) this.getConnectionSettings();
			
			Options options = new Options();
			options.setHostname(settings.getConnectMachine());
			options.setPort(settings.getPort());
			
			// Forwards the settings port, where the database URL names the local end of the
			// tunnel, to the tunnel machine at the tunnel port.
			PortForwarding forwarding = new PortForwarding(settings.getPort(), settings.getTunnelMachine(), settings.getTunnelPort());
			options.addLocalPortForwarding(forwarding);
			
			// The dialog is modal, so the constructor returns only after OK, Cancel or closing the
			// window.
			final MyCredentials authentication_dialog = new MyCredentials(settings.getApplicationFrame());
			
			// Closing the window counts as cancel, since the flag starts true.
			if (authentication_dialog.wasCancelled() == true) {
				throw(new NullPointerException("Authentication cancelled."));
			}
			
			options.setUser(authentication_dialog.getUsername());
			
			InetAddress address = null;
			try {
				// The resolved address is unused; this only turns an unresolvable host into
				// SQLException before opening the socket.
				address = InetAddress.getByName(options.getHostname());
			} catch (UnknownHostException ex) {
				SQLException e = new SQLException("Couldn't resolve SSH tunnel host");
				throw(e);
			}
			
			// The SSH port is fixed at 22; the settings port is used for forwarding, not for this
			// socket.
			Socket socket = new Socket(options.getHostname(), 22);
			_handler = new ClientProtocolHandler(socket, options);
			
			// These handshake steps must run in this order before the user can be declared.
			_handler.exchangeIdStrings();
			_handler.receiveServerKey();
			
			MyRandom trueRandom = new MyRandom();
			_handler.sendSessionKey(trueRandom);
			
			System.err.println("Authenticating ...");
			boolean authrequired = _handler.declareUser(authentication_dialog.getUsername());
			
			// Authentication is skipped when the server reports none is needed.
			if (authrequired && !_handler.authenticateUser(authentication_dialog.getUsername(), authentication_dialog.getPassword())) {
				throw(new SSHAuthFailedException("Password incorrect."));
			}
			
			System.err.println("Preparing ...");
			_handler.preparatoryOperations();
			
			System.err.println("Running ...");
			
			// The shell runs on its own thread so connect can continue while the tunnel stays
			// open.
			SHELL = new Thread() {
				public void run() {
					try {
						_handler.execShell();
					} catch (SSHProtocolException ex) {
						ex.printStackTrace();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			};
			SHELL.start();
		}
		
		System.err.println("Finished ...");
	}
	
	private Thread SHELL = null;	//	shell variable
	
	/**
	 *	This subroutine dismantles whatever mechanism for database connectivity was
	 *	established by the above method, 'preconnect'.
	 *
	 *	@see #preconnect
	 *	@throws Exception
	 */
	public void postdisconnect() throws Exception {
		if (SHELL != null) {
			// Interrupting ends execShell, which closes the SSH connection and the tunnel; join
			// waits for that, so a following preconnect can open the local port again.
			SHELL.interrupt();	//	end the shell thread
			SHELL.join();
			SHELL = null;
		}
		
		_handler = null;	//	kill the handler
	}

	private class MyCredentials extends JDialog {
		private JTextField jTextField__user = new JTextField();
		private JPasswordField jPasswordField__pass = new JPasswordField();	
		private boolean _cancelled = true;
		
		public MyCredentials(Frame frame) {
			super(frame, "Secure Shell (SSH)", true);
			jbInit();
			
			// manual motion to 'center'
			if (frame != null) {
				Dimension framesize = frame.getSize();
				Dimension dialogsize = this.getSize();
				
				Point location = new Point(
					((int) (framesize.getWidth() / 2.0)) - ((int) (dialogsize.getWidth() / 2.0)) + ((int) frame.getLocationOnScreen().getX()),
					((int) (framesize.getHeight() / 2.0)) - ((int) (dialogsize.getHeight() / 2.0)) + ((int) frame.getLocationOnScreen().getY())
				);
				
				this.setLocation(location);
			}
			
			// Blocks here because the dialog is modal.
			this.show();
		}
		
		private void jbInit() {
			this.getContentPane().setLayout(new GridLayout(3, 2, 2, 2));
			
			this.getContentPane().add(new JLabel("Username"));
			this.getContentPane().add(jTextField__user);
			
			this.getContentPane().add(new JLabel("Password"));
			this.getContentPane().add(jPasswordField__pass);
			
			JButton jButton__ok = new JButton("OK");
			jButton__ok.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					_cancelled = false;
					dispose();
				}
			});
			JButton jButton__cancel = new JButton("Cancel");
			jButton__cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					_cancelled = true;
					dispose();
				}
			});
			
			this.getContentPane().add(jButton__ok);
			this.getContentPane().add(jButton__cancel);
			
			this.pack();
		}
		
		public boolean wasCancelled() {
			return _cancelled;
		}
		
		public String getUsername() {
			return jTextField__user.getText();
		}
		
		public String getPassword() {
			// Builds a String from the password characters, so the password persists in memory
			// until collected.
			return new String(jPasswordField__pass.getPassword());
		}
	}
}
