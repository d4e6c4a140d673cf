/*
 * Defines a gene data type whose static block sets up an Integer accession with a link template,
 * six string fields that each get a keyword search, six link definitions to other data types, and
 * description and source resources on the class. Instances add no state of their own. getActions
 * appends the six searches after the inherited actions on each call.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;

public class WORMBASE extends Gene {

  public static final BiologicalField FIELD_ACCESSION;
  public static final BiologicalField FIELD_CDNA;
  public static final BiologicalField FIELD_CONFIRMATION_TYPE;
  public static final BiologicalField FIELD_PROTEIN;
  public static final BiologicalField FIELD_LOCUS;
  public static final BiologicalField FIELD_PCR_PRODUCT;
  public static final BiologicalField FIELD_UTR;



  
  public static final BiologicalLinkDefinition LINK_ORTHOLOG;
  public static final BiologicalLinkDefinition LINK_GO;
  public static final BiologicalLinkDefinition LINK_LOCUSLINK;
  public static final BiologicalLinkDefinition LINK_EMBL;
  public static final BiologicalLinkDefinition LINK_TREMBL;
  public static final BiologicalLinkDefinition LINK_SWISSPROT;

  private static Class stringClass;

  private static Class integerClass;
  private static Class wormbaseClass;

  static {
    
    // Cloned so that retyping to Integer and setting the template change only this class's
    // accession, not the parent's.
    FIELD_ACCESSION = (BiologicalField)Gene.FIELD_ACCESSION.clone();
    FIELD_ACCESSION.setFieldDataType((integerClass == null) ? (integerClass = loadClass("java.lang.Integer")) : integerClass);
    FIELD_ACCESSION.setURL("http://www.wormbase.org/db/gene/gene?name=@FIELD_ACCESSION@");
   

    // All six new fields are typed String; the cached stringClass means that class is looked up
    // once however many fields use it.
    FIELD_CDNA = BiologicalField.createField("cDNA",(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,false);
    FIELD_CONFIRMATION_TYPE = BiologicalField.createField("Confirmation Type",(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,false);
    FIELD_PROTEIN = BiologicalField.createField("Protein",(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,false);
    FIELD_LOCUS = BiologicalField.createField("Locus",(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,false);
    FIELD_PCR_PRODUCT = BiologicalField.createField("PCR Product",(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,false);
    FIELD_UTR = BiologicalField.createField("UTR",(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,false);
    
    // The ortholog and GO links are related links and the other four are equivalent links. Each
    // definition names its link type and its target data type as class-name strings.
    LINK_ORTHOLOG = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink",
        "ca.talralix.discoveryspace.kdom.INPARANOID");
    LINK_GO = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink",
        "ca.talralix.discoveryspace.kdom.GO");
    LINK_LOCUSLINK = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink",
        "ca.talralix.discoveryspace.kdom.LOCUSLINK");
    LINK_EMBL = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink",
        "ca.talralix.discoveryspace.kdom.EMBL");
    LINK_TREMBL = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink",
        "ca.talralix.discoveryspace.kdom.TREMBL");
    LINK_SWISSPROT = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink",
        "ca.talralix.discoveryspace.kdom.SWISSPROT");
    
    // The accession has no keyword search here; only the six new fields do, and they follow the
    // parent's searches in getActions.
    __ACTIONS = new BiologicalAction[] {
        KeywordSearchAction.createAction(FIELD_CDNA),
        KeywordSearchAction.createAction(FIELD_CONFIRMATION_TYPE),
        KeywordSearchAction.createAction(FIELD_PROTEIN),
        KeywordSearchAction.createAction(FIELD_LOCUS),
        KeywordSearchAction.createAction(FIELD_PCR_PRODUCT),
        KeywordSearchAction.createAction(FIELD_UTR) };

    /*
     * Assign the metadata resources for this class
     */
    
    BiologicalData.putResource((wormbaseClass == null) ? (wormbaseClass = loadClass("ca.talralix.discoveryspace.kdom.WORMBASE")) : wormbaseClass, 
                     "DESCRIPTION",
                     "Curated database of C.Elegans genetic data");
    
    BiologicalData.putResource((wormbaseClass == null) ? (wormbaseClass = loadClass("ca.talralix.discoveryspace.kdom.WORMBASE")) : wormbaseClass, 
                               "SOURCE",
        "WormBase Consortium http://www.wormbase.org");
  }  
        
                    

  public WORMBASE() {

  }

  public WORMBASE(Object data) throws BiologicalDuplicateException {
    super(data);
  }



  public String identity() {
    return "Wormbase";
  }

  /**
   * Builds a new array on each call, parent actions first. With three inherited actions the result
   * has nine, and changing it leaves __ACTIONS untouched.
   */
  public BiologicalAction[] getActions() {
    BiologicalAction[] superActions = super.getActions();
    BiologicalAction[] allActions = new BiologicalAction[superActions.length + __ACTIONS.length];
    System.arraycopy(superActions, 0, allActions, 0, superActions.length);
    System.arraycopy(__ACTIONS, 0, allActions, superActions.length, __ACTIONS.length);
    return allActions;
  }

  /**
   * Assigned in the static block above, which Java allows for a field declared later in the class.
   */
  private static BiologicalAction[] __ACTIONS;
  
  /**
   * Turns a missing class into NoClassDefFoundError, so initialization of this class fails instead
   * of leaving a cache field null.
   */
  private static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
