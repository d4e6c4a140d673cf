/*
 * UniGene record type for roundworm; it overrides the display name and gives fixed web id and
 * TAXID answers, and everything else is inherited from UNIGENE.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

//
//this is a unigene for celegans (roundworm).
//
public class CELUNIGENE extends UNIGENE {
  public CELUNIGENE() { }
  
  public CELUNIGENE(Object accession)
  throws BiologicalDuplicateException
  {
    super(accession);
  }
  
  public String identity() { return "Roundworm Unigene"; }
  
  public static final Integer TAXID = new Integer(6239);
  /**
   * The two fixed answers ignore any stored value; other fields are looked up through UNIGENE.
   */
  public Object getProperty(BiologicalField field) {
    if(field.equals(FIELD_WEBID))
      return("Cel");
    if(field.equals(FIELD_TAXID))
      return(TAXID);
    return(super.getProperty(field));
  }
}
