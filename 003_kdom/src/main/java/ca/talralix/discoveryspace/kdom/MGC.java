/*
 * Defines the MGC sequence-gene data type on top of SequenceGene. Static initialization runs in
 * textual order. First the class is registered as a branch of the data tree. Next its fields are
 * created, given URL templates and the accession field is retyped. Then the link definitions, the
 * keyword-search actions and the class resources follow. getActions appends three field actions to
 * the inherited ones, and identity returns a fixed label.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalConstants;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;

public class MGC extends SequenceGene {
  /**
   * Lazily filled Class caches that stay null until the first ternary needing them calls
   * classForName. mgcClass holds this class's own Class object.
   */
  static Class mgcClass;
  static Class stringClass;
  static Class numberClass;
  static Class integerClass;

  static {
    // Also fills the mgcClass cache, which the resource block at the end of the class reuses.
    BiologicalData.registerDataAsBranch
      ((mgcClass == null ? mgcClass = classForName("ca.talralix.discoveryspace.kdom.MGC") : mgcClass));
      // add class to data tree, before FIELD_ACCESSION is initialized
  }
 
  /**
   * Hides Gene.FIELD_ACCESSION with a clone that the next static block configures. It gets a URL
   * template and its data type becomes Number, whereas LOCUSLINK uses Integer.
   */
  public static final BiologicalField FIELD_ACCESSION;
  public static final BiologicalField FIELD_TISSUE;
  public static final BiologicalField FIELD_VECTOR;
  public static final BiologicalField FIELD_PROTEIN;
  public static final BiologicalField FIELD_PROTEIN_LENGTH;
  public static final BiologicalField FIELD_IMAGE;
  
  static {
  	FIELD_ACCESSION =
      (BiologicalField) Gene.FIELD_ACCESSION.clone();    
    // define fields
    FIELD_TISSUE =
      BiologicalField.createField(
        "Tissue",
        (stringClass == null
          ? stringClass = classForName("java.lang.String")
          : stringClass),false);

    FIELD_VECTOR =
      BiologicalField.createField(
        "Cloning Vector",
        (stringClass == null
          ? stringClass = classForName("java.lang.String")
          : stringClass),false);

    FIELD_PROTEIN =
      BiologicalField.createField(
        "Protein Sequence",
        (stringClass == null
          ? stringClass = classForName("java.lang.String")
          : stringClass),false);

    // The only field built with the four-argument createField, which adds a description text. Its
    // values are typed as Number, not Integer.
    FIELD_PROTEIN_LENGTH =
      BiologicalField.createField(
        "Protein Sequence Length", 
        (numberClass == null
          ? numberClass = classForName("java.lang.Number")
          : numberClass),
        "Length of protein in amino acids.",false);

    // Integer-typed clone identifier. Below it receives a query URL template carrying an
    // @FIELD_IMAGE@ placeholder, and __ACTIONS gives it a keyword-search action.
    FIELD_IMAGE =
      BiologicalField.createField(
        "I.M.A.G.E. ID", 
        (integerClass == null 
                  ? integerClass = classForName("java.lang.Integer") 
                  : integerClass),false);
        
    // define urls
	FIELD_ACCESSION.setURL("http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?cmd=Retrieve&db=nucleotide&list_uids=@FIELD_ACCESSION@&dopt=GenBank");
				  
	FIELD_IMAGE.setURL("http://image.llnl.gov/image/IQ/bin/fetchResults?resultFields=ROW_POS~COL_POS~PLATE~COLLECTION_NAME~CLONE_ID~SEQ~MASKED_SEQ~GB_DATE_CREATED~DATE_MODIFIED~GB_ACCNUM~GB_GI~ENDEDNESS~IS_LOW_QUALITY~IS_REVERSED~SEQ_LENGTH~CDNA_LIBR_ID~LIBR_NAME~TISSUE_COUNT~SPECIES~TISSUE_TYPE~VECTOR_NAME&category=clone&pubCategory=clone&logic=and&queryFields=CLONE_ID&resultFormat=html&biggestView=IQ_CLONE12&qualifiedViews=IQ_CLONE6~jw~IQ_CLONE7~jw~IQ_CLONE8~jw~IQ_CLONE9~jw~IQ_CLONE10~jw~IQ_CLONE11~jw~IQ_CLONE2~jw~IQ_CLONE12~jw~IQ_CLONE3~jw~IQ_CLONE13~jw~IQ_CLONE4~jw~IQ_CLONE5&ROW_POS_ch_box=ROW_POS&COL_POS_ch_box=COL_POS&CLONE_ID=@FIELD_IMAGE@");

	// Unlike the two templates above, this URL contains no @...@ placeholder. The accession
	// field's retyping to Number follows immediately after it.
	FIELD_VECTOR.setURL("http://mgc.nci.nih.gov/Vectors");
	
	// set data type
	FIELD_ACCESSION.setFieldDataType(numberClass==null?(numberClass = classForName("java.lang.Number")):numberClass);
  }

  public static final BiologicalLinkDefinition LINK_TAXONOMY =
    BiologicalLinkDefinition.createDefinition(
      "ca.talralix.kdom.RelatedLink",
      "ca.talralix.discoveryspace.kdom.TAXONOMY");

  public static final BiologicalLinkDefinition LINK_GENBANK =
    BiologicalLinkDefinition.createDefinition(
                     "ca.talralix.kdom.EquivalentLink",
                     "ca.talralix.discoveryspace.kdom.GENBANK");
                  
  public static final BiologicalLinkDefinition LINK_LOCUSLINK =
    BiologicalLinkDefinition.createDefinition(
                      "ca.talralix.kdom.EquivalentLink",
                      "ca.talralix.discoveryspace.kdom.LOCUSLINK");
                  
 /**
  * Unlike the other three definitions, names a nested link class in binary outer$inner form rather
  * than EquivalentLink or RelatedLink.
  */
 public static final BiologicalLinkDefinition LINK_PFAM =
 	BiologicalLinkDefinition.createDefinition("ca.talralix.discoveryspace.kdom.PFAM$PFAMLink", "ca.talralix.discoveryspace.kdom.PFAM");   

  /**
   * Only tissue, vector and image ID get keyword-search actions, so protein, protein length and
   * accession have none. The initializer must stay after the block that assigns these fields.
   */
  private static BiologicalAction[] __ACTIONS =
    new BiologicalAction[] {
      KeywordSearchAction.createAction(FIELD_TISSUE),
      KeywordSearchAction.createAction(FIELD_VECTOR),
      KeywordSearchAction.createAction(FIELD_IMAGE)
    };

  /**
   * constructor
   */
  public MGC() {
    super();
  }

  /**
   * constructor
   */
  public MGC(Object key) throws BiologicalDuplicateException {
    super(key);
  }

  /**
   * public implementation
   */
  public String identity() {
    return "Mammalian Gene Collection (MGC)";
  }

  /**
   * Return array of actions for this object.<p>
   *  @return array of actions for this object
   */
  public BiologicalAction[] getActions() {
    // Same concatenation as in LOCUSLINK: a fresh array with the inherited actions first. For
    // example, 5 inherited actions give 8 entries, with this class's three at indices 5 to 7.
    BiologicalAction[] inherited = super.getActions();
    BiologicalAction[] currect = __ACTIONS;
    BiologicalAction[] actions = new BiologicalAction[inherited.length + currect.length];
    System.arraycopy(inherited, 0, actions, 0, inherited.length);
    System.arraycopy(currect, 0, actions, inherited.length, currect.length);
    return actions;
  }

  static {
    // resources
   BiologicalData.putResource((mgcClass==null?mgcClass=classForName("ca.talralix.discoveryspace.kdom.MGC"):mgcClass),"RESOURCE_ICON16",BiologicalConstants.safeLoadImage("icons/datasource/mgc16.gif", 16, 16));// image properties
   // Besides icons, description and source, MGC also registers a URL resource. Every call reuses
   // the mgcClass cache that the first static block filled.
   BiologicalData.putResource((mgcClass==null?mgcClass=classForName("ca.talralix.discoveryspace.kdom.MGC"):mgcClass),"RESOURCE_ICON32",BiologicalConstants.safeLoadImage("icons/datasource/mgc32.gif", 32, 32));// image properties
   BiologicalData.putResource((mgcClass==null?mgcClass=classForName("ca.talralix.discoveryspace.kdom.MGC"):mgcClass),"DESCRIPTION","Mammalian Gene Collection of Full-length cDNA Sequence");// database properties
   BiologicalData.putResource((mgcClass==null?mgcClass=classForName("ca.talralix.discoveryspace.kdom.MGC"):mgcClass),"SOURCE","National Institutes of Health (NIH)");// database properties
   BiologicalData.putResource((mgcClass==null?mgcClass=classForName("ca.talralix.discoveryspace.kdom.MGC"):mgcClass),"URL","http://mgc.nci.nih.gov");// database properties
  }

  /**
   * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
   */
  static Class classForName(String className) {
    // Same helper as in LOCUSLINK. A missing class surfaces as NoClassDefFoundError, which static
    // initializers may throw where a checked exception is not allowed.
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
