package id.co.raltatec.android.common;

/**
 * The two C memory helpers the library's byte handling uses.
 */
public final class stdc {
	private stdc() {
	}

	/** Sets the first aLength bytes of aDest to aValue. */
	public static void memset(byte[] aDest, int aValue, int aLength) {
		// Only the low 8 bits of aValue are kept, so 0x1FF fills with 0xFF. An aLength past the
		// end of aDest throws.
		java.util.Arrays.fill(aDest, 0, aLength, (byte) aValue);
	}

	/** Copies the first aLength bytes of aSrc to the start of aDest. */
	public static void memcpy(byte[] aDest, byte[] aSrc, int aLength) {
		// An aLength longer than either array throws an IndexOutOfBoundsException.
		System.arraycopy(aSrc, 0, aDest, 0, aLength);
	}
}
