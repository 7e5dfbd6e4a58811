/*
 * Final holder whose constructor stores the given size and byte array.
 */
package diagnostics;

import androidx.annotation.NonNull;

public final class BytePayload {
	public int size;
	public byte[] data;

	public BytePayload(int i, @NonNull byte[] bytes) {
		size = i;
		data = bytes;
	}
}
