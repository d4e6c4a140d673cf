package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

/**
 * The Sus scrofa unigene library.
 * <p>
 */
public class SSCUNIGENE extends UNIGENE {
    /*== STATICS ================================================================*/
    
    public static final BiologicalField FIELD_ACCESSION = (BiologicalField)UNIGENE.FIELD_ACCESSION.clone();
    
    static {
        /*--- Set the URL --------------------------------------------------*/
        FIELD_ACCESSION.setURL("http://www.ncbi.nlm.nih.gov/UniGene/clust.cgi?ORG=Ssc&CID=@FIELD_ACCESSION@");
   } //END static size block

    /*== CONSTRUCTORS ===========================================================*/
    public SSCUNIGENE() { super(); }
    /**
     * Adds nothing to UNIGENE's constructor beyond its own type.
     */
    public SSCUNIGENE(Object accession) throws BiologicalDuplicateException { super(accession); }
    
    /*== METHODS - PROPERTY OVERRIDES ===========================================*/
    
    /*.................................................................................................................*/
    /** Method that provides an identifying string for this specific data type.*/
    public String identity() {
         return "Sus scrofa Unigene";
    }
    /*.................................................................................................................*/
    public static final Integer TAXID = new Integer(9823);
    
    /*.................................................................................................................*/
    public Object getProperty(BiologicalField field) {
        // The web id and taxonomy id are fixed for this class; all other fields fall through to
        // the parent. The web id "Ssc" matches the ORG value in this class's accession URL.
        if ( field.equals(FIELD_WEBID)) {
            return "Ssc";
        } else if ( field.equals(FIELD_TAXID)) {
            return TAXID;
        } else {
            return super.getProperty(field);
        } //END if: check explicit fields
    }//END method: getProperty    

}//END class: SSCUNIGENE
