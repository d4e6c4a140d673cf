package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class ENSEMBL_HUMAN_TRANSCRIPT extends ENSEMBL_TRANSCRIPT {
	
	public ENSEMBL_HUMAN_TRANSCRIPT() {
	}
	
	public ENSEMBL_HUMAN_TRANSCRIPT(Object accession) throws BiologicalDuplicateException {
		super(accession);
	}
	
	/**
	 * The accession field for ENSEMBL data.
	 */
	public static final BiologicalField FIELD_ACCESSION = (BiologicalField)ENSEMBL.FIELD_ACCESSION.clone();
	static {
		// db=core chooses the core gene set, while the EST variant uses db=estgene with the same
		// transview page.
		FIELD_ACCESSION.setURL("http://www.ensembl.org/Homo_sapiens/transview?transcript=@FIELD_ACCESSION@&db=core");
	}
	
	/**
	 * Returns a user friendly String identifying the implementation
	 * of this BiologicalData object.
	 */
	public String identity() {
		return "Ensembl Human Transcript";
	}
}
