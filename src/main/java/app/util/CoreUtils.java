/*
 * Static helpers for assertions, quiet closing and power-of-two arithmetic, plus a 256-entry
 * lookup table built when the class loads.
 */
package app.util;

import android.os.Build;

import java.io.Closeable;
import java.io.IOException;

public class CoreUtils {
	private static long[] crcTable;
	static {
		crcTable = new long[256];
		boolean isEngBuild = Build.TYPE.equals("eng") || Build.TYPE.equals("userdebug");
		// Each entry starts from its index and is shifted right eight times, XORing the constant
		// whenever the bit shifted out was set.
		for (int index = 0; index < 256; ++index) {
			long value = (long) index;

			for (int bit = 0; bit < 8; ++bit) {
				boolean lowBitSet = (1 & (int) value) != 0;
				value = value >> 1 ^ (lowBitSet ? -7661587058870466123L : 0L);
			}

			crcTable[index] = value;
		}
	}

	public static void check(boolean condition) {
		if (!condition)
			throw new AssertionError();
	}

	/**
	 * Smallest exponent whose power of two reaches input: 5 gives 3 and 8 gives 3; the loop stops
	 * at 31.
	 */
	public static int ceilLog2(float input) {
		int exponent;
		for (exponent = 0; exponent < 31; ++exponent) {
			if (1 << exponent >= input) {
				break;
			}
		}
		return exponent;
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			return;
		}
	}

	/**
	 * Exponent of the largest power of two not above input: 5 stops at 8 and returns 2, and any
	 * input below 1 returns -1.
	 */
	public static int floorLog2(float input) {
		int exponent;
		for (exponent = 0; exponent < 31; ++exponent) {
			if (1 << exponent > input) {
				break;
			}
		}
		return exponent - 1;
	}

	public static int nextPowerOfTwo(int n) {
		// Decrementing first leaves exact powers unchanged; the shifts copy the top bit downward,
		// so 5 becomes 4, then 7, and returns 8.
		if (n > 0 && n <= (1 << 30)) {
			--n;
			n |= n >> 16;
			n |= n >> 8;
			n |= n >> 4;
			n |= n >> 2;
			n |= n >> 1;
			return n + 1;
		} else {
			throw new IllegalArgumentException("n is invalid: " + n);
		}
	}

	public static int highestOneBit(int input) {
		if (input > 0) {
			return Integer.highestOneBit(input);
		}
		throw new IllegalArgumentException();
	}
}
