/*
 * Narrows the UNIGENE entry type to one species: it overrides the display identity and answers the
 * web id and taxonomy id fields itself.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class XLUNIGENE extends UNIGENE {
    
    //
    // PUBLIC OBJECT
    //
    
    public XLUNIGENE() {}
    public XLUNIGENE(Object accession) throws BiologicalDuplicateException {
        super(accession);
    }
    
    //
    // PROPERTIES
    //
    
    public String identity() {
        return "African Clawed Frog Unigene";
    }
    
    public static final Integer TAXID = new Integer(8355);
    
    public Object getProperty(BiologicalField field) {
        // Every other field is answered by UNIGENE's getProperty.
        if (field.equals(FIELD_WEBID)) return "Xl";
        else if (field.equals(FIELD_TAXID)) return TAXID;
        else return super.getProperty(field);
    }
    
}
