/*
 * UNIGENE variant that overrides identity and supplies fixed web ID and taxonomy ID values. All
 * other behaviour comes from UNIGENE.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class MTRUNIGENE extends UNIGENE {
    /**
   * constructor
   */
  public MTRUNIGENE() {
    super();
  }

  /**
   * constructor
   */
  public MTRUNIGENE(Object key) throws BiologicalDuplicateException {
    super(key);
  }

  /**
   * public implementation
   */
  public String identity() {
    return "Barrel Medic Unigene";
  }

  public static final Integer TAXID = new Integer(3880);
 
   /**
    * The two fields checked here get constants, with the shared TAXID instance returned for
    * FIELD_TAXID. Any other field goes to UNIGENE.getProperty, and a null argument fails at
    * equals.
    */
   public Object getProperty(BiologicalField property) {
    if(property.equals(FIELD_WEBID))
    	return "Mtr";
    else  if(property.equals(FIELD_TAXID))
    	return TAXID;		    
    return super.getProperty(property);
   }
  
}
