/*
 * Reads a two-row binary code from a holographic tag in an OpenCV frame and decodes it into a
 * company code, a tag code and a version. read checks the arguments. findEdge crops the viewfinder
 * rectangle, locates the tag border through a Sobel filter, a contour and Hough lines, and warps
 * the grayscale crop onto that rectangle. readDataTag cuts a band from the result, thresholds it
 * with scanImage, trims the dark margins, and has readDataCode turn run lengths into bit strings,
 * which it then splits into fields. Each findEdge call advances m_alSequence, which numbers that
 * read's debug images, and all logging goes through a handler that may be null.
 */
package com.norsavia.holotag.reader;

import com.norsavia.holotag.HolotagContants;
import com.norsavia.holotag.HolotagVersion;
import com.norsavia.holotag.exception.HolotagReaderException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.utils.Converters;

/**
 * Each call works on local Mats. The only mutable field is the sequence counter, so concurrent
 * reads on one instance share and interleave debug-image numbers but no pixel data.
 */
public class IPhoneHolotagReader
{
	///////////////////////////////////////////////////////////////////////////
	// Global Variables
	protected AtomicLong m_alSequence = null;
	/**
	 * Receives all text and image debug output. It may be null, and every use is guarded, so a
	 * null handler silences output without changing any result.
	 */
	protected DebugHandler m_objDebugHandler = null;
	
	///////////////////////////////////////////////////////////////////////////
	// Constructor
	public IPhoneHolotagReader(DebugHandler i_objDebugHandler)
	{
		m_objDebugHandler = i_objDebugHandler;
		m_alSequence = new AtomicLong(0);
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Methods
	public HolotagData read(Mat i_objMat,
			Rect i_objRect,
			HolotagType i_enumHolotagType)
	{
		// read runs three timed stages: argument checks, findEdge and readDataTag. Each stage ends
		// in a finally that logs the elapsed milliseconds, so a log line appears even when the
		// stage returns early. The first failing stage sets a result code on objHolotagData and
		// returns it, and exceptions from findEdge and readDataTag are caught and turned into
		// result codes.
		long lngStartTime = System.currentTimeMillis();
		
		HolotagData objHolotagData = new HolotagData();
		
		try
		{
			if (i_objMat == null)
			{
				objHolotagData.setResult(HolotagReadResultType.FAIL_INVALID_PARAMETER_MAT_IS_NULL);
				return objHolotagData;
			}
			else if (i_objRect == null)
			{
				objHolotagData.setResult(HolotagReadResultType.FAIL_INVALID_PARAMETER_VIEW_FINDER_RECT_IS_NULL);
				return objHolotagData;
			}
			else if (i_objMat.width() < i_objRect.width || i_objMat.height() < i_objRect.height)
			{
				objHolotagData.setResult(HolotagReadResultType.FAIL_INVALID_PARAMETER_MAT_SIZE);
				return objHolotagData;
			}
		}
		finally
		{
			// Runs on the early returns and on the fall-through alike. When every check passes,
			// getResult() is whatever a fresh HolotagData starts with.
			debug(String.format("HOLOTAG_READ> Validate parameter process done in %d ms. [RESULT=%s]", 
					System.currentTimeMillis() - lngStartTime, 
					objHolotagData.getResult()));
		}
		
		lngStartTime = System.currentTimeMillis();		
		Mat objEdgeMat = null;
		
		try
		{
			// findEdge gets its own copy of the frame, so nothing it does to the pixels can reach
			// the caller's Mat. A null return means no tag border or no four corners were found.
			objEdgeMat = findEdge(i_objMat.clone(), i_objRect);
			
			// 홀로그램 면 찾기 실패
			if (objEdgeMat == null)
			{
				objHolotagData.setResult(HolotagReadResultType.FAIL_NOT_FOUND_RECTAGLE);
				return objHolotagData;
			}
		}
		catch(Exception e)
		{
			// Covers the HolotagReaderException from the filter stage and any OpenCV error in the
			// later steps of findEdge. All of them become FAIL_NOT_FOUND_RECTAGLE, and the cause
			// appears only in the debug log.
			debug("Exception occurred when detecting rectangle.", 
					e);
			objHolotagData.setResult(HolotagReadResultType.FAIL_NOT_FOUND_RECTAGLE);
			return objHolotagData;
		}
		finally
		{
			debug(String.format("HOLOTAG_READ> Find edge process done in %d ms. [RESULT=%s]", 
					System.currentTimeMillis() - lngStartTime, 
					objHolotagData));
		}
		
		lngStartTime = System.currentTimeMillis();
		debugImage(objEdgeMat, String.format("%05d_05_EDGE_SOURCE", m_alSequence.get()));
		
		HolotagData objReadResult = null;
		
		try
		{
			// On success the returned HolotagData replaces objHolotagData below. Its result code,
			// not any set on objHolotagData here, is therefore what the caller sees for both
			// success and decode failures.
			objReadResult = readDataTag(objEdgeMat, i_enumHolotagType);
		}
		catch(Exception e)
		{
			// Any exception escaping readDataTag lands here, including the NullPointerException
			// its switch throws for a null type and failures in its unguarded cropping or scanning
			// steps.
			debug("Exception occurred when reading data-tag.", 
					e);
			objHolotagData.setResult(HolotagReadResultType.FAIL_UNKNOWN_ERROR);
			return objHolotagData;
		}
		finally
		{
			debug(String.format("HOLOTAG_READ> Read data-tag process done in %d ms. [RESULT=%s]", 
					System.currentTimeMillis() - lngStartTime, 
					objHolotagData));
		}
		
		if (objReadResult != null)
		{
			objHolotagData = objReadResult;
		}
		else
		{
			objHolotagData.setResult(HolotagReadResultType.FAIL_DATATAG_UNKNOWN_ERROR);
		}
		
		return objHolotagData;
	}
	
	/* a, b - Lines given as (x1, y1, x2, y2), truncated to int.
	 * Returns the intersection point of the two lines (integer arithmetic),
	 * or (-1, -1) when the lines are parallel.
	 */
	public Point computeIntersect(double a[], double b[])
	{
		int x1 = (int)a[0], y1 = (int)a[1], x2 = (int)a[2], y2 = (int)a[3];
		int x3 = (int)b[0], y3 = (int)b[1], x4 = (int)b[2], y4 = (int)b[3]; 

		Point pt = new Point();                           
                                                   
		// d is the determinant of the two direction vectors, and zero means parallel or coincident
		// lines. Example: (0,0,10,10) and (0,10,10,0) give d = -200 and both numerators -1000, so
		// the point is (5,5).
		int d = (x1 - x2)*(y3 - y4) - (y1 - y2)*(x3 - x4);
	
		if (d != 0)
		{
			// Both quotients are int divisions, truncated toward zero before the assignment to
			// double, so a crossing at x = 5.8 becomes 5 and one at -2.5 becomes -2.
			pt.x = ((x1*y2 - y1*x2)*(x3 - x4) - (x1 - x2)*(x3*y4 - y3*x4)) / d;
			pt.y = ((x1*y2 - y1*x2)*(y3 - y4) - (y1 - y2)*(x3*y4 - y3*x4)) / d;
		}
		else{
			pt.x = -1;
			pt.y = -1;
		}
	   
		return pt;
	}	
	
	/**
	 * Returns the unfiltered grayscale crop of i_objRect, warped so that the tag's four border
	 * corners land 10 px inside the corners of an image the rectangle's size. It returns null when
	 * the crop, contour, border lines or corners cannot be found. Only the Sobel stage wraps its
	 * errors in HolotagReaderException; OpenCV errors after it propagate as they are.
	 */
	public Mat findEdge(Mat i_objMat,
			Rect i_objRect) throws HolotagReaderException
	{
		Mat objResult = null;
		
		// Advanced before any work is done, so every debug image of this call, the input included,
		// carries the new number.
		m_alSequence.incrementAndGet();
		
		long lngStartTime = System.currentTimeMillis();
		
		debugImage(i_objMat, String.format("%05d_01_INPUT_SOURCE", m_alSequence.get()));
		
		Mat objRectMat = null;
		
		try
		{
			// The submatrix shares pixels with i_objMat. An out-of-bounds rectangle throws here,
			// and the method returns null instead.
			objRectMat = new Mat(i_objMat, i_objRect);
		}
		catch(Exception e)
		{
			return objResult;
		}
		finally
		{
			debug(String.format("HOLOTAG_READ> Extract Rect Mat from image process done in %d ms.", 
					System.currentTimeMillis() - lngStartTime));
		}
		
		lngStartTime = System.currentTimeMillis();
		
		Mat objMat = objRectMat.clone();
		
		// 채우기 비율로 발견되어야 할 최소 사각형의 크기를 판단한다.
		double dbRectArea = i_objRect.height * (double) 0.6f * (i_objRect.width * (double) 0.6f);
		Mat objMatGrayOrg = null;
		
		try
		{
			// COLOR_RGB2GRAY needs a 3- or 4-channel input, so a single-channel frame fails here
			// and surfaces as HolotagReaderException.
			Imgproc.cvtColor(objMat, objMat, Imgproc.COLOR_RGB2GRAY);
			
			// Gray copy taken before filtering and kept for the final warp, so the returned image
			// carries gray levels rather than edge strengths.
			objMatGrayOrg = objMat.clone();
			
			// test is fixed at 1, so the hand-written Sobel filter is the branch that runs.
			int test = 1;
			if(test == 1)
			{
				// The byte buffers are indexed as height x width one-byte pixels, which matches an
				// 8-bit input, because objMat is a fresh continuous clone converted to one
				// channel.
				byte[] data = new byte[i_objRect.height*i_objRect.width];
				int[] iVal = new int[i_objRect.height*i_objRect.width];
				int temp[] = new int[i_objRect.height*i_objRect.width];
				objMat.get(0,0,data);
				
				for (int h = 0; h < i_objRect.height; ++h) {			 
					for(int w = 0; w < i_objRect.width; w++){				 
						int val;
						// Java bytes are signed, so -128..-1 are shifted by 256 to recover
						// 128..255. For example, byte -56 becomes 200.
						if(data[i_objRect.width*h+w] < 0)	val = data[i_objRect.width*h+w]+256;
						else								val = data[i_objRect.width*h+w];
						iVal[i_objRect.width*h+w] = val;

					}
				}

				// 3x3 Sobel on interior pixels only, so the one-pixel border of temp stays 0. px
				// is the top row minus the bottom row with weights 1,2,1, a vertical gradient; py
				// is the left column minus the right column, a horizontal one. Example: a row of
				// 200s above a row of 0s gives px = 800 and a magnitude of 800, which the clamp
				// below cuts to 255.
				for (int h = 1; h < i_objRect.height-1; ++h) {			 
					for(int w = 1; w < i_objRect.width-1; w++){				 
						int p1 = (int) (iVal[(h-1)*i_objRect.width+(w-1)]&0xff);
						int p2 = (int) (iVal[(h-1)*i_objRect.width+(w)]&0xff);
						int p3 = (int) (iVal[(h-1)*i_objRect.width+(w+1)]&0xff);
						int p4 = (int) (iVal[(h)*i_objRect.width+(w-1)]&0xff);
						int p6 = (int) (iVal[(h)*i_objRect.width+(w+1)]&0xff);
						int p7 = (int) (iVal[(h+1)*i_objRect.width+(w-1)]&0xff);
						int p8 = (int) (iVal[(h+1)*i_objRect.width+(w)]&0xff);
						int p9 = (int) (iVal[(h+1)*i_objRect.width+(w+1)]&0xff);

						int px = (p2*2)+p1+p3 - p7-(p8*2)-p9;
						int py = (p4*2)+p1+p7 - p3-(p6*2)-p9;

						double val = Math.sqrt(px*px+py*py);

						// The magnitude can reach about 1442 (1020 times the square root of 2) for
						// full-contrast patches, but it is never negative.
						if(val > 255)		val = 255;
						else if(val < 0)	val = 0;

						temp[i_objRect.width*h+w] = (int) val;
					}
				}

				for (int h = 0; h < i_objRect.height; ++h) {			 
					for(int w = 0; w < i_objRect.width; w++){				 
						iVal[i_objRect.width*h+w] = temp[i_objRect.width*h+w];
					}
				}

				for (int h = 0; h < i_objRect.height; ++h) {			 
					for(int w = 0; w < i_objRect.width; w++){				 
						// Magnitudes under 50 are zeroed to suppress weak texture. The rest are
						// written back as signed bytes (200 becomes -56), leaving objMat an edge
						// map that is nonzero only where the magnitude reached 50.
						if(iVal[i_objRect.width*h+w] < 50) iVal[i_objRect.width*h+w] = 0;

						int val;
						if(iVal[i_objRect.width*h+w] > 127)	val = iVal[i_objRect.width*h+w]-256;
						else								val = iVal[i_objRect.width*h+w];

						data[i_objRect.width*h+w] = (byte) val;
					}
				}
			
				objMat.put(0, 0, data);
			}
			else
			{
				Imgproc.GaussianBlur(objMat, objMat, new Size(3, 3), 0, 0);				
				Imgproc.Canny(objMat, objMat, 15, 15, 3, false);
			}			
		}
		catch(Exception e)
		{
			throw new HolotagReaderException("Exception occurred when processing filter.", 
					e);
		}
		
		debugImage(objMat, String.format("%05d_02_FILTERED", m_alSequence.get()));
		
		List<MatOfPoint> lstContous = new ArrayList<>();
		Mat matHierarchy = new Mat(); 
		// findContours treats every nonzero pixel as foreground, so every edge of magnitude 50 or
		// more takes part. RETR_EXTERNAL keeps only outermost contours, so the tag outline is
		// reported without the details inside it.
		Imgproc.findContours(objMat, lstContous, matHierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE, new Point(0, 0)); 
		
		Rect objLargestCVRect = null;
		
		if (lstContous != null && lstContous.size() > 0)
		{
			MatOfPoint objLargestContous = null;
			MatOfPoint2f objApproxCurve = new MatOfPoint2f();

			// Takes the first contour in findContours order, not the largest, that has positive
			// area, approximates to at least four vertices, and has a bounding box larger than
			// dbRectArea.
			for (int idx = 0; idx < lstContous.size(); idx++)
			{
				MatOfPoint objTempContous = lstContous.get(idx);

				if (Imgproc.contourArea(objTempContous) > 0)
				{
					MatOfPoint2f objNewMOP = new MatOfPoint2f(objTempContous.toArray());

					// The tolerance is 5% of the contour's point count, not of its perimeter. With
					// CHAIN_APPROX_SIMPLE, a contour of 200 stored points gets an epsilon of 10
					// px.
					Imgproc.approxPolyDP(objNewMOP, objApproxCurve, objTempContous.total() * 0.05f, true);

					if (objApproxCurve.total() >= 4)
					{
						Rect objCVRect = Imgproc.boundingRect(objTempContous);
						
						if (objCVRect.height * objCVRect.width > dbRectArea)
						{
							objLargestCVRect = objCVRect;
							objLargestContous = objTempContous;
							
							break;
						}
					}
				}
			}

			// Everything below needs a qualifying contour. Without one, objResult stays null and
			// is returned at the end.
			if (objLargestCVRect != null)
			{
				List<MatOfPoint> largest_contours = new ArrayList<MatOfPoint>();
				largest_contours.add(objLargestContous);
				// The one-channel edge map goes through a Bayer demosaic code to get three
				// channels, and the chosen contour is then drawn over it in (0,255,0), one pixel
				// wide.
				Mat mat_color = new Mat(i_objRect.height, i_objRect.width, CvType.CV_8UC3);
				
				Imgproc.cvtColor(objMat, mat_color, Imgproc.COLOR_BayerGR2BGR);
				Imgproc.drawContours(mat_color, largest_contours, -1, new Scalar(0.0, 255.0, 0.0), 1);
				
				
				// find rect.
				debugImage(mat_color,String.format("%05d_03_FOUND_RECT", m_alSequence.get()));
				
				// Zeroes channels 0 and 2 everywhere and keeps channel 1 only where it equals
				// exactly 255. What survives is the drawn contour plus any demosaiced pixel that
				// happened to reach 255 in that channel.
				byte[] colorBuf = new byte[i_objRect.height * 3 * i_objRect.width];
				int[] iVal = new int[i_objRect.height * 3 * i_objRect.width];
				mat_color.get(0, 0, colorBuf);
				
				for(int i=0;i<i_objRect.height * 3 * i_objRect.width;i++){
					int val;
					if(colorBuf[i] < 0)	val = colorBuf[i]+256;
					else				val = colorBuf[i];
					iVal[i] = val;
				}

				for (int h = 0; h < i_objRect.height; ++h) {			 
					for(int w = 0; w < i_objRect.width; w++){
						iVal[(i_objRect.width*h+w)*3] = 0;
						iVal[(i_objRect.width*h+w)*3+2] = 0;

						if(iVal[(i_objRect.width*h+w)*3+1] != 255)	iVal[(i_objRect.width*h+w)*3+1] = 0;
					}
				}
					
				for(int i=0;i<i_objRect.height * 3 * i_objRect.width;i++){
					int val;
					if(iVal[i] > 127)	val = iVal[i]-256;
					else				val = iVal[i];
					colorBuf[i] = (byte) val;
				}

				Mat objMatColorTemp = new Mat(i_objRect.height, i_objRect.width, CvType.CV_8UC3);
				objMatColorTemp.put(0, 0, colorBuf);
				
				debugImage(objMatColorTemp, String.format("%05d_04_TAG_EDGE", m_alSequence.get()));
				
				Mat objMatGrayTemp = objMat.clone();
				// cvtColor resizes the destination as needed, so the clone only provides a Mat to
				// write into. The result is a one-channel image of the contour line.
				Imgproc.cvtColor(objMatColorTemp, objMatGrayTemp, Imgproc.COLOR_RGB2GRAY);
				
				debugImage(objMatGrayTemp, String.format("%05d_05_GRAY_EDGE", m_alSequence.get()));
				
				// A 2x2 dilation thickens the one-pixel contour, so HoughLinesP sees continuous
				// segments along it.
				Imgproc.dilate(objMatGrayTemp , objMatGrayTemp , Imgproc.getStructuringElement(Imgproc.MORPH_RECT ,new  Size (2 ,2 )));
				
				//Find LINE.
				Mat matLine = new Mat();
				// Parameters: 1 px and 1 degree resolution, at least 90 votes, segments at least
				// 100 px long, and gaps up to 10 px bridged. A tag side shorter than 100 px
				// therefore yields no line, and the corner search below fails.
				Imgproc.HoughLinesP(objMatGrayTemp, matLine, 1, Math.PI / 180, 90, 100, 10);				
				
				if (m_objDebugHandler != null)
				{
					m_objDebugHandler.debug(String.format("matLine.total() : %d", 
							(int)matLine.total()));
				}

				double[][] lineTemp = new double[(int) matLine.total()][4];

				for (int i = 0; i < (int) matLine.total(); i++)
				{
					// HoughLinesP stores its segments as one column of 4-channel values (x1, y1,
					// x2, y2), so each one is read from row i, column 0.
					double[] v = matLine.get(i, 0);

					lineTemp[i][0] = v[0];
					lineTemp[i][1] = v[1];
					lineTemp[i][2] = v[2];
					lineTemp[i][3] = v[3];
				}
				
				// 비슷한 라인 제거 -> 일반화 시켜야 함.
				int lineBufCnt = (int) matLine.total();
				
				// Removes near-duplicate segments in place. Entry j is dropped when all four of
				// its coordinates lie within 10 px of entry i's, or when the slopes are similar
				// (ratio above 0.9) and either the start points or the end points lie within 10
				// px. Later entries shift left to keep their order, j is decremented so the
				// shifted entry is compared next, and lineBufCnt tracks the live count.
				for(int i=0; i<lineBufCnt-1; i++){
					for(int j=i+1; j<lineBufCnt; j++){
						double s1, s2;
						// A vertical segment (equal x) takes slope 100 instead of dividing by
						// zero. Slopes keep their sign here, so a rising and a falling segment
						// give a negative ratio and never count as similar.
						if(lineTemp[i][2] == lineTemp[i][0]) s1 = 100 ;
						else								s1 = (lineTemp[i][3] - lineTemp[i][1]) / (lineTemp[i][2] - lineTemp[i][0]);

						if(lineTemp[j][2] == lineTemp[j][0]) s2 = 100;
						else								s2 = (lineTemp[j][3] - lineTemp[j][1]) / (lineTemp[j][2] - lineTemp[j][0]);


						double ds1;
 
						// ds1 is the ratio of the two slopes, with the smaller one divided by the
						// larger. Values near 1 mean nearly equal slopes. Example: slopes 0.5 and
						// 0.48 give 0.96. A zero slope is similar only to another zero slope.
						if(s1 == 0.0 || s2 == 0.0)			ds1 = (s1 == s2) ? 1 : 0;
						else if(s1>s2)						ds1 = s2 / s1;
						else								ds1 = s1 / s2;

						// Operator precedence: the chain of four 10 px checks forms one side of
						// the ||, and the slope test with a matching endpoint pair forms the
						// other.
						if ( Math.abs( (lineTemp[i][0] - lineTemp[j][0])) <= 10
								&& Math.abs( (lineTemp[i][1] - lineTemp[j][1])) <= 10
								&& Math.abs( (lineTemp[i][2] - lineTemp[j][2])) <= 10
								&& Math.abs( (lineTemp[i][3] - lineTemp[j][3])) <= 10 
								|| ( ds1 > 0.9 && ( ( (Math.abs(lineTemp[i][0] - lineTemp[j][0]) <= 10 
														&& Math.abs(lineTemp[i][1] - lineTemp[j][1]) <= 10 )
												   || ( Math.abs(lineTemp[i][2] - lineTemp[j][2]) <= 10 
														&& Math.abs(lineTemp[i][3] - lineTemp[j][3]) <= 10 ) ) ) ) )
						{
							for(int k = j; k<lineBufCnt-1; k++){
								lineTemp[k][0] = lineTemp[k+1][0];
								lineTemp[k][1] = lineTemp[k+1][1];
								lineTemp[k][2] = lineTemp[k+1][2];
								lineTemp[k][3] = lineTemp[k+1][3];
							}
							
							j--;
							lineBufCnt--;
						}
					}
				}

				double[][] line = new double[lineBufCnt][4];
				
				for(int i=0; i<lineBufCnt; i++){
					line[i][0] = lineTemp[i][0];
					line[i][1] = lineTemp[i][1];
					line[i][2] = lineTemp[i][2];
					line[i][3] = lineTemp[i][3];
				}

				// corner4Point slots: 0 is the top, 1 the right, 2 the left and 3 the bottom
				// border line, each stored as (x1,y1,x2,y2). A slot left all zero means no line
				// was chosen for it.
				int[] max = new int[4];
				double[][] corner4Point = new double[4][4];

				for(int i=0; i<lineBufCnt; i++){
					// Segment length rounded to the nearest pixel. Example: (0,0)-(120,50) gives
					// sqrt(14400+2500) = 130.
					int d = (int)( 0.5 +
							Math.sqrt((double)Math.pow(Math.abs((int)line[i][0] - (int)line[i][2]), 2)  
									+ (double)Math.pow(Math.abs((int)line[i][1] - (int)line[i][3]), 2)));

					double slope;
					
					// Absolute slope, with 100 for vertical segments. Under 1 counts as horizontal
					// and over 1 as vertical, so a slope of exactly 1 (45 degrees) fits no slot.
					if(line[i][2] == line[i][0]) slope = 100;
					else						 slope = Math.abs( (float)((line[i][3] - line[i][1] ) / (line[i][2] - line[i][0]) ) );
					// test is fixed at 1, so the classification in the else branch below is the
					// one used.
					int test = 1;	//1: new   0: old
					
					if(test == 0){

						if(slope < 1
								&& line[i][1] < i_objRect.height / 2 && line[i][3] < i_objRect.height / 2 )
						{
							if((d - max[0] )> d / 10)
							{ 
								max[0] = d;

								corner4Point[0][0] = line[i][0];
								corner4Point[0][1] = line[i][1];
								corner4Point[0][2] = line[i][2];
								corner4Point[0][3] = line[i][3];
							}
						}

						else if(slope > 1
								&& line[i][0] > i_objRect.width / 2 && line[i][2] > i_objRect.width / 2)
						{
							if((d - max[1] )> d / 10)
							{
								max[1] = d;  

								corner4Point[1][0] = line[i][0];
								corner4Point[1][1] = line[i][1];
								corner4Point[1][2] = line[i][2];
								corner4Point[1][3] = line[i][3];
							}
						}

						else if(slope > 1
								&& line[i][0] < i_objRect.width / 2 && line[i][2] < i_objRect.width / 2)
						{
							if( (d - max[2])  > d / 10)
							{  
								max[2] = d; 

								corner4Point[2][0] = line[i][0];
								corner4Point[2][1] = line[i][1];
								corner4Point[2][2] = line[i][2];
								corner4Point[2][3] = line[i][3];
							}
						}

						else if(slope < 1
								&& line[i][1] > i_objRect.height / 2 && line[i][3] > i_objRect.height / 2)
						{
							if( (d - max[3]) > d / 10)
							{  
								max[3] = d;  

								corner4Point[3][0] = line[i][0];
								corner4Point[3][1] = line[i][1];
								corner4Point[3][2] = line[i][2];
								corner4Point[3][3] = line[i][3];
							}
						}
					}
					
					else{
						// Top border: mostly horizontal, both ends in the upper half, crossing the
						// vertical centre line, and longer than 100 px. A later candidate replaces
						// the pick when both of its end y values are no greater, so the outermost
						// line wins. Example in a 500 x 300 crop: (50,40)-(450,45) replaces
						// (50,60)-(450,62).
						if(slope < 1
								&& (line[i][1] < i_objRect.height / 2 && line[i][3] < i_objRect.height / 2 )
								&&
								( (line[i][0] < i_objRect.width / 2 && line[i][2] > i_objRect.width / 2)
										|| (line[i][0] > i_objRect.width / 2 && line[i][2] < i_objRect.width / 2)
										) )
						{
							if(d > 100)
							{
								if( (corner4Point[0][1] == 0 && corner4Point[0][3] == 0) 
										|| (line[i][1] <= corner4Point[0][1] && line[i][3] <= corner4Point[0][3])   )
								{
									max[0] = d;

									corner4Point[0][0] = line[i][0];
									corner4Point[0][1] = line[i][1];
									corner4Point[0][2] = line[i][2];
									corner4Point[0][3] = line[i][3];
								}
							}
						}
						else if(slope > 1
								&& (line[i][0] > i_objRect.width / 2 && line[i][2] > i_objRect.width / 2 )
								&&
								( (line[i][1] < i_objRect.height / 2 && line[i][3] > i_objRect.height / 2)
										|| (line[i][1] > i_objRect.height / 2 && line[i][3] < i_objRect.height / 2)
										) )
						{
							if(d > 100)
							{

								if( (corner4Point[1][0] == 0 && corner4Point[1][2] == 0) 
										|| (line[i][0] >= corner4Point[1][0] && line[i][2] >= corner4Point[1][2])   )
								{
									max[1] = d;
									corner4Point[1][0] = line[i][0];
									corner4Point[1][1] = line[i][1];
									corner4Point[1][2] = line[i][2];
									corner4Point[1][3] = line[i][3];
								}
							}
						}
						else if(slope > 1
								&& (line[i][0] < i_objRect.width / 2 && line[i][2] < i_objRect.width / 2 )
								&&
								( (line[i][1] < i_objRect.height / 2 && line[i][3] > i_objRect.height / 2)
										|| (line[i][1] > i_objRect.height / 2 && line[i][3] < i_objRect.height / 2)
										)  ) 
						{
							if(d > 100)
							{

								if( (corner4Point[2][0] == 0 && corner4Point[2][2] == 0) 
										|| (line[i][0] <= corner4Point[2][0] && line[i][2] <= corner4Point[2][2])   )
								{
									max[2] = d;  
									corner4Point[2][0] = line[i][0];
									corner4Point[2][1] = line[i][1];
									corner4Point[2][2] = line[i][2];
									corner4Point[2][3] = line[i][3];
								}
							}
						}
						else if(slope < 1
								&& (line[i][1] > i_objRect.height / 2 && line[i][3] > i_objRect.height / 2)
								&& (
										(line[i][0] < i_objRect.width / 2 && line[i][2] > i_objRect.width / 2)
										|| (line[i][0] > i_objRect.width / 2 && line[i][2] < i_objRect.width / 2)  
										)

								)  
						{
							if(d > 100)
							{
								if( (corner4Point[3][1] == 0 && corner4Point[3][3] == 0) 
										|| (line[i][1] >= corner4Point[3][1] && line[i][3] >= corner4Point[3][3])   )
								{
									max[3] = d;  

									corner4Point[3][0] = line[i][0];
									corner4Point[3][1] = line[i][1];
									corner4Point[3][2] = line[i][2];
									corner4Point[3][3] = line[i][3];
								}
							}
						}

					}	//if(test == 0) -> else
				}
				
				// check exception. (모서리 좌표 추출에 실패하면 null 반환)
				if (m_objDebugHandler != null)
				{
					m_objDebugHandler.debug(String.format("corner4Point[0][0] : %f", 
							corner4Point[0][0]));
					m_objDebugHandler.debug(String.format("corner4Point[0][1] : %f", 
							corner4Point[0][1]));
					m_objDebugHandler.debug(String.format("corner4Point[0][2] : %f", 
							corner4Point[0][2]));
					m_objDebugHandler.debug(String.format("corner4Point[0][3] : %f", 
							corner4Point[0][3]));
					
					m_objDebugHandler.debug(String.format("corner4Point[1][0] : %f", 
							corner4Point[1][0]));
					m_objDebugHandler.debug(String.format("corner4Point[1][1] : %f", 
							corner4Point[1][1]));
					m_objDebugHandler.debug(String.format("corner4Point[1][2] : %f", 
							corner4Point[1][2]));
					m_objDebugHandler.debug(String.format("corner4Point[1][3] : %f", 
							corner4Point[1][3]));
					
					m_objDebugHandler.debug(String.format("corner4Point[2][0] : %f", 
							corner4Point[2][0]));
					m_objDebugHandler.debug(String.format("corner4Point[2][1] : %f", 
							corner4Point[2][1]));
					m_objDebugHandler.debug(String.format("corner4Point[2][2] : %f", 
							corner4Point[2][2]));
					m_objDebugHandler.debug(String.format("corner4Point[2][3] : %f", 
							corner4Point[2][3]));
					
					m_objDebugHandler.debug(String.format("corner4Point[3][0] : %f", 
							corner4Point[3][0]));
					m_objDebugHandler.debug(String.format("corner4Point[3][1] : %f", 
							corner4Point[3][1]));
					m_objDebugHandler.debug(String.format("corner4Point[3][2] : %f", 
							corner4Point[3][2]));
					m_objDebugHandler.debug(String.format("corner4Point[3][3] : %f", 
							corner4Point[3][3]));
					
					m_objDebugHandler.debug(String.format("소요시간 [ 모서리 좌표추출 ] : %d ms.", 
							System.currentTimeMillis() - lngStartTime));
					
					lngStartTime = System.currentTimeMillis();
				}
				// An empty slot ends the search with null, since all four sides are needed to make
				// four corners.
				for (int i=0;i<4;i++) {
					if( corner4Point[i][0] == 0 && corner4Point[i][1] == 0 && corner4Point[i][2] == 0 && corner4Point[i][3] == 0){
						if (m_objDebugHandler != null)
						{
							m_objDebugHandler.debug(String.format("모서리 추출 에러"));
						}
						
						return null;
					}
				}
				
				boolean bFind = false;
				List<Point> corners = new ArrayList<Point>();

				Point inter = new Point(0, 0);
				
				// 첫 번째 기울기
				float slope;
				
				// Four passes each pair one horizontal slot with one vertical slot and add at most
				// one intersection: top with right, top with left, right with bottom, and left
				// with bottom. The corners list therefore fills as top-right, top-left,
				// bottom-right, bottom-left. Each pass re-derives the sides from slope and
				// position against objMat's size, which equals the rectangle's.
				for(int i = 0; i < 4 ; i++ )
				{
					if(corner4Point[i][2] == corner4Point[i][0] ) slope = 100;
					else
					{
						slope = Math.abs( (float)((corner4Point[i][3] - corner4Point[i][1])
								/ (corner4Point[i][2] - corner4Point[i][0])) );
					}

					if( (slope < 1) 
							&& corner4Point[i][1] < objMat.height() / 2
							&& corner4Point[i][3] < objMat.height() / 2 ) 
					{
						for (int j = 0  ; j < 4; j++ )
						{
							if(corner4Point[j][2] == corner4Point[j][0] ) slope = 100;
							else
							{
								slope = Math.abs( (float)((corner4Point[j][3] - corner4Point[j][1])
										/ (corner4Point[j][2] - corner4Point[j][0])) );
							}

							if( slope > 1)
							{
								if( (corner4Point[j][0] > objMat.width() / 2 && corner4Point[j][2] > objMat.width() / 2)
										)
								{
									inter = computeIntersect(corner4Point[i], corner4Point[j]);  
									corners.add(inter);
									bFind = true;

									if (m_objDebugHandler != null)
									{
										m_objDebugHandler.debug(String.format("[ 첫 번째 기울기 : %f ]. i : %d, j : %d",
												slope,
												i,
												j));
										m_objDebugHandler.debug(String.format("[ 첫 번째 우상 교차점 (%d, %d) ] : %d ms.", 
												(int) inter.x, 
												(int) inter.y, 
												System.currentTimeMillis() - lngStartTime));

										lngStartTime = System.currentTimeMillis();
									}

									break;
								}
							}
						}		
					}

					if (bFind) break;
				}
				

				// 두번째 기울기
				bFind = false;
				for(int i = 0; i < 4 ; i++ )
				{
					if(corner4Point[i][2] == corner4Point[i][0] ) slope = 100;
					else
					{
						slope = Math.abs( (float)((corner4Point[i][3] - corner4Point[i][1])
								/ (corner4Point[i][2] - corner4Point[i][0])) );
					}

					if( (slope < 1) 
							&& corner4Point[i][1] < objMat.height() / 2
							&& corner4Point[i][3] < objMat.height() / 2 ) 
					{
						for (int j = 0  ; j < 4; j++ )
						{
							if(corner4Point[j][2] == corner4Point[j][0] ) slope = 100;
							else
							{
								slope = Math.abs( (float)((corner4Point[j][3] - corner4Point[j][1])
										/ (corner4Point[j][2] - corner4Point[j][0])) );
							}

							if( slope > 1)
							{
								if( (corner4Point[j][0] < objMat.width() / 2 && corner4Point[j][2] < objMat.width() / 2)
										)
								{
									inter = computeIntersect(corner4Point[i], corner4Point[j]);  
									corners.add(inter);
									bFind = true;

									if (m_objDebugHandler != null)
									{
										m_objDebugHandler.debug(String.format("[ 두 번째 기울기 : %f ]. i : %d, j : %d",
												slope,
												i,
												j));
										m_objDebugHandler.debug(String.format("[ 두 번째 좌상 교차점 (%d, %d) ] : %d ms.", 
												(int) inter.x, 
												(int) inter.y, 
												System.currentTimeMillis() - lngStartTime));

										lngStartTime = System.currentTimeMillis();
									}

									break;
								}
							}
						}		
					}

					if (bFind) break;
				}

				// 세번째 기울기
				bFind = false;
				for(int i = 0; i < 4 ; i++ )
				{
					if(corner4Point[i][2] == corner4Point[i][0] ) slope = 100;
					else
					{
						slope = Math.abs( (float)((corner4Point[i][3] - corner4Point[i][1])
								/ (corner4Point[i][2] - corner4Point[i][0])) );
					}

					if (slope > 1 && corner4Point[i][0] > objMat.width() / 2 && corner4Point[i][2] > objMat.width() / 2  ) 
					{
						for (int j = 0  ; j < 4; j++ )
						{
							if(corner4Point[j][2] == corner4Point[j][0] ) slope = 100;
							else
							{
								slope = Math.abs( (float)((corner4Point[j][3] - corner4Point[j][1])
										/ (corner4Point[j][2] - corner4Point[j][0])) );
							}

							if( slope < 1)
							{
								if( corner4Point[j][1] > objMat.height() / 2 && corner4Point[j][3] > objMat.height() / 2 )
								{
									inter = computeIntersect(corner4Point[i], corner4Point[j]);  
									corners.add(inter);
									bFind = true;

									if (m_objDebugHandler != null)
									{
										m_objDebugHandler.debug(String.format("[ 세 번째 기울기 : %f ]. i : %d, j : %d",
												slope,
												i,
												j));
										m_objDebugHandler.debug(String.format("[ 세 번째 우하 교차점 (%d, %d) ] : %d ms.", 
												(int) inter.x, 
												(int) inter.y, 
												System.currentTimeMillis() - lngStartTime));

										lngStartTime = System.currentTimeMillis();
									}

									break;
								}
							}
						}		
					}

					if (bFind) break;
				}


				// 네번째 기울기
				bFind = false;
				for(int i = 0; i < 4 ; i++ )
				{
					if(corner4Point[i][2] == corner4Point[i][0] ) slope = 100;
					else
					{
						slope = Math.abs( (float)((corner4Point[i][3] - corner4Point[i][1])
								/ (corner4Point[i][2] - corner4Point[i][0])) );
					}


					if (slope > 1 && corner4Point[i][0] < objMat.width() / 2 && corner4Point[i][2] < objMat.width() / 2  ) 
					{
						for (int j = 0  ; j < 4; j++ ){
							if(corner4Point[j][2] == corner4Point[j][0] ) slope = 100;
							else
							{
								slope = Math.abs( (float)((corner4Point[j][3] - corner4Point[j][1])
										/ (corner4Point[j][2] - corner4Point[j][0])) );
							}

							if( slope < 1)
							{
								if( corner4Point[j][1] > objMat.height() / 2 && corner4Point[j][3] > objMat.height() / 2 )
								{
									inter = computeIntersect(corner4Point[i], corner4Point[j]);  

									corners.add(inter);
									bFind = true;

									if (m_objDebugHandler != null)
									{
										m_objDebugHandler.debug(String.format("[ 네 번째 기울기 : %f ]. i : %d, j : %d",
												slope,
												i,
												j));
										m_objDebugHandler.debug(String.format("[ 네 번째 좌하 교차점 (%d, %d) ] : %d ms.", 
												(int) inter.x, 
												(int) inter.y, 
												System.currentTimeMillis() - lngStartTime));

										lngStartTime = System.currentTimeMillis();
									}

									break;
								}
							}
						}		
					}

					if (bFind) break;
				}
				
				// Fewer than four corners means some pass found no matching pair, and null is
				// returned.
				if (corners.size() < 4)
				{
					return objResult;
				}

				MatOfPoint2f approxCurve = new MatOfPoint2f();
				
				Point[] contousBuf = new Point[corners.size()];
				List<Point> source = null;
				Mat startM = null;
				
				for(int i = 0 ; i < corners.size(); i++) {
					contousBuf [i] = corners.get(i);
				}
				
				MatOfPoint2f contourMat = new MatOfPoint2f(contousBuf);
				
				// Approximation tolerance is 5% of the perimeter. Fewer than four remaining
				// vertices means one corner lies too close to the line between its neighbours, and
				// the method returns null.
				Imgproc.approxPolyDP( contourMat, approxCurve, Imgproc.arcLength(contourMat, true) * 0.05f, true );
				
				// Find center
				Point center = new Point(0, 0);
				Point[] centerBuf = new Point[corners.size()];
				
				int x=0, y=0;
				
				if (m_objDebugHandler != null)
				{
					m_objDebugHandler.debug(String.format("approxCurve.total() : %d", 
							approxCurve.total()));
				}

				// Integer centroid: each += on an int truncates, and the division truncates again.
				// Example: corners (10,10), (490,12), (488,290), (12,288) give (250,150).
				if(approxCurve.total() >= 4){
					corners.toArray(centerBuf);
					
					for(int i=0;i<corners.size();i++){
						x += centerBuf[i].x;
						y += centerBuf[i].y;
					}
					
					x /= corners.size();
					y /= corners.size();
					
					center.x = x;
					center.y = y;
					
					if (m_objDebugHandler != null)
					{
						m_objDebugHandler.debug(String.format("Center : (%d, %d)", 
								x,
								y));
					}
				}
				else		return objResult;

				// Sort Corners
				List<Point> ret = sortCorners(corners, center);
				
				// sortCorners yields top-left, top-right, bottom-left, bottom-right. source keeps
				// that order, which pairs each corner with the matching destination point below.
				Point[] pt = new Point[4];
				ret.toArray(pt);
				source = new ArrayList<Point>();
				source.add(pt[0]);
				source.add(pt[1]);
				source.add(pt[2]);
				source.add(pt[3]);
				
				startM = Converters.vector_Point2f_to_Mat(source);
				
				
				// Destination corners sit 10 px inside the crop, in the same order. Example: a 500
				// x 300 rectangle maps the tag onto (10,10), (490,10), (10,290), (490,290).
				Point ocvPOut1 = new Point(10, 10);
				Point ocvPOut2 = new Point(i_objRect.width - 10, 10);
				Point ocvPOut3 = new Point(10, i_objRect.height - 10);
				Point ocvPOut4 = new Point(i_objRect.width - 10, i_objRect.height - 10);
				
				List<Point> dest = new ArrayList<Point>();
				dest.add(ocvPOut1);
				dest.add(ocvPOut2);
				dest.add(ocvPOut3);
				dest.add(ocvPOut4);
				
				Mat endM = Converters.vector_Point2f_to_Mat(dest);
				
				Mat perspectiveTransform = new Mat(3, 3, CvType.CV_32FC1);
				
				// getPerspectiveTransform needs four point pairs in matching order, with no three
				// points collinear, and yields the 3x3 homography that the warp uses.
				Mat trans = Imgproc.getPerspectiveTransform(startM, endM);
				
				Core.perspectiveTransform(startM, endM, perspectiveTransform);
				
				Mat m = new Mat();
				
				// Warps the unfiltered gray crop in place to the rectangle's size with cubic
				// interpolation. Whatever falls outside the source after mapping is filled by the
				// default constant border, which is black.
				Imgproc.warpPerspective(objMatGrayOrg, objMatGrayOrg, trans, new Size(i_objRect.width, i_objRect.height), Imgproc.INTER_CUBIC);
				
				objResult = objMatGrayOrg.clone();
				
				debugImage(objResult, String.format("%05d_06_ROTATION", m_alSequence.get()));
			}// end objLargestCVRect
		}// end lstContous
		
		return objResult;
	}
	
	/**
	 * Orders four corners as top-left, top-right, bottom-left, bottom-right. Points with y less
	 * than center.y form the top pair and the rest the bottom pair; within each pair the smaller x
	 * is left. Each pair has exactly two slots, so any split other than two and two throws.
	 */
	public List<Point> sortCorners(List<Point> corners,Point center){

		List<Point> top = new ArrayList<Point>();
		List<Point> bot = new ArrayList<Point>();
		List<Point> ret = new ArrayList<Point>();
		
		Point[] cornersBuf = new Point[corners.size()];
		Point[] topBuf = new Point[2];
		Point[] botBuf = new Point[2];
		int topCnt = 0, botCnt = 0;
		
		corners.toArray(cornersBuf);
		
		for( int i = 0; i < corners.size(); i++ ) {
			if(cornersBuf[i].y < center.y){
				topBuf[topCnt] = cornersBuf[i];
				topCnt++;
			}
			else {
				botBuf[botCnt] = cornersBuf[i];
				botCnt++;
			}
		}
		
		// Empties the list passed in, so after this call the caller's corners list is empty and
		// only ret holds the points.
		corners.clear();

		// Equal x values leave slot 0 on the left, since only a strictly larger x swaps the pair.
		Point tl = (topBuf[0].x > topBuf[1].x) ? topBuf[1] : topBuf[0];
		Point tr = (topBuf[0].x > topBuf[1].x) ? topBuf[0] : topBuf[1];
		Point bl = (botBuf[0].x > botBuf[1].x) ? botBuf[1] : botBuf[0];
		Point br = (botBuf[0].x > botBuf[1].x) ? botBuf[0] : botBuf[1];

		ret.add(tl);
		ret.add(tr);
		ret.add(bl);
		ret.add(br);

		return ret;
	}
	
	/**
	 * Older path. It scans the whole image, looks for the tag with findRect, rotates and rescans
	 * once when the TagRect asks for it, then samples cells with readDataFromImage. It uses the
	 * same bit layout as readDataTag but accepts a code only when both rows start and end with
	 * '11'.
	 */
	@Deprecated
	private HolotagData readOld(Mat i_objMat)
	{
		HolotagData objResult = new HolotagData();
		
		HashMap<ScanResultType, Object> mapResult = scanImage(i_objMat, true);		
		Mat objTempMat = (Mat)mapResult.get(ScanResultType.IMAGE);		
		ScanResult objScanResult = (ScanResult)mapResult.get(ScanResultType.DATA);
		
		TagRect objTagRect = findRect(objTempMat, objScanResult);
		
		if (objTagRect.needRotate())
		{
			objTempMat = rotateImage(objTempMat, objTagRect);
			
			// The rescan passes isFirst false, so the rotated image is converted to 64-bit floats
			// and not thresholded a second time.
			mapResult = scanImage(objTempMat, false);
			objTempMat = (Mat)mapResult.get(ScanResultType.IMAGE);
			objScanResult = (ScanResult)mapResult.get(ScanResultType.DATA);
			
			objTagRect = findRect(objTempMat, objScanResult);
		}
		
		String strData = null;
		
		// Sampling happens only when findRect reported a horizontal span or a positive top edge.
		if (objTagRect.getRight()-objTagRect.getLeft() > 0 
				|| objTagRect.getLeftTop() > 0)
		{
			strData = readDataFromImage(objTempMat, objScanResult, objTagRect);
		}
		
		if (strData != null && strData.length() == HolotagContants.LENGTH*2)
		{
			String strRow1 = strData.substring(0, HolotagContants.LENGTH);
			String strRow2 = strData.substring(HolotagContants.LENGTH);
			
			if (strRow1.startsWith("11") 
					&& strRow1.endsWith("11")
					&& strRow2.startsWith("11") 
					&& strRow2.endsWith("11"))
			{
				String companyCode = String.format("%s%s%s%s%s%s", 
						strRow1.substring(6,9),
						strRow1.substring(12,15), 
						strRow1.substring(18,21),
						strRow2.substring(6,9), 
						strRow2.substring(12,15), 
						strRow2.substring(18,21));
				
				String holotagCode = String.format("%s%s%s%s", 
						strRow1.substring(9,12), 
						strRow1.substring(15,18), 
						strRow2.substring(9,12), 
						strRow2.substring(15,18));
				
				String version1 = String.format("%s%s", 
						strRow1.substring(3,5), 
						strRow2.substring(3,5));
				
				String version2 = String.format("%s%s", 
						strRow1.substring(22,24), 
						strRow2.substring(22,24));
				
				HolotagVersion objVersion = null;
				
				try
				{
					objVersion = new HolotagVersion(Integer.parseInt(version1, 2), Integer.parseInt(version2, 2));
					
					if (!objVersion.isValid())
					{
						objResult.setResult(HolotagReadResultType.FAIL_DATATAG_WRONG_VERSION);
						return objResult;
					}
				}
				catch(Exception e)
				{
					objResult.setResult(HolotagReadResultType.FAIL_UNKNOWN_ERROR);
					return objResult;
				}
				
				objResult.setCompanyCode(String.valueOf(Integer.parseInt(companyCode, 2)));
				objResult.setHolotagCode(String.valueOf(Integer.parseInt(holotagCode, 2)));
				objResult.setVersion(objVersion);
				objResult.setResult(HolotagReadResultType.SUCCESS_READ);
			}
			else
			{
				objResult.setResult(HolotagReadResultType.FAIL_DATATAG_WRONG_START_END_BOTH);
			}
		}
		else
		{
			objResult.setResult(HolotagReadResultType.FAIL_DATATAG_WRONG_LENGTH);
		}
		
		return objResult;
	}
	
	/**
	 * Decodes the warped tag image. It picks a band in the lower part according to
	 * i_enumHolotagType, thresholds it, trims the dark frame above, below and at the sides, reads
	 * two bit rows with readDataCode, and splits them into fields. The outcome is reported through
	 * the result code of the HolotagData it returns; exceptions outside the guarded steps reach
	 * read.
	 */
	public HolotagData readDataTag(Mat i_objEdgeMat,
			HolotagType i_enumHolotagType)
	{
		long lngStartTime = System.currentTimeMillis();
		
		HolotagData objResult = new HolotagData();
		float flHolotagRatio = (float)i_objEdgeMat.width()/(float)i_objEdgeMat.height();
		int intDataTagHeight = 0;
		
		// A type without a case here leaves intDataTagHeight at 0, so the band below gets height
		// 0.
		switch(i_enumHolotagType)
		{
			case HOLOTAG_ONLY:
				
				// 이름표 타입의 홀로그램 에지 이미지가 Wide 형태인지 확인한다.
				if (flHolotagRatio < 1)
				{					
					// A name tag must be at least as wide as it is tall; a square image passes.
					objResult.setResult(HolotagReadResultType.FAIL_INVALID_RECTAGLE_RATIO);
					return objResult;
				}
				
				// Name-tag layout: the data band is 40% of the height. Example: 300 px high gives
				// 120, and the crop below takes 60% of that, 72 rows starting at row 180.
				intDataTagHeight = (int)(i_objEdgeMat.height()*0.4f);				
				
				break;
			case HOLOTAG_BARCODE:
				
				// 바코드 타입의 홀로그램 에지 이미지가 Tall 형태인지 확인한다.
				if (flHolotagRatio > 1)
				{
					objResult.setResult(HolotagReadResultType.FAIL_INVALID_RECTAGLE_RATIO);
					return objResult;
				}
				
				// Barcode layout. The integer division comes first, so 560 px high gives 560/28 =
				// 20, times 5 = 100; the crop then takes 60 rows from row 336.
				intDataTagHeight = (i_objEdgeMat.height()/28)*5;
				
				break;
		}
		
		// Band geometry: x from 5% of the width across 90% of it, y from 60% of the height, and a
		// height of 60% of intDataTagHeight. In the name-tag layout it spans 60% to 84% of the
		// height; a barcode band spans 60% to about 71%.
		Rect objDataTagCVRect = new Rect((int)(i_objEdgeMat.width()*0.05f), 
				(int)(i_objEdgeMat.height()*0.6f), 
				(int)(i_objEdgeMat.width()*0.90f), 
				(int)(intDataTagHeight*0.6f));
		
		Mat objDataTagMat = new Mat(i_objEdgeMat.clone(), objDataTagCVRect);
		
		debugImage(objDataTagMat, String.format("%05d_07_DATATAG_SOURCE", m_alSequence.get()));
		
		// With isFirst true, scanImage measures the average brightness, binarizes a copy at 1.1
		// times it, and returns the binary image with its ScanResult. A null map means the
		// threshold step threw.
		HashMap<ScanResultType, Object> mapResult = scanImage(objDataTagMat, true);
		Mat objTempMat = null;
		ScanResult objScanResult = null;
		
		try
		{
			if (mapResult == null)
			{
				objResult.setResult(HolotagReadResultType.FAIL_OPENCV_COLOR2GRAY_DATATAG);
				return objResult;
			}
			
			objTempMat = (Mat)mapResult.get(ScanResultType.IMAGE);		
			objScanResult = (ScanResult)mapResult.get(ScanResultType.DATA);
			
			if (objTempMat == null || objScanResult == null)
			{
				objResult.setResult(HolotagReadResultType.FAIL_NOT_EXIST_DATATAG);
				return objResult;
			}
		}
		finally
		{
			debug(String.format("HOLOTAG_READ> Scan image process done in %d ms. [RESULT=%s]", 
					System.currentTimeMillis() - lngStartTime, 
					objResult));
		}
		
		lngStartTime = System.currentTimeMillis();
		debug(String.format("ScanResult [AVERAGE=%d]", objScanResult.getAverage()));
		
		Mat objTempDataMat = null;
		TagRect objTagRect = null;
		
		org.opencv.core.Point pnt = null;
		// Returns the top and bottom rows of the data area inside the dark frame, with -1 for a
		// bound that was not found. The crop below keeps rows top..bottom-1 at full width.
		pnt = RemoveHorizontalEmptyLine(objTempMat);
		
		// Zero is rejected too, so both bounds must be positive.
		if (pnt.x <= 0 || pnt.y <= 0)
		{
			objResult.setResult(HolotagReadResultType.FAIL_NOT_CREATE_MAT_AFTER_REMOVE_H_EMPTY);
			return objResult;
		}
		
		try {
			// Rect(x, y, width, height): pnt.x is the first row and pnt.y - pnt.x the row count.
			// Example: top 16 and bottom 60 keep rows 16..59.
			Rect objTempCVRect = new Rect(0, (int) pnt.x, objTempMat.width(), (int) (pnt.y - pnt.x));
			objTempDataMat = new Mat(objTempMat, objTempCVRect);
			
			if (objTempDataMat == null)
			{
				objResult.setResult(HolotagReadResultType.FAIL_NOT_CREATE_MAT_AFTER_REMOVE_H_EMPTY);
				return objResult;
			}
			
			debugImage(objTempDataMat,String.format("%05d_09_DELETE_ROW_GARBAGE", m_alSequence.get()));
		}
		catch(Exception e) {
			e.printStackTrace();
			objTempMat.clone();
		}
		
		Mat matDataTag = null;
		String strData = null;

		try
		{
			// Returns the left and right column bounds of the data area. The crop keeps columns
			// left..right-1 at full height, and non-positive bounds end the read with
			// FAIL_NOT_EXIST_DATATAG.
			pnt = RemoveVerticalEmptyLine(objTempDataMat, objScanResult);
			if (pnt.x > 0 && pnt.y > 0) {
				Rect objTempCVRect = new Rect((int) pnt.x, 0, (int) (pnt.y - pnt.x), objTempDataMat.height());
				
				try {
					matDataTag = new Mat(objTempDataMat, objTempCVRect);
				
					if (matDataTag == null)
					{
						objResult.setResult(HolotagReadResultType.FAIL_NOT_CREATE_MAT_AFTER_REMOVE_V_EMPTY);
						return objResult;
					}
					
					debugImage(matDataTag, String.format("%05d_10_DELETE_COLUMN_GARBAGE", m_alSequence.get()));
				}
				catch (Exception e1)
				{
					if (m_objDebugHandler != null)
					{
						m_objDebugHandler.debug("Exception occurred when finding data-tag rect.", 
								e1);
					}
					
					objResult.setResult(HolotagReadResultType.FAIL_UNKNOWN_ERROR_AT_REMOVE_V_EMPTY);
					return objResult;
				}
				finally
				{
					// This finally logs through the handler directly and resets the timer, so the
					// outer finally logs the same step a second time, timed from this reset.
					if (m_objDebugHandler != null)
					{
						m_objDebugHandler.debug(String.format("HOLOTAG_READ> Find data-tag rect process done in %d ms. [RESULT=%s]", 
								System.currentTimeMillis() - lngStartTime, 
								objResult));
						
						lngStartTime = System.currentTimeMillis();
					}
				}
			}
			else
			{
				objResult.setResult(HolotagReadResultType.FAIL_NOT_EXIST_DATATAG);
				return objResult;
			}
		}
		catch(Exception e)
		{
			debug("Exception occurred when finding data-tag rect.", 
					e);
			objResult.setResult(HolotagReadResultType.FAIL_UNKNOWN_ERROR_AT_READDATACODE);
			return objResult;
		}
		finally
		{
			debug(String.format("HOLOTAG_READ> Find data-tag rect process done in %d ms. [RESULT=%s]", 
					System.currentTimeMillis() - lngStartTime, 
					objResult));
		}
		
		if (matDataTag != null)
		{
			try
			{
				strData = readDataCode(matDataTag, objScanResult, objTagRect);
			}
			catch(Exception e)
			{
				objResult.setResult(HolotagReadResultType.FAIL_UNKNOWN_ERROR_AT_READDATACODE);
				return objResult;
			}
		}
		
		// strData must hold two rows of HolotagContants.LENGTH bits each; null or any other length
		// goes to the else branch. The field offsets below reach index 23, so each row needs at
		// least 24 characters.
		if (strData != null && strData.length() == HolotagContants.LENGTH*2)
		{
			String strRow1 = strData.substring(0, HolotagContants.LENGTH);
			String strRow2 = strData.substring(HolotagContants.LENGTH);
			
			// Accepted when at least one row both starts and ends with the '11' marker. The next
			// check then rejects the case where both rows start with it but one of them lacks the
			// end marker.
			if( (strRow1.startsWith("11") 
							&& strRow1.endsWith("11"))
					|| (strRow2.startsWith("11") 
							&& strRow2.endsWith("11")) )
			{
				if ((strRow1.startsWith("11") 
						&& strRow2.startsWith("11"))	
					&& (strRow1.endsWith("11") == false
							|| strRow2.endsWith("11") == false)
					)
				{
					objResult.setResult(HolotagReadResultType.FAIL_DATATAG_WRONG_START_END_ONE);
					return objResult;
				}
				
				if ((strRow1.startsWith("11") == false 
						&& strRow2.startsWith("11") == false)	
					&& (strRow1.endsWith("11") 
							|| strRow2.endsWith("11"))
					)
				{
					objResult.setResult(HolotagReadResultType.FAIL_DATATAG_WRONG_START_END_ONE);
					return objResult;
				}
				
				// Bit layout per row, 0-based: 3-4 first version bits, 6-8, 12-14 and 18-20
				// company-code bits, 9-11 and 15-17 tag-code bits, and 22-23 second version bits.
				// Each field joins row 1's pieces and then row 2's, giving 18 company bits, 12 tag
				// bits and two 4-bit version numbers. Example: version bits '01' in row 1 and '10'
				// in row 2 give '0110' = 6.
				String companyCode = String.format("%s%s%s%s%s%s", 
						strRow1.substring(6,9),
						strRow1.substring(12,15), 
						strRow1.substring(18,21),
						strRow2.substring(6,9), 
						strRow2.substring(12,15), 
						strRow2.substring(18,21));
				
				String holotagCode = String.format("%s%s%s%s", 
						strRow1.substring(9,12), 
						strRow1.substring(15,18), 
						strRow2.substring(9,12), 
						strRow2.substring(15,18));
				
				String version1 = String.format("%s%s", 
						strRow1.substring(3,5), 
						strRow2.substring(3,5));
				
				String version2 = String.format("%s%s", 
						strRow1.substring(22,24), 
						strRow2.substring(22,24));
				
				HolotagVersion objVersion = null;
				
				try
				{
					// readDataCode appends only '0' and '1', so these radix-2 parses succeed, and
					// this catch is reached only through HolotagVersion.
					objVersion = new HolotagVersion(Integer.parseInt(version1, 2), Integer.parseInt(version2, 2));
					
					if (!objVersion.isValid())
					{
						objResult.setResult(HolotagReadResultType.FAIL_DATATAG_WRONG_VERSION);
						return objResult;
					}
				}
				catch(Exception e)
				{
					objResult.setResult(HolotagReadResultType.FAIL_UNKNOWN_ERROR_AT_HOLOTAGVERSION);
					return objResult;
				}
				
				// The values are unsigned binary, at most 262,143 for the 18 company bits and
				// 4,095 for the 12 tag bits, stored as decimal strings. Example: company bits
				// 000000000000000101 give '5'.
				objResult.setCompanyCode(String.valueOf(Integer.parseInt(companyCode, 2)));
				objResult.setHolotagCode(String.valueOf(Integer.parseInt(holotagCode, 2)));
				objResult.setVersion(objVersion);
				objResult.setResult(HolotagReadResultType.SUCCESS_READ);
			}
			else
			{
				objResult.setResult(HolotagReadResultType.FAIL_DATATAG_WRONG_START_END_BOTH);
			}
		}
		else
		{
			if (m_objDebugHandler != null)
			{
				m_objDebugHandler.debug(String.format("==============================================================="));
				
				if (strData == null)
				{
					m_objDebugHandler.debug(String.format("=================== Data Code 찾지 못했음 ====================="));
				}
				else
				{
					m_objDebugHandler.debug(String.format("================ Data Code Length Error : %d ==================", 
							strData.length()));
				}
				
				m_objDebugHandler.debug(String.format("==============================================================="));
			}
			
			// A null string, meaning no bright start block was found, is reported as a
			// start/end-marker failure; any other length as FAIL_DATATAG_WRONG_LENGTH.
			if (strData == null)
				objResult.setResult(HolotagReadResultType.FAIL_DATATAG_WRONG_START_END_BOTH);
			else 
				objResult.setResult(HolotagReadResultType.FAIL_DATATAG_WRONG_LENGTH);
		}
		
		return objResult;
	}
	
	// 검은 색 위아래 경계를 찾는다.
	private org.opencv.core.Point RemoveHorizontalEmptyLine(Mat i_objDataMat) {
		// Finds the rows that bound the data area under a dark top band. A row counts as dark when
		// channel 0 has a run of more than 150 consecutive values below 30; on scanImage's binary
		// output those are the 0 pixels, so images 150 px wide or narrower never qualify and
		// return (-1,-1).
		int intHeight = i_objDataMat.height();
		int intWidth = i_objDataMat.width();
		
		int nBlackPixelCnt = 0;
		org.opencv.core.Point pnt = new org.opencv.core.Point(-1, -1);
		boolean bStartBlackBlank = false;
		int nEndOfLineCnt = 0;
		List<AtomicInteger> lstDatas = new ArrayList<AtomicInteger>();

		int nBlackLineCnt = 0;
		int h;
		
		// The loop condition ends the top search right after pnt.x is set, leaving h one row past
		// the row that set it.
		for (h = 0 ; h < intHeight && pnt.x < 0; h ++){
			nBlackPixelCnt = 0;
			for( int w = 0; w<intWidth; w++ ) {
				if(i_objDataMat.get(h, w)[0]< 30) {
					// nBlackPixelCnt stops at 150, so the branch below fires on the 151st
					// consecutive dark pixel of a run.
					if (nBlackPixelCnt < 150){
							nBlackPixelCnt++;
					}
					else {
						if(bStartBlackBlank == false) {
							// The first 10 dark rows of the band only count and then leave the row
							// early, which also skips the end-of-row reset below. The 11th
							// consecutive dark row starts the band.
							if(nBlackLineCnt < 10) {
								nBlackLineCnt++;
								break;
							}
							else {
								bStartBlackBlank = true;
							}
						}
						if(bStartBlackBlank == true) break;
					}
				}
				else {
					nBlackPixelCnt = 0;
				}

				// Reached only by rows without a long dark run. Such a row resets the count of
				// consecutive dark rows; once the band has started, the fourth such row,
				// consecutive or not, sets pnt.x = h - 3. Example: band rows 0..15 and clear rows
				// from 16 on give pnt.x = 16 at h = 19.
				if (w == intWidth-1) {
					nBlackLineCnt = 0;
					if (bStartBlackBlank) {
						if (nEndOfLineCnt < 3)
							nEndOfLineCnt++;
						else
							pnt.x = h-3;
					}
					
				}
			}
		}
		
		// 아래 경계는 위 경계 탐색이 멈춘 행부터 이어서 찾는다.
		for (; h < intHeight; h++) {
			// nEndOfLineCnt is already 3 once pnt.x is set, so the first dark row from here sets
			// pnt.y immediately. Continuing the example, a lower band from row 60 gives pnt.y = 60
			// and data rows 16..59. Without a top bound, h equals intHeight and this loop does not
			// run.
			if (pnt.y < 0) {
				nBlackPixelCnt = 0;

				for( int w = 0; w<intWidth; w++ ) {
					if(i_objDataMat.get(h, w)[0] < 30) {
						if (nBlackPixelCnt < 150){
							nBlackPixelCnt++;

						}
						else {
							if (nEndOfLineCnt < 3) nEndOfLineCnt++;
							else {
								
								pnt.y = h;
								break;
							}
						}
					}
					else {
						nBlackPixelCnt = 0;
					}
				}
			}
			
			if (pnt.x >= 0 && pnt.y >= 0)
				break;
		}

		return pnt;
	}
	
	/**
	 * Returns the processed copy under IMAGE and its ScanResult under DATA, or null when the
	 * OpenCV step throws. With isFirst, each pixel's channel mean is fed to ScanResult and the
	 * copy is binarized at 1.1 times the average ScanResult reports. Otherwise the copy is
	 * converted to 64-bit floats and measured without thresholding. Both paths then count pixels
	 * brighter than that average as white noise.
	 */
	private HashMap<ScanResultType, Object> scanImage(Mat i_objMat, boolean isFirst)
	{
		HashMap<ScanResultType, Object> mapResult = new HashMap<ScanResultType, Object>();
		int intHeight = i_objMat.height();
		int intWidth = i_objMat.width();		
		Mat objMat = null;
		
		objMat = i_objMat.clone();
		double[] blankPixel = new double[3];
		blankPixel[0] = 0;
		blankPixel[1] = 0;
		blankPixel[2] = 0;
		ScanResult objScanResult = null;
		
		if (isFirst)
		{
			objScanResult = new ScanResult(intHeight, intWidth);
			
			for (int h = 0; h < intHeight; h ++)
			{
				for(int w = 0; w < intWidth; w++)
				{
					// Channel values are summed into an int, each += truncating, and then divided
					// by the channel count. Example: a pixel (10, 20, 31) gives 61/3 = 20.
					int average = 0;
					double[] pixels = objMat.get(h, w);
				
					if (pixels != null)
					{						
						for (double dbValue : pixels)
						{
							average += dbValue;
						}
						
						average /= pixels.length;
					}
				
					objScanResult.addColor(h, w, average);
				}
			}
			
			try
			{
				// Example: an average of 100 gives a threshold of 110, so pixels above 110 become
				// 255 and the rest 0. The copy keeps its depth, so 8-bit input stays 8-bit.
				Imgproc.threshold(objMat, objMat, objScanResult.getAverage() * 1.1f, 255, Imgproc.THRESH_BINARY);
			}
			catch(Exception e)
			{
				debug(String.format("Exception occurred when applying threshold filter.", 
						e));
				return null;
			}
			
			debugImage(objMat, String.format("%05d_08_DATATAG_THRESHOLD", m_alSequence.get()));
		}
		else
		{
			if (objMat.type() != CvType.CV_64F)
			{
				try
				{
					// convertTo with no scale keeps the 0..255 values and changes only the element
					// type.
					objMat.convertTo(objMat, CvType.CV_64F);
				}
				catch(Exception e)
				{
					debug(String.format("Exception occurred when converting CvType.", 
							e));
					return null;
				}
			}
			
			objScanResult = new ScanResult(intHeight, intWidth);
			
			for (int h = 0; h < intHeight; h ++)
			{
				for(int w = 0; w < intWidth; w++)
				{
					int average = 0;
					double[] pixels = objMat.get(h, w);
				
					if (pixels != null)
					{						
						for (double dbValue : pixels)
						{
							average += dbValue;
						}
						
						average /= pixels.length;
					}
				
					objScanResult.addColor(h, w, average);
				}
			}
		}
		
		// After thresholding, the pixels brighter than the pre-threshold average are the 255
		// pixels whenever that average is below 255.
		int intLimitAverage = objScanResult.getAverage();
		
		for (int h = 0; h < intHeight; h ++)
		{
			
			for(int w = 0; w < intWidth; w++)
			{
				int average = 0;
				double[] pixels = objMat.get(h, w);
				
				if (pixels != null)
				{						
					for (double dbValue : pixels)
					{
						average += dbValue;
					}
					
					average /= pixels.length;
				}
				
				if (average > intLimitAverage)
				{
					objScanResult.incrementWhiteNoise();
				}
			}
		}
		
		mapResult.put(ScanResultType.IMAGE, objMat);
		mapResult.put(ScanResultType.DATA, objScanResult);
		
		return mapResult;
	}
	
	/**
	 * Scans columns from the left and then from the right, inside a margin of about 5% on every
	 * side. It looks for runs of adjacent columns whose count of pixels brighter than the scan
	 * average lies between limit (15% of the height) and 80% of the height. Example: a 100-row
	 * image gives limit 15, so a column qualifies with 15 to 79 bright pixels.
	 */
	@Deprecated
	private TagRect findRect(Mat i_objMat, 
			ScanResult i_objScanResult)
	{
		HashMap<Integer, Vector<org.opencv.core.Point>> mapLeft = new HashMap<Integer, Vector<org.opencv.core.Point>>();
		HashMap<Integer, Vector<org.opencv.core.Point>> mapRight = new HashMap<Integer, Vector<org.opencv.core.Point>>();
		
		// 위치 찾아내
		int average = i_objScanResult.getAverage();		
		int height = i_objScanResult.getHeight();
		int width = i_objScanResult.getWidth();
		int limit = (int)(height*0.15);
		int left = 0;
		int leftTop = 0;
		int leftBottom = 0;
		int right = 0;
		int rightTop = 0;
		int rightBottom = 0;
		int limitStartHeight = (int)(height - (height * 0.95f));
		int limitEndHeight = (int)(height - (height * 0.05f));
		int limitStartWidth = (int)(width - (width * 0.95f));
		int limitEndWidth = (int)(width - (width * 0.05));
		int index = 0;
		
		// left -> right
		for (int w = limitStartWidth; w < limitEndWidth; w++)
		{
			Vector<org.opencv.core.Point> lstSub = null;			
			boolean blnReset = false;
			
			for (int h = limitStartHeight; h < limitEndHeight; h++)
			{
				int averageColor = 0;
				double[] pixels = i_objMat.get(h, w);
				
				if (pixels != null)
				{						
					for (double dbValue : pixels)
					{
						averageColor += dbValue;
					}
					
					averageColor /= pixels.length;
				}
				
				if (averageColor > average)
				{
					lstSub = mapLeft.get(index);
					
					if (lstSub == null)
					{
						lstSub = new Vector<org.opencv.core.Point>();
						mapLeft.put(index, lstSub);
					}
					
					lstSub.add(new org.opencv.core.Point(h, w));
				}
			}
			
			lstSub = mapLeft.get(index);
			
			if (lstSub != null)
			{
				// A column with fewer than limit bright pixels breaks the run and clears the map.
				// One between limit and 80% of the height extends the run by one slot. At 80% or
				// more the slot is emptied, and the next column refills it.
				if (lstSub.size() < limit)
					blnReset = true;
				else if (lstSub.size() >= limit && lstSub.size() < (i_objMat.height()*0.80f))
				{
					index++;
				}
				else
				{
					lstSub.clear();
				}
			}
			else if (!mapLeft.isEmpty() && mapLeft.size() < limit)
			{
				blnReset = true;
			}
			
			if (blnReset)
			{
				mapLeft.clear();
				index = 0;
			}
			
			// Stops once limit slots exist, e.g. 15 qualifying columns in a row for a 100-row
			// image.
			if (mapLeft.size() >= limit)
				break;
		}
		
		for (int i = 0; i < mapLeft.size(); i++)
		{
			Vector<org.opencv.core.Point> lstSub = mapLeft.get(i);
			
			if (lstSub != null)
			{
				boolean blnFoundValidCol = false;
				
				for (int j = 0; j < lstSub.size(); j++)
				{
					lstSub.size();
				}
				
				if (limit <= 0)
					break;
			}
		}
		
		index = 0;
		
		// right -> left
		for (int w = limitEndWidth-1; w > limitStartWidth; w--)
		{
			Vector<org.opencv.core.Point> lstSub = null;			
			boolean blnReset = false;
			
			for (int h = limitStartHeight; h < limitEndHeight; h++)
			{
				int averageColor = 0;
				double[] pixels = i_objMat.get(h, w);
				
				if (pixels != null)
				{						
					for (double dbValue : pixels)
					{
						averageColor += dbValue;
					}
					
					averageColor /= pixels.length;
				}
				
				if (averageColor > average)
				{
					lstSub = mapRight.get(index);
					
					if (lstSub == null)
					{
						lstSub = new Vector<org.opencv.core.Point>();
						mapRight.put(index, lstSub);
					}
					
					lstSub.add(new org.opencv.core.Point(h, w));
				}
			}
			
			lstSub = mapRight.get(index);
			
			if (lstSub != null)
			{
				if (lstSub.size() < limit)
					blnReset = true;
				else if (lstSub.size() >= limit && lstSub.size() < (i_objMat.height()*0.80f))
				{
					index++;
				}
				else
				{
					lstSub.clear();
				}
			}
			else if (!mapRight.isEmpty() && mapRight.size() < limit)
			{
				blnReset = true;
			}
			
			if (blnReset)
			{
				mapRight.clear();
				index = 0;
			}
			
			if (mapRight.size() >= limit)
				break;
		}
		
		for (int i = 0; i < mapRight.size(); i++)
		{
			Vector<org.opencv.core.Point> lstSub = mapRight.get(i);
			
			if (lstSub != null)
			{
				boolean blnFoundValidCol = false;
				
				for (int j = 0; j < lstSub.size(); j++)
				{
					lstSub.size();
				}
				
				if (limit <= 0)
					break;
			}
		}
		
		return new TagRect(left, leftTop, leftBottom, right, rightTop, rightBottom);
	}

	/**
	 * Finds the left and right column bounds of the data area from each column's mean brightness:
	 * the sum of per-pixel channel means divided by the height. From each side, two columns under
	 * 90 enter the dark margin, and five columns at 90 or more then end it; neither count has to
	 * be consecutive. Returns -1 for a side whose margin was not found.
	 */
	private org.opencv.core.Point RemoveVerticalEmptyLine(Mat i_objMat, ScanResult i_objScanResult)
	{
		long lngStartTime = System.currentTimeMillis();
		
		if (m_objDebugHandler != null)
		{
			m_objDebugHandler.debug(String.format("\ufffd\ub6af\uc282\ufffd\uc493\uced9 [ RemoveVerticalEmptyLine() \uf9de\uafa9\uc5ef ] : %d ms.", 
					System.currentTimeMillis() - lngStartTime));
			
			lngStartTime = System.currentTimeMillis();
		}
		
		int intHeight = i_objMat.height();
		int intWidth = i_objMat.width();
		int intLeft = 0;
		
		org.opencv.core.Point pnt = new org.opencv.core.Point(-1, -1);
		boolean bStartBlackLine = false;
		double[] blankPixel;
		
		blankPixel = new double[3];
		blankPixel[0] = 0;
		blankPixel[1] = 0;
		blankPixel[2] = 0;
		
		List<AtomicInteger> lstDatas = new ArrayList<AtomicInteger>();
		
		// Sum of pixel values per column
		for( int w = 0; w<intWidth; w++ ) {
			AtomicInteger objData = new AtomicInteger(0);
			
			for (int h = 0 ; h < intHeight; h ++){
				int average = 0;
				double[] pixels = i_objMat.get(h, w);
			
				if (pixels != null)
				{						
					for (double dbValue : pixels)
					{
						average += dbValue;
					}
					
					average /= pixels.length;
				}
				
				objData.addAndGet(average);
			}
			
			lstDatas.add(objData);
		}
		
		// Left side: pnt.x = w - 4, where w is the fifth bright column. Example: dark columns 0
		// and 1 followed by bright columns 2..6 give pnt.x = 2.
		for( int w = 0; w<intWidth; w++ ) {
			int nAvg = lstDatas.get(w).get()/intHeight;
			
			if(bStartBlackLine == false) {
				if (nAvg < 90) {
					intLeft++;

					if (intLeft >= 2) {
						bStartBlackLine = true;
						intLeft = 0;
					}
				}
			}
			else {
				if (nAvg >= 90) {
					intLeft++;
					
					if (intLeft >= 5) {
						pnt.x = w - intLeft + 1;
						break;
					}
				}
			}
		}
		intLeft = 0;
		bStartBlackLine = false;
		
		// Right side, scanning from the last column inward: pnt.y = intWidth - w + 5. Example:
		// width 100 with dark columns 99 and 98 and bright columns 97..93 gives w = 6 and pnt.y =
		// 99, so the crop ends at column 98.
		for( int w = 0; w < intWidth; w++ ) {
			int nAvg = lstDatas.get(intWidth - w - 1).get()/intHeight;
			
			if(bStartBlackLine == false) {
				if (nAvg < 90) {
					intLeft++;

					if (intLeft >= 2) {
						bStartBlackLine = true;
						intLeft = 0;
					}
				}
			}
			else {
				if (nAvg >= 90) {
					intLeft++;
					
					if (intLeft >= 5) {
						pnt.y = intWidth-w+intLeft;
						break;
					}
				}
			}
		}
		
		if (m_objDebugHandler != null)
		{
			m_objDebugHandler.debug(String.format("\ufffd\ub6af\uc282\ufffd\uc493\uced9 [ RemoveVerticalEmptyLine() \u91ab\ub085\uc9ba ] : %d ms.", 
					System.currentTimeMillis() - lngStartTime));
		}
		
		return pnt;
	}
	
	/**
	 * Rotates with scale 1 into an output of the input's size, so corners rotated past the frame
	 * are cut off and uncovered areas take the default black border. OpenCV treats positive angles
	 * as counter-clockwise, so getRotateDegrees() of 20 turns the image 10 degrees
	 * counter-clockwise.
	 */
	private Mat rotateImage(Mat i_objMat,
			TagRect i_objTagRect)
	{
		// Point takes x and then y, so the rotation centre is (width/2, height/2). The angle used
		// is half of getRotateDegrees().
		org.opencv.core.Point center = new org.opencv.core.Point(i_objMat.width()/2, i_objMat.height()/2);
		Mat rotateMat = Imgproc.getRotationMatrix2D(center, i_objTagRect.getRotateDegrees()*0.5, 1.0);
		Mat rotatedMat = new Mat(i_objMat.rows(), i_objMat.cols(), i_objMat.type());
		Imgproc.warpAffine(i_objMat, rotatedMat, rotateMat, i_objMat.size());
		return rotatedMat;
	}
	
	/**
	 * Cuts the TagRect's area into two rows of HolotagContants.LENGTH cells, each getUnitLength()
	 * wide and half the area's height. A cell whose pixels are at least half brighter than the
	 * scan average gives '1', otherwise '0'; row 1's bits come first in the result.
	 */
	@Deprecated
	private String readDataFromImage(Mat i_objMat, 
			ScanResult i_objScanResult, 
			TagRect i_objTagRect)
	{		
		float fUnitRatio = i_objTagRect.getUnitLength();		
		StringBuffer strResult = new StringBuffer();		
		double[] blankPixel = null;
		
		blankPixel = new double[3];
		blankPixel[0] = 0;
		blankPixel[1] = 0;
		blankPixel[2] = 0;
		
		// The area spans left..right and the higher of the two tops to the lower of the two
		// bottoms, with both ends inclusive (hence the +1).
		Rect rect = new Rect(i_objTagRect.getLeft()
				, Math.min(i_objTagRect.getLeftTop(), i_objTagRect.getRightTop())
				, i_objTagRect.getRight()-i_objTagRect.getLeft()+1
				, (Math.max(i_objTagRect.getLeftBottom(), i_objTagRect.getRightBottom())-Math.min(i_objTagRect.getLeftTop(), i_objTagRect.getRightTop())+1));
		Mat subMat = new Mat(i_objMat, rect);
		
		debugImage(subMat, "rect.jpg");
		
		for (int row = 0; row < 2; row ++)
		{
			for(int q = 0; q < HolotagContants.LENGTH; q++)
			{
				int intPoint = 0;
				// posX truncates q times the unit, so rounding does not build up from cell to
				// cell. Example: a unit of 10.5 puts cells at 0, 10, 21 and 31.
				int posX = (int)(q*fUnitRatio);
				// Row 0 starts at y 0 and row 1 at height - height/2. Example: a 41-row area gives
				// row 1 from y 21, with height 20.
				int posY = Math.abs(subMat.height()*row - (subMat.height()/2)*row);
				
				Rect rect1 = new Rect(posX, posY, (int)fUnitRatio, subMat.height()/2);
				Mat dataMat = new Mat(subMat, rect1);
				
				for (int w = 0; w < dataMat.width(); w++)
				{
					for (int h = 0; h < dataMat.height(); h++)
					{
						int average = 0;
						double[] pixels = dataMat.get(h, w);
						
						if (pixels != null)
						{						
							for (double dbValue : pixels)
							{
								average += dbValue;
							}
							
							average /= pixels.length;
						}
						
						if (average > i_objScanResult.getAverage())
						{
							intPoint++;
						}
					}
				}
				
				if (((float)intPoint / (dataMat.width()*dataMat.height())) >= 0.5f)
					strResult.append("1");
				else
					strResult.append("0");
			}
		}
		
		return strResult.toString();
	}		
	
	private SubDataTag getColumnDataTag(Mat i_objMat,
			ScanResult i_objScanResult,
			float i_flUnitLength,
			int columUnit)
	{
		HashMap<Integer, Vector<org.opencv.core.Point>> mapSubs = new HashMap<Integer, Vector<org.opencv.core.Point>>();
		int intHeight = i_objMat.height();
		int intWidth = i_objMat.width();
		double[] blankPixel = null;
		
		blankPixel = new double[3];
		blankPixel[0] = 0;
		blankPixel[1] = 0;
		blankPixel[2] = 0;
		
		// Both limits derive from the width: 200 px wide gives 68 for each.
		int intLimitWidth = (int)(intWidth*0.34f);
		int intLimitHeight = (int)(intWidth*0.34f);
		
		for (int h = 0; h < intHeight; h ++)
		{
			Vector<org.opencv.core.Point> lstSub = new Vector<org.opencv.core.Point>();
			
			for (int w = 0; w < intWidth; w++)
			{			
				int averageColor = 0;
				double[] pixels = i_objMat.get(h, w);
				
				if (pixels != null)
				{						
					for (double dbValue : pixels)
					{
						averageColor += dbValue;
					}
					
					averageColor /= pixels.length;
				}
				
				if (averageColor > i_objScanResult.getAverage())
				{
					if (lstSub.isEmpty())
					{
						lstSub.add(new org.opencv.core.Point(h, w));
					}
					else
					{
						org.opencv.core.Point point = lstSub.lastElement();
					}
				}
			}
		
			if (lstSub != null && lstSub.size() >= intLimitWidth)
			{
				mapSubs.put(h, lstSub);
			}
		}
		
		int intTop = -1;
		int intBottom = -1;
		int intStartIndex = -1;
		int intValidRowCount = 0;
		
		// Walks the rows kept in mapSubs. A row with another kept row one or two below extends the
		// band, so a single missing row does not split it, and the count starts at 2 on the band's
		// first row. A row with neither closes the band: it is kept when the count reached
		// intLimitHeight, otherwise discarded, and the walk goes on.
		for (int h = 0; h < intHeight; h++)
		{
			Vector<org.opencv.core.Point> sub = mapSubs.get(h);
			
			if (sub != null)
			{
				Vector<org.opencv.core.Point> nextSub1 = mapSubs.get(h+1);
				Vector<org.opencv.core.Point> nextSub2 = mapSubs.get(h+2);
				
				if (nextSub1 == null && nextSub2 == null)
				{
					if (intValidRowCount >= intLimitHeight)
					{
						intTop = intStartIndex;
						intBottom = h;						
						break;
					}
					else
					{
						intStartIndex = -1;
						intValidRowCount = 0;
					}
				}
				else
				{
					if (intValidRowCount == 0)
						intValidRowCount = 1;
					
					intValidRowCount++;
					
					if (intStartIndex == -1)
						intStartIndex = h;
				}
			}
		}
		
		// intTop must be positive, so a band starting at row 0 is not returned. The submatrix
		// covers rows intTop-1 through intBottom+1, e.g. a band of 10..40 gives rows 9..41, and is
		// returned only when that ends above the last row.
		if (intTop > 0 && intBottom > 0 && intBottom > intTop)
		{
			SubDataTag tag = new SubDataTag();
			tag.setBottom(intBottom);
			tag.setTop(intTop);
			
			int rX = 0;
			int rY = intTop-1;
			int rWidth = i_objMat.width();
			int rHeight = (intBottom - intTop)+3;
			
			if ((rY + rHeight) < i_objMat.height())
			{
				org.opencv.core.Rect objRect = new org.opencv.core.Rect(rX, rY, rWidth, rHeight);
				tag.setMat(new Mat(i_objMat, objRect));
				return tag;
			}
		}
		
		return null;
	}
	
	/**
	 * Reads the two code rows from a binary data strip by run lengths. It measures the bright
	 * start block at the left edge and requires all four quarters of it to be bright. It then
	 * follows one scanline in each half of the block's height, turning every bright or dark run
	 * into '1's or '0's, one per unit of width / 27. Returns row 1 then row 2, or null when no
	 * bright block is found.
	 */
	private String readDataCode(Mat i_objMat, 
			ScanResult i_objScanResult, 
			TagRect i_objTagRect)
	{
		// 데이터 코드 읽기
		float fUnitRatio = (float) (i_objMat.width() / 27.0);
		boolean bOnlyBlackYark = false;
		StringBuffer strResult = new StringBuffer();
		Rect rect = new Rect(0, 0, i_objMat.width(), i_objMat.height());
		int startY = -1;
		int maxWhiteLenX = 0;
		int maxWhiteLenY = 0;
		int intLimitLength = 5;
		
		// The buffer is indexed row-major with width bytes per row, so iVal[width*h + w] is pixel
		// (h, w) of a one-channel 8-bit image.
		byte[] data = new byte[rect.height*rect.width];
		int[] iVal = new int[rect.height*rect.width];
		i_objMat.get(0,0,data);
		
		
		for (int h = 0; h < rect.height; ++h) {			 
			for(int w = 0; w < rect.width; w++){				 
				int val;
				if(data[rect.width*h+w] < 0)	val = data[rect.width*h+w]+256;
				else							val = data[rect.width*h+w];
				iVal[rect.width*h+w] = val;
				
			}
		}
		
		 
		// 첫블럭의 length 찾기 위한 가로 및 세로 길이 파악
		int whiteLen, blackLen;
		int checkLen = 3;
		int verticalCnt = 0;
		
		// In each row, pixels above 200 count as white until the fifth dark pixel, not necessarily
		// consecutive, and the white count at that point is the row's lead. maxWhiteLenX keeps the
		// largest lead, maxWhiteLenY counts rows with a lead over 5, and startY is the first of
		// them. After more than 10 such rows, three short-lead rows end the scan; rows with fewer
		// than five dark pixels are skipped.
		for (int h = 0; h < rect.height; ++h) {	
			whiteLen = blackLen = 0;
			
			if(verticalCnt >= checkLen) break;
			
			for(int w = 0; w < rect.width; w++){
				if(iVal[rect.width*h+w] > 200)	whiteLen++;
				else 
				{
					blackLen++;
					if(blackLen < intLimitLength) continue;
					
					if(whiteLen > maxWhiteLenX) maxWhiteLenX = whiteLen;

					if(whiteLen > intLimitLength) {
						maxWhiteLenY++;
						
						if (startY == -1)		startY = h;
					}
					else					{
						if(maxWhiteLenY > 10)
						{
							verticalCnt++;
						}
					}
					
					break;
				}
				
			}
		}
		
		// 첫블럭 이미지의 각 4분면 영역의 픽셀 평균 값 비교
		int nAvg0, nAvg1, nAvg2, nAvg3;
		nAvg0 = nAvg1 = nAvg2 = nAvg3 = 0;
		
		// The block spans rows startY..startY+maxWhiteLenY-1 and columns 0..maxWhiteLenX-1, halved
		// each way. Example: 20 x 16 gives four 10 x 8 quarters, each sum later divided by 80.
		for (int h = startY; h < startY + maxWhiteLenY/2; ++h) {	
			for(int w = 0; w < maxWhiteLenX/2; w++){
				nAvg0 += iVal[rect.width*h+w];	
			}
		}
		
		for (int h = startY; h < startY + maxWhiteLenY/2; ++h) {	
			for(int w = maxWhiteLenX/2; w < maxWhiteLenX; w++){
				nAvg1 += iVal[rect.width*h+w];	
			}
		}
		
		for (int h = startY + maxWhiteLenY/2; h < startY + maxWhiteLenY; ++h) {	
			for(int w = 0; w < maxWhiteLenX/2; w++){
				nAvg2 += iVal[rect.width*h+w];	
			}
		}
		
		for (int h = startY + maxWhiteLenY/2; h < startY + maxWhiteLenY; ++h) {	
			for(int w = maxWhiteLenX/2; w < maxWhiteLenX; w++){
				nAvg3 += iVal[rect.width*h+w];	
			}
		}
		
		// Integer division. A block too small to give a divisor (no bright block) is no tag.
		if (maxWhiteLenX*maxWhiteLenY/4 == 0) return null;
		nAvg0 /= maxWhiteLenX*maxWhiteLenY/4;
		nAvg1 /= maxWhiteLenX*maxWhiteLenY/4;
		nAvg2 /= maxWhiteLenX*maxWhiteLenY/4;
		nAvg3 /= maxWhiteLenX*maxWhiteLenY/4;
		
		// All four quarter means must be 150 or more, so a block that is bright only in part, such
		// as one with a dark corner, ends the read with null.
		if(nAvg0 >= 150 && nAvg1 >= 150 && nAvg2 >= 150 && nAvg3 >= 150)
		{
			
			StringBuffer strRow1 = new StringBuffer();
			StringBuffer strRow2 = new StringBuffer();
			
			// The measured block is taken as each row's opening '11', and scanning starts right
			// after it at column maxWhiteLenX.
			strRow1.append("11");
			strRow2.append("11");
			
			// Data Code 읽기
			int upBlackLen = 0, upWhiteLen = 0;
			int downBlackLen = 0, downWhiteLen = 0;
			int upBW = -1, downBW = -1;
			int offset = 0;
			
			// Width of one code cell, 1/27 of the strip: 540 px gives 20.
			double lengthPerSingleCode = rect.width / 27.0;
			
			for (int w = maxWhiteLenX; w < rect.width; ++w){	
				int upVal = 0, downVal = 0;
				
				// Each column is sampled on three rows starting two below the top of each half:
				// startY+2..startY+4 for row 1, and the same offset below maxWhiteLenY/2 for row
				// 2. A mean above 100 counts as white.
				upVal = (iVal[(startY+2)*rect.width+w] + iVal[(startY+3)*rect.width+w] + iVal[(startY+4)*rect.width+w])/3;
				downVal = (iVal[(maxWhiteLenY/2 + startY+2)*rect.width+w] + iVal[(maxWhiteLenY/2 + startY+3)*rect.width+w] + iVal[(maxWhiteLenY/2 + startY+4)*rect.width+w])/3;
				
				if(upVal > 100) upWhiteLen++;
				else	upBlackLen++;
				
				if(downVal > 100) downWhiteLen++;
				else	downBlackLen++;
	
				// State -1 waits for five white or five black columns to learn the first run's
				// colour. The counters are not reset then, so the first run keeps every column
				// counted so far.
				if(upBW == -1)
				{
					if (upWhiteLen >= 5)		upBW = 1;
					else if(upBlackLen >= 5)	upBW = 0;
				}
				else if(upBW == 1)
				{					
					// A white run ends once five dark columns, not necessarily consecutive, have
					// been counted, and it emits (int)(length / unit + 0.5) '1's: at unit 20, 41
					// px gives 2 and 50 px gives 3. Only the white counter resets, so those dark
					// columns stay in the black run. Nothing more is emitted once the row holds 25
					// characters, though one run can carry it past 25.
					if(strRow1.length() < 25 && upBlackLen >= intLimitLength)
					{					
						double dCnt = ((double)upWhiteLen / (double)lengthPerSingleCode)+0.5;
						
						for(int k=0;k<(int)dCnt;k++)
						{
							strRow1.append("1");
						}
					
						
						upBW = 0;		upWhiteLen = 0;
					}
					else if( bOnlyBlackYark == true && w == (rect.width-1)){
						double dCnt = ((double)upWhiteLen / (double)lengthPerSingleCode)+0.5;
						
						for(int k=0;k<(int)dCnt;k++)
						{
							strRow1.append("1");
						}
					}
				}
				else if(upBW == 0)
				{
					// The dark-run mirror: after five white columns it emits the rounded black
					// length in '0's and resets only the black counter.
					if(strRow1.length() < 25 && upWhiteLen >= intLimitLength)
					{			
						double dCnt = ((double)upBlackLen / (double)lengthPerSingleCode)+0.5;
					
						for(int k=0;k<(int)dCnt;k++)
						{
							strRow1.append("0");
						}
					
						upBW = 1;
						upBlackLen = 0;
						
					}
					else if(bOnlyBlackYark == true && w == (rect.width-1)){
						double dCnt = ((double)upWhiteLen / (double)lengthPerSingleCode)+0.5;
						
						for(int k=0;k<(int)dCnt;k++)
						{
							strRow1.append("0");
						}
					}
				}
				
				// Row 2 runs the same state machine on its own counters.
				if(downBW == -1)
				{
					if (downWhiteLen >= 5)		downBW = 1;
					else if(downBlackLen >= 5)	downBW = 0;
				}
				else if(downBW == 1)
				{					
					if(strRow2.length() < 25 && downBlackLen >= intLimitLength)
					{					
						double dCnt = ((double)downWhiteLen / (double)lengthPerSingleCode)+0.5;
						
						for(int k=0;k<(int)dCnt;k++)
						{
							strRow2.append("1");
						}
					
						
						downBW = 0;		downWhiteLen = 0;
					}
					else if(bOnlyBlackYark == true && w == (rect.width-1)){
						double dCnt = ((double)downWhiteLen / (double)lengthPerSingleCode)+0.5;
												
						for(int k=0;k<(int)dCnt;k++)
						{
							strRow2.append("1");
						}
					}
				}
				else if(downBW == 0)
				{
					if(strRow2.length() < 25 && downWhiteLen >= intLimitLength)
					{						
						double dCnt = ((double)downBlackLen / (double)lengthPerSingleCode)+0.5;
							
						for(int k=0;k<(int)dCnt;k++)
						{
							strRow2.append("0");
						}
						
						downBW = 1;
						downBlackLen = 0;
					}
					else if(bOnlyBlackYark == true && w == (rect.width-1)){
						double dCnt = ((double)downWhiteLen / (double)lengthPerSingleCode)+0.5;
						
						for(int k=0;k<(int)dCnt;k++)
						{
							strRow2.append("0");
						}
					}
				}	
					
				offset++;
			}			
			
			// Each row closes with '11'. The run that reaches the right edge is never emitted,
			// because no opposite run follows it to trigger emission.
			if (!bOnlyBlackYark)
			{				
				strRow1.append("11");
				strRow2.append("11");
			}
			if (m_objDebugHandler != null)
			{
				m_objDebugHandler.debug(String.format("Data Code : %s", strRow1));
				m_objDebugHandler.debug(String.format("Data Code : %s", strRow2));
			}
			// Row 1 then row 2 with no separator; readDataTag splits the string at
			// HolotagContants.LENGTH.
			strResult.append(strRow1.toString()).append(strRow2.toString());
					
			return strResult.toString();
		}
		else
		{
			if (m_objDebugHandler != null)
			{
				m_objDebugHandler.debug(String.format("nAvg0 : %d, nAvg1 : %d, nAvg2 : %d, nAvg3 : %d", 
						nAvg0,
						nAvg1,
						nAvg2,
						nAvg3));
			}
			
			return null;
		}
	}
	
	/**
	 * Splits the SubDataTag image into i_intRow x i_intCol cells, each half the image's width and
	 * height. A cell reads as bright when at least half of its pixels exceed the scan average. ALL
	 * sends even cell rows to i_strRow1 and odd ones to i_strRow2. TOP and BOTTOM add one
	 * character to each buffer per cell: the bit to the named row and '0' to the other.
	 */
	private void readSubDataTag(int i_intColUnit,
			SubDataTag i_objSubDataTag, 
			ScanResult i_objScanResult, 
			ReadType i_enumReadType,
			int i_intRow,
			int i_intCol,
			StringBuffer i_strRow1, 
			StringBuffer i_strRow2)
	{
		Mat objMat = i_objSubDataTag.getMat();
		int width = objMat.width()/2;
		int height = objMat.height()/2;
		
		for (int row = 0; row < i_intRow; row ++)
		{
			for (int col = 0; col < i_intCol; col ++)
			{
				int posX = col*width;
				int posY = row*height;
				
				Rect objRect = new Rect(posX, posY, width, height);
				
				Mat objSubMat = new Mat(objMat, objRect);				
				int valid = 0;
				
				for (int w = 0; w < objSubMat.width(); w++)
				{
					for (int h = 0; h < objSubMat.height(); h++)
					{
						int averageColor = 0;
						double[] pixels = objSubMat.get(h, w);
						
						if (pixels != null)
						{						
							for (double dbValue : pixels)
							{
								averageColor += dbValue;
							}
							
							averageColor /= pixels.length;
						}
						
						if (averageColor > i_objScanResult.getAverage())
						{
							valid++;
						}
					}
				}				
				
				// Example: 120 bright pixels in a 15 x 16 cell give 0.5, which counts as bright.
				float result = (float)valid/(float)(objSubMat.width()*objSubMat.height());
				System.out.println(String.format("%d_%d_%d RESULT %f",
						i_intColUnit,
						row,
						col,
						result));
				
				if (result >= 0.5f)
				{
					switch(i_enumReadType)
					{
						case ALL:							
							if (row%2==0)
							{
								i_strRow1.append("1");
							}
							else
							{
								i_strRow2.append("1");
							}
							break;
						case TOP:
							i_strRow1.append("1");
							i_strRow2.append("0");
							break;
						case BOTTOM:
							i_strRow1.append("0");
							i_strRow2.append("1");
							break;
					}
				}
				else
				{
					switch(i_enumReadType)
					{
						case ALL:
							if (row%2==0)
							{
								i_strRow1.append("0");
							}
							else
							{
								i_strRow2.append("0");
							}
							break;
						case TOP:
						case BOTTOM:
							i_strRow1.append("0");
							i_strRow2.append("0");							
							break;
					}
				}				
			}
		}	
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Helper
	protected void debugImage(Mat i_objMat, String i_strImageFileName)
	{
		// Each helper forwards to the handler only when one is set, and the boolean and exception
		// overloads pass their extra arguments to the handler as given.
		if (m_objDebugHandler != null)
		{
			m_objDebugHandler.debugImage(i_objMat, i_strImageFileName);
		}
	}
	
	protected void debugImage(Mat i_objMat, String i_strImageFileName, boolean debug)
	{
		if (m_objDebugHandler != null)
		{
			m_objDebugHandler.debugImage(i_objMat, i_strImageFileName, debug);
		}
	}
	
	
	protected void debug(String i_strData)
	{
		if (m_objDebugHandler != null)
		{
			m_objDebugHandler.debug(i_strData);
		}		
	}
	
	protected void debug(String i_strData, boolean debug)
	{
		if (m_objDebugHandler != null)
		{
			m_objDebugHandler.debug(i_strData, debug);
		}	
	}
	
	protected void debug(String i_strData, 
			Exception e)
	{
		if (m_objDebugHandler != null)
		{
			m_objDebugHandler.debug(i_strData, 
					e);
		}
	}
	
	protected void debug(String i_strData, 
			Exception e,
			boolean debug)
	{
		if (m_objDebugHandler != null)
		{
			m_objDebugHandler.debug(i_strData, 
					e,
					debug);
		}
	}	
}
