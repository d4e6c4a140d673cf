/*
 * Stands in for the jssh library's ITrueRandom, which no registry serves.
 */
package jssh;

/**
 *	A source of random bytes that the caller hands to the session key step.
 */
public interface ITrueRandom {
	/**
	 *	Fills the given array with random bytes.
	 */
	public void getRandomBytes(byte[] bytes);
}
