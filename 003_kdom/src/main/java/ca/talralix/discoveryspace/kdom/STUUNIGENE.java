package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

/**
 * The potato unigene library.
 * <p>
 */
public class STUUNIGENE extends UNIGENE {
    /*== CONSTRUCTORS ===========================================================*/
    public STUUNIGENE() { super(); }
    /**
     * Adds nothing to UNIGENE's constructor beyond its own type.
     */
    public STUUNIGENE(Object accession) throws BiologicalDuplicateException { super(accession); }
    
    /*== METHODS - PROPERTY OVERRIDES ===========================================*/
    
    /*.................................................................................................................*/
    /** Method that provides an identifying string for this specific data type.*/
    public String identity() {
         return "Potato Unigene";
    }
    /*.................................................................................................................*/
    public static final Integer TAXID = new Integer(4113);
    
    /*.................................................................................................................*/
    public Object getProperty(BiologicalField field) {
        // The web id and taxonomy id are fixed for this class; all other fields fall through to
        // the parent.
        if ( field.equals(FIELD_WEBID)) {
            return "Stu";
        } else if ( field.equals(FIELD_TAXID)) {
            return TAXID;
        } else {
            return super.getProperty(field);
        } //END if: check explicit fields
    }//END method: getProperty    

}//END class: STUUNIGENE
