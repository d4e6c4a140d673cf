package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;

public class ENSEMBL_EST_TRANSCRIPT extends ENSEMBL {

	// cached Class reference used for registration
	static private Class estTranscriptClass;

	static {
		// The class is registered as a branch once, when it is first initialised. The ternary
		// fills the cached field on first use, so the class is looked up by name only once.
		BiologicalData.registerDataAsBranch(estTranscriptClass != null ? estTranscriptClass: (estTranscriptClass = loadClass("ca.talralix.discoveryspace.kdom.ENSEMBL_EST_TRANSCRIPT")));
	}
	
	/**
	 * Every instance shares this one array, so nothing may change its contents.
	 */
	static private BiologicalAction[] actions = new BiologicalAction[] { KeywordSearchAction.createAction(ENSEMBL.FIELD_ACCESSION) };
	
	/**
	 * Get the actions associated with this object.
	 */
	public BiologicalAction[] getActions() {
		return actions;
	}
	
	public ENSEMBL_EST_TRANSCRIPT() {
	}
	
	public ENSEMBL_EST_TRANSCRIPT(Object accession) throws BiologicalDuplicateException {
		super(accession);
	}
	
	/**
	 * Returns a user friendly String identifying the implementation
	 * of this BiologicalData object.
	 */
	public String identity() {
		return "Ensembl EST Transcript";
	}
	
	/**
	 * A class that cannot be found by name ends static initialisation with NoClassDefFoundError
	 * rather than a checked exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
