/*
 * UniGene record type for the green alga Chlamydomonas reinhardtii; it sets the display name and
 * constant web id and TAXID answers, and the rest comes from UNIGENE.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

//
//this is a unigene for the 'green algae', chlamydomonas reinhardtii.
//
public class CREUNIGENE extends UNIGENE {
  public CREUNIGENE() { }
  
  public CREUNIGENE(Object accession)
  throws BiologicalDuplicateException
  {
    super(accession);
  }
  
  public String identity() { return "Chlamydomonas reinhardtii Unigene"; }
  
  public static final Integer TAXID = new Integer(3055);
  /**
   * A null field would fail on the equals call; FIELD_WEBID and FIELD_TAXID get constants, and
   * other fields go to UNIGENE.
   */
  public Object getProperty(BiologicalField field) {
    if(field.equals(FIELD_WEBID))
      return("Cre");
    if(field.equals(FIELD_TAXID))
      return(TAXID);
    return(super.getProperty(field));
  }
}
