package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;

public class FLY_REFSEQ extends REFSEQ {

	/**
	 * Default constructor.
	 */
	public FLY_REFSEQ() {
		// Only the parent's default construction runs here; no fly-specific state is added.
		super();
	}

	/**
	 * Constructor using an accession number string.
	 * 
	 * @param accession accession number String
	 * @exception BiologicalDuplicateException
	 *        thrown if a duplicate is created
	 */
	public FLY_REFSEQ(Object accession)
	  throws BiologicalDuplicateException {
		// Duplicate detection for the accession is left to REFSEQ.
		super(accession);
	}

	/**
	 * Describes the data object for display.
	 */
	public String identity() {
		return "Fly Refseq";
	}

}
