package com.norsavia.holotag.reader;

/** Keys of the map that a scan of a binarized band returns. */
enum ScanResultType {
	IMAGE, DATA
}
