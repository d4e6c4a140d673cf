/*
 * Describes functional-domain records: as the class loads, a static block registers it with the
 * data and container registries. Two string fields carry the accession and the annotation, and
 * each field gets a keyword search action returned by getActions. getConcepts returns the single
 * functional-domain concept in a new array on each call.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalConcept;
import ca.talralix.kdom.BiologicalContainer;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class FunctionalDomain extends ROOT {

    /**
     * Resolved through classForName so that a missing class surfaces as an unchecked error, which
     * a static initializer is allowed to throw.
     */
    static Class functionalDomainClass = classForName("ca.talralix.discoveryspace.kdom.FunctionalDomain"); 

    static {
	// Static members run in text order, so this block must stay below functionalDomainClass;
	// placed earlier, it would register a null class.
	BiologicalData.registerDataAsBranch(functionalDomainClass);
	BiologicalContainer.registerHidden(functionalDomainClass);
    }

    public FunctionalDomain() { }
    public FunctionalDomain(Object o) throws BiologicalDuplicateException { super(o); }

    public static final BiologicalField FIELD_ACCESSION = 
	BiologicalField.createField(true, "Accession", String.class, "An accession for the functional domain.", true);

    public static final BiologicalField FIELD_ANNOTATION = 
	BiologicalField.createField("Annotation", String.class, true);
	
    public String identity() {
	return "Functional Domain";
    }

    private static BiologicalAction[] __ACTIONS = {
	KeywordSearchAction.createAction(FIELD_ACCESSION),
	KeywordSearchAction.createAction(FIELD_ANNOTATION),
    };

    /**
     * Hands out the same static array on every call, so writing into it changes what later callers
     * see.
     */
    public BiologicalAction[] getActions() {
	return __ACTIONS;
    }

    public BiologicalConcept[] getConcepts() {
	return new BiologicalConcept[] {
	    DataConstants.CONCEPT_FUNCTIONAL_DOMAIN,
	};
    }

    static Class classForName(String key) {
	Class value = null;
	try {
	    value = Class.forName(key);
	} catch (ClassNotFoundException ex) {
	    throw new NoClassDefFoundError(ex.getMessage());
	}
	return value;
    }

} // FunctionalDomain
