/*
 * UniGene record type for cow; it changes only the display name and the fixed web id and TAXID
 * answers, and everything else comes from UNIGENE.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

//
//this is a unigene for bos taurus (cows).
//
public class BTUNIGENE extends UNIGENE {
  public BTUNIGENE() { }
  
  public BTUNIGENE(Object accession)
  throws BiologicalDuplicateException
  {
    super(accession);
  }
  
  public String identity() { return "Cow Unigene"; }
  
  public static final Integer TAXID = new Integer(9913);
  /**
   * Only these two fields are fixed per class; every other field lookup goes to UNIGENE.
   */
  public Object getProperty(BiologicalField field) {
    if(field.equals(FIELD_WEBID))
      return("Bt");
    if(field.equals(FIELD_TAXID))
      return(TAXID);
    return(super.getProperty(field));
  }
}
