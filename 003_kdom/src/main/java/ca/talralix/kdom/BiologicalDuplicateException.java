package ca.talralix.kdom;

/**
 * Thrown when a data entry of the same class and accession, or an identical link, already exists.
 * It is unchecked, so that reflective creators may catch it where the compiler cannot see it thrown.
 */
public class BiologicalDuplicateException extends RuntimeException {
	/** The entry or link that already exists. */
	private final BiologicalContainer existing;

	/**
	 * BiologicalLink.instance returns existing instead of failing, so this must be the registered
	 * link, not the rejected one.
	 */
	public BiologicalDuplicateException(String message, BiologicalContainer existing) {
		super(message);
		this.existing = existing;
	}

	/**
	 * Gets the entry or link that was there first.
	 * @return the existing container
	 */
	public BiologicalContainer getExisting() {
		return existing;
	}
}
