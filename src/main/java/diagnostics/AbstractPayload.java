/*
 * Abstract holder pairing a public byte array with a separate length.
 */
package diagnostics;

public abstract class AbstractPayload {
	public byte[] data;
	public int length;
}
