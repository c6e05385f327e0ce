package com.norsavia.holotag.reader;

/** Brightness statistics of a scanned image area. */
class ScanResult {

	private final int	m_intHeight;
	private final int	m_intWidth;
	/**
	 * A long sum, so adding many pixel values cannot overflow an int.
	 */
	private long		m_lngSum		= 0;
	private long		m_lngCount		= 0;
	private int			m_intWhiteNoise	= 0;

	ScanResult(int i_intHeight, int i_intWidth) {
		m_intHeight = i_intHeight;
		m_intWidth = i_intWidth;
	}

	void addColor(int i_intHeight, int i_intWidth, int i_intValue) {
		m_lngSum += i_intValue;
		m_lngCount++;
	}

	/** Mean of all added values, 0 when none was added. */
	int getAverage() {
		// Integer division truncates: values 1 and 2 average 1.
		return m_lngCount == 0 ? 0 : (int) (m_lngSum / m_lngCount);
	}

	int getHeight() {
		return m_intHeight;
	}

	int getWidth() {
		return m_intWidth;
	}

	void incrementWhiteNoise() {
		m_intWhiteNoise++;
	}
}
