/*
 * Defines one kind of BiologicalLink. Its three constructors pass the definition, the two ends and
 * any property values unchanged to BiologicalLink, and the class adds only its verb.
 */
package ca.talralix.kdom;

/**
 * A link between two related entries.
 */
public class RelatedLink extends BiologicalLink {
	public RelatedLink(BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target) throws BiologicalDuplicateException {
		super(def, initiator, target);
	}

	public RelatedLink(BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target, BiologicalPropertyValue[] values) throws BiologicalDuplicateException {
		super(def, initiator, target, values);
	}

	public RelatedLink(BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target, BiologicalPropertyValue[] values, boolean suppressChecks) throws BiologicalDuplicateException {
		super(def, initiator, target, values, suppressChecks);
	}

	/**
	 * The verb is fixed text, the same for every pair of ends, written between them.
	 */
	public String getVerb() {
		return "related to";
	}
}
