/*
 * Stand-in for ca.talralix.discoveryspace.ApplicationInternalFrame of the desktop host
 * DISCOVERYspace, which is not in the repository: the windows plug-ins open inside the host.
 */
package ca.talralix.discoveryspace;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * A window inside the host's desktop pane.
 */
public class ApplicationInternalFrame extends JInternalFrame {

	/**
	 * The host's desktop, where every frame made by {@link #instance} is placed.
	 */
	public static final JDesktopPane DESKTOP = new JDesktopPane();

	private ApplicationInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
	}

	/**
	 * Makes a new frame on the host's desktop.
	 *
	 * @param id the frame's name
	 * @param unique whether the host keeps one such frame (not kept apart here)
	 */
	public static ApplicationInternalFrame instance(String id, boolean unique, String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
		final ApplicationInternalFrame frame = new ApplicationInternalFrame(title, resizable, closable, maximizable, iconifiable);
		frame.setName(id);
		DESKTOP.add(frame);
		return frame;
	}
}
