/*
 * Toxoplasma variant of UNIGENE. getProperty answers the web id field with the fixed code "Tg" and
 * the taxonomy id field with the TAXID constant, ignoring any stored value, and leaves every other
 * field to UNIGENE.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

/**
 * Toxoplasma Unigene
 */

public class TGUNIGENE extends UNIGENE {

  public TGUNIGENE() {
    super();
  }

  public TGUNIGENE(Object accession) throws BiologicalDuplicateException {
    super(accession);
  }

  public String identity() {
    return "Toxoplasma gondii Unigene";
  }

  public static final Integer TAXID = new Integer(5811);

  public Object getProperty(BiologicalField bField) {
    if (bField.equals(UNIGENE.FIELD_WEBID)) {
      return "Tg";
    }
    else if (bField.equals(UNIGENE.FIELD_TAXID)) {
      return TAXID;
    }
    return super.getProperty(bField);
  }
}
