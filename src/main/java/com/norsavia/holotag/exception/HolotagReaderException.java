/*
 * Checked exception for a failed tag read, carrying a message and its cause.
 */
package com.norsavia.holotag.exception;

public class HolotagReaderException extends Exception {

	private static final long serialVersionUID = 1L;

	public HolotagReaderException(String i_strMessage, Exception i_objCause) {
		super(i_strMessage, i_objCause);
	}
}
