package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;

/**
 * A gene of the Transfac database, the end of a factor's "encoded by" link.
 */
public class TRANSFAC_GENE extends TRANSFAC {
	/**
	 * getDummyData and instance look up these public constructors by reflection.
	 */
	public TRANSFAC_GENE() { super(); }
	public TRANSFAC_GENE(Object accession) throws BiologicalDuplicateException { super(accession); }

	public String identity() {
		return "Transfac Gene";
	}
}
