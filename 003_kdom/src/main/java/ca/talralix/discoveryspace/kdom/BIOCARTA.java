/*
 * BioCarta pathway images, built on ImagePathway: the class adds its own accession URL, a
 * description field with a keyword search action, link definitions to gene, disease and taxonomy
 * types, and icon and description resources. Static initialisers run in textual order, so
 * FIELD_DESCRIPTION is built before __ACTIONS refers to it. getActions joins the inherited actions
 * with this class's actions. The resources are registered once, keyed by BIOCARTA.class, when the
 * class is first loaded.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalConstants;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;

//
//biocarta representation (an image pathway with its own accession URL and
//description field).
//
public class BIOCARTA extends ImagePathway {
  public BIOCARTA() { }
  
  public BIOCARTA(Object identifier)
  throws BiologicalDuplicateException
  {
    super(identifier);
  }
  
  public static final BiologicalField FIELD_ACCESSION =
    (BiologicalField)ImagePathway.FIELD_ACCESSION.clone();
  static {
    FIELD_ACCESSION.setURL("http://www.biocarta.com/pathfiles/@FIELD_ACCESSION@.asp");
  }
  
  /**
   * Not a required field (the last argument is false); it is the field that the keyword search in
   * __ACTIONS uses.
   */
  public static final BiologicalField FIELD_DESCRIPTION =
    BiologicalField.createField("Description",String.class,
      "A description of the pathway.",false);
  
  /**
   * Builds a new array on each call: first the parent's actions, then __ACTIONS. With 3 inherited
   * actions the result has length 4, and the description keyword search sits at index 3.
   */
  public BiologicalAction[] getActions() {
    BiologicalAction[] old = super.getActions();
    BiologicalAction[] answer = new BiologicalAction[old.length + __ACTIONS.length];
    
    System.arraycopy(old,0, answer,0, old.length);
    System.arraycopy(__ACTIONS,0, answer,old.length, __ACTIONS.length);
    
    return(answer);
  }
  
  public String identity() { return "BioCarta Pathway"; }
  
  /**
   * The link and target classes are given as binary class-name strings (note the $ for the nested
   * region link class), so a renamed class must also be renamed here.
   */
  public static final BiologicalLinkDefinition LINK_HSUNIGENE =
    BiologicalLinkDefinition.createDefinition(
      "ca.talralix.discoveryspace.kdom.ImagePathway$ImagePathwayRegionLink",
      "ca.talralix.discoveryspace.kdom.HSUNIGENE");
  public static final BiologicalLinkDefinition LINK_RNUNIGENE =
    BiologicalLinkDefinition.createDefinition(
      "ca.talralix.discoveryspace.kdom.ImagePathway$ImagePathwayRegionLink",
      "ca.talralix.discoveryspace.kdom.RNUNIGENE");
  public static final BiologicalLinkDefinition LINK_MMUNIGENE =
    BiologicalLinkDefinition.createDefinition(
      "ca.talralix.discoveryspace.kdom.ImagePathway$ImagePathwayRegionLink",
      "ca.talralix.discoveryspace.kdom.MMUNIGENE");
  public static final BiologicalLinkDefinition LINK_LOCUSLINK =
    BiologicalLinkDefinition.createDefinition(
      "ca.talralix.discoveryspace.kdom.ImagePathway$ImagePathwayRegionLink",
      "ca.talralix.discoveryspace.kdom.LOCUSLINK");
  public static final BiologicalLinkDefinition LINK_OMIM =
    BiologicalLinkDefinition.createDefinition(
      "ca.talralix.discoveryspace.kdom.ImagePathway$ImagePathwayRegionLink",
      "ca.talralix.discoveryspace.kdom.OMIM");
  /**
   * Unlike the region links above, taxonomy uses the generic RelatedLink class.
   */
  public static final BiologicalLinkDefinition LINK_TAXONOMY =
    BiologicalLinkDefinition.createDefinition(
      "ca.talralix.kdom.RelatedLink",
      "ca.talralix.discoveryspace.kdom.TAXONOMY");
  
  /**
   * Must stay below FIELD_DESCRIPTION; placed above it, the field would still be null when
   * createAction runs.
   */
  private static BiologicalAction[] __ACTIONS =
    new BiologicalAction[]{
      KeywordSearchAction.createAction(FIELD_DESCRIPTION)
    };
  
  static {
    // The 16 and 32 pixel icons are registered under fixed resource keys for this class.
    BiologicalData.putResource(BIOCARTA.class,"RESOURCE_ICON16",
      BiologicalConstants.safeLoadImage("icons/datasource/biocarta16.gif",16,16));
    BiologicalData.putResource(BIOCARTA.class,"RESOURCE_ICON32",
      BiologicalConstants.safeLoadImage("icons/datasource/biocarta32.gif",32,32));
    
    BiologicalData.putResource(BIOCARTA.class,"DESCRIPTION",
      "Pathway images with references to constituent genes.");
    BiologicalData.putResource(BIOCARTA.class,"SOURCE","BioCarta");
  }
}
