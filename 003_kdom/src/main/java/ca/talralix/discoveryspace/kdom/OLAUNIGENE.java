/*
 * UNIGENE variant with its own display label and fixed web ID and taxonomy ID. Construction and
 * all other properties are inherited unchanged.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class OLAUNIGENE extends UNIGENE {
    /**
   * constructor
   */
  public OLAUNIGENE() {
    super();
  }

  /**
   * constructor
   */
  public OLAUNIGENE(Object key) throws BiologicalDuplicateException {
    super(key);
  }

  /**
   * public implementation
   */
  public String identity() {
    return "Japanese Medaka Unigene";
  }
 
  public static final Integer TAXID = new Integer(8090);
 
   /**
    * FIELD_WEBID yields a constant code, FIELD_TAXID yields the shared TAXID object, and any other
    * field falls through to UNIGENE. The property must be non-null, because equals is called on
    * it.
    */
   public Object getProperty(BiologicalField property) {
    if(property.equals(FIELD_WEBID))
    	return "Ola";
    else if(property.equals(FIELD_TAXID))
    	return TAXID;		    
    return super.getProperty(property);
   }


}
