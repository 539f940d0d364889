/*
 * Packs two floats into one long, the first in the high 32 bits and the second in the low 32, and
 * tests and interpolates such packed pairs bit by bit.
 */
package app.core;

import androidx.compose.ui.util.MathHelpersKt;

public abstract class PackedSizeKt {
	public static final long packFloats(float val1, float val2) {
		long first = (long)Float.floatToRawIntBits(val1);
		// Masking the second float's bits keeps its sign from spreading into the high half; for
		// example, packFloats(1f, 2f) gives 0x3F80000040000000.
		return first << 32 | (long)Float.floatToRawIntBits(val2) & 4294967295L;
	}
	public static final boolean isSpecified(long value) {
		return (value & 9223372034707292159L) != 9205357640488583168L;
	}
	// True when neither of the two packed floats has all exponent bits set.
	public static final boolean isPackedFinite(long value) {
		long exponentBits = value & 0x7f8000007f800000L ^ 0x7f8000007f800000L;
		return (~exponentBits & exponentBits - 4294967297L & 0x8000000080000000L) == 0L;
	}

	public static final boolean isUnspecified(long value) {
		return (value & 9223372034707292159L) == 9205357640488583168L;
	}

	public static final long lerp(long start, long stop, float fraction) {
		// Each half is unpacked, interpolated on its own and repacked in the same high/low layout.
		float first = MathHelpersKt.lerp(Float.intBitsToFloat((int) (start >> 32)), Float.intBitsToFloat((int) (stop >> 32)), fraction);
		float second = MathHelpersKt.lerp(Float.intBitsToFloat((int) (start & 0xffffffffL)), Float.intBitsToFloat((int) (stop & 0xffffffffL)),
				fraction);
		return (long) Float.floatToRawIntBits(first) << 32 | Float.floatToRawIntBits(second) & 0xffffffffL;
	}
}
