/*
 * Specialises UNIGENE for one species: the web-ID and tax-ID fields always read as fixed
 * constants, and the display name is fixed too.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

/**
 * <p>Unigene of the Oncorhynchus mykiss, or rainbow trout.</p>
 * @see UNIGENE
 */
public class OMUNIGENE extends UNIGENE
{
  public OMUNIGENE() {
    super();
  }

  public OMUNIGENE(Object accession) throws BiologicalDuplicateException {
    super(accession);
  }

  public String identity() {
    return "Rainbow Trout Unigene";
  }

  public static final Integer TAXID = new Integer(8022);

  public Object getProperty(BiologicalField field) {
    // These checks run before the ancestor lookup, so any stored web-ID or tax-ID value is never
    // returned.
    if (field.equals(UNIGENE.FIELD_WEBID)) return "Om";
    if (field.equals(UNIGENE.FIELD_TAXID)) return TAXID;
    return super.getProperty(field);
  }
}
