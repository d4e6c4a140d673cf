/*
 * Defines a Gene subtype with its own copy of the accession field, six extra fields (four text and
 * two integer), one related link to SWISSPROT, and a fixed set of keyword searches. getActions
 * returns only this class's own array and does not join it with the inherited actions.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;

public class KEGG_GENE extends Gene {
	/* constructors! */
	public KEGG_GENE(Object accession) throws BiologicalDuplicateException {
		super(accession);
	}
	public KEGG_GENE(){;}

	/**
	 * A clone of Gene's accession field; no URL is set on it here.
	 */
	public static final BiologicalField FIELD_ACCESSION = (BiologicalField)Gene.FIELD_ACCESSION.clone();
	public static final BiologicalField FIELD_TYPE = BiologicalField.createField("Type", KEGG_GENE.stringClass == null ? (KEGG_GENE.stringClass = classForName("java.lang.String")) : KEGG_GENE.stringClass, "Type", false);
	public static final BiologicalField FIELD_POSITION = BiologicalField.createField("Position", KEGG_GENE.stringClass == null ? (KEGG_GENE.stringClass = classForName("java.lang.String")) : KEGG_GENE.stringClass, "Position", false);
	public static final BiologicalField FIELD_PRO_COUNT = BiologicalField.createField("PRO Count", KEGG_GENE.integerClass == null ? (KEGG_GENE.integerClass = classForName("java.lang.Integer")) : KEGG_GENE.integerClass, "PRO Count", false);
	public static final BiologicalField FIELD_NUC_COUNT = BiologicalField.createField("NUC Count", KEGG_GENE.integerClass == null ? (KEGG_GENE.integerClass = classForName("java.lang.Integer")) : KEGG_GENE.integerClass, "NUC Count", false);
	public static final BiologicalField FIELD_SEQUENCE_P = BiologicalField.createField("Sequence P", KEGG_GENE.stringClass == null ? (KEGG_GENE.stringClass = classForName("java.lang.String")) : KEGG_GENE.stringClass, "Sequence P", false);
	public static final BiologicalField FIELD_SEQUENCE_N = BiologicalField.createField("Sequence N", KEGG_GENE.stringClass == null ? (KEGG_GENE.stringClass = classForName("java.lang.String")) : KEGG_GENE.stringClass, "Sequence N", false);

	public static final BiologicalLinkDefinition LINK_SWISSPROT = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.SWISSPROT");

	/**
	 * Refers to the fields above, including FIELD_ANNOTATION from the parent. It must stay after
	 * those declarations so that createAction never gets a null field.
	 */
	private static BiologicalAction __ACTIONS[] = new BiologicalAction[] {
		KeywordSearchAction.createAction(KEGG_GENE.FIELD_ACCESSION),
		KeywordSearchAction.createAction(KEGG_GENE.FIELD_ANNOTATION),
		KeywordSearchAction.createAction(KEGG_GENE.FIELD_TYPE),
		KeywordSearchAction.createAction(KEGG_GENE.FIELD_POSITION),
		KeywordSearchAction.createAction(KEGG_GENE.FIELD_PRO_COUNT),
		KeywordSearchAction.createAction(KEGG_GENE.FIELD_NUC_COUNT),
		KeywordSearchAction.createAction(KEGG_GENE.FIELD_SEQUENCE_P),
		KeywordSearchAction.createAction(KEGG_GENE.FIELD_SEQUENCE_N)
	};

	public String identity(){return "KEGG Gene";}
	/**
	 * Returns the shared static array itself, so inherited actions are not offered, and a caller
	 * that writes into the array changes it for every instance.
	 */
	public BiologicalAction[] getActions() {return __ACTIONS;}


	/**
	 * Passes the call unchanged to the parent's lookup.
	 */
	public Object getProperty(BiologicalField field) {
		return super.getProperty(field);
	}

	static Class stringClass, integerClass;
        /**
         * Wraps a missing class in a NoClassDefFoundError, with the original exception as its
         * cause. initCause returns a plain Throwable, so the outer catch hands it to rethrow,
         * which throws it as an unchecked exception without wrapping it.
         */
        static Class classForName(String s) {
		try {
                	try {return Class.forName(s);}
            		catch (ClassNotFoundException e) {throw new NoClassDefFoundError().initCause(e);}
      	 	} catch (Throwable t) {throw rethrow(t);}
	}

	/**
	 * Throws t itself; the generic cast lets the compiler treat it as unchecked. The
	 * RuntimeException return type is there only so callers can write throw rethrow(t). No value
	 * is ever returned.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {throw (T)t;}
}
