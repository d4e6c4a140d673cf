/*
 * Describes a FunctionalDomain subtype. It takes the parent's accession field, copies it and gives
 * it a new URL, adds three typed fields, declares related-link definitions to many other concept
 * classes, and offers keyword searches on two of its fields. All of this is built in static
 * initializers that run in textual order. Field types are looked up once through classForName and
 * kept in static Class variables. getActions joins the inherited actions with this class's two
 * searches.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;

public class INTERPRO extends FunctionalDomain {

	public static final BiologicalField FIELD_ACCESSION = (BiologicalField)FunctionalDomain.FIELD_ACCESSION.clone();

	static {
		FIELD_ACCESSION.setURL("http://www.ebi.ac.uk/interpro/DisplayIproEntry?ac=@FIELD_ACCESSION@");
	}

	/**
	 * The conditional looks up String only once. The first evaluation stores it in stringClass,
	 * and FIELD_CLASSIFICATION below reuses the stored value.
	 */
	public static final BiologicalField FIELD_TYPE = BiologicalField.createField("Entry Type", INTERPRO.stringClass == null ? (INTERPRO.stringClass = classForName("java.lang.String")) : INTERPRO.stringClass, "The type (i.e. domain, family, etc.) of entry.", false);
	public static final BiologicalField FIELD_PROTEIN_COUNT = BiologicalField.createField("Number of Matching Proteins", INTERPRO.numberClass == null ? (INTERPRO.numberClass = classForName("java.lang.Number")) : INTERPRO.numberClass, "The number of proteins found to correspond to this entry.", false);
	/**
	 * Uses the createField overload that takes no description text.
	 */
	public static final BiologicalField FIELD_CLASSIFICATION  = BiologicalField.createField("Protein Classification", INTERPRO.stringClass == null ? (INTERPRO.stringClass = classForName("java.lang.String")) : INTERPRO.stringClass, false);

	/**
	 * Each definition pairs the RelatedLink class with a target concept class. Both are given by
	 * name as strings, so the compiler does not catch a misspelled name.
	 */
	public static final BiologicalLinkDefinition LINK_GO = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.GO");
	public static final BiologicalLinkDefinition LINK_MEDLINE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.MEDLINE");
	public static final BiologicalLinkDefinition LINK_PFAM = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.PFAM");
	public static final BiologicalLinkDefinition LINK_SWISSPROT = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.SWISSPROT");
	public static final BiologicalLinkDefinition LINK_TREMBL = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.TREMBL");
	public static final BiologicalLinkDefinition LINK_BLOCKS = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.BLOCKS");
	public static final BiologicalLinkDefinition LINK_CAZY = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.CAZY");
	public static final BiologicalLinkDefinition LINK_EC = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.EC");
	public static final BiologicalLinkDefinition LINK_PDOC = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.PDOC");
	public static final BiologicalLinkDefinition LINK_PREFILE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.PREFILE");
	public static final BiologicalLinkDefinition LINK_PRINTS = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.PRINTS");
	public static final BiologicalLinkDefinition LINK_PRODOM = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.PRODOM");
	public static final BiologicalLinkDefinition LINK_PROFILE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.PROFILE");
	public static final BiologicalLinkDefinition LINK_PROSITE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.PROSITE");
	public static final BiologicalLinkDefinition LINK_PROSITEDOC = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.PROSITEDOC");
	public static final BiologicalLinkDefinition LINK_QDOC = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.QDOC");
	public static final BiologicalLinkDefinition LINK_SMART = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.SMART");
	public static final BiologicalLinkDefinition LINK_TRANSPORT = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.TRANSPORT");

	/**
	 * Must stay below FIELD_TYPE and FIELD_CLASSIFICATION. Static initializers run top to bottom,
	 * so moving this array above them would pass null fields to createAction.
	 */
	private static BiologicalAction __ACTIONS[] = new BiologicalAction[] {
		KeywordSearchAction.createAction(INTERPRO.FIELD_TYPE),
		KeywordSearchAction.createAction(INTERPRO.FIELD_CLASSIFICATION)
	};

	static {
		// Registers display text keyed by this class. The first call looks up the Class and stores
		// it, and the second call reuses it.
		BiologicalData.putResource(INTERPRO.interproClass == null ? (INTERPRO.interproClass = classForName("ca.talralix.discoveryspace.kdom.INTERPRO")) : INTERPRO.interproClass,
			"DESCRIPTION",
			"Database of protein families, domains and functional sites."
		);
		BiologicalData.putResource(INTERPRO.interproClass == null ? (INTERPRO.interproClass = classForName("ca.talralix.discoveryspace.kdom.INTERPRO")) : INTERPRO.interproClass,
			"SOURCE",
			"European Bioinformatics Institute (EMBL-EBI)"
		);
	}

	/**
	 *Empty c'tor
	 */
	public INTERPRO(){;}

	/**
	 *C'tor for an INTERPRO
	 *@param accession A unique value that specifies the entry holding this INTERPRO
	 *@throws BiologicalDuplicateException If a copy of this object already exists in the data cache.
	 */
	public INTERPRO(Object accession) throws BiologicalDuplicateException {
		super(accession);
	}

	/**
	 * Builds a new array of length n+2 for n inherited actions. The parent's actions keep their
	 * order at the front, followed by the type search and then the classification search. For
	 * example, 4 inherited actions give 6, with indices 4 and 5 holding this class's searches.
	 */
	public BiologicalAction[] getActions() {
		BiologicalAction actions[]=super.getActions();
		BiologicalAction newActions[]=new BiologicalAction[actions.length+__ACTIONS.length];
		System.arraycopy(actions,0,newActions,0,actions.length);
		System.arraycopy(__ACTIONS,0,newActions,actions.length,__ACTIONS.length);
		return newActions;
	}

	public String identity(){return "InterPro";}

	/**
	 * These are declared without initializers. So the values that the earlier field initializers
	 * store into them are not reset to null when this declaration is reached in textual order.
	 */
	static Class stringClass, numberClass, interproClass;
        /**
         * Turns a missing class into a NoClassDefFoundError that carries only the original
         * message. A failed lookup therefore makes initialization of the calling class fail.
         */
        static Class classForName(String s) {
                try {return Class.forName(s);}
                catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
        }

}
