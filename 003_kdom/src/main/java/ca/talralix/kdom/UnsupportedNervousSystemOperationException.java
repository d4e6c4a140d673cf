package ca.talralix.kdom;

/**
 * Thrown by a nervous system that cannot serve a request or a link definition, so that the brain
 * may ask the next one.
 */
public class UnsupportedNervousSystemOperationException extends UnsupportedOperationException {
	/**
	 * It is unchecked, as an UnsupportedOperationException, so nervous system methods can throw it
	 * without declaring it.
	 */
	public UnsupportedNervousSystemOperationException() {
		super();
	}

	public UnsupportedNervousSystemOperationException(Throwable cause) {
		super(cause);
	}
}
