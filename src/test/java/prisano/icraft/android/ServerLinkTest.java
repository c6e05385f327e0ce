/*
 * Tests what the app does when the server answers late, answers from only one host, or must
 * receive uploads only within a date window, plus one direct call through the plain-HTTP client.
 * Before each test, agreedDevice calls Backend.reset and StartTest.agree and lowers
 * Vars.SERVER_TIMEOUT so unanswered calls end quickly; restoreTimeout puts the value back
 * afterwards. Each test drives a screen, waits with AppRun.until, then reads the "received" list
 * from Backend.state(), which lists calls in arrival order.
 */
package prisano.icraft.android;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import prisano.icraft.android.api.ServiceClient_HTTPDEV;
import prisano.icraft.android.api.Vars;
import prisano.icraft.android.object.AuthRequestInfo;

@RunWith(AppTestRunner.class)
public class ServerLinkTest {

	@Rule
	public AppRun.Tasks tasks = new AppRun.Tasks();

	/**
	 * One day in milliseconds (86,400,000); it is a long, so fromDays * DAY in netConf is computed
	 * in long arithmetic.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Before
	public void agreedDevice() throws Exception {
		Backend.reset();
		StartTest.agree();
		// 1500 ms is far below the 15000 ms that BackendStandIn waits by default before closing a
		// silent host's call, so the client times out first.
		Vars.SERVER_TIMEOUT = 1500;
	}

	@After
	public void restoreTimeout() {
		// Vars.SERVER_TIMEOUT is static, so it is set back for the tests that run after this one.
		Vars.SERVER_TIMEOUT = 10000;
	}

	@Test
	public void silentPrimaryHostMakesTheIntroUseTheAlternateHost() throws Exception {
		// Only the first host is listed in silentHosts, so its auth call goes unanswered and the
		// app has to retry.
		Backend.admin("mode", "{\"silentHosts\":[\"idc.server.example\"]}");
		IntroActivity intro = StartTest.launchIntro();
		AppRun.until("the intro to move on", intro::isFinishing);
		AppRun.next(intro, MainActivity.class);
		JSONArray received = Backend.state().getJSONArray("received");
		// Each entry reads "api host": the unanswered auth on idc comes first, then the retried
		// auth and the resource call, both on icr.
		assertEquals("auth idc.server.example", entry(received, 0));
		assertEquals("auth icr.server.example", entry(received, 1));
		assertEquals("holotagResource icr.server.example", entry(received, 2));
	}

	@Test
	public void secondTimeoutEndsWithServerError() throws Exception {
		// Both hosts are silent, so the retry times out too.
		Backend.admin("mode", "{\"silentHosts\":[\"idc.server.example\",\"icr.server.example\"]}");
		IntroActivity intro = StartTest.launchIntro();
		AppRun.until("the intro to close", intro::isFinishing);
		AppRun.until("the message", () -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void noticeListTimeoutShowsServerErrorAndCloses() throws Exception {
		Backend.admin("mode", "{\"silentHosts\":[\"idc.server.example\"]}");
		NoticesActivity notices = Robolectric.buildActivity(NoticesActivity.class).setup().get();
		AppRun.until("the screen to close", notices::isFinishing);
		assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverTestUploadRunsOnlyInsideItsWindow() throws Exception {
		// A window from yesterday to tomorrow contains today, so the intro is expected to upload.
		netConf(-1, 1);
		IntroActivity intro = StartTest.launchIntro();
		AppRun.until("the image and the result", () -> StartTest.apis(Backend.state(), "sendImage", "sendResult").equals("[\"sendImage\",\"sendResult\"]"));
		JSONArray received = Backend.state().getJSONArray("received");
		JSONObject image = null, result = null;
		for (int i = 0; i < received.length(); i++) {
			String api = received.getJSONObject(i).getString("api");
			// A single pass keeps the last sendImage record and the json body of the last
			// sendResult.
			image = api.equals("sendImage") ? received.getJSONObject(i) : image;
			result = api.equals("sendResult") ? received.getJSONObject(i).getJSONObject("json") : result;
		}
		assertEquals("TEMP.png", image.getJSONArray("parts").getString(0));
		assertEquals(image.getJSONObject("json").getString("pushToken"), result.getString("pushToken"));
		// A delta of 0 requires exactly the latitude the app sent.
		assertEquals(Vars.test_lat, result.getJSONObject("gps").getDouble("latitude"), 0);

		// Second round: netConf(1, 2) sets a window that starts tomorrow, so today lies outside
		// it.
		Backend.reset();
		StartTest.agree();
		netConf(1, 2);
		IntroActivity later = StartTest.launchIntro();
		AppRun.until("the intro to move on", later::isFinishing);
		// "[]" means neither API arrived at all.
		assertEquals("[]", StartTest.apis(Backend.state(), "sendImage", "sendResult"));
	}

	@Test
	public void developerClientTalksPlainHttp() throws Exception {
		AuthRequestInfo auth = new AuthRequestInfo();
		auth.setAppCode("APCD100003");
		auth.setDeviceId("new-device");
		// Port 8080 is the plain-HTTP listener; "new-device" has no recorded agreement, so auth
		// succeeds (1000) but authResult is 2000.
		JSONObject answer = new JSONObject(new ServiceClient_HTTPDEV().sendAuthInfo("http://127.0.0.1:8080/api/auth", auth));
		assertEquals("1000", answer.getJSONObject("result").getString("code"));
		assertEquals("2000", answer.getString("authResult"));
	}

	/** The stand-in's netConf: a window from today + fromDays to today + toDays. */
	private static void netConf(int fromDays, int toDays) throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		long now = System.currentTimeMillis();
		// Both dates are yyyyMMdd strings taken from now shifted by whole days; with fromDays -1,
		// startDate is the day 86,400,000 ms before now.
		Backend.admin("data", new JSONObject().put("netConf", new JSONObject().put("domain", "https://idc.server.example:443")
				.put("startDate", day.format(new Date(now + fromDays * DAY))).put("endDate", day.format(new Date(now + toDays * DAY)))
				.put("country", "KR").put("sendYN", "Y")).toString());
	}


	private static String entry(JSONArray received, int i) throws Exception {
		return received.getJSONObject(i).getString("api") + " " + received.getJSONObject(i).getString("host");
	}
}
