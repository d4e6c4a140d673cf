package ca.talralix.kdom;

import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The common base of data entries and links: a store of property values, answered by the
 * nervous systems when a value is not stored yet. Its static side is the registry of the data
 * types: branches of the data-type tree, hidden classes, per-class resources and requestor codes.
 */
public abstract class BiologicalContainer {

	/**
	 * Tags a placeholder value that is not real data, such as BLANK_ENTRY, UNAVAILABLE_ENTRY or
	 * a provider's "queued" marker. Markers are stored like values.
	 */
	public interface MarkerObject {
	}

	/** A marker that shows as its text. */
	private static class Marker implements MarkerObject {
		private final String text;
		Marker(String text) { this.text = text; }
		/**
		 * Markers are compared by identity. BLANK_ENTRY displays as an empty string.
		 */
		public String toString() { return text; }
	}

	/** Known to be empty: the nervous system found no value. */
	public static final Object BLANK_ENTRY = new Marker("");
	/** Could not be obtained: no nervous system serves it, or the entry is a dummy. */
	public static final Object UNAVAILABLE_ENTRY = new Marker("[Unavailable]");

	/*== STATIC: REGISTRY =======================================================*/

	private static final Vector BRANCHES = new Vector();
	/**
	 * Independent of BRANCHES: a class can be hidden, a branch, both or neither.
	 */
	private static final Vector HIDDEN = new Vector();
	/** Class to its map of resource key to value. */
	private static final Hashtable RESOURCES = new Hashtable();
	/** Class name to Integer code. */
	private static final Hashtable REQUESTOR_CODES = new Hashtable();

	/**
	 * Adds a data class as a branch (a category node) of the data-type tree. A second call for
	 * the same class changes nothing.
	 */
	public static void registerDataAsBranch(Class dataClass) {
		synchronized (BRANCHES) {
			if (!BRANCHES.contains(dataClass)) {
				BRANCHES.addElement(dataClass);
			}
		}
	}

	public static boolean isBranch(Class dataClass) {
		// Not synchronized here, but each Vector method takes its own lock.
		return BRANCHES.contains(dataClass);
	}

	/**
	 * Leaves a data class out of the list of data sources one can choose from; it still shows as a
	 * branch if it is registered as one.
	 */
	public static void registerHidden(Class dataClass) {
		synchronized (HIDDEN) {
			if (!HIDDEN.contains(dataClass)) {
				HIDDEN.addElement(dataClass);
			}
		}
	}

	public static boolean isHidden(Class dataClass) {
		return HIDDEN.contains(dataClass);
	}

	/**
	 * Stores a resource of a class ("RESOURCE_ICON16", "RESOURCE_ICON32", "DESCRIPTION", "SOURCE",
	 * "URL"); a later put overwrites.
	 */
	public static void putResource(Class dataClass, String key, Object value) {
		synchronized (RESOURCES) {
			HashMap map = (HashMap)RESOURCES.get(dataClass);
			if (map == null) {
				map = new HashMap();
				RESOURCES.put(dataClass, map);
			}
			map.put(key, value);
		}
	}

	/**
	 * Gets a resource of a class, or of its nearest superclass that has one.
	 * @return the value, or null if no class in the chain has it
	 */
	public static Object getResource(Class dataClass, String key) {
		synchronized (RESOURCES) {
			// Uses containsKey, so a key stored with a null value ends the search and gives null.
			// The superclass's value is not used then. KEGG_PATHWAY's "SOURCE" is found at once; a
			// key stored only on ImagePathway is found one step up.
			for (Class c = dataClass; c != null; c = c.getSuperclass()) {
				HashMap map = (HashMap)RESOURCES.get(c);
				if (map != null && map.containsKey(key)) {
					return map.get(key);
				}
			}
			return null;
		}
	}

	/**
	 * Gets the code of a data class name. Codes are handed out on first use, so names of classes
	 * that are not loaded have codes too.
	 */
	public static int getRequestorCode(String className) {
		synchronized (REQUESTOR_CODES) {
			Integer code = (Integer)REQUESTOR_CODES.get(className);
			if (code == null) {
				// Codes start at 1 and follow the order of first requests; size()+1 stays unique
				// because nothing is ever removed. That order can differ from run to run, and the
				// codes with it.
				code = Integer.valueOf(REQUESTOR_CODES.size() + 1);
				REQUESTOR_CODES.put(className, code);
			}
			return code.intValue();
		}
	}

	/**
	 * Gives a component the standard look: transparent, in the default font.
	 * @return the same component
	 */
	public static JComponent transformComponentToStandard(JComponent component) {
		component.setOpaque(false);
		component.setFont((Font)GlobalProperties.get("DEFAULT_FONT"));
		return component;
	}

	/*== INSTANCE: PROPERTIES ===================================================*/

	private final HashMap properties = new HashMap();

	/**
	 * Gets a property. A stored value (markers included) is returned as it is; otherwise
	 * the key value of a data entry, UNAVAILABLE_ENTRY for a dummy, or else the answer of the first
	 * nervous system that has this class available, which is stored. Without such a nervous system,
	 * or if it fails, the answer is UNAVAILABLE_ENTRY.
	 */
	public Object getProperty(BiologicalField field) {
		// The lock is released before the nervous systems are asked, so a slow lookup does not
		// block this object. Two threads may then both ask.
		synchronized (this) {
			if (properties.containsKey(field)) {
				return properties.get(field);
			}
		}
		// Key values are computed on each call and never stored.
		Object value = getKeyValue(field);
		if (value != null) {
			return value;
		}
		if (isDummy()) {
			return UNAVAILABLE_ENTRY;
		}
		value = BiologicalBrain.requestInformation(this, field);
		// UNAVAILABLE_ENTRY is returned but not stored, so a later call asks again.
		if (value == null) {
			return UNAVAILABLE_ENTRY;
		}
		// With overwrite false, a value stored by another thread meanwhile is kept and returned.
		return setProperty(field, value, false);
	}

	/**
	 * Stores a value, replacing any value stored before.
	 * @return the value the property holds afterwards
	 */
	public Object setProperty(BiologicalField field, Object value) {
		return setProperty(field, value, true);
	}

	/**
	 * Stores a value; with overwrite false an existing value is kept.
	 * @return the value the property holds afterwards
	 */
	public synchronized Object setProperty(BiologicalField field, Object value, boolean overwrite) {
		if (!overwrite && properties.containsKey(field)) {
			return properties.get(field);
		}
		properties.put(field, value);
		return value;
	}

	/** The value stored for field, or null. */
	synchronized Object getStoredProperty(BiologicalField field) {
		return properties.get(field);
	}

	/** The value a key field has without asking anyone, or null. */
	Object getKeyValue(BiologicalField field) {
		// Containers with no key field always return null here.
		return null;
	}

	/** True for the prototype of a class, which never asks a nervous system. */
	abstract boolean isDummy();

	/** The data class whose nervous systems answer this container's properties. */
	abstract Class getRequestorClass();

	/**
	 * Gets the field of this class named fieldID (the name of its constant).
	 * @throws IllegalArgumentException if there is none
	 */
	public BiologicalField findField(String fieldID) {
		return BiologicalField.instance(getClass(), fieldID);
	}

	/** Gets a resource of this object's class (or of its superclasses). */
	public Object getResource(String key) {
		return getResource(getClass(), key);
	}

	/*== INSTANCE: COMPONENTS ===================================================*/

	/**
	 * Gets a new summary component, which the caller may keep. Only DEFAULT_SUMMARY is supported.
	 */
	public Component getDataSummaryComponent(BiologicalGUIComponentDefinition gui) {
		return markupLabel(new JLabel(), toString(), gui, BiologicalGUIComponentDefinition.DEFAULT_SUMMARY);
	}

	/**
	 * Gets a summary component to be painted at once (a renderer). Only DEFAULT_SUMMARY is
	 * supported.
	 */
	public Component getDataSummaryRenderingComponent(BiologicalGUIComponentDefinition gui) {
		return getDataSummaryComponent(gui);
	}

	/**
	 * Gets a new component showing one field. Only DEFAULT_PROPERTY is supported here.
	 */
	public Component getPropertyComponent(BiologicalField field, BiologicalGUIComponentDefinition gui) {
		return markupLabel(new JLabel(), BiologicalConstants.joinStrings(getProperty(field)), gui, BiologicalGUIComponentDefinition.DEFAULT_PROPERTY);
	}

	/** Gets a component showing one field, to be painted at once. */
	public Component getPropertyRenderingComponent(BiologicalField field, BiologicalGUIComponentDefinition gui) {
		return getPropertyComponent(field, gui);
	}

	/** A standard label with the text, if gui is the one supported definition. */
	static JLabel markupLabel(JLabel label, String text, BiologicalGUIComponentDefinition gui, BiologicalGUIComponentDefinition supported) {
		// Definitions are compared by identity, not by equals.
		if (gui != supported) {
			throw new UnsupportedOperationException("GUI definition '" + gui + "' not implemented.");
		}
		label.setText(text);
		transformComponentToStandard(label);
		return label;
	}
}
