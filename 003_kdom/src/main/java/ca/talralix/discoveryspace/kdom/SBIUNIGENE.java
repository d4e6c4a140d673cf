package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

/**
 * The sorghum unigene library.
 * <p>
 */
public class SBIUNIGENE extends UNIGENE {
    /*== CONSTRUCTORS ===========================================================*/
    public SBIUNIGENE() { super(); }
    /**
     * Adds nothing to UNIGENE's constructor beyond its own type.
     */
    public SBIUNIGENE(Object accession) throws BiologicalDuplicateException { super(accession); }
    
    /*== METHODS - PROPERTY OVERRIDES ===========================================*/
    
    /*.................................................................................................................*/
    /** Method that provides an identifying string for this specific data type.*/
    public String identity() {
         return "Sorghum Unigene";
    }
    /*.................................................................................................................*/
    public static final Integer TAXID = new Integer(4558);
    
    /*.................................................................................................................*/
    public Object getProperty(BiologicalField field) {
        // The web id and taxonomy id are fixed for this class and never read from stored data;
        // every other field is looked up by the parent.
        if ( field.equals(FIELD_WEBID)) {
            return "Sbi";
        } else if ( field.equals(FIELD_TAXID)) {
            return TAXID;
        } else {
            return super.getProperty(field);
        } //END if: check explicit fields
    }//END method: getProperty    

}//END class: SBIUNIGENE
