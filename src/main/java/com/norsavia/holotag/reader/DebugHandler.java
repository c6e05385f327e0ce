/*
 * Callback contract for reporting debug text, exceptions and OpenCV Mat images, with overloads
 * that take a force flag.
 */
package com.norsavia.holotag.reader;

import org.opencv.core.Mat;

public interface DebugHandler {

	public void debug(String format, boolean value);
	public void debug(String format, Exception ex);
	public void debug(String format, Exception ex, boolean force);
	public void debug(String format);
	public void debugImage(Mat img, String title);
	public void debugImage(Mat img, String title, boolean force);
}
