/*
 * Builds JSON request bodies from the app's request-info objects and POSTs them to a
 * caller-supplied URL, returning the server's reply as a String or null. Most methods use
 * HttpURLConnection: setHttpHeader prepares the connection, the method writes the JSON, then
 * getResponseData reads and disconnects. The sendCertInfo overloads and sendReportInfo instead use
 * Apache HttpClient to send a multipart body of file or byte parts plus one JSON part. Both paths
 * send the same BS-VERSION and BS-INFO headers, no state is shared between calls, and IOExceptions
 * are printed and turn into a null result.
 */
package prisano.icraft.android.api;

import android.os.Build;

import prisano.icraft.android.object.AuthRequestInfo;
import prisano.icraft.android.object.CertRequestInfo;
import prisano.icraft.android.object.HolotagResRequestInfo;
import prisano.icraft.android.object.ImageResRequestInfo;
import prisano.icraft.android.object.NoticeListRequestInfo;
import prisano.icraft.android.object.NoticeRequestInfo;
import prisano.icraft.android.object.ReportRequestInfo;
import prisano.icraft.android.object.ServiceAgreeRequestInfo;
import prisano.icraft.android.object.ServiceHistoryRequestInfo;
import prisano.icraft.android.object.UserActionRequestInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method opens and ends its own connection or client and blocks until the reply is read, so
 * on Android it must run off the main thread, where network access throws
 * NetworkOnMainThreadException.
 */
public class ServiceClient_HTTPDEV {
	/**
	 * Simple class name, passed as the first argument to every BFDLog.d call here.
	 */
	private static final String TAG = ServiceClient_HTTPDEV.class.getSimpleName();
	
	/**
	 * Must run before anything connects: request properties can't be set once the connection is
	 * open, and each caller invokes this right after openConnection and before getOutputStream.
	 */
	public void setHttpHeader(HttpURLConnection connection) {
		try {
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Content-Type", "application/json");
			// The same fixed value is sent by the multipart methods, so a change here must be
			// repeated there.
			connection.setRequestProperty("BS-VERSION", "1.0.0;2.0.4");
			// Joined with semicolons; for a device model "X1" on release "11" this gives
			// "X1;Android;11;APCD100003".
			connection.setRequestProperty("BS-INFO", Build.MODEL + ";" + "Android" + ";" + Build.VERSION.RELEASE + ";" + "APCD100003");
			// setRequestMethod can throw ProtocolException, an IOException, which the catch below
			// only prints.
			connection.setRequestMethod("POST");
			// Without doOutput, the callers' later getOutputStream call would throw
			// ProtocolException instead of opening the request body.
			connection.setDoOutput(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setHttpMultipartHeader(HttpURLConnection connection) {
		
	}
	
	/**
	 * Returns the whole body only for HTTP 200. Any other status, including other 2xx codes, gives
	 * null, and the error stream is never read. The input stream is closed and the connection
	 * disconnected here.
	 */
	public String getResponseData(HttpURLConnection connection) {
		String response = null;
		try {
			// A failure reading the status code falls to the catch, leaving response null.
			if(connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
	    		InputStream inputStream = connection.getInputStream();
	    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    		byte[] byteBuffer = new byte[1024];
	    		int nLength = 0;
	    		// Copies in 1024-byte chunks until read returns -1; a 2500-byte body arrives as
	    		// 1024, 1024 and 452 bytes and ends at the fourth read.
	    		while((nLength = inputStream.read(byteBuffer, 0, byteBuffer.length)) != -1) {
	    			baos.write(byteBuffer, 0, nLength);
	    		}
	    		inputStream.close();
	    		byte[] byteData = baos.toByteArray();
	            // The bytes are decoded with the platform default charset, as no charset is
	            // passed.
	            response = new String(byteData);
	    	}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on success, non-200 and IOException alike, so the caller must not touch the
			// connection after this returns.
			connection.disconnect();
		}
		
		return response;
	}
	
	public String sendAuthInfo(String urlServer, AuthRequestInfo authInfo) {
		String response = null;
		try {
			URL url = new URL(urlServer);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			setHttpHeader(connection);
			
			// Body shape is {appCode, appVersion, os:{type, version}, device:{model, pushToken,
			// resolution, language, languageCode}}.
			JSONObject jObject = new JSONObject();
			JSONObject sObject = new JSONObject();
			JSONObject dObject = new JSONObject();
			try {
				jObject.put("appCode", authInfo.getAppCode());
				jObject.put("appVersion", authInfo.getAppVersion());
				sObject.put("type", authInfo.getOSType());
				sObject.put("version", authInfo.getOSVersion());
				jObject.put("os", sObject);
				dObject.put("model", authInfo.getDeviceModel());
				// Like the other JSON methods here, the device id is sent under the key pushToken.
				dObject.put("pushToken", authInfo.getDeviceId());
				dObject.put("resolution", authInfo.getDeviceResolution());
				dObject.put("language", authInfo.getDeviceLanguage());
				dObject.put("languageCode", authInfo.getDeviceLanguageCode());
				jObject.put("device", dObject);
				BFDLog.d(TAG, "Auth DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
			// The stream is closed after the write. The body is completed when getResponseData
			// asks for the response code.
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(jObject.toString().getBytes());
			outputStream.close();
			
			response = getResponseData(connection);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Body shape is {pushToken, agreements:{term, location}}; the response follows the same
	 * 200-only rule as every HttpURLConnection method here.
	 */
	public String sendAgreeInfo(String urlServer, ServiceAgreeRequestInfo agreeInfo) {
		String response = null;
		try {
			URL url = new URL(urlServer);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			setHttpHeader(connection);
			
			JSONObject jObject = new JSONObject();
			JSONObject aObject = new JSONObject();
			try {
				jObject.put("pushToken", agreeInfo.getDeviceId());
				
				aObject.put("term", agreeInfo.getTerm());
				aObject.put("location", agreeInfo.getLocation());
				jObject.put("agreements", aObject);
				BFDLog.d(TAG, "Agree DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(jObject.toString().getBytes());
			outputStream.close();
			
			response = getResponseData(connection);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Sends a one-key body holding only the device id as pushToken.
	 */
	public String sendNoticeInfo(String urlServer, NoticeRequestInfo noticeInfo) {
		String response = null;
		try {
			URL url = new URL(urlServer);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			setHttpHeader(connection);
			
			JSONObject jObject = new JSONObject();
			try {
				jObject.put("pushToken", noticeInfo.getDeviceId());
				BFDLog.d(TAG, "Notice DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(jObject.toString().getBytes());
			outputStream.close();
			
			response = getResponseData(connection);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Adds the paging values count and page next to pushToken, as the getters return them.
	 */
	public String sendNoticeListInfo(String urlServer, NoticeListRequestInfo noticeInfo) {
		String response = null;
		try {
			URL url = new URL(urlServer);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			setHttpHeader(connection);
			
			JSONObject jObject = new JSONObject();
			try {
				jObject.put("pushToken", noticeInfo.getDeviceId());
				jObject.put("count", noticeInfo.getCount());
				jObject.put("page", noticeInfo.getPage());
				BFDLog.d(TAG, "NoticeList DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(jObject.toString().getBytes());
			outputStream.close();
			
			response = getResponseData(connection);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Posts one file and a JSON description as a multipart body. Unlike getResponseData, the body
	 * text is returned whatever the status code; the result is null only when the response has no
	 * entity or an IOException occurs.
	 */
	public String sendCertInfo(String urlServer, File file, CertRequestInfo certInfo) {
		String result = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(urlServer);
			// FileBody reads the file when the request is written, so the file must still exist
			// and be readable when execute runs.
			FileBody objFileBody = new FileBody(file);
			
			// Body shape is {pushToken, barcode, tagInfo:{type, companyCode, holotagCode,
			// holotagVersion, resolution, angle}, gps:{latitude, longitude}}, shared by all three
			// sendCertInfo overloads.
			JSONObject jObject = new JSONObject();
			JSONObject tObject = new JSONObject();
			JSONObject gObject = new JSONObject();
			try {
				jObject.put("pushToken", certInfo.getDeviceId());
				jObject.put("barcode", certInfo.getBarcode());
				tObject.put("type", certInfo.getType());
				tObject.put("companyCode", certInfo.getDataCompanyCode());
				tObject.put("holotagCode", certInfo.getDataTagCode());
				tObject.put("holotagVersion", certInfo.getDataTagVersion());
				tObject.put("resolution", certInfo.getResolution());
				tObject.put("angle", certInfo.getAngle());
				jObject.put("tagInfo", tObject);
				gObject.put("latitude", certInfo.getLatitude());
				gObject.put("longitude", certInfo.getLongitude());
				jObject.put("gps", gObject);
				BFDLog.d(TAG, "CERT DATA request Data = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			String json = jObject.toString();
			
			// ContentType.APPLICATION_JSON carries a UTF-8 charset, so the JSON part is encoded as
			// UTF-8 regardless of the device default.
			StringBody objStringBody = new StringBody(json, ContentType.APPLICATION_JSON);
			
			// The file part is named after the file itself and the JSON part's field name is the
			// literal "application/json"; BROWSER_COMPATIBLE mode writes only Content-Disposition
			// and Content-Type headers per part.
			HttpEntity objEntity = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE).addPart(file.getName(), objFileBody).addPart("application/json", objStringBody).build();
			
			// No Content-Type header is added by hand; the multipart entity supplies it, including
			// the boundary the parts are split on.
			httppost.addHeader("Accept", "application/json");
			httppost.addHeader("BS-VERSION", "1.0.0;2.0.4");
			httppost.addHeader("BS-INFO", Build.MODEL + ";" + "Android" + ";" + Build.VERSION.RELEASE + ";" + "APCD100003");
			httppost.setEntity(objEntity);
			
			// A new DefaultHttpClient is created on every call and shut down after the reply.
			HttpEntity httpentity = httpclient.execute(httppost).getEntity();
			// A reply with no entity leaves result null even when the server accepted the upload.
			if(httpentity != null)
				result = EntityUtils.toString(httpentity);
			// Reached only after a reply is read, since an IOException from execute jumps to the
			// catch first.
			httpclient.getConnectionManager().shutdown();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same as the single-file overload but with two file parts, each named after its own file,
	 * added before the JSON part.
	 */
	public String sendCertInfo(String urlServer, File o_file, File g_file, CertRequestInfo certInfo) {
		String result = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(urlServer);
			FileBody o_objFileBody = new FileBody(o_file);
			FileBody g_objFileBody = new FileBody(g_file);
			
			JSONObject jObject = new JSONObject();
			JSONObject tObject = new JSONObject();
			JSONObject gObject = new JSONObject();
			try {
				jObject.put("pushToken", certInfo.getDeviceId());
				jObject.put("barcode", certInfo.getBarcode());
				tObject.put("type", certInfo.getType());
				tObject.put("companyCode", certInfo.getDataCompanyCode());
				tObject.put("holotagCode", certInfo.getDataTagCode());
				tObject.put("holotagVersion", certInfo.getDataTagVersion());
				tObject.put("resolution", certInfo.getResolution());
				tObject.put("angle", certInfo.getAngle());
				jObject.put("tagInfo", tObject);
				gObject.put("latitude", certInfo.getLatitude());
				gObject.put("longitude", certInfo.getLongitude());
				jObject.put("gps", gObject);
				BFDLog.d(TAG, "CERT DATA request Data = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			String json = jObject.toString();
			
			StringBody objStringBody = new StringBody(json, ContentType.APPLICATION_JSON);
			
			// If both files share a name, the body holds two parts under the same field name, and
			// the server sees them in the order o_file then g_file.
			HttpEntity objEntity = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE).addPart(o_file.getName(), o_objFileBody)
					.addPart(g_file.getName(), g_objFileBody).addPart("application/json", objStringBody).build();
			
			httppost.addHeader("Accept", "application/json");
			httppost.addHeader("BS-VERSION", "1.0.0;2.0.4");
			httppost.addHeader("BS-INFO", Build.MODEL + ";" + "Android" + ";" + Build.VERSION.RELEASE + ";" + "APCD100003");
			httppost.setEntity(objEntity);
			
			HttpEntity httpentity = httpclient.execute(httppost).getEntity();
			if(httpentity != null)
				result = EntityUtils.toString(httpentity);
			httpclient.getConnectionManager().shutdown();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same request as the file overloads, but the upload comes from memory, so no file has to
	 * exist on disk.
	 */
	public String sendCertInfo(String urlServer, byte[] byteArray, String filename, CertRequestInfo certInfo) {
		String result = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(urlServer);
			
			JSONObject jObject = new JSONObject();
			JSONObject tObject = new JSONObject();
			JSONObject gObject = new JSONObject();
			try {
				jObject.put("pushToken", certInfo.getDeviceId());
				jObject.put("barcode", certInfo.getBarcode());
				tObject.put("type", certInfo.getType());
				tObject.put("companyCode", certInfo.getDataCompanyCode());
				tObject.put("holotagCode", certInfo.getDataTagCode());
				tObject.put("holotagVersion", certInfo.getDataTagVersion());
				tObject.put("resolution", certInfo.getResolution());
				tObject.put("angle", certInfo.getAngle());
				jObject.put("tagInfo", tObject);
				gObject.put("latitude", certInfo.getLatitude());
				gObject.put("longitude", certInfo.getLongitude());
				jObject.put("gps", gObject);
				BFDLog.d(TAG, "CERT DATA request Data = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			String json = jObject.toString();
			
			StringBody objStringBody = new StringBody(json, ContentType.APPLICATION_JSON);
			
			// filename serves as both the part's field name and the file name in its
			// Content-Disposition; ByteArrayBody marks the bytes as application/octet-stream.
			HttpEntity objEntity = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE).addPart(filename, new ByteArrayBody(byteArray, filename))
					.addPart("application/json", objStringBody).build();
			
			httppost.addHeader("Accept", "application/json");
			httppost.addHeader("BS-VERSION", "1.0.0;2.0.4");
			httppost.addHeader("BS-INFO", Build.MODEL + ";" + "Android" + ";" + Build.VERSION.RELEASE + ";" + "APCD100003");
			httppost.setEntity(objEntity);
			
			HttpEntity httpentity = httpclient.execute(httppost).getEntity();
			if(httpentity != null)
				result = EntityUtils.toString(httpentity);
			httpclient.getConnectionManager().shutdown();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Posts a report with zero, one or two attached files plus JSON; a null file is simply left
	 * out rather than failing.
	 */
	public String sendReportInfo(String urlServer, File certFile, File prodFile, ReportRequestInfo reportInfo) {
		// Kept null when the matching file is null; the builder below only uses them under the
		// same null checks.
		FileBody objCertFileBody = null;
		FileBody objProdFileBody = null;
		String result = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(urlServer);
			
			if(certFile != null)
				objCertFileBody = new FileBody(certFile);
			if(prodFile != null)
				objProdFileBody = new FileBody(prodFile);
			
			JSONObject jObject = new JSONObject();
			JSONObject tObject = new JSONObject();
			JSONObject gObject = new JSONObject();
			try {
				jObject.put("pushToken", reportInfo.getDeviceId());
				// The top-level type comes from getCertType, while tagInfo.type below comes from
				// getTagType.
				jObject.put("type", reportInfo.getCertType());
				jObject.put("content", reportInfo.getContent());
				jObject.put("email", reportInfo.getEmail());
				jObject.put("barcode", reportInfo.getBarcode());
				
				// tagInfo here has no angle key, unlike the sendCertInfo bodies, and its
				// resolution comes from the device resolution getter.
				tObject.put("type", reportInfo.getTagType());
				tObject.put("companyCode", reportInfo.getCompanyCode());
				tObject.put("holotagCode", reportInfo.getTagCode());
				tObject.put("holotagVersion", reportInfo.getTagVer());
				tObject.put("resolution", reportInfo.getDeviceResolution());
				jObject.put("tagInfo", tObject);
				
				gObject.put("latitude", reportInfo.getLatitude());
				gObject.put("longitude", reportInfo.getLongitude());
				jObject.put("gps", gObject);
				BFDLog.d(TAG, "Report DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			String json = jObject.toString();
			StringBody objStringBody = new StringBody(json, ContentType.APPLICATION_JSON);
			
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			// Files are added cert first, then prod; with both null the body holds only the JSON
			// part.
			if(certFile != null)
				builder.addPart(certFile.getName(), objCertFileBody);
			if(prodFile != null)
				builder.addPart(prodFile.getName(), objProdFileBody);
			// The JSON part is always added last, after whichever file parts exist.
			builder.addPart("application/json", objStringBody);
			
			HttpEntity objEntity = builder.build();
			
			httppost.addHeader("Accept", "application/json");
			httppost.addHeader("BS-VERSION", "1.0.0;2.0.4");
			httppost.addHeader("BS-INFO", Build.MODEL + ";" + "Android" + ";" + Build.VERSION.RELEASE + ";" + "APCD100003");
			httppost.setEntity(objEntity);
			
			// As with sendCertInfo, the body is returned for any status code and null only for a
			// missing entity or an IOException.
			HttpEntity httpentity = httpclient.execute(httppost).getEntity();
			if(httpentity != null)
				result = EntityUtils.toString(httpentity);
			httpclient.getConnectionManager().shutdown();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends only the device id as pushToken, in the same shape as sendNoticeInfo, and shares its
	 * 200-only reply rule.
	 */
	public String sendTermHistoryInfo(String urlServer, ServiceHistoryRequestInfo historyInfo) {
		String response = null;
		try {
			URL url = new URL(urlServer);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			setHttpHeader(connection);
			
			JSONObject jObject = new JSONObject();
			try {
				jObject.put("pushToken", historyInfo.getDeviceId());
				BFDLog.d(TAG, "Agree DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(jObject.toString().getBytes());
			outputStream.close();
			
			response = getResponseData(connection);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Body is {pushToken, type}, with type taken from the request object as is.
	 */
	public String sendUserActionInfo(String urlServer, UserActionRequestInfo useractionInfo) {
		String response = null;
		try {
			URL url = new URL(urlServer);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			setHttpHeader(connection);
			
			JSONObject jObject = new JSONObject();
			try {
				jObject.put("pushToken", useractionInfo.getDeviceId());
				jObject.put("type", useractionInfo.getType());
				BFDLog.d(TAG, "UserAction DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(jObject.toString().getBytes());
			outputStream.close();
			
			response = getResponseData(connection);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Body is {appCode, pushToken}, where pushToken comes from getDeviceId_2 rather than
	 * getDeviceId.
	 */
	public String sendHolotagResInfo(String urlServer, HolotagResRequestInfo holotagResInfo) {
		String response = null;
		try {
			URL url = new URL(urlServer);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			setHttpHeader(connection);
			
			JSONObject jObject = new JSONObject();
			try {
				jObject.put("appCode", holotagResInfo.getAppCode());
				jObject.put("pushToken", holotagResInfo.getDeviceId_2());
				BFDLog.d(TAG, "Holotag Resource DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(jObject.toString().getBytes());
			outputStream.close();
			
			response = getResponseData(connection);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Body is {appCode, pushToken, resolution, version}; only an HTTP 200 reply yields a non-null
	 * result.
	 */
	public String sendImageResInfo(String urlServer, ImageResRequestInfo imageResInfo) {
		String response = null;
		try {
			URL url = new URL(urlServer);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			setHttpHeader(connection);
			
			JSONObject jObject = new JSONObject();
			try {
				jObject.put("appCode", imageResInfo.getAppCode());
				jObject.put("pushToken", imageResInfo.getDeviceId());
				jObject.put("resolution", imageResInfo.getResolution());
				jObject.put("version", imageResInfo.getVersion());
				BFDLog.d(TAG, "Image Resource DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(jObject.toString().getBytes());
			outputStream.close();
			
			response = getResponseData(connection);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Takes the device id as a plain String instead of a request object and sends it as the single
	 * key pushToken.
	 */
	public String requestBannerList(String urlServer, String _id) {
		String response = null;
		try {
			URL url = new URL(urlServer);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			setHttpHeader(connection);
			
			JSONObject jObject = new JSONObject();
			try {
				// A null _id leaves the key out entirely, since org.json's put removes the mapping
				// for a null value, so the body becomes {}.
				jObject.put("pushToken", _id);
				BFDLog.d(TAG, "Banner DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(jObject.toString().getBytes());
			outputStream.close();
			
			response = getResponseData(connection);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
}
