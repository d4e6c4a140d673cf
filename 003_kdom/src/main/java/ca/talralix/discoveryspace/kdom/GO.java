/*
 * Describes Gene Ontology term records in the kdom data model by extending ROOT with GO-specific
 * fields, link definitions, keyword search actions and class-level resources. Static
 * initialization sets all of this up once for the class: the fields are built, the accession field
 * is retyped to Integer and given a web link, and icons and text are registered under GO.class.
 * When the link is built, its template asks getProperty for the hidden Web Accession field, which
 * is never stored but computed each time by zero-padding the numeric accession. Instances are made
 * through ROOT, either as a bare singleton or with an accession.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalConcept;
import ca.talralix.kdom.BiologicalConstants;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Gene Ontology (GO) term data.
 *
 */

public class GO extends ROOT {
	/**
	 * Obtained from ROOT's accession field through clone, then retyped and given a link in the
	 * static block below; the keyword search action on accession is built from this field.
	 */
	public static final BiologicalField FIELD_ACCESSION=(BiologicalField) ROOT.FIELD_ACCESSION.clone();
	/**
	 * Annotation is created with its flag argument set to true, unlike the other fields declared
	 * here; it is one of the four fields that the keyword search actions cover.
	 */
	public static final BiologicalField FIELD_ANNOTATION= BiologicalField.createField("Annotation", String.class, true);
	/**
	 * Term Type is the only visible field declared here that has no keyword search action in
	 * ACTIONS.
	 */
	public static final BiologicalField FIELD_TERM_TYPE= BiologicalField.createField("Term Type", String.class,false);
	public static final BiologicalField FIELD_DEFINITION = BiologicalField.createField("Definition", String.class,false);
	public static final BiologicalField FIELD_SYNONYMS = BiologicalField.createField("Synonyms", String.class, false);
	/**
	 * Answered in getProperty from the accession, so the link placeholder gets the derived
	 * value.
	 */
	public static final BiologicalField FIELD_ACCESSION_WEB=BiologicalField.createField("Web Accession",String.class,false);
	static {
		// The accession is numeric; the zero-padded web form is shown in the link instead
		FIELD_ACCESSION.setFieldDataType(Integer.class);
		// The @FIELD_ACCESSION_WEB@ placeholder is filled from the hidden web field, whose value
		// getProperty derives from the accession, so the link gets the seven-digit padded form
		// rather than the raw integer.
		FIELD_ACCESSION.setURL("http://godatabase.org/cgi-bin/go.cgi?query=GO:@FIELD_ACCESSION_WEB@&view=details&search_constraint=terms&depth=0");
		// This block must stay below the FIELD_ACCESSION_WEB declaration, because Java rejects
		// reading a static field by its simple name before its declaration, and the field must
		// already exist before hide is called on it.
		FIELD_ACCESSION_WEB.hide();
	}

	/**  
	 * Creates a singleton structure
	 *
	 */
	public GO() {

	}
	/**  
	 * Creates a structure object that can be added to a BiologicalContainer.
	 * If an identical object already exists, this constructor will throw the exception
	 *
	 */
	public GO(Object accession) throws BiologicalDuplicateException {
		// ROOT decides whether an equal object already exists and throws
		// BiologicalDuplicateException if so; nothing GO-specific is set here.
		super(accession);

	}
	/**
	 * Gets the common name of the datatype. eg. "EC::=Enzyme Database"
	 * @return common name of the type of data class
	 */
	public String identity(){
		// Display name for the type, the same for every GO instance.
		return "Gene Ontology (GO)";
	}  

	/**
	 * The three hierarchy links all point back to GO itself and differ only in their label
	 * argument: Parent, Children and Part Of.
	 */
	public static final BiologicalLinkDefinition LINK_GO_PARENT = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.HierarchyLink", "ca.talralix.discoveryspace.kdom.GO", "Parent");
	public static final BiologicalLinkDefinition LINK_GO_CHILDREN = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.HierarchyLink", "ca.talralix.discoveryspace.kdom.GO", "Children");
	public static final BiologicalLinkDefinition LINK_GO_PARTOF = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.HierarchyLink", "ca.talralix.discoveryspace.kdom.GO", "Part Of");
	/**
	 * From here on, each definition is a RelatedLink to one other data class, named by a fully
	 * qualified class name string rather than a class literal, so the compiler does not check a
	 * renamed or moved target.
	 */
	public static final BiologicalLinkDefinition LINK_SWISSPROT = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.SWISSPROT");
	public static final BiologicalLinkDefinition LINK_INTERPRO = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.INTERPRO");
	public static final BiologicalLinkDefinition LINK_FLYBASE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.FLYBASE");
	public static final BiologicalLinkDefinition LINK_WORMBASE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.WORMBASE");
	public static final BiologicalLinkDefinition LINK_MEDLINE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.MEDLINE");
	public static final BiologicalLinkDefinition LINK_BIOSIS = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.BIOSIS");
	public static final BiologicalLinkDefinition LINK_EC = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.EC");
	public static final BiologicalLinkDefinition LINK_EGAD = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.EGAD");
	public static final BiologicalLinkDefinition LINK_GENEDB_PFALCIPARUM = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.GENEDB_PFALCIPARUM");
	public static final BiologicalLinkDefinition LINK_GENEDB_POMBE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.GENEDB_POMBE");
	public static final BiologicalLinkDefinition LINK_GENEDB_TBRUCEI = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.GENEDB_TBRUCEI");
	public static final BiologicalLinkDefinition LINK_GENPROTEC = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.GENPROTEC");
	public static final BiologicalLinkDefinition LINK_GOA = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.GOA");
	public static final BiologicalLinkDefinition LINK_GR = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.GR");
	public static final BiologicalLinkDefinition LINK_GR_REF = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.GR_REF");
	public static final BiologicalLinkDefinition LINK_ISBN = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.ISBN");
	public static final BiologicalLinkDefinition LINK_METACYC = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.METACYC");
	public static final BiologicalLinkDefinition LINK_MGI = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.MGI");
	public static final BiologicalLinkDefinition LINK_MIPS_FUNCAT = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.MIPS_FUNCAT");
	public static final BiologicalLinkDefinition LINK_NCBI_GI = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.NCBI_GI");
	public static final BiologicalLinkDefinition LINK_RESID = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.RESID");
	public static final BiologicalLinkDefinition LINK_RGD = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.RGD");
	public static final BiologicalLinkDefinition LINK_SGD = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.SGD");
	public static final BiologicalLinkDefinition LINK_SGD_REF = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.SGD_REF");
	public static final BiologicalLinkDefinition LINK_SPTR = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.SPTR");
	public static final BiologicalLinkDefinition LINK_SWALL = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.SWALL");
	public static final BiologicalLinkDefinition LINK_SWISSPROT_KW= BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.SWISSPROT_KW");
	public static final BiologicalLinkDefinition LINK_TAIR = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.TAIR");
	public static final BiologicalLinkDefinition LINK_TC= BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.TC");
	public static final BiologicalLinkDefinition LINK_TIGR = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.TIGR");
	public static final BiologicalLinkDefinition LINK_TIGR_ATHI = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.TIGR_ATHI");
	public static final BiologicalLinkDefinition LINK_TIGR_CMR = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.TIGR_CMR");
	public static final BiologicalLinkDefinition LINK_TIGR_ROLE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.TIGR_ROLE");
	public static final BiologicalLinkDefinition LINK_TIGR_TBA1 = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.TIGR_TBA1");
	public static final BiologicalLinkDefinition LINK_UM_BBD_ENZYMEID = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.UM_BBD_ENZYMEID");
	public static final BiologicalLinkDefinition LINK_UM_BBD_PATHWAYID = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.UM_BBD_PATHWAYID");
	public static final BiologicalLinkDefinition LINK_VIDA = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.VIDA");
	/**
	 * Last related-link target; a new cross-reference class would follow the same two-argument
	 * pattern.
	 */
	public static final BiologicalLinkDefinition LINK_WB = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.WB");

	/**
	 * Returns a fresh one-element array on every call, so a caller may change it without affecting
	 * other GO objects; GO is filed under the miscellaneous concept, while Gene uses the gene
	 * concept.
	 */
	public BiologicalConcept[] getConcepts(){
		return new BiologicalConcept[]{DataConstants.CONCEPT_MISC};
	}
	
	
	//-- Actions
	private static BiologicalAction[] ACTIONS = new BiologicalAction[]{
		KeywordSearchAction.createAction(FIELD_ACCESSION),
		KeywordSearchAction.createAction(FIELD_ANNOTATION),
		KeywordSearchAction.createAction(FIELD_DEFINITION),
		KeywordSearchAction.createAction(FIELD_SYNONYMS)
		};
	

	

	

	/**
	 * Unlike getConcepts, this hands out the single static ACTIONS array shared by all GO objects,
	 * so a caller that writes into it changes the actions every GO object returns.
	 */
	public BiologicalAction[] getActions(){
		return ACTIONS;
	}
	//-- End Action


	private static final NumberFormat FORMAT_ACCESSION_WEB=new DecimalFormat("0000000");
	/**
	 * Only the Web Accession field is computed here; every other field, including the accession
	 * itself, falls through to ROOT's value.
	 */
	public Object getProperty(BiologicalField field){
		// The derivation reads the accession through super, turns it to text, parses it as an
		// Integer and pads it to at least seven digits: accession 5634 gives 0005634, while
		// 12345678 stays 12345678. A null accession throws NullPointerException, and text that is
		// not an integer throws NumberFormatException.
		if (field.equals(FIELD_ACCESSION_WEB))
			return FORMAT_ACCESSION_WEB.format(Integer.valueOf(super.getProperty(FIELD_ACCESSION).toString()).longValue());
		else
			return super.getProperty(field);
	}
	static {
		
		//--Default Images
		BiologicalData.putResource(GO.class,"RESOURCE_ICON16",BiologicalConstants.safeLoadImage("icons/datasource/dna16.gif",16,16));
		// Both icon sizes use the same dna image files as Gene; they are registered under
		// GO.class, so they apply to every GO object.
		BiologicalData.putResource(GO.class,"RESOURCE_ICON32",BiologicalConstants.safeLoadImage("icons/datasource/dna32.gif",32,32));
		// These are plain string entries looked up by key.
		BiologicalData.putResource(GO.class,"DESCRIPTION","Curated database of genetic loci.");
		// DESCRIPTION and SOURCE are stored under GO.class in the same way as the icons, keyed by
		// these exact strings, so a lookup must use the same spelling.
		BiologicalData.putResource(GO.class,"SOURCE","National Center for Biotechnology Information (NCBI)");
		//--End Default Images
		
	}



	
}
