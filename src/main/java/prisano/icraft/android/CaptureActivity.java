/*
 * Runs the camera capture screen: it opens the camera once a preview surface exists, starts the
 * decode handler, and guides the holding tilt from orientation-sensor readings with a bar view and
 * up/down animations. callCertificateTask takes tag data and starts an AsyncTask that saves the
 * stored color and gray OpenCV images as PNG files, uploads them with the request built by
 * setCertInfo, parses the JSON reply, and then opens the report screen or shows a localized error
 * dialog. A 20-second timer armed in onResume opens the report screen with a timeout result unless
 * something cancels it first, as a capture start does. onPause tears down the timer, decoder,
 * camera, sensor listener and location service. Angles, camera parameters and the sample mode are
 * shared through static fields of Vars, and a finish_flag extra carries a close request back up
 * the activity chain.
 */
package prisano.icraft.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prisano.icraft.android.api.BFDLog;
import prisano.icraft.android.api.BSLocationService;
import prisano.icraft.android.api.Func;
import prisano.icraft.android.api.Installation;
import prisano.icraft.android.api.ServiceClient;
import prisano.icraft.android.api.ServiceClient_HTTPDEV;
import prisano.icraft.android.api.Vars;
import prisano.icraft.android.camera.CameraManager;
import prisano.icraft.android.data.CertDataResponse;
import prisano.icraft.android.data.CertificationInfo;
import prisano.icraft.android.data.CompanyInfo;
import prisano.icraft.android.data.DescriptionInfo;
import prisano.icraft.android.data.ProductInfo;
import prisano.icraft.android.data.ResultValue;
import prisano.icraft.android.object.CertRequestInfo;

import com.norsavia.holotag.reader.HolotagData;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

/**
 * Camera screen that reads a tag, guides the holding angle and sends the
 * captured images for certification.
 */
public class CaptureActivity extends MasterActivity implements SurfaceHolder.Callback, SensorEventListener
{

	private static final String TAG = CaptureActivity.class.getSimpleName();

	/**
	 * Preference keys; KEY_TAG_MODE is the key that setTagModePrefs writes the sample mode under
	 * and that getTagShowMode reads back.
	 */
	public static final String KEY_CAMERA_MODE = "preferences_camera_mode";
	public static final String KEY_TAG_MODE = "preferences_tag_mode";

	private CameraManager cameraManager;
	/**
	 * Decode handler. onResume and onPause set it to null, and only initCamera builds it again, so
	 * callers such as restartPreviewAfterDelay and the timeout runnable check it for null.
	 */
	private CaptureActivityHandler handler;
	/**
	 * True between surfaceCreated and surfaceDestroyed. onResume uses it to choose between opening
	 * the camera at once and waiting for the callback, and onPause leaves the SurfaceHolder
	 * callback installed while it is true.
	 */
	private boolean hasSurface;
	private ViewfinderView viewfinderView;

	private TextView statusMessageView;
	private BeepManager beepManager;

	private Button btnBack;
	private Button btnInfo;

	private SensorManager mSensorManager;
	private Sensor mOrientation;

	private LinearLayout layhSimulation;
	private ImageView imgSimulate_l;
	private ImageView imgSimulate_r;
	private LinearLayout llCertProgress;
	private ImageView imgProgress;
	private Button btnMode;
	private TextView txtReadGuide;

	/**
	 * The guide view shown most recently. resetStatusView replaces it with a new instance on each
	 * call, and onSensorChanged and onDestroy act only on the latest one.
	 */
	private AngleGuideView mAngleGuideView;
	private FrameLayout preview;

	/**
	 * Written by setRedrawVF on the UI thread to match the ink view finder's set or reset state,
	 * and cleared in onPause.
	 */
	private boolean okTemplate = false;
	private InkViewFinder mInkViewFinder;
	private SurfaceView mSurfaceView;

	volatile boolean running = false;
	
	
	/**
	 * Images of the last capture, set through setObjImageMat. The upload task and
	 * goDummyResultPage read them, and onResume releases and clears both so each session starts
	 * without them.
	 */
	Mat objImageMat = null;
	Mat objGrayImageMat = null;
	/**
	 * Tag data and image handed to callCertificateTask. setCertInfo copies the tag codes from
	 * objHolotagData, while objImage only has to be non-null for the upload to run; the pixels
	 * sent come from the two Mats.
	 */
	HolotagData objHolotagData = null;
	byte[] objImage = null;
	/**
	 * Set when the tutorial is opened and cleared in onResume; while it is set,
	 * callCertificateTask ignores captures, so no upload starts behind the tutorial screen.
	 */
	private boolean isGoTutorial = false;
	/**
	 * At most one upload is kept: callCertificateTask cancels the previous task before starting a
	 * new one, and onBackPressed and the timeout runnable cancel it too.
	 */
	private CertificateTask mCertificateTask;
	private Animation animation;
	/**
	 * Request details built by setCertInfo on the upload thread, later passed to the report screen
	 * as a Parcelable.
	 */
	CertRequestInfo certInfo;	
	/**
	 * mHandler and mRunnable form the capture timeout. Both are created in onCreate, mHandler
	 * last, so setTimerTask and cancelTimerTask do nothing until onCreate has finished.
	 */
	private Handler mHandler;
	private Runnable mRunnable;
	
	/**
	 * Schedules the timeout 20000 ms (20 s) after the call. Posting twice without a cancel queues
	 * two runs, while removeCallbacks in cancelTimerTask drops every pending post of mRunnable at
	 * once.
	 */
	public void setTimerTask(){
		if(mHandler != null){
			mHandler.postDelayed(mRunnable, 20000);
			BFDLog.d(TAG, "setTimerTask!");
		}
	}
	
	public void cancelTimerTask(){
		if(mHandler != null){
			mHandler.removeCallbacks(mRunnable);
			BFDLog.d(TAG, "cancelTimerTask!");
		}
	}

	/**
	 * True from updateShowWarningMsg until mShowMsgHandler fires three seconds later;
	 * isShowWarningMsg exposes it.
	 */
	private boolean isShowMsg = false;
	/**
	 * Built with the looper of the thread that constructs the activity, the main thread, so
	 * handleMessage may touch views. Any message it receives clears the flag and hides the
	 * brightness warning.
	 */
	private Handler mShowMsgHandler = new Handler(){

		@Override
		public void handleMessage(Message msg)
		{
			isShowMsg = false;
			showWarningMsg(false);
		}		
	};
	
	/**
	 * Holds only the last helper thread that posts UI work; it is set to null on pause and on a
	 * result, and never joined.
	 */
	Thread mThread = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the display on for the whole time the camera screen is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		_context = this;

		setContentView(R.layout.lib_activity_capture);
		actList.add(this);

		preview = (FrameLayout) findViewById(R.id.main_layout);
		// The ink view finder is added in code on top of the main layout, so the controls layout
		// is brought to the front next to stay above it and the preview.
		mInkViewFinder = new InkViewFinder(this);
		preview.addView(mInkViewFinder);

		RelativeLayout relativeLayoutControls = (RelativeLayout) findViewById(R.id.capture_controls_layout);
		relativeLayoutControls.bringToFront();


		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// The orientation sensor reports degrees: values[0] azimuth, values[1] pitch and values[2]
		// roll. The listener is registered in onResume and removed in onPause.
		mOrientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		hasSurface = false;
		beepManager = new BeepManager(this);

		// Check networking
		Func.checkingNetwork(this);
		// Set context for dialog
		Func.setContext(this);
		
		btnInfo = (Button) findViewById(R.id.btnCertInfo);
		btnInfo.setOnClickListener(new Button.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Set before launching, so a capture that arrives while the tutorial opens is
				// ignored, and the timer is stopped so it can't fire over the tutorial.
				isGoTutorial = true;
				cancelTimerTask();
				Intent intent = new Intent(CaptureActivity.this, TutorialActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Request code 0 is shared by every screen started here, and onActivityResult
				// handles all of them alike.
				startActivityForResult(intent, 0);
			}
		});

		
		btnBack = (Button) findViewById(R.id.btnCertBack);
		btnBack.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cancelTimerTask();
				CaptureActivity.this.finish();
			}
		});

		imgSimulate_l = (ImageView) findViewById(R.id.imgSimulation_l);
		imgSimulate_r = (ImageView) findViewById(R.id.imgSimulation_r);

		llCertProgress = (LinearLayout) findViewById(R.id.llImageProgress);
		imgProgress = (ImageView) findViewById(R.id.imgCertProgress);
		
		// Runs when no certification was reached in time
		mRunnable = new Runnable() {
			@Override
			public void run() {

				// The timeout stops the upload and the decode thread before opening the report
				// screen with certResult 30 and timeout_flag true. The timer is not rearmed until
				// the next onResume.
				if (mCertificateTask!= null)
					mCertificateTask.cancel(true);
				if (handler!= null)
					handler.setDecodeThreadRunning(false);
				
				Intent intent = new Intent(_context, ReportActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("certResult", 30);
				intent.putExtra("timeout_flag", true);
				startActivityForResult(intent, 0);
			}
		};

		mHandler = new Handler();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		isGoTutorial = false;
		// Re-enables the buttons that callCertificateTask disabled while an upload ran.
		if (btnBack != null)
			btnBack.setEnabled(true);
		
		if (btnInfo != null)
			btnInfo.setEnabled(true);
		
		// Identity comparison of strings; it only matches when the state holds the PAUSED constant
		// set in onPause.
		if (Vars.StateMachine.getState() == Vars.StateMachine.PAUSED)
		{
			Vars.StateMachine.setState(Vars.StateMachine.RESUME);
		}

		Vars.activity = this;

		// A new CameraManager each resume, since onPause closed the driver of the previous one.
		cameraManager = new CameraManager(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setCameraManager(cameraManager);

		// Looked up again on each resume because onPause's removeAllViews sets layhSimulation to
		// null; resetStatusView below adds the guide view to it and needs it non-null.
		layhSimulation = (LinearLayout) findViewById(R.id.lay_simulation);
		statusMessageView = (TextView) findViewById(R.id.txtStatus);

		txtReadGuide = (TextView) findViewById(R.id.txtReadGuide);
		txtReadGuide.setText("");
		resetStatusView();

		// Only the log line depends on whether registration succeeded; without a sensor no
		// onSensorChanged calls arrive.
		if (mSensorManager.registerListener(this, mOrientation, SensorManager.SENSOR_DELAY_UI))
		{
			BFDLog.d(TAG, "Orientation Enabled");
		}

		// Cleared so initCamera builds a fresh decode handler bound to this resume's
		// CameraManager.
		handler = null;
		beepManager.updatePrefs();

		mSurfaceView = (SurfaceView) findViewById(R.id.preview_view);

		SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
		// Both branches end in initCamera, either right away or from surfaceCreated.
		if (hasSurface)
		{
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		}
		else
		{
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			// SURFACE_TYPE_PUSH_BUFFERS matters only on old platform versions; newer ones set the
			// surface type by themselves.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		
		// Armed on every resume; onPause cancels it, so normally only one timeout is pending.
		setTimerTask();
		
		// Frees the native memory of the previous capture's Mats before a new capture can set
		// them.
		if(objImageMat != null) {
			objImageMat.release();
			objImageMat = null;
		}
		
		if(objGrayImageMat != null) {
			objGrayImageMat.release();
			objGrayImageMat = null;
		}
		
		// The location service runs only while the screen is resumed; setCertInfo later reads the
		// coordinates from Vars.
		startService(new Intent(this, BSLocationService.class));

	}

	@Override
	protected void onPause()
	{
		// Teardown goes from the timeout, to the decoder, to the camera, so nothing still in use
		// is closed under it.
		cancelTimerTask();
		if (mThread != null)
		{
			mThread = null;
		}

		if (handler != null)
		{
			// The decode handler is quit before the camera driver closes, so no decode request is
			// left pointing at a closed camera.
			handler.quitSynchronously();
			handler = null;
		}

		cameraManager.stopPreview();
		cameraManager.closeDriver();

		// With no surface the callback is removed, and onResume installs it again; with a live
		// surface it stays so that surfaceDestroyed can still clear hasSurface.
		if (!hasSurface)
		{
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}

		// Removes the guide views and sets layhSimulation to null; onResume looks it up again.
		removeAllViews();

		mSensorManager.unregisterListener(this);

		// The current state is saved before PAUSED is set, and onResume compares against the same
		// constant.
		Vars.StateMachine.saveState();
		Vars.StateMachine.setState(Vars.StateMachine.PAUSED);

		okTemplate = false;

		super.onPause();
		stopService(new Intent(this, BSLocationService.class));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Recycles the bitmaps of the latest guide view only, then detaches drawable callbacks and
		// removes all child views under the main layout.
		mAngleGuideView.resRecycle();
		unbindDrawables(findViewById(R.id.main_layout));
		System.gc();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);
		// Results without a data intent are ignored; a child screen asks for a close by returning
		// finish_flag set to true.
		if (data != null)
		{
            boolean isFinish = data.getBooleanExtra("finish_flag", false);
			switch (requestCode)
			{

			case 0:
				if(isFinish)
				{
					// Reuses this activity's own launching intent as result data, so finish_flag
					// passes on to the screen that opened this one, which can close in turn.
					Intent intent = getIntent();
					intent.putExtra("finish_flag", true);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}

				break;
			}
		}

	}

	/**
	 * Walks the tree depth-first, clearing background callbacks. Children are visited before
	 * removeAllViews, since removing them first would make getChildCount return zero and skip
	 * them.
	 */
	private void unbindDrawables(View view)
	{
		if (view != null)
		{
			if (view.getBackground() != null)
			{
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup)
			{
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				{
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		BFDLog.d(TAG, "surfaceCreated");
		// A null holder is only logged; initCamera is still tried and its errors are caught there.
		if (holder == null)
		{
			BFDLog.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// The flag makes initCamera run once per surface, even if this callback fires again.
		if (!hasSurface)
		{
			hasSurface = true;
			initCamera(holder);

			// Autofocus is requested only when initCamera managed to build the decode handler.
			if (handler != null)
				handler.requestAutoFocus();

		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		BFDLog.d(TAG, "surfaceDestroyed");
		// Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
		// camera at once.
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		BFDLog.d(TAG, "surfaceChanged");
	}

	/**
	 * Opens the camera and starts decoding. A camera that can't be opened is logged and the rest
	 * of the set-up is skipped.
	 */
	private void initCamera(SurfaceHolder surfaceHolder)
	{
		try
		{
			// If opening fails, both catches return before Vars.params, the frame values and the
			// ink view finder are set.
			cameraManager.openDriver(surfaceHolder);
			if (handler == null)
			{
				// An existing handler is reused; after onResume it is always null here, so a new
				// one is built.
				handler = new CaptureActivityHandler(this, cameraManager);
			}

			handler.setDecodeThreadRunning(true);
			// An activated preview is what a touch needs to ask for autofocus.
			mSurfaceView.setActivated(true);

		} catch (IOException ioe)
		{
			BFDLog.d("Error", "initCamera IOE");
			return;
		} catch (RuntimeException e)
		{
			BFDLog.d("Error", "initCamera Runtime");
			BFDLog.w(TAG, "Unexpected error initializing camera", e);
			return;
		}

		// Published only after a successful open, for other code that reads Vars.params.
		Vars.params = cameraManager.getCameraParameters();


		
		// The first frame value is 5.0 in both modes; the second is 28.0 for
		// SAMPLE_BARCODE_AND_TAGGENT and 12.55 otherwise.
		if (Vars.ControlPannel.getSampleMode().equals(Vars.ControlPannel.SAMPLE_BARCODE_AND_TAGGENT))
		{
			viewfinderView.setVFFrameValue(_context, 5.0, 28.0);
		}
		else
		{
			viewfinderView.setVFFrameValue(_context, 5.0, 12.55);
		}


		
		resetInkVF();
	}

	private void resetInkVF()
	{
		// Pairs the view finder size held in Vars with the open camera's resolution to place the
		// ink view finder.
		Point cameraResolution = cameraManager.getCameraResolution();
		Point VF_Dimensions = new Point(Vars.VF_Width, Vars.VF_Height);
		Func.setViewFinderAndCameraDimensions(this, VF_Dimensions, cameraResolution, mInkViewFinder);
	}

	ViewfinderView getViewfinderView()
	{
		return viewfinderView;
	}

	public Handler getHandler()
	{
		return handler;
	}

	public CameraManager getCameraManager()
	{
		return cameraManager;
	}

	@Override
	public void showAlertMessage(String message)
	{
		// The OK button has no listener, so pressing it only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setNegativeButton(R.string.text_btn_ok, null);
		builder.show();
	}

	public void restartPreviewAfterDelay(long delayMS)
	{
		// Queues R.id.restart_preview on the decode handler after delayMS, skipped when no handler
		// exists; the status view is reset right away in either case.
		if (handler != null)
		{
			handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
		}

		resetStatusView();
	}

	public void resetStatusView()
	{
		// Each call adds one more AngleGuideView to layhSimulation and points mAngleGuideView at
		// it, and hides the progress spinner layout.
		mInkViewFinder.setVisibility(View.VISIBLE);
		mAngleGuideView = new AngleGuideView(this);
		layhSimulation.addView(mAngleGuideView);
		llCertProgress.setVisibility(View.GONE);
	}

	public void removeAllViews()
	{
		if (layhSimulation != null)
		{
			// Setting the field to null makes a second call harmless, and it forces onResume to
			// look the layout up again.
			layhSimulation.removeAllViews();
			layhSimulation = null;

		}
	}

	public void setRedrawVF(boolean ok)
	{
		// The thread only posts to the UI thread, where okTemplate is written and the ink view
		// finder is switched between its set and reset looks.
		final boolean bOk = ok;
		new Thread(new Runnable()
		{
			public void run()
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						okTemplate = bOk;

						if (okTemplate)
							mInkViewFinder.setInkViewFinder();
						else
							mInkViewFinder.resetInkViewFinder();
					}
				});

			}
		}).start();
	}

	public void showWarningMsg(boolean msg)
	{
		final boolean bOk = msg;
		// Posted to the UI thread so decoding code on other threads can call it; true shows the
		// brightness warning, false hides and clears it.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (bOk)
				{
					if (statusMessageView.getVisibility() != View.VISIBLE)
						statusMessageView.setVisibility(View.VISIBLE);

					statusMessageView.setText(R.string.text_certificate_bright);
				}
				else
				{
					statusMessageView.setVisibility(View.INVISIBLE);
					statusMessageView.setText("");
				}
			}
		});
	}

	public boolean isShowWarningMsg()
	{
		return isShowMsg;
	}

	public void updateShowWarningMsg()
	{
		// Each call restarts the three-second window: calls at 0 s and 2 s leave the flag set
		// until 5 s, because removeMessages drops the earlier pending message.
		isShowMsg = true;
		if (mShowMsgHandler != null)
		{
			mShowMsgHandler.removeMessages(0);
			mShowMsgHandler.sendEmptyMessageDelayed(0, 3000);
		}
	}

	/**
	 * Rotates by angle degrees with filtering and recycles the input bitmap, so callers must use
	 * only the returned bitmap afterwards.
	 */
	private static Bitmap imgRotate(Bitmap bmp, float angle)
	{
		int width = bmp.getWidth();
		int height = bmp.getHeight();

		Matrix matrix = new Matrix();
		matrix.postRotate(angle);

		Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);

		bmp.recycle();
		return resizedBitmap;
	}

	/**
	 * Draws a vertical bar for the signed Vars.Y_Angle, a band for the allowed range between
	 * Vars.Y_MinAngleThreshold and Vars.Y_MaxAngleThreshold, and a marker at the current angle.
	 */
	class AngleGuideView extends View
	{
		/**
		 * Bar thickness in dp, turned into pixels as thick.
		 */
		int bar_bg_dp = 12;
		int width, height;
		int w5, h10;
		int thick;
		int length;

		/**
		 * The bar spans CENTER_Y_ANGLE plus or minus MAX, so angles from 0 to 60 degrees; anything
		 * outside is pinned to an end.
		 */
		static final int MAX = 30;
		static final int CENTER_Y_ANGLE = 30;

		float roll;

		private Bitmap bar_bg;
		private Bitmap angle_area_bg;
		private Bitmap roll_pos;

		public AngleGuideView(Context context)
		{
			super(context);
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// These display sizes hold only until onSizeChanged replaces them with the view's real
			// size.
			width = display.getWidth();
			height = display.getHeight();
			w5 = width / 5;
			h10 = height / 10;

			DisplayMetrics outMetrics = new DisplayMetrics();
			CaptureActivity.this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			int densityDpi = outMetrics.densityDpi;
			float density = outMetrics.density;
			// For example, a density of 3.0 gives thick = 36 px, and a width of 1080 gives w5 =
			// 216 and a bar length of 432 px.
			thick = (int) (bar_bg_dp * density);
			length = w5 * 2;

			bar_bg = BitmapFactory.decodeResource(this.getResources(), R.drawable.cert_main_bar_03);
			angle_area_bg = BitmapFactory.decodeResource(this.getResources(), R.drawable.cert_main_bar_gr);
			roll_pos = BitmapFactory.decodeResource(this.getResources(), R.drawable.cert_main_bar_scroll);

		}

		@Override
		public void onSizeChanged(int w, int h, int oldw, int oldh)
		{
			super.onSizeChanged(w, h, oldw, oldh);
			// Recomputes the same geometry from the view's actual size, so drawing follows layout
			// rather than the whole display.
			width = w;
			height = h;

			w5 = width / 5;
			h10 = height / 10;

			DisplayMetrics outMetrics = new DisplayMetrics();
			CaptureActivity.this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			int densityDpi = outMetrics.densityDpi;
			float density = outMetrics.density;
			thick = (int) (bar_bg_dp * density);
			length = w5 * 2;

		}

		@Override
		public void onDraw(Canvas canvas)
		{
			// The signed roll is used here, unlike the absolute values that onSensorChanged
			// compares.
			roll = Vars.Y_Angle;

			Rect rollrt = new Rect(w5, h10, w5 + thick, h10 + length);
			float rollvalue;
			// Clamps the offset from 30 degrees into -30 to 30: a roll of 80 gives 50, pinned to
			// 30, and a roll of -5 gives -35, pinned to -30.
			if (roll - CENTER_Y_ANGLE < -MAX)
			{
				rollvalue = -MAX;
			}
			else if (roll - CENTER_Y_ANGLE > MAX)
			{
				rollvalue = MAX;
			}
			else
			{
				rollvalue = roll - CENTER_Y_ANGLE;
			}

			int rollcenter = rollrt.top + rollrt.height() / 2;
			int rolllength = rollrt.height() - thick;
			// Larger angles draw higher. With a length of 432 and thick 36, rolllength is 396 and
			// half is 198; a roll of 45 gives an offset of 15 and rollpos = center - 198*15/30 =
			// center - 99, and at the 30 clamp the marker's top edge meets the bar's top.
			int rollpos = rollcenter - (int) ((rolllength / 2) * rollvalue / MAX);

			// Reloaded when resRecycle has cleared them, so the view can still draw after its
			// bitmaps were freed.
			if (bar_bg == null)
				bar_bg = BitmapFactory.decodeResource(this.getResources(), R.drawable.cert_main_bar_03);

			if (angle_area_bg == null)
				angle_area_bg = BitmapFactory.decodeResource(this.getResources(), R.drawable.cert_main_bar_gr);

			if (roll_pos == null)
				roll_pos = BitmapFactory.decodeResource(this.getResources(), R.drawable.cert_main_bar_scroll);

			// The bar bitmap is scaled into rollrt, which starts at a fifth of the width and a
			// tenth of the height.
			canvas.drawBitmap(bar_bg, new Rect(0, 0, bar_bg.getWidth(), bar_bg.getHeight()), rollrt, null);

			float angle_area_s;
			float a_1, a_2;
			if (Vars.Y_MinAngleThreshold - CENTER_Y_ANGLE < -MAX)
				a_1 = -MAX;
			else if (Vars.Y_MinAngleThreshold - CENTER_Y_ANGLE > MAX)
				a_1 = MAX;
			else
				a_1 = Vars.Y_MinAngleThreshold - CENTER_Y_ANGLE;

			angle_area_s = a_1;
			// The band is mapped with the marker's sign, so the marker lies inside it while the
			// angle is in range; the larger angle (area_e) is then the upper end.
			int area_s = rollcenter - (int) ((rolllength / 2) * angle_area_s / MAX);
			float angle_area_e;

			if (Vars.Y_MaxAngleThreshold - CENTER_Y_ANGLE < -MAX)
				a_2 = -MAX;
			else if (Vars.Y_MaxAngleThreshold - CENTER_Y_ANGLE > MAX)
				a_2 = MAX;
			else
				a_2 = Vars.Y_MaxAngleThreshold - CENTER_Y_ANGLE;

			angle_area_e = a_2;
			int area_e = rollcenter - (int) ((rolllength / 2) * angle_area_e / MAX);
			// The band spans from area_e to area_s and is widened by half a thickness at each end
			// to match the marker's height.
			canvas.drawBitmap(angle_area_bg, new Rect(0, 0, angle_area_bg.getWidth(), angle_area_bg.getHeight()),
					new Rect(w5, area_e - thick / 2, w5 + thick, area_s + thick / 2), null);
			// The marker is a square of side thick, centered on rollpos.
			canvas.drawBitmap(roll_pos, new Rect(0, 0, roll_pos.getWidth(), roll_pos.getHeight()),
					new Rect(rollrt.left, rollpos - thick / 2, w5 + thick, rollpos - thick / 2 + thick), null);
		}

		public void resRecycle()
		{
			// Each bitmap is recycled once and set to null, so repeated calls are harmless and
			// onDraw reloads the bitmaps if it runs again.
			if (bar_bg != null && !bar_bg.isRecycled())
			{
				bar_bg.recycle();
				bar_bg = null;
			}
			if (angle_area_bg != null && !angle_area_bg.isRecycled())
			{
				angle_area_bg.recycle();
				angle_area_bg = null;
			}
			if (roll_pos != null && !roll_pos.isRecycled())
			{
				roll_pos.recycle();
				roll_pos = null;
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	/**
	 * Stores the device angles from values[1] and values[2] and shows the
	 * up/down simulation animation while the angle is out of the allowed
	 * range.
	 */
	@Override
	public void onSensorChanged(SensorEvent event)
	{
		// Stores pitch and roll for the guide view and setCertInfo; the checks below use their
		// absolute values.
		Vars.X_Angle = event.values[1];
		Vars.Y_Angle = event.values[2];

		float X = Math.abs(Vars.X_Angle);
		float Y = Math.abs(Vars.Y_Angle);

		// Inside the range both animations stop on their first frame, have their frame callbacks
		// detached and are hidden. With a range of 20 to 40, a roll of 30 and a pitch within
		// X_AngleThreshold lands here.
		if ((0 <= X && X <= Vars.X_AngleThreshold) && (Vars.Y_MinAngleThreshold <= Y && Y <= Vars.Y_MaxAngleThreshold))
		{
			
			if (imgSimulate_l != null && imgSimulate_r != null)
			{
				AnimationDrawable frameAnimation_l = (AnimationDrawable) imgSimulate_l.getBackground();
				AnimationDrawable frameAnimation_r = (AnimationDrawable) imgSimulate_r.getBackground();

				if (frameAnimation_l != null)
				{
					frameAnimation_l.stop();
					frameAnimation_l.selectDrawable(0);
					for (int i = 0; i < frameAnimation_l.getNumberOfFrames(); i++)
					{
						Drawable frame = frameAnimation_l.getFrame(i);
						frame.setCallback(null);
					}

					frameAnimation_l.setCallback(null);

				}

				if (frameAnimation_r != null)
				{
					frameAnimation_r.stop();
					frameAnimation_r.selectDrawable(0);
					for (int i = 0; i < frameAnimation_r.getNumberOfFrames(); i++)
					{
						Drawable frame = frameAnimation_r.getFrame(i);
						frame.setCallback(null);
					}

					frameAnimation_r.setCallback(null);
				}

				imgSimulate_l.setVisibility(ImageView.GONE);
				imgSimulate_r.setVisibility(ImageView.GONE);
			}
		}
		else
		{
			// At or above the maximum the "up" animations play and at or below the minimum the
			// "down" ones play; each sensor event in these states sets the background again and
			// starts it.
			if (Y >= Vars.Y_MaxAngleThreshold)
			{
				imgSimulate_l.setVisibility(ImageView.VISIBLE);
				imgSimulate_r.setVisibility(ImageView.VISIBLE);

				imgSimulate_l.setBackgroundResource(R.anim.lib_angle_simulation_up_l_ani);

				AnimationDrawable frameAnimation_l = (AnimationDrawable) imgSimulate_l.getBackground();
				frameAnimation_l.start();

				imgSimulate_r.setBackgroundResource(R.anim.lib_angle_simulation_up_r_ani);

				AnimationDrawable frameAnimation_r = (AnimationDrawable) imgSimulate_r.getBackground();
				frameAnimation_r.start();
			}
			else if (Y <= Vars.Y_MinAngleThreshold)
			{
				imgSimulate_l.setVisibility(ImageView.VISIBLE);
				imgSimulate_r.setVisibility(ImageView.VISIBLE);

				imgSimulate_l.setBackgroundResource(R.anim.lib_angle_simulation_down_l_ani);

				AnimationDrawable frameAnimation_l = (AnimationDrawable) imgSimulate_l.getBackground();
				frameAnimation_l.start();

				imgSimulate_r.setBackgroundResource(R.anim.lib_angle_simulation_down_r_ani);

				AnimationDrawable frameAnimation_r = (AnimationDrawable) imgSimulate_r.getBackground();
				frameAnimation_r.start();
			}
			else
			{
				// Reached when the roll is inside the range but the pitch is not: the animations
				// stop and hide without showing any direction.
				if (imgSimulate_l != null)
				{
					((AnimationDrawable) imgSimulate_l.getBackground()).stop();
					((AnimationDrawable) imgSimulate_l.getBackground()).selectDrawable(0);
					imgSimulate_l.setVisibility(ImageView.GONE);
				}

				if (imgSimulate_r != null)
				{
					((AnimationDrawable) imgSimulate_r.getBackground()).stop();
					((AnimationDrawable) imgSimulate_r.getBackground()).selectDrawable(0);
					imgSimulate_r.setVisibility(ImageView.GONE);
				}
			}
		}
		// Redraws the latest guide view so its marker follows the new Vars.Y_Angle.
		mAngleGuideView.invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		// getAction includes pointer bits, so only a plain first-finger ACTION_DOWN asks for
		// focus; the method returns true for every event.
		int eData = event.getAction();
		switch (eData)
		{
		case MotionEvent.ACTION_DOWN:
			BFDLog.d("down", "focusing now");
			new Thread(new Runnable()
			{
				public void run()
				{
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							// The surface is activated by initCamera only after a successful open,
							// so touches before that do not reach the camera.
							if (mSurfaceView != null && mSurfaceView.isActivated())
								if (cameraManager != null)
								{
									if (cameraManager.getCamera() != null)
										cameraManager.getCamera().autoFocus(null);
								}
						}
					});
				}
			}).start();
			break;
		}
		return true;
	}

	@Override
	public void onBackPressed()
	{
		// A running upload must not open a screen from the screen the user left.
		if (mCertificateTask != null)
			mCertificateTask.cancel(true);
		super.onBackPressed();
	}

	public void startAnimation()
	{
		// Shows the progress layout and spins imgProgress using the rotate animation resource.
		llCertProgress.setVisibility(View.VISIBLE);
		/* Load the animation from the XML file */
		animation = AnimationUtils.loadAnimation(this, R.anim.lib_rotate);
		/* Attach the animation to the image view */
		imgProgress.startAnimation(animation);
	}

	public void endAnimation()
	{
		// Stops the spin but leaves llCertProgress visible; resetStatusView hides it.
		imgProgress.clearAnimation();
	}

	public void setCertInfo()
	{
		// The barcode is always null, and the type is 1 in SAMPLE_BARCODE_AND_TAGGENT mode and 0
		// otherwise.
		certInfo = new CertRequestInfo();
		String barcode = null;

		certInfo.setDeviceId(Installation.id(this));
		certInfo.setBarcode(barcode);
		int tagType = 0;
		if (Vars.ControlPannel.getSampleMode().equals(Vars.ControlPannel.SAMPLE_BARCODE_AND_TAGGENT))
		{
			tagType = 1;
		}
		certInfo.setType(tagType);

		// Tag fields are left unset when no tag data was passed in.
		if (objHolotagData != null)
		{
			certInfo.setDataCompanyCode(objHolotagData.getCompanyCode());
			certInfo.setDataTagCode(objHolotagData.getHolotagCode());
			certInfo.setDataTagVersion(String.valueOf(objHolotagData.getHolotagVersion()));
		}

		if (cameraManager != null)
		{
			Point cameraResolution = cameraManager.getCameraResolution();
			// Formats the resolution as width_height, for example "1920_1080".
			String resolution = new StringBuilder().append(String.valueOf(cameraResolution.x)).append("_").append(String.valueOf(cameraResolution.y)).toString();
			certInfo.setResolution(resolution);
		}
		certInfo.setAngle(Vars.Y_Angle);
		// The coordinates come from Vars, which other code fills in.
		certInfo.setLatitude(Vars.test_lat);
		certInfo.setLongitude(Vars.test_lng);
	}

	public void callCertificateTask(HolotagData data, byte[] image)
	{
		// Captures are ignored while the tutorial is opening or open.
		if (!isGoTutorial)
		{
			cancelTimerTask();
			// Cancels any focus in progress before the spinner starts and the upload begins.
			Camera camera = getCameraManager().getCamera();
			if (camera != null)
				camera.cancelAutoFocus();
			mThread = new Thread(new Runnable()
			{
				public void run()
				{
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							// Disables back and info on the UI thread so neither can leave the
							// screen while the upload runs; onResume enables them again.
							if (btnBack != null)
								btnBack.setEnabled(false);
							
							if (btnInfo != null)
								btnInfo.setEnabled(false);
							
							startAnimation();
						}
					});
				}
			});
			mThread.start();
			// Stored before the task starts, because doInBackground reads these fields on its own
			// thread.
			objHolotagData = data;
			objImage = image;
			if (mCertificateTask != null)
				mCertificateTask.cancel(true);
			mCertificateTask = new CertificateTask();
			mCertificateTask.execute();
		}
	}
	
	private class CertificateTask extends AsyncTask<Void, Void, String>
	{
		/**
		 * Cleared by onCancelled; checked at the start of doInBackground and in onPostExecute so a
		 * cancelled task neither uploads nor navigates.
		 */
		private volatile boolean running = true;

		Bitmap certImage = null;
		Bitmap cert_gray_Image = null;

		CertDataResponse mResponseData = null;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Cancels the timeout again and plays the capture beep and vibration on the UI thread
			// before the upload starts.
			cancelTimerTask();
			if (beepManager != null)
			{
				beepManager.playBeepSoundAndVibrate();
			}
		}

		@Override
		protected void onCancelled()
		{
			running = false;
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(Void... params)
		{
			// Returns null without uploading when the task was cancelled before it started.
			if (running == false || this.isCancelled())
				return null;
			else
			{
				setCertInfo();
				String s = null;
				String url = "api/cert";
				ServiceClient svc = new ServiceClient();

				// Without an image or a certInfo, nothing is sent, mResponseData stays null and
				// onPostExecute finishes the activity.
				if (objImage != null && certInfo != null)
				{
					String rootPath = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/brandsafer/").toString();

					Func.dirChecker(rootPath);
					String sFile = "RGB.png";
					String sPath = new StringBuilder().append(rootPath).append(sFile).toString();

					// Frees any bitmaps left from an earlier run of this task object.
					if (certImage != null && !certImage.isRecycled())
					{
						certImage.recycle();
						certImage = null;
					}

					if (cert_gray_Image != null && !cert_gray_Image.isRecycled())
					{
						cert_gray_Image.recycle();
						cert_gray_Image = null;
					}

					certImage = Bitmap.createBitmap(objImageMat.width(), objImageMat.height(), Bitmap.Config.ARGB_8888);

					Utils.matToBitmap(objImageMat, certImage);
					// The color image is saved as RGB.png in the brandsafer folder on external
					// storage, and that file is what gets uploaded.
					File file_origin = Func.SaveBitmapToFileCache(certImage, sPath);
					
					cert_gray_Image = Bitmap.createBitmap(objGrayImageMat.width(), objGrayImageMat.height(), Bitmap.Config.ARGB_8888);

					Utils.matToBitmap(objGrayImageMat, cert_gray_Image);
				
					// Converts the gray Mat in place after it has been copied to cert_gray_Image;
					// the single-channel result is written to GRAY.png and uploaded.
					Imgproc.cvtColor(objGrayImageMat, objGrayImageMat, Imgproc.COLOR_RGB2GRAY);
					Highgui.imwrite(new StringBuilder().append(rootPath).append("GRAY.png").toString(), objGrayImageMat);
					
					File file_gray = new File(new StringBuilder().append(rootPath).append("GRAY.png").toString());
					
					int tServerMode = Func.getPreference_ServerMode(CaptureActivity.this);
					boolean timeout_flag = Func.getTimeoutFlag(CaptureActivity.this);
					url = Func.getServerUrl(tServerMode, timeout_flag, url);

					// CONNECT_MODE_TEST_PC switches to ServiceClient_HTTPDEV; every other mode
					// uses ServiceClient. Both get the URL built from the server mode and the
					// timeout flag.
					if (tServerMode == Vars.CONNECT_MODE_TEST_PC)
					{
						ServiceClient_HTTPDEV svc_http = new ServiceClient_HTTPDEV();
						s = svc_http.sendCertInfo(url, file_origin, file_gray, certInfo);

					}
					else
					{
						s = svc.sendCertInfo(url, file_origin, file_gray, certInfo);
					}

					BFDLog.d(TAG, "CERT DATA response = " + s);
					// Non-null from here on, so onPostExecute tells a missing reply apart only by
					// its result value.
					mResponseData = new CertDataResponse();
					if (s != null)
					{
						try
						{
							// getJSONObject throws JSONException when a key is absent, so a
							// missing section skips every section after it. The catch only logs,
							// keeping whatever was parsed so far.
							JSONObject responseJSON = new JSONObject(s);

							// result
							JSONObject resultObj = responseJSON.getJSONObject("result");
							if (resultObj != null)
							{
								ResultValue tResult = new ResultValue();
								tResult.setCode(resultObj.getString("code"));
								tResult.setMsg(resultObj.getString("msg"));

								if (resultObj.has("msg_kr"))
									tResult.setMsgKr(resultObj.getString("msg_kr"));

								if (resultObj.has("msg_zh"))
									tResult.setMsgZh(resultObj.getString("msg_zh"));

								mResponseData.setResultValue(tResult);
							}

							// certInfo
							JSONObject certObj = responseJSON.getJSONObject("certification");
							if (certObj != null)
							{
								CertificationInfo tCertInfo = new CertificationInfo();
								tCertInfo.setCertResult(certObj.getInt("result"));
								tCertInfo.setCertResultDetail(certObj.getInt("resultDetail"));
								tCertInfo.setCertMsg(certObj.getString("msg"));
								tCertInfo.setCertScore(certObj.getDouble("score"));

								mResponseData.setCertificationInfo(tCertInfo);
							}

							// company info
							JSONObject companyObj = responseJSON.getJSONObject("company");
							if (companyObj != null)
							{
								CompanyInfo tCompanyInfo = new CompanyInfo();
								tCompanyInfo.setCi(companyObj.getString("ci"));
								tCompanyInfo.setUrl(companyObj.getString("url"));

								JSONObject c_krObj = companyObj.getJSONObject("kr");
								if (c_krObj != null)
								{
									DescriptionInfo tDespKr = new DescriptionInfo(c_krObj.getString("name"), c_krObj.getString("description"));
									tCompanyInfo.setDescriptionKR(tDespKr);
								}

								JSONObject c_enObj = companyObj.getJSONObject("en");
								if (c_enObj != null)
								{
									DescriptionInfo tDespEn = new DescriptionInfo(c_enObj.getString("name"), c_enObj.getString("description"));
									tCompanyInfo.setDescriptionEN(tDespEn);
								}

								JSONObject c_zhObj = companyObj.getJSONObject("zh");
								if (c_zhObj != null)
								{
									DescriptionInfo tDespZh = new DescriptionInfo(c_zhObj.getString("name"), c_zhObj.getString("description"));
									tCompanyInfo.setDescriptionZH(tDespZh);
								}

								mResponseData.setCompanyInfo(tCompanyInfo);
							}

							// product info
							JSONObject productObj = responseJSON.getJSONObject("product");
							if (productObj != null)
							{
								ProductInfo tProductInfo = new ProductInfo();

								JSONObject p_krObj = productObj.getJSONObject("kr");
								if (p_krObj != null)
								{
									DescriptionInfo tDespKr = new DescriptionInfo(p_krObj.getString("name"), p_krObj.getString("description"));
									tProductInfo.setDescriptionKR(tDespKr);
								}

								JSONObject p_enObj = productObj.getJSONObject("en");
								if (p_enObj != null)
								{
									DescriptionInfo tDespEn = new DescriptionInfo(p_enObj.getString("name"), p_enObj.getString("description"));
									tProductInfo.setDescriptionEN(tDespEn);
								}

								JSONObject p_zhObj = productObj.getJSONObject("zh");
								if (p_zhObj != null)
								{
									DescriptionInfo tDespZh = new DescriptionInfo(p_zhObj.getString("name"), p_zhObj.getString("description"));
									tProductInfo.setDescriptionZH(tDespZh);
								}

								mResponseData.setProductInfo(tProductInfo);
							}

						} catch (JSONException e)
						{
							BFDLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
						}
					}
				}

				return s;
			}

		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// The spinner stops even for a cancelled task, before the cancel check returns.
			endAnimation();
			
			if (running == false || this.isCancelled())
				return;

			// A timeout reply shows a server error and closes the screen; a missing response or
			// missing result value closes it silently.
			if (result != null && result.equals(ServiceClient.TIMEOUT_RESPONSE))
			{
				Func.showServerErrorMsg(CaptureActivity.this, "Server Error");
				CaptureActivity.this.finish();
			}
			else if (mResponseData == null)
			{
				CaptureActivity.this.finish();
			}
			else if (mResponseData.getResultValue() == null)
			{
				CaptureActivity.this.finish();
			}
			else
			{
				if (mThread != null)
					mThread = null;
				final ResultValue dResultValue = mResponseData.getResultValue();

				// Parse Result Code
				int resultCode = Integer.parseInt(dResultValue.getCode());
				if (mResponseData != null && resultCode >= 1000 && resultCode < 2000)
				{
					Intent intent = new Intent(CaptureActivity.this, ReportActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					Bundle bundle = new Bundle();
					bundle.putParcelable("certDataResponse", mResponseData);
					bundle.putParcelable("certInfo", certInfo);
					intent.putExtra("timeout_flag", false);
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);
				}
				else
				{
					if (resultCode >= 9000)
					{
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								AlertDialog errorMessage = new AlertDialog.Builder(CaptureActivity.this).create();
								// Compare languages
								Locale systemLocale = getResources().getConfiguration().locale;
								String strLanguage = systemLocale.getLanguage();
								if (strLanguage.equals("ko") || strLanguage.equals("ko_KR"))
								{
									errorMessage.setMessage(new StringBuilder().append(dResultValue.getMsgKr()).append(" (").append(dResultValue.getCode()).append(")").toString());
								}
								else if (strLanguage.equals("zh") || strLanguage.equals("zh_CN"))
								{
									errorMessage.setMessage(new StringBuilder().append(dResultValue.getMsgZh()).append(" (").append(dResultValue.getCode()).append(")").toString());
								}
								else
								{
									errorMessage.setMessage(new StringBuilder().append(dResultValue.getMsg()).append(" (").append(dResultValue.getCode()).append(")").toString());
								}
								errorMessage.setCancelable(false);
								errorMessage.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.text_btn_ok), new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										// finish_flag asks the screen that opened this one to
										// close as well, through its onActivityResult.
										Intent intent = getIntent();
										intent.putExtra("finish_flag", true);
										setResult(Activity.RESULT_OK, intent);
										CaptureActivity.this.finish();
									}
								});
								errorMessage.show();
							}
						});
						return;
					}
					else if (resultCode >= 8000 && resultCode < 9000)
					{
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								AlertDialog errorMessage = new AlertDialog.Builder(CaptureActivity.this).create();
								// Compare languages
								Locale systemLocale = getResources().getConfiguration().locale;
								String strLanguage = systemLocale.getLanguage();
								if (strLanguage.equals("ko") || strLanguage.equals("ko_KR"))
								{
									errorMessage.setMessage(new StringBuilder().append(dResultValue.getMsgKr()).append(" (").append(dResultValue.getCode()).append(")").toString());
								}
								else if (strLanguage.equals("zh") || strLanguage.equals("zh_CN"))
								{
									errorMessage.setMessage(new StringBuilder().append(dResultValue.getMsgZh()).append(" (").append(dResultValue.getCode()).append(")").toString());
								}
								else
								{
									errorMessage.setMessage(new StringBuilder().append(dResultValue.getMsg()).append(" (").append(dResultValue.getCode()).append(")").toString());
								}
								errorMessage.setCancelable(false);
								errorMessage.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.text_btn_ok), new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										// This branch closes only this screen and sets no result.
										CaptureActivity.this.finish();
									}
								});
								errorMessage.show();
							}
						});
						return;
					}
					else
					{
						AlertDialog dlg = new AlertDialog.Builder(CaptureActivity.this).create();
						// Compare languages
						Locale systemLocale = getResources().getConfiguration().locale;
						String strLanguage = systemLocale.getLanguage();
						if (strLanguage.equals("ko") || strLanguage.equals("ko_KR"))
						{
							dlg.setMessage(new StringBuilder().append(dResultValue.getMsgKr()).append(" (").append(dResultValue.getCode()).append(")").toString());
						}
						else if (strLanguage.equals("zh") || strLanguage.equals("zh_CN"))
						{
							dlg.setMessage(new StringBuilder().append(dResultValue.getMsgZh()).append(" (").append(dResultValue.getCode()).append(")").toString());
						}
						else
						{
							dlg.setMessage(new StringBuilder().append(dResultValue.getMsg()).append(" (").append(dResultValue.getCode()).append(")").toString());
						}
						dlg.setCancelable(false);
						dlg.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.text_btn_ok), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								Intent intent = getIntent();
								intent.putExtra("finish_flag", true);
								setResult(Activity.RESULT_OK, intent);
								CaptureActivity.this.finish();
							}
						});
						dlg.show();
					}
				}

				// Frees the bitmaps once the reply has been handled; the early returns above skip
				// this step.
				if (certImage != null && !certImage.isRecycled())
				{
					certImage.recycle();
					certImage = null;
				}

				if (cert_gray_Image != null && !cert_gray_Image.isRecycled())
				{
					cert_gray_Image.recycle();
					cert_gray_Image = null;
				}
			}
		}
	}

	/**
	 * Sets only the color image; the gray Mat keeps whatever was stored before.
	 */
	public void setObjImageMat(Mat t_o_Mat)
	{
		objImageMat = t_o_Mat;
	}
	
	public void setObjImageMat(Mat t_o_Mat, Mat t_g_Mat)
	{
		objImageMat = t_o_Mat;
		objGrayImageMat = t_g_Mat;
	}

	/**
	 * Runs on the calling thread: it saves the color image as RGB.png like the upload does, then
	 * opens the report screen with certResult 10 and fixed brand extras without any network call.
	 * objImageMat must already be set.
	 */
	public void goDummyResultPage()
	{
		cancelTimerTask();
		
		mThread = new Thread(new Runnable()
		{
			public void run()
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						startAnimation();
					}
				});
			}
		});
		mThread.start();

		if (beepManager != null)
		{
			beepManager.playBeepSoundAndVibrate();
		}

		String sPath = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/brandsafer/").toString();
		Func.dirChecker(sPath);
		String sFile = "RGB.png";
		sPath = new StringBuilder().append(sPath).append(sFile).toString();

		// certImage is local here and is not recycled after saving.
		Bitmap certImage = Bitmap.createBitmap(objImageMat.width(), objImageMat.height(), Bitmap.Config.ARGB_8888);

		Utils.matToBitmap(objImageMat, certImage);

		Func.SaveBitmapToFileCache(certImage, sPath);

		Intent intent = new Intent(CaptureActivity.this, ReportActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("certResult", 10);
		intent.putExtra("ciUrl", "/adm/images/company/ci/samplebrand.png");
		intent.putExtra("cpUrl", "http://www.samplebrand.example");
		intent.putExtra("cpName", "Samplebrand");
		intent.putExtra("cpDesc", "샘플브랜드");
		intent.putExtra("timeout_flag", false);
		Bundle bundle = new Bundle();
		// certInfo holds whatever an earlier upload built, or null if none ran.
		bundle.putParcelable("certInfo", certInfo);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	void setTagModePrefs(String tag_mode)
	{
		// Updates the in-memory sample mode and stores it with commit, which writes synchronously.
		Vars.ControlPannel.setSampleMode(tag_mode);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CaptureActivity.this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_TAG_MODE, tag_mode);
		editor.commit();
	}

	private String getTagShowMode()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CaptureActivity.this);
		// Returns the stored mode, or the default passed to getString when nothing is stored.
		String tag_mode = prefs.getString(KEY_TAG_MODE, "");
		return tag_mode;
	}

	public void showDataCode_Result(int show_mode)
	{
		final int tShow_mode = show_mode;
		// Runs on the UI thread; hide clears and hides the guide text, "search" shows it in white
		// and "reading" in green, and other values are ignored.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				switch (tShow_mode)
				{
				case Vars.READ_GUIDE_MSG_HIDE:
					txtReadGuide.setText("");
					txtReadGuide.setTextColor(Color.WHITE);
					txtReadGuide.setVisibility(View.INVISIBLE);
					break;
				case Vars.READ_GUIDE_MSG_NOW_SEARCH:
					txtReadGuide.setText(getResources().getString(R.string.read_guide_now_search));
					txtReadGuide.setTextColor(Color.WHITE);
					if (txtReadGuide.getVisibility() != View.VISIBLE)
						txtReadGuide.setVisibility(View.VISIBLE);
					break;
				case Vars.READ_GUIDE_MSG_NOW_READING:
					txtReadGuide.setText(getResources().getString(R.string.read_guide_now_reading));
					txtReadGuide.setTextColor(Color.GREEN);
					if (txtReadGuide.getVisibility() != View.VISIBLE)
						txtReadGuide.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
		});
	}

	public boolean isHasSurface()
	{
		return hasSurface;
	}
}
