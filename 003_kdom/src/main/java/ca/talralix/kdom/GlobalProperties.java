package ca.talralix.kdom;

import java.awt.Font;
import java.util.Hashtable;

/**
 * Application-wide settings, such as the font every standard component uses ("DEFAULT_FONT").
 */
public class GlobalProperties {
	/**
	 * A Hashtable refuses null keys, so get(null) throws NullPointerException instead of returning
	 * null.
	 */
	private static final Hashtable PROPERTIES = new Hashtable();

	static {
		PROPERTIES.put("DEFAULT_FONT", new Font("Dialog", Font.PLAIN, 12));
	}

	/**
	 * Gets a setting.
	 * @return the value, or null if the key is not set
	 */
	public static Object get(String key) {
		return PROPERTIES.get(key);
	}
}
