package ca.talralix.discoveryspace.plugins.example;

import ca.talralix.discoveryspace.ApplicationInternalFrame;
import ca.talralix.discoveryspace.ApplicationNervousSystemPlugin;
import ca.talralix.discoveryspace.ApplicationPlugin;
import ca.talralix.discoveryspace.kdom.KeywordSearchAction;
import ca.talralix.kdom.BiologicalBrain;
import ca.talralix.kdom.BiologicalConstants;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLink;
import ca.talralix.kdom.BiologicalLinkDefinition;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;

/**
 * The shortest start of DISCOVERYdb in its host, doing the host's part as DISCOVERYspace does it:
 * loads the plug-in (no-arg constructor, initializePlugin), registers its nervous system with the
 * brain, shows a frame whose menu bar holds the plug-in's menu items and whose bottom holds its
 * status bar (when a display is there), and runs one keyword search, printing each entry found
 * with its field values and its links.
 * <p>
 * Usage: {@code HostStart <data class> <field> <keyword>}, e.g. {@code HostStart GO FIELD_ANNOTATION cellular};
 * the data class is a simple name in ca.talralix.discoveryspace.kdom. The plug-in's settings
 * (DISCOVERYDB.* in discoveryspace.properties or system properties) say which database to use.
 */
public class HostStart {

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("Usage: HostStart <data class> <field> <keyword>   e.g. HostStart GO FIELD_ANNOTATION cellular");
			System.exit(1);
		}
		// The plug-in is loaded by name through its public no-argument constructor, as the host
		// loads it. The cast throws ClassCastException if the class is not a nervous-system
		// plug-in.
		final ApplicationNervousSystemPlugin plugin = (ApplicationNervousSystemPlugin)Class.forName("ca.talralix.discoveryspace.plugins.DISCOVERYdb").getConstructor().newInstance();
		plugin.initializePlugin();
		// Registration comes before the search below, because the brain answers populateSet and
		// field requests through the nervous systems registered with it.
		BiologicalBrain.registerNervousSystem(plugin.getNervousSystemPluginNervousSystem(), plugin.getNervousSystemPluginSupportedClasses());
		// Without a display no frame is made, and the flag also decides how the run ends.
		final boolean shown = !GraphicsEnvironment.isHeadless();
		if (shown) {
			showFrame(plugin);
		}

		try {
			// The class is initialized at once, so its static FIELD_* and LINK_* constants exist
			// before a field is looked up by name.
			final Class dataClass = Class.forName("ca.talralix.discoveryspace.kdom." + args[0], true, BiologicalBrain.getBrainClassLoader());
			// An unknown field name throws here (IllegalArgumentException "No field ..."), which
			// ends the run with status 1.
			final KeywordSearchAction search = new KeywordSearchAction(BiologicalField.instance(dataClass, args[1]));
			search.setProperty("KEYWORD", args[2]);
			// With false the set is filled in this thread, so it is complete when read. With true
			// it fills later.
			final BiologicalData[] found = BiologicalBrain.populateSet(dataClass, search, false).toArray();
			System.out.println(found.length + " " + args[0] + " entries for " + args[1] + " '" + args[2] + "'");
			for (int i = 0; i < found.length; i++) {
				print(found[i]);
			}
		} catch (Exception ex) {
			// the plug-in's retry thread would keep the JVM alive
			System.err.println(ex);
			System.exit(1);
		}
		// With a frame, the JVM runs until the frame is closed (EXIT_ON_CLOSE). Headless, it must
		// exit here.
		if (!shown) {
			System.exit(0);
		}
	}

	/**
	 * Shows the host's frame: the plug-in's menu items under their menu paths, the desktop for its
	 * windows and its status bar at the bottom.
	 */
	private static void showFrame(ApplicationPlugin plugin) {
		final JFrame frame = new JFrame("DISCOVERYspace");
		final JMenuBar bar = new JMenuBar();
		final ApplicationPlugin.PluggableMenuItem[] items = plugin.getPluginMenuItems();
		for (int i = 0; i < items.length; i++) {
			// Each path name reuses a menu of that text at its level or adds one. For example,
			// paths {"Tools", "DISCOVERYdb"} and {"Tools"} give one Tools menu holding a
			// DISCOVERYdb submenu and the second item. A path needs at least one name, or the cast
			// below fails on the bar.
			MenuElement parent = bar;
			final String[] path = items[i].getMenuPath();
			for (int p = 0; p < path.length; p++) {
				JMenu menu = null;
				// The bar's sub-elements are its menus. A menu's children are read through its
				// popup menu.
				final MenuElement[] children = parent == bar ? bar.getSubElements() : ((JMenu)parent).getPopupMenu().getSubElements();
				for (int c = 0; c < children.length; c++) {
					// With no break, the last menu of equal text wins.
					if (children[c] instanceof JMenu && ((JMenu)children[c]).getText().equals(path[p])) {
						menu = (JMenu)children[c];
					}
				}
				if (menu == null) {
					menu = new JMenu(path[p]);
					if (parent == bar) { bar.add(menu); } else { ((JMenu)parent).add(menu); }
				}
				parent = menu;
			}
			((JMenu)parent).add(items[i].getJMenuItem());
		}
		frame.setJMenuBar(bar);
		// DESKTOP is one shared static desktop, and the plug-in's windows open there.
		frame.getContentPane().add(ApplicationInternalFrame.DESKTOP, BorderLayout.CENTER);
		frame.getContentPane().add(plugin.getPluginStatusBar(), BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(800, 600);
		frame.setVisible(true);
	}

	/**
	 * Prints an entry, the values of its class's fields (FIELD_* constants) and the links its own
	 * requests made of each of its class's link definitions (LINK_* constants) that the nervous systems can serve.
	 */
	private static void print(BiologicalData entry) throws IllegalAccessException {
		System.out.println(entry.identity() + " " + entry);
		final Map fields = new LinkedHashMap();
		final Map links = new LinkedHashMap();
		// getFields lists only public fields, inherited ones included, so constants such as ROOT's
		// FIELD_ANNOTATION appear too.
		final Field[] constants = entry.getClass().getFields();
		for (int i = 0; i < constants.length; i++) {
			if (!Modifier.isStatic(constants[i].getModifiers())) {
				continue;
			}
			// Only the first constant seen of a name is kept.
			if (BiologicalField.class.isAssignableFrom(constants[i].getType()) && !fields.containsKey(constants[i].getName())) {
				fields.put(constants[i].getName(), entry.findField(constants[i].getName()));
			} else if (BiologicalLinkDefinition.class.isAssignableFrom(constants[i].getType())) {
				// The constants are static, so no instance is passed.
				links.put(constants[i].getName(), constants[i].get(null));
			}
		}
		for (Object name : fields.keySet()) {
			System.out.println("  " + name + " = " + BiologicalConstants.joinStrings(entry.getProperty((BiologicalField)fields.get(name))));
		}
		for (Object name : links.keySet()) {
			final BiologicalLinkDefinition def = (BiologicalLinkDefinition)links.get(name);
			// This snapshot holds the links other entries' requests already made to this entry, so
			// only the ones this entry's request adds are printed.
			final List before = Arrays.asList(entry.getLinks(def));
			try {
				entry.link(def, false);
			} catch (RuntimeException ex) {
				continue; // no query serves this link
			}
			final BiologicalLink[] found = entry.getLinks(def);
			for (int i = 0; i < found.length; i++) {
				if (before.contains(found[i])) {
					continue; // a link another entry's request made to this one
				}
				// getData(entry) gives the end other than entry.
				System.out.println("  " + name + " -> " + found[i].getData(entry).identity() + " " + found[i].getData(entry));
			}
		}
	}
}
