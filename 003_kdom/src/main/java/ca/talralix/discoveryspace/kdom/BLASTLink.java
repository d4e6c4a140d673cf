/*
 * Similarity link built from a BLAST hit: it carries a bit score, a percent identity and start
 * coordinates, and turns these into a summary label and a sort order. The bit score's base-10
 * logarithm is computed once and cached in _log_bit_score, and two methods use it to pick a colour
 * band as an HTML hex string or as an AWT Color. The summary components show the identity as the
 * label text, the identity and bit score in a tooltip, and the colour band as background.
 * compareTo sorts links by bit score, highest first.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalGUIComponentDefinition;
import ca.talralix.kdom.BiologicalLinkDefinition;
import ca.talralix.kdom.BiologicalPropertyValue;
import ca.talralix.kdom.GlobalProperties;
import ca.talralix.kdom.SimilarLink;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;

public class BLASTLink extends SimilarLink {
  public BLASTLink(BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target)
  throws BiologicalDuplicateException
  {
    super(def, initiator, target);
  }
  
  public BLASTLink(BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target,
    BiologicalPropertyValue[] required)
  throws BiologicalDuplicateException
  {
    super(def, initiator, target, required);
  }
  
  public BLASTLink(BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target,
    BiologicalPropertyValue[] required, boolean suppress_checks)
  throws BiologicalDuplicateException
  {
    super(def, initiator, target, required, suppress_checks);
  }
  
  /**
   * Float-typed; the colour and compare methods cast its value to Float or Number, so it must hold
   * a numeric value.
   */
  public static final BiologicalField FIELD_BITSCORE =
    BiologicalField.createField(true, "Bit Score", Float.class,
      "A higher value indicates a more confident match.",false);
  public static final BiologicalField FIELD_PERCENTAGE =
    BiologicalField.createField("% Similarity", Float.class,
      "Percentage identity between the two sequences.",true);
  
  /**
   * These four coordinate fields and the bit score are all marked required in the static block
   * below; FIELD_PERCENTAGE is not.
   */
  public static final BiologicalField FIELD_SRC_X =
    BiologicalField.createField(true, "Source Start Coordinate",Integer.class,false);
  public static final BiologicalField FIELD_SRC_Y =
    BiologicalField.createField(true, "Source Start Coordinate",Integer.class,false);
  public static final BiologicalField FIELD_DEST_X =
    BiologicalField.createField(true, "Destination Start Coordinate",Integer.class,false);
  public static final BiologicalField FIELD_DEST_Y =
    BiologicalField.createField(true, "Destination Start Coordinate",Integer.class,false);
  
  static {
    FIELD_BITSCORE.setRequired(true);
    
    FIELD_SRC_X.setRequired(true);
    FIELD_SRC_Y.setRequired(true);
    FIELD_DEST_X.setRequired(true);
    FIELD_DEST_Y.setRequired(true);
  }
  
  /**
   * Returns an HTML colour for the integer part of log10(bit score). Example: a score of 350 gives
   * log10 of about 2.54, which truncates to 2 and returns "#ffbbbb"; 10000 or more gives 4 or
   * higher and reaches the pure red case.
   */
  public String convertBitScoreToColor() {
    
    // -1 is the "not yet computed" marker. After the first call the cached value stays, even if
    // the bit score property changes later.
    if (_log_bit_score.doubleValue() == -1) {
	_log_bit_score = new Double(Math.log(((Float)getProperty(FIELD_BITSCORE)).doubleValue())/LN10);
    }
    
    // intValue truncates toward zero, so scores between 1 and 10 and scores just below 1 both land
    // in band 0.
    int bit_number = _log_bit_score.intValue();
    
    switch (bit_number) {
      case 0:
	return "#eeeeee";
      case 1:
	return "#ffdddd";
      case 2:
	return "#ffbbbb";
      case 3:
	return "#ff8888";
      case 4:
	return "#ff4444";
      default:
	return "#ff0000";
    }
  }
  /**
   * Same bands as convertBitScoreToColor, returned as a Swing Color for label backgrounds; it
   * shares the same cache.
   */
  public Color getColorFromBitScore() {
    
    if (_log_bit_score.doubleValue() == -1) {
	_log_bit_score = new Double(Math.log(((Float)getProperty(FIELD_BITSCORE)).doubleValue())/LN10);
    }
    
    int bit_number = _log_bit_score.intValue();
    
    switch (bit_number) {
      case 0:
	return new Color(196,196,196);
      case 1:
	return new Color(255,204,204);
      case 2:
	return new Color(255,153,153);
      case 3:
	return new Color(255,102,102);
      case 4:
	return new Color(255,51,51);
      default:
	return new Color(255,0,0);
    }
  }
  
  /**
   * Only DEFAULT_SUMMARY is supported and each call gets a fresh JLabel; other definitions throw
   * UnsupportedOperationException.
   */
  public Component getDataSummaryDefaultComponent(BiologicalGUIComponentDefinition gui) {
    if(gui == BiologicalGUIComponentDefinition.DEFAULT_SUMMARY)
      return _markupLinkComponent(new JLabel());
    throw new UnsupportedOperationException();
  }
  
  /**
   * Reuses one static label for all BLASTLink instances, so each call overwrites the text, tooltip
   * and colour left by the previous link rendered.
   */
  public Component getDataSummaryDefaultRenderingComponent(BiologicalGUIComponentDefinition gui) {
    if(gui == BiologicalGUIComponentDefinition.DEFAULT_SUMMARY)
      return _markupLinkComponent(jLabel__render);
    throw new UnsupportedOperationException();
  }
  
  private static final JLabel jLabel__render = new JLabel();
  /**
   * Fills the given label in place and returns it. FIELD_PERCENTAGE and FIELD_BITSCORE must be
   * non-null, because toString is called on both; the label is made opaque so the bit-score
   * background colour is painted.
   */
  private JLabel _markupLinkComponent(JLabel jLabel) {
    jLabel.setText(new StringBuffer().append(
      "<html><table><tr><td nowrap>").append(
      getProperty(FIELD_PERCENTAGE).toString()).append("%</td></tr></table></html>").toString());
    
    jLabel.setToolTipText(new StringBuffer().append(
      "<html><table><tr><td nowrap>Identity: ").append(
      getProperty(FIELD_PERCENTAGE).toString()).append("%</td></tr>").append(
      "<tr><td nowrap>Bit score: ").append(
      getProperty(FIELD_BITSCORE).toString()).append("</td></tr></table></html>").toString());
    
    jLabel.setOpaque(true);
    jLabel.setBackground(getColorFromBitScore());
    jLabel.setFont((Font)GlobalProperties.get("DEFAULT_FONT"));
    
    return jLabel;
  }
  
  /**
   * Example output for identity 98.5 and bit score 350.0: "98.5%, E=350.0".
   */
  public String toString() {
    return new String(getProperty(FIELD_PERCENTAGE).toString() + "%, E=" +
		      getProperty(FIELD_BITSCORE).toString());
  }
  
  /**
   * Starts at the -1 marker so the first colour call computes the logarithm.
   */
  private Double _log_bit_score = new Double(-1);
  private static final double LN10 = Math.log(10);
  /**
   * BLASTLinks are ordered by descending bit score: with 200 against 50 this returns -1, so the
   * 200 link sorts first. For any other object it falls back to comparing toString text.
   */
  public int compareTo(Object o) {
    if(o instanceof BLASTLink) {
      float f1 = ((Number)getProperty(FIELD_BITSCORE)).floatValue();
      float f2 = ((Number)((BLASTLink)o).getProperty(FIELD_BITSCORE)).floatValue();
      if(f1 == f2)
        return(0);
      else if(f1 < f2) //reversed sort order: the lowest value goes at the end of the list,
        return(1);    //rather than the top.
      else
        return(-1);
    }
    else
      return(toString().compareTo(o.toString()));
  }
}
