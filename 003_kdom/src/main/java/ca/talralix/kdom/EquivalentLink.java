/*
 * A link kind whose text reads "initiator equivalent to target"; each constructor passes its
 * arguments unchanged to BiologicalLink, which registers the link at both ends or throws
 * BiologicalDuplicateException.
 */
package ca.talralix.kdom;

/**
 * A link between two entries of different databases that stand for the same thing.
 */
public class EquivalentLink extends BiologicalLink {
	/**
	 * getDummyData calls this 3-argument constructor with all nulls to make the class's
	 * unregistered prototype.
	 */
	public EquivalentLink(BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target) throws BiologicalDuplicateException {
		super(def, initiator, target);
	}

	/**
	 * BiologicalLink.instance finds this public 4-argument constructor by reflection; whether
	 * required fields are checked follows the calling thread's suppress flag.
	 */
	public EquivalentLink(BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target, BiologicalPropertyValue[] values) throws BiologicalDuplicateException {
		super(def, initiator, target, values);
	}

	public EquivalentLink(BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target, BiologicalPropertyValue[] values, boolean suppressChecks) throws BiologicalDuplicateException {
		super(def, initiator, target, values, suppressChecks);
	}

	/**
	 * toString uses this phrase, so compareTo orders these links by it as well.
	 */
	public String getVerb() {
		return "equivalent to";
	}
}
