/*
 * Wheat variant of UNIGENE. getProperty answers the web id field with the fixed code "Ta" and the
 * taxonomy id field with the TAXID constant, ignoring any stored value, and leaves every other
 * field to UNIGENE.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

/**
 * Wheat Unigene
 */

public class TAUNIGENE extends UNIGENE {

  public TAUNIGENE() {
    super();
  }

  public TAUNIGENE(Object accession) throws BiologicalDuplicateException {
    super(accession);
  }

  public String identity() {
    return "Wheat Unigene";
  }

  public static final Integer TAXID = new Integer(4565);

  public Object getProperty(BiologicalField bField) {
    if (bField.equals(UNIGENE.FIELD_WEBID)) {
      return "Ta";
    }
    else if (bField.equals(UNIGENE.FIELD_TAXID)) {
      return TAXID;
    }
    return super.getProperty(bField);
  }
}
