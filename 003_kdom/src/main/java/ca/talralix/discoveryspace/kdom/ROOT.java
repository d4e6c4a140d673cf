/*
 * Defines the base data type under which every registered entry sits, holding an accession and an
 * annotation and showing them as Swing labels. At class load the static block registers the class
 * as a branch and marks it hidden with the container. toString, the summary labels and the
 * property labels all read values through getProperty and flatten them with
 * BiologicalConstants.joinStrings. Summary rendering reuses one shared static label, while the
 * other component methods build a new JLabel on each call. A GUI definition other than the
 * expected default raises UnsupportedOperationException.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalConstants;
import ca.talralix.kdom.BiologicalContainer;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalGUIComponentDefinition;
import ca.talralix.kdom.GlobalProperties;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * The root entry for all root-level entries for entities from all databases. 
 * All entries registered with the kDOM framework will automatically fall 
 * under this class and as such, should contain only the few pieces identity
 * that all entries will share.
 * <p>
 */
public class ROOT extends BiologicalData {
    /*== STATICS ================================================================*/
    static {
        /*--- Register branch ----------------------------------------------*/
        registerDataAsBranch(ROOT.class);

        /*--- Register hidden entries --------------------------------------*/
        BiologicalContainer.registerHidden(ROOT.class);

   } //END static size block

    /**
     * Accession field; its value appears in bold in the summary label and first in toString.
     */
    public static final BiologicalField FIELD_ACCESSION = BiologicalField.createField(true, "Accession", 
        String.class, "The unique accession for this entry.", true);  
    /**
     * Annotation field; wherever it is shown, its value is first passed through joinStrings.
     */
    public static final BiologicalField FIELD_ANNOTATION = BiologicalField.createField("Annotation", 
        String.class, "Descriptive text for this entry.", true);
    /**
     * Empty array shared by all instances, so getActions reports zero actions for a plain root
     * entry.
     */
    private static final BiologicalAction[] ACTIONS = new BiologicalAction[0];

    /*--- Static: Repeated properties --------------------------------------*/
    private static final JLabel jLabel__render = new JLabel();
    private static final JLabel jLabel__proprender = new JLabel();

    /*== CONSTRUCTORS ===========================================================*/
    public ROOT() { super(); }
    /**
     * Passes the accession to the superclass constructor, which may throw
     * BiologicalDuplicateException.
     */
    public ROOT(Object accession) throws BiologicalDuplicateException { super(accession); }
    
    /*== METHODS - PROPERTY OVERRIDES ===========================================*/
     
    /*.................................................................................................................*/
    /** Method that provides an identifying string for this specific data type.*/
    public String identity() {
         return "Root Entry";
    }
    /*.................................................................................................................*/
    public String toString() { 
        // Accession, one space, then the joined annotation: accession X with annotation Y gives "X
        // Y". StringBuffer.append(Object) writes "null" for a null accession instead of failing.
        return new StringBuffer().append(getProperty(FIELD_ACCESSION)).append(" ").append(BiologicalConstants.joinStrings(getProperty(FIELD_ANNOTATION))).toString();
    }
    /*.................................................................................................................*/
    public BiologicalAction[] getActions() { return ACTIONS; }

    /*== METHODS - COMPONENT OVERRIDES ==========================================*/
    
    /*.................................................................................................................*/
    private final JLabel markupSummaryComponent(JLabel label) {
        // One-row HTML table with the accession in bold on a light grey cell and the annotation
        // beside it; nowrap keeps each cell on one line. Unlike toString, this calls toString() on
        // the accession value directly, so a null value throws here.
        label.setText(new StringBuffer().append("<html><table><tr><td nowrap bgcolor=#EEEEEE><b>").append(getProperty(FIELD_ACCESSION).toString())
            .append("</b></td><td nowrap>").append(BiologicalConstants.joinStrings(getProperty(FIELD_ANNOTATION)))
            .append("</td></tr></table></html>").toString());
        // The icon is looked up under the "RESOURCE_ICON16" key, which subclasses such as
        // SubcellularLocalization register for their own class.
        label.setIcon((Icon)this.getResource("RESOURCE_ICON16"));
        // Non-opaque so the background of the list or table cell shows through.
        label.setOpaque(false);
        label.setFont((Font)GlobalProperties.get("DEFAULT_FONT"));
        
        // Returns the same label it was given, so callers can pass either the shared or a fresh
        // label.
        return label;
    }
    /*.................................................................................................................*/
    public Component getDataSummaryRenderingComponent(BiologicalGUIComponentDefinition gui) {
        // Compared with ==, so only the exact DEFAULT_SUMMARY instance matches, not an equal copy.
        if ( gui == BiologicalGUIComponentDefinition.DEFAULT_SUMMARY ) {
            // Reuses the one static label shared by all ROOT instances; each call overwrites its
            // text and icon, so the result must be used before the next call.
            return markupSummaryComponent(jLabel__render);
        } else {
            // The message names the method and the rejected definition ID.
            throw new UnsupportedOperationException(
                new StringBuffer().append("Method getDataSummaryRenderingComponent() and GUI definition '").append(gui.getDefinitionID())
                    .append("' not implemented.").toString());
        } //END if: GUI = default data display
    }//END method: getDataSummaryRenderingComponent
    
    /*.................................................................................................................*/
    public Component getDataSummaryComponent(BiologicalGUIComponentDefinition gui) {
        if ( gui == BiologicalGUIComponentDefinition.DEFAULT_SUMMARY ) {
            // A new label on each call, so the returned component can be kept and displayed
            // independently.
            return markupSummaryComponent(new JLabel());
        } else {
            throw new UnsupportedOperationException(
                new StringBuffer().append("Method getDataSummaryComponent() and GUI definition '").append(gui.getDefinitionID())
                    .append("' not implemented.").toString());
        }//END if: GUI = default data display
    }//END method: getDataSummaryComponent

    /*.................................................................................................................*/
    private final JLabel markupPropertyComponent(BiologicalField field, JLabel label) {
        Object property = getProperty(field);
        // The raw property value is flattened to one string before it is placed in HTML.
        String sProp = BiologicalConstants.joinStrings(property); 
    
        /*--- Check for presence of URL ------------------------------------*/
        if ( field.hasURL() ) {
            // Fields with a URL get blue underlined text to look like a link; no tooltip is set in
            // this branch.
            label.setText(
                new StringBuffer().append("<html><table><tr><td nowrap>").append("<font color=\"#0000FF\"><u>")
                    .append(sProp).append("</u></font></td></tr></table></html>").toString());
        } else {
            label.setText(
                new StringBuffer().append("<html><table><tr><td nowrap>").append(sProp)
                    .append("</td></tr></table></html>").toString());
            // The tooltip cell is fixed at 400 pixels wide, so a long value wraps there while the
            // label itself stays on one line.
            label.setToolTipText(
                new StringBuffer().append("<html><table><tr><td width=400>").append(sProp)
                    .append("</td></tr></table></html>").toString());
        } //END if: field has URL

        // Same look as the summary label: transparent, with the shared default font.
        label.setOpaque(false);
        label.setFont((Font)GlobalProperties.get("DEFAULT_FONT"));
        
        return label;
    } //END method: markupPropertyComponent
    
    /*.................................................................................................................*/
    public Component getPropertyComponent(BiologicalField field, BiologicalGUIComponentDefinition gui) {
        if ( gui == BiologicalGUIComponentDefinition.DEFAULT_PROPERTY ) {
             // A new label on each call; unlike the summary path, the property path never uses a
             // shared label.
             return markupPropertyComponent(field, new JLabel());
        } else {
    		throw new UnsupportedOperationException(
                new StringBuffer().append("Method getPropertyComponent() and GUI definition '").append(gui.getDefinitionID())
                    .append("' not implemented.").toString());
        }//END if: GUI = default data display
    }//END method: getPropertyComponent
    
    /*.................................................................................................................*/
    /** Method returns a rendering component for a specific field.*/
    public Component getPropertyRenderingComponent(BiologicalField field, BiologicalGUIComponentDefinition gui) {
        if (gui == BiologicalGUIComponentDefinition.DEFAULT_PROPERTY) {
             // Also builds a new label rather than reusing one, so rendering and display calls
             // return separate components.
             return markupPropertyComponent(field, new JLabel());
        } else {
    	    throw new UnsupportedOperationException(
                new StringBuffer().append("Method getPropertyRenderingComponent() and GUI definition '").append(gui.getDefinitionID())
                    .append("' not implemented.").toString());
        }//END if: GUI = default data display
    }//END method: getPropertyRenderingComponent

}//END class: ROOT
