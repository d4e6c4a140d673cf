/*
 * Defines a kind of root entry for a subcellular location, registered at class load as a branch
 * and marked hidden, in the same way as ROOT. It offers keyword-search actions on the accession
 * and the annotation, replacing ROOT's empty action list. It stores blank 16- and 32-pixel icons
 * under the resource keys for its class, and the 16-pixel one is the icon ROOT's summary label
 * reads. It reports the localization concept, and all summary and property display is inherited
 * from ROOT.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalConcept;
import ca.talralix.kdom.BiologicalConstants;
import ca.talralix.kdom.BiologicalContainer;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;

/**
 * A subcellular location.
 */
public class SubcellularLocalization extends ROOT {
    /*== STATICS ================================================================*/
    static {
        /*--- Register branch ----------------------------------------------*/
        BiologicalData.registerDataAsBranch(SubcellularLocalization.class);

        /*--- Register hidden entries --------------------------------------*/
        BiologicalContainer.registerHidden(SubcellularLocalization.class);
        
   } //END static size block

    /*== FIELDS =================================================================*/
    private static BiologicalAction[] __ACTIONS = new BiologicalAction[] { 
            KeywordSearchAction.createAction(FIELD_ACCESSION), 
            KeywordSearchAction.createAction(FIELD_ANNOTATION)
        };

    static {

        /*--- Resources ----------------------------------------------------*/
        BiologicalData.putResource(SubcellularLocalization.class, "RESOURCE_ICON16",
            new BiologicalConstants.BlankIcon(16, 16));
        // The 32-pixel variant; ROOT's summary label reads only the 16-pixel key.
        BiologicalData.putResource(SubcellularLocalization.class, "RESOURCE_ICON32",
            new BiologicalConstants.BlankIcon(32, 32));
    } //END static: resources
    
    /*== CONSTRUCTORS ===========================================================*/
    public SubcellularLocalization() { super(); }
    public SubcellularLocalization(Object accession) throws BiologicalDuplicateException { super(accession); }

    /*== METHODS - PROPERTY OVERRIDES ===========================================*/
    
    /*.................................................................................................................*/
    /** Method that provides an identifying string for this specific data type.*/
    public String identity() {
         return "Subcellular Localization";
    }
    /*.................................................................................................................*/
    public BiologicalAction[] getActions() { return __ACTIONS; }
    /*.................................................................................................................*/
    public BiologicalConcept[] getConcepts() { return new BiologicalConcept[] { DataConstants.CONCEPT_LOCALIZATION }; }
    
}//END class: SubcellularLocalization
