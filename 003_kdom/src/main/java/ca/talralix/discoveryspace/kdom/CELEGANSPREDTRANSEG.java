/*
 * C. elegans predicted transcript tags as a Gene subtype: the class re-types the accession as
 * Integer, adds five string fields for tag details, and gives each a keyword search action
 * appended after the inherited actions. A WormBase link definition and the description and source
 * resources are registered when the class loads. The string fields must be declared before
 * __ACTIONS, because static fields are initialised in textual order.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;

//FIELD_ACCESSION : stored as an integer
public class CELEGANSPREDTRANSEG extends Gene {
  public CELEGANSPREDTRANSEG() { }
  
  public CELEGANSPREDTRANSEG(Object accession)
  throws BiologicalDuplicateException
  {
    super(accession);
  }
  
  /**
   * The clone lets the data type change to Integer for this class alone, leaving
   * Gene.FIELD_ACCESSION as it was.
   */
  public static final BiologicalField FIELD_ACCESSION =
    (BiologicalField)Gene.FIELD_ACCESSION.clone();
  static {
    FIELD_ACCESSION.setFieldDataType(Integer.class);
  }
  
  public static final BiologicalField FIELD_SEQUENCE =
    BiologicalField.createField("Tag sequence",String.class,false);
  public static final BiologicalField FIELD_POSITION =
    BiologicalField.createField("Position",String.class,false);
  public static final BiologicalField FIELD_RC =
    BiologicalField.createField("RC",String.class,false);
  public static final BiologicalField FIELD_ANTISENSE =
    BiologicalField.createField("Antisense",String.class,false);
  public static final BiologicalField FIELD_NEAR_INTERNAL_POLY_A =
    BiologicalField.createField("Near internal poly-A",String.class,false);
  
  public String identity() {
    return "C. elegans Predicted Transcripts";
  }
  
  /**
   * Returns a new array with the Gene actions first and the five keyword searches after them; for
   * example, 2 inherited actions give a length of 7.
   */
  public BiologicalAction[] getActions() {
    BiologicalAction[] ancestor = super.getActions();
    BiologicalAction[] actions = new BiologicalAction[ancestor.length + __ACTIONS.length];
    System.arraycopy(ancestor,0,actions,0,ancestor.length);
    System.arraycopy(__ACTIONS,0,actions,ancestor.length,__ACTIONS.length);
    return(actions);
  }
  
  /**
   * Uses EquivalentLink, given by class-name string, toward WORMBASE records.
   */
  public static final BiologicalLinkDefinition LINK_WORMBASE =
    BiologicalLinkDefinition.createDefinition(
      "ca.talralix.kdom.EquivalentLink",
      "ca.talralix.discoveryspace.kdom.WORMBASE");
  
  /**
   * One keyword search per tag field, in field order; the trailing comma is legal Java and adds no
   * element.
   */
  private static BiologicalAction[] __ACTIONS =
    new BiologicalAction[]{
      KeywordSearchAction.createAction(FIELD_SEQUENCE),
      KeywordSearchAction.createAction(FIELD_POSITION),
      KeywordSearchAction.createAction(FIELD_RC),
      KeywordSearchAction.createAction(FIELD_ANTISENSE),
      KeywordSearchAction.createAction(FIELD_NEAR_INTERNAL_POLY_A),
    };
  
  static {
    // Both resources are keyed by this class, so subclasses register their own under the same
    // keys.
    BiologicalData.putResource(CELEGANSPREDTRANSEG.class,"DESCRIPTION","C. elegans predicted tag transcripts using flanking genomic sequence.");
    BiologicalData.putResource(CELEGANSPREDTRANSEG.class,"SOURCE","calculated by GSC");
  }
}
