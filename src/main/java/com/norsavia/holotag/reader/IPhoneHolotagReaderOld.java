/*
 * Decodes a two-row bit code from a tag in a camera frame. read checks its inputs and has findEdge
 * edge-filter the viewfinder rectangle. findEdge returns the unfiltered crop under the first large
 * polygonal contour, and read hands that crop to readDataTag. readDataTag cuts a data strip at
 * proportions set by the tag type and thresholds it in scanImage. It then finds bright vertical
 * bars with findRect2, rotates and rescans when the TagRect asks, turns pixel runs into bits in
 * readDataFromImage2, and parses company code, holotag code and version from fixed bit positions.
 * Failures come back as result codes in HolotagData, and m_alSequence, advanced once per findEdge
 * call, numbers the debug images of one read.
 */
package com.norsavia.holotag.reader;

import com.norsavia.holotag.HolotagVersion;
import com.norsavia.holotag.exception.HolotagReaderException;
import com.norsavia.holotag.old.HolotagContants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Besides the handler, the only state is the sequence counter. Later stages read it back after
 * findEdge advances it, so reads interleaved on one instance can mix image numbers.
 */
@SuppressWarnings("unused")
public class IPhoneHolotagReaderOld {

	// ----------------------------------------------------------------------
	// FIELD
	// ----------------------------------------------------------------------
	protected AtomicLong m_alSequence = null;
	/**
	 * Optional. Every debug helper below checks it for null, so passing null turns off all logging
	 * and image dumps.
	 */
	protected DebugHandler m_objDebugHandler = null;

	// ----------------------------------------------------------------------
	// METHOD
	// ----------------------------------------------------------------------
	public IPhoneHolotagReaderOld(DebugHandler i_objDebugHandler) {
		m_objDebugHandler = i_objDebugHandler;
		// findEdge increments before its first use, so the first frame's images carry the prefix
		// 00001.
		m_alSequence = new AtomicLong(0);
	}

	// ----------------------------------------------------------------------
	// METHOD-PUBLIC-READ
	// ----------------------------------------------------------------------
	public HolotagData read(Mat i_objMat, Rect i_objRect, HolotagType i_enumHolotagType) {
		// Reset after every stage so that each log line reports only that stage's duration.
		long lngStartTime = System.currentTimeMillis();
		// A placeholder that collects failure codes. On a normal return from readDataTag it is
		// replaced by that method's own result.
		HolotagData objHolotagData = new HolotagData();
		// The do-while(false) lets each failed stage set a code and break straight to the single
		// return.
		do {
			try {
				// --------------------------------------------------------------
				// VALIDATE PARAMETER
				// --------------------------------------------------------------
				if (i_objMat == null) {
					objHolotagData.setResult(HolotagReadResultType.FAIL_INVALID_PARAMETER_MAT_IS_NULL);
					break;
				}

				if (i_objRect == null) {
					objHolotagData
							.setResult(HolotagReadResultType.FAIL_INVALID_PARAMETER_VIEW_FINDER_RECT_IS_NULL);
					break;
				}

				// Only the sizes are compared, not the rect's offset. A 600x400 rect at x=100
				// passes on a 640x480 frame, but the cut in findEdge then fails and read reports
				// FAIL_NOT_FOUND_RECTAGLE.
				if ((i_objMat.width() < i_objRect.width) || (i_objMat.height() < i_objRect.height)) {
					objHolotagData.setResult(HolotagReadResultType.FAIL_INVALID_PARAMETER_MAT_SIZE);
					break;
				}

			} finally {
				// The finally block runs on every path, including the breaks above. The same log
				// after the block runs only once validation has passed.
				debug(String.format("HOLOTAG_READ> Validate parameter process done in %d ms. [RESULT=%s]",
						System.currentTimeMillis() - lngStartTime, objHolotagData.getResult()));
				lngStartTime = System.currentTimeMillis();
			}
			debug(String.format("HOLOTAG_READ> Validate parameter process done in %d ms. [RESULT=%s]",
					System.currentTimeMillis() - lngStartTime, objHolotagData.getResult()));
			lngStartTime = System.currentTimeMillis();

			// --------------------------------------------------------------
			// FIND EDGE
			// --------------------------------------------------------------
			Mat objEdgeMat = null;
			try {
				// findEdge gets a copy, and the Mat it returns is a view into that copy, so the
				// later stages never share pixels with the caller's frame.
				objEdgeMat = findEdge(i_objMat.clone(), i_objRect);
				// Null means that either the rect could not be cut from the frame or no contour
				// passed the shape and area tests.
				if (objEdgeMat == null) {
					objHolotagData.setResult(HolotagReadResultType.FAIL_NOT_FOUND_RECTAGLE);
					break;
				}

			} catch (Exception e) {
				// HolotagReaderException from the filter step and any OpenCV error in the contour
				// search map to the same not-found code.
				debug("Exception occurred when detecting rectangle.", e);
				objHolotagData.setResult(HolotagReadResultType.FAIL_NOT_FOUND_RECTAGLE);
				break;
			} finally {
				debug(String.format("HOLOTAG_READ> Find edge process done in %d ms. [RESULT=%s]",
						System.currentTimeMillis() - lngStartTime, objHolotagData));
				lngStartTime = System.currentTimeMillis();
			}
			debug(String.format("HOLOTAG_READ> Find edge process done in %d ms. [RESULT=%s]",
					System.currentTimeMillis() - lngStartTime, objHolotagData));
			lngStartTime = System.currentTimeMillis();

			// --------------------------------------------------------------
			// READ DATA-TAG
			// --------------------------------------------------------------
			debugImage(objEdgeMat, String.format("%05d_05_EDGE_SOURCE", m_alSequence.get()));

			// readDataTag reports its own failures inside the object it returns. Only a thrown
			// exception is turned into FAIL_UNKNOWN_ERROR here.
			HolotagData objReadResult = null;
			try {
				objReadResult = readDataTag(objEdgeMat, i_enumHolotagType);

			} catch (Exception e) {
				debug("Exception occurred when reading data-tag.", e);
				objHolotagData.setResult(HolotagReadResultType.FAIL_UNKNOWN_ERROR);
				break;
			} finally {
				debug(String.format("HOLOTAG_READ> Read data-tag process done in %d ms. [RESULT=%s]",
						System.currentTimeMillis() - lngStartTime, objHolotagData));
				lngStartTime = System.currentTimeMillis();
			}

			// The data-tag result, whether success or failure, replaces the placeholder as a
			// whole.
			if (objReadResult != null) {
				objHolotagData = objReadResult;
			} else {
				objHolotagData.setResult(HolotagReadResultType.FAIL_DATATAG_UNKNOWN_ERROR);
			}
		} while (false);

		return objHolotagData;
	}

	// ----------------------------------------------------------------------
	// METHOD-PUBLIC-READ-HELPER
	// ----------------------------------------------------------------------
	public Mat findEdge(Mat i_objMat, Rect i_objRect) throws HolotagReaderException {
		// Incremented once per frame. The new value prefixes every debug image of this read,
		// including those written later by readDataTag.
		m_alSequence.incrementAndGet();
		long lngStartTime = System.currentTimeMillis();

		debugImage(i_objMat, String.format("%05d_01_INPUT_SOURCE", m_alSequence.get()));
		Mat objRectMat = null;
		try {
			// A view into the frame. The constructor throws if the rect leaves the frame's bounds,
			// and the null returned then becomes a not-found result in read.
			objRectMat = new Mat(i_objMat, i_objRect);
		} catch (Exception e) {
			return null;
		} finally {
			debug(String.format("HOLOTAG_READ> Extract Rect Mat from image process done in %d ms.",
					System.currentTimeMillis() - lngStartTime));
			lngStartTime = System.currentTimeMillis();
		}
		debugImage(objRectMat, String.format("%05d_02_GUIDE_RECT", m_alSequence.get()));

		// Grayscale and filtering work on a copy, because the returned result is cut from the
		// unfiltered objRectMat.
		Mat objMat = objRectMat.clone();
		// A candidate's bounding box must exceed 36% of the viewfinder area. For a 500x300 rect
		// that is 300 * 180 = 54000 pixels.
		double dbRectArea = ((double) i_objRect.height * 0.6f) * ((double) i_objRect.width * 0.6f);
		try {
			// Leaves one byte per pixel, which the height*width byte buffer below relies on.
			Imgproc.cvtColor(objMat, objMat, Imgproc.COLOR_RGB2GRAY);

			int test = 1;
			if (test != 0) {
				// Three row-major buffers of one entry per gray pixel: raw bytes, unsigned values,
				// and the gradient result.
				byte[] data = new byte[i_objRect.height * i_objRect.width];
				int[] iVal = new int[i_objRect.height * i_objRect.width];
				int[] temp = new int[i_objRect.height * i_objRect.width];

				// Copies the gray pixels so that index width*h+w addresses row h, column w.
				objMat.get(0, 0, data);

				for (int h = 0; h < i_objRect.height; h++) {
					for (int w = 0; w < i_objRect.width; w++) {
						// Java bytes are signed, so adding 256 to a negative value restores the
						// 0..255 gray level. For example, -56 becomes 200.
						int val = 0;
						if (data[i_objRect.width * h + w] < 0)
							val = data[i_objRect.width * h + w] + 256;
						else
							val = data[i_objRect.width * h + w];

						iVal[i_objRect.width * h + w] = val;
					}
				}

				// 3x3 Sobel gradient magnitude
				for (int h = 1; h < i_objRect.height - 1; h++) {
					for (int w = 1; w < i_objRect.width - 1; w++) {
						int p1 = iVal[(h - 1) * i_objRect.width + (w - 1)] & 0xff;
						int p2 = iVal[(h - 1) * i_objRect.width + (w)] & 0xff;
						int p3 = iVal[(h - 1) * i_objRect.width + (w + 1)] & 0xff;
						int p4 = iVal[(h) * i_objRect.width + (w - 1)] & 0xff;
						int p6 = iVal[(h) * i_objRect.width + (w + 1)] & 0xff;
						int p7 = iVal[(h + 1) * i_objRect.width + (w - 1)] & 0xff;
						int p8 = iVal[(h + 1) * i_objRect.width + (w)] & 0xff;
						int p9 = iVal[(h + 1) * i_objRect.width + (w + 1)] & 0xff;

						// h1 weighs the row above against the row below, and h2 the left column
						// against the right. A bright top row of 100s over a black bottom row
						// gives h1 = 100 + 200 + 100 = 400 and h2 = 0.
						int h1 = p2 * 2 + p1 + p3 - p7 - p8 * 2 - p9;
						int h2 = p4 * 2 + p1 + p7 - p3 - p6 * 2 - p9;

						// Gradient magnitude. The example above gives sqrt(400*400) = 400.
						double hval = Math.sqrt(h1 * h1 + h2 * h2);

						// Clamps the magnitude into byte range, so 400 is stored as 255.
						if (hval > 255)
							hval = 255;
						else if (hval < 0)
							hval = 0;

						temp[i_objRect.width * h + w] = (int) hval;
					}
				}

				// Copies the magnitudes back, zero borders included, for the thresholding pass.
				for (int h = 0; h < i_objRect.height; h++) {
					for (int w = 0; w < i_objRect.width; w++) {
						iVal[i_objRect.width * h + w] = temp[i_objRect.width * h + w];
					}
				}

				// Weak edges below 50 are zeroed, so after the write-back any pixel of 50 or more
				// counts as foreground for findContours.
				for (int h = 0; h < i_objRect.height; h++) {
					for (int w = 0; w < i_objRect.width; w++) {
						int val = 0;
						if (iVal[i_objRect.width * h + w] < 50)
							iVal[i_objRect.width * h + w] = 0;

						// Folds values above 127 into signed byte form. For example, 200 becomes
						// -56, which the Mat stores as the unsigned value 200.
						if (iVal[i_objRect.width * h + w] > 127)
							val = iVal[i_objRect.width * h + w] - 256;
						else
							val = iVal[i_objRect.width * h + w];

						data[i_objRect.width * h + w] = (byte) val;
					}
				}

				// Writes the edge image back into objMat, which is the input to the contour
				// search.
				objMat.put(0, 0, data);

			} else {

				Imgproc.GaussianBlur(objMat, objMat, new Size(3, 3), 0, 0);

				Imgproc.Canny(objMat, objMat, 15, 15 * 1, 3, false);
			}

		} catch (Exception e) {
			throw new HolotagReaderException("Exception occurred when processing filter.", e);
		}
		debugImage(objMat, String.format("%05d_03_FILTERED", m_alSequence.get()));

		List<MatOfPoint> lstContous = new ArrayList<MatOfPoint>();
		Mat matHierarchy = new Mat();
		// RETR_EXTERNAL keeps only outermost contours, and CHAIN_APPROX_SIMPLE stores straight
		// runs as their end points.
		Imgproc.findContours(objMat, lstContous, matHierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE,
				new org.opencv.core.Point(0, 0));

		Rect objLargestCVRect = null;
		if (lstContous != null && lstContous.size() > 0) {
			MatOfPoint objTempContous = null;
			MatOfPoint objLargestContous = null;
			Rect objCVRect = null;
			MatOfPoint2f objNewMOP = null;
			MatOfPoint2f objApproxCurve = new MatOfPoint2f();

			// The loop breaks at the first contour that passes all tests, in findContours order,
			// so the result is the first match rather than the biggest.
			for (int idx = 0; idx < lstContous.size(); idx++) {
				objTempContous = lstContous.get(idx);

				// Contours without area, such as lines or single points, are skipped.
				if (Imgproc.contourArea(objTempContous) > 0.0D) {
					objNewMOP = new MatOfPoint2f(objTempContous.toArray());

					// The tolerance is 5% of the contour's point count, not of its perimeter. A
					// contour of 200 points is simplified with a tolerance of 10 pixels.
					Imgproc.approxPolyDP(objNewMOP, objApproxCurve, objTempContous.total() * 0.05F, true);

					// At least four corners after simplification are required. The bounding box is
					// then taken from the unsimplified contour.
					if (objApproxCurve.total() >= 4) {
						objCVRect = Imgproc.boundingRect(objTempContous);
						// With a 500x300 viewfinder, a 320x200 box (64000) passes, while a 300x170
						// box (51000) does not.
						if (objCVRect.height * objCVRect.width > dbRectArea) {
							objLargestCVRect = objCVRect;
							objLargestContous = objTempContous;
							break;
						}
					}
				}
			}

			if (objLargestCVRect != null) {
				List<MatOfPoint> largest_contours = new ArrayList<MatOfPoint>();
				largest_contours.add(objLargestContous);
				// The gray mat is turned into three channels only so that the green outline shows
				// in the debug image.
				Imgproc.cvtColor(objMat, objMat, Imgproc.COLOR_GRAY2BGR);
				Imgproc.drawContours(objMat, largest_contours, -1, new Scalar(0.0D, 255.0D, 0.0D), 1);
				debugImage(objMat, String.format("%05d_04_FOUND_RECT", m_alSequence.get()));

				// Coordinates are relative to the viewfinder rect, so the box is cut from
				// objRectMat. The result keeps the original colours.
				return new Mat(objRectMat, objLargestCVRect);
			}
		}

		// Returned when no contours exist or none passed the tests.
		return null;
	}

	// ----------------------------------------------------------------------
	// METHOD-OLD
	// ----------------------------------------------------------------------
	@SuppressWarnings("unused")
	@Deprecated
	private HolotagData readOld(Mat i_objMat) {
		// Follows the same steps as readDataTag on a whole image: scan, findRect, an optional
		// rotate-and-rescan, readDataFromImage, then the same bit checks. Its result codes are
		// returned directly.
		HolotagData objResult = new HolotagData();
		HashMap<ScanResultType, Object> mapResult = scanImage(i_objMat, true);
		Mat objTempMat = (Mat) mapResult.get(ScanResultType.IMAGE);
		ScanResult objScanResult = (ScanResult) mapResult.get(ScanResultType.DATA);

		// In this path the first findRect runs on the thresholded image of the whole input, with
		// no data-strip crop or empty-line trim.
		TagRect objTagRect = findRect(objTempMat, objScanResult);

		// After a rotation the image is scanned again with isFirst false, so it is not thresholded
		// a second time, and the bars are searched once more.
		if (objTagRect.needRotate()) {

			objTempMat = rotateImage(objTempMat, objTagRect);

			mapResult = scanImage(objTempMat, false);
			objTempMat = (Mat) mapResult.get(ScanResultType.IMAGE);
			objScanResult = (ScanResult) mapResult.get(ScanResultType.DATA);
			objTagRect = findRect(objTempMat, objScanResult);
		}

		String strData = null;
		// Here either a positive bar span or a positive leftTop is enough to try reading.
		// readDataTag requires both.
		if (((objTagRect.getRight() - objTagRect.getLeft()) > 0) || (objTagRect.getLeftTop() > 0)) {
			strData = readDataFromImage(objTempMat, objScanResult, objTagRect);
		}

		// The data must be two rows of HolotagContants.LENGTH characters each. The substring calls
		// below need each row to be at least 24 characters long.
		if (strData != null && strData.length() == (HolotagContants.LENGTH * 2)) {
			String strRow1 = strData.substring(0, HolotagContants.LENGTH);
			String strRow2 = strData.substring(HolotagContants.LENGTH);

			if (strRow1.startsWith("11") && strRow1.endsWith("11")
					&& strRow2.startsWith("11") && strRow2.endsWith("11")) {

				// Company code is bits 6-8, 12-14 and 18-20 of row 1 followed by the same bits of
				// row 2, 18 bits in all. Holotag code is bits 9-11 and 15-17 of both rows, 12 bits
				// in all.
				String companyCode = String.format("%s%s%s%s%s%s", strRow1.substring(6, 9), strRow1.substring(12, 15),
						strRow1.substring(18, 21), strRow2.substring(6, 9), strRow2.substring(12, 15),
						strRow2.substring(18, 21));
				String holotagCode = String.format("%s%s%s%s", strRow1.substring(9, 12), strRow1.substring(15, 18),
						strRow2.substring(9, 12), strRow2.substring(15, 18));

				// Each version part takes two bits from each row. For example, "01" from row 1 and
				// "10" from row 2 give "0110", which is 6.
				String version1 = String.format("%s%s", strRow1.substring(3, 5), strRow2.substring(3, 5));
				String version2 = String.format("%s%s", strRow1.substring(22, 24), strRow2.substring(22, 24));
				HolotagVersion objVersion = null;
				try {
					// Any parse or constructor failure ends the read with FAIL_UNKNOWN_ERROR. An
					// invalid version returns its own code.
					objVersion = new HolotagVersion(Integer.parseInt(version1, 2), Integer.parseInt(version2, 2));
					if (!objVersion.isValid()) {
						objResult.setResult(HolotagReadResultType.FAIL_DATATAG_WRONG_VERSION);
						return objResult;
					}

				} catch (Exception e) {
					objResult.setResult(HolotagReadResultType.FAIL_UNKNOWN_ERROR);
					return objResult;
				}

				// Both codes are stored as decimal strings, so the bits "000000000001100100" are
				// stored as "100".
				objResult.setCompanyCode(String.valueOf(Integer.parseInt(companyCode, 2)));
				objResult.setHolotagCode(String.valueOf(Integer.parseInt(holotagCode, 2)));
				objResult.setVersion(objVersion);
				objResult.setResult(HolotagReadResultType.SUCCESS_READ);

			} else {
				objResult.setResult(HolotagReadResultType.FAIL_DATATAG_WRONG_START_END_ONE);
			}
		} else {
			objResult.setResult(HolotagReadResultType.FAIL_DATATAG_WRONG_LENGTH);
		}

		return objResult;
	}
	
	// ----------------------------------------------------------------------
	// METHOD-PUBLIC-READ-DATA-TAG
	// ----------------------------------------------------------------------
	public HolotagData readDataTag(Mat i_objEdgeMat, HolotagType i_enumHolotagType) {
		// One timer covers the stage logs of this method, each stage resetting it as in read.
		long lngStartTime = System.currentTimeMillis();
		HolotagData objResult = new HolotagData();

		// RATIO
		float flHolotagRatio = ((float) i_objEdgeMat.width() / i_objEdgeMat.height());
		int intDataTagHeight = 0;
		switch (i_enumHolotagType) {
		// This type needs a crop at least as tall as it is wide. Its strip is 5/28 of the height,
		// divided first, so heights 280 and 300 both give 10 * 5 = 50 rows.
		case HOLOTAG_ONLY:
			if (flHolotagRatio > 1.0f) {
				objResult.setResult(HolotagReadResultType.FAIL_INVALID_RECTAGLE_RATIO);
				return objResult;
			}
			intDataTagHeight = (i_objEdgeMat.height() / 28) * 5;
			break;
		// This type needs a crop at least as wide as it is tall. Its strip is 43% of the height,
		// so 200 rows give 86.
		case HOLOTAG_BARCODE:
			if (flHolotagRatio < 1.0f) {
				objResult.setResult(HolotagReadResultType.FAIL_INVALID_RECTAGLE_RATIO);
				return objResult;
			}
			intDataTagHeight = (int) ((float) i_objEdgeMat.height() * 0.43f);
			break;
		// Any other type keeps intDataTagHeight at 0 and skips the ratio check.
		default:
			break;
		}

		// DATA TAG
		Rect objDataTagCVRect = new Rect(
				(int) (i_objEdgeMat.width() - (i_objEdgeMat.width() * 0.98f)),
				i_objEdgeMat.height() - intDataTagHeight, 
				(int) (i_objEdgeMat.width() - (i_objEdgeMat.width() * 0.02f)),
				(intDataTagHeight - (int) (intDataTagHeight * 0.43f)));
		
		// The strip starts about 2% in from the left and runs to the right edge, beginning
		// intDataTagHeight rows above the bottom and keeping the upper 57% of those rows. A
		// 200x280 HOLOTAG_ONLY crop gives (4, 230, 196, 29).
		Mat objDataTagMat = new Mat(i_objEdgeMat.clone(), objDataTagCVRect);
		debugImage(objDataTagMat, String.format("%05d_06_DATATAG_SOURCE", m_alSequence.get()));

		Mat objTempMat = null;
		ScanResult objScanResult = null;
		// The first scan grayscales and thresholds the strip. Its ScanResult average is the
		// brightness limit used by every later pixel test.
		HashMap<ScanResultType, Object> mapResult = scanImage(objDataTagMat, true);
		// Labeled so that a break inside nested try blocks still lands on the single return.
		scan: do {
			try {
				// --------------------------------------------------------------
				// SCAN IMAGE / CHECK COLOR
				// --------------------------------------------------------------
				if (mapResult == null) {
					objResult.setResult(HolotagReadResultType.FAIL_OPENCV_COLOR2GRAY_DATATAG);
					break scan;
				}

				objTempMat = (Mat) mapResult.get(ScanResultType.IMAGE);
				objScanResult = (ScanResult) mapResult.get(ScanResultType.DATA);

				if ((objTempMat == null) || (objScanResult == null)) {
					objResult.setResult(HolotagReadResultType.FAIL_NOT_EXIST_DATATAG);
					break scan;
				}

			} finally {
				debug(String.format("HOLOTAG_READ> Scan image process done in %d ms. [RESULT=%s]",
						System.currentTimeMillis() - lngStartTime, objResult));
				lngStartTime = System.currentTimeMillis();
			}
			debug(String.format("HOLOTAG_READ> Scan image process done in %d ms. [RESULT=%s]",
					System.currentTimeMillis() - lngStartTime, objResult));
			lngStartTime = System.currentTimeMillis();

			debug(String.format("ScanResult [AVERAGE=%d]", objScanResult.getAverage()));

			// cut off the area above the first empty lines
			 int intTop = findEmptyLine(objTempMat);
			 Mat objTempDataMat = null;
			
			 // A top of 0 keeps the whole image. Otherwise rows from intTop downward are kept, so
			 // findRect2's coordinates are relative to the trimmed image.
			 if (intTop > 0) {
			 	Rect objTempCVRect = new Rect(0, intTop, objTempMat.width(), objTempMat.height() - intTop);
				 try {
					 objTempDataMat = new Mat(objTempMat, objTempCVRect);
				 } catch (Exception e) {
					 e.printStackTrace();
					 // If the trim cannot be cut, the untrimmed image is used instead.
					 objTempDataMat = objTempMat.clone();
				 }
			 } else {
			 	objTempDataMat = objTempMat.clone();
			 }

			TagRect objTagRect = null;
			try {
				// The bar search runs on the trimmed image, but with the ScanResult of the
				// untrimmed scan, whose height and width it uses as limits.
				objTagRect = findRect2(objTempDataMat, objScanResult);
				if (objTagRect == null) {
					objResult.setResult(HolotagReadResultType.FAIL_NOT_EXIST_DATATAG);
					break scan;
				}

			} catch (Exception e) {
				debug("Exception occurred when finding data-tag rect.", e);
				objResult.setResult(HolotagReadResultType.FAIL_UNKNOWN_ERROR);
				break scan;
			} finally {
				debug(String.format("HOLOTAG_READ> Find data-tag rect process done in %d ms. [RESULT=%s]",
						System.currentTimeMillis() - lngStartTime, objResult));
				lngStartTime = System.currentTimeMillis();
			}
			debug(String.format("HOLOTAG_READ> Find data-tag rect process done in %d ms. [RESULT=%s]",
					System.currentTimeMillis() - lngStartTime, objResult));
			lngStartTime = System.currentTimeMillis();

			debug(String.format("DataTagRect [RECT=%s/NeedRotate=%s]", objTagRect, objTagRect.needRotate()));

			// --------------------------------------------------------------
			// ROTATE AND RE-SCAN DATA-TAG IMAGE
			// --------------------------------------------------------------
			if (objTagRect.needRotate()) {
				try {
					// --------------------------------------------------------------
					// ROTATE DATA-TAG IMAGE
					// --------------------------------------------------------------
					objTempMat = rotateImage(objTempMat, objTagRect);
					if (objTempMat == null) {
						objResult.setResult(HolotagReadResultType.FAIL_OPENCV_ROTATION_DATATAG);
						break scan;
					}

				} catch (Exception e) {
					debug("Exception occurred when rotate image.", e);
					objResult.setResult(HolotagReadResultType.FAIL_UNKNOWN_ERROR);
					break scan;
				} finally {
					debug(String.format("HOLOTAG_READ> Rotate image process done in %d ms. [RESULT=%s]",
							System.currentTimeMillis() - lngStartTime, objResult));
					lngStartTime = System.currentTimeMillis();
				}
				debug(String.format("HOLOTAG_READ> Rotate image process done in %d ms. [RESULT=%s]",
						System.currentTimeMillis() - lngStartTime, objResult));
				lngStartTime = System.currentTimeMillis();

				// --------------------------------------------------------------
				// RE-SCAN DATA-TAG IMAGE
				// --------------------------------------------------------------
				debugImage(objTempMat,  String.format("%05d_09_DATATAG_ROTATE", m_alSequence.get()));
				
				// With isFirst false the rotated strip is not thresholded again. It is only
				// type-converted and re-averaged.
				mapResult = scanImage(objTempMat, false);
				try {
					if (mapResult == null) {
						objResult.setResult(HolotagReadResultType.FAIL_OPENCV_COLOR2GRAY_DATATAG);
						break scan;
					}
	
					objTempMat = (Mat) mapResult.get(ScanResultType.IMAGE);
					objScanResult = (ScanResult) mapResult.get(ScanResultType.DATA);
	
					if ((objTempMat == null) || (objScanResult == null)) {
						objResult.setResult(HolotagReadResultType.FAIL_NOT_EXIST_DATATAG);
						break scan;
					}
					// The decode reads the rotated image, with the rectangle found again in it.
					objTempDataMat = objTempMat;
					objTagRect = findRect2(objTempDataMat, objScanResult);
					if (objTagRect == null) {
						objResult.setResult(HolotagReadResultType.FAIL_NOT_EXIST_DATATAG);
						break scan;
					}
				} finally {
					debug(String.format("HOLOTAG_READ> Scan image process done in %d ms. [RESULT=%s]",
							System.currentTimeMillis() - lngStartTime, objResult));
					lngStartTime = System.currentTimeMillis();
				}
				debug(String.format("HOLOTAG_READ> Scan image process done in %d ms. [RESULT=%s]",
						System.currentTimeMillis() - lngStartTime, objResult));
				lngStartTime = System.currentTimeMillis();
			}

			// --------------------------------------------------------------
			// READ DATA-TAG IMAGE
			// --------------------------------------------------------------
			String strData = null;
			// Decoding needs a positive bar span and a positive leftTop. Otherwise strData stays
			// null and the length check reports FAIL_DATATAG_WRONG_LENGTH.
			if (((objTagRect.getRight() - objTagRect.getLeft()) > 0) && (objTagRect.getLeftTop() > 0)) {
				try {
					// After a rotation objTempDataMat, objScanResult and objTagRect all come
					// from the rotated re-scan.
					strData = readDataFromImage2(objTempDataMat, objScanResult, objTagRect);

				} catch (Exception e) {
					objResult.setResult(HolotagReadResultType.FAIL_UNKNOWN_ERROR);
					break scan;
				}
			}

			// --------------------------------------------------------------
			// VALIDATE DATA-TAG
			// --------------------------------------------------------------
			if (strData != null && strData.length() == (HolotagContants.LENGTH * 2)) {
				String strRow1 = strData.substring(0, HolotagContants.LENGTH);
				String strRow2 = strData.substring(HolotagContants.LENGTH);
				debug(strRow1);
				debug(strRow2);
				
				// Both rows must open and close with "11". A mismatch is reported separately from
				// a length error.
				if (strRow1.startsWith("11") && strRow1.endsWith("11")
						&& strRow2.startsWith("11") && strRow2.endsWith("11")) {

					// Same layout as in readOld. Row 1 giving "001" at bits 6-8 and zeros at every
					// other company bit yields 18 bits with the value 2^15 = 32768.
					String companyCode = String.format("%s%s%s%s%s%s", strRow1.substring(6, 9), strRow1.substring(12, 15),
							strRow1.substring(18, 21), strRow2.substring(6, 9), strRow2.substring(12, 15),
							strRow2.substring(18, 21));
					
					String holotagCode = String.format("%s%s%s%s", strRow1.substring(9, 12), strRow1.substring(15, 18),
							strRow2.substring(9, 12), strRow2.substring(15, 18));

					String version1 = String.format("%s%s", strRow1.substring(3, 5), strRow2.substring(3, 5));
					String version2 = String.format("%s%s", strRow1.substring(22, 24), strRow2.substring(22, 24));
					
					HolotagVersion objVersion = null;
					// A version that parses but fails isValid is reported as a wrong version, and
					// any parse error as FAIL_UNKNOWN_ERROR.
					try {
						objVersion = new HolotagVersion(Integer.parseInt(version1, 2), Integer.parseInt(version2, 2));
						if (!objVersion.isValid()) {
							objResult.setResult(HolotagReadResultType.FAIL_DATATAG_WRONG_VERSION);
							break scan;
						}

					} catch (Exception e) {
						objResult.setResult(HolotagReadResultType.FAIL_UNKNOWN_ERROR);
						break scan;
					}

					// Reached only when the length, the framing and the version all passed.
					objResult.setCompanyCode(String.valueOf(Integer.parseInt(companyCode, 2)));
					objResult.setHolotagCode(String.valueOf(Integer.parseInt(holotagCode, 2)));
					objResult.setVersion(objVersion);
					objResult.setResult(HolotagReadResultType.SUCCESS_READ);

				} else {
					objResult.setResult(HolotagReadResultType.FAIL_DATATAG_WRONG_START_END_ONE);
					break scan;
				}
			} else {
				objResult.setResult(HolotagReadResultType.FAIL_DATATAG_WRONG_LENGTH);
				break scan;
			}
		} while (false);

		// Every break scan lands here with the last result code set.
		return objResult;
	}

	/**
	 * Finds where the data starts by looking for two empty rows in a row. A row is empty when at
	 * least 80% of its pixels are darker than that row's own mean.
	 */
	private int findEmptyLine(Mat i_objDataMat) {
		int intHeight = i_objDataMat.height();
		int intWidth = i_objDataMat.width();
		int intEmptyCount = 0;
		int intEmptyLine = 0;
		int intTop = 0;

		double[] ds = null;
		double[] pixels = null;
		ds = new double[] { 0, 0, 0 };

		// One running sum of per-pixel channel averages per row. The sum fits in an int, since it
		// is at most width * 255.
		ArrayList<AtomicInteger> lstDatas = new ArrayList<AtomicInteger>();
		boolean isEmptyLine = false;
		// First pass: sums each row so that the second pass can compare pixels with the row mean.
		for (int h = 0; h < intHeight; h++) {
			AtomicInteger objData = new AtomicInteger(0);
			for (int w = 0; w < intWidth; w++) {
				int average = 0;
				pixels = i_objDataMat.get(h, w);
				if (pixels != null) {
					for (double temp : pixels) {
						average += temp;
					}
					average /= pixels.length;
				}
				objData.addAndGet(average);
			}

			lstDatas.add(objData);
		}

		// Second pass: counts, for each row, the pixels darker than the row mean.
		for (int h = 0; h < intHeight; h++) {
			// BEGIN CHECK FOR EMPTY LINE
			isEmptyLine = true;
			intEmptyCount = 0;
			AtomicInteger objData = lstDatas.get(h);
			// Integer mean of the row. In a thresholded row of 100 pixels with 10 at 255, the mean
			// is 25.
			int intRowAverage = objData.get() / intWidth;
			for (int w = 0; w < intWidth; w++) {
				int average = 0;
				pixels = i_objDataMat.get(h, w);
				if (pixels != null) {
					for (double temp : pixels) {
						average += temp;
					}
					average /= pixels.length;
				}

				// A row of one uniform value has no pixel below its mean, so it never counts as
				// empty.
				if (average < intRowAverage) {
					intEmptyCount++;
				}
			}

			// For a width of 100, 80 darker pixels are needed. The row with 10 white pixels above
			// has 90 and counts as empty.
			if (intEmptyCount < intWidth * 0.8f) {
				isEmptyLine = false;
			}

			if (isEmptyLine) {
				intEmptyLine++;
				// Two consecutive empty rows are required, so the returned top is at least 1 when
				// one is found.
				if (intEmptyLine >= 2) {
					intTop = h;
					break;
				}
			} else {
				intEmptyLine = 0;
			}
		}
		// Returns 0 when no such pair exists. The caller treats that as "keep every row".
		return intTop;
	}

	// ----------------------------------------------------------------------
	// METHOD-READ-HELPER
	// ----------------------------------------------------------------------
	private HashMap<ScanResultType, Object> scanImage(Mat i_objMat, boolean isFirst) {
		// The returned map holds the processed image under IMAGE and its ScanResult under DATA, or
		// the method returns null if an OpenCV step fails.
		HashMap<ScanResultType, Object> mapResult = new HashMap<ScanResultType, Object>();
		int intLimitAverage = 0;
		int intHeight = i_objMat.height();
		int intWidth = i_objMat.width();

		// All processing happens on a copy, so the caller's Mat is left as it is.
		Mat objMat = i_objMat.clone();
		int average = 0;

		double[] ds = null;
		double[] pixels = null;
		ds = new double[] { 0, 0, 0 };

		ScanResult objScanResult;
		// The first scan grayscales, records every pixel and thresholds. A rescan of an image that
		// is already binary only converts its type.
		if (isFirst) {
			try {
				Imgproc.cvtColor(objMat, objMat, Imgproc.COLOR_RGB2GRAY);
			} catch (Exception e) {
				debug(String.format("Exception occurred when applying gray filter.", e));
				return null;
			}
			debugImage(objMat, String.format("%05d_07_DATATAG_GRAY", m_alSequence.get()));

			// Each pixel's channel average goes into the ScanResult, whose getAverage feeds the
			// threshold below.
			objScanResult = new ScanResult(intHeight, intWidth);
			for (int h = 0; h < intHeight; h++) {
				for (int w = 0; w < intWidth; w++) {
					average = 0;
					pixels = objMat.get(h, w);
					if (pixels != null) {
						for (double temp : pixels) {
							average += temp;
						}
						average /= pixels.length;
					}

					objScanResult.addColor(h, w, average);
				}
			}

			try {
				// Pixels above 110% of the average become 255 and the rest become 0. With an
				// average of 100, only pixels above 110 stay white.
				Imgproc.threshold(objMat, objMat, objScanResult.getAverage() * 1.1f, 255d, Imgproc.THRESH_BINARY);
			} catch (Exception e) {
				debug(String.format("Exception occurred when applying threshold filter.", e));
				return null;
			}
			debugImage(objMat, String.format("%05d_08_DATATAG_THRESHOLD", m_alSequence.get()));

		} else {
			// Converts the rescanned image to type 6 unless it already has that type.
			if (objMat.type() != 6) {
				try {
					objMat.convertTo(objMat, 6);
				} catch (Exception e) {
					debug(String.format("Exception occurred when converting CvType.", e));
					return null;
				}
			}

			objScanResult = new ScanResult(intHeight, intWidth);
			for (int h = 0; h < intHeight; h++) {
				for (int w = 0; w < intWidth; w++) {
					average = 0;
					pixels = objMat.get(h, w);
					if (pixels != null) {
						for (double temp : pixels) {
							average += temp;
						}
						average /= pixels.length;
					}

					objScanResult.addColor(h, w, average);
				}
			}
		}

		// In the first scan this is the average from before thresholding, so the count below
		// counts pixels set to 255.
		intLimitAverage = objScanResult.getAverage();

		// count pixels brighter than the average
		for (int h = 0; h < intHeight; h++) {
			for (int w = 0; w < intWidth; w++) {
				average = 0;
				pixels = objMat.get(h, w);
				if (pixels != null) {
					for (double temp : pixels) {
						average += temp;
					}
					average /= pixels.length;
				}

				// Pixels brighter than the average are counted in the ScanResult.
				if (average > intLimitAverage) {
					objScanResult.incrementWhiteNoise();
				}
			}
		}

		// The ScanResult's average is the one from before thresholding. findRect2 compares the
		// thresholded pixels with it, so only white pixels count as bright.
		mapResult.put(ScanResultType.IMAGE, objMat);
		mapResult.put(ScanResultType.DATA, objScanResult);
		return mapResult;
	}

	/**
	 * Works like findRect2, with two differences. A run must reach 15% of the height rather than
	 * 25%, and only rows between 5% and 95% of the height are scanned.
	 */
	@Deprecated
	private TagRect findRect(Mat i_objMat, ScanResult i_objScanResult) {

		HashMap<Integer, Vector<Point>> mapLeft = new HashMap<Integer, Vector<Point>>();
		HashMap<Integer, Vector<Point>> mapRight = new HashMap<Integer, Vector<Point>>();
		Vector<Point> lstSub = null;
		Point topPoint = null;
		Point curPoint = null;
		double[] pixels = null;
		boolean blnReset = false;

		int average = i_objScanResult.getAverage();
		int height = i_objScanResult.getHeight();
		int width = i_objScanResult.getWidth();
		int limit = (int) ((double) height * 0.15d);

		int left = 0;
		int leftTop = 0;
		int leftBottom = 0;
		int right = 0;
		int rightTop = 0;
		int rightBottom = 0;

		int limitStartHeight = (int) (height - (height * 0.95f));
		int limitEndHeight = (int) (height - (height * 0.05f));
		int limitStartWidth = (int) (width - (width * 0.95f));
		int limitEndWidth = (int) ((double) width - ((double) width * 0.05d));

		int index = 0;
		boolean blnFoundVaildRow = false;
		int validRowCount = 0;
		int validColCount = 0;
		int startIndex = -1;

		for (int w = limitStartWidth; w < limitEndWidth; w++) {
			blnReset = false;
			for (int h = limitStartHeight; h < limitEndHeight; h++) {

				int averageColor = 0;
				pixels = i_objMat.get(h, w);
				if (pixels != null) {
					for (double dbValue : pixels) {
						averageColor += dbValue;
					}
					averageColor = averageColor / pixels.length;
				}

				if (averageColor > average) {
					lstSub = mapLeft.get(index);
					if (lstSub == null) {
						lstSub = new Vector<Point>();
						mapLeft.put(index, lstSub);
					}
					lstSub.add(new Point(h, w));
				}
			}

			lstSub = mapLeft.get(index);
			if (lstSub != null) {
				if (lstSub.size() < limit) {
					blnReset = true;

				} else if (lstSub.size() >= limit && lstSub.size() < i_objMat.height() * 0.8f) {
					index++;

				} else {
					lstSub.clear();
				}

			} else {
				if (!mapLeft.isEmpty() && mapLeft.size() < limit) {
					blnReset = true;
				}
			}

			if (blnReset) {
				mapLeft.clear();
				index = 0;
			}

			if (mapLeft.size() >= limit) {
				break;
			}
		}

		boolean blnFoundValidCol = false;
		for (int idx = 0; idx < mapLeft.size(); idx++) {
			lstSub = mapLeft.get(idx);
			if (lstSub != null) {
				blnFoundValidCol = false;
				for (int i = 0; i < lstSub.size(); i++) {
					if ((i + 1) >= lstSub.size()) {
						continue;
					}

					if ((lstSub.get(i).getHeight() + 1) == lstSub.get(i + 1).getHeight()) {
						if (startIndex == -1) {
							startIndex = i;
						}

						if (validRowCount == 0) {
							validRowCount = 1;
						}
						validRowCount++;

					} else {
						startIndex = -1;
						validRowCount = 0;
					}

					if (blnFoundVaildRow && validRowCount == 0) {
						curPoint = lstSub.get(i);

						if (leftBottom == 0) {
							leftBottom = curPoint.getHeight();
						} else {
							leftBottom = Math.max(leftBottom, curPoint.getHeight());
						}
						break;
					}

					if (validRowCount >= limit) {
						validColCount++;
						blnFoundValidCol = true;
						blnFoundVaildRow = true;

						topPoint = lstSub.get(startIndex);
						curPoint = lstSub.get(i);

						if (idx == 0 || left == 0) {
							left = topPoint.getWidth();
						}

						if (leftTop == 0) {
							leftTop = topPoint.getHeight();
						} else {
							leftTop = Math.min(leftTop, topPoint.getHeight());
						}

						if (leftBottom == 0) {
							leftBottom = curPoint.getHeight();
						} else {
							leftBottom = Math.max(leftBottom, curPoint.getHeight());
						}
					}
				}

				if (!blnFoundValidCol) {
					validColCount = 0;
				}

				if (validColCount >= limit) {
					break;
				}
			}
		}

		index = 0;
		blnFoundVaildRow = false;
		validRowCount = 0;
		validColCount = 0;
		startIndex = -1;

		for (int w = limitEndWidth - 1; w > limitStartWidth; w--) {
			blnReset = false;
			for (int h = limitStartHeight; h < limitEndHeight; h++) {

				int averageColor = 0;
				pixels = i_objMat.get(h, w);
				if (pixels != null) {
					for (double dbValue : pixels) {
						averageColor += dbValue;
					}
					averageColor = averageColor / pixels.length;
				}

				if (averageColor > average) {
					lstSub = mapRight.get(index);
					if (lstSub == null) {
						lstSub = new Vector<Point>();
						mapRight.put(index, lstSub);
					}
					lstSub.add(new Point(h, w));
				}
			}

			lstSub = mapRight.get(index);
			if (lstSub != null) {
				if (lstSub.size() < limit) {
					blnReset = true;

				} else if (lstSub.size() >= limit && lstSub.size() < i_objMat.height() * 0.8f) {
					index++;

				} else {
					lstSub.clear();
				}

			} else {

				if (!mapRight.isEmpty() && mapRight.size() < limit) {
					blnReset = true;
				}
			}

			if (blnReset) {
				mapRight.clear();
				index = 0;
			}

			if (mapRight.size() >= limit) {
				break;
			}
		}

		for (int idx = 0; idx < mapRight.size(); idx++) {
			lstSub = mapRight.get(idx);
			if (lstSub != null) {
				blnFoundValidCol = false;
				for (int i = 0; i < lstSub.size(); i++) {
					if ((i + 1) >= lstSub.size()) {
						continue;
					}

					if ((lstSub.get(i).getHeight() + 1) == lstSub.get(i + 1).getHeight()) {
						if (startIndex == -1) {
							startIndex = idx;
						}

						if (validRowCount == 0) {
							validRowCount = 1;
						}
						validRowCount++;

					} else {
						startIndex = -1;
						validRowCount = 0;
					}

					if (blnFoundVaildRow && validRowCount == 0) {
						curPoint = lstSub.get(i);

						if (rightBottom == 0) {
							rightBottom = curPoint.getHeight();
						} else {
							rightBottom = Math.max(rightBottom, curPoint.getHeight());
						}
						break;
					}

					if (validRowCount >= limit) {
						validColCount++;
						blnFoundValidCol = true;
						blnFoundVaildRow = true;

						topPoint = lstSub.get(startIndex);
						curPoint = lstSub.get(i);

						if (idx == 0 || right == 0) {
							right = topPoint.getWidth();
						}

						if (rightTop == 0) {
							rightTop = topPoint.getHeight();
						} else {
							rightTop = Math.min(rightTop, topPoint.getHeight());
						}

						if (rightBottom == 0) {
							rightBottom = curPoint.getHeight();
						} else {
							rightBottom = Math.max(rightBottom, curPoint.getHeight());
						}
					}
				}

				if (!blnFoundValidCol) {
					validColCount = 0;
				}

				if (validColCount >= limit) {
					break;
				}
			}
		}
		
		return new TagRect(left, leftTop, leftBottom, right, rightTop, rightBottom);
	}

	/**
	 * Locates the left and right bars of the data tag. From each side it collects a streak of
	 * columns with enough bright pixels, then looks in them for a vertical run of adjacent bright
	 * rows. That run gives the bar's column, its top and its bottom.
	 */
	private TagRect findRect2(Mat i_objMat, ScanResult i_objScanResult) {

		HashMap<Integer, Vector<Point>> mapLeft = new HashMap<Integer, Vector<Point>>();
		HashMap<Integer, Vector<Point>> mapRight = new HashMap<Integer, Vector<Point>>();
		Vector<Point> lstSub = null;
		Point topPoint = null;
		Point curPoint = null;
		double[] pixels = null;
		boolean blnReset = false;

		int average = i_objScanResult.getAverage();
		int height = i_objScanResult.getHeight();
		int width = i_objScanResult.getWidth();
		// The limit serves three uses: the minimum number of bright pixels per column, the run
		// length, and the number of columns in a streak. For a height of 40 it is 10.
		int limit = (int) ((double) height * 0.25d);

		int left = 0;
		int leftTop = 0;
		int leftBottom = 0;
		int right = 0;
		int rightTop = 0;
		int rightBottom = 0;

		// Rows are scanned over the full height, and columns from 5% to 95% of the width.
		int limitStartHeight = 0;
		int limitEndHeight = height;
		int limitStartWidth = (int) (width - (width * 0.95f));
		int limitEndWidth = (int) ((double) width - ((double) width * 0.05d));

		int index = 0;
		boolean blnFoundVaildRow = false;
		int validRowCount = 0;
		int validColCount = 0;
		int startIndex = -1;
		
		debug(String.format("H %03d W %03d L %03d", height, width, limit));
		
		// The left scan moves right from the 5% column.
		for (int w = limitStartWidth; w < limitEndWidth; w++) {
			blnReset = false;
			for (int h = limitStartHeight; h < limitEndHeight; h++) {

				int averageColor = 0;
				pixels = i_objMat.get(h, w);
				if (pixels != null) {
					for (double dbValue : pixels) {
						averageColor += dbValue;
					}
					averageColor = averageColor / pixels.length;
				}

				// Bright pixels of the current column go into the list at index, stored as
				// Point(row, column), in rising row order.
				if (averageColor > average) {
					lstSub = mapLeft.get(index);
					if (lstSub == null) {
						lstSub = new Vector<Point>();
						mapLeft.put(index, lstSub);
					}
					lstSub.add(new Point(h, w));
				}
			}

			// A column with fewer than limit bright pixels breaks the streak.
			lstSub = mapLeft.get(index);
			if (lstSub != null) {
				if (lstSub.size() < limit) {
					blnReset = true;

				} else if (lstSub.size() >= limit && lstSub.size() < i_objMat.height() * 0.8f) {
					// A column holding between limit and 80% of the height in bright pixels joins
					// the streak, and the next column gets a new slot. For a height of 40 that is
					// 10 to 31 pixels.
					index++;

				} else {
					// A nearly all-bright column is emptied but keeps its slot, so the next
					// column's pixels go into the same list.
					lstSub.clear();
				}

			} else {
				// A column with no bright pixels resets a streak that is still shorter than limit.
				if (!mapLeft.isEmpty() && mapLeft.size() < limit) {
					blnReset = true;
				}
			}

			if (blnReset) {
				mapLeft.clear();
				index = 0;
			}

			// The scan stops after limit streak columns. A partial streak left at the end of the
			// scan is kept as well.
			if (mapLeft.size() >= limit) {
				break;
			}
		}

		boolean blnFoundValidCol = false;
		// Second stage: looks for a vertical run in the collected columns, in the order they were
		// found.
		for (int idx = 0; idx < mapLeft.size(); idx++) {
			lstSub = mapLeft.get(idx);
			if (lstSub != null) {
				blnFoundValidCol = false;
				for (int i = 0; i < lstSub.size(); i++) {
					if ((i + 1) >= lstSub.size()) {
						continue;
					}

					// Row numbers that follow each other directly extend the run. The first
					// adjacent pair counts as 2, so a run of n rows reaches n.
					if ((lstSub.get(i).getHeight() + 1) == lstSub.get(i + 1).getHeight()) {
						if (startIndex == -1) {
							startIndex = i;
						}

						if (validRowCount == 0) {
							validRowCount = 1;
						}
						validRowCount++;

					} else {
						startIndex = -1;
						validRowCount = 0;
					}

					// Once a run has been found, the first gap after it ends this column. The
					// point before the gap extends leftBottom.
					if (blnFoundVaildRow && validRowCount == 0) {
						curPoint = lstSub.get(i);

						if (leftBottom == 0) {
							leftBottom = curPoint.getHeight();
						} else {
							leftBottom = Math.max(leftBottom, curPoint.getHeight());
						}
						break;
					}

					// Once a run reaches limit rows, left takes the column of the first such run,
					// leftTop the lowest start row seen, and leftBottom the highest row reached.
					if (validRowCount >= limit) {
						validColCount++;
						blnFoundValidCol = true;
						blnFoundVaildRow = true;

						topPoint = lstSub.get(startIndex);
						curPoint = lstSub.get(i);

						// Column 0 may overwrite left, but every qualifying point of one column
						// carries the same column value.
						if (idx == 0 || left == 0) {
							left = topPoint.getWidth();
						}

						if (leftTop == 0) {
							leftTop = topPoint.getHeight();
						} else {
							leftTop = Math.min(leftTop, topPoint.getHeight());
						}

						if (leftBottom == 0) {
							leftBottom = curPoint.getHeight();
						} else {
							leftBottom = Math.max(leftBottom, curPoint.getHeight());
						}
					}
				}

				if (!blnFoundValidCol) {
					validColCount = 0;
				}

				if (validColCount >= limit) {
					break;
				}
			}
		}

		// The run state is reset so that the right scan starts clean.
		index = 0;
		blnFoundVaildRow = false;
		validRowCount = 0;
		validColCount = 0;
		startIndex = -1;

		// Mirrors the left scan, moving left from the 95% column and stopping one column short of
		// the 5% column.
		for (int w = limitEndWidth - 1; w > limitStartWidth; w--) {
			blnReset = false;
			for (int h = limitStartHeight; h < limitEndHeight; h++) {

				int averageColor = 0;
				pixels = i_objMat.get(h, w);
				if (pixels != null) {
					for (double dbValue : pixels) {
						averageColor += dbValue;
					}
					averageColor = averageColor / pixels.length;
				}

				if (averageColor > average) {
					lstSub = mapRight.get(index);
					if (lstSub == null) {
						lstSub = new Vector<Point>();
						mapRight.put(index, lstSub);
					}
					lstSub.add(new Point(h, w));
				}
			}

			lstSub = mapRight.get(index);
			if (lstSub != null) {
				if (lstSub.size() < limit) {
					blnReset = true;

				} else if (lstSub.size() >= limit && lstSub.size() < i_objMat.height() * 0.8f) {
					index++;

				} else {
					lstSub.clear();
				}

			} else {

				if (!mapRight.isEmpty() && mapRight.size() < limit) {
					blnReset = true;
				}
			}

			if (blnReset) {
				mapRight.clear();
				index = 0;
			}

			if (mapRight.size() >= limit) {
				break;
			}
		}

		// Same run search as for the left bar, filling right, rightTop and rightBottom.
		for (int idx = 0; idx < mapRight.size(); idx++) {
			lstSub = mapRight.get(idx);
			if (lstSub != null) {
				blnFoundValidCol = false;
				for (int i = 0; i < lstSub.size(); i++) {
					if ((i + 1) >= lstSub.size()) {
						continue;
					}

					if ((lstSub.get(i).getHeight() + 1) == lstSub.get(i + 1).getHeight()) {
						if (startIndex == -1) {
							// The point index, as in the left pass; it indexes the column's
							// point list below.
							startIndex = i;
						}

						if (validRowCount == 0) {
							validRowCount = 1;
						}
						validRowCount++;

					} else {
						startIndex = -1;
						validRowCount = 0;
					}

					if (blnFoundVaildRow && validRowCount == 0) {
						curPoint = lstSub.get(i);

						if (rightBottom == 0) {
							rightBottom = curPoint.getHeight();
						} else {
							rightBottom = Math.max(rightBottom, curPoint.getHeight());
						}
						break;
					}

					if (validRowCount >= limit) {
						validColCount++;
						blnFoundValidCol = true;
						blnFoundVaildRow = true;

						topPoint = lstSub.get(startIndex);
						curPoint = lstSub.get(i);

						if (idx == 0 || right == 0) {
							right = topPoint.getWidth();
						}

						if (rightTop == 0) {
							rightTop = topPoint.getHeight();
						} else {
							rightTop = Math.min(rightTop, topPoint.getHeight());
						}

						if (rightBottom == 0) {
							rightBottom = curPoint.getHeight();
						} else {
							rightBottom = Math.max(rightBottom, curPoint.getHeight());
						}
					}
				}

				if (!blnFoundValidCol) {
					validColCount = 0;
				}

				if (validColCount >= limit) {
					break;
				}
			}
		}

		// A side whose bar was not found keeps 0 for all three of its values.
		return new TagRect(left, leftTop, leftBottom, right, rightTop, rightBottom);
	}
	
	/**
	 * Rotates the image about its centre by half of TagRect's rotation angle and keeps the
	 * original size. Corners that turn out of frame are lost, and uncovered areas are filled with
	 * 0.
	 */
	private Mat rotateImage(Mat i_objMat, TagRect i_objTagRect) {
		// OpenCV reads a Point as (x, y), so the centre is (width / 2, height / 2).
		org.opencv.core.Point center = new org.opencv.core.Point(i_objMat.width() / 2, i_objMat.height() / 2);
		// OpenCV treats positive angles as counter-clockwise. A rotation angle of 6 degrees turns
		// the image by 3.
		Mat mat = Imgproc.getRotationMatrix2D(center, i_objTagRect.getRotateDegrees() * 0.5, 1.0);
		Mat rotatedMat = new Mat(i_objMat.rows(), i_objMat.cols(), i_objMat.type());
		// Output size equals input size, so coordinates keep their meaning for the rescan.
		Imgproc.warpAffine(i_objMat, rotatedMat, mat, i_objMat.size());

		return rotatedMat;
	}

	/**
	 * Samples a two-row grid of HolotagContants.LENGTH cells, each getUnitLength wide, inside the
	 * area spanned by both bars.
	 */
	@Deprecated
	private String readDataFromImage(Mat i_objMat, ScanResult i_objScanResult, TagRect i_objTagRect) {
		float unitLength = i_objTagRect.getUnitLength();

		StringBuffer strResult = new StringBuffer();

		double[] ds = null;
		double[] pixels = null;
		ds = new double[] { 0, 0, 0 };

		// The rectangle runs from left to right and from the higher of the two tops to the lower
		// of the two bottoms, with both ends included (+1).
		Rect rect = new Rect(i_objTagRect.getLeft(), Math.min(i_objTagRect.getLeftTop(), i_objTagRect.getRightTop()),
				(i_objTagRect.getRight() - i_objTagRect.getLeft()) + 1,
				(Math.max(i_objTagRect.getLeftBottom(), i_objTagRect.getRightBottom())
						- Math.min(i_objTagRect.getLeftTop(), i_objTagRect.getRightTop())) + 1);

		Mat subMat = new Mat(i_objMat, rect);
		debugImage(subMat, "rect.jpg");

		for (int row = 0; row < 2; row++) {
			for (int col = 0; col < HolotagContants.LENGTH; col++) {
				int valid = 0;
				int posX = (int) (col * unitLength);
				// Row 0 starts at 0 and row 1 at height minus half the height. For a height of 21
				// that is 21 - 10 = 11, with cells 10 rows high.
				int posY = row * subMat.height() - (row * (subMat.height() / 2));

				Rect rect1 = new Rect(posX, Math.abs(posY), (int) unitLength, subMat.height() / 2);
				Mat dataMat = new Mat(subMat, rect1);

				// Counts the cell's pixels that are brighter than the scan average.
				for (int w = 0; w < dataMat.width(); w++) {
					for (int h = 0; h < dataMat.height(); h++) {
						int averageColor = 0;
						pixels = dataMat.get(h, w);
						if (pixels != null) {
							for (double temp : pixels) {
								averageColor += temp;
							}
							averageColor = averageColor / pixels.length;
						}

						if (averageColor > i_objScanResult.getAverage()) {
							valid++;
						}
					}
				}

				if ((float) (valid / (dataMat.width() * dataMat.height())) >= 0.5f) {
					strResult.append("1");
				} else {
					strResult.append("0");
				}
			}
		}

		return strResult.toString();
	}

	
	/**
	 * Searches for a band of rows that each hold a long horizontal bright run, then returns that
	 * band, with a margin, as a SubDataTag.
	 */
	private SubDataTag getColumnDataTag(Mat i_objMat, ScanResult i_objScanResult, float i_flUnitLength, int  intColUnit) {
		HashMap<Integer, Vector<Point>> mapSubs = new HashMap<Integer, Vector<Point>>();
		
		Vector<Point> lstSub = null;
		int intHeight = i_objMat.height();
		int intWidth = i_objMat.width();
		double[] ds = null;
		ds = new double[] {0, 0, 0};
		int intStartIndex = -1;
		// A row's run must cover 34% of the width, so 34 pixels for a width of 100. The band
		// height below is also 34% of the width.
		int intLimitWidth = (int) ((float)intWidth * 0.34f);
		int intLimitHeight = (int) ((float)intWidth * 0.34f);
		int intValidRowCount = 0;
		
		for (int h = 0; h < intHeight; h++) {
			lstSub = new Vector<Point>();
			
			for (int w = 0; w < intWidth; w++) {
				int averageColor = 0;
				double[] pixels = i_objMat.get(h, w);
				if (pixels != null) {
					for (double dbValue : pixels) {
						averageColor += dbValue;
					}
					averageColor = averageColor / pixels.length;
				}
				
				if (averageColor > i_objScanResult.getAverage()) {
					if (lstSub.isEmpty()) { 
						lstSub.add(new Point(h, w));
						
					} else {
						int intPreviousY =  lstSub.lastElement().getWidth();
						// A gap of at most one pixel keeps the run going. After a clear, the run
						// restarts from the next bright pixel.
						if (intPreviousY == (w-1) || intPreviousY == (w-2)) {
							lstSub.add(new Point(h, w));
							
						} else {
							// A run that is already long enough ends the row scan, so the first
							// long run of the row is the one kept.
							if (lstSub.size() >= intLimitWidth) {
								break;
							}
							lstSub.clear();
						}
					}
				}
			} 
			
			// Only rows whose run reached the width limit are stored, keyed by row.
			if(lstSub != null && lstSub.size() >= intLimitWidth) {
				mapSubs.put(h, lstSub);
			}
		}
		
		int intTop = -1;
		int intBottom = -1;
		// Walks the stored rows. A row with a stored row one or two below it extends the band, and
		// the band closes at the first stored row with neither.
		for(int h = 0; h < intHeight; h++) {
			lstSub = mapSubs.get(h);
			if (lstSub != null) {
				Vector<Point> nextSub1 = mapSubs.get(h+1);
				Vector<Point> nextSub2 = mapSubs.get(h+2);
				// The band is accepted only if it grew to the height limit, with its start row as
				// top and the closing row as bottom.
				if (nextSub1 == null && nextSub2 == null) {
					if (intValidRowCount >= intLimitHeight) {
						intTop = intStartIndex;
						intBottom = h;
						break;
					}
					intStartIndex = -1;
					intValidRowCount = 0;
				} else {
					if (intValidRowCount == 0) {
						intValidRowCount = 1;
					}
					intValidRowCount++;
					if (intStartIndex == -1) {
						intStartIndex = h;
					}
				}
			}
		}
		
		// Top must be above row 0 so that the margin row above it exists.
		if (intTop > 0 && intBottom > 0 && intBottom > intTop) {
			SubDataTag tag = new SubDataTag();
			tag.setBottom(intBottom);
			tag.setTop(intTop);

			int rX = 0;
			// One margin row above and one below the band. A top of 10 and a bottom of 20 give
			// rows 9 to 21, 13 rows in all.
			int rY = (int) intTop - 1;
			int rWidth = i_objMat.width();
			int rHeight = (int) intBottom - intTop + 3;
			// The cut must end strictly inside the mat. If it would not, null is returned.
			if (rY + rHeight < i_objMat.height() ){
				Rect objRect = new Rect(rX, rY, rWidth, rHeight);
				tag.setMat(new Mat(i_objMat, objRect));
				return tag;			
			}
		}
		
		return null;
	}	
	
	/**
	 * Decodes the two bit rows. A bright block at the left sets the start row, the band height and
	 * the offset of both sampling lines. Runs of light and dark to its right are then turned into
	 * bit counts.
	 */
	private String readDataFromImage2(Mat i_objMat, ScanResult i_objScanResult, TagRect i_objTagRect) {

		@SuppressWarnings("unused")
		float unitLength = i_objTagRect.getUnitLength();
		StringBuffer strResult = new StringBuffer();

		// The bar span is used with full height. leftTop and the bottom values are not used here.
		Rect rect = new Rect(i_objTagRect.getLeft(), 
				0,
				(int) (i_objTagRect.getRight() - i_objTagRect.getLeft()) + 1, 
			    i_objMat.height());

		Mat subMat = new Mat(i_objMat, rect);
		debugImage(subMat, String.format("%05d_10_DATA_RECT", this.m_alSequence.get()), true);
		int startY = 0;
		int maxWhiteLenX = 0;
		int maxWhiteLenY = 0;
		// One byte per pixel, which assumes a single-channel 8-bit image.
		byte[] data = new byte[rect.height*rect.width];
		int[] iVal = new int[rect.height*rect.width];
		subMat.get(0, 0, data);
		
		// Turns the signed bytes into 0..255 values, as in findEdge.
		for(int h=0; h<rect.height; h++)
		{
			for(int w=0; w<rect.width; w++)
			{
				int val = 0;
				if(data[rect.width*h+w]<0)
					val = (int)data[rect.width*h+w]+256;
				else
					val = (int)data[rect.width*h+w];
				
				iVal[rect.width*h+w] = val;
			}
		}
		
		int verticalCnt=0;
		// Looks row by row for the left block. A row belongs to it when more than 5 pixels above
		// 200 are counted before the fifth dark pixel.
		for(int h=0; h<rect.height; h++)
		{
			int whiteLen = 0;
			int blackLen = 0;
			
			if(verticalCnt>=3)
				break;
			
			for(int w=0; w<rect.width; w++)
			{
				// Dark pixels are counted in total, not in a row. A row is measured at its fifth
				// dark pixel wherever those pixels lie.
				if(iVal[rect.width*h+w]>200)
					whiteLen++;
				else
				{
					blackLen++;
					// maxWhiteLenX becomes the widest bright stretch seen, and maxWhiteLenY the
					// number of block rows.
					if(blackLen>=5)
					{
						if(whiteLen>maxWhiteLenX)
							maxWhiteLenX = whiteLen;
						// startY is 0 until the first block row sets it. A block 20 wide over rows
						// 4 to 19 gives startY 4 and a height of 16.
						if(whiteLen>5)
						{
							maxWhiteLenY++;
							if(startY==0)
							{
								startY = h;
							}
							break;
						}
						else
						{
							// Once more than 10 block rows have been seen, each later row without
							// a block counts. Three such rows end the search.
							if(maxWhiteLenY>10)
							{
								verticalCnt++;
							}
							break;
						}
					}
				}
			}
		}	

		// Sums the four quadrants of the block so that each can be checked for brightness.
		int nAvg0 = 0;
		int nAvg1 = 0;
		int nAvg2 = 0;
		int nAvg3 = 0;
		for(int h=startY; h<maxWhiteLenY/2+startY; h++)
		{
			for(int w=0; w<maxWhiteLenX/2; w++)
			{
				nAvg0+=iVal[rect.width*h+w];
			}
		}
		for(int h=startY; h<maxWhiteLenY/2+startY; h++)
		{
			for(int w=maxWhiteLenX/2; w<maxWhiteLenX; w++)
			{
				nAvg1+=iVal[rect.width*h+w];
			}
		}
		for(int h=startY+maxWhiteLenY/2; h<startY+maxWhiteLenY; h++)
		{
			for(int w=0; w<maxWhiteLenX/2; w++)
			{
				nAvg2+=iVal[rect.width*h+w];
			}
		}
		for(int h=startY+maxWhiteLenY/2; h<startY+maxWhiteLenY; h++)
		{
			for(int w=maxWhiteLenX/2; w<maxWhiteLenX; w++)
			{
				nAvg3+=iVal[rect.width*h+w];
			}
		}		
		
		// Each sum is divided by a quarter of the block area. With a 20 x 16 block, the divisor is
		// 80. A block too small to give a divisor (no bright block) is no tag.
		if ((maxWhiteLenX*maxWhiteLenY)/4 == 0) return null;
		nAvg0 /= (maxWhiteLenX*maxWhiteLenY)/4;
		nAvg1 /= (maxWhiteLenX*maxWhiteLenY)/4;
		nAvg2 /= (maxWhiteLenX*maxWhiteLenY)/4;
		nAvg3 /= (maxWhiteLenX*maxWhiteLenY)/4;
		
		// Every quadrant must average at least 200. A quadrant of 80 pixels at 255 averages 255,
		// but with 20 of them at 0 it falls to 191 and the tag is rejected.
		if(nAvg0<200 || nAvg1<200 || nAvg2<200 || nAvg3<200)
		{
			return null;
		}
		
		StringBuffer strRow1 = new StringBuffer();
		StringBuffer strRow2 = new StringBuffer();
		// The start block gives each row its opening "11". The sampled runs are appended after it.
		strRow1.append("11");
		strRow2.append("11");
		
		{
			int upBlackLen 		= 0;
			int upWhiteLen 		= 0;
			int downBlackLen 	= 0;
			int downWhiteLen 	= 0;
			int nOffset 		= 0;
			int upBW = -1;
			int downBW = -1;
			
			double dCnt = 0;
			// The bar span is taken as 27 code units. A span of 270 pixels gives 10 pixels per
			// bit.
			double lengthPerSingleCode = rect.width/27.0;
			// Columns are read from the block's right edge to the end of the span.
			for(int w=maxWhiteLenX; w<rect.width; w++)
			{
				// The upper line averages rows startY+2 to startY+4. The lower line uses the same
				// offsets from the middle of the block, and each average is compared with 100.
				int upVal = (iVal[(startY+2)*rect.width+w]+iVal[(startY+3)*rect.width+w]+iVal[(startY+4)*rect.width+w])/3;
				int downVal = (iVal[(maxWhiteLenY/2+startY+2)*rect.width+w]+iVal[(maxWhiteLenY/2+startY+3)*rect.width+w]+iVal[(maxWhiteLenY/2+startY+4)*rect.width+w])/3;
				
				if(upVal>100)
					upWhiteLen++;
				else
					upBlackLen++;

				if(downVal>100)
					downWhiteLen++;
				else
					downBlackLen++;
				
				// The first colour to reach 5 pixels sets the starting state. Nothing is appended
				// until the colour then changes.
				if(upBW==-1)
				{
					if(upWhiteLen>=5)
					{
						upBW = 1;
					}
					else if(upBlackLen>=5)
					{
						upBW = 0;
					}
				}
				else if(upBW==1)
				{
					// A white run ends when 5 dark pixels have gathered. It becomes round(run /
					// unit) ones, so 34 pixels at 10 per unit give 3 and 35 give 4.
					if(strRow1.length()<25 && upBlackLen>=5)
					{
						// The dark pixels that ended the run stay in the black count, so they are
						// part of the next run.
						dCnt = (upWhiteLen/lengthPerSingleCode)+0.5;
						for(int i=0; i<(int)dCnt; i++)
							strRow1.append("1");
						upBW = 0;
						upWhiteLen = 0;
					}
				}
				else if(upBW==0)
				{
					if(strRow1.length()<25 && upWhiteLen>=5)
					{
						dCnt = (upBlackLen/lengthPerSingleCode)+0.5;
						for(int i=0; i<(int)dCnt; i++)
							strRow1.append("0");
						upBW = 1;
						upBlackLen = 0;
					}
				}
				
				if(downBW==-1)
				{
					if(downWhiteLen>=5)
					{
						downBW = 1;
					}
					else if(downBlackLen>=5)
					{
						downBW = 0;
					}
				}
				else if(downBW==1)
				{
					if(strRow2.length()<25 && downBlackLen>=5)
					{
						dCnt = (downWhiteLen/lengthPerSingleCode)+0.5;
						for(int i=0; i<(int)dCnt; i++)
							strRow2.append("1");
						downBW = 0;
						downWhiteLen = 0;
					}
				}
				else if(downBW==0)
				{
					if(strRow2.length()<25 && downWhiteLen>=5)
					{
						dCnt = (downBlackLen/lengthPerSingleCode)+0.5;
						for(int i=0; i<(int)dCnt; i++)
							strRow2.append("0");
						downBW = 1;
						downBlackLen = 0;
					}
				}

				nOffset++;
			}			
		}
		

		// The run still open when the columns end is not converted. The closing "11" is appended
		// to each row in its place.
		strRow1.append("11");
		strRow2.append("11");
		
		strResult.append(strRow1.toString())
				 .append(strRow2.toString());

		return strResult.toString();
	}
	
	/**
	 * Splits the SubDataTag's mat into cells half its width and half its height, at col*width and
	 * row*height. Each cell's bright-pixel share sets the bits appended to both rows.
	 */
	private void readSubDataTag(int i_intColUnit, SubDataTag i_objSubDataTag, ScanResult i_objScanResult, ReadType i_enumReadType, int i_intRow, int i_intCol ,StringBuffer i_strRow1, StringBuffer i_strRow2) {
		Mat objMat = i_objSubDataTag.getMat();
		// Cell size is half the mat in each direction, so a 2x2 grid covers the whole mat.
		int width = objMat.width() / 2;
		int height = objMat.height() / 2;
		
		int posX = 0;
		int posY = 0;
		Rect objRect = null;
		Mat objSubMat = null;
		int valid = 0;
		int averageColor = 0;
		float result = 0.0f;
		double[] pixels = null;
		// Row and column counts come from the caller. Each cell is cut as a view and counted
		// against the scan average.
		for (int row = 0; row < i_intRow; row++) {
			for (int col = 0; col < i_intCol; col++) {
				posX = col * width;
				posY = row * height;
				objRect = new Rect(posX, posY, width, height);

				objSubMat = new Mat(objMat, objRect);

				valid = 0;
				averageColor = 0;
				for (int w = 0; w < objSubMat.width(); w++) {
					for (int h = 0; h < objSubMat.height(); h++) {
						averageColor = 0;
						pixels = objSubMat.get(h, w);
						if (pixels != null) {
							for (double dbValue : pixels) {
								averageColor += dbValue;
							}
							averageColor = averageColor / pixels.length;
						}

						if (averageColor > i_objScanResult.getAverage()) {
							valid++;
						}
					}
				}

				result = (float) (valid / (objSubMat.width() * objSubMat.height()));
				// The per-cell result is printed to standard output, not through the debug
				// handler.
				System.out.println(String.format("%d_%d_%d RESULT %f", i_intColUnit, row, col, result));
				if (result >= 0.5f) {
					// ALL sends even grid rows to row 1 and odd ones to row 2. TOP writes 0 to row
					// 1 and 1 to row 2 for a bright cell, and BOTTOM writes 1 and 0.
					switch (i_enumReadType) {
					case ALL:
						if (row % 2 == 0) {
							i_strRow1.append("1");
						} else {
							i_strRow2.append("1");
						}
						break;
					// For a dark cell, TOP and BOTTOM append 0 to both rows.
					case TOP:
						i_strRow1.append("0");
						i_strRow2.append("1");
						break;
					case BOTTOM:
						i_strRow1.append("1");
						i_strRow2.append("0");
						break;
					}

				} else {
					switch (i_enumReadType) {
					case ALL:
						if (row % 2 == 0) {
							i_strRow1.append("0");
						} else {
							i_strRow2.append("0");
						}
						break;
					case TOP:
						i_strRow1.append("0");
						i_strRow2.append("0");
						break;
					case BOTTOM:
						i_strRow1.append("0");
						i_strRow2.append("0");
						break;
					}
				}
			}
		}
	}

	// ----------------------------------------------------------------------
	// METHOD-DEBUG
	// ----------------------------------------------------------------------
	protected void debugImage(Mat i_objMat, String i_strImageFileName) {
		// Does nothing without a handler, so a missing handler never affects the reading steps.
		if (m_objDebugHandler != null) {
			m_objDebugHandler.debugImage(i_objMat, i_strImageFileName);
		}
	}

	/**
	 * Passes the extra flag to the handler unchanged.
	 */
	protected void debugImage(Mat i_objMat, String i_strImageFileName, boolean debug) {
		if (m_objDebugHandler != null) {
			m_objDebugHandler.debugImage(i_objMat, i_strImageFileName, debug);
		}
	}

	/**
	 * Text log, forwarded only when a handler is set.
	 */
	protected void debug(String i_strData) {
		if (m_objDebugHandler != null) {
			m_objDebugHandler.debug(i_strData);
		}
	}

	/**
	 * Passes the flag to the handler unchanged.
	 */
	protected void debug(String i_strData, boolean debug) {
		if (m_objDebugHandler != null) {
			m_objDebugHandler.debug(i_strData, debug);
		}
	}

	/**
	 * Logs a message with its exception through the handler, or does nothing if none is set.
	 */
	protected void debug(String i_strData, Exception e) {
		if (m_objDebugHandler != null) {
			m_objDebugHandler.debug(i_strData, e);
		}
	}

	protected void debug(String i_strData, Exception e, boolean debug) {
		if (m_objDebugHandler != null) {
			m_objDebugHandler.debug(i_strData, e, debug);
		}
	}

}
