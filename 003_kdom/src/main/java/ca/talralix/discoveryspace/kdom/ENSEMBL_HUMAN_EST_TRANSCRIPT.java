package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class ENSEMBL_HUMAN_EST_TRANSCRIPT extends ENSEMBL_EST_TRANSCRIPT {
	
	public ENSEMBL_HUMAN_EST_TRANSCRIPT() {
	}
	
	public ENSEMBL_HUMAN_EST_TRANSCRIPT(Object accession) throws BiologicalDuplicateException {
		super(accession);
	}
	
	/**
	 * The accession field for ENSEMBL data.
	 */
	public static final BiologicalField FIELD_ACCESSION = (BiologicalField)ENSEMBL.FIELD_ACCESSION.clone();
	static {
		// @FIELD_ACCESSION@ stands where the accession goes in the link, and db=estgene chooses
		// the EST gene set.
		FIELD_ACCESSION.setURL("http://www.ensembl.org/Homo_sapiens/transview?transcript=@FIELD_ACCESSION@&db=estgene");
	}
	
	/**
	 * Returns a user friendly String identifying the implementation
	 * of this BiologicalData object.
	 */
	public String identity() {
		return "Ensembl Human EST Transcript";
	}
}
