package prisano.icraft.android.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import prisano.icraft.android.InkViewFinder;
import prisano.icraft.android.camera.YuvData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 이 클래스는 brandsafer api 에서 공통적으로 사용하는 유틸리티 함수 집합 입니다.<br> 
 */
public class Func {

	/* Default Viewfinder */
	public static final float DEFAULT_WIDTH = 1920;
	public static final float DEFAULT_HEIGHT = 1080;
	/**
	 * This equals DEFAULT_WIDTH / DEFAULT_HEIGHT, that is 1920/1080.
	 */
	public static final float DEFAULT_RATIO = 1.7777778f;
	private static Context _context = null;
	private static Point _cameraResolution = null;

	/**
	 * 디바이스의 사용가능한 네트워크 상태를<br> 
	 * 확인하고 관리하는 함수입니다.<br>
	 *
	 * @param context 현재 실행되는 context
	 */
	public static void checkingNetwork(Context context) {

		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isWifiConn = false;
		if (mWifi != null)
			isWifiConn = mWifi.isConnectedOrConnecting();

		boolean isMobileConn = false;
		NetworkInfo mMobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mMobile != null)
			isMobileConn = mMobile.isConnectedOrConnecting();

		// Both branches clear NETWORK_CHANGE, so any pending change flag is consumed by every
		// check.
		if (isMobileConn || isWifiConn) {
			Vars.NETWORK_ENABLE = true;
			Vars.NETWORK_CHANGE = false;
		} else {
			Vars.NETWORK_ENABLE = false;
			Vars.NETWORK_CHANGE = false;
		}
	}

	@SuppressWarnings("deprecation")
	public static float getDensity(Context con) {
		return con.getResources().getDisplayMetrics().density;
	}

	/**
	 * 단말에 현재 표시되고 있는 크기를 기준으로 매개변수로 <br>
	 * 넘어온 Pixel의 Dp사이즈를 반환하는 함수입니다.<br>
	 *
	 * @param con 현재 실행되는 context
	 * @param px pixel size
	 * @return dp size
	 */
	@SuppressWarnings("deprecation")
	public static int getPxToDp(Context con, int px) {

		float density = con.getResources().getDisplayMetrics().density;

		// The cast truncates. For example, 3 px at density 2.0 gives 1 dp.
		return (int) (px / density);
	}

	/**
	 * 단말에 현재 표시되고 있는 크기를 기준으로 매개변수로 <br>
	 * 넘어온 Dp의 Pixel사이즈를 반환하는 함수입니다.<br>
	 *
	 * @param con 현재 실행되는 context
	 * @param dp dp size
	 * @return pixel size
	 */
	@SuppressWarnings("deprecation")
	public static int getDpToPix(Context con, double dp) {

		// Adding 0.5 before the cast rounds to the nearest pixel for positive input. For example,
		// 10.3 gives 10 and 10.6 gives 11.
		int conversion = (int) (con.getResources().getDisplayMetrics().density * dp + 0.5);
		return conversion;
	}

	/**
	 * 매개변수의 화면의 가로길이(픽셀단위)를 구하는 함수입니다.<br>
	 * 
	 * @param activity 현재 실행되는 activity
	 * @return 디바이스의 가로 길이
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}
	/**
	 * 매개변수의 화면의 세로(픽셀단위)길이를 구하는 함수입니다.<br>
	 * 
	 * @param activity 현재 실행되는 activity
	 * @return 디바이스의 세로 길이
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * 현재 단말화면의 넓이를 구하는 함수입니다.
	 *
	 * @param context 현재 context
	 * @return 디바이스의 가로 길이
	 */
	public static int getScreenWidth(Context context) {
		Display dis = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width = dis.getWidth();

		return width;
	}
	/**
	 * 현재 단말 화면의 높이를 구하는 함수입니다.
	 *
	 * @param context 현재 context
	 * @return 디바이스의 세로 길이
	 */
	public static int getScreenHeight(Context context) {
		Display dis = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int height = dis.getHeight();
		return height;
	}

	/**
	 * 실행컨텍스트를 설정합니다.
	 * 
	 * @param context 현재 context
	 */
	public static void setContext(Context context) {
		_context = context;
	}

	/**
	 * preview 가이드 영역 내부의 YUV 영역에 대한 분석 함수입니다.<br>
	 * 
	 * @param data 이미지가 촬영된 바이트 데이터
	 * @return data 분석된 라벨 정보 
	 */
	public static YuvData analyzePreview_guideDataArea(byte[] data)
	{
		YuvData YUVresults = new YuvData();

		Rect rectSpectrum = getDecodeView(Vars.Camera_Width,Vars.Camera_Height);
		Rect rect = new Rect(rectSpectrum); 
		int rectWidth = rect.right - rect.left;
		int rectHeight = rect.bottom - rect.top;
		// The top is moved down by two thirds of the height, but rectWidth and rectHeight were
		// taken before this. The scanned area is therefore the full-height box centred on the
		// shifted centre. For example, with rectHeight 90 the centre moves down by 30, so the scan
		// covers rows top+30 to top+120.
		rect.top += rectHeight/3*2;

		// For YUV_420_SP
		int previewWidth = Vars.params.getPreviewSize().width;
		int previewHeight = Vars.params.getPreviewSize().height;
		int frameSize = previewWidth*previewHeight;
		int horizontalStartPoint = rect.centerX() - rectWidth/2;
		int verticalStartPoint = rect.centerY() - rectHeight/2;
		// Clearing the low bit keeps the chroma index on a V byte. If the start were odd, V and U
		// would be swapped.
		int horizontalStartPointUV = horizontalStartPoint/2*2;
		int Y=0, V =0, U = 0;

		int Ucnt = 0;
		int Vcnt = 0;
		int Ycnt = 0;
		int temp = 0;
		int chromaticThreshold = Vars.YUVchromaticThreshold;
		int brightnessThreshold = Vars.YUVbrightnessThreshold;
		// The Y plane is one byte per pixel, indexed row*previewWidth+col. The rectangle must lie
		// inside the preview size, or the array index goes out of bounds.
		for(int j=verticalStartPoint;j<verticalStartPoint+rectHeight;j++){
			for(int i=horizontalStartPoint;i<horizontalStartPoint+rectWidth;i++){
				temp = (0xff & ((int)data[j*previewWidth+i])); // convert from signed byte to int (0~255)
				Y+=temp;

				if(temp>brightnessThreshold) Ycnt++; 
			}
		}

		// The interleaved chroma plane starts at frameSize, which is width*height, and has half
		// the rows. Each row holds width bytes of alternating V,U pairs, so the byte at i is
		// counted as V and the byte at i+1 as U.
		for(int j=verticalStartPoint/2;j<verticalStartPoint/2+rectHeight/2;j++){
			for(int i=horizontalStartPointUV;i<horizontalStartPointUV+rectWidth;i+=2){
				temp = (0xff &  ((int)data[j*previewWidth + frameSize + i])); // convert from signed byte to int (0~255)
				temp -= 128; // -128~127 범위가 됨
				if(temp > chromaticThreshold ) Vcnt++; // 시각화 안된 풀을 카운팅 하기 위함
				V += temp;
				temp = (0xff & ((int)data[j*previewWidth + frameSize + i + 1])); //convert from signed byte to int (0~255)
				temp -= 128; // -128~127 범위가 됨
				if(Math.abs(temp) > chromaticThreshold) Ucnt++; // 시각화 부정확한 풀을 카운팅 하기 위함

				U += temp;
			}
		}

		int totalYPixels = rectWidth*rectHeight;
		// This gives the number of chroma samples, at one per 2x2 luma block. For a 100x60 box,
		// that is 50*60/2 = 1500.
		int totalUorVPixels = rectWidth/2*rectHeight/2;
		// The divisions fail with ArithmeticException when the box is narrower than 2 or shorter
		// than 2 pixels.
		Y = Y/totalYPixels;
		U = U/totalUorVPixels;
		V = V/totalUorVPixels;
		YUVresults.Y = Y;
		YUVresults.U = U;
		YUVresults.V = V;
		YUVresults.Ucnt = Ucnt;
		YUVresults.Vcnt = Vcnt;
		YUVresults.Ycnt = Ycnt;
		YUVresults.totalYPixels = totalYPixels;
		YUVresults.totalUPixels = totalUorVPixels;
		YUVresults.totalVPixels = totalUorVPixels;

		return YUVresults;
	}

	/**
	 * preview 사진 분석 함수입니다.<br>
	 * 
	 * @param data 이미지가 촬영된 바이트 데이터
	 * @return data 분석된 라벨 정보 
	 */
	public static YuvData analyzePreview(byte[] data)
	{
		YuvData YUVresults = new YuvData();

		// This is only set by setViewFinderAndCameraDimensions with a non-null resolution. If that
		// has not run, the next lines throw NullPointerException.
		Point cameraResolution = _cameraResolution; 
		Point screenResolution = new Point(Vars.Picture_Width, Vars.Picture_Height);

		Rect temp = new Rect();
		// The screen-space Vars.rect is scaled into camera pixel space. For example, left 400 on a
		// 1080-wide screen with a 1920-wide camera becomes 400*1920/1080 = 711, using integer
		// division.
		temp.left = Vars.rect.left * cameraResolution.x / screenResolution.x;
		temp.right = Vars.rect.right * cameraResolution.x / screenResolution.x;
		temp.top = Vars.rect.top * cameraResolution.y / screenResolution.y;
		temp.bottom = Vars.rect.bottom * cameraResolution.y / screenResolution.y;

		int rectWidth = temp.right - temp.left;
		int rectHeight = temp.bottom - temp.top;
		// For YUV_420_SP
		int previewWidth = Vars.params.getPreviewSize().width;
		int previewHeight = Vars.params.getPreviewSize().height;
		int frameSize = previewWidth*previewHeight;
		int horizontalStartPoint = temp.centerX() - rectWidth/2;
		int verticalStartPoint = temp.centerY() - rectHeight/2;
		int horizontalStartPointUV = horizontalStartPoint/2*2;
		int Y=0, V =0, U = 0;

		int Ucnt = 0;
		int Vcnt = 0;
		int Ycnt = 0;
		int temp1 = 0;
		int chromaticThreshold = Vars.YUVchromaticThreshold;
		int brightnessThreshold = Vars.YUVbrightnessThreshold;
		for(int j=verticalStartPoint;j<verticalStartPoint+rectHeight;j++){
			for(int i=horizontalStartPoint;i<horizontalStartPoint+rectWidth;i++){
				temp1 = (0xff & ((int)data[j*previewWidth+i])); // convert from signed byte to int (0~255)
				Y+=temp1;
				if(temp1 >brightnessThreshold ) Ycnt++; 
			}
		}

		for(int j=verticalStartPoint/2;j<verticalStartPoint/2+rectHeight/2;j++){
			for(int i=horizontalStartPointUV;i<horizontalStartPointUV+rectWidth;i+=2){
				temp1 = (0xff &  ((int)data[j*previewWidth + frameSize + i])); // convert from signed byte to int (0~255)
				temp1 -= 128; // -128~127 범위가 됨
				if(temp1 > chromaticThreshold ) Vcnt++; // 시각화 안된 풀을 카운팅 하기 위함
				V += temp1;
				temp1 = (0xff & ((int)data[j*previewWidth + frameSize + i + 1])); //convert from signed byte to int (0~255)
				temp1 -= 128; // -128~127 범위가 됨
				if(Math.abs(temp1) > chromaticThreshold) Ucnt++; // 시각화 부정확한 풀을 카운팅 하기 위함
				U += temp1;
			}
		}

		int totalYPixels = rectWidth*rectHeight;
		int totalUorVPixels = rectWidth/2*rectHeight/2;
		Y = Y/totalYPixels;
		U = U/totalUorVPixels;
		V = V/totalUorVPixels;

		YUVresults.Y = Y;
		YUVresults.U = U;
		YUVresults.V = V;
		YUVresults.Ucnt = Ucnt;
		YUVresults.Vcnt = Vcnt;
		YUVresults.Ycnt = Ycnt;
		YUVresults.totalYPixels = totalYPixels;
		YUVresults.totalUPixels = totalUorVPixels;
		YUVresults.totalVPixels = totalUorVPixels;

		return YUVresults;
	}

	/**
	 * 뷰 파인더와 화면의 크기에 대한 정보를 설정하는 함수입니다.<br>
	 * 
	 * @param context 현재 실행되는 context
	 * @param VF_Dimensions 디바이스 화면의 크기
	 * @param cameraResolution 카메라의 해상도
	 * @param inkViewFinder 관련 정보가 설정될 카메라 view
	 */
	public static void setViewFinderAndCameraDimensions(Context context,
			Point VF_Dimensions, Point cameraResolution,
			InkViewFinder inkViewFinder) {

		_context = context;

		try {

			if (cameraResolution != null) {
				_cameraResolution = cameraResolution;

				// compute viewport size for pre-defined tag ratio
				Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
				Vars.Picture_Width = width;
				Vars.Picture_Height = height;

				// Width fractions out of 800 set the box size. A 1080-wide display gives
				// VF_Dimensions.x = 1080*245/800 = 330 and y = 1080*124/800 = 167, or 124 with 92
				// in "taggent_only" mode.
				VF_Dimensions.x = width *245/800;
				if(Vars.ControlPannel.getSampleMode().equals(Vars.ControlPannel.SAMPLE_TAGGENT_ONLY) )  
					VF_Dimensions.y = width* 92/800;
				else
					VF_Dimensions.y = width* 124/800;

				Vars.VF_Width = VF_Dimensions.x;
				Vars.VF_Height = (int) (VF_Dimensions.y*Vars.CropHeight);
				Vars.VF_Padding_X = 0;
				// This is an integer expression mixed with float. height*4/6 is computed in int
				// first, so 1920 gives 1280.
				float gravityPositionY = height*4/6 - ((Vars.VF_Height/2f) * Vars.CropHeight);
				gravityPositionY -= (height/2f);
				gravityPositionY =((gravityPositionY - (width/800f/2f)*60f ) * -1f  ) ;
				Vars.VF_Padding_Y = (int) (gravityPositionY+ (height*12/800)); 

				// cropShift is the height removed by CropHeight, and it shifts the rectangle downward by
				// that amount. It is 0 when CropHeight is 1.
				int cropShift = (int) (Vars.VF_Height - Vars.VF_Height*Vars.CropHeight);		 
				// Vars.rect is in screen pixels. analyzePreview later rescales it using
				// Picture_Width and Picture_Height, so those two must be set together with it, as
				// they are here.
				Vars.rect = new Rect(Vars.Picture_Width / 2 - Vars.VF_Width / 2, Vars.Picture_Height*2/4 - Vars.VF_Height / 2 + Vars.VF_Padding_Y+cropShift,
						Vars.Picture_Width / 2 + Vars.VF_Width / 2, Vars.Picture_Height*2/4 + Vars.VF_Height / 2 + Vars.VF_Padding_Y+cropShift);
				inkViewFinder.setRect(Vars.rect);
				BFDLog.i("ViewFinder_RECT",String.valueOf(Vars.rect));
				BFDLog.d("VARS", "Vars.rect " + Vars.rect + " Vars.VF_Height " + String.valueOf(Vars.VF_Height) + " Vars.VF_Padding_Y " + String.valueOf(Vars.VF_Padding_Y));		
			}
		} catch (Exception e) {
			// A retry with the same arguments would fail the same way, so the failure is logged.
			BFDLog.e("ViewFinder_RECT", "setViewFinderAndCameraDimensions failed: " + e);
		}

	}

	/**
	 * android 폰 카메라기준으로 적절한 각도로 사진이 촬영되었는지 판단하는 함수입니다.<br>
	 * 
	 * @return 적절한 각도로 사진이 촬영되었는지 여부
	 */
	public static boolean isAngleOK()
	{
		float abs_Y_Angle = Math.abs(Vars.Y_Angle);
		float abs_X_Angle = Math.abs(Vars.X_Angle);
		boolean tmp = true;
		// Both angles are compared as absolute values. X must be within X_AngleThreshold, and Y
		// must lie between the minimum and maximum thresholds, inclusive.
		if(abs_X_Angle >= 0 && abs_X_Angle <= Vars.X_AngleThreshold && abs_Y_Angle >= Vars.Y_MinAngleThreshold && abs_Y_Angle <= Vars.Y_MaxAngleThreshold)
		{
			// The warning is changed only while none is already showing. A warning that is already
			// displayed is left up even when the angle is now fine.
			if(Vars.activity.isShowWarningMsg() == false ) Vars.activity.showWarningMsg(false);
		}
		else
		{
			if(Vars.activity.isShowWarningMsg() == false )
			{
				Vars.activity.showWarningMsg(true);
				Vars.activity.updateShowWarningMsg();
			}
			tmp = false;
		} 
		return tmp;
	}

	/**
	 * 배경의 적절한 상태인지 판단하는 함수입니다.<br>
	 * 
	 * @param YUVresults YUV 값
	 * @return 배경 적절한 상태여부
	 */
	public static boolean isBackgroundOK(YuvData YUVresults)
	{
		boolean tmp = true;
		// Three conditions must hold: mean brightness strictly between the lower and upper
		// thresholds, and fewer bright pixels than totalYPixels divided by Ycnt_Threshold_Devider.
		if(YUVresults.Y < Vars.Y_Upper_Threshold && YUVresults.Y > Vars.Y_Lower_Threshold && YUVresults.Ycnt < YUVresults.totalYPixels/Vars.Ycnt_Threshold_Devider )
		{
			if(Vars.activity.isShowWarningMsg() == false ) Vars.activity.showWarningMsg(false);
		}
		else
		{
			if(Vars.activity.isShowWarningMsg() == false )
			{
				Vars.activity.showWarningMsg(true);
				Vars.activity.updateShowWarningMsg();
			}

			tmp =  false;
		} 
		return tmp;
	}

	/**
	 * 배경의 적절한 상태인지 판단하는 함수입니다.<br>
	 * 
	 * @param YUVresults YUV 값
	 * @return 배경의 적정 여부
	 */
	public static boolean isBackgroundOK_guide(YuvData YUVresults)
	{
		boolean tmp = true;
		// This matches isBackgroundOK, except that the upper brightness limit is lowered by 40 for
		// the guide area.
		if(YUVresults.Y < Vars.Y_Upper_Threshold - 40 && YUVresults.Y > Vars.Y_Lower_Threshold && YUVresults.Ycnt < YUVresults.totalYPixels/Vars.Ycnt_Threshold_Devider )
		{
			if(Vars.activity.isShowWarningMsg() == false ) Vars.activity.showWarningMsg(false);
		}
		else
		{
			if(Vars.activity.isShowWarningMsg() == false )
			{
				Vars.activity.showWarningMsg(true);
				Vars.activity.updateShowWarningMsg();
			}

			tmp =  false;
		} 
		return tmp;
	}

	/**
	 * SML(sum-modified-laplacian) filter의 응답 값을 이용하여
	 * blur를 계산하는 함수입니다.<br>
	 *
	 * @param pImage 이미지로부터 SML value를 계산하기 위한 바이트 데이터
	 * @param width 이미지의 너비
	 * @param height 이미지의 높이
	 * @param guideRect frame의 x, y 좌표 값 및 width height(가로 및 세로의 길이)를 지정
	 * @return focus의 적정 여부
	 */
	public static boolean CalSMLValue(byte[] pImage, int width, int height, org.opencv.core.Rect guideRect) {

		int SML = 0;
		int LocalSML = 0;
		for (int i = guideRect.y; i < guideRect.y + guideRect.height +1 ; i++) {
			for (int j = guideRect.x; j < guideRect.x + guideRect.width ; j++) {

				// Neighbours at j-1, j+1, i-1 and i+1 are read, so guideRect must keep at least
				// one pixel from every edge. The outer loop also runs one row past
				// guideRect.height. Bytes are signed here, so values above 127 count as negative.
				LocalSML = Math.abs(pImage[i*width+j]*2 - pImage[i*width+(j-1)] - pImage[i*width+(j+1)]) + Math.abs(pImage[i*width+j]*2 - pImage[(i-1)*width+j] - pImage[(i+1)*width+j] );
				SML += LocalSML;
			}
		}
		BFDLog.v("HCI","Vars.currentSML : "+SML );
		// Focus counts as acceptable only when the summed response exceeds 2,000,000. The int sum
		// can overflow on very large rectangles.
		if(SML > 2*1000000)
			return true;
		else
			return false;
	}



	/**
	 * 분석문제 발생시 카메라 &amp; 표시 디스플레이 재시작 함수입니다.<br>
	 */
	public static void restartDisplay() {
		Vars.activity.resetStatusView();

	}

	/**
	 * sample 분석의 결과 값을 저장하는 함수입니다.<br>
	 * 카메라 안내창으로 넘겨주기 위해 사용합니다.
	 * 
	 * @param results 태깅의 결과 값
	 */
	public static void setSampleResults(String results) {
		Vars.lastSampleResults = results;
	}

	/** 
	 * 데이터 파일을 생성하는 함수입니다.<br>
	 * 
	 * @param type 이미지 혹은 비디오 파일에 따른 type 값
	 * @param name 생성될 파일의 이름
	 * @return 데이터 파일의 Uri
	 */
	public static Uri getOutputMediaFileUri(int type, String name){
		File mediaFile = getOutputMediaFile(type, name);
		return mediaFile == null ? null : Uri.fromFile(mediaFile);
	}

	/** 
	 * 데이터 파일을 생성하는 함수입니다.<br>
	 * 
	 * @param type 이미지 혹은 비디오 파일에 따른 type 값
	 * @param name 생성될 파일의 이름
	 * @return 데이터 파일
	 */
	public static File getOutputMediaFile(int type, String name){

		File mediaFile = null;

		File MediaStorageDir = new File(Environment.getExternalStorageDirectory(), "brandsafer");        
		
		if( !MediaStorageDir.exists()) {
			if(!MediaStorageDir.mkdirs()){
				BFDLog.d("Inksure", "failed to create directory");
				return null;
			}
		}



		// The timestamp resolves to seconds, so two calls with the same name within one second
		// produce the same path.
		String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HHmmss").format(new Date());
		if (type == 1){
			mediaFile = new File(MediaStorageDir.getPath() +File.separator + name+ timeStamp + ".png");
		} else if(type == 2) {
			mediaFile = new File(MediaStorageDir.getPath() +File.separator + name + timeStamp + ".mp4");
		}
		else if (type == 3){
			mediaFile = new File(MediaStorageDir.getPath() +File.separator + name+"REF"+ timeStamp + ".jpg");
		}
		else if (type == 4){
			mediaFile = new File(MediaStorageDir.getPath() +File.separator + name+ timeStamp + ".txt");
		} 
		// Types other than 1 to 4 return null. A null return also occurs when the directory cannot
		// be created, and getOutputMediaFileUri then returns a null Uri.
		return mediaFile;

	}



	/** 
	 * bitmap을 file로 저장하는 함수입니다.<br>
	 * 
	 * @param bitmap 저장될 bitmap 이미지
	 * @param file bitmap 이미지가 저장될 file
	 */
	public static void saveBitmapToFile(Bitmap bitmap, File file ){

		// A null file comes from getOutputMediaFile failing, so only a log line is written.
		if (file == null){
			BFDLog.d("Vars", "Error creating media file, check storage permissions");
			return;
		}        

		try {
			FileOutputStream fosRect2 = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fosRect2);

			fosRect2.flush();
			fosRect2.close(); 

		} catch (FileNotFoundException e) {
			BFDLog.d("Vars", "File not found: " + e.getMessage());
		} catch (IOException e) {
			BFDLog.d("Vars", "Error accessing file: " + e.getMessage());
		}
	}

	/** 
	 * bitmap을 저장하는 caching 함수입니다.<br>
	 * 
	 * @param bitmap 저장될 bitmap 이미지
	 * @param strFilePath 저장될 cache 경로 url
	 * @return 저장될 bitmap 객체의 File file
	 */
	public static File SaveBitmapToFileCache(Bitmap bitmap, String strFilePath) {

		File fileCacheItem = new File(strFilePath);
		OutputStream out = null;

		try 
		{
			// createNewFile returns false for an existing file without failing, and
			// FileOutputStream then overwrites it.
			fileCacheItem.createNewFile();
			out = new FileOutputStream(fileCacheItem);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}

		try 
		{
			// The stream is closed in the finally block whatever compress does.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);	
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			try { out.close(); } catch (IOException e) { e.printStackTrace(); }
		}
		return fileCacheItem;
	}

	/** 
	 * 서버 오류 메시지를 토스트로 표시하는 함수입니다.<br>
	 * 
	 * @param ctx 메시지 표시를 호출한 context
	 * @param strMsg 표시할 메시지 내용
	 */
	public static void showServerErrorMsg(Context ctx, String strMsg)
	{
		Toast.makeText(ctx, strMsg, Toast.LENGTH_LONG).show();

	}

/**
 * 	
 * preview YUV 데이터를 rect 영역으로 잘라 JPEG 스트림으로 변환하는 함수입니다.<br>
 * 
 * @param data 이미지가 촬영된 바이트 데이터
 * @param rect 캡쳐하는 영역의 Rect
 * @return rect 영역으로 자른 OutputStream(BAOS)
 */
public static OutputStream cutYuvToStream(byte[] data, Rect rect){


	ByteArrayOutputStream BAOS = new ByteArrayOutputStream();
	BFDLog.d("YUV ",String.valueOf(rect));
	// The YuvImage uses the current preview format and size from Vars.params, so data must come
	// from that same preview configuration.
	new YuvImage(data, Vars.params.getPreviewFormat(), Vars.params.getPreviewSize().width, Vars.params.getPreviewSize().height, null)
	.compressToJpeg(rect, 100, BAOS);
	return BAOS;
}

/**
 * 	
 * JPEG 스트림을 Bitmap으로 변환하는 함수입니다.<br>
 * 
 * @param outstr JPEG 데이터가 담긴 스트림
 * @return Bitmap 객체
 */
public static Bitmap convertJpegStreamToBitmap(OutputStream outstr){
	// Only streams produced by cutYuvToStream work here. Any other OutputStream type throws
	// ClassCastException.
	ByteArrayOutputStream BAOS =  (ByteArrayOutputStream) outstr;
	return BitmapFactory.decodeByteArray(BAOS.toByteArray(), 0,  BAOS.size());
}

/**
 * 
 * preview YUV 데이터의 rect 영역을 Bitmap으로 변환하는 함수입니다.<br>
 * 
 * @param data 이미지가 촬영된 바이트 데이터
 * @param rect 캡쳐하는 영역의 Rect
 * @return Bitmap 객체
 */
public static Bitmap convertYuvRectToBitmap(byte[] data, Rect rect){
	return convertJpegStreamToBitmap(cutYuvToStream(data, rect));
}

/**
 * 디렉토리가 없을 경우 생성하는 함수입니다.<br>
 * 
 * @param dir 디렉토리 이름
 */
public static void dirChecker(String dir) {
	File f = new File(dir);

	if(!f.isDirectory()) {
		f.mkdirs();
	}
}

/**
 * 압축 파일을 지정된 위치에 해제하는 함수입니다.<br>
 * 
 * @param _zipFile 압축파일 full path
 * @param _targetLocation unzip 되는 full path
 */
public static boolean unzip(String _zipFile, String _targetLocation) {

	// The target directory is created first, so a canonical base path exists for resolveZipEntry
	// to compare against.
	dirChecker(_targetLocation);

	try (FileInputStream fin = new FileInputStream(_zipFile);
		ZipInputStream zin = new ZipInputStream(fin);
		BufferedInputStream in = new BufferedInputStream(zin)) {
		ZipEntry ze = null;
		// Directory entries only create folders. A file entry gets its parent folder created
		// too, since an archive need not list that folder as its own entry.
		while ((ze = zin.getNextEntry()) != null) {

			if(ze.isDirectory()) {
				dirChecker(resolveZipEntry(_targetLocation, ze.getName()).getPath());
			} else {
				// Every file entry goes through resolveZipEntry. Building the path directly from
				// ze.getName() would let names containing ".." write outside _targetLocation.
				File entryFile = resolveZipEntry(_targetLocation, ze.getName());
				dirChecker(entryFile.getParent());
				try (FileOutputStream fout = new FileOutputStream(entryFile);
				BufferedOutputStream tOut = new BufferedOutputStream(fout)) {
				byte[] b = new byte[1024];
				int n;
				// The read goes through 'in', which wraps zin. ZipInputStream reports end of the
				// current entry as -1, so this loop copies exactly one entry.
				while ((n = in.read(b,0,1024) ) >= 0) {
					tOut.write(b,0,n);
				}

				// Closing the entry here positions zin for the next getNextEntry call.
				zin.closeEntry();
				}
			}

		}
		return true;
	} catch (Exception e) {
		// Any failure, including a corrupt archive or a rejected entry, closes the streams and
		// returns false, so the caller knows that extraction stopped part way.
		System.out.println(e);
		return false;
	}

}

private static File resolveZipEntry(String targetLocation, String entryName) throws IOException {
	// Both paths are made canonical so that "..", "." and symbolic links are resolved before
	// comparing. An entry is accepted only if it resolves to the target directory itself or to
	// something below it.
	String basePath = new File(targetLocation + "/").getCanonicalPath();
	File entryFile = new File(targetLocation + "/" + entryName).getCanonicalFile();
	// The separator is appended before the prefix test so that a sibling such as "/data/out2" does
	// not pass as being under "/data/out".
	String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
	if (!entryFile.getPath().equals(basePath) && !entryFile.getPath().startsWith(prefix)) {
		// Throwing here lands in unzip's catch-all, which ends extraction of the whole archive.
		// Entries already written stay on disk.
		throw new IOException("Zip entry is outside of the target directory: " + entryName);
	}
	return entryFile;
}

/**
 * 뷰 파인더를 구하는 함수입니다.<br>
 * 
 * @param x 이미지 가로 길이
 * @param y 이미지 세로 길이
 * @return 뷰 파인더 
 */
public static Rect getDecodeView(int x, int y) {

	float Picture_Width = x;
	float Picture_Height = y;
	BFDLog.i("getDecodeView_PictureSize RECT",String.valueOf(Picture_Width)+" "+String.valueOf(Picture_Height));

	// This mirrors the layout in setViewFinderAndCameraDimensions but works on the given image
	// size. Here CropHeight is also applied inside VF_Height, and 30 pixels are added to cropShift.
	float VF_Width = x *245/800;
	float VF_Height;
	if(Vars.ControlPannel.getSampleMode().equals(Vars.ControlPannel.SAMPLE_TAGGENT_ONLY) )  
		VF_Height = 92f * x / 800f * Vars.CropHeight;
	else
		VF_Height = 124f * x / 800f * Vars.CropHeight;

	float VF_Padding_X = 0;
	float gravityPositionY = y*4/6 - ((VF_Height/2) * Vars.CropHeight);
	gravityPositionY -= (y/2f);
	gravityPositionY =((gravityPositionY - (x/800f/2f)*60f ) * -1f  ) ;
	float VF_Padding_Y = (int) (gravityPositionY+ (y*12/800)); 

	// For example, VF_Height 150 and CropHeight 0.8 give 150-120+30 = 60.
	int cropShift = (int) (VF_Height - Vars.CropHeight*VF_Height)+30;

	Rect r = new Rect( (int) (Picture_Width / 2 - VF_Width / 2 + VF_Padding_X), (int) (Picture_Height*2/4 - VF_Height / 2 + VF_Padding_Y + cropShift),
			(int) ((Picture_Width / 2 + VF_Width / 2 + VF_Padding_X)),
			(int) (Picture_Height*2/4 + VF_Height / 2 + VF_Padding_Y + cropShift));

	BFDLog.i("getDecodeView_RECT",String.valueOf(r));
	return r;
}

/**
 * 파일의 특정 사이즈 레졸루션으로 디코딩하여 Bitmap 객체로 반환하는 함수입니다.<br>
 * 
 * @param f 디코딩하여 변환할 파일
 * @param WIDTH 디코딩될 가로 길이
 * @param HIGHT 디코딩될 세로 길이
 * @return File f 변환된 Bitmap 객체
 */
public static Bitmap decodeFile(File f,int WIDTH,int HIGHT){
	Bitmap bitmap = null;
	try {
		//Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// The bounds-only pass returns no bitmap. It only fills outWidth and outHeight.
		FileInputStream fis = new FileInputStream(f);
		BitmapFactory.decodeStream(fis,null,o);
		fis.close();

		//The new size we want to scale to
		final int REQUIRED_WIDTH=WIDTH;
		final int REQUIRED_HIGHT=HIGHT;
		//Find the correct scale value. It should be the power of 2.
		int scale=1;
		while(true){
			// The sample size doubles while both halved dimensions still reach the request. A
			// 4000x3000 file requested at 1000x700 stops at scale 4, giving a 1000x750 decode,
			// because BitmapFactory needs powers of 2.
			if(o.outWidth/scale/2>=REQUIRED_WIDTH && o.outHeight/scale/2>=REQUIRED_HIGHT)
				scale*=2;
			else
				break;
		}
		//Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize=scale;
		fis = new FileInputStream(f);
		bitmap=BitmapFactory.decodeStream(fis, null, o2);
		fis.close();

	} catch (IOException e) {}
	return bitmap;
}

/**
 * URL의 이미지를 내려받아 Bitmap으로 변환하는 함수입니다.<br>
 *  
 * @param url 이미지가 저장되어 있는 URL 주소
 * @return Bitmap 객체로 변환된 이미지 객체
 */
public static Bitmap loadImageFromUrl(String url) 
{
	URL m;
	InputStream i = null;
	BufferedInputStream bis = null;
	ByteArrayOutputStream out = null;
	try {
		m = new URL(url);
		i = (InputStream) m.getContent();


		bis = new BufferedInputStream(i, 1024 * 8);
		out = new ByteArrayOutputStream();
		int len=0;
		byte[] buffer = new byte[1024];
		while((len = bis.read(buffer)) != -1){
			out.write(buffer, 0, len);                  
		}
		out.close();
		bis.close();
	} catch (MalformedURLException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
	// out stays null when the URL or the stream fails, so null is returned instead of a bitmap.
	byte[] data = out == null ? null : out.toByteArray();
	return data==null?null:BitmapFactory.decodeByteArray(data, 0, data.length);
}


// 주어진 URL 에서 이미지를 얻어와서 Bitmap 형식으로 변환하는 함수
public static Bitmap GetImageFromURL(String strImageURL)
{
	Bitmap imgBitmap = null;
	try 
	{
		//인터넷 연결  
		URL url = new URL(strImageURL);
		URLConnection conn = url.openConnection();

		//연결된 스트림에서 이미지를 디코딩하여 Bitmap으로 변환한다.
		conn.connect();
		int nSize = conn.getContentLength();
		// The content length is used as the buffer size only when the server reports it. A length
		// of -1 or 0 falls back to the default buffer.
		BufferedInputStream bis = nSize > 0
				? new BufferedInputStream(conn.getInputStream(), nSize)
				: new BufferedInputStream(conn.getInputStream());
		imgBitmap	= BitmapFactory.decodeStream(bis); 

		bis.close();
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}

	return imgBitmap;
}

/**
 * 이미지를 RGB 각각의 성분을 R=G=B=0.299R+0.587G+0.114B
 * 계산하여 그레이 이미지를 생성하는 함수 입니다.<br>
 *  
 * @param o_bitmap 변환할 bitmap 객체
 * @return Bitmap 객체로 변환된 이미지 객체
 */
public static Bitmap convertGreyScal(Bitmap o_bitmap){
	Bitmap bmOut = Bitmap.createBitmap(o_bitmap.getWidth(), o_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	int width = o_bitmap.getWidth();    
	int height = o_bitmap.getHeight();    
	int pixel;    
	int A, R, G, B;    

	// Each pixel is read and written one at a time, keeping alpha. The weights add up to 1, so
	// results stay within 0-255.
	for (int x = 0; x < width; x++) {    
		for (int y = 0; y < height; y++) {    
			// get one pixel color    
			pixel = o_bitmap.getPixel(x, y);    
			A = Color.alpha(pixel);  
			R = Color.red(pixel);    
			G = Color.green(pixel);    
			B = Color.blue(pixel);  
			double gray = 0.299*R+0.587*G+0.114*B;    
			R = G =  B =(int) gray;    
			bmOut.setPixel(x, y, Color.argb(A, R, G, B));  
		}    
	}    
	return bmOut;
}

/**
 * 서버 api 호출시 사용할 url 설정하는 함수입니다.<br>
 *  
 * @param mode 서버 모드 정보(운영/개발)
 * @param api_url 서버 url
 * @return 서버 접속 호출 api url
 */
public static String getServerUrl(int mode, String api_url)
{
	String url = null;
	switch(mode)
	{
	// Modes 100, 200 and 300 select a host. Mode 400 and any unknown mode return null.
	case Vars.CONNECT_MODE_TEST_PC: url = "http://203.0.113.10:8080/" + api_url; break;
	case Vars.CONNECT_MODE_DEV_BASE: url = "https://dev.server.example:443/" + api_url; break;
	case Vars.CONNECT_MODE_IDC_BASE: url = "https://idc.server.example:443/" + api_url; break;
	case 400: break;
	}
	return url;
}

/**
 * 서버 접속 모드 설정 하는 함수입니다. <br>
 *  
 * @param ctx 현재 실행되는 context
 * @param mode 서버 모드 정보
 */
public static void setPreference_ServerMode(Context ctx, int mode)
{
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putInt(Vars.PREFERENCE_SERVER_CONN_MODE, mode);
	editor.commit();
}

/**
 * 서버 접속 모드 가져오는 함수입니다. <br>
 *  
 * @param ctx 현재 실행되는 context
 * @return 현재 서버 접속 mode 상태 
 */
public static int getPreference_ServerMode(Context ctx)
{
	// When nothing is saved, mode 300 is the default. The value read is also mirrored into
	// Vars.DEV_SERVER_MODE.
	int server_mode = PreferenceManager.getDefaultSharedPreferences(ctx).getInt(Vars.PREFERENCE_SERVER_CONN_MODE, Vars.CONNECT_MODE_IDC_BASE);
	Vars.DEV_SERVER_MODE = server_mode;
	return server_mode;
}

/**
 * 대체서버 사용 모드 설정 함수입니다. <br>
 *  
 * @param mode 서버 접속 mode
 * @param timeout_flag 현재 대체서버 접속 설정 여부 
 * @param api_url 서버 접속 주소 url
 * @return 현재 서버 접속 모드 상태
 */
public static String getServerUrl(int mode, boolean timeout_flag, String api_url) // true = 대체서버 접속, false = 대체서버 접속 아닌경우
{
	String serverUrl = null;
	switch(mode)
	{
	case Vars.CONNECT_MODE_TEST_PC:
		// With timeout_flag set, modes 100, 200 and 300 all use the same alternate host.
		if(timeout_flag)  // 대체서버 접속
			serverUrl = "https://icr.server.example:443/" + api_url; 
		else
			serverUrl = "http://203.0.113.10:8080/" + api_url; 
		break;
	case Vars.CONNECT_MODE_DEV_BASE:
		if(timeout_flag)  // 대체서버 접속
			serverUrl = "https://icr.server.example:443/" + api_url; 
		else
			serverUrl = "https://dev.server.example:443/" + api_url; 
		break;
	case Vars.CONNECT_MODE_IDC_BASE: 
		if(timeout_flag)  // 대체서버 접속
			serverUrl = "https://icr.server.example:443/" + api_url; 
		else
			serverUrl = "https://idc.server.example:443/" + api_url;
		break;
	case 400: break;
	}

	BFDLog.e("HCI"," >>>>> serverUrl : "+serverUrl);
	return serverUrl;
}


/**
 * 대체서버 접속 설정 함수입니다. <br>
 *  
 * @param ctx 현재 실행되는 context
 * @param timeoutFlag 현재 대체 서버 접속 모드 설정 상태
 */
public static void setTimeoutFlag(Context ctx, boolean timeoutFlag ) {
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putBoolean(Vars.SERVER_TIMEOUT_FLAG, timeoutFlag);
	editor.commit();
}

/**
 * 대체서버 접속 필요 여부 가져오는 함수입니다. <br>
 *  
 * @param ctx 현재 실행되는 context
 * @return 현재 대체 서버 접속 설정 상태 
 */
public static boolean getTimeoutFlag(Context ctx) {
	boolean timeoutFlag = PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(Vars.SERVER_TIMEOUT_FLAG, false);
	return timeoutFlag;
}

/**
 * 표준 출력과 표준 에러를 로그 파일로 설정하는 함수입니다.<br>
 * 
 * @param logfile 현재 어플의 로그 파일
 * @return 로그 파일이 null이 아니면 true
 */
public static boolean log_init(File logfile)
{
	if (logfile == null)
		return false;

	PrintStream ps;
	try {
		// Both System.out and System.err go to the same file. It is truncated on each call. If the
		// file cannot be opened, the streams are unchanged but true is still returned.
		ps = new PrintStream(new FileOutputStream(logfile));
		System.setOut(ps);
		System.setErr(ps);
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}
	return true;
}

/**
 * 로그 정보 입력 함수입니다.<br>
 * 
 * @param tag 로그의 태그 정보
 * @param msg 로그에 입력될 정보
 * 
 */
public static void log_fileout(String tag, String msg)
{
	System.out.println(tag + "  -  " + msg);
}

/**
 * 어플리케이션 포어그라운드 구동 상태 여부 판단 함수입니다.<br>
 * 
 * @param context 현재 실행되는 앱의 context
 * @return 포어그라운드 프로세스에서 구동 여부 
 */
public static boolean isApplicationOnForeground(Context context) {

	boolean isOnForeground = false;
	ActivityManager myActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	List<ActivityManager.RunningAppProcessInfo> appProcesses = myActivityManager.getRunningAppProcesses();

	if(appProcesses==null)
		return false;

	// Only the process whose name equals the package name counts. Other processes of the same app
	// are ignored.
	for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
		if ((appProcess.importance==ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) 
				&& appProcess.processName.equals(context.getPackageName())) {
			isOnForeground = true;
		} 
	}
	return isOnForeground;
}

/**
 * 파일 카피 함수입니다.<br>
 * 
 * @param file 현재 카피 하려하는 파일
 * @param save_file 카피되어질 파일
 * @return 원본 파일이 없으면 false, 그 외에는 true
 */
public static boolean copyFile(File file, String save_file){
	boolean result;
	// A missing or null source returns false. Any other outcome returns true.
	if(file!=null&&file.exists()){
		try (FileInputStream fis = new FileInputStream(file);
			FileOutputStream newfos = new FileOutputStream(save_file)) {
			int readcount=0;
			byte[] buffer = new byte[1024];
			while((readcount = fis.read(buffer,0,1024))!= -1){
				newfos.write(buffer,0,readcount);
			}
			result = true;
		}catch(Exception e){
			e.printStackTrace();
			result = true;
		}
	}else{
		result = false;
	}
	return result;
}

}
