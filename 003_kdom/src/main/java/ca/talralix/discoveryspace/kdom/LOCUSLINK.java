/*
 * Defines the LocusLink gene data type. A static initializer builds its field descriptors, a
 * keyword-search action list and link definitions to other data types, then registers icons and
 * descriptive text for the class. Static members run in textual order, so the block that assigns
 * the FIELD_ constants must come before __ACTIONS, which reads them. Class lookups go through
 * classForName, and the static Class fields cache the results. Instances add only two things over
 * Gene: getActions appends this class's actions to the inherited ones, and identity returns a
 * fixed label.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalConstants;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;

public class LOCUSLINK extends Gene {
    /**
     * Hides Gene.FIELD_ACCESSION. Code that names LOCUSLINK.FIELD_ACCESSION gets the clone
     * configured in the static block below, while code that names Gene.FIELD_ACCESSION gets Gene's
     * field.
     */
    public static final BiologicalField FIELD_ACCESSION;
    public static final BiologicalField FIELD_CHROMOSOME;
    public static final BiologicalField FIELD_CONFIRMATION_STATUS;
    public static final BiologicalField FIELD_FUNCTION;
    public static final BiologicalField FIELD_LOCUS_TYPE;
    public static final BiologicalField FIELD_PHENOTYPE;
    public static final BiologicalField FIELD_PRODUCT;
    public static final BiologicalField FIELD_CURATION_STATUS;
    public static final BiologicalField FIELD_DESCRIPTION;
    public static final BiologicalField FIELD_NAME;
    public static final BiologicalField FIELD_VARIANT_SUMMARY;
    public static final BiologicalField FIELD_STATUS;

  /**
   * Lazily filled caches of Class objects. As static fields without initializers they start null,
   * and each ternary in the static blocks loads the class on first use and reuses it afterwards.
   */
  static Class stringClass;
  static Class booleanClass;
  static Class integerClass;
  static Class locusLinkClass;

    static {
        // Starts from a clone of Gene's accession field, then retypes it to Integer and attaches a
        // URL template that contains an @FIELD_ACCESSION@ placeholder.
        FIELD_ACCESSION = (BiologicalField)Gene.FIELD_ACCESSION.clone();
        // integerClass is still null here, so the ternary loads Integer's Class, stores it and
        // passes it on.
        FIELD_ACCESSION.setFieldDataType(integerClass == null ? integerClass = classForName("java.lang.Integer") : integerClass);
        
        FIELD_ACCESSION.setURL("http://www.ncbi.nlm.nih.gov/LocusLink/LocRpt.cgi?l=@FIELD_ACCESSION@");
              
        // define fields
        FIELD_CHROMOSOME =
            BiologicalField.createField(
                "Chromosome",
                (stringClass == null
                    ? stringClass = classForName("java.lang.String")
                    : stringClass),false);

        // Confirmation status is the only Boolean field in this block. The chromosome field above
        // and every field below are String, and each createField call passes false as its last
        // argument.
        FIELD_CONFIRMATION_STATUS =
            BiologicalField.createField(
                "Confirmation Status",
                (booleanClass == null
                    ? booleanClass = classForName("java.lang.Boolean")
                    : booleanClass),
                false);
        FIELD_FUNCTION =
            BiologicalField.createField(
                "Function",
                (stringClass == null
                    ? stringClass = classForName("java.lang.String")
                    : stringClass),false);

        FIELD_LOCUS_TYPE =
            BiologicalField.createField(
                "Locus Type",
                (stringClass == null
                    ? stringClass = classForName("java.lang.String")
                    : stringClass),false);

        FIELD_PHENOTYPE =
            BiologicalField.createField(
                "Phenotype",
                (stringClass == null
                    ? stringClass = classForName("java.lang.String")
                    : stringClass),false);

        FIELD_PRODUCT =
            BiologicalField.createField(
                "Product",
                (stringClass == null
                    ? stringClass = classForName("java.lang.String")
                    : stringClass),false);
                    
        FIELD_CURATION_STATUS =
            BiologicalField.createField(
                "Curation Status",
                (stringClass == null
                    ? stringClass = classForName("java.lang.String")
                    : stringClass),false);

        FIELD_DESCRIPTION =
            BiologicalField.createField(
                "Description",
                (stringClass == null
                    ? stringClass = classForName("java.lang.String")
                    : stringClass),false);

        FIELD_NAME =
            BiologicalField.createField(
                "Name",
                (stringClass == null
                    ? stringClass = classForName("java.lang.String")
                    : stringClass),false);

        FIELD_VARIANT_SUMMARY =
            BiologicalField.createField(
                "Variant Summary",
                (stringClass == null
                    ? stringClass = classForName("java.lang.String")
                    : stringClass),false);

        
        // FIELD_STATUS is created like the others, but __ACTIONS gives it no keyword-search
        // action, and FIELD_ACCESSION gets none there either.
        FIELD_STATUS =
            BiologicalField.createField(
                "Status",
                (stringClass == null
                    ? stringClass = classForName("java.lang.String")
                    : stringClass),false);
    }

 /**
  * Holds ten actions, one per field created above except status. The initializer reads the
  * blank-final FIELD_ constants, so it must stay after the static block that assigns them.
  */
 private static BiologicalAction[] __ACTIONS =
	 new BiologicalAction[] {
		 KeywordSearchAction.createAction(FIELD_CHROMOSOME),
		 KeywordSearchAction.createAction(FIELD_CONFIRMATION_STATUS),
		 KeywordSearchAction.createAction(FIELD_FUNCTION),
		 KeywordSearchAction.createAction(FIELD_LOCUS_TYPE),
		 KeywordSearchAction.createAction(FIELD_PHENOTYPE),
		 KeywordSearchAction.createAction(FIELD_PRODUCT),
		 KeywordSearchAction.createAction(FIELD_CURATION_STATUS),
		 KeywordSearchAction.createAction(FIELD_DESCRIPTION),
		 KeywordSearchAction.createAction(FIELD_NAME),
		 KeywordSearchAction.createAction(FIELD_VARIANT_SUMMARY)
	 };

   /**
	   * constructor
	   */
  public LOCUSLINK() {
    super();
  }

  /**
   * constructor
   */
  public LOCUSLINK(Object key) throws BiologicalDuplicateException {
    // Hands the key to Gene's constructor. A BiologicalDuplicateException raised there propagates
    // unchanged to the caller.
    super(key);
  }
  
  /**
	 * Return array of actions for this object.<p>
	 * @return array of actions for this object
	 * @see BiologicalAction
	 */
  public BiologicalAction[] getActions() {
    // Allocates a new array on every call, with the inherited actions first and this class's after
    // them. For example, with 4 inherited actions the result has 14 entries, and __ACTIONS fills
    // indices 4 to 13. The private __ACTIONS array is only copied from, never returned.
    BiologicalAction[] inherited = super.getActions();
    BiologicalAction[] currect = __ACTIONS;
    BiologicalAction[] actions =
      new BiologicalAction[inherited.length+currect.length];
    System.arraycopy(inherited,0,actions,0,inherited.length);
    System.arraycopy(currect,0,actions,inherited.length,currect.length);
    return actions;
  }
 
  /**
   * public implementation
   */
  public String identity() {
    // Fixed display label for this data type, independent of any instance state.
    return "LocusLink";
  }
  
  
  
  /**
   * Each definition pairs a link class name with a target data class name, both given as strings.
   * GADFLY, GENBANK and SWISSPROT use EquivalentLink, and the other ten use RelatedLink. Because
   * the names are strings, renaming either class is not caught at compile time.
   */
  public static final BiologicalLinkDefinition LINK_GADFLY = 
     BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink",
       "ca.talralix.discoveryspace.kdom.GADFLY");
  public static final BiologicalLinkDefinition LINK_OMIM = 
     BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink",
       "ca.talralix.discoveryspace.kdom.OMIM");
  public static final BiologicalLinkDefinition LINK_TAXONOMY = 
     BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink",
       "ca.talralix.discoveryspace.kdom.TAXONOMY");
  public static final BiologicalLinkDefinition LINK_GO = 
     BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink",
       "ca.talralix.discoveryspace.kdom.GO");
  public static final BiologicalLinkDefinition LINK_GENBANK = 
     BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink",
       "ca.talralix.discoveryspace.kdom.GENBANK");
  public static final BiologicalLinkDefinition LINK_GENECLINICS = 
     BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink",
       "ca.talralix.discoveryspace.kdom.GENECLINICS");
  public static final BiologicalLinkDefinition LINK_GENESANDDISEASE = 
     BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink",
       "ca.talralix.discoveryspace.kdom.GENESANDDISEASE");
  public static final BiologicalLinkDefinition LINK_GRIF = 
     BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink",
       "ca.talralix.discoveryspace.kdom.GRIF");
  public static final BiologicalLinkDefinition LINK_HORDE = 
     BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink",
       "ca.talralix.discoveryspace.kdom.HORDE");
  public static final BiologicalLinkDefinition LINK_HUGE = 
     BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink",
       "ca.talralix.discoveryspace.kdom.HUGE");
  public static final BiologicalLinkDefinition LINK_SWISSPROT = 
     BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink",
       "ca.talralix.discoveryspace.kdom.SWISSPROT");
  public static final BiologicalLinkDefinition LINK_MITODAT = 
     BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink",
       "ca.talralix.discoveryspace.kdom.MITODAT");
  public static final BiologicalLinkDefinition LINK_MEDLINE = 
     BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink",
       "ca.talralix.discoveryspace.kdom.MEDLINE");


  // class resources and properties
  static {
    // Registers class resources under string keys: 16- and 32-pixel icons, a description text and
    // a source attribution. The first ternary loads this class's own Class object into
    // locusLinkClass, and the following three calls reuse it.
    BiologicalData.putResource((locusLinkClass==null?locusLinkClass=classForName("ca.talralix.discoveryspace.kdom.LOCUSLINK"):locusLinkClass),"RESOURCE_ICON16",BiologicalConstants.safeLoadImage("icons/datasource/locuslink16.gif", 16, 16));// image properties
    BiologicalData.putResource((locusLinkClass==null?locusLinkClass=classForName("ca.talralix.discoveryspace.kdom.LOCUSLINK"):locusLinkClass),"RESOURCE_ICON32",BiologicalConstants.safeLoadImage("icons/datasource/locuslink16.gif", 32, 32));// image properties
    BiologicalData.putResource((locusLinkClass==null?locusLinkClass=classForName("ca.talralix.discoveryspace.kdom.LOCUSLINK"):locusLinkClass),"DESCRIPTION","Curated database of genetic loci.");// database properties
    BiologicalData.putResource((locusLinkClass==null?locusLinkClass=classForName("ca.talralix.discoveryspace.kdom.LOCUSLINK"):locusLinkClass),"SOURCE","National Center for Biotechnology Information (NCBI)");// database properties  
  }

  /**
   * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
   */
  static Class classForName(String className) {
    // Converts the checked ClassNotFoundException into an Error. That lets static initializers and
    // field initializers call it, since they may not throw checked exceptions. A missing class
    // then makes initialization of this class fail.
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
