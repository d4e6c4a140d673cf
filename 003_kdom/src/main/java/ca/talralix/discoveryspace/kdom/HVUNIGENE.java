package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

/**
 * Barley species variant of UNIGENE with its own accession link.
 */
public class HVUNIGENE extends UNIGENE {
	

	/**  
	 * Creates a singleton structure
	 *
	 */
	public HVUNIGENE() {
		
	}
	/**  
	 * Creates a structure object that can be added to a BiologicalContainer.
	 * If an identical object already exists, this constructor will throw the exception
	 *
	 */
	public HVUNIGENE(Object accession) throws BiologicalDuplicateException {
		super(accession);

	}

	/**
	 * This field hides UNIGENE.FIELD_ACCESSION for references made through this class only.
	 * Cloning keeps the barley URL from changing the inherited field.
	 */
	public static final BiologicalField FIELD_ACCESSION =  (BiologicalField) UNIGENE.FIELD_ACCESSION.clone();
	static {
		// The URL hardcodes ORG=Hv and so must agree with the "Hv" web id returned in getProperty.
		FIELD_ACCESSION.setURL("http://www.ncbi.nlm.nih.gov/UniGene/clust.cgi?ORG=Hv&CID=@FIELD_ACCESSION@");
	}
	/**
	 * Gets the common name of the datatype. eg. "LL::=LocusLink"
	 * @return common name of the type of data class
	 */
	public String identity(){
		return "Barley Unigene";
	}  

	/**
	 * Taxonomy id reported for every record of this class, independent of the row data.
	 */
	static public final Integer TAXID=new Integer(4513);
	/**
	 * Gets the dynamic value of a field from the row data.  Can be overriden to provide
	 * dynamic values.
	 * @param field a field that exist in the getFields collection.
	 * @returns value of this <i>fields</i> field in the data object
	 */
	public Object getProperty(BiologicalField field){
		// Fixed values for the web id and taxonomy id; every other field, including the accession,
		// is read by UNIGENE.
		if (field.equals(FIELD_WEBID)) 
			return "Hv";
		else if (field.equals(FIELD_TAXID))
			return TAXID;
		else
			return super.getProperty(field);
	}
}
