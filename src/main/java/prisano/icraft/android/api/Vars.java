/*
 * Holds process-wide static settings and state read and written across the app: server base URLs
 * and API paths, numeric server result codes, camera and viewfinder sizes, image thresholds and
 * timing values, plus two nested holders for the capture state and sampling options. Nothing here
 * is synchronized or validated, so every value is whatever the last writer stored. test_lat and
 * test_lng are written by BSLocationService's listener on each accepted fix and read by
 * TestServerThread's result task.
 */
package prisano.icraft.android.api;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;

import prisano.icraft.android.CaptureActivity;

public class Vars {
	public final static String TAG = "Vars";

	/**
	 * Distinct codes for the three server targets; DEV_SERVER_MODE starts at the IDC value.
	 */
	public static final int CONNECT_MODE_TEST_PC = 100;
	public static final int CONNECT_MODE_DEV_BASE = 200;
	public static final int CONNECT_MODE_IDC_BASE = 300;
	
	/**
	 * -1 until BSLocationService accepts its first fix and overwrites both with that fix's
	 * latitude and longitude.
	 */
	public static double test_lat = -1;
	public static double test_lng = -1;

	/**
	 * Full base URLs end in a slash, so paths joined to them must not start with one.
	 */
	public static final String DEV_BASE_URL = "https://dev.service.example:443/";
	public static final String TEST_PC_BASE_URL = "http://203.0.113.10:8080/";

	public static final String BASE_URL = "https://idc.service.example:443/";

	public static final String ASSISTANCE_URL = "https://icr.service.example:443/";

	/**
	 * Numeric result codes as the server returns them in a reply's result.code field.
	 */
	public static final int RET_MSG_SERVER_MAINTENANCE = 9000;
	public static final int RET_MSG_SERVER_BUZY = 8000;

	public static final String SERVER_TIMEOUT_FLAG = "preferences_server_timeout_flag";

	public static final int ERROR_REQUEST_IS_INVALID = 2000;
	public static final int ERROR_REQUEST_IS_UNSUPPORTED_PORT = 2109;
	public static final int INVALID_A_HIGHER_VERSION_EXISTS = 2114;

	public static final int NOT_SUPPORT_DEVICE_OSVER = 2300;
	public static final int NOT_SUPPORT_DEVICE_MODEL = 2301;

	public static final String AUTHENTE_SEND_URL = BASE_URL + "api/auth";
	public static final String CERT_SEND_URL = BASE_URL + "api/cert";
	public static final String SERVICETERM_SEND_URL = BASE_URL + "api/agree";
	public static final String TERMHISTORY_SEND_URL = BASE_URL + "api/termHistory";
	public static final String NOTICE_SEND_URL = BASE_URL + "api/noticeNew";
	public static final String NOTICELIST_SEND_URL = BASE_URL + "api/noticeList";
	public static final String ACTION_SEND_URL = BASE_URL + "api/action";
	public static final String REPORT_SEND_URL = BASE_URL + "api/report";
	public static final String BANNER_LIST_SEND_URL = BASE_URL + "api/banner";
	public static final String HOLOTAGRES_SEND_URL = BASE_URL + "api/holotagResource";
	public static final String IMAGERES_SEND_URL = BASE_URL + "api/imageResource";

	/**
	 * The same paths as above with no host, relative to a base URL that ends in a slash.
	 */
	public static final String TEST_AUTHENTE_SEND_URL = "api/auth";
	public static final String TEST_CERT_SEND_URL = "api/cert";
	public static final String TEST_SERVICETERM_SEND_URL = "api/agree";
	public static final String TEST_TERMHISTORY_SEND_URL = "api/termHistory";
	public static final String TEST_NOTICE_SEND_URL = "api/noticeNew";
	public static final String TEST_NOTICELIST_SEND_URL = "api/noticeList";
	public static final String TEST_ACTION_SEND_URL = "api/action";
	public static final String TEST_REPORT_SEND_URL = "api/report";
	public static final String TEST_BANNER_LIST_SEND_URL = "api/banner";
	public static final String TEST_HOLOTAGRES_SEND_URL = "api/holotagResource";
	public static final String TEST_IMAGERES_SEND_URL = "api/imageResource";

	// Image Process
	public static int VF_Width;
	public static int VF_Height;
	public static int VF_Padding_X;
	public static int VF_Padding_Y;

	public static final int maxSML = 2000000;

	public static Rect rect;
	public static Rect rectBarcode;

	public static int Camera_Width;
	public static int Camera_Height;

	public static final String APP_LIBRARY_VER = "2.0.7";
	public static final String APP_CODE = "APCD100003";

	/**
	 * TestServerThread compares the parsed result code with this value to decide whether to send
	 * its follow-up result request.
	 */
	public static final int SUCCESS = 1000;
	public static final int SUCCESS_DEVICE_NOT_VARIFIED = 1010;

	/**
	 * Also the starting text of lastSampleResults.
	 */
	public static final String NOT_VALID = "NOT_APPLICABLE";
	public static final String PASS = "PASS";
	public static final String FAIL = "FAIL";

	/**
	 * A preference key name, not a URL or mode value.
	 */
	public final static String PREFERENCE_SERVER_CONN_MODE = "preference_dev_server_conn_mode";

	public static boolean NETWORK_ENABLE = false;
	public static boolean NETWORK_CHANGE = false;

	public static boolean DEV_DEBUG_MODE = false;
	/**
	 * Holds one of the CONNECT_MODE_* codes; it does not change the *_SEND_URL constants, which
	 * are fixed at class initialisation.
	 */
	public static int DEV_SERVER_MODE = CONNECT_MODE_IDC_BASE;
	public static float CropHeight = 1.6f;
	public static boolean isFlashOnSupported = true;
	
	public static String FOCUS_MODE;
	
	public static CaptureActivity activity = null;
	public static Camera.Parameters params;
	public static String chosenFocusMode;
	public static Handler activityHandler = null;
	public static boolean isAppForeground = false;
	
	public static int Picture_Width;
	public static int Picture_Height;
	public static int STANDARD_PICTURE_WIDTH;
	public static int STANDARD_PICTURE_HEIGHT;
	public static double wVFDivider;
	public static double hVFDivider;
	public static double Barcode_VF_Width_Devider;

	public static double Barcode_VF_Height_Devider;
	public static float X_Angle = 0;
	public static float Y_Angle = 0;
	public static float X_AngleThreshold = 25;
	public static float X_MinAngleThreshold = 15;
	public static float X_MaxAngleThreshold = 25;
	public static float Y_MinAngleThreshold = 25;
	public static float Y_MaxAngleThreshold = 35;
	
	public static boolean angleIsFlashing = false;
	public static long angleVisableDelay = 2000;
	public static long angleInvisableDelay = 500;
	
	public static final int READ_GUIDE_MSG_HIDE = 0;
	public static final int READ_GUIDE_MSG_NOW_SEARCH = 1;
	public static final int READ_GUIDE_MSG_NOW_READING = 2;
	
	public static long autoFocusDelay = 1000;

	/** Milliseconds ServiceClient waits for the server to connect and to answer before it gives up with its timeout reply. */
	public static int SERVER_TIMEOUT = 10000;

	public static boolean highAmbientLightLock = false;
	public static int YUVchromaticThreshold = 20;
	public static int YUVbrightnessThreshold = 200;
	
	public static int PADDING = 10;

	/**
	 * The Y, U and V thresholds come in lower and upper pairs: Y spans 10 to 200, U -20 to 20 and
	 * V -20 to 17, so U and V limits can be negative.
	 */
	public static int Y_Upper_Threshold = 200;
	public static int Y_Lower_Threshold = 10;

	public static int U_Upper_Threshold = 20;
	public static int U_Lower_Threshold = -20;

	public static int V_Upper_Threshold = 17;
	public static int V_Lower_Threshold = -20;
	
	public static int Ycnt_Threshold_Devider = 3;
	public static int Vcnt_Threshold_Devider = 10;
	public static String lastSampleResults = "NOT_APPLICABLE";
	
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	public static final int MEDIA_TYPE_IMAGE_REFFERENCE = 3;
	public static final int MEDIA_TYPE_TEXT = 4;
	
	/**
	 * ARGB colours: both are pure red, the first with alpha 0x66 (102 of 255) and the warning one
	 * far fainter at 0x11 (17 of 255).
	 */
	public static final int INK_VIEW_COLOR = 0x66FF0000;
	public static final int INK_VIEW_WARNING_COLOR = 0x11FF0000;

	/**
	 * A single process-wide state string that starts at INIT; setState stores any string it is
	 * given, with no check against the listed constants or against the current state.
	 */
	public static class StateMachine {
		public static final String INIT = "init";
		public static final String READY_TO_FIRST_SAMPLE = "first";
		public static final String SAMPLING = "sampling";
		public static final String RUNNING = "running";
		public static final String PAUSED = "paused";
		public static final String RESUME = "resume";
		private static String state = INIT;
		private static String savedState = INIT;

		public static String getState() {
			return state;
		}

		public static void setState(String desiredState) {
			state = desiredState;
		}

		public static String getSavedState() {
			return savedState;
		}

		/**
		 * Copies the current state into savedState; it must run before setState overwrites state
		 * if the earlier state is to be read back, and nothing restores it automatically, so
		 * callers read it through getSavedState.
		 */
		public static void saveState() {
			savedState = state;
		}
	}

	/**
	 * Sampling and focus options kept as strings; sampleMode starts as taggent-only and focusMode
	 * as macro.
	 */
	public static class ControlPannel {
		public static final String FOCUS_AUTO = "auto";
		public static final String FOCUS_MACRO = "macro";
		private static String focusMode = FOCUS_MACRO;

		public static final String SAMPLE_TAGGENT_ONLY = "taggent_only";
		public static final String SAMPLE_BARCODE_AND_TAGGENT = "barcode_and_taggent";
		private static String sampleMode = SAMPLE_TAGGENT_ONLY;

		public static String getSampleMode() {
			return sampleMode;
		}

		/**
		 * Accepts any string, not only the two SAMPLE_* constants.
		 */
		public static void setSampleMode(String mode) {
			sampleMode = mode;
		}

	}

}
