/*
 * Defines one kind of BiologicalLink. Its three constructors hand the definition, the initiator,
 * the target and any property values unchanged to BiologicalLink, and the class adds only the verb
 * written between the ends.
 */
package ca.talralix.kdom;

/**
 * A link between two similar entries, such as two matching sequences.
 */
public class SimilarLink extends BiologicalLink {
	public SimilarLink(BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target) throws BiologicalDuplicateException {
		super(def, initiator, target);
	}

	public SimilarLink(BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target, BiologicalPropertyValue[] values) throws BiologicalDuplicateException {
		super(def, initiator, target, values);
	}

	public SimilarLink(BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target, BiologicalPropertyValue[] values, boolean suppressChecks) throws BiologicalDuplicateException {
		super(def, initiator, target, values, suppressChecks);
	}

	/**
	 * The verb is fixed text and does not depend on either end.
	 */
	public String getVerb() {
		return "similar to";
	}
}
