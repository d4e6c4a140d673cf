/*
 * Drives the DISCOVERYdb plug-in through the brain against the test database. load takes the one
 * plug-in PluginFixture builds per JVM, records each availability event of its nervous system and
 * adds hand-made BioCarta tables. Each test then searches with BiologicalBrain.populateSet, reads
 * fields with getProperty and follows links with link, so the plug-in's SQL is checked only
 * through what the entries end up holding. Every test shares that plug-in and its connection, and
 * the tests that disconnect reconnect before they finish. hostStart runs HostStart in a child JVM
 * to check its output and exit status.
 */
package ca.talralix.discoveryspace.plugins;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.talralix.discoveryspace.ApplicationInternalFrame;
import ca.talralix.discoveryspace.ApplicationPlugin;
import ca.talralix.discoveryspace.go.GOWidget;
import ca.talralix.discoveryspace.kdom.BIOCARTA;
import ca.talralix.discoveryspace.kdom.CELEGANSPREDTRANSEG;
import ca.talralix.discoveryspace.kdom.GO;
import ca.talralix.discoveryspace.kdom.ImagePathway;
import ca.talralix.discoveryspace.kdom.KEGG_PATHWAY;
import ca.talralix.discoveryspace.kdom.KeywordSearchAction;
import ca.talralix.discoveryspace.kdom.LOCUSLINK;
import ca.talralix.discoveryspace.kdom.ROOT;
import ca.talralix.discoveryspace.kdom.SWISSPROT;
import ca.talralix.discoveryspace.kdom.TAXONOMY;
import ca.talralix.discoveryspace.kdom.UNIGENE;
import ca.talralix.discoveryspace.plugins.example.HostStart;
import ca.talralix.kdom.BiologicalBrain;
import ca.talralix.kdom.BiologicalContainer;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDataSet;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLink;
import ca.talralix.kdom.BiologicalLinkDefinition;
import ca.talralix.kdom.BiologicalNervousSystem;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * DISCOVERYdb's connection, search, field, link and availability calls in the host stand-in,
 * against MariaDB holding the GO, TAXONOMY, SWISSPROT, LOCUSLINK and KEGG_PATHWAY_GENES samples
 * built by 001's datasource program and the BioCarta tables made here.
 */
class DISCOVERYdbTest {
	/**
	 * Shared by every test here and in TemplatesTest: PluginFixture creates and registers it only
	 * once, so a change such as a disconnect carries over to later tests.
	 */
	static DISCOVERYdb plugin;
	static BiologicalNervousSystem nervous;
	/**
	 * Holds the latest value per property name from the availability listener. It is never
	 * cleared, so a value may come from an earlier test, and a class has no entry until some event
	 * names it.
	 */
	static final Map availability = new ConcurrentHashMap();

	@BeforeAll
	static void load() throws Exception {
		plugin = PluginFixture.plugin();
		nervous = plugin.getNervousSystemPluginNervousSystem();
		// Added before any test runs, so availabilityOfClassesWithAndWithoutTables finds the
		// events that its searches and its disconnect cause.
		nervous.addAvailabilityListener(e -> availability.put(e.getPropertyName(), e.getNewValue()));
		// BioCarta has no parser: the plainest tables its template reads. Locus 25 has a rectangle,
		// locus 613 two triangles (vertex rows, x2 < 0).
		PluginFixture.execute("DROP TABLE IF EXISTS BIOCARTA__DATA, `BIOCARTA__DATA__LINKAGES$LOCUSLINK`;"
				+ "CREATE TABLE BIOCARTA__DATA (id VARCHAR(40) NOT NULL PRIMARY KEY, name VARCHAR(255), description TEXT);"
				+ "CREATE TABLE `BIOCARTA__DATA__LINKAGES$LOCUSLINK` (FKSrc__value VARCHAR(40), FKDest__value INT, x1 INT, x2 INT, y1 INT, y2 INT, region INT, vertex INT);"
				+ "INSERT INTO BIOCARTA__DATA VALUES ('h_gleevecpathway', 'Inhibition of Cellular Proliferation by Gleevec', 'Gleevec blocks the Bcr-Abl tyrosine kinase.');"
				+ "INSERT INTO `BIOCARTA__DATA__LINKAGES$LOCUSLINK` VALUES ('h_gleevecpathway', 25, 10, 30, 20, 40, 1, 1),"
				+ " ('h_gleevecpathway', 613, 50, -1, 50, -1, 2, 1), ('h_gleevecpathway', 613, 70, -1, 50, -1, 2, 2), ('h_gleevecpathway', 613, 60, -1, 65, -1, 2, 3),"
				+ " ('h_gleevecpathway', 613, 80, -1, 50, -1, 4, 1), ('h_gleevecpathway', 613, 100, -1, 50, -1, 4, 2), ('h_gleevecpathway', 613, 90, -1, 65, -1, 4, 3)");
	}

	/**
	 * Builds the keyword search that the tests hand to populateSet. With exact false the keyword
	 * may match part of a value, so 'cellular' finds both 0005575 and 0009987. With exact true it
	 * must be the whole value, so 'cellular' finds nothing and 'cellular process' finds 0009987.
	 */
	static KeywordSearchAction search(BiologicalField field, String keyword, boolean exact) {
		final KeywordSearchAction action = new KeywordSearchAction(field);
		action.setProperty("KEYWORD", keyword);
		action.setProperty("EXACT_MATCH", Boolean.valueOf(exact));
		return action;
	}

	/**
	 * Returns the identifiers of a result set, sorted so that assertions don't depend on row
	 * order. The entries of one class share an identifier type (strings for GO, integers for
	 * LOCUSLINK), which the sort needs.
	 */
	static List accessions(BiologicalDataSet set) {
		final List found = new ArrayList();
		for (BiologicalData entry : set.toArray()) { found.add(entry.getIdentifier()); }
		Collections.sort(found);
		return found;
	}

	/**
	 * Returns the far-end identifiers of the entry's links for def in getLinks order, unsorted, so
	 * a caller asserting more than one also fixes that order.
	 */
	static List ends(BiologicalData entry, BiologicalLinkDefinition def) {
		final List found = new ArrayList();
		for (BiologicalLink link : entry.getLinks(def)) { found.add(link.getData(entry).getIdentifier()); }
		return found;
	}

	/**
	 * Polls up to 100 times, 50 ms apart (about five seconds), for results that arrive
	 * asynchronously; the closing assertion turns a timeout into a test failure.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) { Thread.sleep(50); }
		assertTrue(condition.getAsBoolean());
	}

	@Test
	void loadsFromThePreferencesAndLogsTheConnection() throws Exception {
		// Initialization must have connected and added exactly one APPLICATION_LOG row. The newest
		// row carries this JVM's os.name and java.version, and 'unknown' as the plug-in version.
		assertTrue(plugin.isConnected());
		assertEquals(PluginFixture.setting("db.host"), plugin.getConnectionSettings().getHost());
		assertEquals(1, PluginFixture.logRowsAdded);
		assertEquals(System.getProperty("os.name") + "|" + System.getProperty("java.version") + "|unknown",
				PluginFixture.value("SELECT CONCAT_WS('|', os_name, java_version, plugin_version) FROM APPLICATION_LOG ORDER BY logged DESC LIMIT 1"));
	}

	@Test
	void connectMenuItemDisconnectsAndConnects() {
		// The first menu item toggles the connection, and its label names the next action. The
		// second click leaves the plug-in connected for later tests.
		final ApplicationPlugin.PluggableMenuItem item = plugin.getPluginMenuItems()[0];
		final JMenuItem menuItem = item.getJMenuItem();
		assertArrayEquals(new String[] { "Tools", "DISCOVERYdb" }, item.getMenuPath());
		assertEquals("Disconnect", menuItem.getText());
		menuItem.doClick(0);
		assertEquals("Connect", menuItem.getText());
		assertFalse(plugin.isConnected());
		menuItem.doClick(0);
		assertEquals("Disconnect", menuItem.getText());
		assertTrue(plugin.isConnected());
	}

	@Test
	void statusBarMetersActiveQueries() throws Exception {
		final JProgressBar meter = (JProgressBar)plugin.getPluginStatusBar();
		// The maximum equals MAX_DB_CONNECTIONS, which PluginFixture.settings sets to 5.
		assertEquals(5, meter.getMaximum());
		// SELECT SLEEP(1) holds one query open for a second, so the meter can be seen at 1.
		// Exceptions are dropped, so a failed query shows only as the await below timing out.
		final Thread slow = new Thread(() -> { try { plugin.sendQuery("SELECT SLEEP(1)").close(); } catch (Exception e) { } });
		slow.start();
		await(() -> meter.getValue() == 1);
		slow.join();
		assertEquals(0, meter.getValue());
		// With no connection the meter paints its text; after doConnection it stops, and the
		// plug-in is connected again for later tests.
		plugin.disconnect();
		assertEquals("No connection.", meter.getString());
		plugin.doConnection();
		assertFalse(meter.isStringPainted());
	}

	@Test
	void keywordSearchWithAndWithoutAThread() throws Exception {
		assertEquals(List.of("0005575", "0009987"), accessions(BiologicalBrain.populateSet(GO.class, search(GO.FIELD_ANNOTATION, "cellular", false), false)));
		assertEquals(List.of(), accessions(BiologicalBrain.populateSet(GO.class, search(GO.FIELD_ANNOTATION, "cellular", true), false)));
		assertEquals(List.of("0009987"), accessions(BiologicalBrain.populateSet(GO.class, search(GO.FIELD_ANNOTATION, "cellular process", true), false)));
		// With true as the last argument, populateSet returns before the search ends and the set
		// fills later, hence the await before reading it. 'physiological' matches a synonym of
		// 0008150.
		final BiologicalDataSet set = BiologicalBrain.populateSet(GO.class, search(GO.FIELD_SYNONYMS, "physiological", false), true);
		await(() -> set.size() == 1);
		assertEquals(List.of("0008150"), accessions(set));
	}

	/** The searches the data types offer: stored fields through their template lines; one no datasource stores finds nothing. */
	@Test
	void offeredKeywordSearches() throws Exception {
		// KEGG_PATHWAY is not among the datasources PluginFixture builds, so this test builds it
		// before searching.
		PluginFixture.build("KEGG_PATHWAY", "KEGG_PATHWAY/map_title.tab");
		assertEquals(List.of(1438), accessions(BiologicalBrain.populateSet(LOCUSLINK.class, search(LOCUSLINK.FIELD_CHROMOSOME, "X", true), false)));
		// LOCUSLINK 1438 holds two chromosome values as an array, and the exact search for 'X'
		// matched it through one of them.
		assertArrayEquals(new Object[] { "X", "Y" }, (Object[])BiologicalData.instance(LOCUSLINK.class, 1438).getProperty(LOCUSLINK.FIELD_CHROMOSOME));
		// FIELD_CONFIRMATION_STATUS reads back as a Boolean (see fieldValuesOfAnEntry) yet is
		// searched by the text 'true'; it finds entries 1 and 1438.
		assertEquals(List.of(1, 1438), accessions(BiologicalBrain.populateSet(LOCUSLINK.class, search(LOCUSLINK.FIELD_CONFIRMATION_STATUS, "true", true), false)));
		assertEquals(List.of("hsa00010"), accessions(BiologicalBrain.populateSet(KEGG_PATHWAY.class, search(ROOT.FIELD_ANNOTATION, "glycolysis", false), false)));
		assertEquals("Glycolysis / Gluconeogenesis", BiologicalData.instance(KEGG_PATHWAY.class, "hsa00010").getProperty(ROOT.FIELD_ANNOTATION));
		assertEquals(List.of("h_gleevecpathway"), accessions(BiologicalBrain.populateSet(BIOCARTA.class, search(ROOT.FIELD_ANNOTATION, "proliferation", false), false)));
		assertEquals(0, BiologicalBrain.populateSet(UNIGENE.EST.class, search(ROOT.FIELD_ANNOTATION, "glycoprotein", false), false).size());
	}

	@Test
	void fieldValuesOfAnEntry() {
		// A single value comes back as a plain object and several values as Object[]. A field with
		// no value is the BLANK_ENTRY marker, compared by identity rather than as null.
		final BiologicalData process = BiologicalData.instance(GO.class, "0008150");
		assertEquals("biological_process", process.getProperty(GO.FIELD_ANNOTATION));
		assertArrayEquals(new Object[] { "0000004", "physiological process" }, (Object[])process.getProperty(GO.FIELD_SYNONYMS));
		assertSame(BiologicalContainer.BLANK_ENTRY, BiologicalData.instance(GO.class, "0005737").getProperty(GO.FIELD_DEFINITION));
		assertEquals(Boolean.TRUE, BiologicalData.instance(LOCUSLINK.class, 1).getProperty(LOCUSLINK.FIELD_CONFIRMATION_STATUS));
		assertEquals("alpha-1-B glycoprotein", BiologicalData.instance(LOCUSLINK.class, 1).getProperty(LOCUSLINK.FIELD_ANNOTATION));
		assertEquals("Homo sapiens", BiologicalData.instance(TAXONOMY.class, 9606).getProperty(TAXONOMY.FIELD_ANNOTATION));
	}

	@Test
	void fieldValueIsQueuedWhileTheDatabaseIsDown() throws Exception {
		final BiologicalData mitochondrion = BiologicalData.instance(GO.class, "0005739");
		final BiologicalData nfya = BiologicalData.instance(SWISSPROT.class, "NFYA_HUMAN");
		assertEquals("Nuclear transcription factor Y subunit alpha (Nuclear transcription factor Y subunit A) (NF-YA) (CAAT-box DNA binding protein subunit A).",
				nfya.getProperty(SWISSPROT.FIELD_ANNOTATION));
		// With the settings pointed at port 1, any reconnect the plug-in tries while this block
		// runs cannot reach the database.
		PluginFixture.settings(1); // nothing listens there
		plugin.disconnect();
		try {
			assertEquals("MEQYTTNSNSSTEQIVVQAG", nfya.getProperty(SWISSPROT.FIELD_PROTEIN)); // kept from the annotation's second column
			// While disconnected, the nervous system answers a field it has not yet fetched with
			// the TEMPORARY_OBJECT marker.
			assertSame(DISCOVERYdb.TEMPORARY_OBJECT, nervous.requestInformation(mitochondrion, GO.FIELD_DEFINITION));
			mitochondrion.setProperty(GO.FIELD_DEFINITION, DISCOVERYdb.TEMPORARY_OBJECT); // as the brain keeps it
		} finally {
			// The finally restores the real port before reconnecting, so a failed assertion above
			// still leaves the shared plug-in connected for the tests after it.
			PluginFixture.settings(Integer.parseInt(PluginFixture.setting("db.port")));
			plugin.doConnection();
		}
		// After reconnecting, the queued request is answered and replaces the placeholder on the
		// entry; this happens asynchronously, hence the await.
		await(() -> mitochondrion.getProperty(GO.FIELD_DEFINITION) != DISCOVERYdb.TEMPORARY_OBJECT);
		assertEquals("A semiautonomous, self replicating organelle that occurs in varying numbers in the cytoplasm.", mitochondrion.getProperty(GO.FIELD_DEFINITION));
	}

	@Test
	void linksBetweenEntries() {
		final BiologicalData cellular = BiologicalData.instance(GO.class, "0009987");
		// link(def, false) requests the links, and ends then reads them through getLinks; the
		// later cases request from the target's side of a definition.
		cellular.link(GO.LINK_GO_PARENT, false);
		assertEquals(List.of("0008150"), ends(cellular, GO.LINK_GO_PARENT));
		final BiologicalData mitochondrion = BiologicalData.instance(GO.class, "0005739");
		mitochondrion.link(GO.LINK_GO_PARTOF, false);
		assertEquals(List.of("0005737"), ends(mitochondrion, GO.LINK_GO_PARTOF));
		final BiologicalData extracellular = BiologicalData.instance(GO.class, "0005576");
		extracellular.link(LOCUSLINK.LINK_GO, false); // [LINKAGE_FROM] of GO.sql
		assertEquals(List.of(1), ends(extracellular, LOCUSLINK.LINK_GO));
		final BiologicalData nfya = BiologicalData.instance(SWISSPROT.class, "NFYA_HUMAN");
		nfya.link(SWISSPROT.LINK_TAXONOMY, false);
		assertEquals(List.of(9606), ends(nfya, SWISSPROT.LINK_TAXONOMY));
		final BiologicalData bovine = BiologicalData.instance(TAXONOMY.class, 9913);
		bovine.link(SWISSPROT.LINK_TAXONOMY, false); // [LINKAGE_FROM] of TAXONOMY.sql
		assertEquals(List.of("COX2_BOVIN"), ends(bovine, SWISSPROT.LINK_TAXONOMY));
	}

	/** Swiss-Prot and LocusLink both declare LINK_TAXONOMY: the taxon answers each with its own class's entries. */
	@Test
	void reverseLinksOfOneNameFromTwoClasses() {
		final BiologicalData human = BiologicalData.instance(TAXONOMY.class, 9606);
		human.link(LOCUSLINK.LINK_TAXONOMY, false);
		// ends keeps the returned order, so 1 before 1438 is part of what is asserted.
		assertEquals(List.of(1, 1438), ends(human, LOCUSLINK.LINK_TAXONOMY));
		human.link(SWISSPROT.LINK_TAXONOMY, false);
		assertEquals(List.of("NFYA_HUMAN"), ends(human, SWISSPROT.LINK_TAXONOMY));
	}

	@Test
	void fieldValuesOfLinks() {
		final BiologicalData nfya = BiologicalData.instance(SWISSPROT.class, "NFYA_HUMAN");
		nfya.link(SWISSPROT.LINK_FEATURE, false);
		assertEquals(List.of("CHAIN", "DISULFID", "CONFLICT"), ends(nfya, SWISSPROT.LINK_FEATURE));
		// Index 2 is CONFLICT, by the order asserted just above; its start and end positions are
		// both 10.
		final BiologicalLink conflict = nfya.getLinks(SWISSPROT.LINK_FEATURE)[2];
		assertEquals(List.of(10, 10), List.of(conflict.getProperty(SWISSPROT.FEATURELink.FIELD_SRC_X), conflict.getProperty(SWISSPROT.FEATURELink.FIELD_SRC_Y)));
		assertEquals("A -> G (IN REF. 2)", conflict.getProperty(SWISSPROT.FEATURELink.FIELD_COMMENT)); // [LINKAGE_CORE]
	}

	@Test
	void keggRectanglesAsRegionLinks() {
		final BiologicalData glycolysis = BiologicalData.instance(KEGG_PATHWAY.class, "hsa00010");
		glycolysis.link(KEGG_PATHWAY.LINK_KEGG_GENE, false);
		final List genes = ends(glycolysis, KEGG_PATHWAY.LINK_KEGG_GENE);
		Collections.sort(genes);
		assertEquals(List.of("2821", "3098", "3099"), genes);
		// Only gene 2821's shape is checked. FIELD_SHAPE holds an Object[] of shapes, here one
		// Rectangle at x 385, y 250, 46 wide and 17 high.
		for (BiologicalLink link : glycolysis.getLinks(KEGG_PATHWAY.LINK_KEGG_GENE)) {
			if (link.getData(glycolysis).getIdentifier().equals("2821")) {
				assertArrayEquals(new Rectangle[] { new Rectangle(385, 250, 46, 17) }, (Object[])link.getProperty(ImagePathway.ImagePathwayRegionLink.FIELD_SHAPE));
			}
		}
	}

	@Test
	void bioCartaPolygonsAsRegionLinks() {
		final BiologicalData pathway = BiologicalData.instance(BIOCARTA.class, "h_gleevecpathway");
		pathway.link(BIOCARTA.LINK_LOCUSLINK, false);
		final BiologicalLink[] links = pathway.getLinks(BIOCARTA.LINK_LOCUSLINK);
		// There is one link per locus: the single row of locus 25 and the six vertex rows of locus
		// 613 each become one link.
		assertEquals(2, links.length);
		final Map shapes = new ConcurrentHashMap();
		for (BiologicalLink link : links) { shapes.put(link.getData(pathway).getIdentifier(), link.getProperty(ImagePathway.ImagePathwayRegionLink.FIELD_SHAPE)); }
		// A row with both corners becomes a 4-point polygon: corners (10, 20) and (30, 40) give x
		// 10, 30, 30, 10 and y 20, 20, 40, 40, and (12, 38) lies inside it.
		final Polygon rectangle = (Polygon)((Object[])shapes.get(25))[0];
		assertArrayEquals(new int[] { 10, 30, 30, 10 }, Arrays.copyOf(rectangle.xpoints, rectangle.npoints));
		assertArrayEquals(new int[] { 20, 20, 40, 40 }, Arrays.copyOf(rectangle.ypoints, rectangle.npoints));
		assertTrue(rectangle.contains(12, 38));
		// Locus 613's vertex rows fall in regions 2 and 4, three vertices each, which gives two
		// 3-point polygons on one link.
		final Object[] triangles = (Object[])shapes.get(613);
		assertEquals(2, triangles.length);
		assertEquals(3, ((Polygon)triangles[0]).npoints);
		assertEquals("Gleevec blocks the Bcr-Abl tyrosine kinase.", pathway.getProperty(BIOCARTA.FIELD_DESCRIPTION));
	}

	@Test
	void availabilityOfClassesWithAndWithoutTables() throws Exception {
		// CELEGANSPREDTRANSEG has no tables here. Its search gives an empty set and its
		// availability is reported false, without the call throwing.
		assertEquals(0, BiologicalBrain.populateSet(CELEGANSPREDTRANSEG.class, search(ROOT.FIELD_ACCESSION, "x", false), false).size());
		assertEquals(Boolean.FALSE, availability.get(CELEGANSPREDTRANSEG.class.getName()));
		assertEquals(1, BiologicalBrain.populateSet(GO.class, search(GO.FIELD_ANNOTATION, "cytoplasm", false), false).size());
		// Once disconnected, the GO field gives the UNAVAILABLE_ENTRY marker and GO is reported
		// unavailable. Reconnecting reads the real definition and reports GO available again.
		plugin.disconnect();
		assertSame(BiologicalContainer.UNAVAILABLE_ENTRY, BiologicalData.instance(GO.class, "0005575").getProperty(GO.FIELD_DEFINITION));
		assertEquals(Boolean.FALSE, availability.get(GO.class.getName()));
		plugin.doConnection();
		assertEquals("The part of a cell or its extracellular environment in which a gene product is located.",
				BiologicalData.instance(GO.class, "0005575").getProperty(GO.FIELD_DEFINITION));
		assertEquals(Boolean.TRUE, availability.get(GO.class.getName()));
	}

	@Test
	void goBrowserMenuItemOpensItsFrame() {
		// The second menu item sits directly under Tools. Clicking it adds a frame to the shared
		// DESKTOP, and getAllFrames()[0] takes that frame to be the first one there.
		final ApplicationPlugin.PluggableMenuItem item = plugin.getPluginMenuItems()[1];
		assertArrayEquals(new String[] { "Tools" }, item.getMenuPath());
		item.getJMenuItem().doClick(0);
		final JInternalFrame frame = ApplicationInternalFrame.DESKTOP.getAllFrames()[0];
		assertEquals("Gene Ontology Browser", frame.getTitle());
		// The term list is the view of the scroll pane that is the GOWidget's first child; each
		// row shows GO:, the accession and the term name.
		final JList terms = (JList)((JScrollPane)((GOWidget)frame.getContentPane().getComponent(0)).getComponent(0)).getViewport().getView();
		assertEquals("GO:0008150 biological_process", terms.getModel().getElementAt(0));
		assertEquals("GO:0005575 cellular_component", terms.getModel().getElementAt(1));
	}

	/**
	 * The host start in its own JVM, as a user starts it, with the tests' settings.
	 * @return what it printed (standard output and error), after asserting its exit status
	 */
	static String hostStart(int status, String... args) throws Exception {
		// The child runs on this JVM's java binary and classpath, headless, so HostStart shows no
		// frame and ends with System.exit(0) when it succeeds.
		final List command = new ArrayList(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "-Djava.awt.headless=true"));
		// Passes on the six DISCOVERYDB.* properties that PluginFixture.settings set, so the
		// child's plug-in opens the same database.
		for (String key : new String[] { "MAX_DB_CONNECTIONS", "DISCOVERYDB_HOST", "DISCOVERYDB_PORT", "DISCOVERYDB_NAME", "DISCOVERYDB_USERNAME", "DISCOVERYDB_PASSWORD" }) {
			command.add("-DDISCOVERYDB." + key + "=" + System.getProperty("DISCOVERYDB." + key));
		}
		command.add(HostStart.class.getName());
		command.addAll(List.of(args));
		final File output = File.createTempFile("hoststart", ".out");
		output.deleteOnExit();
		// Output and error go into one file rather than a pipe, so a child that prints a lot
		// cannot stall on a full buffer.
		final Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
		// After 60 seconds the child is killed; its exit status then fails the assertion below
		// rather than hanging the test.
		if (!process.waitFor(60, TimeUnit.SECONDS)) {
			process.destroyForcibly();
		}
		assertEquals(status, process.waitFor());
		return Files.readString(output.toPath());
	}

	@Test
	void hostStartPrintsOnlyTheLinksAnEntryMade() throws Exception {
		final List children = new ArrayList();
		// The search for 'process' finds more than one term, yet only one LINK_GO_CHILDREN line
		// may appear. HostStart prints only the links an entry's own request added, not links
		// already there from another entry's request.
		for (String line : hostStart(0, "GO", "FIELD_ANNOTATION", "process").split("\n")) {
			if (line.startsWith("  LINK_GO_CHILDREN")) { children.add(line); }
		}
		assertEquals(List.of("  LINK_GO_CHILDREN -> Gene Ontology (GO) 0009987 cellular process"), children);
		// a TrEMBL feature link reports its SWISSPROT end as the initiator, whichever end asked
		PluginFixture.build("TREMBL", "TREMBL/trembl_sample.dat");
		assertTrue(hostStart(0, "TREMBL", "FIELD_ALTERNATE_ACCESSION", "O45123").contains("  LINK_FEATURE -> TrEMBL Feature ZN_FING"));
	}

	@Test
	void hostStartEndsWithStatusOneAfterAnError() throws Exception {
		// BiologicalField.instance rejects the unknown field; the catch in HostStart.main prints
		// the exception and exits with 1.
		assertTrue(hostStart(1, "GO", "FIELD_NOSUCH", "x").contains("IllegalArgumentException: No field 'FIELD_NOSUCH'"));
	}

	@Test
	void countRowsForQuery() {
		// The GO sample puts 6 rows in GO__DATA; a query on a missing table gives 0 rather than
		// throwing.
		assertEquals(6, DISCOVERYdb.countRowsForQuery("SELECT id FROM GO__DATA"));
		assertEquals(0, DISCOVERYdb.countRowsForQuery("SELECT id FROM NO_SUCH_TABLE"));
	}
}
