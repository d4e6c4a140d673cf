package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class ENSEMBL_MOUSE_EST_TRANSCRIPT extends ENSEMBL_EST_TRANSCRIPT {
	
	public ENSEMBL_MOUSE_EST_TRANSCRIPT() {
	}
	
	public ENSEMBL_MOUSE_EST_TRANSCRIPT(Object accession) throws BiologicalDuplicateException {
		super(accession);
	}
	
	/**
	 * The accession field for ENSEMBL EST Transcript data.
	 */
	public static final BiologicalField FIELD_ACCESSION = (BiologicalField)ENSEMBL_EST_TRANSCRIPT.FIELD_ACCESSION.clone();
	static {
		// Only this clone gets the mouse URL; the field it was cloned from is left as it was.
		FIELD_ACCESSION.setURL("http://www.ensembl.org/Mus_musculus/transview?transcript=@FIELD_ACCESSION@&db=estgene");
	}
	
	/**
	 * Returns a user friendly String identifying the implementation
	 * of this BiologicalData object.
	 */
	public String identity() {
		return "Ensembl Mouse EST Transcript";
	}
}
