/*
 * Supplies the constants the parent cluster type leaves to subclasses: the web code "Vv" and the
 * taxonomy ID in TAXID. The parent's derived database code therefore reads "VV", and all other
 * properties come from the parent.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class VVUNIGENE extends UNIGENE {

  public VVUNIGENE() {}
  
  public VVUNIGENE(Object data) throws BiologicalDuplicateException {
    super(data);
  }
 

  public String identity() {
    return "Wine Grape Unigene";
  }
  
  public static final Integer TAXID = new Integer(29760);

  public Object getProperty(BiologicalField property) {
    if(property.equals(UNIGENE.FIELD_WEBID)) {
      return "Vv";
    }
    else if(property.equals(UNIGENE.FIELD_TAXID)) {
      return TAXID;
    }
  
    return super.getProperty(property);
  }
  
}
