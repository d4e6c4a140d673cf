package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalGUIComponentDefinition;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * A gene which has an associated DNA sequence.
 * <p>
 */
public class SequenceGene extends Gene {
 
    /*== STATIC BLOCK ===========================================================*/
    static {
        BiologicalData.registerDataAsBranch(SequenceGene.class);
    }

    /*== CLASS INSTANCES ========================================================*/
    public static final BiologicalField FIELD_SEQUENCE = BiologicalField.createField("Nucleotide Sequence", 
        String.class, "A nucleotide sequence.", false);
    /**
     * Holds the length in base pairs as a Long.
     */
    public static final BiologicalField FIELD_SEQUENCE_LENGTH = BiologicalField.createField("Nucleotide Sequence Length", 
        Long.class, "The length of the nucleotide sequence in base pairs.", false);
 
    static {
        // The definition id given here must match the string that both component methods compare
        // against.
        FIELD_SEQUENCE.addGUIComponentDefinition(BiologicalGUIComponentDefinition.createPropertyDefinition("Coloured Sequence", 
            "A coloured rendering of a nucleotide sequence. A=red, C=blue, G=green, T=yellow"));
   } //END static size block

    /*--- Actions ----------------------------------------------------*/
    private static BiologicalAction[] __ACTIONS = new BiologicalAction[] { 
         KeywordSearchAction.createAction(FIELD_SEQUENCE)  
    };

    /*== CONSTRUCTORS ===========================================================*/
    public SequenceGene() { super(); }
    public SequenceGene(Object accession) throws BiologicalDuplicateException { super(accession); }

    /*.................................................................................................................*/
    public BiologicalAction[] getActions() {
        // The inherited actions come first and this class's keyword search follows. A new array is
        // built on every call, so the inherited array is left unchanged.
        BiologicalAction[] sup = super.getActions();
        BiologicalAction[] combined = new BiologicalAction[sup.length + __ACTIONS.length];
        System.arraycopy(sup, 0, combined, 0, sup.length);
        System.arraycopy(__ACTIONS, 0, combined, sup.length, __ACTIONS.length);
        return combined;
    }//END method: getActions
    
    /*== METHODS - PROPERTY OVERRIDES ===========================================*/
    /*.................................................................................................................*/
    /** Method that provides an identifying string for this specific data type.*/
    public String identity() {
        return "Genes with Sequence";
    }

    /*== METHODS - COMPONENT OVERRIDES ==========================================*/
    
    /*.................................................................................................................*/
    /** Method returns a display component for a specific field.*/
    public Component getPropertyComponent(BiologicalField field, BiologicalGUIComponentDefinition gui) {
        // The field is matched by its id string, so a copy of FIELD_SEQUENCE with the same id also
        // gets the coloured view.
        if ( field.getFieldID().equals("FIELD_SEQUENCE") && gui.getDefinitionID().equals("Coloured Sequence") ) {
            // A new label bound to this entry, so the caller may keep it.
            return new SequenceLabel(this);
        } else {
            return super.getPropertyComponent(field, gui);
        }
    }

    /**
     * One label shared by all rendering calls; setData rebinds it each time, so its drawing must
     * be finished before the next call.
     */
    private static final SequenceLabel sequenceLabel__render = new SequenceLabel();

    /*.................................................................................................................*/
    /** Method returns a rendering component for a specific field.*/
    public Component getPropertyRenderingComponent(BiologicalField field, BiologicalGUIComponentDefinition gui) {
        if ( field.getFieldID().equals("FIELD_SEQUENCE") && gui.getDefinitionID().equals("Coloured Sequence") ) {
            return sequenceLabel__render.setData(this);
        } else {
            return super.getPropertyRenderingComponent(field, gui);
        }
    }
    
    private static class SequenceLabel extends JLabel { //Custom class, coloured sequence display
        private BiologicalData _data = null;
        private static final String _tooltip = new String(
            "<html>"+
            "<table>"+
            "<tr><td><font size=-2>A</font></td><td><font size=-2>red<font></td>"+
            "<tr><td><font size=-2>C</font></td><td><font size=-2>blue<font></td>"+
            "<tr><td><font size=-2>G</font></td><td><font size=-2>green<font></td>"+
            "<tr><td><font size=-2>T</font></td><td><font size=-2>yellow<font></td>"+
            "<tr><td><font size=-2>N</font></td><td><font size=-2>black<font></td>"+
            "</table>"+
            "</html>");
        
        public SequenceLabel() { //Constructors
            super();
            setToolTipText(_tooltip);
        }//end empty constructor
        
        public SequenceLabel(BiologicalData data) {
            super();
            _data = data;
            setToolTipText(_tooltip);
        }//end non-empty constructor
        
        public SequenceLabel setData(BiologicalData data) {
            _data = data;
            return this;
        }//end method
    
        public void paintComponent(Graphics graphics) {
            super.paintComponent(graphics);
            // A sequence that is blank or unavailable draws only the plain label. If _data is
            // still null, as after the empty constructor, this line throws.
            if (_data.getProperty(SequenceGene.FIELD_SEQUENCE).equals(BiologicalData.BLANK_ENTRY)
                || _data.getProperty(SequenceGene.FIELD_SEQUENCE).equals(BiologicalData.UNAVAILABLE_ENTRY)) {
                return;
            }//end check for empty/blank data
            
            String sequence = _data.getProperty(SequenceGene.FIELD_SEQUENCE).toString();
            // Each one-pixel column covers bpp bases. The label is 3 pixels narrower than its
            // width to leave a frame. Example: 1000 bases in a 103 pixel label gives 1000/100, so
            // 10 bases per column. A width of 3 or less divides by zero or gives a negative count.
            int w = this.getWidth(), h = this.getHeight(), bpp = sequence.length()/(w-3);
            //need to adjust the # of base pairs per pixel based on the length of the sequence
            
            if (bpp == 0) { //the sequence is smaller than the # of pixels
                // For a short sequence each base gets one column and the bars end just after it;
                // 40 bases give w = 42, so columns 1 to 40 are drawn.
                w = sequence.length()+2;
                bpp = 1;
            }//end bpp adjustment
            
            char[] seq = sequence.toUpperCase().toCharArray();
            // Columns 0 and w-1 are left blank as a border.
            for (int i = 1; i < w-1; i++) { //for every pixel left to right
                float r = 0, g = 0, b = 0;
                // Bases past the last full column are dropped. With 1005 bases and 10 per column,
                // the final 5 bases are never drawn.
                for (int j = (i-1)*bpp; j < (i-1)*bpp + bpp; j++) { //over every bp in one pixel worth
                    if (j < sequence.length()) {
                        // Any other letter, such as N, adds no colour, so a column made only of
                        // those bases draws black.
                        switch (seq[j]) {
                            case 'A':
                                r += 1;
                                break;
                            case 'C':
                                b += 1;
                                break;
                            case 'G':
                                g += 1;
                                break;
                            case 'T':
                                r += 1;
                                g += 1;
                                break;
                        }//end switch
                    }//end ignoring any additional space
                }//end bp check in one pixel
                // Dividing by bpp scales each channel to the range 0 to 1 that the float Color
                // constructor requires. No channel can pass 1, because each base adds at most 1 to
                // any channel.
                r /= bpp; g /= bpp; b /= bpp; //scale rgb values to 0.0 - 1.0 float
                graphics.setColor(new Color(r, g, b));
                // Each bar leaves one pixel clear at the top and bottom.
                graphics.drawLine(i, 1, i, h-2);
            }//end pixel loop
        }//end paint method
    }//END SequenceLabel class

}//END class: SequenceGene
