/*
 * Defines a Gene subtype for Genecards records, plus a nested SNP record type. Each class
 * registers display resources (icons, description, source) with BiologicalData in static
 * initializers. Each also sets up cloned fields, giving the accession field its own lookup URL.
 * The two classes share the loadClass helper and the cached Class fields genecardsClass and
 * snpClass. Because SNP's initializer reads GENECARDS.snpClass, using SNP first also initializes
 * GENECARDS. The outer class declares link definitions that name their target classes by string,
 * and getActions joins the inherited actions with its own list.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalConcept;
import ca.talralix.kdom.BiologicalConstants;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;

import java.util.ArrayList;
import java.util.List;

public class GENECARDS extends Gene {

	public GENECARDS() {}
	public GENECARDS(Object accession) throws BiologicalDuplicateException{
		super(accession);
	}
	
	/**
	 * The URL set in the static block below is applied to this clone, not to Gene.FIELD_ACCESSION
	 * directly. This field must stay declared above that block, because static initializers run in
	 * textual order.
	 */
	public static final BiologicalField FIELD_ACCESSION = (BiologicalField) Gene.FIELD_ACCESSION.clone();
	
	static{
		FIELD_ACCESSION.setURL("http://genecards.example/cgi-bin/carddisp?@FIELD_ACCESSION@&search=A1BG&suff=txt");
	}
	
	public String identity(){
		return "Genecards";
	}
	
	// Scans the inherited actions for the accession keyword search; all inherited actions are still returned.
	public BiologicalAction [] getActions() {
		BiologicalAction [] ancestor = super.getActions();
		List list = new ArrayList();
		for(int i = 0; i < ancestor.length; i++){
			if(ancestor[i] instanceof KeywordSearchAction && ((KeywordSearchAction) ancestor[i]).getProperty("FIELD").equals(FIELD_ACCESSION)){
				continue;
			}
		}
		
		// The result holds the inherited actions first, then this class's __ACTIONS, so its length
		// is their sum. With __ACTIONS declared empty, that is ancestor.length + 0.
		BiologicalAction [] actions = new BiologicalAction[ancestor.length + __ACTIONS.length];
		System.arraycopy(ancestor, 0, actions, 0, ancestor.length);
		System.arraycopy(__ACTIONS, 0, actions, ancestor.length, __ACTIONS.length);
		return actions;
	}
	
	/**
	 * Record type for a Genecards SNP entry. It hides the inherited annotation field and adds a
	 * Boolean validation field.
	 */
	public static class SNP extends ROOT{
		
		public SNP() {}
		public SNP(Object accession) throws BiologicalDuplicateException{
			super(accession);
		}

		public static final BiologicalField FIELD_ACCESSION = (BiologicalField) ROOT.FIELD_ACCESSION.clone();
		public static final BiologicalField FIELD_ANNOTATION = (BiologicalField) ROOT.FIELD_ANNOTATION.clone();
		public static final BiologicalField FIELD_VALIDATION = BiologicalField.createField("Validated", Boolean.class, "A flag indicating if the SNP has been experimentally validated.",true);
		
		static{
			FIELD_ANNOTATION.hide();
			FIELD_ACCESSION.setFieldDescription("An accession for the SNP.");
			FIELD_ACCESSION.setURL("http://bioinfo.weizmann.ac.il/cards-bin/cardsearch.pl?search=SNP+and+@FIELD_ACCESSION@");
			// The four putResource calls share GENECARDS.snpClass, which is filled lazily. Only
			// the first call goes through loadClass, and the rest reuse the cached Class.
			BiologicalData.putResource(GENECARDS.snpClass == null ? (GENECARDS.snpClass = GENECARDS.loadClass("ca.talralix.discoveryspace.kdom.GENECARDS$SNP")) : GENECARDS.snpClass, "RESOURCE_ICON16", BiologicalConstants.safeLoadImage("icons/datasource/genecards16.gif",16,16));
			BiologicalData.putResource(GENECARDS.snpClass == null ? (GENECARDS.snpClass = GENECARDS.loadClass("ca.talralix.discoveryspace.kdom.GENECARDS$SNP")) : GENECARDS.snpClass, "RESOURCE_ICON32", BiologicalConstants.safeLoadImage("icons/datasource/genecards16.gif",32,32));
			BiologicalData.putResource(GENECARDS.snpClass == null ? (GENECARDS.snpClass = GENECARDS.loadClass("ca.talralix.discoveryspace.kdom.GENECARDS$SNP")) : GENECARDS.snpClass, "DESCRIPTION", "Associated SNP data for Genecards entries.");
			BiologicalData.putResource(GENECARDS.snpClass == null ? (GENECARDS.snpClass = GENECARDS.loadClass("ca.talralix.discoveryspace.kdom.GENECARDS$SNP")) : GENECARDS.snpClass, "SOURCE", "Weizmann Institute of Science");
		}
		
		/**
		 * A single shared array: getActions hands out this same instance on every call and for
		 * every SNP.
		 */
		private static BiologicalAction [] __ACTIONS = new BiologicalAction[0];
		
		public BiologicalAction [] getActions(){
			return __ACTIONS;
		}
		
		public String identity(){
			return "Single Nucleotide Polymorphism (SNP)";
		}
		
		/**
		 * SNPs order by their accession strings, compared character by character, so "rs10" sorts
		 * before "rs9". Any other object falls back to toString order. A null obj or a null
		 * accession throws NullPointerException.
		 */
		public int compareTo(Object obj){
			if(obj instanceof SNP){
				return getProperty(FIELD_ACCESSION).toString().compareTo(((SNP) obj).getProperty(FIELD_ACCESSION).toString());
			}
			return this.toString().compareTo(obj.toString());
		}
		
		/**
		 * Builds a new one-element array on each call, so changing the returned array does not
		 * affect later calls.
		 */
		public BiologicalConcept [] getConcepts() {
			return new BiologicalConcept[]{
				DataConstants.CONCEPT_MISC
			};
		}
	}
	
	/**
	 * Each definition pairs a link kind with a target class given as a fully qualified name
	 * string. The links to HSUNIGENE, LOCUSLINK and SWISSPROT are EquivalentLink, and all the
	 * others are RelatedLink.
	 */
	public static final BiologicalLinkDefinition
	LINK_HSUNIGENE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink", "ca.talralix.discoveryspace.kdom.HSUNIGENE"),
	LINK_LOCUSLINK = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink", "ca.talralix.discoveryspace.kdom.LOCUSLINK"),
	LINK_OMIM = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.OMIM"),
	LINK_SWISSPROT = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink", "ca.talralix.discoveryspace.kdom.SWISSPROT"),
	LINK_ATLAS = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.ATLAS"),
	LINK_BAYLOR = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.BAYLOR"),
	LINK_BLOCKS = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.BLOCKS"),
	LINK_DOCTORSGUIDE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.DOCTORSGUIDE"),
	LINK_DOTS = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.DOTS"),
	LINK_EUGENE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.EUGENE"),
	LINK_GDB = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.GDB"),
	LINK_GENATLAS = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.GENATLAS"),
	LINK_GENBANK = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.GENBANK"),
	LINK_GENELOC = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.GENELOC"),
	LINK_GENELYNX = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.GENELYNX"),
	LINK_GENECLINICS = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.GENECLINICS"),
	LINK_HGMD = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.HGMD"),
	LINK_HORDE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.HORDE"),
	LINK_HUGE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.HUGE"),
	LINK_IMGT = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.IMGT"),
	LINK_INTERPRO = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.INTERPRO"),
	LINK_LEIDEN = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.LEIDEN"),
	LINK_MEDLINE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.MEDLINE"),
	LINK_MGD = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.MGD"),
	LINK_MIPS = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.MIPS"),
	LINK_NATURE21 = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.NATURE21"),
	LINK_RZPD = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.RZPD"),
	LINK_SBCELEGANS = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.SBCELEGANS"),
	LINK_SOURCE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.SOURCE"),
	LINK_UCSC = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.UCSC"),
	LINK_UDB = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.UDB");
	
	/**
	 * Actions that getActions appends after the inherited ones.
	 */
	private static BiologicalAction [] __ACTIONS = new BiologicalAction[0];

	/**
	 * Class objects cached on first use by the static blocks. They are package-private so that
	 * SNP's initializer can share snpClass.
	 */
	static Class genecardsClass;
	
	static Class snpClass;

	static{
		// Calling Class.forName on GENECARDS while GENECARDS is still initializing returns at once
		// on the same thread, under the JVM's class initialization rules, so this does not
		// recurse.
		BiologicalData.putResource(genecardsClass == null ? (genecardsClass = loadClass("ca.talralix.discoveryspace.kdom.GENECARDS")) : genecardsClass, "RESOURCE_ICON16", BiologicalConstants.safeLoadImage("icons/datasource/genecards16.gif",16,16));
		BiologicalData.putResource(genecardsClass == null ? (genecardsClass = loadClass("ca.talralix.discoveryspace.kdom.GENECARDS")) : genecardsClass, "RESOURCE_ICON32", BiologicalConstants.safeLoadImage("icons/datasource/genecards32.gif",32,32));
		BiologicalData.putResource(genecardsClass == null ? (genecardsClass = loadClass("ca.talralix.discoveryspace.kdom.GENECARDS")) : genecardsClass, "DESCRIPTION", "A database of human genes, their products and their involvement in diseases.");
		BiologicalData.putResource(genecardsClass == null ? (genecardsClass = loadClass("ca.talralix.discoveryspace.kdom.GENECARDS")) : genecardsClass, "SOURCE", "Weizmann Institute of Science");
	}
	
	/**
	 * Resolves a class by name with Class.forName, which also initializes it. A missing class is
	 * rethrown as NoClassDefFoundError, an unchecked Error, so the static initializers that call
	 * this need no try block.
	 */
	static Class loadClass(String className){
		try{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
