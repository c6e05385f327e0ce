package com.norsavia.holotag.reader;

/** Which rows of a sub data tag a read fills. */
enum ReadType {
	ALL, TOP, BOTTOM
}
