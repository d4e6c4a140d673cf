/*
 * Narrows the UNIGENE entry type to a single species by overriding its display identity and
 * answering the web id and taxonomy id fields directly.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class ZMUNIGENE extends UNIGENE {
    
    //
    // PUBLIC OBJECT
    //
    
    public ZMUNIGENE() {}
    public ZMUNIGENE(Object accession) throws BiologicalDuplicateException {
        super(accession);
    }
    
    //
    // PROPERTIES
    //
    
    public String identity() {
        return "Maize Unigene";
    }
    
    public static final Integer TAXID = new Integer(4577);
    
    public Object getProperty(BiologicalField field) {
        // Other fields go to UNIGENE's getProperty; a null field throws here before reaching it.
        if (field.equals(FIELD_WEBID)) return "Zm";
        else if (field.equals(FIELD_TAXID)) return TAXID;
        else return super.getProperty(field);
    }
    
}
