/*
 * Models FlyBase gene records as a subclass of Gene. It declares a set of String-typed fields,
 * copies the inherited accession field and retypes that copy to Integer, and defines
 * equivalent-link definitions to three other record types. It also builds one keyword search
 * action per FlyBase field and registers description and source text for the class. Static members
 * initialise in source order, so the accession copy exists before its type is changed and every
 * field exists before the action array reads it. At run time, getActions merges the inherited
 * actions with this class's own.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;

/**
 * Inherits the accession handling and the base action set from Gene. It adds fields, links,
 * actions and resources, and overrides the constructors, identity and getActions.
 */
public class FLYBASE extends Gene {

	// Override gene accession field
	public static final BiologicalField FIELD_ACCESSION = (BiologicalField) Gene.FIELD_ACCESSION.clone();
	
	// flybase fields
	public static final BiologicalField FIELD_ABBERATIONDEFICIENCY = BiologicalField.createField("Abberation Deficiency", String.class, false);
	/**
	 * Every FlyBase field from here down is created with String as its data type and the same
	 * false flag. Each one gets a matching keyword search action in the action array further down.
	 */
	public static final BiologicalField FIELD_ABBERATIONDUPLICATION = BiologicalField.createField("Abberation Duplication", String.class, false);
	public static final BiologicalField FIELD_ALLELES = BiologicalField.createField("Alleles", String.class, false);
	public static final BiologicalField FIELD_CYTOLOGY = BiologicalField.createField("Cytology", String.class, false);
	public static final BiologicalField FIELD_CYTOLOGYALTERNATIVEGENETICLOCATION = BiologicalField.createField("Alternative Genetic Location", String.class, false);
	public static final BiologicalField FIELD_DROSOPHILIDGENEHOMOLOGUES = BiologicalField.createField("Drosophila Gene Homologues", String.class, false);
	public static final BiologicalField FIELD_FUNCTIONALGENERELATIONSHIPS = BiologicalField.createField("Functional Gene Relationships", String.class, false);
	public static final BiologicalField FIELD_GENENAME = BiologicalField.createField("Gene Name", String.class, false);
	public static final BiologicalField FIELD_GENEPRODUCTBIOLOGICALROLE = BiologicalField.createField("Gene Product Biological Role", String.class, false);
	public static final BiologicalField FIELD_GENEPRODUCTCELLULARCOMPARTMENT = BiologicalField.createField("Gene Product Cellular Compartment", String.class, false);
	public static final BiologicalField FIELD_GENEPRODUCTFUNCTION = BiologicalField.createField("Gene Product Function", String.class, false);
	public static final BiologicalField FIELD_GENEPRODUCTSTRUCTURALFEATURESIPR = BiologicalField.createField("Gene Product Structural Features IPR", String.class, false);
	public static final BiologicalField FIELD_GENEPRODUCTSTRUCTURALFEATURESSCOP = BiologicalField.createField("Gene Product Structural Features SCOP", String.class, false);
	public static final BiologicalField FIELD_MOLECULARDATA = BiologicalField.createField("Molecular Data", String.class, false);
	public static final BiologicalField FIELD_MOLECULARDATACOMMENTS = BiologicalField.createField("Molecular Data Comments", String.class, false);
	public static final BiologicalField FIELD_NONDROSOPHILAHOMOLOGUES = BiologicalField.createField("Non-Drosophila Homologues", String.class, false);
	public static final BiologicalField FIELD_NONDROSOPHILAHOMOLOGUESGENENAME = BiologicalField.createField("Non-Drosophila Homologues Gene Name", String.class, false);
	public static final BiologicalField FIELD_NONDROSOPHILAHOMOLOGUESPROTEIN = BiologicalField.createField("Non-Drosophila Homologue Protein", String.class, false);
	public static final BiologicalField FIELD_NONDROSOPHILAHOMOLOGUESSGD = BiologicalField.createField("Non-Drosophila Homologues SGD", String.class, false);
	public static final BiologicalField FIELD_NONDROSOPHILAHOMOLOGUESSWISSPROT = BiologicalField.createField("Non-Drosophila Homologues Swiss-Prot", String.class, false);
	public static final BiologicalField FIELD_NONDROSOPHILAHOMOLOGUESWORMPEP = BiologicalField.createField("Non-Drosophila Homologues WORMPEP", String.class, false);
	public static final BiologicalField FIELD_NUCLEICACIDREFERENCES = BiologicalField.createField("Nucleic Acid References", String.class, false);
	public static final BiologicalField FIELD_NUCLEICACIDREFERENCESEPD = BiologicalField.createField("Nucleic Acid References EPD", String.class, false);
	public static final BiologicalField FIELD_NUCLEICACIDREFERENCESPROTEIN = BiologicalField.createField("Nucleic Acid References Protein", String.class, false);
	public static final BiologicalField FIELD_NUCLEICACIDREFERENCESPROTEINBDGP = BiologicalField.createField("Nucleic Acid References Protein BDGP", String.class, false);
	public static final BiologicalField FIELD_NUCLEICACIDREFERENCESPROTEINBDGPDGC = BiologicalField.createField("Nucleic Acid References Protein BDGPDGC", String.class, false);
	public static final BiologicalField FIELD_NUCLEICACIDREFERENCESPROTEINEDGP = BiologicalField.createField("Nucleic Acid References Protein EDGP", String.class, false);
	public static final BiologicalField FIELD_NUCLEICACIDREFERENCESPROTEINSTS = BiologicalField.createField("Nucleic Acid References Protein STS", String.class, false);
	public static final BiologicalField FIELD_NUCLEICACIDREFERENCESTF = BiologicalField.createField("Nucleic Acid References TF", String.class, false);
	public static final BiologicalField FIELD_PHENOTYPES = BiologicalField.createField("Phenotypes", String.class, false);
	public static final BiologicalField FIELD_POLYMORPHISMS = BiologicalField.createField("Polymorphisms", String.class, false);
	public static final BiologicalField FIELD_RECOMBINATIONMAP = BiologicalField.createField("Recombination Map", String.class, false);
	public static final BiologicalField FIELD_RECOMBINATIONMAPSPECIFICS = BiologicalField.createField("Recombination Map Specifics", String.class, false);
	public static final BiologicalField FIELD_RECOMBINATIONMAPTRANSPOSABLEELEMENT = BiologicalField.createField("Recombination Map Transposable Element", String.class, false);
	public static final BiologicalField FIELD_REFERENCES = BiologicalField.createField("References", String.class, false);
	public static final BiologicalField FIELD_SYNONYMS = BiologicalField.createField("Synonyms", String.class, false);
	public static final BiologicalField FIELD_TRANSPOSABLEELEMENTS = BiologicalField.createField("Transposable Elements", String.class, false);
	public static final BiologicalField FIELD_WILDTYPEBIOLOGICALROLE = BiologicalField.createField("Wild Type Biological Role", String.class, false);

	// secondary references fields
	public static final BiologicalField FIELD_GCR = BiologicalField.createField("GCR", String.class, false);
	/**
	 * These fields are String-typed like the ones above and are also searchable by keyword. In the
	 * action array, PDB is listed before TF, the reverse of the order here.
	 */
	public static final BiologicalField FIELD_MEROPS = BiologicalField.createField("MEROPS", String.class, false);
	public static final BiologicalField FIELD_MITODROME = BiologicalField.createField("Mitodrome", String.class, false);
	public static final BiologicalField FIELD_NRL_3D = BiologicalField.createField("NRL 3D", String.class, false);
	public static final BiologicalField FIELD_PIR = BiologicalField.createField("PIR", String.class, false);
	public static final BiologicalField FIELD_TF = BiologicalField.createField("TF", String.class, false);
	public static final BiologicalField FIELD_PDB = BiologicalField.createField("PDB", String.class, false);
	
	// flybase accessions are integers
	static {
		// This sets the data type on the field object held in FIELD_ACCESSION. It relies on that
		// field already being assigned, which holds because Java runs static field initialisers
		// and static blocks in source order. Moving this block above the declaration would leave
		// FIELD_ACCESSION null here.
		FIELD_ACCESSION.setFieldDataType(Integer.class);
	}
	
	// link definition for link to swiss prot records
	public static final BiologicalLinkDefinition LINK_SWISSPROT = BiologicalLinkDefinition.createDefinition(
			"ca.talralix.kdom.EquivalentLink",
			"ca.talralix.discoveryspace.kdom.SWISSPROT"
	);
	
	// link definition for link to trembl records
	public static final BiologicalLinkDefinition LINK_TREMBL = BiologicalLinkDefinition.createDefinition(
			"ca.talralix.kdom.EquivalentLink",
			"ca.talralix.discoveryspace.kdom.TREMBL"
	);
	
	// link definition for link to kegg_ligand_enzyme records
	public static final BiologicalLinkDefinition LINK_KEGG_LIGAND_ENZYME = BiologicalLinkDefinition.createDefinition(
			"ca.talralix.kdom.EquivalentLink",
			"ca.talralix.discoveryspace.kdom.KEGG_LIGAND_ENZYME"
	);
	
	/**
	 * Holds 45 actions, one keyword search per field declared in this class; FIELD_ACCESSION has
	 * no action of its own here. The array has to stay below the field declarations, because Java
	 * rejects reading a static field by simple name before it is declared. The array order decides
	 * the order in which these actions follow the inherited ones in getActions.
	 */
	private static BiologicalAction[] __ACTIONS = new BiologicalAction[] {
		KeywordSearchAction.createAction(FIELD_ABBERATIONDEFICIENCY),
		KeywordSearchAction.createAction(FIELD_ABBERATIONDUPLICATION),
		KeywordSearchAction.createAction(FIELD_ALLELES),
		KeywordSearchAction.createAction(FIELD_CYTOLOGY),
		KeywordSearchAction.createAction(FIELD_CYTOLOGYALTERNATIVEGENETICLOCATION),
		KeywordSearchAction.createAction(FIELD_DROSOPHILIDGENEHOMOLOGUES),
		KeywordSearchAction.createAction(FIELD_FUNCTIONALGENERELATIONSHIPS),
		KeywordSearchAction.createAction(FIELD_GENENAME),
		KeywordSearchAction.createAction(FIELD_GENEPRODUCTBIOLOGICALROLE),
		KeywordSearchAction.createAction(FIELD_GENEPRODUCTCELLULARCOMPARTMENT),
		KeywordSearchAction.createAction(FIELD_GENEPRODUCTFUNCTION),
		KeywordSearchAction.createAction(FIELD_GENEPRODUCTSTRUCTURALFEATURESIPR),
		KeywordSearchAction.createAction(FIELD_GENEPRODUCTSTRUCTURALFEATURESSCOP),
		KeywordSearchAction.createAction(FIELD_MOLECULARDATA),
		KeywordSearchAction.createAction(FIELD_MOLECULARDATACOMMENTS),
		KeywordSearchAction.createAction(FIELD_NONDROSOPHILAHOMOLOGUES),
		KeywordSearchAction.createAction(FIELD_NONDROSOPHILAHOMOLOGUESGENENAME),
		KeywordSearchAction.createAction(FIELD_NONDROSOPHILAHOMOLOGUESPROTEIN),
		KeywordSearchAction.createAction(FIELD_NONDROSOPHILAHOMOLOGUESSGD),
		KeywordSearchAction.createAction(FIELD_NONDROSOPHILAHOMOLOGUESSWISSPROT),
		KeywordSearchAction.createAction(FIELD_NONDROSOPHILAHOMOLOGUESWORMPEP),
		KeywordSearchAction.createAction(FIELD_NUCLEICACIDREFERENCES),
		KeywordSearchAction.createAction(FIELD_NUCLEICACIDREFERENCESEPD),
		KeywordSearchAction.createAction(FIELD_NUCLEICACIDREFERENCESPROTEIN),
		KeywordSearchAction.createAction(FIELD_NUCLEICACIDREFERENCESPROTEINBDGP),
		KeywordSearchAction.createAction(FIELD_NUCLEICACIDREFERENCESPROTEINBDGPDGC),
		KeywordSearchAction.createAction(FIELD_NUCLEICACIDREFERENCESPROTEINEDGP),
		KeywordSearchAction.createAction(FIELD_NUCLEICACIDREFERENCESPROTEINSTS),
		KeywordSearchAction.createAction(FIELD_NUCLEICACIDREFERENCESTF),
		KeywordSearchAction.createAction(FIELD_PHENOTYPES),
		KeywordSearchAction.createAction(FIELD_POLYMORPHISMS),
		KeywordSearchAction.createAction(FIELD_RECOMBINATIONMAP),
		KeywordSearchAction.createAction(FIELD_RECOMBINATIONMAPSPECIFICS),
		KeywordSearchAction.createAction(FIELD_RECOMBINATIONMAPTRANSPOSABLEELEMENT),
		KeywordSearchAction.createAction(FIELD_REFERENCES),
		KeywordSearchAction.createAction(FIELD_SYNONYMS),
		KeywordSearchAction.createAction(FIELD_TRANSPOSABLEELEMENTS),
		KeywordSearchAction.createAction(FIELD_WILDTYPEBIOLOGICALROLE),
		KeywordSearchAction.createAction(FIELD_GCR),
		KeywordSearchAction.createAction(FIELD_MEROPS),
		KeywordSearchAction.createAction(FIELD_MITODROME),
			KeywordSearchAction.createAction(FIELD_NRL_3D),
		KeywordSearchAction.createAction(FIELD_PIR),
		KeywordSearchAction.createAction(FIELD_PDB),
		KeywordSearchAction.createAction(FIELD_TF)
	};
	
	static {
		// Stores the description text under the key DESCRIPTION, keyed by the FLYBASE class. This
		// happens once, when the class is initialised, so it runs before any instance is built.
		BiologicalData.putResource(
				ca.talralix.discoveryspace.kdom.FLYBASE.class,
				"DESCRIPTION",
				"FlyBase is a comprehensive database for information on the genetics and molecular biology of Drosophila. It includes data from the Drosophila Genome Projects and data curated from the literature. FlyBase is a joint project with the Berkeley Drosophila Genome Project."
		);
		// Stores the data source text under the key SOURCE, keyed by the same class as the
		// description above.
		BiologicalData.putResource(
				ca.talralix.discoveryspace.kdom.FLYBASE.class,
				"SOURCE",
				"FlyBase at http://www.flybase.org"
		);
	}
	
	/**
	 * Default constructor.
	 * 
	 */
	public FLYBASE() {
		// Creates an instance without an accession. All setup is left to the Gene constructor.
		super();
	}
	
	/**
	 * Constructor using an accession number string.
	 * 
	 * @param accession accession number String
	 * @exception BiologicalDuplicateException
	 *        thrown if a duplicate is created
	 */
	public FLYBASE(Object accession) throws BiologicalDuplicateException {
		// Passes the accession straight to Gene. Any BiologicalDuplicateException it raises
		// reaches the caller unchanged. The accession is typed as Object here, while
		// FIELD_ACCESSION declares Integer.
		super(accession);
	}
	
	/**
	 * Describes the data object.
	 */
	public String identity() {
		// Returns a fixed label, so every FlyBase instance identifies itself the same way whatever
		// its field values are.
		return "Flybase";
	}
	
	/**
	 * Returns a set of actions that are permitted on an object of this type.
	 * 
	 * @return array of action
	 */
	public BiologicalAction[] getActions() {
	        // Whatever Gene returns comes first in the result, so inherited actions keep their
	        // positions ahead of the FlyBase ones. The code reads ancestor.length, so
	        // super.getActions must not return null.
	        BiologicalAction[] ancestor = super.getActions();
	        // The result length is the sum of both arrays. For example, if Gene returns 3 actions,
	        // the new array holds 3 + 45 = 48 entries.
	        BiologicalAction[] actions =
	            new BiologicalAction[ancestor.length + __ACTIONS.length];
	        // Copies the inherited actions into indices 0 up to ancestor.length - 1. With 3
	        // inherited actions, that fills indices 0 to 2.
	        System.arraycopy(ancestor, 0, actions, 0, ancestor.length);
	        // Appends this class's actions starting at index ancestor.length. With 3 inherited
	        // actions, the 45 FlyBase actions fill indices 3 to 47.
	        System.arraycopy(__ACTIONS, 0, actions, ancestor.length, __ACTIONS.length);
	        // A new array is allocated on each call. Callers can therefore reorder or replace
	        // entries without changing __ACTIONS, though the action objects themselves are shared
	        // between calls.
	        return actions;
	}
}
