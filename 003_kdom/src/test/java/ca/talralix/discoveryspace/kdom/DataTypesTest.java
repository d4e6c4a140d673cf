/*
 * Loads every concrete BiologicalData class found among the compiled test classes. For each one it
 * checks the dummy data, the actions, and the summary and property labels of an entry with
 * accession "1234". dataClasses scans the class directory and fields gathers the BiologicalField
 * constants to draw. The single test walks both, adds link and tooltip checks for ROOT entries,
 * and ends with a few fixed icon and URL cases.
 */
package ca.talralix.discoveryspace.kdom;

import static org.junit.jupiter.api.Assertions.*;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalBrain;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalGUIComponentDefinition;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * Every data type of 003 loads, names itself, lists its actions and draws its summary and
 * property components.
 */
class DataTypesTest {

	/** Every concrete data class compiled from this package, loaded through the brain's loader. */
	static List<Class<?>> dataClasses() throws Exception {
		// Finds the package directory next to ROOT's compiled class, so the scan works only when
		// the classes are loaded from a directory rather than from a jar.
		File dir = new File(new File(ROOT.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "ca/talralix/discoveryspace/kdom");
		List<Class<?>> classes = new ArrayList<>();
		String[] names = dir.list();
		Arrays.sort(names);
		for (String name : names) {
			// Loading with initialisation through the brain's loader runs each class's static
			// setup. Nested classes appear as Outer$Inner files and load the same way.
			Class<?> c = Class.forName("ca.talralix.discoveryspace.kdom." + name.replace(".class", ""), true, BiologicalBrain.getBrainClassLoader());
			if (BiologicalData.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) {
				classes.add(c);
			}
		}
		return classes;
	}

	/** The public field constants of a class and its superclasses, the most derived of each name. */
	static List<BiologicalField> fields(Class<?> c) throws Exception {
		List<String> seen = new ArrayList<>();
		List<BiologicalField> fields = new ArrayList<>();
		for (; c != null; c = c.getSuperclass()) {
			for (Field f : c.getFields()) {
				// Keeps only the first field met under each name. f.get(null) reads the field as a
				// static constant.
				if (f.getType() == BiologicalField.class && !seen.contains(f.getName())) {
					seen.add(f.getName());
					fields.add((BiologicalField)f.get(null));
				}
			}
		}
		return fields;
	}

	@Test
	void everyDataTypeLoadsNamesItselfAndDraws() throws Exception {
		List<Class<?>> classes = dataClasses();
		// This is a floor rather than an exact count, so adding data classes does not break the
		// test.
		assertTrue(classes.size() >= 83, "data classes: " + classes.size());
		for (Class<?> c : classes) {
			BiologicalData dummy = BiologicalData.getDummyData(c);
			assertFalse(dummy.identity().isEmpty(), c.getName());
			for (BiologicalAction action : dummy.getActions()) {
				assertEquals("KEYWORD_SEARCH", action.getActionID(), c.getName());
				assertNotNull(action.getProperty("FIELD"), c.getName());
			}
			BiologicalData entry = BiologicalData.instance(c, "1234");
			JLabel summary = (JLabel)entry.getDataSummaryComponent(BiologicalGUIComponentDefinition.DEFAULT_SUMMARY);
			assertTrue(summary.getText().contains("1234"), c.getName() + ": " + summary.getText());
			assertNotNull(entry.getDataSummaryRenderingComponent(BiologicalGUIComponentDefinition.DEFAULT_SUMMARY), c.getName());
			for (BiologicalField field : fields(c)) {
				if (field.isHidden()) {
					continue;
				}
				JLabel label = (JLabel)entry.getPropertyComponent(field, BiologicalGUIComponentDefinition.DEFAULT_PROPERTY);
				assertNotNull(entry.getPropertyRenderingComponent(field, BiologicalGUIComponentDefinition.DEFAULT_PROPERTY));
				// The link and tooltip checks below apply only to ROOT and its subclasses.
				if (!(entry instanceof ROOT)) {
					continue;
				}
				// URL fields are drawn as links without tooltip; the others carry their text as tooltip.
				assertEquals(field.hasURL(), label.getText().contains("<font color=\"#0000FF\"><u>"), c.getName() + "." + field.getFieldID());
				assertEquals(field.hasURL(), label.getToolTipText() == null, c.getName() + "." + field.getFieldID());
				// A leftover "@" means that a placeholder such as @FIELD_ACCESSION@ was not
				// replaced. UNIGENE is exempt from this check.
				if (field.hasURL() && c != UNIGENE.class) {
					assertFalse(field.getURL(entry).contains("@"), c.getName() + ": " + field.getURL(entry));
				}
			}
		}
		// icons: a registered one (even a blank placeholder) is found through the superclass
		JLabel gene = (JLabel)BiologicalData.instance(SWISSPROT.class, "P1").getDataSummaryComponent(BiologicalGUIComponentDefinition.DEFAULT_SUMMARY);
		assertSame(BiologicalData.getResource(SWISSPROT.class, "RESOURCE_ICON16"), gene.getIcon());
		assertEquals(16, gene.getIcon().getIconWidth());
		// The accession 8150 is written zero-padded to seven digits in the URL, as GO:0008150.
		assertTrue(GO.FIELD_ACCESSION.getURL(BiologicalData.instance(GO.class, Integer.valueOf(8150))).contains("GO:0008150&"));
	}
}
