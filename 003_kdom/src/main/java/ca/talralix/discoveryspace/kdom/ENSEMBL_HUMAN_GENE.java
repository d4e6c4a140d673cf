package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class ENSEMBL_HUMAN_GENE extends ENSEMBL_GENE {
	
	public ENSEMBL_HUMAN_GENE() {
	}
	
	public ENSEMBL_HUMAN_GENE(Object accession) throws BiologicalDuplicateException {
		super(accession);
	}
	
	/**
	 * The accession field for ENSEMBL data.
	 */
	public static final BiologicalField FIELD_ACCESSION = (BiologicalField)ENSEMBL.FIELD_ACCESSION.clone();
	static {
		// @FIELD_ACCESSION@ in the URL is where this record's accession goes.
		FIELD_ACCESSION.setURL("http://www.ensembl.org/Homo_sapiens/geneview?gene=@FIELD_ACCESSION@");
	}
	
	/**
	 * Returns a user friendly String identifying the implementation
	 * of this BiologicalData object.
	 */
	public String identity() {
		return "Ensembl Human Gene";
	}
}
