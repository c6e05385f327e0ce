package prisano.icraft.android;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import backend.BackendStandIn;

/** Test helper: brings the backend stand-in up and talks to its /admin/ paths. */
public final class Backend {

	/** Starts the stand-in if needed and resets it to its data file. */
	public static void reset() throws Exception {
		BackendStandIn.ensureUp();
		admin("reset", "{}");
	}

	/** Posts to /admin/<path>; returns the stand-in's state: devices, reports and received requests. */
	public static JSONObject admin(String path, String json) throws Exception {
		// The backend must listen on this fixed local port; ensureUp in reset starts it.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:8080/admin/" + path).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		// The reply must be a JSON object. An error status makes getInputStream throw.
		try (InputStream in = conn.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/**
	 * Unchecked wrapper, so it can be called inside the lambdas passed to AppRun.until.
	 */
	public static JSONObject state() {
		try {
			return admin("state", "{}");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
