package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;

public class ENSEMBL_TRANSCRIPT extends ENSEMBL {

	// cached Class reference used for registration
	static private Class ensemblTranscriptClass;

	static {
		// Registration as a branch runs once, at class initialisation. The cached field means the
		// class is looked up by name only on first use.
		BiologicalData.registerDataAsBranch(ensemblTranscriptClass != null ? ensemblTranscriptClass: (ensemblTranscriptClass = loadClass("ca.talralix.discoveryspace.kdom.ENSEMBL_TRANSCRIPT")));
	}
	
	public ENSEMBL_TRANSCRIPT() {
	}
	
	public ENSEMBL_TRANSCRIPT(Object accession) throws BiologicalDuplicateException {
		super(accession);
	}
	
	/**
	 * Returns a user friendly String identifying the implementation
	 * of this BiologicalData object.
	 */
	public String identity() {
		return "Ensembl Transcript";
	}
	
	/**
	 * A ClassNotFoundException is turned into NoClassDefFoundError so the static initialiser can
	 * fail with an unchecked error.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
