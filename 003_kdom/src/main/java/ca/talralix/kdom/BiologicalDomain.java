package ca.talralix.kdom;

import java.util.Hashtable;

/**
 * A named domain of data, such as "cgh". There is one domain per name.
 */
public class BiologicalDomain {
	private static final Hashtable DOMAINS = new Hashtable();

	private final String name;

	private BiologicalDomain(String name) {
		this.name = name;
	}

	/**
	 * Gets the domain of that name, creating it on first use.
	 */
	public static BiologicalDomain createDomain(String name) {
		// Lookup and insert share one lock, so two threads asking for a new name at once get the
		// same instance.
		synchronized (DOMAINS) {
			BiologicalDomain domain = (BiologicalDomain)DOMAINS.get(name);
			if (domain == null) {
				domain = new BiologicalDomain(name);
				DOMAINS.put(name, domain);
			}
			return domain;
		}
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
