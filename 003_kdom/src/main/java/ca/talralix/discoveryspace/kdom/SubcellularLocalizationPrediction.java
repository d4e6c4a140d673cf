/*
 * Models a predicted subcellular localization and the scored link that ties a prediction to other
 * data. Loading the class registers it as a branch type with BiologicalData. The nested
 * PredictionLink has a hidden, required numeric score. It orders links by that score with the
 * higher score first. It reports its ends so that a prediction stored as the initiator comes back
 * as the target, and it renders the score as an HTML label for summaries.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalGUIComponentDefinition;
import ca.talralix.kdom.BiologicalLinkDefinition;
import ca.talralix.kdom.BiologicalPropertyValue;
import ca.talralix.kdom.HierarchyLink;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * An in-silico predicted subcellular localization.
 */

public class SubcellularLocalizationPrediction extends SubcellularLocalization {
  public SubcellularLocalizationPrediction() {
    super();
  }

  public SubcellularLocalizationPrediction(Object accession)
      throws BiologicalDuplicateException {
    super(accession);
  }

  public String identity() {
    return "Subcellular Localization Prediction";
  }

  /////////////static section/////////////

  static Class subcellularLocalizationPredictionClass;
  static Class numberClass;

  static {
    // The class is registered with BiologicalData when it is first initialized. The ternary fills
    // the cached Class field on first use and reuses it afterward.
    BiologicalData.registerDataAsBranch( (subcellularLocalizationPredictionClass == null) ?
                                        (subcellularLocalizationPredictionClass = loadClass(
        "ca.talralix.discoveryspace.kdom.SubcellularLocalizationPrediction")) :
                                        subcellularLocalizationPredictionClass);
  }

  /**
   * Wraps Class.forName so that static and field initializers get an unchecked
   * NoClassDefFoundError, with the original message, instead of a checked ClassNotFoundException.
   */
  static Class loadClass(String s) {
    try{
      return Class.forName(s);
    }
    catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  ////////////////prediction link class////////////////
  public static class PredictionLink extends HierarchyLink {

    /**
     * The score is typed as java.lang.Number. compareTo casts the stored value to Number, and
     * toString and the label markup call toString on it.
     */
    public static final BiologicalField FIELD_SCORE =
        BiologicalField.
        createField("Score",
                    (numberClass == null) ?
                    (numberClass =
                     loadClass("java.lang.Number"))
                    : numberClass, true);

    static {  FIELD_SCORE.hide();
              // Static initializers run in text order, so this runs after FIELD_SCORE is created
              // above. It hides the score from display and marks it required.
              FIELD_SCORE.setRequired(true);}

    /**
     * Sorts in descending score order. For scores 0.9 and 0.4, val1 > val2 gives -1, so the 0.9
     * link comes first. Equal scores give 0. A NaN on either side fails both tests and gives 1.
     * Anything that is not a PredictionLink falls through to the HierarchyLink comparison.
     */
    public int compareTo(Object bdo) {
      if (bdo instanceof PredictionLink) {
        double val1 = ( (Number) getProperty(FIELD_SCORE)).doubleValue();
        double val2 = ( (Number) ( (PredictionLink) bdo).getProperty(
            FIELD_SCORE)).doubleValue();
        if (val1 == val2) {
          return 0;
        }
        else if (val1 > val2) {
          return - 1;
        }
        else {
          return 1;
        }
      }
      else {
        return super.compareTo(bdo);
      }
    }

    public PredictionLink(BiologicalLinkDefinition blid, BiologicalData initiator,
                          BiologicalData target) throws BiologicalDuplicateException {
      super(blid, initiator, target);
    }

    public PredictionLink(BiologicalLinkDefinition blid, BiologicalData initiator,
                          BiologicalData target, BiologicalPropertyValue[] properties)
        throws BiologicalDuplicateException {
      super(blid, initiator, target, properties);
    }

    public PredictionLink(BiologicalLinkDefinition blid, BiologicalData initiator,
                          BiologicalData target, BiologicalPropertyValue[] properties,
                          boolean noChecks) throws BiologicalDuplicateException {
      super(blid, initiator, target, properties, noChecks);
    }

    /**
     * When the stored initiator is the prediction, the ends are swapped so the
     * prediction is reported as the target.
     */
    public BiologicalData getInitiator() {
      // Both overrides test the stored initiator from super rather than the overridden getter, so
      // they swap together and stay consistent with each other.
      if (super.getInitiator() instanceof SubcellularLocalizationPrediction) {
        return super.getTarget();
      }
      else {
        return super.getInitiator();
      }
    }

    /**
     * When the stored initiator is the prediction, the ends are swapped so the
     * prediction is reported as the target.
     */
    public BiologicalData getTarget() {
      if (super.getInitiator() instanceof SubcellularLocalizationPrediction) {
        return super.getInitiator();
      }
      else {
        return super.getTarget();
      }
    }

    public String toString() {
      return getProperty(FIELD_SCORE).toString();
    }

    /**
     * Every PredictionLink shares this one label for rendering. Each call to
     * getDataSummaryRenderingComponent overwrites its text, so the returned component shows only
     * the most recent link.
     */
    private static final JLabel jLabel__render = new JLabel();

    /**
     * Fills the given label with a one-row HTML table whose single non-wrapping cell, 25 pixels
     * wide, holds the score in bold. For example, a score of 0.87 shows as a bold 0.87. The label
     * then goes through BiologicalData.transformComponentToStandard before it is returned.
     */
    private JLabel _markupLinkComponent(JLabel lb) {
      StringBuffer sb = new StringBuffer();
      sb.append("<html><table><tr>");
      sb.append(new StringBuffer().append("<td nowrap width=25><b>").append(getProperty(
          FIELD_SCORE).toString()).append("</b></td>").toString());
      sb.append("</tr></table></html>");

      lb.setText(sb.toString());
      BiologicalData.transformComponentToStandard(lb);
      return lb;
    }

    public Component getDataSummaryRenderingComponent(BiologicalGUIComponentDefinition
        gui) {
      return _markupLinkComponent(jLabel__render);
    }

    public Component getDataSummaryComponent(BiologicalGUIComponentDefinition gui) {
      // Builds a fresh label on each call, unlike the rendering variant, so the caller can keep
      // the component.
      return _markupLinkComponent(new JLabel());
    }
  };
}
