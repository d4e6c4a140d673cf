package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class ENSEMBL_MOUSE_GENE extends ENSEMBL_GENE {
	
	public ENSEMBL_MOUSE_GENE() {
	}
	
	public ENSEMBL_MOUSE_GENE(Object accession) throws BiologicalDuplicateException {
		super(accession);
	}
	
	/**
	 * The accession field for ENSEMBL data.
	 */
	public static final BiologicalField FIELD_ACCESSION = (BiologicalField)ENSEMBL.FIELD_ACCESSION.clone();
	static {
		// @FIELD_ACCESSION@ is where the accession goes when the gene page link is built.
		FIELD_ACCESSION.setURL("http://www.ensembl.org/Mus_musculus/geneview?gene=@FIELD_ACCESSION@");
	}
	
	/**
	 * Returns a user friendly String identifying the implementation
	 * of this BiologicalData object.
	 */
	public String identity() {
		return "Ensembl Mouse Gene";
	}
}
