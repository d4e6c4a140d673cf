/*
 * Defines a data type for binding-matrix entries. A static block builds the field descriptors and
 * one keyword-search action array shared by all instances. The nested TranscriptionFactorMatrix
 * class parses a textual matrix into per-position base weights. setProperty turns strings or
 * arrays into that class before storing them, and getPropertyComponent renders the stored matrix
 * as a label with an HTML table tooltip, caching the first label per instance. Class objects are
 * looked up once through loadClass and kept in static fields.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalGUIComponentDefinition;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;

/*
 * Represents a TRANSFAC matrix 
 */
public class TRANSFAC_MATRIX extends TRANSFAC {
  
  /**
   * A clone of the inherited accession descriptor, so retyping it to String and adding a link
   * template leave the parent's descriptor unchanged.
   */
  public static final BiologicalField FIELD_ACCESSION;
  public static final BiologicalField FIELD_MATRIX;
  public static final BiologicalField FIELD_INFO;
  public static final BiologicalField FIELD_BASIS; 
  public static final BiologicalField FIELD_COMMENT;

  private static Class transcriptionFactorMatrixClass;

  private static Class stringClass;

  static {

    FIELD_ACCESSION = (BiologicalField)TRANSFAC.FIELD_ACCESSION.clone();
    FIELD_ACCESSION.setFieldDataType((stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass);
    FIELD_ACCESSION.setURL("http://transfac.gbf.de/cgi-bin/qt/getEntry.pl?@FIELD_ACCESSION@");

    FIELD_MATRIX = BiologicalField.createField("Binding Matrix",(transcriptionFactorMatrixClass  == null) ? (transcriptionFactorMatrixClass  = loadClass("ca.talralix.discoveryspace.kdom.TRANSFAC_MATRIX$TranscriptionFactorMatrix")) : transcriptionFactorMatrixClass ,false);

    FIELD_INFO = BiologicalField.createField("General Information",(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,false);
    FIELD_BASIS = BiologicalField.createField("Basis",(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,false);
    FIELD_COMMENT = BiologicalField.createField("Comment",(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,false);

    // Five searches: the accession, the inherited annotation field and the three text fields; the
    // matrix field has none. Java allows this assignment even though __ACTIONS is declared further
    // down.
    __ACTIONS = new BiologicalAction[] {
      KeywordSearchAction.createAction(FIELD_ACCESSION),
      KeywordSearchAction.createAction(ROOT.FIELD_ANNOTATION),
      KeywordSearchAction.createAction(FIELD_INFO),
      KeywordSearchAction.createAction(FIELD_BASIS),
      KeywordSearchAction.createAction(FIELD_COMMENT) };
  }

  
  public TRANSFAC_MATRIX() {}
  
  public TRANSFAC_MATRIX(Object accession) throws BiologicalDuplicateException {
    super(accession);
  }
  
  /**
   * Returns the shared static array itself and adds none of the parent's actions.
   */
  public BiologicalAction[] getActions() {
    return __ACTIONS;
  }
  
  public String identity() {
    return "Transfac Matrix";
  }


  public static final class TranscriptionFactorMatrix {
    /**
     * Weights are stored in A, C, G, T order at indexes 0 to 3; createComponent labels index b
     * from its own A, C, G, T table, so the two orders must agree.
     */
    private static class Weights {
      private byte[] _bps = new byte[4];
      private char _consensus;

      public Weights(byte a, byte c, byte g, byte t, char consensus) {
        _bps[0] = a;
        _bps[1] = c;
        _bps[2] = g;
        _bps[3] = t;
        _consensus = consensus;
      }
      
      public String toString() {
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<_bps.length;i++) {
          if(i>0)
            sb.append(",");
          sb.append(_bps[i]);
        }
        return sb.toString();
      }
    }
  
    private Weights[] _weights;
    
    /**
     * Parses text like "3,1,0,5,T|0,0,9,0,G" into two positions. Each weight must fit a byte, -128
     * to 127, or NumberFormatException is thrown. A position with fewer than five comma parts
     * throws ArrayIndexOutOfBoundsException, and only the first character of the fifth part is
     * kept. An empty string splits into one empty position and fails on the byte parse.
     */
    public TranscriptionFactorMatrix(String s) {
      /*
       * here we split by position and then look for , for base pairs
       * each position has 4 weights and a consensus character, different positions separated by |
       * e.g. Pos1.A, Pos1.C, Pos1.G, Pos1.T, Pos1.Con | Pos2.A ... Pos3
       */
      
      String positions[] = s.split("\\|");
      _weights = new Weights[positions.length]; 
      for(int p=0;p<positions.length;p++) {

        String[] weights = positions[p].split("\\,");
        _weights[p] =  new Weights(new Byte(weights[0]).byteValue(),
                                 new Byte(weights[1]).byteValue(),
                                 new Byte(weights[2]).byteValue(),
                                 new Byte(weights[3]).byteValue(),
                                 weights[4].toCharArray()[0]);

      }
      
    }
    
    /**
     * Same per-position rules as the string constructor, but the positions come already split, and
     * each element's toString() must read "A,C,G,T,consensus".
     */
    public TranscriptionFactorMatrix(Object[] weights) {
      /*
       * each element is one position: 4 weights and a consensus character
       * e.g. Pos1.A, Pos1.C, Pos1.G, Pos1.T, Pos1.Con
       */
      
      _weights = new Weights[weights.length]; 
      for(int p=0;p<weights.length;p++) {

        String[] weight = weights[p].toString().split("\\,");
        _weights[p] =  new Weights(new Byte(weight[0]).byteValue(),
                                 new Byte(weight[1]).byteValue(),
                                 new Byte(weight[2]).byteValue(),
                                 new Byte(weight[3]).byteValue(),
                                 weight[4].toCharArray()[0]);

      }
      
    }
    
    /**
     * Joins the positions with "|", each as its four weights, so the example above prints
     * "3,1,0,5|0,0,9,0" with no consensus characters.
     */
    public String toString() {
      StringBuffer sb = new StringBuffer();
      for(int i=0;i<_weights.length;i++) {
        if(i>0)
          sb.append("|");
        sb.append(_weights[i].toString());
      }
      return sb.toString();
    }
    
    /**
     * The tooltip table has a position header spanning one column more than there are positions, a
     * numbered row, one row per base and a Con row. For the two-position example the header spans
     * 3 columns and the label reads "Consensus: TG".
     */
    public JComponent createComponent() {
      StringBuffer tip = new StringBuffer();
      tip.append("<html><table><tr><th colspan=").append(_weights.length+1).append(
        ">Position</th></tr>");
      tip.append("<tr><td></td>");
      for(int i=0;i<_weights.length;i++) {
        tip.append("<th>").append(i+1).append("</th>");
      }
      tip.append("</tr>");
      char[] bases = new char[] { 'A', 'C', 'G', 'T' };
      for (int b = 0; b < 4; b++) {
        tip.append("<tr><th>").append(bases[b]).append("</th>");
        for (int i = 0; i < _weights.length; i++) {
          tip.append("<td>").append(_weights[i]._bps[b]).append("</td>");
        }
        tip.append("</tr>");
      }
      tip.append("<tr><th>Con</th>");
      StringBuffer display = new StringBuffer();
      display.append("Consensus: ");
      for (int i = 0; i < _weights.length; i++) {
        tip.append("<td>").append(_weights[i]._consensus).append("</td>");
        display.append(_weights[i]._consensus);
      }
      tip.append("</tr>");
      tip.append("</table></html>");
      
      /*
       * Create a very quick label
       */
      
      JLabel jLabel = new JLabel(display.toString());
      // The cast requires the standardizing call to return a JLabel, and the tooltip is set on the
      // returned object.
      jLabel = (JLabel) BiologicalData.transformComponentToStandard(jLabel);
      jLabel.setToolTipText(tip.toString());
      
      return jLabel;
    }
  }
  
  /**
   * A ready matrix is stored as is, any array is cast to Object[] and parsed element by element,
   * and a String is parsed in the "|" format. A primitive array fails the cast with
   * ClassCastException. Other value types and other fields go to the parent unchanged.
   */
  public Object setProperty(BiologicalField prop, Object value,boolean overwrite) {
    if(prop.equals(FIELD_MATRIX)) {
      if(value instanceof TranscriptionFactorMatrix) {
        return super.setProperty(prop,value,overwrite);
      }
      else if(value.getClass().isArray()) {
        return super.setProperty(prop, new TranscriptionFactorMatrix((Object[])value),overwrite);
      }
      else if(value instanceof String) {
        return super.setProperty(prop, new TranscriptionFactorMatrix((String)value),overwrite);
      }
    }
    return super.setProperty(prop, value,overwrite);
  }
  

  /**
   * Filled on the first successful render, then returned without reading the property again.
   */
  private Component _matrixComponent;  
  
  public Component getPropertyComponent(BiologicalField prop,BiologicalGUIComponentDefinition definition) {
    if(prop.equals(FIELD_MATRIX)) {
      if(_matrixComponent == null) {
        Object obj = getProperty(FIELD_MATRIX);
        // No component is cached for a blank or unavailable entry, so a matrix set later will
        // still be rendered.
        if(!(obj instanceof TranscriptionFactorMatrix))
          return super.getPropertyComponent(prop, definition);
        _matrixComponent = ((TranscriptionFactorMatrix)obj).createComponent();
      }
      return _matrixComponent;
    }
  
    return super.getPropertyComponent(prop, definition);
  }
  
  /**
   * Returns the same cached component object that getPropertyComponent gives for the matrix field.
   */
  public Component getPropertyRenderingComponent(BiologicalField prop,BiologicalGUIComponentDefinition definition) {
    if(prop.equals(FIELD_MATRIX)) {
      return getPropertyComponent(prop,definition);
    }
    return super.getPropertyRenderingComponent(prop,definition);
  }
  

  private static BiologicalAction[] __ACTIONS;

  /**
   * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError so static initializers can
   * call it without try blocks; a missing class then fails class initialization.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
}
