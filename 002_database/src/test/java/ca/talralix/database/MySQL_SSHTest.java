/*
 * Drives MySQL_SSH as in interactive use: one JFrame is shown for the class, each test makes a new
 * MySQL_SSH with SSHConnectionSettings and calls connect, and a daemon thread finds the
 * credentials dialog, fills it and clicks a button. Before any test the far-end table is created
 * and filled over a direct JDBC connection, so a query through the tunnel has one known row to
 * return. connect assigns the db field, AfterEach disconnects it, and AfterAll disposes the frame.
 * Hosts, ports and credentials come from system properties with local defaults.
 */
package ca.talralix.database;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jssh.SSHAuthFailedException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * MySQL_SSH as a user runs it: an application frame on the X display, the credentials dialog
 * answered, then a query through the SSH tunnel to the MariaDB where the tunnel's far end points
 * (ssh.tunnel.host:ssh.tunnel.port, whose local end is localhost at the port above it). Needs DISPLAY
 * and an OpenSSH server on ssh.host port 22 with the ssh.user account, as .ci/ssh-setup.sh makes
 * them; skipped when there is no display or no server.
 */
public class MySQL_SSHTest {
	static final String SSH_HOST = System.getProperty("ssh.host", "127.0.0.1");
	static final String SSH_USER = System.getProperty("ssh.user", "sshtest");
	static final String SSH_PASSWORD = System.getProperty("ssh.password", "sshtest");
	/**
	 * BeforeAll also connects straight to this far end to seed the table the tunnel test reads.
	 */
	static final String TUNNEL_HOST = System.getProperty("ssh.tunnel.host", "127.0.0.2");
	static final int TUNNEL_PORT = Integer.parseInt(System.getProperty("ssh.tunnel.port", "3307"));
	/** The tunnel's local end, a port other than the far end's. */
	static final int LOCAL_PORT = TUNNEL_PORT + 1;
	/**
	 * Used both for the direct seeding connection and by MySQL_SSH through the tunnel.
	 */
	static final String DB_NAME = System.getProperty("db.name", "discoverydb");
	static final String DB_USER = System.getProperty("db.user", "discovery");
	static final String DB_PASSWORD = System.getProperty("db.password", "discovery");

	/**
	 * Static because the BeforeAll and AfterAll methods that create and dispose it are static; it
	 * is the last argument of the connection settings.
	 */
	private static JFrame frame;
	/**
	 * Stays null when a test fails before connect creates it, which disconnect checks.
	 */
	private MySQL_SSH db;

	@BeforeAll
	static void showFrameAndFillFarEnd() throws Exception {
		// assumeTrue in BeforeAll marks every test of the class skipped, not failed, when there is
		// no display or SSH server.
		assumeTrue(!GraphicsEnvironment.isHeadless(), "no DISPLAY");
		assumeTrue(listening(SSH_HOST, 22), "no SSH server on " + SSH_HOST + ":22");
		Connection conn = DriverManager.getConnection("jdbc:mysql://" + TUNNEL_HOST + ":" + TUNNEL_PORT + "/" + DB_NAME,
				DB_USER, DB_PASSWORD);
		Statement stmt = conn.createStatement();
		// DELETE before INSERT leaves exactly one row, which the tunnel test expects as its only
		// result.
		stmt.execute("CREATE TABLE IF NOT EXISTS SSH_TUNNEL_TEST (NAME VARCHAR(40))");
		stmt.execute("DELETE FROM SSH_TUNNEL_TEST");
		stmt.execute("INSERT INTO SSH_TUNNEL_TEST VALUES ('far end')");
		conn.close();
		// invokeAndWait builds the frame on the event thread and returns once setVisible has run.
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame("DISCOVERYspace");
			frame.setSize(640, 480);
			frame.setVisible(true);
		});
	}

	@AfterAll
	static void closeFrame() {
		// frame is null when an assumption stopped BeforeAll before it was created.
		if (frame != null) {
			frame.dispose();
		}
	}

	@AfterEach
	void disconnect() throws Exception {
		if (db != null) {
			db.disconnect();
		}
	}

	/**
	 * Probes with a plain TCP connect and a 2000 ms timeout; any IOException, refused or timed
	 * out, counts as not listening.
	 */
	static boolean listening(String host, int port) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), 2000);
			return true;
		} catch (IOException ex) {
			return false;
		}
	}

	/** Connects, answering the credentials dialog from another thread as the user would. */
	private void connect(String password, String button) throws Exception {
		// initialize must return true before connect; the answering thread starts first so it is
		// already polling when db.connect brings up the dialog.
		db = new MySQL_SSH();
		db.setConnectionSettings(new SSHConnectionSettings(SSH_HOST, TUNNEL_HOST, TUNNEL_PORT, LOCAL_PORT,
				DB_NAME, DB_USER, DB_PASSWORD, frame));
		assertTrue(db.initialize());
		Thread user = new Thread(() -> answerDialog(SSH_USER, password, button));
		// A daemon thread cannot keep the JVM running if no dialog ever appears.
		user.setDaemon(true);
		user.start();
		db.connect();
	}

	private static void answerDialog(String username, String password, String button) {
		try {
			JDialog dialog = null;
			// Polls every 50 ms for a showing JDialog titled "Secure Shell (SSH)" and loops until
			// one is found.
			while (dialog == null) {
				Thread.sleep(50);
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().equals("Secure Shell (SSH)")) {
						dialog = (JDialog) w;
					}
				}
			}
			// Components are gathered here, then changed inside invokeAndWait so the text and
			// clicks happen on the event thread.
			Vector<Component> all = new Vector<>();
			collect(dialog, all);
			SwingUtilities.invokeAndWait(() -> {
				for (Component c : all) {
					// JPasswordField is tested first because it extends JTextField; in the other
					// order the password field would get the user name.
					if (c instanceof JPasswordField) {
						((JPasswordField) c).setText(password);
					} else if (c instanceof JTextField) {
						((JTextField) c).setText(username);
					}
				}
				// Buttons are clicked only after both fields are filled, so OK sends the values
				// just set.
				for (Component c : all) {
					if (c instanceof JButton && ((JButton) c).getText().equals(button)) {
						((JButton) c).doClick();
					}
				}
			});
		} catch (Exception ex) {
			// Exceptions are printed, not thrown, since this runs on its own thread; the test sees
			// only how connect ends.
			ex.printStackTrace();
		}
	}

	/**
	 * Walks the tree depth first, adding each child before its own children.
	 */
	private static void collect(Container container, Vector<Component> all) {
		for (Component c : container.getComponents()) {
			all.add(c);
			if (c instanceof Container) {
				collect((Container) c, all);
			}
		}
	}

	@Test
	void connectQueriesThroughTheTunnelAndDisconnectClosesIt() throws Exception {
		// The local port must be free first, so the false after disconnect shows the tunnel closed
		// it rather than never having been open.
		assertFalse(listening("localhost", LOCAL_PORT), "the tunnel's local port is taken before connect");
		connect(SSH_PASSWORD, "OK");
		assertTrue(db.isConnected());
		ResultSet rs = db.sendQuery("SELECT NAME FROM SSH_TUNNEL_TEST");
		assertTrue(rs.next());
		assertEquals("far end", rs.getString(1));
		assertFalse(rs.next());
		rs.close();
		db.disconnect();
		assertFalse(db.isConnected());
		assertFalse(listening("localhost", LOCAL_PORT));
	}

	@Test
	void cancelFailsTheConnect() throws Exception {
		Exception ex = assertThrows(Exception.class, () -> connect(SSH_PASSWORD, "Cancel"));
		// The thrown exception wraps the SSH failure; its cause carries the cancel message.
		assertEquals("Authentication cancelled.", ex.getCause().getMessage());
		assertFalse(db.isConnected());
	}

	@Test
	void wrongPasswordFailsTheConnect() throws Exception {
		Exception ex = assertThrows(Exception.class, () -> connect("not" + SSH_PASSWORD, "OK"));
		// The cause is the jssh SSHAuthFailedException, whose message names the wrong password.
		assertInstanceOf(SSHAuthFailedException.class, ex.getCause());
		assertEquals("Password incorrect.", ex.getCause().getMessage());
		assertFalse(db.isConnected());
	}
}
