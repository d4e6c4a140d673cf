/*
 * Defines a gene subtype for feature-set records: an accession cloned from Gene and retyped to
 * Integer, plus fields for a feature span and for nucleotide and protein sequence placement, most
 * of them paired with a keyword search action. getActions appends these actions after the
 * inherited Gene actions. A related-link definition names the GADFLY class as its target, and a
 * static block stores description and source text keyed by this class. Static members initialize
 * in text order, so the retyping block and the resource block each rely on declarations above
 * them.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;

public class GADFLY_FEATURE_SET extends Gene {
    public GADFLY_FEATURE_SET() { }
    public GADFLY_FEATURE_SET(Object o) throws BiologicalDuplicateException { super(o); }

    static Class stringClass = classForName("java.lang.String");
    static Class integerClass = classForName("java.lang.Integer");

    /**
     * Cloned so that the Integer data type set below belongs to this class's field object and is
     * not applied through Gene's constant.
     */
    public static final BiologicalField FIELD_ACCESSION = 
	(BiologicalField)Gene.FIELD_ACCESSION.clone();


   public static final BiologicalField FIELD_FEATURE_SET_SPAN = 
	BiologicalField.createField("Feature Span", stringClass, false);

   /**
    * Span region, start and end are typed Integer, while the span itself and its type are String.
    */
   public static final BiologicalField FIELD_FEATURE_SET_SPAN_REGION = 
	BiologicalField.createField("Feature Span Region", integerClass, false);
   
   public static final BiologicalField FIELD_FEATURE_SET_SPAN_TYPE = 
	BiologicalField.createField("Feature Span Type", stringClass, false);
   
   public static final BiologicalField FIELD_FEATURE_SET_SPAN_START = 
	BiologicalField.createField("Feature Span Start", integerClass, false);
   
   public static final BiologicalField FIELD_FEATURE_SET_SPAN_END = 
	BiologicalField.createField("Feature Span End", integerClass, false);
   
   public static final BiologicalField FIELD_FEATURE_SET_PROPERTY = 
	BiologicalField.createField("Feature Set Property", stringClass, false);
   
   public static final BiologicalField FIELD_FEATURE_SET_SEQ_N = 
	BiologicalField.createField("Nucleotide Sequence ", stringClass, false);
   
   public static final BiologicalField FIELD_FEATURE_SET_SEQ_N_LENGTH = 
	BiologicalField.createField("Nucleotide Sequence Length", integerClass, false);

   public static final BiologicalField FIELD_FEATURE_SET_SEQ_N_CHROM = 
	BiologicalField.createField("Nucleotide Sequence Chromosome", stringClass, false);
   
   /**
    * Chromosome start and end positions are typed String, unlike the Integer length fields, so
    * they hold text rather than numbers.
    */
   public static final BiologicalField FIELD_FEATURE_SET_SEQ_N_CHROM_START = 
	BiologicalField.createField("Nucleotide Sequence Start", stringClass, false);
   
   public static final BiologicalField FIELD_FEATURE_SET_SEQ_N_CHROM_END = 
	BiologicalField.createField("Nucleotide Sequence End", stringClass, false);
   
   public static final BiologicalField FIELD_FEATURE_SET_SEQ_N_ORIENT = 
	BiologicalField.createField("Nucleotide Sequence Orientation", stringClass, false);
   
   public static final BiologicalField FIELD_FEATURE_SET_SEQ_N_CYTO = 
	BiologicalField.createField("Nucleotide Sequence Cyto", stringClass, false);
   
   public static final BiologicalField FIELD_FEATURE_SET_SEQ_N_GENE = 
	BiologicalField.createField("Nucleotide Sequence Gene", stringClass, false);
   
   /**
    * The protein group mirrors the nucleotide group, except that it has no Cyto field.
    */
   public static final BiologicalField FIELD_FEATURE_SET_SEQ_P = 
	BiologicalField.createField("Protein Sequence ", stringClass, false);
   
   public static final BiologicalField FIELD_FEATURE_SET_SEQ_P_LENGTH = 
	BiologicalField.createField("Protein Sequence Length", integerClass, false);
   
   public static final BiologicalField FIELD_FEATURE_SET_SEQ_P_CHROM = 
	BiologicalField.createField("Protein Sequence Chromosome", stringClass, false);
   
   public static final BiologicalField FIELD_FEATURE_SET_SEQ_P_CHROM_START = 
	BiologicalField.createField("Protein Sequence Start", stringClass, false);
   
   public static final BiologicalField FIELD_FEATURE_SET_SEQ_P_CHROM_END = 
	BiologicalField.createField("Protein Sequence End", stringClass, false);
   
   public static final BiologicalField FIELD_FEATURE_SET_SEQ_P_ORIENT = 
	BiologicalField.createField("Protein Sequence Orientation", stringClass, false);
   
   public static final BiologicalField FIELD_FEATURE_SET_SEQ_P_GENE = 
	BiologicalField.createField("Protein Sequence Gene", stringClass, false);
   
    static {
	// Placed after FIELD_ACCESSION so the clone already exists when it is retyped; moving this
	// block above the field would hit a null.
	FIELD_ACCESSION.setFieldDataType(integerClass);
    }


    /**
     * The target is named as a string and typed as a related link, unlike the equivalent links
     * that GADFLY declares.
     */
    public static final BiologicalLinkDefinition LINK_GADFLY =
	BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.GADFLY");



    
    public String identity() {
	return "Gadfly Feature Set";
    }

    private static BiologicalAction[] __ACTIONS = {
	KeywordSearchAction.createAction(FIELD_ACCESSION),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_SPAN),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_SPAN_REGION),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_SPAN_TYPE),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_SPAN_START),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_PROPERTY),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_SEQ_N),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_SEQ_N_LENGTH),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_SEQ_N_CHROM),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_SEQ_N_CHROM_START),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_SEQ_N_CHROM_END),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_SEQ_N_ORIENT),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_SEQ_N_CYTO),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_SEQ_N_GENE),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_SEQ_P),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_SEQ_P_LENGTH),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_SEQ_P_CHROM),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_SEQ_P_CHROM_START),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_SEQ_P_CHROM_END),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_SEQ_P_ORIENT),
	KeywordSearchAction.createAction(FIELD_FEATURE_SET_SEQ_P_GENE),
    };
    public BiologicalAction[] getActions() {
	// Returns a fresh array on each call, with the inherited actions first and the 21 local ones
	// after them; with 3 inherited actions the result has 24 entries, and the first local one sits
	// at index 3.
	BiologicalAction[] superActions = super.getActions();
	BiologicalAction[] a = new BiologicalAction[superActions.length+__ACTIONS.length];
	System.arraycopy(superActions,0,a,0,superActions.length);
	System.arraycopy(__ACTIONS,0,a,superActions.length,__ACTIONS.length);
	return a;
    }


    /**
     * Declared below the field and action initializers, but it must stay above the static block
     * that reads it, or that block would pass null.
     */
    static Class gadflyFeatureSetClass = classForName("ca.talralix.discoveryspace.kdom.GADFLY_FEATURE_SET");

    static {
	BiologicalData.putResource(gadflyFeatureSetClass, "DESCRIPTION", "Curated database of drosophila genetic data, a part of FlyBase");
	BiologicalData.putResource(gadflyFeatureSetClass, "SOURCE", "FlyBase http://www.flybase.org");
    }

    static Class classForName(String key) {
	Class value = null;
	try {
	    value = Class.forName(key);
	} catch (ClassNotFoundException ex) {
	    // Wraps the checked ClassNotFoundException in an unchecked error and keeps it as the
	    // cause, because static field initializers cannot throw checked exceptions.
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
	}
	return value;
    }

} // GADFLY_FEATURE_SET
