/*
 * UniGene record type for Ciona intestinalis; it sets the display name and fixed web id and TAXID
 * answers, and leaves the rest to UNIGENE.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

//
//this is a unigene for ciona intestinalis.
//
public class CINUNIGENE extends UNIGENE {
  public CINUNIGENE() { }
  
  public CINUNIGENE(Object accession)
  throws BiologicalDuplicateException
  {
    super(accession);
  }
  
  public String identity() { return "Ciona intestinalis Unigene"; }
  
  public static final Integer TAXID = new Integer(7719);
  /**
   * FIELD_WEBID and FIELD_TAXID always return these constants; all other fields are delegated to
   * UNIGENE.
   */
  public Object getProperty(BiologicalField field) {
    if(field.equals(FIELD_WEBID))
      return("Cin");
    if(field.equals(FIELD_TAXID))
      return(TAXID);
    return(super.getProperty(field));
  }
}
