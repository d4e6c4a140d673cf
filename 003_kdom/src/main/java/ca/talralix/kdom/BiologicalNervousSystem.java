package ca.talralix.kdom;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Vector;

/**
 * A data provider. The host registers it with BiologicalBrain.registerNervousSystem for the data
 * classes it serves; the brain then asks it for property values, links and keyword searches of
 * the classes it reports available.
 */
public abstract class BiologicalNervousSystem {
	/**
	 * A Vector, so adding and copying the listeners are each synchronised.
	 */
	private final Vector listeners = new Vector();

	/**
	 * Tells whether this nervous system can supply data of this class now.
	 */
	protected abstract boolean checkDataAvailable(Class dataClass);

	/**
	 * Gets one property of an entry or link: a value, an array of values (several rows),
	 * BLANK_ENTRY if there is none, or a MarkerObject of the provider's own that it replaces later
	 * with setProperty.
	 */
	public abstract Object requestInformation(BiologicalContainer requestor, BiologicalField field) throws Exception;

	/**
	 * Runs an initialization action (such as KEYWORD_SEARCH) for a data class and adds the entries
	 * it finds to set. With thread true it may return at once and add them later.
	 * @return set
	 */
	public abstract BiologicalDataSet populateSet(BiologicalDataSet set, Class dataClass, InitializationAction action, boolean thread, boolean commitResultsToBrain) throws Exception;

	/** Gets the values a field may take, or null if it is unrestricted. */
	public abstract Collection requestFieldRestrictions(BiologicalField field) throws Exception;

	/** Gets a piece of information about a whole data class, or null. */
	public abstract Object requestGlobalInformation(Class dataClass, String key) throws Exception;

	/**
	 * Creates the links of kind def for an entry.
	 * @return true if any were made
	 * @throws UnsupportedNervousSystemOperationException if it cannot serve this definition
	 */
	public abstract boolean createConnection(BiologicalData data, BiologicalLinkDefinition def) throws Exception;

	/**
	 * Tells the listeners that the availability of a data class changed: each gets an event named
	 * after the class, with the old and new availability as Booleans.
	 */
	protected void notifyAvailable(Class dataClass, boolean wasAvailable, boolean isAvailable) {
		// The property name is the class's binary name, so a nested class's contains "$".
		PropertyChangeEvent event = new PropertyChangeEvent(this, dataClass.getName(), Boolean.valueOf(wasAvailable), Boolean.valueOf(isAvailable));
		// Copied first, so a listener added during notification does not disturb the loop.
		Object[] current = listeners.toArray();
		for (int i = 0; i < current.length; i++) {
			((PropertyChangeListener)current[i]).propertyChange(event);
		}
	}

	/**
	 * No duplicate check: a listener added twice is told twice.
	 */
	public void addAvailabilityListener(PropertyChangeListener listener) {
		listeners.addElement(listener);
	}
}
