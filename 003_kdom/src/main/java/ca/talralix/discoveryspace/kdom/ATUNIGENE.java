/*
 * UniGene record type for Arabidopsis: it gives the class its own accession field with its own URL
 * template, a display name, and fixed web id and TAXID answers on top of UNIGENE.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class ATUNIGENE extends UNIGENE {
  public ATUNIGENE() { }
  
  public ATUNIGENE(Object accession)
  throws BiologicalDuplicateException
  {
    super(accession);
  }
  
  /**
   * The parent field is cloned so that setURL below changes this class's copy and not
   * UNIGENE.FIELD_ACCESSION, which other UniGene subclasses share.
   */
  public static final BiologicalField FIELD_ACCESSION =
    (BiologicalField)UNIGENE.FIELD_ACCESSION.clone();
  static {
    FIELD_ACCESSION.setURL("http://www.ncbi.nlm.nih.gov/UniGene/clust.cgi?ORG=At&CID=@FIELD_ACCESSION@");
  }
  
  public String identity() { return "Arabidopsis Unigene"; }
  
  public static final Integer TAXID = new Integer(3702);
  public Object getProperty(BiologicalField field) {
    if(field.equals(FIELD_WEBID))
      return("At");
    if(field.equals(FIELD_TAXID))
      return(TAXID);
    return(super.getProperty(field));
  }
}
