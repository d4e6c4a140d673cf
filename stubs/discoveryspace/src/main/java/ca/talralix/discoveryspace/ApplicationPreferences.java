/*
 * Stand-in for ca.talralix.discoveryspace.ApplicationPreferences of the desktop host DISCOVERYspace,
 * which is not in the repository: the host's settings, per plug-in.
 */
package ca.talralix.discoveryspace;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a plug-in's setting {@code <pluginId>.<key>} from the system properties, or else from the
 * settings file named by the system property {@code discoveryspace.settings} (default
 * {@code discoveryspace.properties} in the working folder). Whole numbers come back as Integer,
 * other values as String, a missing setting as null.
 */
public class ApplicationPreferences {

	public static Object get(String pluginId, String key) {
		final String name = pluginId + "." + key;
		String value = System.getProperty(name);
		if (value == null) {
			value = settings().getProperty(name);
		}
		if (value == null) {
			return null;
		}
		if (value.matches("-?\\d{1,9}")) {
			return Integer.valueOf(value);
		}
		return value;
	}

	private static Properties settings() {
		final Properties settings = new Properties();
		final File file = new File(System.getProperty("discoveryspace.settings", "discoveryspace.properties"));
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				settings.load(in);
			} catch (IOException ex) {
				ApplicationResources.reportWarning(ex);
			}
		}
		return settings;
	}
}
