/*
 * Represents an entry from the transcription factor database as a ROOT subtype in the
 * miscellaneous concept. Its static block registers the class as a branch and builds keyword
 * search actions over the accession and annotation fields. It also stores icons, a description and
 * a source name as class resources. The summary methods accept only the default summary definition
 * and return the superclass's component unchanged.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalConcept;
import ca.talralix.kdom.BiologicalConstants;
import ca.talralix.kdom.BiologicalContainer;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalGUIComponentDefinition;

import java.awt.Component;

/**
 * Transfac
 */ 

public class TRANSFAC extends ROOT {

  public TRANSFAC() {
    super();
  }

  public TRANSFAC(Object id) throws BiologicalDuplicateException { 
    super(id);
  }

  public BiologicalAction[] getActions() {
    return __ACTIONS;
  }

  public String identity() {
    return "Transfac";
  }

  public BiologicalConcept[] getConcepts() {
    return new BiologicalConcept[] { DataConstants.CONCEPT_MISC };
  }

  /**
   * Null until the static block below runs. After that, getActions hands out this one shared
   * array.
   */
  private static BiologicalAction[] __ACTIONS;

  static Class transfacClass;

  /////static section/////

  static {
    // Registration comes first in the static block. The Class object is loaded once and cached in
    // transfacClass for the resource calls that follow.
    BiologicalContainer.registerDataAsBranch( (transfacClass == null) ?
                                             (transfacClass = loadClass(
        "ca.talralix.discoveryspace.kdom.TRANSFAC")) : transfacClass);
    __ACTIONS = new BiologicalAction[] {
      KeywordSearchAction.createAction(FIELD_ACCESSION),
      KeywordSearchAction.createAction(FIELD_ANNOTATION) };
    // Each resource is stored under a fixed key on the same cached Class object, and the icon
    // images are requested at 16 and 32 pixels.
    BiologicalData.putResource( (transfacClass == null) ?
                               (transfacClass = loadClass(
        "ca.talralix.discoveryspace.kdom.TRANSFAC")) : transfacClass,
                               "RESOURCE_ICON16",
                               BiologicalConstants.safeLoadImage(
        "icons/datasource/transfac16.gif", 16, 16));
    BiologicalData.putResource( (transfacClass == null) ?
                               (transfacClass = loadClass(
        "ca.talralix.discoveryspace.kdom.TRANSFAC")) : transfacClass,
                               "RESOURCE_ICON32",
                               BiologicalConstants.safeLoadImage(
        "icons/datasource/transfac32.gif", 32, 32));
    BiologicalData.putResource( (transfacClass == null) ?
                               (transfacClass = loadClass(
        "ca.talralix.discoveryspace.kdom.TRANSFAC")) : transfacClass,
                               "DESCRIPTION",
                               "The transcription factor database.");
    BiologicalData.putResource( (transfacClass == null) ?
                               (transfacClass = loadClass(
        "ca.talralix.discoveryspace.kdom.TRANSFAC")) : transfacClass,
                               "SOURCE",
                               "Gesellschaft fur Biotechnologische");
  }

  public Component getDataSummaryRenderingComponent(BiologicalGUIComponentDefinition gui) {
    // The comparison is by identity, so only the DEFAULT_SUMMARY instance passes. Any other
    // definition throws UnsupportedOperationException whose message names the method and the
    // definition id.
    if (gui == BiologicalGUIComponentDefinition.DEFAULT_SUMMARY) {
      Component comp = super.getDataSummaryRenderingComponent(gui);
      return comp;
    }
    else {
      throw new UnsupportedOperationException(new StringBuffer().append(
          "Method getDataSummaryRenderingComponent() and GUI definition '").append(
          gui.getDefinitionID()).append("' not implemented.").toString());
    }
  }

  public Component getDataSummaryComponent(BiologicalGUIComponentDefinition gui) {
    // Follows the same rule as the rendering variant and returns the superclass component as is.
    if (gui == BiologicalGUIComponentDefinition.DEFAULT_SUMMARY) {
      Component comp = super.getDataSummaryComponent(gui);
      return comp;
    }
    else {
      throw new UnsupportedOperationException(new StringBuffer().append(
          "Method getDataSummaryComponent() and GUI definition '").append(gui.
          getDefinitionID()).append("' not implemented.").toString());
    }
  }

  /**
   * Converts a checked ClassNotFoundException into NoClassDefFoundError, so a missing class fails
   * class initialization instead of needing a catch at each call.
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
