/*
 * UniGene record type for mosquito: it keeps UNIGENE behaviour and overrides only the display name
 * and the answers for the web id and the taxonomy id.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

//
//this is a unigene for anopheles (mosquito).
//
public class AGAUNIGENE extends UNIGENE {
  public AGAUNIGENE() { }
  
  public AGAUNIGENE(Object accession)
  throws BiologicalDuplicateException
  {
    super(accession);
  }
  
  public String identity() { return "Mosquito Unigene"; }
  
  public static final Integer TAXID = new Integer(7165);
  /**
   * FIELD_WEBID and FIELD_TAXID come from constants whatever is stored, and other fields are left
   * to UNIGENE.
   */
  public Object getProperty(BiologicalField field) {
    if(field.equals(FIELD_WEBID))
      return("Aga");
    if(field.equals(FIELD_TAXID))
      return(TAXID);
    return(super.getProperty(field));
  }
}
