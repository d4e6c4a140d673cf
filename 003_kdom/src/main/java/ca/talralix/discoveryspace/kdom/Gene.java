package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalConcept;
import ca.talralix.kdom.BiologicalConstants;
import ca.talralix.kdom.BiologicalContainer;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;

/**
 * Gene groups other gene records: it is registered as a branch and hidden from the container
 * listing.
 */
public class Gene extends ROOT {
	
	static {
		// Done in the static block so the registrations exist as soon as the class loads, before
		// any Gene object is created.
		BiologicalData.registerDataAsBranch(Gene.class);
		// Hidden in the container, but it still appears as a branch through the registration
		// above.
		BiologicalContainer.registerHidden(Gene.class);
		BiologicalData.putResource(Gene.class,"RESOURCE_ICON16",BiologicalConstants.safeLoadImage("icons/datasource/dna16.gif",16,16));
		BiologicalData.putResource(Gene.class,"RESOURCE_ICON32",BiologicalConstants.safeLoadImage("icons/datasource/dna32.gif",32,32));
	}
	

	/**  
	 * Creates a singleton structure
	 *
	 */
	public Gene(){
		

		
	}
	/**  
	 * Creates a structure object that can be added to a BiologicalContainer.
	 * If an identical object already exists, this constructor will throw the exception
	 *
	 */
	public Gene(Object accession) throws BiologicalDuplicateException {
		super(accession);

	}
	/**
	 * Gets the common name of the datatype. eg. "LL::=LocusLink"
	 * @return common name of the type of data class
	 */
	public String identity(){
		return "Gene";
	}  

	//-- Action
	private static BiologicalAction[] ACTIONS =  new BiologicalAction []{
		KeywordSearchAction.createAction(ROOT.FIELD_ACCESSION),
		KeywordSearchAction.createAction(ROOT.FIELD_ANNOTATION),
	};
	/**
	 * Shares one static array between all Gene objects; changes to its contents affect every
	 * caller.
	 */
	public BiologicalAction[] getActions(){
		return ACTIONS;
	}
	/**
	 * Marks Gene objects as gene data, unlike GO, which reports the misc concept.
	 */
	public BiologicalConcept[] getConcepts(){
		return new BiologicalConcept[]{DataConstants.CONCEPT_GENE};
	}
	

}
