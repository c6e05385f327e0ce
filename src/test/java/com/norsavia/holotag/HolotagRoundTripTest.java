/*
 * Tests HolotagWriter and IPhoneHolotagReader against each other using OpenCV. The writer tests
 * check the output file's name and image size, and check that out-of-range or missing inputs throw
 * HolotagWriterException. The reader tests draw tag frames with TagFrames, tilted and level, and
 * check that the company code, tag code and version read back. Other cases check the failure
 * result for null, wrong-size and blank images.
 */
package com.norsavia.holotag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.norsavia.holotag.exception.HolotagWriterException;
import com.norsavia.holotag.reader.HolotagData;
import com.norsavia.holotag.reader.HolotagReadResultType;
import com.norsavia.holotag.reader.HolotagType;
import com.norsavia.holotag.reader.IPhoneHolotagReader;
import com.norsavia.holotag.writer.HolotagWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import java.io.File;

public class HolotagRoundTripTest {

	static {
		// Loads OpenCV's native library before any Mat is created; without it every OpenCV call
		// here fails.
		nu.pattern.OpenCV.loadLocally();
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final IPhoneHolotagReader reader = new IPhoneHolotagReader(null);

	@Test
	public void writerDrawsTwentySevenByTwoCells() throws Exception {
		File written = HolotagWriter.write(tmp.getRoot(), new HolotagVersion("1.1"), 200001, 1001);
		assertEquals(new File(tmp.getRoot(), "200001_1001.jpg"), written);
		Mat image = Imgcodecs.imread(written.getPath());
		// The image is 27 cells wide and 2 rows high at 32 pixels per cell, which gives 864 by 64
		// pixels.
		assertEquals(27 * 32, image.cols());
		assertEquals(2 * 32, image.rows());
	}

	@Test
	public void writerRefusesValuesOutOfRange() throws Exception {
		// Each case breaks one limit: a company code of 99999, a tag code of 4096 (one past the
		// 4095 that reads back below), a major version of 16, and no version at all.
		assertRefused(new HolotagVersion(1, 1), 99999, 1001);
		assertRefused(new HolotagVersion(1, 1), 200001, 4096);
		assertRefused(new HolotagVersion(16, 0), 200001, 1001);
		assertRefused(null, 200001, 1001);
	}

	private void assertRefused(HolotagVersion version, int company, int holotag) throws Exception {
		try {
			HolotagWriter.write(tmp.getRoot(), version, company, holotag);
			fail("written: " + company + " " + holotag + " " + version);
		} catch (HolotagWriterException expected) {
		}
	}

	@Test
	public void readsTiltedAndLevelTagsBack() throws Exception {
		// Tilts in both directions and none, each drawn on a 392 by 235 frame with a card
		// brightness of 230.
		for (double degrees : new double[] {1.5, -2, 0}) {
			HolotagData data = read(TagFrames.tagFrame(392, 235, 230, 200001, 1001, "1.1", degrees));
			assertEquals("tilt " + degrees, HolotagReadResultType.SUCCESS_READ, data.getResult());
			assertEquals("200001", data.getCompanyCode());
			assertEquals("1001", data.getHolotagCode());
			assertEquals("1.1", String.valueOf(data.getHolotagVersion()));
		}
		// Values at the upper edge, company 262143, tag 4095 and version 15.15, must read back
		// unchanged.
		HolotagData other = read(TagFrames.tagFrame(392, 235, 230, 262143, 4095, "15.15", 1));
		assertEquals("262143 4095 15.15", other.getCompanyCode() + " " + other.getHolotagCode() + " " + other.getHolotagVersion());
	}

	@Test
	public void badInputsGiveTheirFailures() throws Exception {
		Rect rect = new Rect(0, 0, 392, 235);
		// Each input fails a different check: a null Mat, an empty Mat, a 100 by 100 Mat against a
		// 392 by 235 rect, and a uniform gray frame in which no tag outline can be found.
		assertEquals(HolotagReadResultType.FAIL_INVALID_PARAMETER_MAT_IS_NULL, reader.read(null, rect, HolotagType.HOLOTAG_ONLY).getResult());
		assertEquals(HolotagReadResultType.FAIL_INVALID_PARAMETER_MAT_SIZE, reader.read(new Mat(), rect, HolotagType.HOLOTAG_ONLY).getResult());
		assertEquals(HolotagReadResultType.FAIL_INVALID_PARAMETER_MAT_SIZE, reader.read(new Mat(100, 100, CvType.CV_8UC4), rect, HolotagType.HOLOTAG_ONLY).getResult());
		HolotagData blank = read(new Mat(235, 392, CvType.CV_8UC1, new Scalar(120)));
		assertEquals(HolotagReadResultType.FAIL_NOT_FOUND_RECTAGLE, blank.getResult());
	}

	private HolotagData read(Mat gray) {
		Mat rgba = new Mat();
		// Gray frames are converted to four-channel RGBA before reading, and the rect passed to
		// the reader covers the whole frame.
		Imgproc.cvtColor(gray, rgba, Imgproc.COLOR_GRAY2RGBA);
		HolotagData data = reader.read(rgba, new Rect(0, 0, rgba.cols(), rgba.rows()), HolotagType.HOLOTAG_ONLY);
		assertNotNull(data);
		return data;
	}
}
