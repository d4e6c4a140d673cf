package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalLinkDefinition;

public class ENSEMBL_GENE extends ENSEMBL {

	// cached Class reference used for registration
	static private Class ensemblGeneClass;

	static {
		// This registers ENSEMBL_GENE as a branch as soon as the class is initialised. The Class
		// reference is looked up by name only when the cached field is still null.
		BiologicalData.registerDataAsBranch(ensemblGeneClass != null ? ensemblGeneClass: (ensemblGeneClass = loadClass("ca.talralix.discoveryspace.kdom.ENSEMBL_GENE")));
	}
	
	/**
	 * The definition for locating an ENSEMBL TRANSCRIPT.
	 */
	final static public BiologicalLinkDefinition LINK_ENSEMBL_TRANSCRIPT = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.HierarchyLink","ca.talralix.discoveryspace.kdom.ENSEMBL_TRANSCRIPT");
	
	public ENSEMBL_GENE() {
	}
	
	public ENSEMBL_GENE(Object accession) throws BiologicalDuplicateException {
		super(accession);
	}
	
	/**
	 * Returns a user friendly String identifying the implementation
	 * of this BiologicalData object.
	 */
	public String identity() {
		return "Ensembl Gene";
	}
	
	/**
	 * A missing class is rethrown as an Error, which a static initialiser is allowed to throw.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
