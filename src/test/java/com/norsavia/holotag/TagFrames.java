package com.norsavia.holotag;

import com.norsavia.holotag.writer.HolotagWriter;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import java.io.File;
import java.nio.file.Files;

/** Test helper: composes a camera view of a printed tag from HolotagWriter's image. */
public final class TagFrames {

	static {
		nu.pattern.OpenCV.loadLocally();
	}

	/**
	 * A gray frame of the given size: a light tag card (of brightness card) with a clear outline filling it, and in
	 * its lower part a black field holding the writer's code (cells of 6 px), rotated by
	 * degrees. Returned as a 1-channel Mat.
	 */
	public static Mat tagFrame(int width, int height, int card, int company, int holotag, String version, double degrees) throws Exception {
		File dir = Files.createTempDirectory("tag").toFile();
		HolotagWriter.write(dir, new HolotagVersion(version), company, holotag);
		Mat code = Imgcodecs.imread(new File(dir, company + "_" + holotag + ".jpg").getPath(), Imgcodecs.IMREAD_GRAYSCALE);
		// Scales the code to cells 6 px wide and 12 px tall. INTER_AREA suits shrinking.
		Imgproc.resize(code, code, new Size(27 * 6, 2 * 12), 0, 0, Imgproc.INTER_AREA);

		// Dark background at 40, with the card filled (thickness -1) 10 px in from each edge.
		Mat frame = new Mat(height, width, CvType.CV_8UC1, new Scalar(40));
		Imgproc.rectangle(frame, new Point(10, 10), new Point(width - 11, height - 11), new Scalar(card), -1);
		// For height 235: the field spans rows 129..206, and the 24-row code starts at 155, so it
		// sits inside the field.
		int fieldTop = (int) (height * 0.55), fieldBottom = (int) (height * 0.88);
		Imgproc.rectangle(frame, new Point(30, fieldTop), new Point(width - 31, fieldBottom), new Scalar(0), -1);
		int codeTop = (int) (height * 0.6) + 14;
		// Centered: for width 392 and a 162 px code, x is 115.
		code.copyTo(frame.submat(new Rect((width - code.cols()) / 2, codeTop, code.cols(), code.rows())));

		// Rotates about the frame's center. Corners uncovered by the turn are filled with 40, the
		// background value.
		Mat rotation = Imgproc.getRotationMatrix2D(new Point(width / 2.0, height / 2.0), degrees, 1.0);
		Mat rotated = new Mat();
		Imgproc.warpAffine(frame, rotated, rotation, frame.size(), Imgproc.INTER_LINEAR, Core.BORDER_CONSTANT, new Scalar(40));
		return rotated;
	}
}
