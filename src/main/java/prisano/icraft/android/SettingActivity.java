/*
 * Shows the settings screen: two checkboxes mirror the beep and vibrate flags and save them in the
 * default shared preferences, and a button fetches the device's terms agreement record and then
 * opens the terms screen. The button starts ServiceTermHistoryTask, which sends the device id to
 * the term-history endpoint and parses a result code, the term and location URLs and the agreement
 * date into activity fields. On a code from 1000 to 1999, DownloadThread fetches both texts into
 * location and term and then messages mAfterDown, whose handler calls showDownloadFile to start
 * TermsActivity. Other codes show a localized alert, and a finish flag that comes back from
 * TermsActivity closes this screen and passes the flag on.
 */
package prisano.icraft.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import prisano.icraft.android.api.BFDLog;
import prisano.icraft.android.api.Func;
import prisano.icraft.android.api.Installation;
import prisano.icraft.android.api.ServiceClient;
import prisano.icraft.android.api.ServiceClient_HTTPDEV;
import prisano.icraft.android.api.Vars;
import prisano.icraft.android.data.ResultValue;
import prisano.icraft.android.object.ServiceHistoryRequestInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class SettingActivity
 * @detailed Application Setting
 */
public class SettingActivity extends Activity {
	private static final String TAG = SettingActivity.class.getSimpleName();
	
	/**
	 * Both keys are read with a default of true, so until the user unticks a box, beep and vibrate
	 * count as enabled.
	 */
	public static final String KEY_PLAY_BEEP = "preferences_play_beep";
	public static final String KEY_VIBRATE = "preferences_vibrate";
	
	private TextView tvVersion;
	private TextView tvHomepage;
	private TextView tvEmail;
	
	/**
	 * In-memory copies of the two preferences; getPrefs fills them before setControls uses them as
	 * the checkboxes' starting state, and each checkbox change updates its field before writing it
	 * back.
	 */
	private boolean playBeep;
	private boolean vibrate;
	private CheckBox chkVibrate;
	private CheckBox chkSound;

	private Button btnTerms;
	private Button btnBack;
	
	/**
	 * location and term hold the texts handed to TermsActivity; termURL, locationURL and agreeDate
	 * come from the agreementInfo object of the server response; fileLocation and fileTerm are the
	 * last URL path segment used as the local file name.
	 */
	private String location;
	private String term;
	private String fileLocation;
	private String fileTerm;
	private String termURL;
	private String locationURL;
	private String agreeDate;
	private int sendType;

	/**
	 * Id of the most recent DownloadManager request; downloadLocation and downloadTerm both
	 * overwrite it. downloadManager is fetched lazily on first use.
	 */
	private long downloadQueueId;
    private DownloadManager downloadManager;
    
    /**
     * Rebuilt by setServiceTermHistoryInfo on every task run, so each request carries the current
     * device id.
     */
    private ServiceHistoryRequestInfo serviceInfo = null;
    /**
     * Agreement flags parsed from the response's agreementInfo object.
     */
    private boolean chkTerm;
	private boolean chkLocation;
	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper;
	 * DownloadThread sends it an empty message, which makes showDownloadFile run on that thread
	 * rather than on the download thread. The message's contents are ignored.
	 */
	Handler mAfterDown = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			showDownloadFile();
		}
		
	};
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_activity_setting);
		// getPrefs must run before setControls, because setControls sets each checkbox from
		// playBeep and vibrate.
		getPrefs();
		setControls();
		sendType = 0;
	}
	
	/**
	 * @detailed Set Layout 
	 */
	public void setControls() {
		tvVersion = (TextView)findViewById(R.id.tvSettingVer);
		String appCode = IntroActivity.appCode;
		String appVersion = null;
		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			// If the package lookup fails, setup stops here, so neither checkbox gets its state or
			// listener and neither button gets its click handler.
			return;
		}
		
		tvVersion.setText(appVersion);
		

		// Vibrate
		chkVibrate = (CheckBox)findViewById(R.id.chkSettingVibrate);
		// The checked state is set before the listener is attached, so this initial value does not
		// trigger a preference write.
		chkVibrate.setChecked(vibrate);
		chkVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// The field follows the new checked state, and setVibratePrefs then saves it at
				// once.
				if(isChecked){
					vibrate = true;
				}else {
					vibrate = false;
				}
				
				setVibratePrefs(vibrate);
			}
		});
		
		// Sound
		chkSound = (CheckBox)findViewById(R.id.chkSettingSound);
		chkSound.setChecked(playBeep);
		chkSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					playBeep = true;
				}else {
					playBeep = false;
				}
				
				setSoundPrefs(playBeep);
			}
		});
		
		// Certification
		btnTerms = (Button)findViewById(R.id.btnCertification);
		// A new task instance is created on each click, because an AsyncTask can be executed only
		// once.
		btnTerms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Terms SHOW
				new ServiceTermHistoryTask().execute(new String[] {});
				
			}
		});
		
		// Back
		btnBack = (Button)findViewById(R.id.btnTermsBack);
		// Finishes without setting a result, so the caller gets no finish flag from this path.
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Go Back
				SettingActivity.this.finish();
			}
		});
	}
	
	/**
	 * @detailed onDestroy 
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Walks the view tree after super.onDestroy to detach background drawables and remove all
		// child views.
		unbindDrawables(findViewById(R.id.rootview_setting));
        System.gc();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean isFinish = false;
		// A result that comes back without an intent is ignored, whatever the request code.
		if(data == null)
			return;
		
		isFinish = data.getBooleanExtra("finish_flag", false);
		// Request code 0 is the one showDownloadFile uses. When TermsActivity returns finish_flag
		// true, the flag is copied onto this activity's own launching intent and returned to its
		// caller, so the close carries up the chain.
		switch(requestCode){
		case 0:
			if(isFinish){
				Intent intent = getIntent();
				intent.putExtra("finish_flag", true);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
			break;
		}
	}
	
	/**
	 * @detailed Release memory 
	 */
	private void unbindDrawables(View view) {
        // Recurses depth first. Clearing each background's callback stops the drawable from
        // keeping a reference to its view. Children are visited before removeAllViews, because
        // removing them first would make getChildCount return 0 and skip the recursion.
        if (view != null) { 
        	if (view.getBackground() != null) { 
        		view.getBackground().setCallback(null);
        	}
    		if (view instanceof ViewGroup) { 
    			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) { 
    				unbindDrawables(((ViewGroup)view).getChildAt(i)); 
    			}
    			((ViewGroup)view).removeAllViews(); 
    		} 
        } 
    }
	
	void getPrefs() {
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    playBeep = checkSound(prefs, this);
	    vibrate = checkVibrate(prefs, this);
	}

	private static boolean checkSound(SharedPreferences prefs, Context activity) {
	    boolean playBeep;    
	    playBeep = prefs.getBoolean(KEY_PLAY_BEEP, true);
	    return playBeep;
	}

	private static boolean checkVibrate(SharedPreferences prefs, Context activity) {
	    boolean vibrate;    
	    vibrate = prefs.getBoolean(KEY_VIBRATE, true);
	    return vibrate;
	}
	
	/**
	 * commit writes synchronously on the calling thread, here the UI thread from the checkbox
	 * listener.
	 */
	void setSoundPrefs(boolean enable) {
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putBoolean(KEY_PLAY_BEEP, enable);
	    editor.commit();
	}
	
	void setVibratePrefs(boolean enable) {
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putBoolean(KEY_VIBRATE, enable);
	    editor.commit();
	}

	/**
	 * @detailed Open the terms screen with the downloaded texts
	 */
	public void showDownloadFile() {
		
		// FLAG_ACTIVITY_CLEAR_TOP together with FLAG_ACTIVITY_SINGLE_TOP reuses a TermsActivity
		// already in the task, clearing the activities above it and delivering the intent to
		// onNewIntent, instead of stacking a second copy.
		Intent intent = new Intent(this, TermsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("locString", location);
		intent.putExtra("termString", term);
		intent.putExtra("dtAgreement", agreeDate);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * @detailed Download Certification
	 * @param path Text URL
	 */
	public boolean downloadFile(String path){
		// Returns true once the whole stream has been read without an exception, and false on any
		// exception, including a malformed URL or a failed connection.
		try{
			URL url = new URL(path);
			try (BufferedReader bufferReader = new BufferedReader(new InputStreamReader(url.openStream()))) {
			
			String line;
			String stringText = "";
			while ((line = bufferReader.readLine()) != null) {
				stringText += line;
			}
			
			return true;
			}
		}catch (Exception e){
			e.printStackTrace();
			
			return false;
		}
	}

	/**
	 * @brief Download Location Text
	 * @detailed Download Location Text
	 */
	public void downloadLocation(String url){
		
		// Both download methods share one DownloadManager, fetched on first use.
		if(downloadManager == null)
	        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(url);

	    DownloadManager.Request request = new DownloadManager.Request(uri);
	    request.setTitle(getResources().getString(R.string.text_ask_terms_local));
	    request.setDescription(getResources().getString(R.string.text_ask_terms_local));
	    List<String> pathSegmentList = uri.getPathSegments();
	    // Makes sure the Downloads/brandsafer folder exists before the request points its
	    // destination into it.
	    Environment.getExternalStoragePublicDirectory(
	    	Environment.DIRECTORY_DOWNLOADS + "/brandsafer").mkdirs();
	    request.setDestinationInExternalPublicDir(
	    		Environment.DIRECTORY_DOWNLOADS + "/brandsafer/",
	    		pathSegmentList.get(pathSegmentList.size()-1));
	    fileLocation = pathSegmentList.get(pathSegmentList.size()-1);
	    downloadQueueId = downloadManager.enqueue(request);
	    // location is loaded from the first line of the local file of that name, through
	    // setTermText.
	    if(fileLocation!=null)
	    	location = setTermText(fileLocation);
	}

	/**
	 * @brief Get Local Text
	 * @return @type String ; Term Text
	 * @detailed Get Local Text
	 */
	public String setTermText(String name){
		// Reads only the first line of the file in the folder the downloads go to; on any
		// IOException the result is null.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/brandsafer"), name);
		String line = null;
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			line = br.readLine();
		}catch (IOException ioe){}
		return line;
	}

	/**
	 * @brief Download From Server Text
	 * @detailed Download From Server Service Text
	 */
	public void downloadTerm(String url){
		
		// Follows the same steps as downloadLocation but uses the service-terms title and fills
		// fileTerm and term.
		if(downloadManager == null)
	        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

		Uri uri = Uri.parse(url);
	
	    DownloadManager.Request request = new DownloadManager.Request(uri);
	    request.setTitle(getResources().getString(R.string.text_ask_terms_service));
	    request.setDescription(getResources().getString(R.string.text_ask_terms_service));
	    List<String> pathSegmentList = uri.getPathSegments();
	    Environment.getExternalStoragePublicDirectory(
	    		Environment.DIRECTORY_DOWNLOADS + "/brandsafer").mkdirs();
	    request.setDestinationInExternalPublicDir(
	    		Environment.DIRECTORY_DOWNLOADS + "/brandsafer/",
	    		pathSegmentList.get(pathSegmentList.size()-1));
	    fileTerm = pathSegmentList.get(pathSegmentList.size()-1);
	    downloadQueueId = downloadManager.enqueue(request);
	    if(fileTerm!=null)
	    	term = setTermText(fileTerm);
	}
	
	/**
	 * @detailed serviceInfo Setup with the installation device id
	 */
	private void setServiceTermHistoryInfo() {
		serviceInfo = new ServiceHistoryRequestInfo();
		
		// The request identifies the device only by the id Installation returns for this context.
		serviceInfo.setDeviceId(Installation.id(getBaseContext()));
	}
	
	/**
	 * Fetches the location text and then the term text over HTTP GET, each in its own try block so
	 * a failure of the first does not stop the second. The message is sent at the end even if both
	 * fail, and TermsActivity then opens with whatever location and term already held. The
	 * constructor takes the location path first and the term path second.
	 */
	class DownloadThread extends Thread{
		String pathLoc;
		String pathTerm;
		
		DownloadThread(String lPath, String sPath){
			pathLoc = lPath;
			pathTerm = sPath;
		}
		public void run(){
			try{
				HttpClient client = new DefaultHttpClient();
				String getURL = pathLoc;
				HttpGet get = new HttpGet(getURL);
				HttpResponse responseGet = client.execute(get);  
				HttpEntity resEntityGet = responseGet.getEntity();  
				
				if(resEntityGet != null){
					location = EntityUtils.toString(resEntityGet);
				}
				// Each request uses its own client, and that client's connections are shut down
				// here. An exception skips this line.
				client.getConnectionManager().shutdown();
				
			}catch (Exception e) {
				e.printStackTrace();
			}
			try{
				HttpClient client = new DefaultHttpClient();
				String getURL = pathTerm;
				HttpGet get = new HttpGet(getURL);
				HttpResponse responseGet = client.execute(get);  
				HttpEntity resEntityGet = responseGet.getEntity();  
				
				if(resEntityGet != null){
					term = EntityUtils.toString(resEntityGet);
				}
				client.getConnectionManager().shutdown();
				
			}catch (Exception e) {
				e.printStackTrace();
			}
			// Sent only after both attempts, so showDownloadFile sees both results.
			mAfterDown.sendEmptyMessage(0);
		}
	}
	
	/**
	 * @class ServiceTermHistoryTask
	 * @detailed Service Term History Task
	 */
	private class ServiceTermHistoryTask extends AsyncTask<String, Void, String> {
		private ResultValue mResult; // each run keeps its own result
		
		/**
		 * @brief onPreExecute
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// A fresh ResultValue on each run means onPostExecute sees a null code unless this run
			// parsed one.
			mResult = new ResultValue();
		}
		
		/**
		 * @brief doInBackground
		 */
		@Override
		protected String doInBackground(String... urls) {
			
			// set serviceInfo
			setServiceTermHistoryInfo();
			ServiceClient svc = new ServiceClient();
			
			// The stored server mode and timeout flag choose the base URL that getServerUrl joins
			// to the relative endpoint path.
			int tServerMode = Func.getPreference_ServerMode(SettingActivity.this);
			boolean timeout_flag = Func.getTimeoutFlag(SettingActivity.this);
			
			String url = Func.getServerUrl(tServerMode, timeout_flag,
					"api/termHistory");
			
			String response = null;
			
			// Test-PC mode uses the HTTPDEV client, and every other mode uses ServiceClient.
			if(tServerMode == Vars.CONNECT_MODE_TEST_PC) {
				// 개발서버 할때의 전송함수
				ServiceClient_HTTPDEV svc_http = new ServiceClient_HTTPDEV();
				response = svc_http.sendTermHistoryInfo(url, serviceInfo);
				
			} else {
				// 운영서버 할때의 전송함수
				response = svc.sendTermHistoryInfo(url, serviceInfo);
			}
			
			// Debugging
			BFDLog.d(TAG, "Service History DATA response = " + response);
							
			if(response != null) {
				// parse JSON data
				try {
					// result
					JSONObject responseJSON = new JSONObject(response);
					// getJSONObject and getString throw JSONException when a key is missing.
					// Because code and msg are set before agreementInfo is read, a response with a
					// valid result but no agreementInfo still reaches the success branch, using
					// whatever termURL and locationURL held before.
					JSONObject resultObj = responseJSON.getJSONObject("result");
					mResult.setCode(resultObj.getString("code"));
					mResult.setMsg(resultObj.getString("msg"));
					// The Korean and Chinese messages are optional and stay unset when the
					// response lacks them.
					if(resultObj.has("msg_kr"))
						mResult.setMsgKr(resultObj.getString("msg_kr"));
					if(resultObj.has("msg_zh"))
						mResult.setMsgZh(resultObj.getString("msg_zh"));
					
					// Agreement Infomation
					JSONObject agreementObj = responseJSON.getJSONObject("agreementInfo");
					// These fields are written on the background thread; AsyncTask runs
					// onPostExecute after doInBackground returns, and that is where termURL and
					// locationURL are read.
					chkTerm = agreementObj.getBoolean("term");
					termURL = agreementObj.getString("termUrl");
					chkLocation = agreementObj.getBoolean("location");
					locationURL = agreementObj.getString("locationUrl");
					agreeDate = agreementObj.getString("dtAgreement");
					
				} catch (JSONException e) {
					BFDLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
				}
			}
			
			return response;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The timeout marker, no response or an unparsable one leave the code unset; that is
			// reported as a server error before the code is parsed.
			if (mResult.getCode() == null){
				Func.showServerErrorMsg(SettingActivity.this, "Server Error");
				SettingActivity.this.finish();
				return;
			}
			
			// Integer.parseInt throws NumberFormatException if the server's code is not numeric.
			int resultCode = Integer.parseInt(mResult.getCode());
			
			// Ranges are checked in order: 1000–1999 is success; 9000 and up shows an alert whose
			// OK returns the finish flag; 8000–8999 shows an alert whose OK only finishes;
			// anything else, such as 500 or 2500, falls to the last alert, which also returns the
			// finish flag.
			if(resultCode >= 1000 && resultCode < 2000) {
				// Success case
				
				int tServerMode = Func.getPreference_ServerMode(SettingActivity.this);
				boolean timeout_flag = Func.getTimeoutFlag(SettingActivity.this);
				
				// termURL and locationURL from the response are resolved against the same server
				// base as the history request.
				String termurl = Func.getServerUrl(tServerMode, timeout_flag, termURL);
				String locurl = Func.getServerUrl(tServerMode, timeout_flag, locationURL);
				
				// Location URL first, term URL second, matching DownloadThread's parameter order.
				Thread thread = new DownloadThread(locurl, termurl);
				thread.start();
				
			} else if(resultCode >= 9000) { 
				
				// 9000번대 오류 코드 => Alert Dialog, 종료
				
				SettingActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog errorMessage = new AlertDialog.Builder(SettingActivity.this).create();
						
						// 다국어 메시지 처리
						Locale systemLocale = getResources().getConfiguration().locale;
						String strLanguage = systemLocale.getLanguage();
						// Language "ko" chooses msg_kr, "zh" chooses msg_zh, and anything else
						// chooses msg. The code is appended in parentheses, e.g. a code of 9001
						// gives "… (9001)".
						if(strLanguage.equals("ko") || strLanguage.equals("ko_KR")){ // 한국
							errorMessage.setMessage(mResult.getMsgKr() + " (" + mResult.getCode() + ")");
						}
						else if(strLanguage.equals("zh") || strLanguage.equals("zh_CN")){ // 중국
							errorMessage.setMessage(mResult.getMsgZh() + " (" + mResult.getCode() + ")");
						}
						else{
							errorMessage.setMessage(mResult.getMsg() + " (" + mResult.getCode() + ")");
						}
						
						// Not cancelable, so the Back key does not dismiss the alert and only OK
						// closes it.
						errorMessage.setCancelable(false);
						errorMessage.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.text_btn_ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = getIntent();
								intent.putExtra("finish_flag", true);
								setResult(RESULT_OK, intent);
								finish();
							}
						});
						errorMessage.show();
					}
				});
				
			} else if(resultCode >= 8000 && resultCode < 9000) { 
				
				// 8000번대 오류 코드 => Alert Dialog, 종료
				
				SettingActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog errorMessage = new AlertDialog.Builder(SettingActivity.this).create();
						
						// 다국어 메시지 처리
						Locale systemLocale = getResources().getConfiguration().locale;
						String strLanguage = systemLocale.getLanguage();
						if(strLanguage.equals("ko") || strLanguage.equals("ko_KR")){ // 한국
							errorMessage.setMessage(mResult.getMsgKr() + " (" + mResult.getCode() + ")");
						}
						else if(strLanguage.equals("zh") || strLanguage.equals("zh_CN")){ // 중국
							errorMessage.setMessage(mResult.getMsgZh() + " (" + mResult.getCode() + ")");
						}
						else{
							errorMessage.setMessage(mResult.getMsg() + " (" + mResult.getCode() + ")");
						}
						
						errorMessage.setCancelable(false);
						errorMessage.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.text_btn_ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Finishes without a result, unlike the other two error branches,
								// so the caller gets no finish flag.
								SettingActivity.this.finish();
							}
						});
						errorMessage.show();
					}
				});
				
			} else {
	    		
				// Unknown error case => Alert Dialog, 종료
	    		
				AlertDialog dlg = new AlertDialog.Builder(SettingActivity.this).create();
				
				// 다국어 메시지 처리
				Locale systemLocale = getResources().getConfiguration().locale;
				String strLanguage = systemLocale.getLanguage();
				if(strLanguage.equals("ko") || strLanguage.equals("ko_KR")){ // 한국
					dlg.setMessage(mResult.getMsgKr() + " (" + mResult.getCode() + ")");
				}
				else if(strLanguage.equals("zh") || strLanguage.equals("zh_CN")){ // 중국
					dlg.setMessage(mResult.getMsgZh() + " (" + mResult.getCode() + ")");
				}
				else{
					dlg.setMessage(mResult.getMsg() + " (" + mResult.getCode() + ")");
				}
				
				dlg.setCancelable(false);
				dlg.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.text_btn_ok), new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
						
						// The launching intent is reused as the result intent, carrying
						// finish_flag back to the caller.
						Intent intent = getIntent();
						intent.putExtra("finish_flag", true);
						setResult(RESULT_OK, intent);
						finish();
				    }
				});
				dlg.show();
			}
		}
	}
}
