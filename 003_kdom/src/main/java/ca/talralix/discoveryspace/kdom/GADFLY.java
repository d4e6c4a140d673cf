/*
 * Defines a gene subtype whose cloned accession is retyped to Integer, with three added string
 * fields and equivalent-link definitions that name three other record classes. As the class loads,
 * a static block stores description and source text keyed by this class. getActions appends this
 * class's three search actions after those inherited from Gene.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;

public class GADFLY extends Gene {
    public GADFLY() { }
    public GADFLY(Object o) throws BiologicalDuplicateException { super(o); }

    static Class stringClass = classForName("java.lang.String");
    static Class integerClass = classForName("java.lang.Integer");

    /**
     * Cloned so that the Integer data type set in the static block below is applied to this
     * class's field object rather than through Gene's own constant.
     */
    public static final BiologicalField FIELD_ACCESSION = 
	(BiologicalField)Gene.FIELD_ACCESSION.clone();

    public static final BiologicalField FIELD_TYPE = 
	BiologicalField.createField("Type", stringClass, false);

    public static final BiologicalField FIELD_FUNCTION = 
	BiologicalField.createField("Function", stringClass, false);

    public static final BiologicalField FIELD_PROPERTY = 
	BiologicalField.createField("Property", stringClass, false);

    static {
	// Must follow the FIELD_ACCESSION declaration, since static initializers run in text order and
	// the field would otherwise still be null here.
	FIELD_ACCESSION.setFieldDataType(integerClass);
    }

    public static final BiologicalLinkDefinition LINK_FLYBASE =
	BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.FLYBASE");

    public static final BiologicalLinkDefinition LINK_GO =
	BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.GO");

    public static final BiologicalLinkDefinition LINK_KEGG_GENE =
	BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.KEGG_GENE");
    
    public String identity() {
	return "Gadfly";
    }

    private static BiologicalAction[] __ACTIONS = {
	KeywordSearchAction.createAction(FIELD_ACCESSION),
	KeywordSearchAction.createAction(FIELD_FUNCTION),
	KeywordSearchAction.createAction(FIELD_PROPERTY),
    };
    public BiologicalAction[] getActions() {
	// Builds a new array on each call, with inherited actions first and then the local ones; if
	// Gene supplies 2 actions, the result has 5, with the local ones at indices 2 to 4.
	BiologicalAction[] superActions = super.getActions();
	BiologicalAction[] a = new BiologicalAction[superActions.length+__ACTIONS.length];
	System.arraycopy(superActions,0,a,0,superActions.length);
	System.arraycopy(__ACTIONS,0,a,superActions.length,__ACTIONS.length);
	return a;
    }

    static {
	BiologicalData.putResource(classForName("ca.talralix.discoveryspace.kdom.GADFLY"), "DESCRIPTION", "A part of FlyBase");
	BiologicalData.putResource(classForName("ca.talralix.discoveryspace.kdom.GADFLY"), "SOURCE", "FlyBase http://www.flybase.org");
    }

    static Class classForName(String key) {
	Class value = null;
	try {
	    value = Class.forName(key);
	} catch (ClassNotFoundException ex) {
	    // Keeps the ClassNotFoundException as the cause, so the failure stays visible in the stack
	    // trace of the unchecked error thrown from static initialization.
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
	}
	return value;
    }
 
} // GADFLY
