package ca.talralix.kdom;

/**
 * The request cannot be served right now, for example because the connection to the data is down
 * (code 2).
 */
public class IllegalBiologicalRequestException extends Exception {
	private final int code;

	/**
	 * The code is put into the message as well, so it shows without calling getCode.
	 */
	public IllegalBiologicalRequestException(int code) {
		super("Illegal biological request, code " + code);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
