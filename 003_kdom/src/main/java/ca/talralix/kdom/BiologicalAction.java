package ca.talralix.kdom;

import java.util.HashMap;

/**
 * Something the user can do with a data type, identified by an action id and carrying a bag of
 * named properties (for a keyword search: "FIELD", "KEYWORD", "CASE_SENSITIVE", "EXACT_MATCH").
 */
public abstract class BiologicalAction {
	private final String actionID;
	private final HashMap properties = new HashMap();

	protected BiologicalAction(String actionID) {
		this.actionID = actionID;
	}

	public String getActionID() {
		return actionID;
	}

	/**
	 * Synchronized so a property set on one thread is seen by a nervous system reading it on
	 * another.
	 */
	public synchronized Object getProperty(String key) {
		return properties.get(key);
	}

	public synchronized void setProperty(String key, Object value) {
		properties.put(key, value);
	}

	public String toString() {
		// Gives the id followed by the HashMap text, e.g. "KEYWORD_SEARCH{FIELD=...,
		// EXACT_MATCH=false}". The key order is not fixed.
		return actionID + properties;
	}
}
