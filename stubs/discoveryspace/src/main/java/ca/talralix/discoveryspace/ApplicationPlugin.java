/*
 * Stand-in for ca.talralix.discoveryspace.ApplicationPlugin of the desktop host DISCOVERYspace,
 * which is not in the repository. Declares what DISCOVERYdb implements, as spelled there.
 */
package ca.talralix.discoveryspace;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import javax.help.HelpSet;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * A plug-in of the host. The host makes it through its public no-arg constructor and then calls
 * {@link #initializePlugin()}.
 */
public interface ApplicationPlugin {

	public void initializePlugin();

	/**
	 * @return the menu items the host places in its menu bar, each under its menu path
	 */
	public PluggableMenuItem[] getPluginMenuItems();

	/**
	 * @return the identifier, also the namespace of the plug-in's preferences
	 */
	public String getPluginIdentifier();

	public String getPluginName();

	public Version getPluginVersion();

	public String getPluginAuthour();

	public ImageIcon getPluginIcon();

	public HelpSet getPluginHelpSet();

	/**
	 * @return the component the host shows in its status bar
	 */
	public JComponent getPluginStatusBar();

	public JToolBar getPluginToolBar();

	/**
	 * The version and author of a plug-in, read from the manifest of its jar
	 * (Implementation-Version, Implementation-Vendor); "unknown" when the jar or entry is missing.
	 */
	public static class Version {
		private String number = "unknown";
		private String author = "unknown";

		/**
		 * @param jar the path of the plug-in's jar, relative to the working folder
		 */
		public Version(String jar) {
			if (!new File(jar).isFile()) {
				return;
			}
			try (JarFile file = new JarFile(jar)) {
				if (file.getManifest() == null) {
					return;
				}
				final Attributes attributes = file.getManifest().getMainAttributes();
				if (attributes.getValue(Attributes.Name.IMPLEMENTATION_VERSION) != null) {
					number = attributes.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
				}
				if (attributes.getValue(Attributes.Name.IMPLEMENTATION_VENDOR) != null) {
					author = attributes.getValue(Attributes.Name.IMPLEMENTATION_VENDOR);
				}
			} catch (IOException ex) {
				ApplicationResources.reportWarning(ex);
			}
		}

		public String getVersionNumber() { return number; }

		public String getAuthor() { return author; }
	}

	/**
	 * A menu item of a plug-in with the path of menus the host puts it under, e.g.
	 * {"Tools", "DISCOVERYdb"} and "Connect".
	 */
	public static class PluggableMenuItem {
		private final String[] path;
		private final JMenuItem item;

		public PluggableMenuItem(String[] path, String name) {
			this.path = path;
			this.item = new JMenuItem(name);
		}

		public String[] getMenuPath() { return path; }

		public JMenuItem getJMenuItem() { return item; }
	}
}
