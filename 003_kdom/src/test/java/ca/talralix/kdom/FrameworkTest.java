/*
 * Checks the framework rules the data types rely on. These are one instance per accession and per
 * link, field clones that stay equal to their source, key fields answered locally, answers and
 * markers from a nervous system, required link fields, and the lazily filled registries.
 * registerNervousSystems runs once before all tests and registers two systems. One serves Served
 * and records each request in asked and each availability event in availability; the other is
 * registered for BiologicalData, and its data methods fail. The tests share these lists and the
 * instance registry, so each test uses accessions of its own.
 */
package ca.talralix.kdom;

import static org.junit.jupiter.api.Assertions.*;

import ca.talralix.discoveryspace.kdom.GENBANK;
import ca.talralix.discoveryspace.kdom.GO;
import ca.talralix.discoveryspace.kdom.Gene;
import ca.talralix.discoveryspace.kdom.HSUNIGENE;
import ca.talralix.discoveryspace.kdom.INTERPRO;
import ca.talralix.discoveryspace.kdom.ImagePathway;
import ca.talralix.discoveryspace.kdom.KEGG;
import ca.talralix.discoveryspace.kdom.ROOT;
import ca.talralix.discoveryspace.kdom.SWISSPROT;
import ca.talralix.discoveryspace.kdom.TAXONOMY;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The framework rules the data types rest on, with a small data type, link type and nervous
 * system of the test's own.
 */
class FrameworkTest {

	/**
	 * A minimal data class. FIELD_ACCESSION is answered from the entry itself, while FIELD_NAME
	 * and FIELD_STATE must come from a nervous system.
	 */
	public static class Probe extends BiologicalData {
		public static final BiologicalField FIELD_ACCESSION = BiologicalField.createField(true, "Accession", String.class, "The key.", true);
		public static final BiologicalField FIELD_NAME = BiologicalField.createField("Name", String.class, false);
		public static final BiologicalField FIELD_STATE = BiologicalField.createField("State", false);
		/**
		 * Link and target classes are given by binary name, so nested classes use "$".
		 */
		public static final BiologicalLinkDefinition LINK_PROBE = BiologicalLinkDefinition.createDefinition(
			"ca.talralix.kdom.FrameworkTest$ProbeLink", "ca.talralix.kdom.FrameworkTest$Probe");
		public Probe() { }
		public Probe(Object accession) { super(accession); }
		public String identity() { return "Probe"; }
		public BiologicalAction[] getActions() { return new BiologicalAction[0]; }
	}

	/** Served by the test's nervous system; Probe is not. */
	public static class Served extends Probe {
		public Served() { }
		public Served(Object accession) { super(accession); }
	}

	/**
	 * A RelatedLink whose FIELD_SCORE is required. Building one without a score throws
	 * IllegalArgumentException unless suppressChecks is true.
	 */
	public static class ProbeLink extends RelatedLink {
		public static final BiologicalField FIELD_SCORE = BiologicalField.createField(true, "Score", Integer.class, false);
		static { FIELD_SCORE.setRequired(true); }
		public ProbeLink(BiologicalLinkDefinition d, BiologicalData i, BiologicalData t) { super(d, i, t); }
		public ProbeLink(BiologicalLinkDefinition d, BiologicalData i, BiologicalData t, BiologicalPropertyValue[] v) { super(d, i, t, v); }
		public ProbeLink(BiologicalLinkDefinition d, BiologicalData i, BiologicalData t, BiologicalPropertyValue[] v, boolean s) { super(d, i, t, v, s); }
	}

	/**
	 * Holds each request as "identifier.FIELD_ID", so the tests can count how often the system was
	 * asked.
	 */
	static final List<String> asked = new ArrayList<>();
	/**
	 * Holds availability events as "name=value" strings, in the order they arrive.
	 */
	static final List<Object> availability = new ArrayList<>();
	/**
	 * A marker value that the system returns for FIELD_STATE. The container keeps it until a real
	 * value is set.
	 */
	static final Object QUEUED = new BiologicalContainer.MarkerObject() { public String toString() { return "queued"; } };

	@BeforeAll
	static void registerNervousSystems() {
		BiologicalNervousSystem system = new BiologicalNervousSystem() {
			protected boolean checkDataAvailable(Class c) {
				if (availability.isEmpty()) {
					// Fires only while no event has been recorded, so no further events are raised
					// once the first one arrives.
					notifyAvailable(c, false, true);
				}
				return true;
			}
			public Object requestInformation(BiologicalContainer requestor, BiologicalField field) throws Exception {
				asked.add(requestor + "." + field.getFieldID());
				// FIELD_STATE gets the marker, requestors named "broken..." get an IOException,
				// and every other request gets "name of <identifier>".
				if (field.equals(Probe.FIELD_STATE)) {
					return QUEUED;
				}
				if (requestor.toString().startsWith("broken")) {
					throw new java.io.IOException("down");
				}
				return "name of " + requestor;
			}
			public BiologicalDataSet populateSet(BiologicalDataSet set, Class c, InitializationAction action, boolean thread, boolean commit) {
				// Adds one entry of the requested class, with the search keyword as its accession.
				set.add(BiologicalData.instance(c, action.getProperty("KEYWORD")));
				return set;
			}
			public Collection requestFieldRestrictions(BiologicalField field) { return null; }
			public Object requestGlobalInformation(Class c, String key) { return null; }
			public boolean createConnection(BiologicalData data, BiologicalLinkDefinition def) {
				// no score: only links made with suppressChecks pass
				return BiologicalLink.instance(def, data, BiologicalData.instance(Served.class, data + "-linked"), null) != null;
			}
		};
		// Records each event as its property name and new value, for example
		// "ca.talralix.kdom.FrameworkTest$Served=true".
		system.addAvailabilityListener(e -> availability.add(e.getPropertyName() + "=" + e.getNewValue()));
		// Served is listed together with a class name that does not exist. The tests go on to use
		// Served, so the unknown name does not stop registration.
		BiologicalBrain.registerNervousSystem(system, new String[] { "ca.talralix.kdom.FrameworkTest$Served", "no.such.Class" });
		// A system that never reports its data as available. Its data methods throw AssertionError
		// instead of answering.
		BiologicalBrain.registerNervousSystem(new BiologicalNervousSystem() {
			protected boolean checkDataAvailable(Class c) { return false; }
			public Object requestInformation(BiologicalContainer requestor, BiologicalField field) { throw new AssertionError("not available"); }
			public BiologicalDataSet populateSet(BiologicalDataSet set, Class c, InitializationAction action, boolean thread, boolean commit) { throw new AssertionError(); }
			public Collection requestFieldRestrictions(BiologicalField field) { return null; }
			public Object requestGlobalInformation(Class c, String key) { return null; }
			public boolean createConnection(BiologicalData data, BiologicalLinkDefinition def) { throw new AssertionError(); }
		}, new String[] { "ca.talralix.kdom.BiologicalData" });
	}

	/**
	 * Builds a single required score value for ProbeLink.
	 */
	static BiologicalPropertyValue[] score(int score) {
		return new BiologicalPropertyValue[] { BiologicalPropertyValue.instance(ProbeLink.FIELD_SCORE, Integer.valueOf(score)) };
	}

	@Test
	void duplicatesAreRefused() {
		Probe first = new Probe("D1");
		// A second constructor call with the same accession throws, and the exception carries the
		// existing entry. instance returns that entry instead.
		BiologicalDuplicateException e = assertThrows(BiologicalDuplicateException.class, () -> new Probe("D1"));
		assertSame(first, e.getExisting());
		assertSame(first, BiologicalData.instance(Probe.class, "D1"));
		Probe other = (Probe)BiologicalData.instance(Probe.class, "D2");
		assertNotSame(first, other);
		ProbeLink link = new ProbeLink(Probe.LINK_PROBE, first, other, score(1));
		// The same definition between the same two entries, in reverse order, counts as a
		// duplicate.
		assertThrows(BiologicalDuplicateException.class, () -> new ProbeLink(Probe.LINK_PROBE, other, first, score(1)));
		assertSame(link, BiologicalLink.instance(Probe.LINK_PROBE, first, other, score(1)));
		// A different score makes a distinct link, so other lists both links.
		ProbeLink second = new ProbeLink(Probe.LINK_PROBE, first, other, score(2));
		assertArrayEquals(new BiologicalLink[] { link, second }, other.getLinks(Probe.LINK_PROBE));
	}

	@Test
	void clonesAreIndependentAndKeepTheirId() {
		// Changes made to the clone leave the original untouched.
		BiologicalField copy = (BiologicalField)Probe.FIELD_NAME.clone();
		copy.setFieldName("Other");
		copy.setFieldDataType(Integer.class);
		copy.setURL("http://x/@FIELD_ACCESSION@");
		copy.hide();
		assertEquals("Name", Probe.FIELD_NAME.getFieldName());
		assertEquals(String.class, Probe.FIELD_NAME.getFieldDataType());
		assertFalse(Probe.FIELD_NAME.hasURL() || Probe.FIELD_NAME.isHidden());
		assertEquals("FIELD_NAME", copy.getFieldID());
		// Equality and hash follow the field ID, which the clone keeps, not the name or type.
		assertEquals(Probe.FIELD_NAME, copy);
		assertEquals(Probe.FIELD_NAME.hashCode(), copy.hashCode());
		assertEquals("http://x/C1", copy.getURL(new Probe("C1")));
		// a subclass's clone of the accession: its own type and URL, the same property
		assertEquals(Integer.class, TAXONOMY.FIELD_ACCESSION.getFieldDataType());
		assertEquals(String.class, ROOT.FIELD_ACCESSION.getFieldDataType());
		assertFalse(ROOT.FIELD_ACCESSION.hasURL());
		// TAXONOMY redefines the accession as Integer, yet it equals ROOT's field because the ID
		// is the same. findField on a TAXONOMY entry returns TAXONOMY's own version.
		assertEquals(ROOT.FIELD_ACCESSION, TAXONOMY.FIELD_ACCESSION);
		assertSame(TAXONOMY.FIELD_ACCESSION, BiologicalData.getDummyData(TAXONOMY.class).findField("FIELD_ACCESSION"));
		assertSame(ROOT.FIELD_ANNOTATION, BiologicalField.instance(HSUNIGENE.class, "FIELD_ANNOTATION"));
		// An unknown field ID throws IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> new Probe("C2").findField("FIELD_NONE"));
	}

	@Test
	void keyFieldNeedsNoNervousSystem() {
		Probe probe = new Probe("K1");
		assertEquals("K1", probe.getProperty(Probe.FIELD_ACCESSION));
		// Probe is handled only by the system that reports no data, so FIELD_NAME is
		// UNAVAILABLE_ENTRY. The dummy of Served gives the same result.
		assertSame(BiologicalContainer.UNAVAILABLE_ENTRY, probe.getProperty(Probe.FIELD_NAME));
		assertSame(BiologicalContainer.UNAVAILABLE_ENTRY, BiologicalData.getDummyData(Served.class).getProperty(Probe.FIELD_NAME));
		// A GENBANK entry's annotation comes back as BLANK_ENTRY rather than UNAVAILABLE_ENTRY.
		assertSame(BiologicalContainer.BLANK_ENTRY, BiologicalData.instance(GENBANK.class, "K2").getProperty(ROOT.FIELD_ANNOTATION));
	}

	@Test
	void nervousSystemAnswersWhatIsNotStored() throws Exception {
		Served served = new Served("N1");
		assertEquals("N1", served.getProperty(Probe.FIELD_ACCESSION));
		assertEquals("name of N1", served.getProperty(Probe.FIELD_NAME));
		// The second read is served from the stored value, so asked holds a single N1 request.
		assertEquals("name of N1", served.getProperty(Probe.FIELD_NAME));
		assertEquals(List.of("N1.FIELD_NAME"), asked.stream().filter(s -> s.startsWith("N1.")).toList());
		// a marker is kept until the provider's late value replaces it
		assertSame(QUEUED, served.getProperty(Probe.FIELD_STATE));
		served.setProperty(Probe.FIELD_STATE, "late");
		assertEquals("late", served.getProperty(Probe.FIELD_STATE));
		// a failing provider gives UNAVAILABLE_ENTRY, which is not kept
		Served broken = new Served("broken1");
		assertSame(BiologicalContainer.UNAVAILABLE_ENTRY, broken.getProperty(Probe.FIELD_NAME));
		assertSame(BiologicalContainer.UNAVAILABLE_ENTRY, broken.getProperty(Probe.FIELD_NAME));
		assertEquals(2, asked.stream().filter(s -> s.startsWith("broken1.")).count());
		// The first availability event is the Served class becoming available.
		assertEquals("ca.talralix.kdom.FrameworkTest$Served=true", availability.get(0));
		// the host's keyword search through the brain
		InitializationAction search = new InitializationAction("KEYWORD_SEARCH") { };
		search.setProperty("KEYWORD", "N2");
		// The brain hands the search to the system serving Served, which adds the entry "N2".
		BiologicalData[] found = BiologicalBrain.populateSet(Served.class, search, false).toArray();
		assertArrayEquals(new BiologicalData[] { BiologicalData.instance(Served.class, "N2") }, found);
		// Probe has no system that reports data, so the set stays empty.
		assertEquals(0, BiologicalBrain.populateSet(Probe.class, search, false).size());
	}

	@Test
	void requiredLinkFieldsAreChecked() {
		Probe a = new Probe("R1"), b = new Probe("R2");
		assertThrows(IllegalArgumentException.class, () -> new ProbeLink(Probe.LINK_PROBE, a, b, null));
		// A refused link leaves no trace at either end.
		assertEquals(0, a.getLinks(Probe.LINK_PROBE).length);
		new ProbeLink(Probe.LINK_PROBE, a, b, null, true);
		assertEquals(1, a.getLinks(Probe.LINK_PROBE).length);
		// A null definition is refused as well.
		assertThrows(IllegalArgumentException.class, () -> new SWISSPROT.FEATURELink(null, new SWISSPROT("R3"), new SWISSPROT.FEATURE("R4")));
		// link() passes suppressChecks on to the links the nervous system makes
		Served served = new Served("R5");
		// With checks on, the unscored link that the system creates fails, and the exception
		// reaches the caller.
		assertThrows(IllegalArgumentException.class, () -> served.link(Probe.LINK_PROBE, false));
		served.link(Probe.LINK_PROBE, true);
		// The system names the target after the source: "R5" plus "-linked".
		assertEquals("R5-linked", served.getLinks(Probe.LINK_PROBE)[0].getTarget().getIdentifier());
		// the dummy of a link class names its fields and is registered nowhere
		BiologicalLink dummy = BiologicalLink.getDummyData(ImagePathway.ImagePathwayRegionLink.class);
		assertSame(ImagePathway.ImagePathwayRegionLink.FIELD_SHAPE, dummy.findField("FIELD_SHAPE"));
		assertSame(BiologicalContainer.UNAVAILABLE_ENTRY, dummy.getProperty(ImagePathway.ImagePathwayRegionLink.FIELD_SHAPE));
	}

	@Test
	void registriesAndDefinitionsResolveLazily() {
		// the data classes register themselves when they are initialised
		BiologicalData.getDummyData(KEGG.class);
		BiologicalData.getDummyData(HSUNIGENE.class);
		assertTrue(BiologicalContainer.isBranch(Gene.class) && BiologicalContainer.isHidden(Gene.class));
		assertTrue(BiologicalContainer.isBranch(KEGG.class) && BiologicalContainer.isHidden(KEGG.class));
		assertFalse(BiologicalContainer.isHidden(HSUNIGENE.class));
		assertEquals("Unassembled clusters of ESTs and full-length transcripts.", BiologicalData.getResource(HSUNIGENE.class, "DESCRIPTION"));
		assertEquals("National Center for Biotechnology Information (NCBI)", BiologicalData.getDummyData(GO.class).getResource("SOURCE"));
		// The requestor code is the same on every call for one class name and differs between
		// classes.
		int clone = BiologicalData.getRequestorCode("ca.talralix.discoveryspace.kdom.Clone");
		assertEquals(clone, BiologicalData.getRequestorCode("ca.talralix.discoveryspace.kdom.Clone"));
		assertNotEquals(clone, new Probe("G1").getRequestorCode());
		// A link definition's field name is the constant's own name, and its parent is the class
		// that declares it.
		assertEquals("LINK_INTERPRO", GO.LINK_INTERPRO.getFieldName());
		assertSame(GO.class, GO.LINK_INTERPRO.getParentClass());
		assertSame(RelatedLink.class, GO.LINK_INTERPRO.getLinkClass());
		assertSame(INTERPRO.class, GO.LINK_INTERPRO.getTargetClass());
		// LINK_ISBN has no target class.
		assertNull(GO.LINK_ISBN.getTargetClass());
		assertEquals("Parent", GO.LINK_GO_PARENT.getLabel());
		// getLinkedClass returns the opposite end, whichever end is given.
		assertSame(GO.class, GO.LINK_SWISSPROT.getLinkedClass(SWISSPROT.class));
		assertSame(SWISSPROT.class, GO.LINK_SWISSPROT.getLinkedClass(GO.class));
	}
}
