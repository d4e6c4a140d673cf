/*
 * Defines a protein entry type on top of Gene. It gives the accession field its own fetch URL by
 * working on a clone of Gene's field. It adds name and status fields, whose keyword search actions
 * are appended after the inherited actions. It also declares equivalence links to the SWISSPROT
 * and WORMBASE types, and registers icons and descriptive text as class resources when the class
 * loads.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalConcept;
import ca.talralix.kdom.BiologicalConstants;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;

public class WORMPEP extends Gene {

    /**
     * Gene's field is cloned, and the URL is set on the clone in the static block below rather
     * than on Gene.FIELD_ACCESSION itself.
     */
    public static final BiologicalField FIELD_ACCESSION = (BiologicalField)Gene.FIELD_ACCESSION.clone();
    static {
        // The @FIELD_ACCESSION@ placeholder in the URL is filled with the entry's accession.
        FIELD_ACCESSION.setURL("http://www.sanger.ac.uk/cgi-bin/wormpep_fetch.pl?what=protein&type=exact&entry=@FIELD_ACCESSION@");
    }
    
    /**
     * These fields are declared before __ACTIONS, which reads them when the class initializes in
     * text order.
     */
    public static final BiologicalField FIELD_NAME = BiologicalField.createField("Gene Name", String.class, false);
    public static final BiologicalField FIELD_CURATION_STATUS = BiologicalField.createField("Status", String.class, false);
        
    //
    // PUBLIC OBJECT
    //
    
    public WORMPEP() {}
    public WORMPEP(Object accession) throws BiologicalDuplicateException {
        super(accession);
    }
    
    //
    // ACTIONS
    //
    
    private static BiologicalAction[] __ACTIONS =
    new BiologicalAction[] {
       KeywordSearchAction.createAction(FIELD_NAME),
       KeywordSearchAction.createAction(FIELD_CURATION_STATUS),
    };
    
    /**
     * Builds a fresh array on each call, with the inherited actions first and then the two keyword
     * searches; for example, 3 inherited actions give 5, with these two at indices 3 and 4.
     */
    public BiologicalAction[] getActions() {
        BiologicalAction[] ancestor = super.getActions();
        BiologicalAction[] actions = new BiologicalAction[ancestor.length + __ACTIONS.length];
        System.arraycopy(ancestor, 0, actions, 0, ancestor.length);
        System.arraycopy(__ACTIONS, 0, actions, ancestor.length, __ACTIONS.length);
        return actions;
    }
    
    
    //
    // LINKS
    //
    
    public static final BiologicalLinkDefinition LINK_SWISSPROT =
    BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink", "ca.talralix.discoveryspace.kdom.SWISSPROT");
    
    public static final BiologicalLinkDefinition LINK_WORMBASE =
    BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink", "ca.talralix.discoveryspace.kdom.WORMBASE");
    
    //
    // PROPERTIES
    //
    
    public String identity() {
        return "WormPEP";
    }
    
    public BiologicalConcept[] getConcepts() {
        return new BiologicalConcept[] {DataConstants.CONCEPT_PROTEIN};
    }
    
    //
    // RESOURCES
    //
    
    static {
        // Resources are stored per class under string keys, and two icon sizes are loaded, 16 and
        // 32 pixels square.
        BiologicalData.putResource(WORMPEP.class, "RESOURCE_ICON16",
        BiologicalConstants.safeLoadImage("icons/datasource/wormpep16.gif", 16, 16));
        BiologicalData.putResource(WORMPEP.class, "RESOURCE_ICON32",
        BiologicalConstants.safeLoadImage("icons/datasource/wormpep32.gif", 32, 32));
        BiologicalData.putResource(WORMPEP.class, "DESCRIPTION",
        "C. elegans predicted and confirmed protein sequences");
        BiologicalData.putResource(WORMPEP.class, "SOURCE",
        "Sanger Center");
    }
}
