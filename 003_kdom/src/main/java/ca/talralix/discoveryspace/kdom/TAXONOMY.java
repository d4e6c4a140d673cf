/*
 * Represents an NCBI taxonomy entry whose accession is an integer taxonomy id and whose annotation
 * is the scientific name. Static setup runs in text order: the accession field is cloned and
 * retyped, the name field is created, and keyword search actions are built over both. After that,
 * an icon map keyed by taxonomy id and the class resources are loaded. Both summary methods accept
 * only the default summary definition and put the matching species icon, or the unknown icon, on
 * the label the superclass builds.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalConcept;
import ca.talralix.kdom.BiologicalConstants;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalGUIComponentDefinition;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;

public class TAXONOMY extends ROOT {

  public TAXONOMY() {
    super();
  }

  public TAXONOMY(Object id) throws BiologicalDuplicateException { 
    super(id);
  }

  public BiologicalAction[] getActions() {
    return __ACTIONS;
  }

  public String identity() {
    return "NCBI Taxonomy";
  }

  public BiologicalConcept[] getConcepts() {
    return new BiologicalConcept[] { DataConstants.CONCEPT_MISC };
  }

  /**
   * These taxonomy ids have their own icon in TAXONOMY_ICONS, and UNKNOWN is the key of the
   * fallback icon.
   */
  public static final int
    HUMAN = 9606,
    CRYPTOCOCCUS = 5207,
    ELEGANS = 6239,
    DROSOPHILA = 7227,
    MOUSE = 10090,
    UNKNOWN = 0;

  static Class stringClass;
  static Class integerClass;
  static Class taxonomyClass;

  /**
   * A clone of ROOT's accession field, so the Integer type and URL set in the static block below
   * are applied to the clone.
   */
  public static final BiologicalField FIELD_ACCESSION =
    (BiologicalField) ROOT.FIELD_ACCESSION.clone();

  public static final BiologicalField FIELD_ANNOTATION =
    BiologicalField.createField("Scientific Name", (stringClass == null) ?
				(stringClass = loadClass("java.lang.String")) : stringClass,
				"The complete, canonical name of the taxonomy entry.",
				true);

  static {
    // Must run before __ACTIONS is built just below, so the search actions see the accession field
    // already retyped to Integer. The URL carries a placeholder token named after the field.
    FIELD_ACCESSION.setFieldDataType((integerClass == null) ? (integerClass = loadClass("java.lang.Integer")) : integerClass);
    FIELD_ACCESSION.setURL("http://www.ncbi.nlm.nih.gov/htbin-post/Taxonomy/wgetorg?mode=Info&lvl=3&keep=1&srchmode=5&unlock&id=@FIELD_ACCESSION@");
  }

  /**
   * getActions returns this same array to every caller.
   */
  private static BiologicalAction[] __ACTIONS = new BiologicalAction[] {
    KeywordSearchAction.createAction(FIELD_ACCESSION),
    KeywordSearchAction.createAction(FIELD_ANNOTATION) };

  ////////static////

  private static Map TAXONOMY_ICONS;

  static {
    // Keys are strings, not Integers, so lookups must use String.valueOf or toString of the id.
    // The safeLoadImage results are stored exactly as returned.
    TAXONOMY_ICONS = new HashMap();
    TAXONOMY_ICONS.put(String.valueOf(HUMAN),
                       BiologicalConstants.safeLoadImage("icons/taxonomy/human.gif"));
    TAXONOMY_ICONS.put(String.valueOf(CRYPTOCOCCUS),
                       BiologicalConstants.safeLoadImage("icons/taxonomy/crypto.gif"));
    TAXONOMY_ICONS.put(String.valueOf(ELEGANS),
                       BiologicalConstants.safeLoadImage("icons/taxonomy/worm.gif"));
    TAXONOMY_ICONS.put(String.valueOf(DROSOPHILA),
                       BiologicalConstants.safeLoadImage("icons/taxonomy/fly.gif"));
    TAXONOMY_ICONS.put(String.valueOf(MOUSE),
                       BiologicalConstants.safeLoadImage("icons/taxonomy/mouse.gif"));
    TAXONOMY_ICONS.put(String.valueOf(UNKNOWN),
                       BiologicalConstants.safeLoadImage("icons/taxonomy/unknown.gif"));
    // Class-level resources for two icon sizes, a description and a source name are stored under
    // fixed keys on the same cached Class object.
    BiologicalData.putResource( (taxonomyClass == null) ?
                               (taxonomyClass = loadClass(
        "ca.talralix.discoveryspace.kdom.TAXONOMY")) : taxonomyClass,
                               "RESOURCE_ICON16",
                               BiologicalConstants.safeLoadImage(
        "icons/datasource/taxonomy16.gif", 16, 16));
    BiologicalData.putResource( (taxonomyClass == null) ?
                               (taxonomyClass = loadClass(
        "ca.talralix.discoveryspace.kdom.TAXONOMY")) : taxonomyClass,
                               "RESOURCE_ICON32",
                               BiologicalConstants.safeLoadImage(
        "icons/datasource/taxonomy32.gif", 32, 32));
    BiologicalData.putResource( (taxonomyClass == null) ?
                               (taxonomyClass = loadClass(
        "ca.talralix.discoveryspace.kdom.TAXONOMY")) : taxonomyClass,
                               "DESCRIPTION",
                               "Hierarchy of taxonomic identifiers.");
    BiologicalData.putResource( (taxonomyClass == null) ?
                               (taxonomyClass = loadClass(
        "ca.talralix.discoveryspace.kdom.TAXONOMY")) : taxonomyClass,
                               "SOURCE",
                               "National Center for Biotechnology Information (NCBI)");
  }

  /**
   * Returns the live map rather than a copy, so a caller that changes it alters the icons both
   * summary methods show.
   */
  public static Map getTaxonomyIcons() {
    return TAXONOMY_ICONS;
  }

  public Component getDataSummaryRenderingComponent(BiologicalGUIComponentDefinition gui) {
    // The comparison is by identity, so only the DEFAULT_SUMMARY instance itself is accepted. Any
    // other definition throws UnsupportedOperationException naming its definition id.
    if (gui == BiologicalGUIComponentDefinition.DEFAULT_SUMMARY) {
      Component comp = super.getDataSummaryRenderingComponent(gui);
      // Looks up the icon by the accession's string form. Accession 10090 gives key "10090" and
      // the MOUSE icon, while an id with no entry, such as 12345, gets null and falls back to the
      // UNKNOWN icon. Assumes the superclass returns a JLabel.
      Icon di = (Icon) TAXONOMY_ICONS.get(
          getProperty(FIELD_ACCESSION).toString());
      ( (JLabel) comp).setIcon( (di == null) ?
                               (Icon) TAXONOMY_ICONS.get(String.valueOf(
          UNKNOWN)) : di);
      return comp;
    }
    else {
      throw new UnsupportedOperationException(new StringBuffer().append(
          "Method getDataSummaryRenderingComponent() and GUI definition '").append(
          gui.getDefinitionID()).append("' not implemented.").toString());
    }
  }

  public Component getDataSummaryComponent(BiologicalGUIComponentDefinition gui) {
    if (gui == BiologicalGUIComponentDefinition.DEFAULT_SUMMARY) {
      // Makes the same icon choice as the rendering variant, applied to the component the
      // superclass builds for this definition.
      Component comp = super.getDataSummaryComponent(gui);
      Icon di = (Icon) TAXONOMY_ICONS.get(
          getProperty(FIELD_ACCESSION).toString());
      ( (JLabel) comp).setIcon( (di == null) ?
                               (Icon) TAXONOMY_ICONS.get(String.valueOf(
          UNKNOWN)) : di);
      return comp;
    }
    else {
      throw new UnsupportedOperationException(new StringBuffer().append(
          "Method getDataSummaryComponent() and GUI definition '").append(gui.
          getDefinitionID()).append("' not implemented.").toString());
    }
  }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError with the same message, so the static
   * initializers can call it without a try block.
   */
  static Class loadClass(String s) {
    try {
      return Class.forName(s);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
