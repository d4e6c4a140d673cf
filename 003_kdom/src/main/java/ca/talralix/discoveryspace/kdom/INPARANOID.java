/*
 * Defines a Gene subtype. It has its own copy of the accession field with its own URL, two
 * equivalence-link definitions to SWISSPROT, and description and source text that is registered on
 * the class when the class loads. Static initializers run in textual order, so each field exists
 * before the block that adjusts it.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;

public class INPARANOID extends Gene {

	public INPARANOID() {;}

	public INPARANOID(Object accession) throws BiologicalDuplicateException {
		super(accession);
	}

	/**
	 * The URL below is set on the object that clone() returns here, not on Gene's field.
	 */
	public static final BiologicalField FIELD_ACCESSION = (BiologicalField)Gene.FIELD_ACCESSION.clone();

	static {
		FIELD_ACCESSION.setURL("http://inparanoid.cgb.ki.se/");
	}

	public static final BiologicalLinkDefinition LINK_SWISSPROT1 = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.SWISSPROT"," by id");
	/**
	 * Uses the same link class and the same target as LINK_SWISSPROT1. Only the third argument
	 * differs, and that keeps the two definitions apart.
	 */
	public static final BiologicalLinkDefinition LINK_SWISSPROT2 = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.SWISSPROT"," by accession");

	private static BiologicalAction __ACTIONS[] = new BiologicalAction[] {
	};

	/**
	 *Returns the generic name for this class of concept, for display
	 *@return String representing generic name
	 */
	public String identity(){return "InParanoid";}

	/**
	 * Puts this class's own actions after the inherited ones in a new array. Because __ACTIONS is
	 * empty, a parent that returns 3 actions gives a new 3-element array in the same order.
	 * super.getActions() must not return null, since its length is read.
	 */
	public BiologicalAction[] getActions() {
		BiologicalAction actions[]=super.getActions();
		BiologicalAction newActions[]=new BiologicalAction[actions.length+__ACTIONS.length];
		System.arraycopy(actions,0,newActions,0,actions.length);
		System.arraycopy(__ACTIONS,0,newActions,actions.length,__ACTIONS.length);
		return newActions;
	}

	static { // static initializer
                BiologicalData.putResource(INPARANOID.inparanoidClass == null ? (INPARANOID.inparanoidClass = classForName("ca.talralix.discoveryspace.kdom.INPARANOID")) : INPARANOID.inparanoidClass, "DESCRIPTION", "Database of pairwise orthologs");
                BiologicalData.putResource(INPARANOID.inparanoidClass == null ? (INPARANOID.inparanoidClass = classForName("ca.talralix.discoveryspace.kdom.INPARANOID")) : INPARANOID.inparanoidClass, "SOURCE", "http://inparanoid.cgb.ki.se/");
	}

	static Class inparanoidClass;
	static Class classForName(String s) {
		try {return Class.forName(s);}
		catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
	}

}
