package ca.talralix.kdom;

/**
 * An action that fills a BiologicalDataSet with entries of one data class; the brain hands it to
 * the nervous systems (BiologicalBrain.populateSet).
 */
public abstract class InitializationAction extends BiologicalAction {
	/**
	 * Each kind of initialization is a subclass, anonymous if need be, known by its action ID such
	 * as "KEYWORD_SEARCH".
	 */
	protected InitializationAction(String actionID) {
		super(actionID);
	}
}
