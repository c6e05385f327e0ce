/*
 * Checks the start-up path from MainLauncherActivity to IntroActivity and on to MainActivity,
 * under different backend modes and data, and checks that every layout inflates. Each test chooses
 * the backend behaviour before it launches a screen. The static helpers agree, launchIntro and
 * apis are also used by ServerLinkTest.
 */
package prisano.icraft.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.json.JSONArray;
import org.json.JSONObject;

import prisano.icraft.android.api.Installation;

import alrerel.icraft.android.MainLauncherActivity;

@RunWith(AppTestRunner.class)
public class StartTest {

	@Rule
	public AppRun.Tasks tasks = new AppRun.Tasks();

	@Test
	public void launcherOpensTheIntroWhichClosesWhenNoServerAnswers() throws Exception {
		Backend.reset();
		// In "down" mode, API connections are closed without any answer.
		Backend.admin("mode", "{\"down\":true}");
		MainLauncherActivity launcher = Robolectric.buildActivity(MainLauncherActivity.class).setup().get();
		IntroActivity intro = AppRun.next(launcher, IntroActivity.class);
		// The launcher hands its app code to the intro as an extra.
		assertEquals("APCD100003", intro.getIntent().getStringExtra("appCode"));

		TextView counter = (TextView) intro.findViewById(R.id.tvSplashNumber);
		// Waits until the counter shows text before waiting for the close, so the final check
		// reads a value the intro actually set.
		AppRun.until("the splash counter", () -> counter.getText().length() > 0);
		AppRun.until("the intro to close", intro::isFinishing);
		assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
		assertTrue(Integer.parseInt(counter.getText().toString()) > 0);
	}

	@Test
	public void agreedDeviceReachesTheHomeScreen() throws Exception {
		Backend.reset();
		agree();
		IntroActivity intro = launchIntro();
		AppRun.until("the intro to move on", intro::isFinishing);
		MainActivity main = AppRun.next(intro, MainActivity.class);
		assertTrue(main.findViewById(R.id.btnCertificate).isShown());
		JSONObject state = Backend.state();
		// Only the two named APIs are kept, in arrival order, so this checks both that they were
		// called and in which order.
		assertEquals("[\"auth\",\"holotagResource\"]", apis(state, "auth", "holotagResource"));
		assertEquals("APCD100003", state.getJSONArray("received").getJSONObject(0).getJSONObject("json").getString("appCode"));
	}

	@Test
	public void refusedAppCodeClosesTheIntro() throws Exception {
		Backend.reset();
		// The registered codes are replaced, so APCD100003 is refused and the intro must not start
		// another screen.
		Backend.admin("data", "{\"appCodes\":[\"APCD999999\"]}");
		IntroActivity intro = launchIntro();
		AppRun.until("the intro to close", intro::isFinishing);
		assertNull(shadowOf(intro).getNextStartedActivity());
		// holotagResource is missing because the refused auth stops the sequence.
		assertEquals("[\"auth\"]", apis(Backend.state(), "auth", "holotagResource"));
	}

	@Test
	public void maintenanceAnswerShowsItsMessageThenCloses() throws Exception {
		Backend.reset();
		agree();
		// Every API call now answers with code 9000, and the app shows the server's message with
		// that code in parentheses.
		Backend.admin("mode", "{\"code\":\"9000\"}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("The server is under maintenance. (9000)", AppRun.answerMessageThenClose(main));
	}

	static void agree() throws Exception {
		// The record is keyed by Installation.id, the same value the app sends as its pushToken,
		// so the backend finds this agreement when the app authenticates.
		Backend.admin("device", new JSONObject().put("pushToken", Installation.id(RuntimeEnvironment.getApplication()))
				.put("agreement", new JSONObject().put("term", true).put("location", true).put("dtAgreement", "20261201")).toString());
	}

	static IntroActivity launchIntro() {
		// setup() creates, starts and resumes the launcher, which then starts the intro that
		// AppRun.next returns.
		MainLauncherActivity launcher = Robolectric.buildActivity(MainLauncherActivity.class).setup().get();
		return AppRun.next(launcher, IntroActivity.class);
	}

	/** The named APIs the stand-in received, in order. */
	static String apis(JSONObject state, String... names) {
		// JSONException is checked, so it is wrapped; this lets apis be called inside AppRun.until
		// lambdas.
		try {
			JSONArray received = state.getJSONArray("received"), picked = new JSONArray();
			for (int i = 0; i < received.length(); i++) {
				// Names that are not asked for are skipped, and repeated calls are kept once per
				// occurrence.
				if (java.util.Arrays.asList(names).contains(received.getJSONObject(i).getString("api"))) {
					picked.put(received.getJSONObject(i).getString("api"));
				}
			}
			return picked.toString();
		} catch (org.json.JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void everyLayoutInflates() throws Exception {
		// Inflation uses a context wrapped in a Material light theme, so attributes that a layout
		// takes from the theme can resolve.
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.R.style.Theme_Material_Light_NoActionBar);
		for (Field layout : R.layout.class.getFields()) {
			// Each field of R.layout holds a layout id. Each layout is inflated with a parent but
			// not attached to it, so its layout params resolve; the field name labels any failure.
			assertNotNull(layout.getName(), LayoutInflater.from(context).inflate(layout.getInt(null), new FrameLayout(context), false));
		}
	}
}
