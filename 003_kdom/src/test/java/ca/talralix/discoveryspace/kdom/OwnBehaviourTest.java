/*
 * Covers the data and link types whose drawing, ordering, parsing or linking differs from the
 * common case. Each test builds entries through BiologicalData.instance or
 * BiologicalLink.instance, sets the properties it needs, and checks the resulting labels, colours,
 * icons, sort order or link ends. Entries are kept per accession, so each test uses accessions of
 * its own. The OMIM test registers a nervous system with the brain, and it stays registered after
 * that test ends.
 */
package ca.talralix.discoveryspace.kdom;

import static org.junit.jupiter.api.Assertions.*;

import ca.talralix.kdom.BiologicalBrain;
import ca.talralix.kdom.BiologicalContainer;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDataSet;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalGUIComponentDefinition;
import ca.talralix.kdom.BiologicalLink;
import ca.talralix.kdom.BiologicalLinkDefinition;
import ca.talralix.kdom.BiologicalNervousSystem;
import ca.talralix.kdom.BiologicalPropertyValue;
import ca.talralix.kdom.InitializationAction;
import ca.talralix.kdom.RelatedLink;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * The data types with their own behaviour.
 */
class OwnBehaviourTest {
	static final BiologicalLinkDefinition LINK_TEST = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink", "ca.talralix.discoveryspace.kdom.ROOT");

	/**
	 * Shorthand for one property value in the arrays passed to link constructors. Ints and doubles
	 * are boxed on the way in.
	 */
	static BiologicalPropertyValue value(BiologicalField field, Object value) {
		return BiologicalPropertyValue.instance(field, value);
	}

	@Test
	void sequenceGeneColoursEachBase() {
		BiologicalData gene = BiologicalData.instance(SequenceGene.class, "SEQ1");
		// Five bases give five coloured columns.
		gene.setProperty(SequenceGene.FIELD_SEQUENCE, "ACGTN");
		BiologicalGUIComponentDefinition coloured = SequenceGene.FIELD_SEQUENCE.getGUIComponentDefinitions()[0];
		assertEquals("Coloured Sequence", coloured.getDefinitionID());
		JLabel label = (JLabel)gene.getPropertyComponent(SequenceGene.FIELD_SEQUENCE, coloured);
		// A label has no size until it is laid out, so it is sized by hand and then painted into
		// an image of the same size.
		label.setSize(20, 6);
		BufferedImage image = new BufferedImage(20, 6, BufferedImage.TYPE_INT_RGB);
		label.paint(image.getGraphics());
		// one column per base from x=1: A red, C blue, G green, T yellow, N black
		int[] expected = { 0xff0000, 0x0000ff, 0x00ff00, 0xffff00, 0x000000 };
		for (int i = 0; i < expected.length; i++) {
			// getRGB returns alpha in the top byte, so the mask keeps only the red, green and blue
			// bytes. Row 2 lies inside the six-pixel height.
			assertEquals(expected[i], image.getRGB(i + 1, 2) & 0xffffff, "base " + i);
		}
		assertTrue(label.getToolTipText().contains("yellow"));
		// The default property definition yields a plain JLabel, not the coloured component.
		assertEquals(JLabel.class, gene.getPropertyComponent(SequenceGene.FIELD_SEQUENCE, BiologicalGUIComponentDefinition.DEFAULT_PROPERTY).getClass());
	}

	@Test
	void blastLinkColourFollowsBitScore() {
		BiologicalLinkDefinition def = BiologicalLinkDefinition.createDefinition("ca.talralix.discoveryspace.kdom.BLASTLink", "ca.talralix.discoveryspace.kdom.SWISSPROT");
		BLASTLink link = new BLASTLink(def, BiologicalData.instance(SWISSPROT.class, "BL1"), BiologicalData.instance(SWISSPROT.class, "BL2"), new BiologicalPropertyValue[] {
			value(BLASTLink.FIELD_BITSCORE, Float.valueOf(250f)), value(BLASTLink.FIELD_PERCENTAGE, Float.valueOf(98f)),
			value(BLASTLink.FIELD_SRC_X, 1), value(BLASTLink.FIELD_SRC_Y, 90), value(BLASTLink.FIELD_DEST_X, 5), value(BLASTLink.FIELD_DEST_Y, 94) });
		// A bit score of 250 maps to the text colour "#ffbbbb" and to the background Color(255,
		// 153, 153). The summary label uses that background.
		assertEquals("#ffbbbb", link.convertBitScoreToColor());
		assertEquals(new Color(255, 153, 153), link.getColorFromBitScore());
		JLabel label = (JLabel)link.getDataSummaryComponent(BiologicalGUIComponentDefinition.DEFAULT_SUMMARY);
		assertEquals(new Color(255, 153, 153), label.getBackground());
		assertTrue(label.getText().contains("98.0%"));
		// The text form joins the percentage, 98.0%, with the bit score value 250.0 after "E=".
		assertEquals("98.0%, E=250.0", link.toString());
	}

	@Test
	void taxonomyIconFollowsAccession() {
		JLabel human = (JLabel)BiologicalData.instance(TAXONOMY.class, Integer.valueOf(9606)).getDataSummaryComponent(BiologicalGUIComponentDefinition.DEFAULT_SUMMARY);
		JLabel rice = (JLabel)BiologicalData.instance(TAXONOMY.class, Integer.valueOf(4565)).getDataSummaryRenderingComponent(BiologicalGUIComponentDefinition.DEFAULT_SUMMARY);
		// Taxon 9606 has an icon of its own. Taxon 4565 has none, so it falls back to the icon
		// stored under "0". The rendering component follows the same rule as the summary
		// component.
		assertSame(TAXONOMY.getTaxonomyIcons().get("9606"), human.getIcon());
		assertSame(TAXONOMY.getTaxonomyIcons().get("0"), rice.getIcon());
		assertNotSame(human.getIcon(), rice.getIcon());
	}

	@Test
	void chromosomeSummaryAndRegionLinks() {
		Chromosome chromosome = (Chromosome)BiologicalData.instance(Chromosome.class, "7");
		chromosome.setProperty(Chromosome.FIELD_LENGTH, Integer.valueOf(159138663));
		// The summary puts the length in base pairs after the chromosome number, as "7 ( 159138663
		// bp)".
		assertTrue(((JLabel)chromosome.getDataSummaryComponent(BiologicalGUIComponentDefinition.DEFAULT_SUMMARY)).getText().contains("7 ( 159138663 bp)"));
		// Nested link classes are named by their binary names, with "$".
		BiologicalLinkDefinition def = BiologicalLinkDefinition.createDefinition("ca.talralix.discoveryspace.kdom.Chromosome$RegionLink", "ca.talralix.discoveryspace.kdom.GENBANK");
		BiologicalData clone = BiologicalData.instance(GENBANK.class, "AC1");
		BiologicalLink region = BiologicalLink.instance(def, chromosome, clone, new BiologicalPropertyValue[] {
			value(Chromosome.RegionLink.FIELD_STARTPOS, 1200), value(Chromosome.RegionLink.FIELD_ENDPOS, 5400) });
		// One link is listed at both ends, and getData(end) returns the opposite end.
		assertArrayEquals(new BiologicalLink[] { region }, chromosome.getLinks(def));
		assertArrayEquals(new BiologicalLink[] { region }, clone.getLinks(def));
		assertSame(clone, region.getData(chromosome));
		assertEquals(5400, region.getProperty(Chromosome.RegionLink.FIELD_ENDPOS));
		// The text form is initiator, verb and target, followed by a trailing space.
		assertEquals("7 parent of AC1 ", region.toString());
	}

	@Test
	void predictionLinkPutsPredictionLastAndSortsByScore() {
		BiologicalLinkDefinition def = BiologicalLinkDefinition.createDefinition("ca.talralix.discoveryspace.kdom.SubcellularLocalizationPrediction$PredictionLink", "ca.talralix.discoveryspace.kdom.SWISSPROT");
		BiologicalData nucleus = BiologicalData.instance(SubcellularLocalizationPrediction.class, "nucleus");
		BiologicalData protein = BiologicalData.instance(SWISSPROT.class, "PR1");
		BiologicalLink high = BiologicalLink.instance(def, nucleus, protein, new BiologicalPropertyValue[] { value(SubcellularLocalizationPrediction.PredictionLink.FIELD_SCORE, 0.9) });
		BiologicalLink low = BiologicalLink.instance(def, protein, BiologicalData.instance(SubcellularLocalizationPrediction.class, "cytoplasm"),
			new BiologicalPropertyValue[] { value(SubcellularLocalizationPrediction.PredictionLink.FIELD_SCORE, 0.4) });
		// The link is made with the prediction first, yet the protein becomes the initiator and
		// the prediction the target. The order passed in does not decide the ends.
		assertSame(protein, high.getInitiator());
		assertSame(nucleus, high.getTarget());
		List links = new ArrayList(Arrays.asList(low, high));
		// Links sort by score from high to low, so 0.9 comes before 0.4.
		Collections.sort(links);
		assertEquals(Arrays.asList(high, low), links);
		assertTrue(((JLabel)high.getDataSummaryComponent(BiologicalGUIComponentDefinition.DEFAULT_SUMMARY)).getText().contains("<b>0.9</b>"));
	}

	@Test
	void transfacMatrixParsesAndDrawsConsensus() {
		BiologicalData matrix = BiologicalData.instance(TRANSFAC_MATRIX.class, "M00001");
		// before a matrix is known the plain property label is drawn
		assertTrue(((JLabel)matrix.getPropertyComponent(TRANSFAC_MATRIX.FIELD_MATRIX, BiologicalGUIComponentDefinition.DEFAULT_PROPERTY)).getText().contains("[Unavailable]"));
		// setProperty returns what it stored: the text parsed into a TranscriptionFactorMatrix.
		// Each "|"-separated part is one position with four counts and a letter. toString keeps
		// only the counts, and the consensus "TC" matches the letters given.
		Object stored = matrix.setProperty(TRANSFAC_MATRIX.FIELD_MATRIX, "3,0,1,5,T|0,9,0,0,C");
		assertTrue(stored instanceof TRANSFAC_MATRIX.TranscriptionFactorMatrix);
		assertEquals("3,0,1,5|0,9,0,0", matrix.getProperty(TRANSFAC_MATRIX.FIELD_MATRIX).toString());
		JLabel label = (JLabel)matrix.getPropertyComponent(TRANSFAC_MATRIX.FIELD_MATRIX, BiologicalGUIComponentDefinition.DEFAULT_PROPERTY);
		assertEquals("Consensus: TC", label.getText());
		assertTrue(label.getToolTipText().contains("<th colspan=3>Position</th>"));
		// The T row holds the fourth count of each position, 5 and 0.
		assertTrue(label.getToolTipText().contains("<tr><th>T</th><td>5</td><td>0</td></tr>"));
	}

	@Test
	void transfacFactorLinksReadFactorFirst() {
		BiologicalData factor = BiologicalData.instance(TRANSFAC_FACTOR.class, "T00001");
		BiologicalData gene = BiologicalData.instance(TRANSFAC_GENE.class, "G00001");
		assertSame(TRANSFAC_FACTOR.EncodingGeneLink.class, TRANSFAC_FACTOR.LINK_ENCODING_GENE.getLinkClass());
		assertSame(TRANSFAC_GENE.class, TRANSFAC_FACTOR.LINK_ENCODING_GENE.getLinkedClass(TRANSFAC_FACTOR.class));
		BiologicalLink encoding = BiologicalLink.instance(TRANSFAC_FACTOR.LINK_ENCODING_GENE, gene, factor, null);
		// The gene was passed first, yet the factor is the initiator, so the sentence reads
		// "T00001 encoded by G00001".
		assertEquals("T00001 encoded by G00001", encoding.getInitiator().getIdentifier() + " " + encoding.getVerb() + " " + encoding.getTarget().getIdentifier());
		BiologicalLink interacting = BiologicalLink.instance(TRANSFAC_FACTOR.LINK_INTERACTING_FACTOR, factor, BiologicalData.instance(TRANSFAC_FACTOR.class, "T00002"), null);
		assertEquals("interacts with", interacting.getVerb());
		BiologicalData narrow = BiologicalData.instance(TRANSFAC_FACTOR.TRANSFAC_CLASSIFICATION.class, "1.2.3");
		BiologicalData broad = BiologicalData.instance(TRANSFAC_FACTOR.TRANSFAC_CLASSIFICATION.class, "1.2");
		BiologicalLink classification = BiologicalLink.instance(TRANSFAC_FACTOR.TRANSFAC_CLASSIFICATION.LINK_CLASSIFICATION_PARENT, narrow, broad, null);
		// The narrow class was passed first, yet the link reads with the broader class "1.2" as
		// initiator.
		assertEquals("1.2 parent of 1.2.3", classification.getInitiator().getIdentifier() + " " + classification.getVerb() + " " + classification.getTarget().getIdentifier());
	}

	@Test
	void genecardsSnpsSortByAccessionText() {
		List snps = new ArrayList();
		for (String accession : new String[] { "rs2", "rs10", "rs1" }) {
			snps.add(BiologicalData.instance(GENECARDS.SNP.class, accession));
		}
		Collections.sort(snps);
		// Accessions sort as text, so "rs10" comes before "rs2".
		assertEquals("[rs1, rs10, rs2]", Arrays.toString(snps.stream().map(s -> ((BiologicalData)s).getIdentifier()).toArray()));
		// GENECARDS offers as many actions as Gene.
		assertEquals(BiologicalData.getDummyData(Gene.class).getActions().length, BiologicalData.getDummyData(GENECARDS.class).getActions().length);
	}

	@Test
	void omimLinksItsVariantsThroughTheNervousSystem() throws Exception {
		BiologicalBrain.registerNervousSystem(new BiologicalNervousSystem() {
			protected boolean checkDataAvailable(Class c) { return true; }
			public Object requestInformation(BiologicalContainer requestor, BiologicalField field) { return null; }
			public BiologicalDataSet populateSet(BiologicalDataSet set, Class c, InitializationAction action, boolean thread, boolean commit) { return set; }
			public Collection requestFieldRestrictions(BiologicalField field) { return null; }
			public Object requestGlobalInformation(Class c, String key) { return null; }
			public boolean createConnection(BiologicalData data, BiologicalLinkDefinition def) {
				// The variant's accession is the OMIM number plus "-0001", here "100650-0001".
				BiologicalData variant = BiologicalData.instance(def.getLinkedClass(data.getClass()), data.getIdentifier() + "-0001");
				// Returns true only if a link was made.
				return BiologicalLink.instance(def, data, variant, null) != null;
			}
		}, new String[] { "ca.talralix.discoveryspace.kdom.OMIM" });
		BiologicalData omim = BiologicalData.instance(OMIM.class, Integer.valueOf(100650));
		// link asks the registered nervous system to create the connection. Passing false keeps
		// the required-field checks on.
		omim.link(OMIM.LINK_ALLELIC_VARIANT, false);
		BiologicalLink[] links = omim.getLinks(OMIM.LINK_ALLELIC_VARIANT);
		assertEquals(1, links.length);
		BiologicalData variant = links[0].getData(omim);
		assertTrue(variant instanceof OMIM.ALLELIC_VARIANT);
		// The parent number 100650 is read back from the variant, and the accession URL is built
		// from it.
		assertEquals(100650, variant.getProperty(OMIM.ALLELIC_VARIANT.FIELD_OMIM_PARENT));
		assertEquals("http://www.ncbi.nlm.nih.gov/entrez/dispomim.cgi?id=100650", OMIM.ALLELIC_VARIANT.FIELD_ACCESSION.getURL(variant));
	}

	@Test
	void inparanoidDescribesItselfNotLocusLink() {
		// Both classes are initialised before either description is read, so the check sees both
		// registrations in place.
		BiologicalData.getDummyData(LOCUSLINK.class);
		BiologicalData.getDummyData(INPARANOID.class);
		assertEquals("Database of pairwise orthologs", BiologicalData.getResource(INPARANOID.class, "DESCRIPTION"));
		assertEquals("Curated database of genetic loci.", BiologicalData.getResource(LOCUSLINK.class, "DESCRIPTION"));
	}

	@Test
	void unigeneCodesComeFromTheSpecies() {
		BiologicalData human = BiologicalData.getDummyData(HSUNIGENE.class);
		assertEquals("Hs", human.getProperty(UNIGENE.FIELD_WEBID));
		assertEquals(9606, human.getProperty(UNIGENE.FIELD_TAXID));
		assertEquals("HS", human.getProperty(UNIGENE.FIELD_DBCODE));
		// The call returns 9606, not the 1 passed in.
		assertEquals(9606, human.setProperty(UNIGENE.FIELD_TAXID, Integer.valueOf(1), true));
		// Without a species subclass, the database code is not available, and asking for it
		// throws.
		assertThrows(UnsupportedOperationException.class, () -> BiologicalData.getDummyData(UNIGENE.class).getProperty(UNIGENE.FIELD_DBCODE));
		assertEquals("Unigene Sequence", BiologicalData.getDummyData(UNIGENE.EST.class).identity());
	}
}
