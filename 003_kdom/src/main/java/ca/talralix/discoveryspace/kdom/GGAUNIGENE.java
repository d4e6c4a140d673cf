/*
 * Chicken variant of UNIGENE that answers the web ID and taxonomy ID fields with fixed values and
 * passes every other field to UNIGENE.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class GGAUNIGENE extends UNIGENE {

	public GGAUNIGENE () {}
	
	public GGAUNIGENE(Object accession) throws BiologicalDuplicateException{
		super(accession);
	}

	public String identity(){
		return "Chicken Unigene";
	}
		
	public static final Integer TAXID = new Integer(9031);
	
	/**
	 * For example, getProperty(UNIGENE.FIELD_TAXID) returns 9031 without going to UNIGENE.
	 */
	public Object getProperty(BiologicalField field){
		if(field.equals(UNIGENE.FIELD_WEBID)){
			return "Gga";
		}
		else if(field.equals(UNIGENE.FIELD_TAXID)){
			return TAXID;
		}
		else{
			return super.getProperty(field);
		}
	}
}
