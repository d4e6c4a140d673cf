package ca.talralix.kdom;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A data entry of one data type (the subclass), identified by its accession. There is at most one
 * entry per class and accession; the no-arg constructor makes the class's prototype ("dummy"),
 * which has no accession and never asks a nervous system for anything.
 */
public abstract class BiologicalData extends BiologicalContainer implements Comparable {

	/** Class to its map of accession to entry. */
	private static final Hashtable ENTRIES = new Hashtable();
	/** Class to its dummy. */
	private static final Hashtable DUMMIES = new Hashtable();

	private final Object identifier;
	private final Vector links = new Vector();

	/*== CONSTRUCTORS ===========================================================*/

	/**
	 * Creates a singleton structure: the prototype of its class.
	 */
	public BiologicalData() {
		// A null identifier is what marks a dummy. The dummy is not registered in ENTRIES.
		identifier = null;
	}

	/**
	 * Creates an entry and registers it under its class and accession.
	 * @throws BiologicalDuplicateException if that class already has an entry of this accession
	 */
	public BiologicalData(Object accession) throws BiologicalDuplicateException {
		// A null accession would make the entry look like a dummy, so it is refused.
		if (accession == null) {
			throw new IllegalArgumentException("An entry needs an accession.");
		}
		identifier = accession;
		synchronized (ENTRIES) {
			// getClass() is the runtime subclass, so the same accession gives separate entries in
			// different classes.
			HashMap entries = (HashMap)ENTRIES.get(getClass());
			if (entries == null) {
				entries = new HashMap();
				ENTRIES.put(getClass(), entries);
			}
			BiologicalData existing = (BiologicalData)entries.get(accession);
			if (existing != null) {
				// Carries the existing entry, which instance returns in place of failing.
				throw new BiologicalDuplicateException(getClass().getName() + " '" + accession + "' already exists.", existing);
			}
			entries.put(accession, this);
		}
	}

	/*== STATIC: INSTANCES ======================================================*/

	/**
	 * Gets the entry of a class and accession, creating it through the class's public (Object)
	 * constructor if there is none yet.
	 * @throws IllegalArgumentException if the class cannot be made that way
	 */
	public static BiologicalData instance(Class dataClass, Object accession) {
		// Lookup and creation share one lock; the constructor can take it again in the same
		// thread. Two threads cannot both create the same entry.
		synchronized (ENTRIES) {
			HashMap entries = (HashMap)ENTRIES.get(dataClass);
			if (entries != null && entries.containsKey(accession)) {
				return (BiologicalData)entries.get(accession);
			}
			try {
				// getConstructor finds only public constructors.
				return (BiologicalData)dataClass.getConstructor(new Class[] { Object.class }).newInstance(new Object[] { accession });
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof BiologicalDuplicateException) {
					return (BiologicalData)((BiologicalDuplicateException)e.getCause()).getExisting();
				}
				throw new IllegalArgumentException("Cannot create " + dataClass.getName() + " '" + accession + "': " + e.getCause(), e.getCause());
			} catch (Exception e) {
				throw new IllegalArgumentException("Cannot create " + dataClass.getName() + " '" + accession + "': " + e, e);
			}
		}
	}

	/**
	 * Gets the prototype of a class, made once through its no-arg constructor.
	 * @throws IllegalArgumentException if the class cannot be made that way
	 */
	public static BiologicalData getDummyData(Class dataClass) {
		// The constructor runs while the DUMMIES lock is held.
		synchronized (DUMMIES) {
			BiologicalData dummy = (BiologicalData)DUMMIES.get(dataClass);
			if (dummy == null) {
				try {
					dummy = (BiologicalData)dataClass.getConstructor(new Class[0]).newInstance(new Object[0]);
				} catch (InvocationTargetException e) {
					throw new IllegalArgumentException("Cannot create the dummy of " + dataClass.getName() + ": " + e.getCause(), e.getCause());
				} catch (Exception e) {
					throw new IllegalArgumentException("Cannot create the dummy of " + dataClass.getName() + ": " + e, e);
				}
				// Cached only after success, so a class that failed is tried again on the next
				// call.
				DUMMIES.put(dataClass, dummy);
			}
			return dummy;
		}
	}

	/*== INSTANCE ===============================================================*/

	/** Gets the accession given to the constructor; null for a dummy. */
	public Object getIdentifier() {
		return identifier;
	}

	public int getRequestorCode() {
		return getRequestorCode(getClass().getName());
	}

	boolean isDummy() {
		return identifier == null;
	}

	Class getRequestorClass() {
		return getClass();
	}

	/** The key field (the accession) answers the identifier. */
	Object getKeyValue(BiologicalField field) {
		// Only the key field answers without a lookup. Every other field gives null here.
		return field.isKey() ? identifier : null;
	}

	/**
	 * Sets a value while the entry is being made, with no lookup.
	 */
	protected void setInitializationProperty(BiologicalField field, Object value) {
		// overwrite is true and getProperty's lookup is skipped.
		super.setProperty(field, value, true);
	}

	/** Gets the display name of the data type. */
	public abstract String identity();

	/** Gets the actions offered for this data type. */
	public abstract BiologicalAction[] getActions();

	/** Gets the navigation concepts of this data type; none by default. */
	public BiologicalConcept[] getConcepts() {
		return new BiologicalConcept[0];
	}

	/** Gets the domains of this data type; none by default. */
	public BiologicalDomain[] getDomains() {
		return new BiologicalDomain[0];
	}

	/*== LINKS ==================================================================*/

	/**
	 * Asks the nervous systems that serve this class to create this entry's links of kind def.
	 * A nervous system that cannot serve the definition is passed over.
	 * @param suppressChecks passed on to the link constructors the nervous system calls
	 * @throws RuntimeException wrapping any other failure of a nervous system
	 */
	public void link(BiologicalLinkDefinition def, boolean suppressChecks) {
		// The flag is set through a static call, so it applies to every link made during this
		// call. It is reset to false even when creation fails.
		BiologicalLink.setSuppressChecks(suppressChecks);
		try {
			BiologicalBrain.createConnection(this, def);
		} finally {
			BiologicalLink.setSuppressChecks(false);
		}
	}

	/**
	 * Gets the links of kind def that this entry is an end of, in the order they were made.
	 */
	public BiologicalLink[] getLinks(BiologicalLinkDefinition def) {
		Vector found = new Vector();
		synchronized (links) {
			for (int i = 0; i < links.size(); i++) {
				BiologicalLink link = (BiologicalLink)links.elementAt(i);
				// Definitions are matched by identity.
				if (link.getLinkDefinition() == def) {
					found.addElement(link);
				}
			}
		}
		BiologicalLink[] array = new BiologicalLink[found.size()];
		found.copyInto(array);
		return array;
	}

	/** All links of this entry, for the link registry. */
	Vector getAllLinks() {
		// Gives the live Vector. Anyone iterating it should lock it as getLinks does.
		return links;
	}

	/** Orders entries by their text. */
	public int compareTo(Object o) {
		// Orders by text, so entries of different classes with the same text compare 0. "hsa00010"
		// sorts before "hsa00020".
		return toString().compareTo(o.toString());
	}

	public String toString() {
		// A dummy shows its type's display name, and an entry shows its accession.
		return (identifier == null) ? identity() : identifier.toString();
	}
}
