package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

/**
 * Human species variant of UNIGENE; only the display name, web id and taxonomy id differ.
 */
public class HSUNIGENE extends UNIGENE {


	/**  
	 * Creates a singleton structure
	 *
	 */
	public HSUNIGENE() {

	}
	/**  
	 * Creates a structure object that can be added to a BiologicalContainer.
	 * If an identical object already exists, this constructor will throw the exception
	 *
	 */
	public HSUNIGENE(Object accession) throws BiologicalDuplicateException {
		super(accession);

	}

	/**
	 * Gets the common name of the datatype. eg. "LL::=LocusLink"
	 * @return common name of the type of data class
	 */
	public String identity(){
		return "Human Unigene";
	}  
	
	/**
	 * Taxonomy id reported for every record of this class, whatever the stored row data holds.
	 */
	static public final  Integer TAXID = new Integer(9606); 
	
	/**
	 * Gets the dynamic value of a field from the row data.  Can be overriden to provide
	 * dynamic values.
	 * @param field a field that exist in the getFields collection.
	 * @returns value of this <i>fields</i> field in the data object
	 */
	public Object getProperty(BiologicalField field){
		// The web id and taxonomy id are fixed per species and never read from the row; all other
		// fields come from UNIGENE.
		if (field.equals(FIELD_WEBID)) 
			return "Hs";
		else if (field.equals(FIELD_TAXID))
			return TAXID;
		else
			return super.getProperty(field);
	}
}
