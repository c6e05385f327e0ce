/*
 * Stand-in for the app's backend, which can't be had here: a small HTTPS server (127.0.0.1:443)
 * and the same over plain HTTP (127.0.0.1:8080), built on the JDK's com.sun.net.httpserver and
 * its TLS. It answers every endpoint the app calls from the data in stubs/backend/data.json and keeps each
 * device's state (by pushToken) in memory. Paths under /admin/ (plain HTTP) let a test or the
 * start choose the data, put the server in maintenance or busy state, stop answering, and read
 * what the app sent.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendStandIn {

	static final int HTTPS_PORT = 443;
	static final int HTTP_PORT = 8080;
	/** Where the JDK's HTTP server itself listens; 443 and 8080 hand each request on to it. */
	private static final int SERVER_PORT = 18080;

	private final File dir;

	private JSONObject data;
	/** Per device: "agreement" {term, location, dtAgreement} and "sentNotices" [index]. */
	private JSONObject devices;
	private JSONArray reports;
	private JSONArray received;
	/** Set: every API call answers with this result code (9000 maintenance, 8000 busy). */
	private String forcedCode;
	/** Host names whose API calls get no answer in time. */
	private JSONArray silentHosts;
	/** Set: API calls are cut off with no answer, as if no server were there. */
	private boolean down;

	public BackendStandIn(File dir) throws Exception {
		this.dir = dir;
		reset();
	}

	/**
	 * Starts the stand-in in a process of its own, unless one is answering already. It ends when
	 * the process that started it does (its standard input closes).
	 */
	public static void ensureUp() throws Exception {
		if (answers()) {
			return;
		}
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.add("-cp");
		command.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("backend.")) {
				command.add("-D" + name + "=" + System.getProperty(name));
			}
		}
		command.add(BackendStandIn.class.getName());
		File log = new File(System.getProperty("backend.reports", "target/backend-reports") + ".log");
		log.getParentFile().mkdirs();
		final Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		for (int i = 0; i < 300 && !answers(); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean answers() {
		try {
			new URL("http://127.0.0.1:" + HTTP_PORT + "/admin/ping").openStream().close();
			return true;
		} catch (IOException notUp) {
			return false;
		}
	}

	public static void main(String[] args) throws Exception {
		new BackendStandIn(new File(System.getProperty("backend.dir", "stubs/backend"))).start();
		while (System.in.read() >= 0) {
		}
		System.exit(0);
	}

	public void start() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", SERVER_PORT), 50);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		// 443 first: the ping on 8080 answers only once every port the app calls is listening.
		frontDoor(tls().getServerSocketFactory().createServerSocket(HTTPS_PORT, 50, InetAddress.getByName("127.0.0.1")));
		frontDoor(new ServerSocket(HTTP_PORT, 50, InetAddress.getByName("127.0.0.1")));
	}

	private static SSLContext tls() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		char[] password = System.getProperty("backend.keystore.password", "changeit").toCharArray();
		try (FileInputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend.p12"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	/**
	 * Hands each request that arrives at server on to the JDK's HTTP server (TLS ends here for
	 * 443), like a server that does not normalize paths: it refuses a request target that starts
	 * with "//". Each connection carries one request ("Connection: close").
	 */
	private static void frontDoor(ServerSocket server) {
		final ExecutorService pool = Executors.newCachedThreadPool();
		pool.execute(() -> {
			while (true) {
				try {
					Socket client = server.accept();
					pool.execute(() -> forward(client, pool));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static void forward(Socket client, ExecutorService pool) {
		try (Socket c = client; Socket backend = new Socket("127.0.0.1", SERVER_PORT)) {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				head.write(b);
			}
			String[] lines = head.toString("ISO-8859-1").split("\r\n");
			StringBuilder request = new StringBuilder(lines[0]).append("\r\n");
			for (int i = 1; i < lines.length; i++) {
				if (!lines[i].toLowerCase().startsWith("connection:")) {
					request.append(lines[i]).append("\r\n");
				}
			}
			OutputStream toBackend = backend.getOutputStream();
			toBackend.write(request.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
			pool.execute(() -> {
				try {
					in.transferTo(toBackend);
				} catch (IOException closed) {
				}
			});
			backend.getInputStream().transferTo(c.getOutputStream());
		} catch (IOException e) {
			// the client or the stand-in closed the connection
		}
	}

	private synchronized void reset() throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
		devices = new JSONObject();
		reports = new JSONArray();
		received = new JSONArray();
		forcedCode = null;
		silentHosts = new JSONArray();
		down = false;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/admin/")) {
				send(ex, 200, "application/json", admin(path, new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/api/")) {
				String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
				if (isDown()) {
					ex.close();
					return;
				}
				if (isSilent(host, path)) {
					Thread.sleep(Long.getLong("backend.silence.ms", 15000));
					ex.close();
					return;
				}
				String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
				Multipart parts = contentType.startsWith("multipart/") ? new Multipart(contentType, body) : null;
				JSONObject request = new JSONObject(parts != null ? parts.text("application/json", "{}") : body.length == 0 ? "{}" : new String(body, StandardCharsets.UTF_8));
				JSONObject answer = api(path.substring("/api/".length()), request, parts, host);
				send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			} else {
				File file = new File(dir, path.startsWith("/terms/") ? path : "images" + path);
				if (path.contains("..") || !file.isFile()) {
					send(ex, 404, "text/plain", new byte[0]);
				} else {
					send(ex, 200, path.endsWith(".txt") ? "text/plain; charset=utf-8" : "image/png", Files.readAllBytes(file.toPath()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private synchronized boolean isDown() {
		return down;
	}

	/** Whether host is one that does not answer; such a call is still recorded, as unanswered. */
	private synchronized boolean isSilent(String host, String path) throws JSONException {
		boolean silent = contains(silentHosts, host);
		if (silent) {
			received.put(new JSONObject().put("api", path.substring("/api/".length())).put("host", host).put("unanswered", true));
		}
		return silent;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** /admin/ping, /admin/reset, /admin/data (merges the given keys into the data), /admin/mode, /admin/state. */
	private synchronized String admin(String path, String body) throws Exception {
		switch (path) {
		case "/admin/reset":
			reset();
			break;
		case "/admin/data":
			JSONObject changes = new JSONObject(body);
			for (Iterator<String> keys = changes.keys(); keys.hasNext();) {
				String key = keys.next();
				data.put(key, changes.get(key));
			}
			break;
		case "/admin/mode":
			JSONObject mode = new JSONObject(body);
			forcedCode = mode.optString("code", null);
			silentHosts = mode.optJSONArray("silentHosts") != null ? mode.getJSONArray("silentHosts") : new JSONArray();
			down = mode.optBoolean("down");
			break;
		case "/admin/device":
			JSONObject device = new JSONObject(body);
			device(device.getString("pushToken")).put("agreement", device.getJSONObject("agreement"));
			break;
		}
		return new JSONObject().put("devices", devices).put("reports", reports).put("received", received).toString();
	}

	private synchronized JSONObject api(String name, JSONObject request, Multipart parts, String host) throws Exception {
		long started = System.currentTimeMillis();
		received.put(new JSONObject().put("api", name).put("host", host).put("json", request)
				.put("parts", parts == null ? new JSONArray() : new JSONArray(parts.names())));
		if (forcedCode != null) {
			return result(forcedCode, Integer.parseInt(forcedCode) >= 9000 ? "The server is under maintenance." : "The server is busy.");
		}
		JSONObject device = request.optJSONObject("device");
		String token = device != null ? device.optString("pushToken", "") : request.optString("pushToken", "");
		switch (name) {
		case "auth":
			return auth(request, token);
		case "agree":
			JSONObject choices = request.getJSONObject("agreements");
			device(token).put("agreement", new JSONObject().put("term", choices.optBoolean("term"))
					.put("location", choices.optBoolean("location")).put("dtAgreement", today()));
			return ok();
		case "termHistory":
			return ok().put("agreementInfo", agreement(token));
		case "holotagResource":
			return holotagResource();
		case "noticeNew":
			return noticeNew(token);
		case "noticeList":
			return noticeList(request.optInt("page", 1), request.optInt("count", 10));
		case "banner":
			return banners();
		case "cert":
			return cert(request, parts);
		case "report":
			String index = String.valueOf(reports.length() + 1);
			File files = new File(System.getProperty("backend.reports", "target/backend-reports"), index);
			JSONObject report = new JSONObject().put("reportIndex", index)
					.put("json", request).put("files", parts == null ? new JSONObject() : parts.saveFiles(files));
			reports.put(report);
			return ok().put("reportIndex", report.getString("reportIndex"));
		case "sendImage":
			return ok().put("serverDoingTime", (int) (System.currentTimeMillis() - started));
		case "sendResult":
			return ok();
		default:
			return result("2000", "Unknown request.");
		}
	}

	private JSONObject auth(JSONObject request, String token) throws JSONException {
		if (!contains(data.getJSONArray("appCodes"), request.optString("appCode"))) {
			return result("2000", "This app is not registered.");
		}
		JSONObject agreement = agreement(token);
		boolean agreed = agreement.getBoolean("term") && agreement.getBoolean("location");
		JSONObject answer = ok().put("authResult", agreed ? "1000" : "2000")
				.put("agreements", new JSONObject().put("changed", false).put("agreement", agreement))
				.put("checkEnv", false);
		answer.put("netConf", data.isNull("netConf") ? JSONObject.NULL : data.get("netConf"));
		return answer;
	}

	private JSONObject agreement(String token) throws JSONException {
		JSONObject recorded = device(token).optJSONObject("agreement");
		JSONObject terms = data.getJSONObject("terms");
		return new JSONObject().put("term", recorded != null && recorded.optBoolean("term"))
				.put("location", recorded != null && recorded.optBoolean("location"))
				.put("termUrl", terms.getString("term")).put("locationUrl", terms.getString("location"))
				.put("dtAgreement", recorded == null ? "" : recorded.getString("dtAgreement"));
	}

	private JSONObject holotagResource() throws JSONException {
		JSONArray domains = new JSONArray();
		JSONArray products = data.getJSONArray("products");
		for (int i = 0; i < products.length(); i++) {
			JSONArray tags = new JSONArray();
			JSONArray registered = products.getJSONObject(i).getJSONArray("tags");
			for (int t = 0; t < registered.length(); t++) {
				JSONObject tag = registered.getJSONObject(t);
				tags.put(new JSONObject().put("code", tag.getString("code")).put("type", 0).put("version", tag.getString("version")));
			}
			domains.put(new JSONObject().put("code", products.getJSONObject(i).getString("company")).put("tags", tags));
		}
		return ok().put("domains", domains);
	}

	private JSONObject noticeNew(String token) throws JSONException {
		JSONObject device = device(token);
		JSONArray sent = device.has("sentNotices") ? device.getJSONArray("sentNotices") : new JSONArray();
		JSONArray fresh = new JSONArray();
		JSONArray notices = data.getJSONArray("notices");
		for (int i = 0; i < notices.length(); i++) {
			int index = notices.getJSONObject(i).getInt("index");
			if (!contains(sent, String.valueOf(index))) {
				fresh.put(notices.getJSONObject(i));
				sent.put(String.valueOf(index));
			}
		}
		device.put("sentNotices", sent);
		return ok().put("count", fresh.length()).put("notices", fresh);
	}

	private JSONObject noticeList(int page, int perPage) throws JSONException {
		JSONArray notices = data.getJSONArray("notices");
		JSONArray onPage = new JSONArray();
		for (int i = (page - 1) * perPage; i >= 0 && i < Math.min(page * perPage, notices.length()); i++) {
			onPage.put(notices.getJSONObject(i));
		}
		return ok().put("totalPage", (notices.length() + perPage - 1) / perPage).put("page", page)
				.put("totalCount", notices.length()).put("count", onPage.length()).put("notices", onPage);
	}

	private JSONObject banners() throws JSONException {
		JSONArray banners = new JSONArray();
		JSONArray configured = data.getJSONArray("banners");
		for (int i = 0; i < configured.length(); i++) {
			JSONObject banner = new JSONObject(configured.getJSONObject(i).toString());
			banner.put("imageUrl", "https://images.example:443/" + banner.remove("image"));
			banners.put(banner);
		}
		return ok().put("totalCount", banners.length()).put("banners", banners);
	}

	/** Bands: 1xx genuine, 2xx counterfeit, 3xx reshoot, 4xx expired, 5xx invalid. */
	private JSONObject cert(JSONObject request, Multipart parts) throws Exception {
		JSONObject tagInfo = request.optJSONObject("tagInfo");
		String company = tagInfo == null ? "" : tagInfo.optString("companyCode");
		String holotag = tagInfo == null ? "" : tagInfo.optString("holotagCode");
		if (parts == null || !parts.has("RGB.png") || !parts.has("GRAY.png") || company.isEmpty() || holotag.isEmpty()
				|| tagInfo.optString("holotagVersion").isEmpty()) {
			return certification(300, "Please scan the tag again.");
		}
		JSONObject companyInfo = find(data.getJSONArray("companies"), "code", company);
		if (companyInfo == null) {
			return certification(500, "Unknown company.");
		}
		JSONObject companyAnswer = new JSONObject(companyInfo.toString());
		companyAnswer.remove("code");
		JSONArray products = data.getJSONArray("products");
		for (int i = 0; i < products.length(); i++) {
			JSONObject product = products.getJSONObject(i);
			JSONObject tag = product.getString("company").equals(company) ? find(product.getJSONArray("tags"), "code", holotag) : null;
			if (tag != null) {
				boolean expired = today().compareTo(tag.getString("validUntil")) > 0;
				JSONObject productAnswer = new JSONObject().put("kr", product.get("kr")).put("en", product.get("en")).put("zh", product.get("zh"));
				return certification(expired ? 400 : 100, expired ? "The tag has expired." : "Genuine.")
						.put("company", companyAnswer).put("product", productAnswer);
			}
		}
		return certification(200, "The tag is not registered.").put("company", companyAnswer);
	}

	private static JSONObject certification(int band, String msg) throws JSONException {
		return ok().put("certification", new JSONObject().put("result", band).put("resultDetail", 0).put("msg", msg).put("score", band < 200 ? 1.0 : 0.0));
	}

	private JSONObject device(String token) throws JSONException {
		if (!devices.has(token)) {
			devices.put(token, new JSONObject());
		}
		return devices.getJSONObject(token);
	}

	private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).getString(key).equals(value)) {
				return array.getJSONObject(i);
			}
		}
		return null;
	}

	private static boolean contains(JSONArray array, String value) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			if (array.getString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	private static JSONObject ok() throws JSONException {
		return result("1000", "OK");
	}

	private static JSONObject result(String code, String msg) throws JSONException {
		return new JSONObject().put("result", new JSONObject().put("code", code).put("msg", msg).put("msg_kr", msg).put("msg_zh", msg));
	}
}
