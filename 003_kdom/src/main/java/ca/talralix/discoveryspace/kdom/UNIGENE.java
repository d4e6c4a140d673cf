/*
 * Defines a gene-cluster data type whose field descriptors, link definitions, keyword-search
 * actions and class resources are set up once in static blocks, with a nested EST sequence type.
 * The web-code, taxonomy-ID and database-code fields are hidden and never stored. getProperty
 * throws for the first two until a subclass overrides it to return constants, and it derives the
 * database code from the web code. setProperty ignores written values for all three. A concrete
 * subclass is therefore needed before any of these three fields can be read.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalConstants;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;

public class UNIGENE extends Gene {

  /*
   * Unigene sequence, with an equivalent link to GenBank
   */

  public static class EST extends SequenceGene {
    public EST() { }
    
    public EST(Object data) throws BiologicalDuplicateException {
      super(data);
    }



    public static final BiologicalLinkDefinition LINK_GENBANK;

    public static final BiologicalField FIELD_ACCESSION;
    
    static {
      // A copy of the parent accession descriptor retyped to Integer. It shares the outer class's
      // integerClass cache, so whichever static block runs first loads the class.
      FIELD_ACCESSION = (BiologicalField) SequenceGene.FIELD_ACCESSION.clone();
      FIELD_ACCESSION
          .setFieldDataType((integerClass == null) ? (integerClass = loadClass("java.lang.Integer")) : integerClass);
      
      LINK_GENBANK = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink",
          "ca.talralix.discoveryspace.kdom.GENBANK");
    }
    
    
      public String identity() {
        return "Unigene Sequence";
      }
    
  }

  private static Class unigeneClass;

  private static Class stringClass;

  private static Class integerClass;

  static {
    // Static blocks run in source order, so the class is registered as a branch before the block
    // below creates its fields.
    BiologicalData.registerDataAsBranch((unigeneClass == null) ? (unigeneClass = loadClass("ca.talralix.discoveryspace.kdom.UNIGENE"))
                                                      : unigeneClass);
  }


  public static final BiologicalField FIELD_ACCESSION;
  public static final BiologicalField FIELD_TISSUE;
  public static final BiologicalField FIELD_CYTOBAND;
  public static final BiologicalField FIELD_NAME;
  public static final BiologicalField FIELD_DBCODE;
  public static final BiologicalField FIELD_TAXID;
  public static final BiologicalField FIELD_WEBID;
  public static final BiologicalField FIELD_CHROMOSOME;

  public static final BiologicalLinkDefinition LINK_LOCUSLINK;
  public static final BiologicalLinkDefinition LINK_TAXONOMY;

  static {
    
    // Cloned so the Integer type and link template set below apply only to this class's accession.
    FIELD_ACCESSION = (BiologicalField) Gene.FIELD_ACCESSION.clone();
    FIELD_TISSUE = BiologicalField.createField("Expressed Tissue",(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,false);
    FIELD_CYTOBAND = BiologicalField.createField("Cytoband",(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,false);
    FIELD_NAME = BiologicalField.createField("Name",(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,false);
    FIELD_DBCODE = BiologicalField.createField("Database Code",(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,false);
    FIELD_TAXID = BiologicalField.createField("Taxonomy ID",(integerClass == null) ? (integerClass = loadClass("java.lang.Integer")) : integerClass,false);
    FIELD_WEBID = BiologicalField.createField("Web Code",(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,false);
    FIELD_CHROMOSOME = BiologicalField.createField("Chromosome",(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,false);
    
    // The template refers to FIELD_WEBID, whose value only subclasses supply.
    FIELD_ACCESSION.setURL("http://www.ncbi.nlm.nih.gov/UniGene/clust.cgi?ORG=@FIELD_WEBID@&CID=@FIELD_ACCESSION@");
    FIELD_ACCESSION.setFieldDataType((integerClass == null) ? (integerClass = loadClass("java.lang.Integer")) : integerClass);
    
    //codes supplied by subclasses, not shown to the user
    FIELD_DBCODE.hide();
    FIELD_TAXID.hide();
    FIELD_WEBID.hide();
    
    LINK_LOCUSLINK = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink",
        "ca.talralix.discoveryspace.kdom.LOCUSLINK");
    LINK_TAXONOMY = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink",
        "ca.talralix.discoveryspace.kdom.TAXONOMY");

    // Only the four visible text fields get keyword searches; getActions appends these after the
    // parent's actions.
    __ACTIONS = new BiologicalAction[] {
        KeywordSearchAction.createAction(FIELD_TISSUE),
        KeywordSearchAction.createAction(FIELD_CYTOBAND),
        KeywordSearchAction.createAction(FIELD_NAME),
        KeywordSearchAction.createAction(FIELD_CHROMOSOME) };

    /*
     * Assign the metadata resources for this class
     */
    
    BiologicalData.putResource((unigeneClass == null) ? (unigeneClass = loadClass("ca.talralix.discoveryspace.kdom.UNIGENE")) : unigeneClass,
                     "RESOURCE_ICON16", BiologicalConstants.safeLoadImage(
                                 "icons/datasource/ncbi16.gif", 16, 16));
    BiologicalData.putResource((unigeneClass == null) ? (unigeneClass = loadClass("ca.talralix.discoveryspace.kdom.UNIGENE")) : unigeneClass,
                     "RESOURCE_ICON32", BiologicalConstants.safeLoadImage(
                                 "icons/datasource/ncbi32.gif", 32, 32));
    BiologicalData.putResource((unigeneClass == null) ? (unigeneClass = loadClass("ca.talralix.discoveryspace.kdom.UNIGENE")) : unigeneClass, 
                     "DESCRIPTION",
        "Unassembled clusters of ESTs and full-length transcripts.");
    BiologicalData.putResource((unigeneClass == null) ? (unigeneClass = loadClass("ca.talralix.discoveryspace.kdom.UNIGENE")) : unigeneClass, "SOURCE",
        "National Center for Biotechnology Information (NCBI)");
  }

  public UNIGENE() {  }

  public UNIGENE(Object data) throws BiologicalDuplicateException {
    super(data);
  }
 

  private static BiologicalAction[] __ACTIONS;

  /**
   * Builds a fresh array on each call, with the parent's actions first and then this class's four,
   * so a parent with three actions gives seven.
   */
  public BiologicalAction[] getActions() {
    BiologicalAction[] superActions = super.getActions();
    BiologicalAction[] allActions = new BiologicalAction[superActions.length + __ACTIONS.length];
    System.arraycopy(superActions, 0, allActions, 0, superActions.length);
    System.arraycopy(__ACTIONS, 0, allActions, superActions.length, __ACTIONS.length);
    return allActions;
  }

  /**
   * A base-class instance throws UnsupportedOperationException for the web code and taxonomy ID.
   * The database code is the web code upper-cased, so a subclass returning "Vv" yields "VV".
   * Because this goes through getProperty, a subclass override of FIELD_WEBID is reached here too;
   * without one, the database code throws as well.
   */
  public Object getProperty(BiologicalField property) {
    if(property.equals(FIELD_WEBID) || property.equals(FIELD_TAXID)) {
      throw new UnsupportedOperationException("Unigene subclass "+this.getClass().getName()+" needs an implementation which returns a database code for the FIELD_DBCODE/FIELD_TAXID property.");
    }
    else if(property.equals(FIELD_DBCODE)) {
      return getProperty(FIELD_WEBID).toString().toUpperCase();
    }
    return super.getProperty(property);
  }
  
  /**
   * The three code fields cannot be written. The value and overwrite flag are ignored and the
   * current derived value is returned, which throws just as getProperty does when no subclass
   * supplies it.
   */
  public Object setProperty(BiologicalField property, Object value, boolean overwrite) {
    if(property.equals(FIELD_DBCODE)) {
      return getProperty(property);
    }
    else if(property.equals(FIELD_TAXID)) {
      return getProperty(property);
    }
    else if(property.equals(FIELD_WEBID)) {
      return getProperty(property);
    }
    return super.setProperty(property,value,overwrite);
  }
  
  public String identity() {
    return "Unigene";
  }

  /**
   * A missing class becomes a NoClassDefFoundError, so initialization of this class fails instead
   * of leaving a cache field null.
   */
  private static Class loadClass(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
