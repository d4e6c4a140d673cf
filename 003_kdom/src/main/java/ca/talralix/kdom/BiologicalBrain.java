package ca.talralix.kdom;

import java.util.Vector;

/**
 * Holds the nervous systems the host registered and passes requests of the data classes on to
 * those that serve them.
 */
public class BiologicalBrain {
	/** Registered nervous systems, each as { BiologicalNervousSystem, String[] class names }. */
	private static final Vector SYSTEMS = new Vector();

	/**
	 * Gets the class loader of the kdom data classes.
	 */
	public static ClassLoader getBrainClassLoader() {
		return BiologicalBrain.class.getClassLoader();
	}

	/**
	 * Registers a nervous system for the data classes it serves, given by name; a name serves the
	 * class and its subclasses ("ca.talralix.kdom.BiologicalData" serves every data class). Names
	 * are resolved when a request comes; unknown names serve nothing.
	 */
	public static void registerNervousSystem(BiologicalNervousSystem system, String[] supportedClassNames) {
		SYSTEMS.addElement(new Object[] { system, supportedClassNames });
	}

	/**
	 * Gets the nervous systems registered for a data class that report it available, in the order
	 * they were registered.
	 */
	static BiologicalNervousSystem[] getNervousSystems(Class dataClass) {
		Vector found = new Vector();
		// Works on a snapshot, so a registration made during the loop neither shows up nor
		// disturbs the loop.
		Object[] systems = SYSTEMS.toArray();
		for (int i = 0; i < systems.length; i++) {
			BiologicalNervousSystem system = (BiologicalNervousSystem)((Object[])systems[i])[0];
			String[] names = (String[])((Object[])systems[i])[1];
			for (int n = 0; n < names.length; n++) {
				try {
					// Initialization is off, so testing a name never runs the static block of a
					// class not yet loaded. Names resolve through the kdom class loader.
					if (Class.forName(names[n], false, getBrainClassLoader()).isAssignableFrom(dataClass)) {
						if (system.checkDataAvailable(dataClass)) {
							found.addElement(system);
						}
						// Stops at this system's first matching name, so a system listed as both a
						// class and its superclass is checked and added once. This holds even when
						// it reports the class unavailable.
						break;
					}
				} catch (ClassNotFoundException e) {
					// an unknown name serves nothing
				}
			}
		}
		BiologicalNervousSystem[] array = new BiologicalNervousSystem[found.size()];
		found.copyInto(array);
		return array;
	}

	/**
	 * Runs an initialization action (such as a KeywordSearchAction with its KEYWORD set) for a data
	 * class through every nervous system that has the class available, into one new set.
	 * With thread true the nervous systems may fill the set after this has returned.
	 * A nervous system that does not support the action is passed over.
	 */
	public static BiologicalDataSet populateSet(Class dataClass, InitializationAction action, boolean thread) throws Exception {
		BiologicalDataSet set = new BiologicalDataSet();
		BiologicalNervousSystem[] systems = getNervousSystems(dataClass);
		// Every system fills the same set, in registration order.
		for (int i = 0; i < systems.length; i++) {
			try {
				systems[i].populateSet(set, dataClass, action, thread, true);
			} catch (UnsupportedOperationException e) {
				// this one cannot run the action
			}
		}
		return set;
	}

	/**
	 * Asks the nervous systems of the requestor's data class for a property, the first answer
	 * (not null) winning.
	 * @return the answer, or null if none gave one
	 */
	static Object requestInformation(BiologicalContainer requestor, BiologicalField field) {
		BiologicalNervousSystem[] systems = getNervousSystems(requestor.getRequestorClass());
		for (int i = 0; i < systems.length; i++) {
			try {
				// Any failure, not only "unsupported", moves on to the next system.
				Object value = systems[i].requestInformation(requestor, field);
				if (value != null) {
					return value;
				}
			} catch (Exception e) {
				// the next one may know
			}
		}
		return null;
	}

	/**
	 * Asks the nervous systems of an entry's class to create its links of kind def.
	 * @throws RuntimeException wrapping a failure other than "unsupported"
	 */
	static void createConnection(BiologicalData data, BiologicalLinkDefinition def) {
		// Every serving system gets the request, unlike requestInformation, which stops at the
		// first answer.
		BiologicalNervousSystem[] systems = getNervousSystems(data.getClass());
		for (int i = 0; i < systems.length; i++) {
			try {
				systems[i].createConnection(data, def);
			} catch (UnsupportedOperationException e) {
				// this one cannot serve the definition
			} catch (RuntimeException e) {
				// The failure is rethrown as it is. Systems after this one are not asked.
				throw e;
			} catch (Exception e) {
				// A checked exception is wrapped so that callers need no throws clause.
				throw new RuntimeException(e);
			}
		}
	}
}
