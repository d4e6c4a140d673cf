package ca.talralix.kdom;

import java.util.Hashtable;

import javax.swing.Icon;

/**
 * A navigation category such as "Gene" or "Protein". There is one concept per name.
 */
public class BiologicalConcept {
	private static final Hashtable CONCEPTS = new Hashtable();

	private final String name;
	private Icon smallIcon;
	private Icon largeIcon;

	private BiologicalConcept(String name) {
		this.name = name;
	}

	/**
	 * Gets the concept of that name, creating it on first use.
	 */
	public static BiologicalConcept getConcept(String name) {
		// Lookup and creation happen under one lock, so two threads asking for the same name get
		// the same object. Concepts can be compared with ==.
		synchronized (CONCEPTS) {
			BiologicalConcept concept = (BiologicalConcept)CONCEPTS.get(name);
			if (concept == null) {
				concept = new BiologicalConcept(name);
				CONCEPTS.put(name, concept);
			}
			return concept;
		}
	}

	public String getName() { return name; }
	public Icon getSmallIcon() { return smallIcon; }
	public Icon getLargeIcon() { return largeIcon; }
	/**
	 * Concepts are shared per name, so setting an icon changes it for every user of that name.
	 */
	public void setSmallIcon(Icon icon) { smallIcon = icon; }
	public void setLargeIcon(Icon icon) { largeIcon = icon; }

	public String toString() {
		return name;
	}
}
