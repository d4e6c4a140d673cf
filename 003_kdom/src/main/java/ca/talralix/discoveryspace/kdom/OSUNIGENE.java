/*
 * Specialises UNIGENE for one species by answering the web-ID and tax-ID fields with constants and
 * giving a fixed display name.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

/**
 * <p>Unigene of the Oryza sativa, or the common agricultural rice.</p>
 * @see UNIGENE
 */
public class OSUNIGENE extends UNIGENE
{
  public OSUNIGENE() {
    super();
  }

  public OSUNIGENE(Object accession) throws BiologicalDuplicateException {
    super(accession);
  }

  public String identity() {
    return "Rice Unigene";
  }

  public static final Integer TAXID = new Integer(4530);

  public Object getProperty(BiologicalField field) {
    // These two fields short-circuit the inherited lookup, so stored values for them stay hidden
    // and other fields fall through.
    if (field.equals(UNIGENE.FIELD_WEBID)) return "Os";
    if (field.equals(UNIGENE.FIELD_TAXID)) return TAXID;
    return super.getProperty(field);
  }
}
