package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;

/**
 * An NCBI reference sequence; the species variants differ only in their display name.
 */
public class REFSEQ extends SequenceGene {
	/**
	 * getDummyData and instance look up these public constructors by reflection.
	 */
	public REFSEQ() { super(); }
	public REFSEQ(Object accession) throws BiologicalDuplicateException { super(accession); }

	public String identity() {
		return "Refseq";
	}
}
