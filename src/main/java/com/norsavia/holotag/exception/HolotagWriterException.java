/*
 * Checked exception thrown when a tag cannot be written, carrying only a message.
 */
package com.norsavia.holotag.exception;

public class HolotagWriterException extends Exception {

	private static final long serialVersionUID = 1L;

	public HolotagWriterException(String i_strMessage) {
		super(i_strMessage);
	}
}
