/*
 * Checks the SQL templates of the remaining data types through the shared plug-in that
 * PluginFixture registers. Each test builds its datasource from a sample into the test database,
 * runs a keyword search via BiologicalBrain.populateSet and reads one field value. Where the type
 * declares links and the sample holds a target, the test follows one link with link(def, false)
 * and reads its ends. The search, accessions and ends helpers come from DISCOVERYdbTest, so both
 * suites share one plug-in and one database. Each test builds what it reads, so no test relies on
 * another having run first.
 */
package ca.talralix.discoveryspace.plugins;

import static ca.talralix.discoveryspace.plugins.DISCOVERYdbTest.accessions;
import static ca.talralix.discoveryspace.plugins.DISCOVERYdbTest.ends;
import static ca.talralix.discoveryspace.plugins.DISCOVERYdbTest.search;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ca.talralix.discoveryspace.kdom.FLYBASE;
import ca.talralix.discoveryspace.kdom.GENECARDS;
import ca.talralix.discoveryspace.kdom.HSUNIGENE;
import ca.talralix.discoveryspace.kdom.HUMANMGC;
import ca.talralix.discoveryspace.kdom.HUMAN_REFSEQ;
import ca.talralix.discoveryspace.kdom.INTERPRO;
import ca.talralix.discoveryspace.kdom.KEGG_GENE;
import ca.talralix.discoveryspace.kdom.KEGG_LIGAND_COMPOUND;
import ca.talralix.discoveryspace.kdom.MGC;
import ca.talralix.discoveryspace.kdom.OMIM;
import ca.talralix.discoveryspace.kdom.PFAM;
import ca.talralix.discoveryspace.kdom.TRANSFAC_FACTOR;
import ca.talralix.discoveryspace.kdom.TRANSFAC_MATRIX;
import ca.talralix.discoveryspace.kdom.TREMBL;
import ca.talralix.discoveryspace.kdom.UNIGENE;
import ca.talralix.discoveryspace.kdom.WORMBASE;
import ca.talralix.discoveryspace.kdom.WORMPEP;
import ca.talralix.kdom.BiologicalBrain;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalLink;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 003's sql/<Class>.sql templates of the data types other than the plug-in's own six: per family,
 * its datasource built from 001's sample, a keyword search through the brain, one field value and
 * one link read back.
 */
class TemplatesTest {

	/**
	 * Only makes sure the shared plug-in exists and is registered with the brain; the datasources
	 * come from the tests themselves.
	 */
	@BeforeAll
	static void load() throws Exception {
		PluginFixture.plugin();
	}

	@Test
	void interpro() throws Exception {
		PluginFixture.build("INTERPRO", "INTERPRO/interpro_sample.xml");
		// A non-exact search on the entry type; the field read back is a plain string, and the
		// link crosses from InterPro into GO.
		assertEquals(List.of("000001"), accessions(BiologicalBrain.populateSet(INTERPRO.class, search(INTERPRO.FIELD_TYPE, "domain", false), false)));
		final BiologicalData kringle = BiologicalData.instance(INTERPRO.class, "000001");
		assertEquals("protein binding", kringle.getProperty(INTERPRO.FIELD_CLASSIFICATION));
		kringle.link(INTERPRO.LINK_GO, false);
		assertEquals(List.of("0005515"), ends(kringle, INTERPRO.LINK_GO));
	}

	@Test
	void pfam() throws Exception {
		PluginFixture.build("PFAM", "PFAM/Pfam-A_sample.full");
		// A non-exact search on the description; the link runs from the Pfam family to an InterPro
		// entry.
		assertEquals(List.of("00001"), accessions(BiologicalBrain.populateSet(PFAM.class, search(PFAM.FIELD_DESCRIPTION, "transmembrane", false), false)));
		final BiologicalData family = BiologicalData.instance(PFAM.class, "00001");
		assertEquals("Family", family.getProperty(PFAM.FIELD_TYPE));
		family.link(PFAM.LINK_INTERPRO, false);
		assertEquals(List.of("000276"), ends(family, PFAM.LINK_INTERPRO));
	}

	@Test
	void omim() throws Exception {
		PluginFixture.build("OMIM", "OMIM/omim_sample.txt");
		// OMIM entries are keyed by integers such as 100100, while the allelic-variant link ends
		// at a string identifier, 141900-0001.
		assertEquals(List.of(100100), accessions(BiologicalBrain.populateSet(OMIM.class, search(OMIM.FIELD_CLINICAL_SYNOPSIS, "abdominal musculature", false), false)));
		assertEquals("PRUNE BELLY SYNDROME", BiologicalData.instance(OMIM.class, 100100).getProperty(OMIM.FIELD_ANNOTATION));
		final BiologicalData hbb = BiologicalData.instance(OMIM.class, 141900);
		hbb.link(OMIM.LINK_ALLELIC_VARIANT, false);
		assertEquals(List.of("141900-0001"), ends(hbb, OMIM.LINK_ALLELIC_VARIANT));
	}

	/** The feature is the mark before the number on the TI line (# phenotype, + gene and phenotype). */
	@Test
	void omimFeature() throws Exception {
		PluginFixture.build("OMIM", "OMIM/omim_sample.txt");
		assertEquals("#", BiologicalData.instance(OMIM.class, 100100).getProperty(OMIM.FIELD_FEATURE));
		// The exact search for '+' leaves out 100100, whose feature reads '#'.
		assertEquals(List.of(141900), accessions(BiologicalBrain.populateSet(OMIM.class, search(OMIM.FIELD_FEATURE, "+", true), false)));
	}

	@Test
	void trembl() throws Exception {
		PluginFixture.build("TREMBL", "TREMBL/trembl_sample.dat");
		// An exact search on the alternate accession O45123 finds the entry under its own
		// accession Q9XTN7; FIELD_PROTEIN_LENGTH reads back as an Integer.
		assertEquals(List.of("Q9XTN7"), accessions(BiologicalBrain.populateSet(TREMBL.class, search(TREMBL.FIELD_ALTERNATE_ACCESSION, "O45123", true), false)));
		final BiologicalData protein = BiologicalData.instance(TREMBL.class, "Q9XTN7");
		assertEquals(20, protein.getProperty(TREMBL.FIELD_PROTEIN_LENGTH));
		assertEquals(List.of("Q46789"), accessions(BiologicalBrain.populateSet(TREMBL.class, search(TREMBL.FIELD_COMMENTS, "anthrax", false), false)));
		protein.link(TREMBL.LINK_FEATURE, false);
		// The first feature link is the zinc finger. Its far end's identifier is the feature key,
		// and FIELD_SRC_X and FIELD_SRC_Y hold its span, 3 to 12.
		final BiologicalLink zincFinger = protein.getLinks(TREMBL.LINK_FEATURE)[0];
		assertEquals("ZN_FING", zincFinger.getData(protein).getIdentifier());
		assertEquals(List.of(3, 12), List.of(zincFinger.getProperty(TREMBL.FEATURELink.FIELD_SRC_X), zincFinger.getProperty(TREMBL.FEATURELink.FIELD_SRC_Y)));
	}

	@Test
	void keggGenes() throws Exception {
		PluginFixture.build("KEGG_GENES", "KEGG_GENES/eco.ent");
		assertEquals(List.of("b0001"), accessions(BiologicalBrain.populateSet(KEGG_GENE.class, search(KEGG_GENE.FIELD_ANNOTATION, "leader peptide", false), false)));
		final BiologicalData leader = BiologicalData.instance(KEGG_GENE.class, "b0001");
		// The position stays the text '190..255' rather than a pair of numbers.
		assertEquals("190..255", leader.getProperty(KEGG_GENE.FIELD_POSITION));
		leader.link(KEGG_GENE.LINK_SWISSPROT, false);
		assertEquals(List.of("LPT_ECOLI"), ends(leader, KEGG_GENE.LINK_SWISSPROT));
	}

	/** The compound type declares no links. */
	@Test
	void keggLigandCompound() throws Exception {
		PluginFixture.build("KEGG_LIGAND_COMPOUND", "KEGG_LIGAND_COMPOUND/compound");
		// An exact search on the enzyme number finds the one compound; its formula reads back as
		// text.
		assertEquals(List.of("00022"), accessions(BiologicalBrain.populateSet(KEGG_LIGAND_COMPOUND.class, search(KEGG_LIGAND_COMPOUND.FIELD_ENZYMETYPE, "1.1.1.27", true), false)));
		assertEquals("C3H4O3", BiologicalData.instance(KEGG_LIGAND_COMPOUND.class, "00022").getProperty(KEGG_LIGAND_COMPOUND.FIELD_FORMULA));
	}

	/** The TRANSFAC sample built twice, under the names of the two classes (their table prefixes). */
	@Test
	void transfac() throws Exception {
		PluginFixture.build("TRANSFAC_FACTOR", "TRANSFAC");
		PluginFixture.build("TRANSFAC_MATRIX", "TRANSFAC");
		assertEquals(List.of("T00029"), accessions(BiologicalBrain.populateSet(TRANSFAC_FACTOR.class, search(TRANSFAC_FACTOR.FIELD_SYNONYMS, "p62", false), false)));
		final BiologicalData fos = BiologicalData.instance(TRANSFAC_FACTOR.class, "T00029");
		assertEquals("c-Fos", fos.getProperty(TRANSFAC_FACTOR.FIELD_ANNOTATION));
		fos.link(TRANSFAC_FACTOR.LINK_MATRIX, false);
		assertEquals(List.of("M00036"), ends(fos, TRANSFAC_FACTOR.LINK_MATRIX));
		assertEquals(List.of("M00036"), accessions(BiologicalBrain.populateSet(TRANSFAC_MATRIX.class, search(TRANSFAC_MATRIX.FIELD_BASIS, "5 sites", true), false)));
		final BiologicalData ap1 = BiologicalData.instance(TRANSFAC_MATRIX.class, "M00036");
		assertEquals("AP-1 binding site", ap1.getProperty(TRANSFAC_MATRIX.FIELD_ANNOTATION));
		// The link is declared on TRANSFAC_FACTOR. Followed from the matrix, the same definition
		// yields both factors, T00029 then T00133, in the order ends keeps.
		ap1.link(TRANSFAC_FACTOR.LINK_MATRIX, false);
		assertEquals(List.of("T00029", "T00133"), ends(ap1, TRANSFAC_FACTOR.LINK_MATRIX));
	}

	@Test
	void wormpep() throws Exception {
		PluginFixture.build("WORMPEP", "WORMPEP/wormpep_sample");
		// An exact search on the curation status; the link leads from the Wormpep entry to
		// WormBase B0025.1a, the gene the next test reads.
		assertEquals(List.of("24758"), accessions(BiologicalBrain.populateSet(WORMPEP.class, search(WORMPEP.FIELD_CURATION_STATUS, "confirmed", true), false)));
		final BiologicalData vps34 = BiologicalData.instance(WORMPEP.class, "24758");
		assertEquals("vps-34", vps34.getProperty(WORMPEP.FIELD_NAME));
		vps34.link(WORMPEP.LINK_WORMBASE, false);
		assertEquals(List.of("B0025.1a"), ends(vps34, WORMPEP.LINK_WORMBASE));
	}

	@Test
	void wormbase() throws Exception {
		PluginFixture.build("WORMBASE", "WORMBASE/wormbase_sample.xml");
		// A non-exact search on the PCR product finds 2L52.1, a different gene from B0025.1a,
		// whose protein field and GO link are read next.
		assertEquals(List.of("2L52.1"), accessions(BiologicalBrain.populateSet(WORMBASE.class, search(WORMBASE.FIELD_PCR_PRODUCT, "sjj", false), false)));
		final BiologicalData vps34 = BiologicalData.instance(WORMBASE.class, "B0025.1a");
		assertEquals("CE24758", vps34.getProperty(WORMBASE.FIELD_PROTEIN));
		vps34.link(WORMBASE.LINK_GO, false);
		assertEquals(List.of("0016303"), ends(vps34, WORMBASE.LINK_GO));
	}

	/** The sample's Swiss-Prot link (P12345) names no entry of the SWISSPROT sample: no link read here. */
	@Test
	void flybase() throws Exception {
		PluginFixture.build("FLYBASE", "FLYBASE/genes_sample.txt");
		// Two exact searches on different fields, phenotypes and PDB, lead to the same gene
		// 0010339.
		assertEquals(List.of("0010339"), accessions(BiologicalBrain.populateSet(FLYBASE.class, search(FLYBASE.FIELD_PHENOTYPES, "lethal", true), false)));
		assertEquals("140up", BiologicalData.instance(FLYBASE.class, "0010339").getProperty(FLYBASE.FIELD_ANNOTATION));
		assertEquals(List.of("0010339"), accessions(BiologicalBrain.populateSet(FLYBASE.class, search(FLYBASE.FIELD_PDB, "1ZEB", true), false)));
		assertEquals("M10.001", BiologicalData.instance(FLYBASE.class, "0010339").getProperty(FLYBASE.FIELD_MEROPS));
	}

	/** HUMANMGC's search finds the human clone only; its field and link come from MGC.sql. */
	@Test
	void mgc() throws Exception {
		PluginFixture.build("MGC", "MGC/mgc_sample.gb");
		// The search runs on HUMANMGC with a field declared on MGC, so MGC's fields and links
		// serve the subclass; FIELD_IMAGE reads back as an Integer.
		assertEquals(List.of("013936"), accessions(BiologicalBrain.populateSet(HUMANMGC.class, search(MGC.FIELD_ANNOTATION, "L3", false), false)));
		final BiologicalData clone = BiologicalData.instance(HUMANMGC.class, "013936");
		assertEquals(3046554, clone.getProperty(MGC.FIELD_IMAGE));
		clone.link(MGC.LINK_TAXONOMY, false);
		assertEquals(List.of(9606), ends(clone, MGC.LINK_TAXONOMY));
	}

	/** The sample built under HUMAN_REFSEQ, the class's table prefix. RefSeq types declare no links. */
	@Test
	void refseq() throws Exception {
		PluginFixture.build("HUMAN_REFSEQ", "REFSEQ/refseq_sample.gbff");
		// A non-exact search on the annotation; FIELD_SEQUENCE_LENGTH reads back as an Integer.
		assertEquals(List.of("NM_000014"), accessions(BiologicalBrain.populateSet(HUMAN_REFSEQ.class, search(HUMAN_REFSEQ.FIELD_ANNOTATION, "macroglobulin", false), false)));
		assertEquals(120, BiologicalData.instance(HUMAN_REFSEQ.class, "NM_000014").getProperty(HUMAN_REFSEQ.FIELD_SEQUENCE_LENGTH));
	}

	/** Clusters built under HSUNIGENE (UNIGENE.sql fills in HSUNIGENE's code), ESTs under UNIGENE. */
	@Test
	void unigene() throws Exception {
		PluginFixture.build("HSUNIGENE", "UNIGENE_CLUSTER/Hs.data");
		PluginFixture.build("UNIGENE", "UNIGENE/Hs.seq.all");
		// Cluster identifiers are integers such as 2, and the exact search uses UNIGENE.FIELD_NAME
		// on HSUNIGENE. Cytoband and chromosome are separate text fields, '8p22' and '8'.
		assertEquals(List.of(2), accessions(BiologicalBrain.populateSet(HSUNIGENE.class, search(UNIGENE.FIELD_NAME, "NAT2", true), false)));
		final BiologicalData nat2 = BiologicalData.instance(HSUNIGENE.class, 2);
		assertEquals("8p22", nat2.getProperty(UNIGENE.FIELD_CYTOBAND));
		assertEquals("8", nat2.getProperty(UNIGENE.FIELD_CHROMOSOME));
		nat2.link(UNIGENE.LINK_LOCUSLINK, false);
		assertEquals(List.of(10), ends(nat2, UNIGENE.LINK_LOCUSLINK));
		// ESTs are their own class, UNIGENE.EST, keyed by integers, and they link to GenBank
		// accessions.
		final BiologicalData est = BiologicalData.instance(UNIGENE.EST.class, 1728506);
		est.link(UNIGENE.EST.LINK_GENBANK, false);
		assertEquals(List.of("BC035719"), ends(est, UNIGENE.EST.LINK_GENBANK));
	}

	/** The sample's link targets (LocusLink 2/3181, OMIM 103950/600124, ...) are in no other sample: no link read here. */
	@Test
	void genecards() throws Exception {
		PluginFixture.build("GENECARDS", "GENECARDS/genecards_sample.xml");
		// A non-exact search on the annotation finds HNRPA2B1, and the same field reads back the
		// full name.
		assertEquals(List.of("HNRPA2B1"), accessions(BiologicalBrain.populateSet(GENECARDS.class, search(GENECARDS.FIELD_ANNOTATION, "ribonucleoprotein", false), false)));
		assertEquals("heterogeneous nuclear ribonucleoprotein A2/B1", BiologicalData.instance(GENECARDS.class, "HNRPA2B1").getProperty(GENECARDS.FIELD_ANNOTATION));
	}
}
