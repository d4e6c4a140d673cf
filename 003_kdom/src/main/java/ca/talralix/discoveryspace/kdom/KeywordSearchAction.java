package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.InitializationAction;

/**
 * A keyword search on one field of a data type (action id "KEYWORD_SEARCH", property "FIELD").
 * Before it runs, "KEYWORD" is set to the text to find, and "CASE_SENSITIVE" and "EXACT_MATCH"
 * (Booleans, false at first) say how to match it.
 */
public class KeywordSearchAction extends InitializationAction {

	public KeywordSearchAction(BiologicalField field) {
		// The nervous systems see this action under the id "KEYWORD_SEARCH".
		super("KEYWORD_SEARCH");
		setProperty("FIELD", field);
		// Both flags are stored as Boolean objects from the start, so reading them never gives
		// null.
		setProperty("CASE_SENSITIVE", Boolean.FALSE);
		setProperty("EXACT_MATCH", Boolean.FALSE);
	}

	/**
	 * Creates the keyword search on a field, as offered in the action list of a data type. The
	 * lists are shared, so a search to run is made with the constructor.
	 */
	public static BiologicalAction createAction(BiologicalField field) {
		// Each call returns a new action, so properties set on one never reach another.
		return new KeywordSearchAction(field);
	}
}
