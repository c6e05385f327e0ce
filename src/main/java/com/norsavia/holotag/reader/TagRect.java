package com.norsavia.holotag.reader;

import com.norsavia.holotag.HolotagContants;

/** Bounds of a found tag: its left and right columns and where each side's top and bottom are. */
class TagRect {

	private final int	m_intLeft;
	private final int	m_intLeftTop;
	private final int	m_intLeftBottom;
	private final int	m_intRight;
	private final int	m_intRightTop;
	private final int	m_intRightBottom;

	TagRect(int i_intLeft, int i_intLeftTop, int i_intLeftBottom, int i_intRight, int i_intRightTop, int i_intRightBottom) {
		m_intLeft = i_intLeft;
		m_intLeftTop = i_intLeftTop;
		m_intLeftBottom = i_intLeftBottom;
		m_intRight = i_intRight;
		m_intRightTop = i_intRightTop;
		m_intRightBottom = i_intRightBottom;
	}

	int getLeft() {
		return m_intLeft;
	}

	int getLeftTop() {
		return m_intLeftTop;
	}

	int getLeftBottom() {
		return m_intLeftBottom;
	}

	int getRight() {
		return m_intRight;
	}

	int getRightTop() {
		return m_intRightTop;
	}

	int getRightBottom() {
		return m_intRightBottom;
	}

	/** Tilt of the top edge in degrees, positive when the right side is lower. */
	double getRotateDegrees() {
		// Image y grows downward. Example: a right top 10 px below the left top across 100 px
		// gives about 5.7 degrees.
		return Math.toDegrees(Math.atan2(m_intRightTop - m_intLeftTop, m_intRight - m_intLeft));
	}

	boolean needRotate() {
		// An exact pixel comparison, so a one-pixel difference already asks for rotation.
		return m_intRightTop != m_intLeftTop;
	}

	/** Width of one cell. */
	float getUnitLength() {
		// Plus one because left and right are both inclusive columns. Example: columns 10..279
		// span 270 px, which is then divided by LENGTH.
		return (float) (m_intRight - m_intLeft + 1) / HolotagContants.LENGTH;
	}

	@Override
	public String toString() {
		return String.format("TagRect [left=%d %d-%d, right=%d %d-%d]", m_intLeft, m_intLeftTop, m_intLeftBottom, m_intRight, m_intRightTop, m_intRightBottom);
	}
}
