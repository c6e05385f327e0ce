/*
 * Drives the scan screen from start to result. Before each test the backend is reset, the device
 * agrees to the terms, the emulated camera is limited to 1280x720, and an orientation sensor is
 * added. Each test then opens CaptureActivity, tilts the phone with one sensor event and pushes
 * built NV21 frames through the camera's preview callback. The outcome is checked two ways: on the
 * screen the scan opens, and on the requests the backend recorded, read back through
 * Backend.state(). Tests must call startScan before any frame helper, because it sets the capture
 * and camera fields that those helpers use.
 */
package prisano.icraft.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceView;
import android.widget.TextView;

import com.norsavia.holotag.TagFrames;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import prisano.icraft.android.api.BSLocationService;
import prisano.icraft.android.api.Func;
import prisano.icraft.android.data.CertDataResponse;
import prisano.icraft.android.data.CertificationInfo;
import prisano.icraft.android.data.CompanyInfo;
import prisano.icraft.android.data.ProductInfo;
import prisano.icraft.android.data.ResultValue;

import shadows.ShadowYuvImage;

/**
 * NATIVE graphics runs Android's own bitmap code. The landscape w1280dp-h720dp at mdpi qualifier
 * gives a screen of 1280x720 pixels, the same as W and H. ShadowYuvImage replaces the behaviour of
 * YuvImage.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = ShadowYuvImage.class)
public class CaptureTest {

	/**
	 * As a rule, before() gives each test its own AsyncTask pool, and after() waits up to 20
	 * seconds for that pool's tasks. This keeps a request still running from landing in the next
	 * test's backend state.
	 */
	@Rule
	public AppRun.Tasks tasks = new AppRun.Tasks();

	/**
	 * One size serves for preview, for picture and for the NV21 layout: W*H luma bytes, then W*H/2
	 * interleaved chroma bytes.
	 */
	private static final int W = 1280, H = 720;

	/**
	 * Set by startScan; scanUntil, scanFor and the assertions all read it.
	 */
	private CaptureActivity capture;
	/**
	 * The Camera object held inside the activity's CameraManager. The test pushes frames through
	 * this object's shadow.
	 */
	private Camera camera;
	/**
	 * Kept from openCamera so that startScan can send orientation events to the listeners the
	 * activity registers.
	 */
	private ShadowSensorManager sensors;

	@Before
	public void openCamera() throws Exception {
		Backend.reset();
		StartTest.agree();
		// Sets camera 0's size list and chosen size to W x H on a camera that is opened here and
		// then released. This leaves 1280x720 as the only size the app's own open of the camera
		// can find.
		Camera device = Camera.open(0);
		Camera.Parameters params = device.getParameters();
		params.set("preview-size-values", W + "x" + H);
		params.set("picture-size-values", W + "x" + H);
		params.setPreviewSize(W, H);
		params.setPictureSize(W, H);
		device.setParameters(params);
		device.release();
		sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
		// startScan looks this sensor up with getDefaultSensor(TYPE_ORIENTATION), and the shadow
		// sensor manager has it only because it is added here.
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
	}

	/** Opens the scan screen as MainActivity's big button does and tilts the phone as given. */
	private void startScan(float x, float y) throws Exception {
		Robolectric.buildActivity(MainActivity.class);
		// setup() runs create, start and resume. surfaceCreated is then called by hand with the
		// preview view's holder, so the camera is in place before its Camera is read below.
		capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
		// cameraManager is private, so it is read by reflection.
		Field field = CaptureActivity.class.getDeclaredField("cameraManager");
		field.setAccessible(true);
		camera = ((prisano.icraft.android.camera.CameraManager) field.get(capture)).getCamera();
		SensorManager manager = (SensorManager) capture.getSystemService(Context.SENSOR_SERVICE);
		// Orientation values run {azimuth, pitch, roll}, so x is the pitch and y the roll. With
		// (0, 30) the tag is read; with (0, 45) the angle guide shows instead.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(manager.getDefaultSensor(Sensor.TYPE_ORIENTATION), new float[] {0, x, y}).build());
	}

	/**
	 * An NV21 camera frame: a gray scene with the composed tag in the view-finder. The card has
	 * the fine grain of a hologram, which is what the scan's focus check measures.
	 */
	private static byte[] frame(int company, int holotag, int scene) throws Exception {
		// The tag is drawn only inside the decode view that Func.getDecodeView works out for W x
		// H. Everywhere else the frame keeps the scene's gray.
		android.graphics.Rect view = Func.getDecodeView(W, H);
		Mat tag = TagFrames.tagFrame(view.width(), view.height(), 180, company, holotag, "1.1", 1.5);
		// 1280*720 = 921600 luma bytes plus 460800 chroma bytes, 1382400 bytes in all.
		byte[] nv21 = new byte[W * H * 3 / 2];
		java.util.Arrays.fill(nv21, 0, W * H, (byte) scene);
		// A chroma value of 128 is neutral, so the whole frame is colourless gray.
		java.util.Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
		byte[] row = new byte[view.width()];
		for (int y = 0; y < view.height(); y++) {
			// Copies row y of the tag into the reused buffer, one byte per pixel, view.width()
			// bytes.
			tag.get(y, 0, row);
			for (int x = 0; x < row.length; x++) {
				// Pixels equal to the fill value handed to tagFrame become a checkerboard. When
				// x+y is even the pixel gets 188, when odd 172; for example (0,0) gives 188 and
				// (1,0) gives 172. This makes an 8-step grain either side of the flat fill.
				if ((row[x] & 0xff) == 180) {
					row[x] = (byte) ((x + y) % 2 == 0 ? 188 : 172);
				}
			}
			// Row y goes to luma offset (view.top + y) * W + view.left, so the tag lands exactly
			// on the decode view.
			System.arraycopy(row, 0, nv21, (view.top + y) * W + view.left, row.length);
		}
		return nv21;
	}

	/** Delivers the frame whenever the scan asks for one, until the scan opens another screen. */
	private <T extends Activity> T scanUntil(byte[] frame, Class<T> next) {
		// Each poll delivers one frame and then idles the looper. peekNextStartedActivity leaves
		// the intent in place, so AppRun.next can still take it and check its class. Fails after
		// 20 seconds.
		AppRun.until("the scan to open a screen", () -> {
			shadowOf(camera).invokePreviewCallback(frame);
			return shadowOf(capture).peekNextStartedActivity() != null;
		});
		return AppRun.next(capture, next);
	}

	/** Delivers the frame whenever the scan asks for one, for two seconds. */
	private void scanFor(byte[] frame) throws InterruptedException {
		// Runs for a fixed two seconds of wall time instead of waiting for a condition, for tests
		// that check nothing gets sent. Each pass moves the paused looper 100 ms ahead.
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end;) {
			shadowOf(camera).invokePreviewCallback(frame);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	@Test
	public void genuineTagEndsOnTheGenuineResult() throws Exception {
		// A roll of 30 is within the accepted tilt. The 200 ms vibration checked below is the
		// scan's read feedback.
		startScan(0, 30);
		ReportActivity report = scanUntil(frame(200001, 1001, 90), ReportActivity.class);
		assertEquals("vibrated", 200L, shadowOf((Vibrator) capture.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals("Brand One", ((TextView) report.findViewById(R.id.txtCoTitle)).getText().toString());
		assertEquals("Leather bag, made in 2026", ((TextView) report.findViewById(R.id.txtProDesc)).getText().toString());
		// The last request the backend received is the one for this scan. Its tagInfo must carry
		// the company code, holotag code and version drawn into the frame.
		JSONObject tagInfo = Backend.state().getJSONArray("received").getJSONObject(Backend.state().getJSONArray("received").length() - 1).getJSONObject("json").getJSONObject("tagInfo");
		assertEquals("200001 1001 1.1", tagInfo.getString("companyCode") + " " + tagInfo.getString("holotagCode") + " " + tagInfo.getString("holotagVersion"));

		// On this result, the ask button sends a report of type 2 straight away with no form in
		// between. Compare the type 1 report sent through the form in the expired-tag test.
		report.findViewById(R.id.btnCertAsk).performClick();
		AppRun.until("the share report", () -> StartTest.apis(Backend.state(), "report").equals("[\"report\"]"));
		assertEquals(2, Backend.state().getJSONArray("reports").getJSONObject(0).getJSONObject("json").getInt("type"));
	}


	@Test
	public void locationFixTravelsWithTheNextCertRequest() throws Exception {
		// Both location permissions are granted before BSLocationService is started with flags 0
		// and start id 1. The fix is then simulated on the shadow LocationManager.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Robolectric.buildService(BSLocationService.class).create().startCommand(0, 1);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(37.5665);
		fix.setLongitude(126.978);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		AppRun.until("the fix", () -> true);
		startScan(0, 30);
		scanUntil(frame(200001, 1001, 90), ReportActivity.class);
		JSONArray received = Backend.state().getJSONArray("received");
		// The fix's coordinates must reach the last recorded request under json.gps, within 1e-9.
		JSONObject gps = received.getJSONObject(received.length() - 1).getJSONObject("json").getJSONObject("gps");
		assertEquals(37.5665, gps.getDouble("latitude"), 1e-9);
		assertEquals(126.978, gps.getDouble("longitude"), 1e-9);
	}

	@Test
	public void expiredTagLeadsToTheReportFormWhichSendsWhatWasTyped() throws Exception {
		startScan(0, 30);
		// Holotag 1002 leads to the expiration text instead of a result.
		ReportActivity report = scanUntil(frame(200001, 1002, 90), ReportActivity.class);
		assertEquals(report.getString(R.string.text_certificate_expiration), ((TextView) report.findViewById(R.id.txtCertDesc)).getText().toString());
		report.findViewById(R.id.btnCertAsk).performClick();
		// For this result the ask button opens the report form instead of sending.
		InformationActivity form = AppRun.next(report, InformationActivity.class);

		// An empty email stops the send with its own message, and so does an empty content field
		// after that. Neither one sends a report request.
		form.findViewById(R.id.btnInfo).performClick();
		assertEquals(form.getString(R.string.text_report_write_email), latestMessage());
		((EditText) form.findViewById(R.id.editEmail)).setText("buyer@example.com");
		form.findViewById(R.id.btnInfo).performClick();
		assertEquals(form.getString(R.string.text_report_write_content), latestMessage());
		assertEquals("[]", StartTest.apis(Backend.state(), "report"));

		((EditText) form.findViewById(R.id.editContents)).setText("Bought at a street stall.");
		form.findViewById(R.id.btnInfo).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.until("the confirmation", () -> form.getString(R.string.text_ask_send_success).equals(latestMessage()));
		JSONObject sent = Backend.state().getJSONArray("reports").getJSONObject(0);
		assertEquals("buyer@example.com", sent.getJSONObject("json").getString("email"));
		assertEquals("Bought at a street stall.", sent.getJSONObject("json").getString("content"));
		assertEquals(1, sent.getJSONObject("json").getInt("type"));
		assertEquals("1002", sent.getJSONObject("json").getJSONObject("tagInfo").getString("holotagCode"));
		// Besides the typed fields, the recorded report carries an attached file named CERT.png.
		assertTrue(sent.getJSONObject("files").has("CERT.png"));
	}

	@Test
	public void noReadInTwentySecondsLeadsToReshootAndTheTutorial() throws Exception {
		startScan(0, 30);
		// No frame is delivered at all. Moving the looper 21 seconds ahead passes the
		// twenty-second scan limit the test is named for, and the scan opens the result screen
		// with the reshoot message. That screen's button then opens the tutorial.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		ReportActivity report = AppRun.next(capture, ReportActivity.class);
		assertEquals(report.getString(R.string.text_certificate_reshoot_all_msg), ((TextView) report.findViewById(R.id.txtCertDesc)).getText().toString());
		report.findViewById(R.id.btnCertAsk).performClick();
		AppRun.next(report, TutorialActivity.class);
	}

	@Test
	public void tiltOutOfRangeShowsTheAngleGuideAndSendsNothing() throws Exception {
		// A roll of 45 instead of 30 is out of range. Even with a readable tag in view,
		// imgSimulation_l shows and no cert request is made.
		startScan(0, 45);
		scanFor(frame(200001, 1001, 90));
		assertEquals(View.VISIBLE, capture.findViewById(R.id.imgSimulation_l).getVisibility());
		assertEquals("[]", StartTest.apis(Backend.state(), "cert"));
	}

	@Test
	public void tooDarkViewShowsItsMessageAndSendsNothing() throws Exception {
		startScan(0, 30);
		// All-zero luma with neutral chroma makes a black frame. The status must turn to the
		// text_certificate_bright message, and two more seconds of the same frame must still send
		// nothing.
		byte[] dark = new byte[W * H * 3 / 2];
		java.util.Arrays.fill(dark, W * H, dark.length, (byte) 128);
		TextView status = (TextView) capture.findViewById(R.id.txtStatus);
		AppRun.until("the light message", () -> {
			shadowOf(camera).invokePreviewCallback(dark);
			return status.getText().toString().equals(capture.getString(R.string.text_certificate_bright));
		});
		scanFor(dark);
		assertEquals("[]", StartTest.apis(Backend.state(), "cert"));
	}

	@Test
	public void recordsHandedBetweenScreensMakeArraysOfTheirOwnType() {
		// Each CREATOR's newArray(1) must give an array of its own record type, not a plain
		// Object[].
		assertTrue(CertDataResponse.CREATOR.newArray(1) instanceof CertDataResponse[]);
		assertTrue(CertificationInfo.CREATOR.newArray(1) instanceof CertificationInfo[]);
		assertTrue(CompanyInfo.CREATOR.newArray(1) instanceof CompanyInfo[]);
		assertTrue(ProductInfo.CREATOR.newArray(1) instanceof ProductInfo[]);
		assertTrue(ResultValue.CREATOR.newArray(1) instanceof ResultValue[]);
	}

	private static String latestMessage() {
		// String.valueOf turns a dialog with no message into "null" instead of throwing.
		return String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
