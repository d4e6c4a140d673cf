/*
 * Defines a compound concept derived from KEGG. It has its own copy of the accession field, three
 * text fields, and a keyword search on each of them plus one on the inherited annotation field.
 * getActions returns only those five searches.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class KEGG_LIGAND_COMPOUND extends KEGG {
	/* constructors! */
	public KEGG_LIGAND_COMPOUND(Object accession) throws BiologicalDuplicateException {
		super(accession);
	}
	public KEGG_LIGAND_COMPOUND(){;}

	/**
	 * Cloned from ROOT's accession field, which this class reaches through its KEGG parent.
	 */
	public static final BiologicalField FIELD_ACCESSION = (BiologicalField)ROOT.FIELD_ACCESSION.clone();
	public static final BiologicalField FIELD_FORMULA = BiologicalField.createField("Formula", KEGG_LIGAND_COMPOUND.stringClass == null ? (KEGG_LIGAND_COMPOUND.stringClass = classForName("java.lang.String")) : KEGG_LIGAND_COMPOUND.stringClass, "Formula", false);
	public static final BiologicalField FIELD_LINKTYPE = BiologicalField.createField("Link type", KEGG_LIGAND_COMPOUND.stringClass == null ? (KEGG_LIGAND_COMPOUND.stringClass = classForName("java.lang.String")) : KEGG_LIGAND_COMPOUND.stringClass, "Link type", false);
	public static final BiologicalField FIELD_ENZYMETYPE = BiologicalField.createField("Enzyme type", KEGG_LIGAND_COMPOUND.stringClass == null ? (KEGG_LIGAND_COMPOUND.stringClass = classForName("java.lang.String")) : KEGG_LIGAND_COMPOUND.stringClass, "Enzyme type", false);

	/**
	 * The order of the entries is the order callers receive. This array must come after the field
	 * declarations it reads.
	 */
	private static BiologicalAction __ACTIONS[] = new BiologicalAction[] {
		KeywordSearchAction.createAction(KEGG_LIGAND_COMPOUND.FIELD_ACCESSION),
		KeywordSearchAction.createAction(KEGG_LIGAND_COMPOUND.FIELD_ANNOTATION),
		KeywordSearchAction.createAction(KEGG_LIGAND_COMPOUND.FIELD_FORMULA),
		KeywordSearchAction.createAction(KEGG_LIGAND_COMPOUND.FIELD_LINKTYPE),
		KeywordSearchAction.createAction(KEGG_LIGAND_COMPOUND.FIELD_ENZYMETYPE)
	};

	public String identity(){return "KEGG Ligand/Compound";}
	/**
	 * Returns the static array itself, which replaces the parent's actions instead of adding to
	 * them.
	 */
	public BiologicalAction[] getActions() {return __ACTIONS;}


	public Object getProperty(BiologicalField field) {
		return super.getProperty(field);
	}

	static Class stringClass;
        /**
         * A missing class comes out as a NoClassDefFoundError with the ClassNotFoundException as
         * its cause. The outer catch then throws it again through rethrow without wrapping.
         */
        static Class classForName(String s) {
		try {
                	try {return Class.forName(s);}
            		catch (ClassNotFoundException e) {throw new NoClassDefFoundError().initCause(e);}
      	 	} catch (Throwable t) {throw rethrow(t);}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {throw (T)t;}
}
