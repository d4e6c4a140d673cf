package ca.talralix.kdom;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * A link of kind definition between two data entries, with its own properties. Making a link
 * registers it at both ends; a link made with no definition and no ends is the prototype (dummy)
 * of its class and is registered nowhere.
 */
public abstract class BiologicalLink extends BiologicalContainer implements Comparable {

	/** Link class to its dummy. */
	private static final Hashtable DUMMIES = new Hashtable();
	/** Lock for checking and registering links. */
	private static final Object LINK_LOCK = new Object();
	/** The suppressChecks of BiologicalData.link, for the links a nervous system makes meanwhile. */
	private static final ThreadLocal SUPPRESS_CHECKS = new ThreadLocal();

	private final BiologicalLinkDefinition definition;
	private final BiologicalData initiator;
	private final BiologicalData target;

	/*== CONSTRUCTORS ===========================================================*/

	public BiologicalLink(BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target) throws BiologicalDuplicateException {
		// Takes the flag BiologicalData.link set on this thread, so links a nervous system makes
		// meanwhile skip the required-field check too.
		this(def, initiator, target, null, getSuppressChecks());
	}

	public BiologicalLink(BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target, BiologicalPropertyValue[] values) throws BiologicalDuplicateException {
		this(def, initiator, target, values, getSuppressChecks());
	}

	/**
	 * Makes a link and registers it at both ends.
	 * @param values the link's properties
	 * @param suppressChecks true to skip the check that every required field has a value
	 * @throws IllegalArgumentException if a required field has no value
	 * @throws BiologicalDuplicateException if the same link (definition, ends either way round,
	 * key properties) exists already
	 */
	public BiologicalLink(BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target, BiologicalPropertyValue[] values, boolean suppressChecks) throws BiologicalDuplicateException {
		this.definition = def;
		this.initiator = initiator;
		this.target = target;
		// Properties are set before the dummy test, so the required and key checks below see them.
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				setProperty(values[i].getField(), values[i].getValue());
			}
		}
		// The dummy has no ends to register at or search, so it stops here.
		if (isDummy()) {
			return;
		}
		BiologicalField[] fields = BiologicalField.getFields(getClass());
		if (!suppressChecks) {
			for (int i = 0; i < fields.length; i++) {
				// Only stored values count; nervous systems are not asked.
				if (fields[i].isRequired() && getStoredProperty(fields[i]) == null) {
					throw new IllegalArgumentException(getClass().getName() + " needs a value for " + fields[i].getFieldID() + ".");
				}
			}
		}
		// Search and registration under one global lock, so two threads cannot both add the same
		// link. Only the initiator's list is searched: every link registers at both ends, so that
		// list holds every link between the two entries.
		synchronized (LINK_LOCK) {
			BiologicalLink existing = findLink(getClass(), def, initiator, target, this, fields);
			if (existing != null) {
				throw new BiologicalDuplicateException("This link exists already: " + existing, existing);
			}
			initiator.getAllLinks().addElement(this);
			// A self-link is added once, so it is not listed twice at its one entry.
			if (target != initiator) {
				target.getAllLinks().addElement(this);
			}
		}
	}

	/*== STATIC =================================================================*/

	static void setSuppressChecks(boolean suppress) {
		// Null rather than FALSE, so a cleared thread reads the same as one never set.
		SUPPRESS_CHECKS.set(suppress ? Boolean.TRUE : null);
	}

	private static boolean getSuppressChecks() {
		return SUPPRESS_CHECKS.get() != null;
	}

	/**
	 * The link of that class and definition between the two entries (either way round) whose key
	 * properties equal those of like, or null.
	 */
	private static BiologicalLink findLink(Class linkClass, BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target, BiologicalContainer like, BiologicalField[] fields) {
		Vector links = initiator.getAllLinks();
		// The list's own lock keeps the index walk consistent against other users of the Vector.
		synchronized (links) {
			for (int i = 0; i < links.size(); i++) {
				BiologicalLink link = (BiologicalLink)links.elementAt(i);
				// Skips the new link itself; a match needs the same class, the same definition
				// object and the same pair of ends in either order.
				if (link == like || link.getClass() != linkClass || link.definition != def
					|| !((link.initiator == initiator && link.target == target) || (link.initiator == target && link.target == initiator))) {
					continue;
				}
				boolean same = true;
				for (int f = 0; same && f < fields.length; f++) {
					if (fields[f].isKey()) {
						Object a = link.getStoredProperty(fields[f]);
						Object b = like.getStoredProperty(fields[f]);
						// Two nulls match. With no key fields, any link passing the test above
						// counts as a duplicate.
						same = (a == null) ? b == null : a.equals(b);
					}
				}
				if (same) {
					return link;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the prototype of a link class, made once through its 3-argument constructor with no
	 * definition and no ends.
	 * @throws IllegalArgumentException if the class cannot be made that way
	 */
	public static BiologicalLink getDummyData(Class linkClass) {
		synchronized (DUMMIES) {
			BiologicalLink dummy = (BiologicalLink)DUMMIES.get(linkClass);
			if (dummy == null) {
				try {
					// Needs a public 3-argument constructor; all nulls make isDummy true, so it
					// returns before any check or registration.
					dummy = (BiologicalLink)linkClass.getConstructor(new Class[] { BiologicalLinkDefinition.class, BiologicalData.class, BiologicalData.class })
						.newInstance(new Object[] { null, null, null });
				} catch (InvocationTargetException e) {
					throw new IllegalArgumentException("Cannot create the dummy of " + linkClass.getName() + ": " + e.getCause(), e.getCause());
				} catch (Exception e) {
					throw new IllegalArgumentException("Cannot create the dummy of " + linkClass.getName() + ": " + e, e);
				}
				// Made once per class under the DUMMIES lock.
				DUMMIES.put(linkClass, dummy);
			}
			return dummy;
		}
	}

	/**
	 * Gets the link of def's link class between the two entries, making it if there is none.
	 */
	public static BiologicalLink instance(BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target, BiologicalPropertyValue[] values) {
		return instance(def.getLinkClass(), def, initiator, target, values);
	}

	/**
	 * Gets the link of linkClass between the two entries, making it through the class's public
	 * 4-argument constructor if there is none.
	 * @throws IllegalArgumentException if the link cannot be made
	 */
	public static BiologicalLink instance(Class linkClass, BiologicalLinkDefinition def, BiologicalData initiator, BiologicalData target, BiologicalPropertyValue[] values) {
		try {
			// Needs a public 4-argument constructor, which takes this thread's suppressChecks
			// flag.
			return (BiologicalLink)linkClass.getConstructor(new Class[] { BiologicalLinkDefinition.class, BiologicalData.class, BiologicalData.class, BiologicalPropertyValue[].class })
				.newInstance(new Object[] { def, initiator, target, values });
		} catch (InvocationTargetException e) {
			// A duplicate is no error here: the registered link is returned, so instance gets or
			// makes.
			if (e.getCause() instanceof BiologicalDuplicateException) {
				return (BiologicalLink)((BiologicalDuplicateException)e.getCause()).getExisting();
			}
			throw new IllegalArgumentException("Cannot create " + linkClass.getName() + ": " + e.getCause(), e.getCause());
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot create " + linkClass.getName() + ": " + e, e);
		}
	}

	/*== INSTANCE ===============================================================*/

	boolean isDummy() {
		return definition == null && initiator == null && target == null;
	}

	/** A link's properties are answered by the nervous systems of its declaring data class. */
	Class getRequestorClass() {
		// Falls back to the initiator's class, then the link's own, when there is no declaring
		// class.
		if (definition != null && definition.getParentClass() != null) {
			return definition.getParentClass();
		}
		return (initiator != null) ? initiator.getClass() : getClass();
	}

	public BiologicalLinkDefinition getLinkDefinition() {
		return definition;
	}

	public BiologicalData getInitiator() {
		return initiator;
	}

	public BiologicalData getTarget() {
		return target;
	}

	/** Gets the end opposite end, as getInitiator and getTarget report them. */
	public BiologicalData getData(BiologicalData end) {
		BiologicalData first = getInitiator();
		// Returns the initiator whenever end is not it, even if end is neither end.
		return (first == end) ? getTarget() : first;
	}

	/** The phrase of "initiator verb target". */
	public String getVerb() {
		return "linked to";
	}

	/** Orders links by their text. */
	public int compareTo(Object o) {
		// Compares by text, so distinct links with the same ends and verb compare as 0.
		return toString().compareTo(o.toString());
	}

	public String toString() {
		return new StringBuffer().append(getInitiator()).append(" ").append(getVerb()).append(" ").append(getTarget()).toString();
	}

	/*== COMPONENTS =============================================================*/

	public Component getDataSummaryComponent(BiologicalGUIComponentDefinition gui) {
		return getDataSummaryDefaultComponent(gui);
	}

	public Component getDataSummaryRenderingComponent(BiologicalGUIComponentDefinition gui) {
		return getDataSummaryDefaultRenderingComponent(gui);
	}

	/** A new label with the link's text; only DEFAULT_SUMMARY is supported. */
	public Component getDataSummaryDefaultComponent(BiologicalGUIComponentDefinition gui) {
		return markupLabel(new JLabel(), toString(), gui, BiologicalGUIComponentDefinition.DEFAULT_SUMMARY);
	}

	public Component getDataSummaryDefaultRenderingComponent(BiologicalGUIComponentDefinition gui) {
		return getDataSummaryDefaultComponent(gui);
	}
}
