/*
 * Registers Pathway, when its class is initialized, as a hidden branch of the data-type tree, and
 * gives its entries keyword searches on accession and annotation and the pathway concept.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalConcept;
import ca.talralix.kdom.BiologicalContainer;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;

/**
 * Pathway groups the pathway records: like Gene, it is a hidden branch.
 */
public class Pathway extends ROOT {

	static {
		BiologicalData.registerDataAsBranch(Pathway.class);
		BiologicalContainer.registerHidden(Pathway.class);
	}

	public Pathway() { super(); }
	public Pathway(Object accession) throws BiologicalDuplicateException { super(accession); }

	public String identity() {
		return "Pathway";
	}

	/**
	 * One array for all instances: getActions returns it, not a copy.
	 */
	private static BiologicalAction[] ACTIONS = new BiologicalAction[] {
		KeywordSearchAction.createAction(ROOT.FIELD_ACCESSION),
		KeywordSearchAction.createAction(ROOT.FIELD_ANNOTATION),
	};

	public BiologicalAction[] getActions() {
		return ACTIONS;
	}

	/**
	 * A new one-element array on each call.
	 */
	public BiologicalConcept[] getConcepts() {
		return new BiologicalConcept[] { DataConstants.CONCEPT_PATHWAY };
	}
}
