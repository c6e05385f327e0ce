/*
 * Runs each camera preview frame through a pose check, a background check and a holotag read,
 * reporting progress to the capture activity. handleMessage sends decode messages to
 * processPreviewFrame, which stops early when Func reports a bad angle or background and posts a
 * notice to the activity's handler. Otherwise template crops the view-finder region, converts it
 * to gray, finds the tag edge and reads it with the reader. A successful read hands the images and
 * data to the activity and stops the preview, so one success ends the capture. The isOk flag
 * carries across frames so view-finder redraw is switched off only when a passing state turns
 * failing.
 */
package prisano.icraft.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import prisano.icraft.android.api.BFDLog;
import prisano.icraft.android.api.Func;
import prisano.icraft.android.api.Vars;
import prisano.icraft.android.camera.YuvData;

import com.norsavia.holotag.reader.DebugHandler;
import com.norsavia.holotag.reader.HolotagData;
import com.norsavia.holotag.reader.HolotagType;
import com.norsavia.holotag.reader.IPhoneHolotagReader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Built by DecodeThread after Looper.prepare, so its messages are handled on that decode thread.
 */
final class DecodeHandler extends Handler {	
    /**
     * Holds a code, a name, a URL and the holotags keyed by holotag code; the tag map is created
     * on the first add.
     */
    class Company
    {
    	private String m_strCode = null;
    	private String m_strName = null;
    	private String m_strURL = null;
    	
    	private Map<String, Holotag> m_mapTags = null;
    	
    	protected void setCode(String i_strCode)
    	{
    		m_strCode = i_strCode;
    	}
    	
    	protected String getCode()
    	{
    		return m_strCode;
    	}
    	
    	protected void setName(String i_strName)
    	{
    		m_strName = i_strName;
    	}
    	
    	protected String getName()
    	{
    		return m_strName;
    	}
    	
    	protected void setURL(String i_strURL)
    	{
    		m_strURL = i_strURL;
    	}
    	
    	protected String getURL()
    	{
    		return m_strURL;
    	}
    	
    	protected void addHolotag(Holotag i_objHolotag)
    	{
    		if(i_objHolotag != null)
    		{
	    		if(m_mapTags == null)
	    		{
	    			m_mapTags = new HashMap<String, Holotag>();
	    		}
	    		
	    		// A holotag whose code is already present replaces the earlier entry.
	    		m_mapTags.put(i_objHolotag.getCode(), i_objHolotag);
    		}
    	}
    	
    	protected Holotag getHolotag(String i_strHolotagCode)
    	{
    		Holotag objHolotag = null;
    		
    		// Returns null for a null code or when no holotag has been added yet.
    		if(i_strHolotagCode != null && m_mapTags != null)
    		{
    			objHolotag = m_mapTags.get(i_strHolotagCode); 
    		}
    		
    		return objHolotag;
    	}
    }
    
    /**
     * Plain code and name pair stored inside a Company.
     */
    class Holotag
    {
    	private String m_strCode = null;
    	private String m_strName = null;
    	
    	protected void setCode(String i_strCode)
    	{
    		m_strCode = i_strCode;
    	}
    	
    	protected String getCode()
    	{
    		return m_strCode;
    	}
    	
    	protected void setName(String i_strName)
    	{
    		m_strName = i_strName;
    	}
    	
    	protected String getName()
    	{
    		return m_strName;
    	}
    }
    
	private static final String TAG = DecodeHandler.class.getSimpleName();

	private final CaptureActivity activity;

	/**
	 * Cleared by the quit message; after that every message, decode included, is ignored.
	 */
	private boolean running = true;
	
	/**
	 * Set to the analysis of the latest frame that passed the background check.
	 */
	private YuvData lastYUVresults = null;

	/**
	 * True after a frame passed both checks; the failure branches use it to call
	 * setRedrawVF(false) once per pass-to-fail change, not on every failing frame.
	 */
	private boolean isOk  = false;

	/**
	 * Saves mats as image files and sends text to the log; template_test calls debugImage when
	 * Vars.DEV_DEBUG_MODE is set.
	 */
	public DebugHandler objDebugHandler = new DebugHandler()
	{
		@Override
		public void debugImage(Mat i_objMat, String i_strName, boolean b)
		{
			// With the flag false nothing is created or saved.
			if(b) {
				Bitmap tagBitmap = Bitmap.createBitmap(i_objMat.width(), i_objMat.height(), Bitmap.Config.ARGB_8888);

				// The clone keeps the caller's mat unchanged; convertTo alters only the depth to 8
				// bits, which matToBitmap needs.
				Mat objMat = i_objMat.clone();
				if (objMat.type() != CvType.CV_8UC1)
				{
					objMat.convertTo(objMat, CvType.CV_8UC1);
				}
				Utils.matToBitmap(objMat, tagBitmap);
				Func.saveBitmapToFile(tagBitmap, Func.getOutputMediaFile(1, i_strName));
			}
		}

		@Override
		public void debugImage(Mat i_objMat, String i_strName)
		{
			Bitmap tagBitmap = Bitmap.createBitmap(i_objMat.width(), i_objMat.height(), Bitmap.Config.ARGB_8888);
			
			Mat objMat = i_objMat.clone();
			if(objMat.type() != CvType.CV_8UC1)
			{
				objMat.convertTo(objMat, CvType.CV_8UC1);
			}
			Utils.matToBitmap(objMat, tagBitmap);
			Func.saveBitmapToFile(tagBitmap, Func.getOutputMediaFile(1, i_strName));
		}
		
		@Override
		public void debug(String strText, Exception e, boolean bDebug)
		{
			if(bDebug)
			{
				BFDLog.d("BS_LOG", strText, e);
			}
		}
		
		@Override
		public void debug(String strText, Exception e)
		{
			BFDLog.d("BS_LOG", strText, e);
		}

		@Override
		public void debug(String strText, boolean bDebug)
		{
			if(bDebug)
			{
				BFDLog.d("BS_LOG", strText);
			}
		}

		@Override
		public void debug(String strText)
		{
			BFDLog.d("BS_LOG", strText);
		}
	};

	/**
	 * Built with a null argument and shared by template and template_test for findEdge and
	 * readDataTag.
	 */
	public IPhoneHolotagReader objReader = new IPhoneHolotagReader(null);

	/**
	 * Keyed by company code and filled once by initCompanys from the constructor.
	 */
	private Map<String, Company> mapCompanys = new HashMap<String, Company>();

	/**
	 * Both counters are set back to zero after each successful read.
	 */
	private AtomicInteger invalidCompany = new AtomicInteger(0);
	private AtomicInteger invalidHolotag = new AtomicInteger(0);

	DecodeHandler(CaptureActivity activity) {
		this.activity = activity;
		this.initCompanys();
	}


	@Override
	public void handleMessage(Message message) {
		if (running) {
			int what = message.what;
			if (what == R.id.decode) {
				// The frame bytes travel in obj, the width in arg1 and the height in arg2.
				processPreviewFrame((byte[]) message.obj, message.arg1, message.arg2);
			} else if (what == R.id.quit) {
				running = false;
				// Ending this looper makes Looper.loop in DecodeThread.run return, so the decode
				// thread finishes.
				Looper.myLooper().quit();
			}
		}
	}
	
	/**
	 * The angle check runs first and returns before any YUV analysis; the background check
	 * follows, and only a frame passing both reaches template and the capture message.
	 */
	private void processPreviewFrame(byte[] data, int width, int height)
	{
		YuvData YUVresults = null;
		boolean hasAttention = false;	

		// 1. 자세 확인 결과 확인
		if(!Func.isAngleOK())
		{
			// The angle notice reaches the activity after Vars.angleInvisableDelay milliseconds,
			// not at once.
			this.sendAngleAttention();			

			// 조건이 바로 틀어질수 있는 여지가 있으므로, 틀어지면 바로 막을수 있도록 False 처리. 
			if(this.isOk) {
				this.activity.setRedrawVF(false);
				this.isOk = false;
			}

			// 결과 메세지도 처리한다.
			this.activity.showDataCode_Result(Vars.READ_GUIDE_MSG_HIDE);
			return ;
		}

		// 2. 배경 확인 결과 확인
		if(!hasAttention) {
			// 배경 분석을 진행한다.
			if(YUVresults == null) {
				// The analysis is computed once per frame and is both checked and attached to the
				// failure message.
				YUVresults = Func.analyzePreview(data);
			}

			if (!Func.isBackgroundOK(YUVresults)) {
				this.sendNoSampleConditions(YUVresults);

				// 조건이 바로 틀어질수 있는 여지가 있으므로, 틀어지면 바로 막을수 있도록 False 처리. 
				if(this.isOk) {
					this.activity.setRedrawVF(false);
					this.isOk = false;
				}

				this.activity.showDataCode_Result(Vars.READ_GUIDE_MSG_HIDE);

			} else {

				// Redraw is enabled before template runs, so the view finder is active while the
				// read is attempted.
				this.activity.setRedrawVF(true);

				// 템플릿 매칭 호출
				template(data);

				// Set after template returns, whether or not the read succeeded.
				this.isOk = true;

				// tagent only 모드
				if (Vars.ControlPannel.getSampleMode().equals(Vars.ControlPannel.SAMPLE_TAGGENT_ONLY)) {
					// TAGGENT ONLY 인경우 데이터 TAG 관련 이벤트발생으로 처리하기
					this.sendCaptureEnable();
				} else {
					// Posts the same enable_capture message as sendCaptureEnable; its boolean
					// result is not used here.
					this.decode(data, width, height);
				}

				// Stored only on the passing branch, so a failing frame leaves the previous value
				// in place.
				lastYUVresults = YUVresults;
			}
		}
	}
	
	private void sendCaptureEnable()
	{
		// 촬영 가능 메세지를 보낸다.
		Handler handler = activity.getHandler();
		// If the activity has no handler yet, the message is dropped.
		if (handler != null) {
			Message message = Message.obtain(handler, R.id.enable_capture);
			message.sendToTarget();
		}		
	}
	
	/**
	 * Returns true exactly when the enable_capture message was posted; the frame bytes and sizes
	 * are not read.
	 */
	private boolean decode(byte[] data, int width, int height) {
		
		boolean result = false; 
		
		Handler handler = activity.getHandler();
		
		if (handler != null) {
			
			result = true;
		    
			Message message = Message.obtain(handler, R.id.enable_capture);
			message.sendToTarget();
		}
		
		return result;
	}
	
	
	private void sendAngleAttention()
	{
		Handler handler = activity.getHandler();
		if (handler != null)
		{
			Message message = Message.obtain(handler, R.id.angle_attention);
			handler.sendMessageDelayed(message, Vars.angleInvisableDelay);
		}
	}
	
	private void sendNoSampleConditions(YuvData YUVresults)
	{
		Handler handler = activity.getHandler();
		if (handler != null)
		{
			// The YuvData goes as obj so the activity can show why the background failed.
			Message message = Message.obtain(handler, R.id.no_sample_conditions, YUVresults);
			message.sendToTarget();
		}
	}
	
	/**
	 * Seeds the lookup map with one company holding one holotag.
	 */
	private void initCompanys()
	{
		Holotag blackyakTag = new Holotag();
		blackyakTag.setCode("1177");
		blackyakTag.setName("2015년 이후 출시제품");
		
		Company blackyak = new Company();
		blackyak.setCode("100001");
		blackyak.setName("샘플브랜드");
		blackyak.setURL("http://www.sample-brand.example");
		blackyak.addHolotag(blackyakTag);
		
		this.mapCompanys.put(blackyak.getCode(), blackyak);
	}

	// -----------------------------------------------------------------
	public void template(byte[] data) {

		// Crops the view-finder area out of the frame, turns it gray, runs edge search only when
		// CalSMLValue allows it, then reads the tag; every exit except success releases
		// origin_rectMat and gray_rectMat.
		long sTime = System.currentTimeMillis();
		
		// Covers the whole frame in camera dimensions, so the later crop uses camera coordinates.
		Rect rectSpectrum = new Rect(0, 0, Vars.Camera_Width, Vars.Camera_Height);

		BFDLog.i("loadTemplate", String.format("rectSpectrum %s", rectSpectrum));

		Bitmap rectBitmap = Func.convertYuvRectToBitmap(data, rectSpectrum);
		// Utils.bitmapToMat reallocates this mat as an 8-bit RGBA image of the bitmap's size, so
		// the size and type given here are replaced.
		Mat rectMat = new Mat(rectBitmap.getWidth(), rectBitmap.getHeight(), CvType.CV_32FC1);
		Utils.bitmapToMat(rectBitmap, rectMat);

		Rect objViewFinderRect = Func.getDecodeView(Vars.Camera_Width, Vars.Camera_Height);

		BFDLog.d("loadTemplate", String.format("objView RECT %s", objViewFinderRect));

		// The bitmap can be recycled once its pixels are copied into rectMat.
		if (rectBitmap != null && !rectBitmap.isRecycled()) {
			rectBitmap.recycle();
		}

		org.opencv.core.Rect objCVRect = new org.opencv.core.Rect(objViewFinderRect.left, objViewFinderRect.top, objViewFinderRect.width(), objViewFinderRect.height());
		// This region shares pixel data with rectMat, so releasing rectMat next drops only one
		// reference and the cropped pixels stay valid.
		Mat origin_rectMat = new Mat(rectMat, objCVRect);
		Mat objEdgeMat = null;

		if( rectMat != null) {
			rectMat.release(); // 메모리 처리 끝.
		}

		Mat gray_rectMat = new Mat(origin_rectMat.height(), origin_rectMat.width(), origin_rectMat.type());
		// RGB2GRAY accepts the four-channel RGBA input and yields a single channel.
		Imgproc.cvtColor(origin_rectMat, gray_rectMat, Imgproc.COLOR_RGB2GRAY);

		// 그레이 이미지를 Bitmap으로 변환했다가 다시 Mat으로 되돌린다.
		Bitmap tempBitmap = Bitmap.createBitmap(gray_rectMat.width(), gray_rectMat.height(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(gray_rectMat, tempBitmap);
		// After this round trip gray_rectMat is four-channel RGBA with equal color channels, not
		// single channel.
		Utils.bitmapToMat(tempBitmap, gray_rectMat);

		if (tempBitmap != null && !tempBitmap.isRecycled()) {
			tempBitmap.recycle();
		}

		try {
			// When this returns false, objEdgeMat stays null and the method hides the guide and
			// returns without searching.
			boolean isOver = Func.CalSMLValue(data, rectSpectrum.width(), rectSpectrum.height(), objCVRect);
			if(isOver) {
				this.activity.showDataCode_Result(Vars.READ_GUIDE_MSG_NOW_SEARCH);
				Mat tGray_rectMat = gray_rectMat.clone();
				// The search runs on a clone with a rectangle covering the whole cropped image, so
				// gray_rectMat is left untouched for the activity.
				objEdgeMat = objReader.findEdge(tGray_rectMat, new org.opencv.core.Rect(0, 0, gray_rectMat.width(), gray_rectMat.height()));
				tGray_rectMat.release();
			}

			// Find Holotage ..
			if (objEdgeMat == null) {
				// No edge found: hide the guide, free both mats and stop.
				this.activity.showDataCode_Result(Vars.READ_GUIDE_MSG_HIDE);
				origin_rectMat.release();
				gray_rectMat.release();
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// On an exception or a missing edge, origin_rectMat and gray_rectMat are released
			// before returning.
			origin_rectMat.release();
			gray_rectMat.release();
			return;
		} finally {

			// Runs on every exit of the try, so the edge-search time is logged even on failure.
			BFDLog.d("READ_TIME", String.format("FIND EDGE DONE IN %d ms", System.currentTimeMillis() - sTime));
			sTime = System.currentTimeMillis();

		}

		// Only logged; for example a 200 by 100 edge mat gives 2.0.
		float flHolotagRatio = (float) objEdgeMat.width() / objEdgeMat.height();
		HolotagType enumHolotagType = HolotagType.HOLOTAG_ONLY;

		// Decode ..
		BFDLog.d("READ_TIME", String.format("FOUND EDGE>>> %f", flHolotagRatio));
		HolotagData objHolotagData = null;
		try {
			this.activity.showDataCode_Result(Vars.READ_GUIDE_MSG_NOW_READING);
		    // The guide switches to reading just before readDataTag, which is always asked for
		    // HOLOTAG_ONLY.
		    objHolotagData = objReader.readDataTag(objEdgeMat, enumHolotagType);
		} catch (Exception e) {
			e.printStackTrace();
			origin_rectMat.release();
			gray_rectMat.release();
			return;
		} finally {
			// The edge mat is freed here on every path, success included.
			if (objEdgeMat != null) {
				objEdgeMat.release();
			}
			BFDLog.d("READ_TIME",String.format("READ EDGE DONE IN %d ms", System.currentTimeMillis() - sTime));
			// sTime was reset after edge search, so both lines log the read phase alone.
			BFDLog.d("loadTemplate", String.format("READ DONE IN %d ms", System.currentTimeMillis() - sTime));
			sTime = System.currentTimeMillis();
		}

		// A null result falls through to the shared failure cleanup at the end.
		if(objHolotagData != null)
		{
            BFDLog.e("HCI", "objHolotagData.getResult() " +
									String.format("%s _ %s _ %s _ %s _ %f",
									objHolotagData.getResult(),
									objHolotagData.getCompanyCode(),
									objHolotagData.getHolotagCode(),
									objHolotagData.getHolotagVersion(),
									objHolotagData.getRatio()));

			switch(objHolotagData.getResult())
			{
			case SUCCESS_READ:

				// 리드 성공!
				this.activity.showDataCode_Result(Vars.READ_GUIDE_MSG_HIDE);

				String check = String.format("%s %s %s %s %f",
											 objHolotagData.getResult(),
											 objHolotagData.getCompanyCode(),
											 objHolotagData.getHolotagCode(),
											 objHolotagData.getHolotagVersion(),
                                             objHolotagData.getRatio());

				BFDLog.d("loadTemplate", String.format("%s", check));

				// On success both mats go to the activity and are not released here.
				activity.setObjImageMat(origin_rectMat, gray_rectMat);

				// The format string has literal spaces, so check is never empty and the
				// certificate task always runs.
				if(!check.isEmpty())
				{
					activity.callCertificateTask(objHolotagData, data);
				}
				
				this.invalidCompany.set(0);
				this.invalidHolotag.set(0);

				// 리드 성공시, 단 1회만 성공할 수 있게 한다.
				this.activity.getCameraManager().stopPreview();

				// The preview was stopped on the line above, so no further frames arrive after one
				// success.
				return; // 정상처리 성공!

			case FAIL_INVALID_PARAMETER_MAT_IS_NULL:
			case FAIL_INVALID_PARAMETER_MAT_SIZE:
			case FAIL_INVALID_PARAMETER_VIEW_FINDER_RECT_IS_NULL:
			case FAIL_INVALID_PARAMETER_VIEW_FINDER_RECT:
			case FAIL_NOT_FOUND_RECTAGLE:
			case FAIL_INVALID_RECTAGLE_RATIO:
				// Each of these results is only logged; all fall through to the failure cleanup
				// below.
				BFDLog.d("loadTemplate", String.format("INVALID %s", objHolotagData.getResult()));
				break;

			case FAIL_NOT_EXIST_DATATAG:
				System.out.println("READ FAILED");
				break;
			default:
				break;
			}
		}
		
		// Shared end for a null result and any non-success result: hide the guide and free both
		// mats.
		this.activity.showDataCode_Result(Vars.READ_GUIDE_MSG_HIDE);
		BFDLog.d("loadTemplate", "READ FAILED...");
		if(origin_rectMat != null) origin_rectMat.release();
		if(gray_rectMat != null) gray_rectMat.release();

	}

	/**
	 * Reads CERT_TEST.jpg from the brandsafer folder on external storage instead of a frame and
	 * runs the same edge search and read on the whole image; data is passed on only to
	 * callCertificateTask.
	 */
	public void template_test(byte[] data) {
		
		long sTime = System.currentTimeMillis();
		
		BFDLog.v("HCI", "template_test");
		
		String sPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/brandsafer/CERT_TEST.jpg";
		
		Bitmap bitmap = BitmapFactory.decodeFile(sPath);
		// As in template, bitmapToMat replaces this size and type with the bitmap's RGBA layout.
		Mat testMat = new Mat(bitmap.getWidth(), bitmap.getHeight(), CvType.CV_32FC1);
		Utils.bitmapToMat(bitmap, testMat);
		
		// Find Holotage ..
		Mat objEdgeMat = null;
		try {
			// No SML check and no crop here; the search rectangle spans the whole test image.
			objEdgeMat = objReader.findEdge(testMat, new org.opencv.core.Rect(0, 0, testMat.width(), testMat.height()));
			
			if(objEdgeMat == null)
			{
				return ;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			BFDLog.d("load", String.format("FIND EDGE DONE IN %d ms", System.currentTimeMillis()-sTime));
			sTime = System.currentTimeMillis();
		}
		
		float flHolotagRatio = (float) objEdgeMat.width() / objEdgeMat.height();
		HolotagType enumHolotagType = HolotagType.HOLOTAG_ONLY;
		
		// Decode ..
		BFDLog.d("loadTemplate", String.format("FOUND EDGE>>> %f", flHolotagRatio));
				
		HolotagData objHolotagData = null;
		try {
		    objHolotagData = objReader.readDataTag(objEdgeMat, enumHolotagType);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			BFDLog.d("loadTemplate", String.format("READ DONE IN %d ms", System.currentTimeMillis()-sTime));
			sTime = System.currentTimeMillis();
		}

		if(objHolotagData != null)
		{
			BFDLog.e("HCI", "objHolotagData.getResult() " + objHolotagData.getResult());

			String strTime = new SimpleDateFormat("HH:mm:ss").format(new Date());
			
			// 이미지캡쳐
			if(Vars.DEV_DEBUG_MODE)
			{
				// Saved only with Vars.DEV_DEBUG_MODE on; file names start with the read result
				// and include the camera size.
				this.objDebugHandler.debugImage(testMat, objHolotagData.getResult() + "_origin_" + Vars.Camera_Width + "X" + Vars.Camera_Height, true);
				this.objDebugHandler.debugImage(objEdgeMat, objHolotagData.getResult() + "_findEdge_", true);
			}
			
			
			switch(objHolotagData.getResult())
			{
			case SUCCESS_READ:
				String check = String.format("%s %s %s %s %f",
											 objHolotagData.getResult(),
											 objHolotagData.getCompanyCode(),
											 objHolotagData.getHolotagCode(),
											 objHolotagData.getHolotagVersion(),
                                             objHolotagData.getRatio());

				BFDLog.d("loadTemplate", String.format("%s", check));

				// Only the edge mat is handed over, through the single-argument setObjImageMat.
				this.activity.setObjImageMat(objEdgeMat);
				
				if(!check.isEmpty())
				{
					activity.callCertificateTask(objHolotagData, data);
				}
				
				this.invalidCompany.set(0);
				this.invalidHolotag.set(0);

				// 리드 성공시, 단 1회만 성공할 수 있게 한다.
				this.activity.getCameraManager().stopPreview();

				return; // 정상처리 성공!

			case FAIL_INVALID_PARAMETER_MAT_IS_NULL:
			case FAIL_INVALID_PARAMETER_MAT_SIZE:
			case FAIL_INVALID_PARAMETER_VIEW_FINDER_RECT_IS_NULL:
			case FAIL_INVALID_PARAMETER_VIEW_FINDER_RECT:
			case FAIL_NOT_FOUND_RECTAGLE:
			case FAIL_INVALID_RECTAGLE_RATIO:
				BFDLog.d("loadTemplate", String.format("INVALID %s", objHolotagData.getResult()));
				break;
				
			case FAIL_NOT_EXIST_DATATAG:
				System.out.println("READ FAILED");
				break;
			default:
				break;
			}
		}
		
		// Reached for a null result or any non-success result; nothing is released on this path.
		BFDLog.d("loadTemplate", "READ FAILED...");
		
		
		// 지금은 일단 처리를 별도로 하지 않는다.	
	}
}
