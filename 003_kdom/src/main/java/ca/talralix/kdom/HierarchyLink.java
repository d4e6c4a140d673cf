/*
 * Defines one kind of BiologicalLink. Its three constructors pass the definition, the initiator,
 * the target and any property values unchanged to BiologicalLink, and the class adds only the verb
 * written between the two ends when a link is shown as text.
 */
package ca.talralix.kdom;

/**
 * A link from a parent (the initiator) to a child (the target).
 */
public class HierarchyLink extends BiologicalLink {
	public HierarchyLink(BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target) throws BiologicalDuplicateException {
		super(def, initiator, target);
	}

	public HierarchyLink(BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target, BiologicalPropertyValue[] values) throws BiologicalDuplicateException {
		super(def, initiator, target, values);
	}

	public HierarchyLink(BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target, BiologicalPropertyValue[] values, boolean suppressChecks) throws BiologicalDuplicateException {
		super(def, initiator, target, values, suppressChecks);
	}

	/**
	 * The verb is fixed and does not depend on either end of the link.
	 */
	public String getVerb() {
		return "parent of";
	}
}
