package com.norsavia.holotag;

import java.util.ArrayList;

/**
 * Small helpers shared by the tag writer and reader.
 */
public abstract class DataUtil {

	/** Null becomes an empty string; anything else is trimmed. */
	public static String toString(String i_strValue) {
		return i_strValue == null ? "" : i_strValue.trim();
	}

	/** Inclusive range check. */
	public static boolean isValid(int i_intValue, int i_intMin, int i_intMax) {
		return i_intMin <= i_intValue && i_intValue <= i_intMax;
	}

	/**
	 * The value as a zero-padded, MSB-first binary string of i_intBitLength bits, cut into
	 * i_intParts equal chunks; the first chunk holds the high bits.
	 */
	public static ArrayList<String> toBinaryStrings(int i_intValue, int i_intBitLength, int i_intParts) {
		String strBinary = Integer.toBinaryString(i_intValue);
		// Negative values are refused because toBinaryString gives them all 32 two's-complement
		// bits.
		if (i_intValue < 0 || strBinary.length() > i_intBitLength) {
			throw new IllegalArgumentException(String.format("%d does not fit in %d bits", i_intValue, i_intBitLength));
		}
		StringBuilder sb = new StringBuilder();
		for (int i = strBinary.length(); i < i_intBitLength; i++) {
			sb.append('0');
		}
		sb.append(strBinary);
		ArrayList<String> lstParts = new ArrayList<String>();
		// Example: value 5, 8 bits, 2 parts gives "0000" and "0101". Bits beyond parts × part
		// length are dropped, and zero parts divides by zero.
		int intPartLength = i_intBitLength / i_intParts;
		for (int i = 0; i < i_intParts; i++) {
			lstParts.add(sb.substring(i * intPartLength, (i + 1) * intPartLength));
		}
		return lstParts;
	}
}
