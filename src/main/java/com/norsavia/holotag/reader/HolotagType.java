/*
 * Enumerates two tag kinds, HOLOTAG_ONLY and HOLOTAG_BARCODE.
 */
package com.norsavia.holotag.reader;

public enum HolotagType {
	HOLOTAG_ONLY,
	HOLOTAG_BARCODE
}
