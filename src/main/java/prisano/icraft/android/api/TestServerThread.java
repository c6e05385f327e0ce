/*
 * Runs a timed round trip against a test server: the bundled asset TEMP.png is copied to a hidden
 * folder on external storage, uploaded with the push token, and, when the reply's result code
 * equals Vars.SUCCESS, a second request reports the measured upload time, the server's own time
 * and the coordinates last stored in Vars. Each stage is a separate AsyncTask started by the one
 * before it, so the result request is only sent after the upload reply has been parsed.
 */
package prisano.icraft.android.api;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;

import prisano.icraft.android.data.ResultValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TestServerThread extends AsyncTask<Void, Void, Void> {

	Context _context = null;
	String _pushToken = null;
	/**
	 * Shared with the inner upload task, which first stores a start timestamp here and then
	 * overwrites it with the elapsed milliseconds.
	 */
	long lead_time;
	String domain;
	String country;

	public TestServerThread(Context _context, String _pushToken, String domain, String country) {
		super();
		this._context = _context;
		this._pushToken = _pushToken;
		this.domain = domain;
		this.country = country;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// No network work happens here; this only starts the upload task, which drives the rest of
		// the chain.
		new Test_Server_SendImage_Task(domain, country).execute();
		return null;
	}

	/**
	 * Reads as many bytes as available() reports into one array with a single read call, writes
	 * them to the new file and returns it.
	 */
	private File createFileFromInputStream(InputStream inputStream, String file_name) {

		try {
			// The hidden ".BS_TEMP" folder under the external storage root is created with any
			// missing parents before the file is written.
			File tDir = new File(Environment.getExternalStorageDirectory(), "/.BS_TEMP");

			if (!tDir.exists()) {
				tDir.mkdirs();
			}

			File file = new File(tDir.getPath() + File.separator + file_name);

			// Try-with-resources closes both the asset stream and the file stream when the block
			// exits, including on the early return.
			try (InputStream in = inputStream; OutputStream outputStream = new FileOutputStream(file)) {
			byte[] b;
			int size; 
			size = inputStream.available();
			b = new byte[size];
			inputStream.read(b);
			outputStream.write(b);

			return file;
			}

		} catch (IOException e) {
		}

		// Any IO failure closes both streams and yields null, and the caller then skips the upload.
		return null;
	}

	private class Test_Server_SendImage_Task extends AsyncTask<String, Void, String> {
		String domain;
		String country;

		public Test_Server_SendImage_Task(String domain, String country) {
			this.domain = domain;
			this.country = country;
		}

		@Override
		protected String doInBackground(String... args) {
			ServiceClient svc = new ServiceClient();
			String response = null;

			AssetManager mAsset = _context.getResources().getAssets();
			try {
				InputStream im = mAsset.open("TEMP.png");
				File tFile = createFileFromInputStream(im, "TEMP.png");
				// A null file means the copy failed, so the task ends without contacting the
				// server.
				if (tFile == null) return null;

				// The timing brackets only the upload call, not the file copy; a start of 5000 and
				// a return at 6500 leaves lead_time at 1500.
				lead_time = System.currentTimeMillis();
				response = svc.test_server_sendImage(domain + "/api/sendImage", tFile, _pushToken);

				lead_time = System.currentTimeMillis() - lead_time;

				tFile.delete();
				// The folder is deleted after its file because File.delete removes a directory
				// only when it is empty.
				new File(Environment.getExternalStorageDirectory(), "/.BS_TEMP").delete();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			if (response != null) {
				BFDLog.d("HCI_ServerTest", "SendImage DATA response = " + response);

				// The timeout reply is a fixed string rather than JSON, so it is filtered out
				// before parsing.
				if (!response.equals(ServiceClient.TIMEOUT_RESPONSE) && response != null) {
					try {
						JSONObject responseJSON = new JSONObject(response);
						JSONObject resultObj = responseJSON.getJSONObject("result");

						ResultValue tResult = new ResultValue();
						tResult.setCode(resultObj.getString("code"));
						tResult.setMsg(resultObj.getString("msg"));
						// The reply must hold result.code, result.msg and a top-level integer
						// serverDoingTime; a missing key throws JSONException, which is logged and
						// stops the chain.
						int serverDoingTime = responseJSON.getInt("serverDoingTime");

						// The code arrives as a string and is parsed to an int, so a reply code of
						// "1000" matches Vars.SUCCESS.
						if (Integer.valueOf(tResult.getCode()) == Vars.SUCCESS) {

							new Test_Server_SendResult_Task(domain, _pushToken, (int) lead_time, serverDoingTime)
							.execute();
						}

					} catch (JSONException e) {
						BFDLog.d("HCI_ServerTest", "JSON Response Exceptoin = " + e.toString());
					}
				}
			}
			return null;
		}
	}

	private class Test_Server_SendResult_Task extends AsyncTask<String, Void, String> {
		String _domain;
		String pushToken;
		int appDoingTime;
		int serverDoingTime;
		double _lat;
		double _long;
		
		public Test_Server_SendResult_Task(String _domain, String pushToken, int appDoingTime, int serverDoingTime) {
			this._domain = _domain;
			this.pushToken = pushToken;
			this.appDoingTime = appDoingTime;
			this.serverDoingTime = serverDoingTime;
			// Coordinates are captured when the task is built, not when it runs; they stay at -1
			// if no location fix has been stored yet.
			this._lat = Vars.test_lat;
			this._long = Vars.test_lng;
		}

		@Override
		protected String doInBackground(String... args) {
			ServiceClient svc = new ServiceClient();
			String response = svc.test_server_sendResult(_domain + "/api/sendResult", pushToken, appDoingTime, serverDoingTime, _lat, _long);

			if (response != null) {
				BFDLog.d("HCI_ServerTest", "SendResult DATA response = " + response);

				if (!response.equals(ServiceClient.TIMEOUT_RESPONSE) && response != null) {
					try {
						JSONObject responseJSON = new JSONObject(response);

						JSONObject resultObj = responseJSON.getJSONObject("result");
						String code = resultObj.getString("code");
						String msg = resultObj.getString("msg");

					} catch (JSONException e) {
						BFDLog.d("HCI_ServerTest", "JSON Response Exceptoin = " + e.toString());
					}
				}
			}
			return null;
		}
	}
}
