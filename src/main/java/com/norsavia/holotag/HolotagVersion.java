package com.norsavia.holotag;

import java.util.ArrayList;

/**
 * Version of a tag's data layout as "major.minor". Each part is written as LEN_VERSION bits,
 * split over the tag's rows like every other field.
 */
public class HolotagVersion {

	private final int	m_intMajor;
	private final int	m_intMinor;

	public HolotagVersion(String i_strVersion) {
		// The input is trimmed first. A null or blank version throws NumberFormatException, "1"
		// reads as 1.0, and parts after the second are ignored.
		String[] parts = DataUtil.toString(i_strVersion).split("\\.");
		m_intMajor = Integer.parseInt(parts[0]);
		m_intMinor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
	}

	public HolotagVersion(int i_intMajor, int i_intMinor) {
		m_intMajor = i_intMajor;
		m_intMinor = i_intMinor;
	}

	/**
	 * The constructors do not check ranges. Call this before writing, because toBinaryStrings
	 * throws on values that are negative or too wide.
	 */
	public boolean isValid() {
		return DataUtil.isValid(m_intMajor, HolotagContants.MIN_VERSION, HolotagContants.MAX_VERSION)
				&& DataUtil.isValid(m_intMinor, HolotagContants.MIN_VERSION, HolotagContants.MAX_VERSION);
	}

	public ArrayList<String> getMajorStrings() {
		return DataUtil.toBinaryStrings(m_intMajor, HolotagContants.LEN_VERSION, HolotagContants.ROWS);
	}

	public ArrayList<String> getMinorStrings() {
		return DataUtil.toBinaryStrings(m_intMinor, HolotagContants.LEN_VERSION, HolotagContants.ROWS);
	}

	@Override
	public String toString() {
		return m_intMajor + "." + m_intMinor;
	}
}
