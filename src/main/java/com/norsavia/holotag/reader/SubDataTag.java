package com.norsavia.holotag.reader;

import org.opencv.core.Mat;

/** A horizontal block of a data tag, between its top and bottom rows. */
class SubDataTag {

	/**
	 * These fields are 0 and null until the setters run.
	 */
	private int	m_intTop;
	private int	m_intBottom;
	private Mat	m_objMat;

	void setTop(int i_intTop) {
		m_intTop = i_intTop;
	}

	void setBottom(int i_intBottom) {
		m_intBottom = i_intBottom;
	}

	void setMat(Mat i_objMat) {
		m_objMat = i_objMat;
	}

	Mat getMat() {
		return m_objMat;
	}
}
