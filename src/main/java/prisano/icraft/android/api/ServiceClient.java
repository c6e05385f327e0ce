/*
 * Sends the app's requests to the server as HTTPS POSTs and returns each reply body as a string.
 * JSON-only requests follow one path: openConnection applies Vars.SERVER_TIMEOUT and a TLS socket
 * factory, setHttpHeader sets the headers, the sender writes the JSON body, and getResponseData
 * reads the reply only on HTTP 200 and then disconnects. Requests that carry images use Apache
 * HttpClient instead. They build a multipart entity that pairs each file part with a JSON part
 * named application/json, and they return the body whatever the status code. Each call makes its
 * own connection or client, so calls share no state beyond the TAG and TIMEOUT_RESPONSE constants.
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
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the service's POST endpoints. Every method returns the response body as a string,
 * TIMEOUT_RESPONSE when the server does not answer within Vars.SERVER_TIMEOUT, or null when the
 * URL is malformed or another I/O error occurs; the exception is only printed, never rethrown.
 */
public class ServiceClient {
	/**
	 * Passed as the tag to every BFDLog.d call in this class.
	 */
	private static final String TAG = ServiceClient.class.getSimpleName();

	/** The reply every caller takes for "the server did not answer within Vars.SERVER_TIMEOUT". */
	public static final String TIMEOUT_RESPONSE = "icraft_brandsafer_server_timeout";

	/** Apache HttpClient for the multipart requests, with the same time limit as the JSON requests. */
	private static HttpClient newHttpClient(){
		// Used by the two-file sendCertInfo, sendReportInfo and test_server_sendImage. The
		// single-file and byte-array sendCertInfo overloads build a bare DefaultHttpClient and get
		// none of these limits.
		DefaultHttpClient client = new DefaultHttpClient();
		// Vars.SERVER_TIMEOUT is taken here in the same unit openConnection passes to
		// setConnectTimeout and setReadTimeout, which is milliseconds. The connection limit covers
		// opening the socket, and the socket limit covers each wait for response data.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), Vars.SERVER_TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), Vars.SERVER_TIMEOUT);
		return client;
	}
	
	/*
	 * HTTP 통신을 위한 HTTP Header 설정
	 * HTTP 프로토콜은 JSON 형식
	 * POST 방식으로 사용 
	 */
	public void setHttpHeader(HttpsURLConnection conn){
		// Must run before conn.connect(), as every JSON sender does, because HttpURLConnection
		// refuses new request properties once connected. The only checked failure is a
		// ProtocolException from setRequestMethod; it is printed, and the method then returns
		// normally.
		try {
			conn.setRequestProperty("Connection","Keep-Alive");
		
			conn.setRequestProperty("Accept","application/json");
			conn.setRequestProperty("Content-Type","application/json");
			// The multipart senders repeat these BS-VERSION and BS-INFO values in their own
			// headers, so a change here has to be made there as well.
			conn.setRequestProperty("BS-VERSION", "1.0.0;2.0.4");
			// Four fields joined by semicolons: device model, the literal Android, OS release, and
			// a fixed code. A device whose model is X1, running release 13, sends
			// X1;Android;13;APCD100003.
			conn.setRequestProperty("BS-INFO", Build.MODEL +";" +"Android" +";"+ Build.VERSION.RELEASE + ";" +"APCD100003");
			conn.setRequestMethod("POST");
			// Without doOutput the senders' later getOutputStream call would be refused, so the
			// JSON body could not be written.
			conn.setDoOutput(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	/*
	 * Multipart 형식의 HTTP 설정
	 */
	public void setHttpMultipartHeader(HttpsURLConnection conn){

	}
	
	/*
	 * response data read from HTTP Connection
	 */
	
	 public String getResponseData(HttpsURLConnection conn){
		 // Stays null for any status other than 200. A 404 or 500 reply therefore returns null,
		 // and no error body is read.
		 String strResData = null;
		 
		 try {
			// getResponseCode waits for the server's reply. A read timeout while waiting here or
			// while reading the body lands in the SocketTimeoutException branch below.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK){
				 
				 InputStream in = conn.getInputStream();
				
				
				 ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		          int nLength = 0;
		          // The body is copied in chunks of at most 1024 bytes until read returns -1. For
		          // example, a 2500-byte body arrives as reads of 1024, 1024 and 452 bytes.
		          byte[] byteBuffer = new byte[1024];
		          
		          while((nLength = in.read(byteBuffer , 0, byteBuffer.length)) != -1)
		          {
		              byteArrayOutputStream.write(byteBuffer , 0, nLength);
		          }
		          in.close();

		          byte[] byteData = byteArrayOutputStream.toByteArray();
		          // The bytes are decoded with the platform default charset, because no charset is
		          // taken from the response headers.
		          strResData =new String(byteData);
				 
			 }
		} catch (SocketTimeoutException e) {
			// This handler must come before the IOException handler because SocketTimeoutException
			// is a subclass of IOException.
			strResData = TIMEOUT_RESPONSE;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, so the connection is closed when this returns. Each sender
			// therefore calls this method last, after the body has been written.
			conn.disconnect();
		}
		 
		 return strResData;
	 }
	 
	
	/*
	 * 서버에 인증 정보를 전송
	 *  - 인증정보 전송
	 */
	public String sendAuthInfo(String strUrl,AuthRequestInfo info){
		URL url;
		String strResData = null;
		HttpsURLConnection conn;
		try {
			url = new URL(strUrl);
			conn = openConnection(url);
			// Headers are set after opening but before connect(), the only window in which
			// HttpURLConnection accepts them.
			setHttpHeader(conn);
			
			// A connect timeout thrown here is a SocketTimeoutException caught by the IOException
			// handler below, so it yields null. Only timeouts inside getResponseData become
			// TIMEOUT_RESPONSE.
			conn.connect();
			
			conn.setInstanceFollowRedirects(true);
			
			// The body built here is {appCode, appVersion, os:{type, version}, device:{model,
			// pushToken, resolution, language, languageCode}}. The device's pushToken value comes
			// from info.getDeviceId().
			JSONObject jObject = new JSONObject();
			JSONObject sObject = new JSONObject();
			JSONObject dObject = new JSONObject();
			try {
				jObject.put("appCode",info.getAppCode());
				jObject.put("appVersion",info.getAppVersion());
				sObject.put("type",info.getOSType());
				sObject.put("version", info.getOSVersion());
				
				jObject.put("os", sObject);
				
				dObject.put("model",info.getDeviceModel());
				dObject.put("pushToken",info.getDeviceId());
				
				dObject.put("resolution",info.getDeviceResolution());
				dObject.put("language", info.getDeviceLanguage());
				dObject.put("languageCode", info.getDeviceLanguageCode());
				
				
				jObject.put("device", dObject);
				
				BFDLog.d(TAG, "Auth DATA request = " + jObject.toString());
			} catch (JSONException e) {
				// On a JSONException the object keeps whatever keys were put before the failure,
				// and that partial object is still sent below.
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
			
			OutputStream os = conn.getOutputStream();
			// The JSON text is encoded with the platform default charset. The stream is closed
			// before getResponseData asks for the response code.
			os.write(jObject.toString().getBytes());
			os.close();
			
			strResData = getResponseData(conn);

			
		} catch (MalformedURLException e1) {
			// This handler is placed before the IOException handler because MalformedURLException
			// is a subclass of IOException. Both handlers print the exception and leave the result
			// null.
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return strResData;
	}


	/*
	 * 서버에 약관 동의 정보를 전송
	 *  - 약관 동의 정보 전송
	 */
	public String sendAgreeInfo(String strUrl,ServiceAgreeRequestInfo info){
		URL url;
		String strResData = null;
		HttpsURLConnection conn;
		try {
			url = new URL(strUrl);
			conn = openConnection(url);
			setHttpHeader(conn);
			
			conn.connect();
			
			conn.setInstanceFollowRedirects(true);
			
			// The body built here is {pushToken, agreements:{term, location}}, with pushToken
			// taken from info.getDeviceId().
			JSONObject jObject = new JSONObject();
			JSONObject aObject = new JSONObject();
			try {

				jObject.put("pushToken", info.getDeviceId());
				aObject.put("term", info.getTerm());
				aObject.put("location", info.getLocation());
				
				jObject.put("agreements", aObject);
				
				BFDLog.d(TAG, "Agree DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
			
			OutputStream os = conn.getOutputStream();
			os.write(jObject.toString().getBytes());
			os.close();
			
			strResData = getResponseData(conn);

			
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strResData;
	}
	
	/*
	 * 서버에 공지사항 정보를 전송
	 *  - 공지사항 정보 전송
	 */
	public String sendNoticeInfo(String strUrl,NoticeRequestInfo info){
		URL url;
		String strResData = null;
		HttpsURLConnection conn;
		try {
			url = new URL(strUrl);
			conn = openConnection(url);
			setHttpHeader(conn);
			
			conn.connect();
			
			conn.setInstanceFollowRedirects(true);
			
			JSONObject jObject = new JSONObject();
			try {

				// The device id is the only field sent in this request.
				jObject.put("pushToken", info.getDeviceId());
				
				BFDLog.d(TAG, "Notice DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
			
			OutputStream os = conn.getOutputStream();
			os.write(jObject.toString().getBytes());
			os.close();
			
			strResData = getResponseData(conn);

			
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return strResData;
	}
	
	/*
	 * 서버에 공지사항 목록 요청
	 *  - 페이지, 개수 정보 전송
	 */
	public String sendNoticeListInfo(String strUrl,NoticeListRequestInfo info){
		URL url;
		String strResData = null;
		HttpsURLConnection conn;
		try {
			url = new URL(strUrl);
			conn = openConnection(url);
			setHttpHeader(conn);
			
			conn.connect();
			
			conn.setInstanceFollowRedirects(true);
			
			JSONObject jObject = new JSONObject();


			try {
				// count and page are sent as top-level keys beside pushToken. The server is left
				// to interpret them as paging values.
				jObject.put("pushToken", info.getDeviceId());
				jObject.put("count", info.getCount());
				jObject.put("page", info.getPage());
				
				BFDLog.d(TAG, "NoticeList DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
			
			OutputStream os = conn.getOutputStream();
			os.write(jObject.toString().getBytes());
			os.close();
			
			strResData = getResponseData(conn);

			
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return strResData;
	}


	/*
	 * 서버에 인증 정보를 전송
	 *  - 위변조 체크 이미지 전송
	 */
	public String sendCertInfo(String strUrl,File _file,CertRequestInfo info){
		HttpClient httpclient ;

		String strResData = null;
		
		try {
			
			// This client gets no timeout parameters and this method has no SocketTimeoutException
			// handler. Any timeout therefore ends in the IOException branch and returns null,
			// never TIMEOUT_RESPONSE.
			httpclient= new DefaultHttpClient();

			HttpPost httppost = new HttpPost(strUrl);

			// FileBody reads the file only when the entity is written during execute, so the file
			// must still exist and be readable at that point.
			FileBody objFileBody = new FileBody(_file);
	      
			
			JSONObject jObject = new JSONObject();
			JSONObject tObject = new JSONObject();
			JSONObject gObject = new JSONObject();

			try {

				// The body is {pushToken, barcode, tagInfo:{type, companyCode, holotagCode,
				// holotagVersion, resolution, angle}, gps:{latitude, longitude}}.
				jObject.put("pushToken", info.getDeviceId());
				jObject.put("barcode",info.getBarcode());
				tObject.put("type", info.getType());
				tObject.put("companyCode", info.getDataCompanyCode());
				tObject.put("holotagCode", info.getDataTagCode());
				tObject.put("holotagVersion", info.getDataTagVersion());
				
				tObject.put("resolution", info.getResolution());
				tObject.put("angle", info.getAngle());
				
				jObject.put("tagInfo", tObject);
				
				
				// JSONObject rejects NaN and infinite doubles with a JSONException. A NaN latitude
				// therefore stops the build here, and the request goes out with tagInfo but
				// without gps.
				gObject.put("latitude", info.getLatitude());
				gObject.put("longitude", info.getLongitude());
				
				jObject.put("gps", gObject);
				
				BFDLog.d(TAG, "CERT DATA request Data = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
	        final String json = jObject.toString();

	        final StringBody objStringBody=  new StringBody(json,ContentType.APPLICATION_JSON);
	        
			
			// The file part is named after the file itself, and the JSON part is named
			// application/json. The server must look up both parts by those names.
			final HttpEntity objEntity = MultipartEntityBuilder.create()
					.setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
	                .addPart(  _file.getName(),objFileBody)
	                .addPart("application/json", objStringBody)
	                .build();
			
			
			// No Content-Type header is added by hand, because HttpClient takes
			// multipart/form-data and its boundary from the entity.
			httppost.addHeader("Accept", "application/json");
			httppost.addHeader("BS-VERSION", "1.0.0;2.0.4");
			httppost.addHeader("BS-INFO", Build.MODEL +";" +"Android" +";"+ Build.VERSION.RELEASE + ";" +"APCD100003");
	        httppost.setEntity(objEntity);
	        
	        HttpResponse res = httpclient.execute(httppost);
	        

		    HttpEntity httpentity = res.getEntity();
		    			
	        if(httpentity != null) {
	        	// The body is returned whatever the status code, unlike getResponseData.
	        	// EntityUtils decodes it with the charset from the response's Content-Type.
	        	strResData = EntityUtils.toString(httpentity); 
			}
			httpclient.getConnectionManager().shutdown();

		    
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		

		
		return strResData;
	}
	
	/*
	 * 서버에 인증 정보를 전송
	 *  - 위변조 체크 이미지 전송
	 */
	public String sendCertInfo(String strUrl, File _f_file, File _s_file, CertRequestInfo info){
		HttpClient httpclient ;

		String strResData = null;
		
		try {
			
			// Uses newHttpClient, so the Vars.SERVER_TIMEOUT limits apply, and a read timeout is
			// mapped to TIMEOUT_RESPONSE below.
			httpclient= newHttpClient();

			HttpPost httppost = new HttpPost(strUrl);

			FileBody o_objFileBody = new FileBody(_f_file);
			FileBody g_objFileBody = new FileBody(_s_file);
	      
			
			JSONObject jObject = new JSONObject();
			JSONObject tObject = new JSONObject();
			JSONObject gObject = new JSONObject();

			try {

				jObject.put("pushToken", info.getDeviceId());
				jObject.put("barcode",info.getBarcode());
				tObject.put("type", info.getType());
				tObject.put("companyCode", info.getDataCompanyCode());
				tObject.put("holotagCode", info.getDataTagCode());
				tObject.put("holotagVersion", info.getDataTagVersion());
				
				tObject.put("resolution", info.getResolution());
				tObject.put("angle", info.getAngle());
				
				jObject.put("tagInfo", tObject);
				
				
				gObject.put("latitude", info.getLatitude());
				gObject.put("longitude", info.getLongitude());
				
				jObject.put("gps", gObject);
				
				BFDLog.d(TAG, "CERT DATA request Data = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
	        final String json = jObject.toString();

	        final StringBody objStringBody=  new StringBody(json,ContentType.APPLICATION_JSON);
	        
			
			// Both image parts are named after their own files. Two files with the same name would
			// produce two parts under one name, in this order.
			final HttpEntity objEntity = MultipartEntityBuilder.create()
					.setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
	                .addPart(_f_file.getName(),o_objFileBody)
	                .addPart(_s_file.getName(),g_objFileBody)
	                .addPart("application/json", objStringBody)
	                .build();
			
			
			httppost.addHeader("Accept", "application/json");
			httppost.addHeader("BS-VERSION", "1.0.0;2.0.4");
			httppost.addHeader("BS-INFO", Build.MODEL +";" +"Android" +";"+ Build.VERSION.RELEASE + ";" +"APCD100003");
	        httppost.setEntity(objEntity);
	        
	        HttpResponse res = httpclient.execute(httppost);

		    HttpEntity httpentity = res.getEntity();
		    			
	        if(httpentity != null) {
	        	strResData = EntityUtils.toString(httpentity); 
			}
			httpclient.getConnectionManager().shutdown();

		    
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (SocketTimeoutException e) {
			// This handler must stay ahead of the IOException handler because
			// SocketTimeoutException is a subclass of IOException.
			strResData = TIMEOUT_RESPONSE;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		

		
		return strResData;
	}
	
	
	/*
	 * 서버에 인증 정보를 전송
	 *  - 위변조 체크 이미지 전송
	 */
	public String sendCertInfo(String strUrl,byte[] byteArray,String filename,CertRequestInfo info){
		HttpClient httpclient ;

		String strResData = null;
		
		try {
			
			// Like the single-file overload, this client has no time limits set and no timeout
			// mapping. It also sends the same JSON layout.
			httpclient= new DefaultHttpClient();

			HttpPost httppost = new HttpPost(strUrl);

		
			
			JSONObject jObject = new JSONObject();
			JSONObject tObject = new JSONObject();
			JSONObject gObject = new JSONObject();

			try {

				jObject.put("pushToken", info.getDeviceId());
				jObject.put("barcode",info.getBarcode());
				tObject.put("type", info.getType());
				tObject.put("companyCode", info.getDataCompanyCode());
				tObject.put("holotagCode", info.getDataTagCode());
				tObject.put("holotagVersion", info.getDataTagVersion());
				
				tObject.put("resolution", info.getResolution());
				tObject.put("angle", info.getAngle());
				
				jObject.put("tagInfo", tObject);
				
				
				gObject.put("latitude", info.getLatitude());
				gObject.put("longitude", info.getLongitude());
				
				jObject.put("gps", gObject);
				
				BFDLog.d(TAG, "CERT DATA request Data = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
	        final String json = jObject.toString();

	        final StringBody objStringBody=  new StringBody(json,ContentType.APPLICATION_JSON);
	        
			
			final HttpEntity objEntity = MultipartEntityBuilder.create()
					.setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
	                .addPart(  filename, new ByteArrayBody(byteArray,filename))
	                .addPart("application/json", objStringBody)
	                .build();
			
			
			httppost.addHeader("Accept", "application/json");
			httppost.addHeader("BS-VERSION", "1.0.0;2.0.4");
			httppost.addHeader("BS-INFO", Build.MODEL +";" +"Android" +";"+ Build.VERSION.RELEASE + ";" +"APCD100003");
	        httppost.setEntity(objEntity);
	        
	        HttpResponse res = httpclient.execute(httppost);
	        

		    HttpEntity httpentity = res.getEntity();
		    			
	        if(httpentity != null) {
	        	strResData = EntityUtils.toString(httpentity); 
			}
			httpclient.getConnectionManager().shutdown();

		    
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		

		
		return strResData;
	}
	
	
	/*
	 * 서버에 정품인증 오류 정보를 전송
	 *  - 정품인증 오류 정보 전송
	 */
	public String sendReportInfo(String strUrl,File _cert_file,File _prod_file,ReportRequestInfo info){
		HttpClient httpclient ;

		String strResData = null;
		FileBody objCertFileBody = null;
		FileBody objProdFileBody = null;
		try {
			
			httpclient= newHttpClient();

			HttpPost httppost = new HttpPost(strUrl);
			// Either file may be null. A null file gets no FileBody here and no part below, so a
			// report can go out with only the JSON part.
			if(_cert_file != null)
				objCertFileBody = new FileBody(_cert_file);
			if(_prod_file != null)
				objProdFileBody = new FileBody(_prod_file);
	      
			JSONObject jObject = new JSONObject();
			JSONObject tObject = new JSONObject();
			JSONObject gObject = new JSONObject();

			try {
				jObject.put("pushToken",info.getDeviceId() );
				// The top-level type comes from getCertType, while tagInfo.type comes from
				// getTagType. Unlike the cert requests, tagInfo here carries no angle.
				jObject.put("type", info.getCertType());
				jObject.put("content", info.getContent());
				jObject.put("email", info.getEmail());
				jObject.put("barcode", info.getBarcode());
				tObject.put("type", info.getTagType());
				tObject.put("companyCode", info.getCompanyCode());
				tObject.put("holotagCode", info.getTagCode());
				tObject.put("holotagVersion", info.getTagVer());
				tObject.put("resolution", info.getDeviceResolution());
				
				
				jObject.put("tagInfo", tObject);
				
				gObject.put("latitude", info.getLatitude());
				gObject.put("longitude", info.getLongitude());
				
				jObject.put("gps", gObject);
				BFDLog.d(TAG, "Report DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
	        final String json = jObject.toString();

	        final StringBody objStringBody=  new StringBody(json,ContentType.APPLICATION_JSON);
	        
			final MultipartEntityBuilder builder = MultipartEntityBuilder.create()
	                .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			// Parts are added in the order certificate image, product image, JSON. Each image part
			// appears only if its file was given.
			if(_cert_file != null)
				builder.addPart(  _cert_file.getName(),objCertFileBody);
			if(_prod_file != null)
				builder.addPart(  _prod_file.getName(),objProdFileBody);
			builder.addPart("application/json", objStringBody);
			
	        final HttpEntity objEntity = builder.build();
			
			
			
			httppost.addHeader("Accept", "application/json");
			httppost.addHeader("BS-VERSION", "1.0.0;2.0.4");
			httppost.addHeader("BS-INFO", Build.MODEL +";" +"Android" +";"+ Build.VERSION.RELEASE + ";" +"APCD100003");
	        httppost.setEntity(objEntity);
	        
	        HttpResponse res = httpclient.execute(httppost);

		    HttpEntity httpentity = res.getEntity();
		    			
	        if(httpentity != null) {
	        	strResData = EntityUtils.toString(httpentity); 
			}
			httpclient.getConnectionManager().shutdown();

		    
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (SocketTimeoutException e) {
			// Only this report sender and the two-file cert sender among the multipart methods
			// turn a read timeout into TIMEOUT_RESPONSE; test_server_sendImage does the same.
			strResData = TIMEOUT_RESPONSE;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		

		
		return strResData;
	}
	
	
	/*
	 * 서버에 약관 동의 이력 요청
	 */
	public String sendTermHistoryInfo(String strUrl,ServiceHistoryRequestInfo info){
		URL url;
		String strResData = null;
		HttpsURLConnection conn;
		try {
			url = new URL(strUrl);
			conn = openConnection(url);
			setHttpHeader(conn);
			
			conn.connect();
			
			conn.setInstanceFollowRedirects(true);
			
			JSONObject jObject = new JSONObject();


			try {

				// The device id is the only field sent in this request. It is logged under the
				// same label as the agreement request.
				jObject.put("pushToken", info.getDeviceId());
				
				
				BFDLog.d(TAG, "Agree DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
			
			OutputStream os = conn.getOutputStream();
			os.write(jObject.toString().getBytes());
			os.close();
			
			strResData = getResponseData(conn);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strResData;
	}
	
	/*
	 * 서버에 이용자의 액션 정보를 전송
	 */
	 
	public String sendUserActionInfo(String strUrl,UserActionRequestInfo info){
		URL url;
		String strResData = null;
		HttpsURLConnection conn;
		try {
			url = new URL(strUrl);
			conn = openConnection(url);
			setHttpHeader(conn);
			
			conn.connect();
			
			conn.setInstanceFollowRedirects(true);
			
			JSONObject jObject = new JSONObject();


			try {

				// type is sent at top level beside the device id. Its value is passed through from
				// info unchanged.
				jObject.put("pushToken", info.getDeviceId());
				jObject.put("type", info.getType());
				
				
				BFDLog.d(TAG, "UserAction DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
			
			OutputStream os = conn.getOutputStream();
			os.write(jObject.toString().getBytes());
			os.close();
			
			strResData = getResponseData(conn);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strResData;
	}
	
	
	/*
	 * 서버에 홀로그램 리소스 요청
	 */
	public String sendHolotagResInfo(String strUrl,HolotagResRequestInfo info){
		URL url;
		String strResData = null;
		HttpsURLConnection conn;
		try {
			url = new URL(strUrl);
			conn = openConnection(url);
			setHttpHeader(conn);
			
			conn.connect();
			
			conn.setInstanceFollowRedirects(true);
			
			JSONObject jObject = new JSONObject();


			try {

				jObject.put("appCode", info.getAppCode());
				// pushToken is taken from getDeviceId_2 here rather than getDeviceId, unlike the
				// other senders.
				jObject.put("pushToken", info.getDeviceId_2());
				
				BFDLog.d(TAG, "Holotag Resource DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
			
			OutputStream os = conn.getOutputStream();
			os.write(jObject.toString().getBytes());
			os.close();
			
			strResData = getResponseData(conn);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strResData;
	}
	
	
	/*
	 * 서버에 이미지 리소스 요청
	 */
	public String sendImageResInfo(String strUrl,ImageResRequestInfo info){
		URL url;
		String strResData = null;
		HttpsURLConnection conn;
		try {
			url = new URL(strUrl);
			conn = openConnection(url);
			setHttpHeader(conn);
			
			conn.connect();
			
			conn.setInstanceFollowRedirects(true);
			
			JSONObject jObject = new JSONObject();


			try {

				// The body is {appCode, pushToken, resolution, version}, with each value taken
				// from info as given.
				jObject.put("appCode", info.getAppCode());
				jObject.put("pushToken", info.getDeviceId());
				jObject.put("resolution", info.getResolution());
				jObject.put("version", info.getVersion());
				
				BFDLog.d(TAG, "Image Resource DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
			
			OutputStream os = conn.getOutputStream();
			os.write(jObject.toString().getBytes());
			os.close();
			
			strResData = getResponseData(conn);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strResData;
	}
	
	


	
	/*
	 * 서버에 배너 목록 요청
	 */
	public String requestBannerList(String strUrl,String _id){
		URL url;
		String strResData = null;
		HttpsURLConnection conn;
		try {
			url = new URL(strUrl);
			conn = openConnection(url);
			setHttpHeader(conn);
			
			conn.connect();
			
			conn.setInstanceFollowRedirects(true);
			
			JSONObject jObject = new JSONObject();

			try {
				// _id is sent as pushToken. The caller supplies it directly instead of through a
				// request info object.
				jObject.put("pushToken",_id );
				
				BFDLog.d(TAG, "Banner DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}
			
			
			OutputStream os = conn.getOutputStream();
			os.write(jObject.toString().getBytes());
			os.close();
			
			strResData = getResponseData(conn);

			
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return strResData;
	}
	
	
	
	/*
	 * 서버 테스트: 이미지 업로드 시간 측정용 이미지 전송
	 */
	public String test_server_sendImage(String strUrl,File _file,String pushToken){
		String strResData = null;
		try {
			// The client is made inside the try block, so any IOException from building the
			// request or executing it ends in the handlers below.
			HttpClient httpclient = newHttpClient();
			HttpPost httppost = new HttpPost(strUrl);

			JSONObject jObject = new JSONObject();
			try {
				jObject.put("pushToken", pushToken);
				BFDLog.d(TAG, "SendImage DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}

			final MultipartEntityBuilder builder = MultipartEntityBuilder.create()
	                .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			// The same two-part layout as the cert requests is used: the file under its own name,
			// and the JSON, holding only pushToken, under application/json.
			builder.addPart(_file.getName(), new FileBody(_file));
			builder.addPart("application/json", new StringBody(jObject.toString(),ContentType.APPLICATION_JSON));

			httppost.addHeader("Accept", "application/json");
			httppost.addHeader("BS-VERSION", "1.0.0;2.0.4");
			httppost.addHeader("BS-INFO", Build.MODEL +";" +"Android" +";"+ Build.VERSION.RELEASE + ";" +"APCD100003");
	        httppost.setEntity(builder.build());

	        HttpEntity httpentity = httpclient.execute(httppost).getEntity();
	        if(httpentity != null) {
	        	strResData = EntityUtils.toString(httpentity);
			}
			httpclient.getConnectionManager().shutdown();
		} catch (SocketTimeoutException e) {
			// A read timeout from the newHttpClient limits arrives here, and the method returns
			// TIMEOUT_RESPONSE instead of null.
			strResData = TIMEOUT_RESPONSE;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strResData;
	}

	/*
	 * 서버 테스트: 측정 시간과 위치 전송
	 */
	public String test_server_sendResult(String strUrl,String pushToken,int appDoingTime,int serverDoingTime,double latitude,double longitude){
		String strResData = null;
		try {
			// Unlike the other JSON senders, this method never calls setInstanceFollowRedirects.
			// Connection handling is otherwise the same.
			HttpsURLConnection conn = openConnection(new URL(strUrl));
			setHttpHeader(conn);

			conn.connect();

			JSONObject jObject = new JSONObject();
			JSONObject gObject = new JSONObject();
			try {
				jObject.put("pushToken", pushToken);
				// Both times are sent as JSON integers, in whatever unit the caller measured them.
				jObject.put("appDoingTime", appDoingTime);
				jObject.put("serverDoingTime", serverDoingTime);
				// A NaN or infinite latitude or longitude throws JSONException here, so gps is
				// left out while both times are still sent.
				gObject.put("latitude", latitude);
				gObject.put("longitude", longitude);
				jObject.put("gps", gObject);
				BFDLog.d(TAG, "SendResult DATA request = " + jObject.toString());
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Request Exception = " + e.toString());
			}

			OutputStream os = conn.getOutputStream();
			os.write(jObject.toString().getBytes());
			os.close();

			strResData = getResponseData(conn);
		} catch (IOException e) {
			// A malformed URL also lands here, because MalformedURLException is an IOException,
			// and the method returns null.
			e.printStackTrace();
		}
		return strResData;
	}

	/*
	 * open https connection
	 */
	public static HttpsURLConnection openConnection(URL url_conn){
		HttpsURLConnection conn;
		
			try {
			       
					// The cast assumes an https URL. An http URL yields a plain HttpURLConnection,
					// and the resulting ClassCastException is not among the exceptions caught
					// below.
					conn = (HttpsURLConnection) url_conn.openConnection();
					// Both limits are in milliseconds. A connect or read that exceeds either one
					// throws SocketTimeoutException from later calls on this connection.
					conn.setConnectTimeout(Vars.SERVER_TIMEOUT);
					conn.setReadTimeout(Vars.SERVER_TIMEOUT);
		        	
		        	SSLContext context = null;
		        	// Each call builds a fresh TLS context, so no SSL state is shared between
		        	// connections.
		        	context = SSLContext.getInstance("TLS");
		        	// default trust managers: the server certificate and host name are verified
		        	context.init(null, null, null);
		        	conn.setSSLSocketFactory(context.getSocketFactory());
		       return conn;

			}catch (NoSuchAlgorithmException e1) {
				// Every failure case, whether the TLS algorithm is missing, the context init fails
				// or the connection cannot be opened, returns null instead of throwing.
				conn = null;
				return conn;
			} catch (KeyManagementException e) {
				conn = null;
				return conn;
			} catch (IOException e1) {
				conn = null;
				return conn;
			}
	        

	}
}
