/*
 * Mouse variant of UNIGENE. It fixes the web ID and taxonomy ID properties and otherwise defers to
 * its parent.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class MMUNIGENE extends UNIGENE {
    /**
   * constructor
   */
  public MMUNIGENE() {
    super();
  }

  /**
   * constructor
   */
  public MMUNIGENE(Object key) throws BiologicalDuplicateException {
    super(key);
  }

  /**
   * public implementation
   */
  public String identity() {
    return "Mouse Unigene";
  }

  public static final Integer TAXID = new Integer(10090);
 
   /**
    * Answers FIELD_WEBID and FIELD_TAXID with constants, returning the same TAXID instance each
    * time, and delegates every other field to UNIGENE. A null property throws NullPointerException
    * at equals.
    */
   public Object getProperty(BiologicalField property) {
		    if(property.equals(FIELD_WEBID))
		    	return "Mm";
		    else if(property.equals(FIELD_TAXID))
		    	return TAXID;		    
            return super.getProperty(property);
	}
    
    
}
