package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class ENSEMBL_MOUSE_TRANSCRIPT extends ENSEMBL_TRANSCRIPT {
	
	public ENSEMBL_MOUSE_TRANSCRIPT() {
	}
	
	public ENSEMBL_MOUSE_TRANSCRIPT(Object accession) throws BiologicalDuplicateException {
		super(accession);
	}
	
	/**
	 * The accession field for ENSEMBL data.
	 */
	public static final BiologicalField FIELD_ACCESSION = (BiologicalField)ENSEMBL_TRANSCRIPT.FIELD_ACCESSION.clone();
	static {
		// db=core picks the core transcripts, while the mouse EST class uses db=estgene.
		FIELD_ACCESSION.setURL("http://www.ensembl.org/Mus_musculus/transview?transcript=@FIELD_ACCESSION@&db=core");
	}
	
	/**
	 * Returns a user friendly String identifying the implementation
	 * of this BiologicalData object.
	 */
	public String identity() {
		return "Ensembl Mouse Transcript";
	}
}
