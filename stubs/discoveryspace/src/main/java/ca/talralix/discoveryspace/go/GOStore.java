/*
 * Stand-in for ca.talralix.discoveryspace.go.GOStore, a part of the desktop host's GO browser,
 * which is not in the repository.
 */
package ca.talralix.discoveryspace.go;

/**
 * The Gene Ontology terms the GO browser shows.
 */
public interface GOStore {

	/**
	 * @return the terms that are no term's is_a child, each as "GO:&lt;id&gt; &lt;name&gt;"
	 */
	public String[] getRootTerms();
}
