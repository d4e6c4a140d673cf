package ca.talralix.kdom;

import java.util.Vector;

/**
 * The entries an InitializationAction found, in the order they were added. A nervous system may
 * go on adding to it from its own thread after populateSet has returned.
 */
public class BiologicalDataSet {
	private final Vector data = new Vector();

	/**
	 * Adds an entry once.
	 * @return false if the entry was already in the set
	 */
	public synchronized boolean add(BiologicalData entry) {
		// Check and insert share one lock, so two threads adding an equal entry at once still
		// leave it in the set only once.
		if (data.contains(entry)) {
			return false;
		}
		data.addElement(entry);
		return true;
	}

	public synchronized boolean contains(BiologicalData entry) {
		return data.contains(entry);
	}

	public synchronized int size() {
		return data.size();
	}

	public synchronized BiologicalData[] toArray() {
		BiologicalData[] array = new BiologicalData[data.size()];
		data.copyInto(array);
		return array;
	}
}
