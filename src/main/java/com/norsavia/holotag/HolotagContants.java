/*
 * Defines the shared tag layout: cell sizes for reading and writing, the bit width and numeric
 * range of the version, company and holotag fields, and per-row format templates with their start
 * and end patterns. Each range is parsed from its binary bound strings, so a field's width is the
 * length of its MIN string. The static block fills each of the three lists with two entries, one
 * per row, matching ROWS.
 */
package com.norsavia.holotag;

import java.util.ArrayList;

public abstract class HolotagContants {

	public static final int				PIXEL					= 4;
	public static final int				WRITE_PIXEL				= 32;
	/**
	 * With PIXEL at 4, ROWS and LEN_PATTERN both come to 2, which matches the two list entries and
	 * the two-character patterns.
	 */
	public static final int				ROWS					= (PIXEL / 2);
	public static final int				LEN_PATTERN				= ROWS;
	public static final double			RATIO_EDGE_DETECT_RECT_WIDTH
	= 0.6f;
	public static final double			RATIO_EDGE_DETECT_RECT_HEIGHT
	= 0.6f;

	public static final ArrayList<String>	DATA_TAG_FORMAT							= new ArrayList<String>();
	public static final ArrayList<String>	PATTERN_PREFIX							= new ArrayList<String>();
	public static final ArrayList<String>	PATTERN_SUFFIX							= new ArrayList<String>();

	public static final String			MIN_VERSION_BINARY      = "0000";
	public static final String			MAX_VERSION_BINARY      = "1111";
	public static final int				LEN_VERSION				= MIN_VERSION_BINARY.length();
	public static final int				MIN_VERSION				= Integer.parseInt(MIN_VERSION_BINARY, 2);
	public static final int				MAX_VERSION				= Integer.parseInt(MAX_VERSION_BINARY, 2);

	public static final String			MIN_COMPANY_BINARY      = "011000011010100000"; // 100000
	public static final String			MAX_COMPANY_BINARY      = "111111111111111111"; // 262143
	public static final int				LEN_COMPANY				= MIN_COMPANY_BINARY.length();
	public static final int				MIN_COMPANY				= Integer.parseInt(MIN_COMPANY_BINARY, 2);
	public static final int				MAX_COMPANY				= Integer.parseInt(MAX_COMPANY_BINARY, 2);

	public static final String			MIN_HOLOTAG_BINARY      = "001111101000"; // 1000
	public static final String			MAX_HOLOTAG_BINARY      = "111111111111"; // 4095
	public static final int				LEN_HOLOTAG				= MIN_HOLOTAG_BINARY.length();
	public static final int				MIN_HOLOTAG				= Integer.parseInt(MIN_HOLOTAG_BINARY, 2);
	public static final int				MAX_HOLOTAG				= Integer.parseInt(MAX_HOLOTAG_BINARY, 2);

	// Number of cells in one row of the data tag
	public static final int				LENGTH					= (
			LEN_VERSION / 2
			+ 3
			+ 1
			+ LEN_COMPANY / 2
			+ LEN_HOLOTAG / 2
			+ 1
			+ LEN_VERSION / 2
			+ 1
			+ 2
	);

	static {
		// Both templates are identical, each with nine placeholders and four literal 0 cells.
		DATA_TAG_FORMAT.add("%s0%s0%s%s%s%s%s0%s0%s");
		DATA_TAG_FORMAT.add("%s0%s0%s%s%s%s%s0%s0%s");

		PATTERN_PREFIX.add("11");
		PATTERN_PREFIX.add("11");

		PATTERN_SUFFIX.add("11");
		PATTERN_SUFFIX.add("11");
	}
}
