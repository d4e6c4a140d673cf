package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalConcept;
import ca.talralix.kdom.BiologicalContainer;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;

/**
 *Base class to be extended by classes representing concepts that come as a categorization from the KEGG database
 */
public class KEGG extends ROOT {
	static {
		// The first call looks up KEGG and caches it in geneClass, and the second reuses it.
		BiologicalData.registerDataAsBranch(KEGG.geneClass==null ? (KEGG.geneClass = classForName("ca.talralix.discoveryspace.kdom.KEGG")) : KEGG.geneClass);
		BiologicalContainer.registerHidden(KEGG.geneClass==null ? (KEGG.geneClass = classForName("ca.talralix.discoveryspace.kdom.KEGG")) : KEGG.geneClass);
	}

	/**
	 *Empty c'tor
	 */
	public KEGG(){;}

	/**
	 *C'tor for a KEGG entry
	 *@param accession A unique value that specifies the entry holding this KEGG entry
	 *@throws BiologicalDuplicateException If a copy of this object already exists in the data cache.
	 */
	public KEGG(Object accession) throws BiologicalDuplicateException {
		super(accession);
	}

	public String identity(){return "KEGG";}

	/**
	 * Every KEGG entry reports the single misc concept. A new one-element array is built on each
	 * call.
	 */
	public BiologicalConcept[] getConcepts() {
		return new BiologicalConcept[] {DataConstants.CONCEPT_MISC};
	}

	static Class geneClass;
        static Class classForName(String s) {
		// initCause returns Throwable, so the wrapped error is thrown through rethrow. The outer
		// catch passes on that NoClassDefFoundError unchanged.
		try {
                	try {return Class.forName(s);}
            		catch (ClassNotFoundException e) {throw new NoClassDefFoundError().initCause(e);}
      	 	} catch (Throwable t) {throw rethrow(t);}
        }

	/**
	 * Throws any Throwable without a throws clause, because T is inferred as RuntimeException at
	 * the call site. It never returns. The return type only lets callers write "throw rethrow(t)"
	 * so the compiler sees the branch end.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {throw (T)t;}

}
