/*
 * Soybean variant of UNIGENE with a fixed web ID "Gma" and taxonomy ID 3847, plus an accession
 * field clone whose URL points to the soybean cluster page.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class GMAUNIGENE extends UNIGENE {
	public GMAUNIGENE(){}

	public GMAUNIGENE(Object accession) throws BiologicalDuplicateException{
		super(accession);
	}

	/**
	 * The setURL call below acts on this clone, not on UNIGENE.FIELD_ACCESSION.
	 */
	public static final BiologicalField FIELD_ACCESSION = (BiologicalField) UNIGENE.FIELD_ACCESSION.clone();

	static{
		FIELD_ACCESSION.setURL("http://www.ncbi.nlm.nih.gov/UniGene/clust.cgi?ORG=Gma&CID=@FIELD_ACCESSION@");
	}

	public String identity(){
		return "Soybean Unigene";
	}
	
	public static final Integer TAXID = new Integer(3847);

	public Object getProperty(BiologicalField field){
		if(field.equals(UNIGENE.FIELD_WEBID)){
			return "Gma";
		}
		// Because the branch above returns, this plain if acts like else-if; any other field is
		// passed on to UNIGENE.
		if(field.equals(UNIGENE.FIELD_TAXID)){
			return TAXID;
		}
		else{
			return super.getProperty(field);
		}
	}
}
