/*
 * Runs the app's launch screen. It checks the network, lets a debug build pick a server, then
 * authenticates the app and device while an on-screen counter climbs from 0 to 100. The auth reply
 * picks the path. If agreement is needed, DownloadThread fetches the term and location texts and
 * mAfterDown opens ServiceAgreementActivity. Rejection codes close the screen. Otherwise
 * HolotagResTask loads the tag list into the static tagItems, and MainActivity starts once the
 * list is loaded and the counter has reached 100. The volatile mValue and mQuit tie the counter
 * thread, the two handlers and the tasks together.
 */
package prisano.icraft.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import prisano.icraft.android.api.BFDLog;
import prisano.icraft.android.api.BSLocationService;
import prisano.icraft.android.api.Func;
import prisano.icraft.android.api.Installation;
import prisano.icraft.android.api.ServiceClient;
import prisano.icraft.android.api.ServiceClient_HTTPDEV;
import prisano.icraft.android.api.TestServerThread;
import prisano.icraft.android.api.Vars;
import prisano.icraft.android.data.ResultValue;
import prisano.icraft.android.object.AuthRequestInfo;
import prisano.icraft.android.object.HolotagResRequestInfo;
import prisano.icraft.android.object.HolotagResResultInfo;
import prisano.icraft.android.object.ServiceAgreeRequestInfo;
import prisano.icraft.android.object.ServiceHistoryRequestInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroActivity extends MasterActivity {
	private static final String TAG = IntroActivity.class.getSimpleName();
	private ImageView imgProgress;
	private Animation animation;
	private TextView tvProgress;
	private UIUpdateThread mThread;
	/**
	 * Set true once the content step (tag list or agreement texts) has finished; mHandler moves on
	 * only when this is true and mValue has reached 100.
	 */
	private volatile boolean mQuit;
	/**
	 * Counter value from 0 to 100, written by UIUpdateThread, both handlers and the tasks from
	 * different threads, hence volatile.
	 */
	private volatile int mValue = 0;
	private ResultValue mResult;
	
	private AuthRequestInfo authInfo = null;
	private String mAuthResult;
	/**
	 * Filled from the auth reply's "agreements.agreement" object and handed unchanged to the
	 * agreement screen by moveActivity.
	 */
	private boolean chkTerm = false;
	private boolean chkLocation = false;
	private String termURL, locationURL;
	private String agreeDate = null;
	
	private ServiceAgreeRequestInfo agreeInfo = null;
	
	/**
	 * Replaced on each successful tag fetch and read through getHolotagResResultList; being
	 * static, it stays readable after this screen finishes.
	 */
	private static ArrayList<HolotagResResultInfo> tagItems;
	private String term, location;
	private HolotagResRequestInfo holotagResInfo = null;
	ServiceHistoryRequestInfo serviceInfo = null;
	
	/**
	 * Taken from the launching intent's "appCode" extra and sent with both the auth and the
	 * tag-resource requests.
	 */
	public static String appCode;
	private String strTerm, strLocation;
	
	public static final String KEY_SHOW_NOTICE = "preferences_show_notice";
	public static final String KEY_SHOW_TUTORIAL = "preferences_show_tutorial";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_activity_intro);

		// Each launch starts with the timeout flag cleared and the server mode on the IDC base, so
		// the first request uses the normal address and the debug dialog can still override the
		// mode.
		Func.setTimeoutFlag(this, false);
		Func.setPreference_ServerMode(this, Vars.CONNECT_MODE_IDC_BASE);

		appCode = getIntent().getStringExtra("appCode");
		imgProgress = (ImageView) findViewById(R.id.imgSplashProgressbar);
		tvProgress = (TextView) findViewById(R.id.tvSplashNumber);

		// 네트워크 체크
		Func.checkingNetwork(IntroActivity.this);
		// Without a network the screen shows a toast and closes, with no counter, auth task or
		// location service.
		if (!Vars.NETWORK_ENABLE) {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(IntroActivity.this, R.string.network_not_enable, Toast.LENGTH_SHORT).show();
				}
			});
			finish();
		} else {
			// dev 개발 모드시
			if(Vars.DEV_DEBUG_MODE){
				show_debug_dialog();
			}
			// real mode
			else{
				// mQuit is cleared before the counter starts, so reaching 100 alone does not leave
				// the screen. The thread is a daemon so it cannot keep the process alive.
				mQuit = false;
				mThread = new UIUpdateThread();
				mThread.setDaemon(true);			
				mThread.start();
				startAnimation();
				
				// From Honeycomb on, execute() runs tasks one at a time on a single thread; the
				// thread pool lets this task run alongside others such as TestServerThread.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			    	new AuthenticationTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			    }else{
			    	new AuthenticationTask().execute();
			    }
			}
			
			// Started whenever the network is available, in debug and real mode alike, without
			// waiting for the auth result.
			startService(new Intent(IntroActivity.this, BSLocationService.class));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		// Back returns true without calling super, so it is consumed and cannot dismiss the launch
		// screen; other keys get default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears background drawable callbacks and empties the view tree so the views can be freed
		// after the activity is gone.
		unbindDrawables(findViewById(R.id.rlSplashBg));
		System.gc();
	}
	
	private void show_debug_dialog(){
		// The list index chosen in the dialog maps to a server mode in onClick: 0 dev, 1 test PC,
		// 2 IDC.
		final String mServerList[] = {"개발서버 (dev)", "홍길동개인 (171:9080)", "실서버 (idc)"};
		
		final AlertDialog mDialog = new AlertDialog.Builder(this)
		.setTitle("서버 도메인 선택")
		.setCancelable(false)
		.setItems(mServerList, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				switch(which){
					case 0 : {						
						Func.setPreference_ServerMode(IntroActivity.this, Vars.CONNECT_MODE_DEV_BASE);
						break;
					}
					case 1 : {						
						Func.setPreference_ServerMode(IntroActivity.this, Vars.CONNECT_MODE_TEST_PC);
						break;
					}
					case 2 : {						
						Func.setPreference_ServerMode(IntroActivity.this, Vars.CONNECT_MODE_IDC_BASE);
						break;
					}
				}
				
				// After storing the chosen mode, the same counter, animation and auth sequence as
				// real mode starts; the dialog cannot be cancelled, so a choice is required.
				mQuit = false;
				mThread = new UIUpdateThread();
				mThread.setDaemon(true);			
				mThread.start();
				startAnimation();
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			    	new AuthenticationTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			    }else{
			    	new AuthenticationTask().execute();
			    }
			}
		})
		.create()
		;
		mDialog.show();
	}
	
	/**
	 * Works depth first, so every child is unbound before its parent group removes all views; a
	 * null view is ignored.
	 */
	private void unbindDrawables(View view) {
		if (view != null){
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}       
				((ViewGroup) view).removeAllViews();
			}
		}
	}

	private void showNoResponseFromTheServer(){
		// Posted to the UI thread because it is called from AuthenticationTask.doInBackground,
		// where a Toast cannot be shown directly.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(IntroActivity.this, R.string.no_response_from_the_server, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mValue = msg.arg1;
			
			// HolotagResTask may send a value below 100, for example 40. The text then shows 40,
			// nothing moves, and the counter keeps climbing until its own tick at 100 triggers the
			// move.
			if(mValue <= 100){
				tvProgress.setText(String.valueOf(mValue));
			}
			
			// If the download ends before the counter, the last tick at 100 triggers the move; if
			// the counter ends first, HolotagResTask re-sends the current value to trigger it.
			// A screen that already finished (rejected, or gone to the agreement) moves on no more.
			if(mValue >= 100 && mQuit && !isFinishing()){
				endAnimation();
				moveMainActivity();
			}
		}
	};

	/**
	 * Runs on the main thread once DownloadThread has both texts (or nulls). It then hands them to
	 * the agreement screen.
	 */
	Handler mAfterDown = new Handler() {
		public void handleMessage(Message msg) {
			Message tMsg = mHandler.obtainMessage();
			// A fresh message has what 0, the same as the counter ticks, so this drops any pending
			// ticks. Setting mValue to 100 then ends UIUpdateThread's loop.
			mHandler.removeMessages(tMsg.what); 
			mValue = 100;
			mQuit = true;
			moveActivity();
		}
	};
	
	/**
	 * Steps mValue by one about every 30 ms, so a full count from 0 takes roughly 3 seconds. The
	 * loop also ends as soon as another thread sets mValue to 100.
	 */
	class UIUpdateThread extends Thread {
		public void run() {
			if(mValue >= 100 && mQuit)
				return;
			while (mValue < 100) {
				if(mValue < 100)
					++mValue;
				Message msg = mHandler.obtainMessage();
				msg.arg1 = mValue;
				mHandler.sendMessage(msg);
				try {
					sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void startAnimation(){
		animation = AnimationUtils.loadAnimation(this, R.anim.lib_rotate);
		imgProgress.startAnimation(animation);
	}
	
	public void endAnimation(){
		imgProgress.clearAnimation();
	}
	
	/**
	 * Called from the auth task's background thread. If the package lookup fails, only the app
	 * code is set and the request goes out otherwise empty.
	 */
	private void setAuthInfo(){
		authInfo = new AuthRequestInfo();
		
		authInfo.setAppCode(appCode);

		try {
			getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		authInfo.setAppVersion("2.0.7");
		
		// OS type 20 = Android
		String osType = "20";
		authInfo.setOSType(osType);

		String osVersion = Build.VERSION.RELEASE;		
		authInfo.setOSVersion(osVersion);
		
		String devModel = android.os.Build.MODEL;
		authInfo.setDeviceModel(devModel);

		authInfo.setDeviceId(Installation.id(getBaseContext()));

		DisplayMetrics displayMetrics = new DisplayMetrics();		
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        
        Display mDisplay = getWindowManager().getDefaultDisplay();
		int displayWidth = 0;
	    int displayHeight = 0;
	    
	    // Display.getWidth/getHeight are used up to API 13; later versions read the size through
	    // getSize.
	    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2){
	        displayWidth = mDisplay.getWidth();
	        displayHeight = mDisplay.getHeight();

	    } else {
	        Point tSize = new Point();
	        mDisplay.getSize(tSize);
	        displayWidth = tSize.x;
	        displayHeight = tSize.y;
	    }
        
        // Height comes first, so a 1080 by 1920 portrait screen is sent as "1920_1080".
        String devResolution = String.valueOf(displayHeight) + "_" + String.valueOf(displayWidth);
        authInfo.setDeviceResolution(devResolution);
	   
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        Locale systemLocale = configuration.locale;
        String strLanguage = systemLocale.getLanguage();
        String devLan;
        int devLancode;
        
        // Languages other than Korean, English and Chinese, for example "ja", fall back to "en"
        // with code 1.
        if(strLanguage.equals("ko") || strLanguage.equals("ko_KR")){
        	devLan = "kr";
        	devLancode = 0;
        }else if(strLanguage.equals("en") || strLanguage.equals("en_US")){
        	devLan = "en";
        	devLancode = 1;
        }else if(strLanguage.equals("zh") || strLanguage.equals("zh_CN")){
        	devLan = "zh";
        	devLancode = 2;
        }else{
        	devLan = "en";
        	devLancode = 1;
        }

        authInfo.setDeviceLanguage(devLan);
        authInfo.setDeviceLanguageCode(devLancode);
	}

	/**
	 * Sends the auth request and parses the reply into agreement fields, the auth result and an
	 * optional test-server window. onPostExecute then chooses the screen's path.
	 */
	private class AuthenticationTask extends AsyncTask<String, Void, String> {

		private ResultValue mResult;
		
        @Override
        protected void onPreExecute() { 
            super.onPreExecute(); 
            mResult = new ResultValue();
        }
        
		@Override
		protected String doInBackground(final String... urls) {
			setAuthInfo();
			
			ServiceClient svc = new ServiceClient();
			ServiceClient_HTTPDEV svc_http;
			String response = null;
			
			// At most two attempts. A timeout on the first sets the timeout flag, and the second
			// attempt builds its URL with that flag set. A null response also tries again. Any
			// other reply is parsed and ends the loop, even if parsing fails.
			for(int i=0; i<2; i++){
				
				// 설정에서 도메인 정보를 읽어온다.
				final int tServerMode = Func.getPreference_ServerMode(IntroActivity.this);
				final boolean tTimeout_flag = Func.getTimeoutFlag(IntroActivity.this);
				BFDLog.d(TAG, "tServerMode = " + tServerMode);
				BFDLog.d(TAG, "tTimeout_flag = " + tTimeout_flag);
				
				// 서버 도메인 정보(변수) + [주소] 값 얻기
				String url = Func.getServerUrl(tServerMode, tTimeout_flag, "api/auth");
				
				// 서버 통신 (실서버는 HTTPS 방식 사용. 다른 도메인들은 대개 HTTP 방식 사용)
				
				// 개발서버 등일 떄에는 HTTP 방식을 사용하고
				if(tServerMode == Vars.CONNECT_MODE_TEST_PC){
					svc_http = new ServiceClient_HTTPDEV();
					response = svc_http.sendAuthInfo(url, authInfo);
				}
				else{
					response = svc.sendAuthInfo(url, authInfo);
				}
				
				BFDLog.d(TAG, "Auth DATA response = " + response);
				if(response!=null){
					
					// 서버 타임아웃의 경우
					if(response.equals(ServiceClient.TIMEOUT_RESPONSE)){
						// A timeout with the flag already set means both attempts timed out. The
						// screen toasts and finishes, the loop ends, and the timeout response is
						// returned for onPostExecute.
						if(tTimeout_flag){
							BFDLog.e(TAG, " Server Error * All port timeout ");
							showNoResponseFromTheServer();
							finish();
				        } else{
				        	BFDLog.e(TAG, " Server Error * First Server TimeOut ");
				        	Func.setTimeoutFlag(IntroActivity.this, true);
				        }
						continue;
					}
					else{
						BFDLog.e(TAG, " Server Connect Success >> " + i);
					}
				}
				
				// If a key is missing, JSONException stops parsing part-way. Fields set before the
				// failing key keep their new values and later ones keep their old values.
				if (response != null) {
					try {
						JSONObject responseJSON = new JSONObject(response);
						
						JSONObject resultObj = responseJSON.getJSONObject("result");
		                mResult.setCode(resultObj.getString("code"));
		                mResult.setMsg(resultObj.getString("msg"));
		                if(resultObj.has("msg_kr"))
		                	mResult.setMsgKr(resultObj.getString("msg_kr"));
		                if(resultObj.has("msg_zh"))
		                	mResult.setMsgZh(resultObj.getString("msg_zh"));
		                
		                mAuthResult = responseJSON.getString("authResult");
						
						JSONObject agreementsObj = responseJSON.getJSONObject("agreements");
						Boolean changed = agreementsObj.getBoolean("changed");
						JSONObject agreementObj = agreementsObj.getJSONObject("agreement");
						
						chkTerm = agreementObj.getBoolean("term");
						termURL = agreementObj.getString("termUrl");
						
						chkLocation = agreementObj.getBoolean("location");
						locationURL = agreementObj.getString("locationUrl");
						
						agreeDate = agreementObj.getString("dtAgreement");					    
						
						Boolean checkEnv = responseJSON.getBoolean("checkEnv");
						
						// netConf is optional; when present with sendYN "Y", its dates define a
						// window in which TestServerThread runs.
						if(!responseJSON.isNull("netConf"))
						{
							JSONObject netConfObj = responseJSON.getJSONObject("netConf");
							final String tDomain = netConfObj.getString("domain");
							final String tStartDate = netConfObj.getString("startDate");
							final String tEndDate = netConfObj.getString("endDate");
							final String tCountry = netConfObj.getString("country");
							final String tSendYN = netConfObj.getString("sendYN");
						
							BFDLog.e(TAG, "netConfObj >> " + netConfObj.toString() );
							BFDLog.e(TAG, "tSendYN.equals(Y) >> " + tSendYN.equals("Y"));
							
							// The start date is padded with 000000 and the end date with 235959,
							// so the window covers both whole days. A parse failure leaves a date
							// null and skips the thread.
							if (tSendYN.equals("Y"))
							{
								DateFormat sdFormat = new SimpleDateFormat("yyyyMMddhhmmss");
								
								Date tdate_StartTime = null;
								Date tdate_EndTime = null; 
								
								try {
									tdate_StartTime = sdFormat.parse(tStartDate+"000000");
									tdate_EndTime = sdFormat.parse(tEndDate+"235959");
								} catch (ParseException e) {
									e.printStackTrace();
								}
								
								BFDLog.e("HCI_ServerTest", "start : " + tdate_StartTime + ", end : " + tdate_EndTime);
								
								Date tNowTime = new Date(System.currentTimeMillis());
								
								// True only when start is not after now and end is not before now,
								// that is start <= now <= end.
								if( tdate_StartTime != null && tdate_EndTime != null
										&& !(tdate_StartTime.after(tNowTime) || tdate_EndTime.before(tNowTime)) )
								{
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
										new TestServerThread(IntroActivity.this, Installation.id(IntroActivity.this), tDomain, tCountry).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}else{
										new TestServerThread(IntroActivity.this, Installation.id(IntroActivity.this), tDomain, tCountry).execute();
									}
								}
								
							}
						}else{
							BFDLog.e(TAG, "netConfObj is Null");
						}
						
					} catch (JSONException e) {
						BFDLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
					}
					break;
				}
			}
			
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A null code covers both a null response and a reply whose "result" object could not
			// be read.
			if (mResult.getCode() == null || (result != null && result.equals(ServiceClient.TIMEOUT_RESPONSE))) {
				Func.showServerErrorMsg(IntroActivity.this, "Server Error");
				finish();
			} else {

				int resultCode = Integer.parseInt(mResult.getCode());
				
				// Codes 1000 to 1999 count as success. Auth result 2000 or 2001 leads to the
				// agreement screen, 3000, 4000 or 5000 close the screen, and anything else goes on
				// to the tag list.
				if (resultCode >= 1000 && resultCode < 2000) {
					int authResultCode = Integer.parseInt(mAuthResult);
					if(authResultCode == 2000 || authResultCode == 2001){
						
						// The texts for the agreement screen are fetched first; mAfterDown then opens it.
						new DownloadThread().start();
					} else if(authResultCode == 3000 || authResultCode == 4000 || authResultCode == 5000) {
						
						// Pending ticks are dropped and the counter is pinned at 100 so the thread
						// stops. Because the screen is finishing, mHandler will not start
						// MainActivity.
						Message tMsg = mHandler.obtainMessage();
						mHandler.removeMessages(tMsg.what); 
						mValue = 100;
						mQuit = true;
						IntroActivity.this.finish();
					} else {
						
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					    	new HolotagResTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					    }else{
					    	new HolotagResTask().execute();
					    }
					}
				} else if (resultCode >= 8000) {
					finish();
				} else if (resultCode == 2109){
					finish();
				} else {
					finish();
				}
			}
		}
	}
	
	/**
	 * Every agreement request carries both the term and the location consent as true, plus the
	 * device id.
	 */
	private void setAgreementInfo(){
		agreeInfo = new ServiceAgreeRequestInfo();
		
		agreeInfo.setDeviceId(Installation.id(getBaseContext()));
		agreeInfo.setTerm(true);
		agreeInfo.setLocation(true);
	}
	
	/**
	 * Turns each domain's "tags" array into flat entries of domain code, tag code, type and
	 * version. For example, two domains with 3 and 2 tags give 5 items. Since the list is replaced
	 * first, a JSON error keeps only the items added before it.
	 */
	public void handleHolotagResResults(JSONObject responseJSON){
		try {
			tagItems = new ArrayList<HolotagResResultInfo>();
			
			JSONArray domains = responseJSON.getJSONArray("domains");
			
			for(int x = 0; x<domains.length(); x++){
				JSONObject jsonObject = domains.getJSONObject(x);
				
				String domainCode = jsonObject.getString("code");
				int count = jsonObject.getJSONArray("tags").length();
				
				for(int i = 0; i<count; i++){
					JSONObject tagObject = jsonObject.getJSONArray("tags").getJSONObject(i);
					String holotagCode = tagObject.getString("code");
					int holotagType = tagObject.getInt("type");
					String holotagVer = tagObject.getString("version");
					
					HolotagResResultInfo info = new HolotagResResultInfo(domainCode, holotagCode, holotagType, holotagVer);
					tagItems.add(info);
				}
			}
			
		} catch (JSONException e) {
			BFDLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
		}
	}
	
	/**
	 * Uses the static appCode taken from the launching intent, so it relies on onCreate having
	 * run.
	 */
	public void setHolotagResInfo(){
		holotagResInfo = new HolotagResRequestInfo();
		
		String appcode = IntroActivity.appCode;
		holotagResInfo.setAppCode(appcode);
		holotagResInfo.setDeviceId(Installation.id(getBaseContext()));
	}
	
	/**
	 * Makes one request with no timeout retry, using the server mode and timeout flag left by the
	 * auth step.
	 */
	private class HolotagResTask extends AsyncTask<String, Void, String> {

		private ResultValue mResult;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared so that a counter tick at 100 arriving before this reply does not move to
			// MainActivity.
			mQuit = false;
			mResult = new ResultValue();
		}

		@Override
		protected String doInBackground(final String... urls) {
			setHolotagResInfo();
			
			ServiceClient svc = new ServiceClient();
			ServiceClient_HTTPDEV svc_http;
			
			// 설정에서 도메인 정보를 읽어온다.
			final int tServerMode = Func.getPreference_ServerMode(IntroActivity.this);
			final boolean timeout_flag = Func.getTimeoutFlag(IntroActivity.this);
			
			// 서버 도메인 정보(변수) + [주소] 값 얻기
			String url = Func.getServerUrl(tServerMode, timeout_flag, "api/holotagResource");
			
			// 서버 통신 (실서버는 HTTPS 방식 사용. 다른 도메인들은 대개 HTTP 방식 사용)
			String response;
			
			// 개발서버 등일 떄에는 HTTP 방식을 사용하고
			if(tServerMode == Vars.CONNECT_MODE_TEST_PC){
				svc_http = new ServiceClient_HTTPDEV();
				response = svc_http.sendHolotagResInfo(url, holotagResInfo);
			}
			else{
				response = svc.sendHolotagResInfo(url, holotagResInfo);
			}
			
			BFDLog.d(TAG, "Holotag Resource DATA response = " + response);
			
			if (response != null) {
				try {
					JSONObject responseJSON = new JSONObject(response);
					
					JSONObject resultObj = responseJSON.getJSONObject("result");
	                mResult.setCode(resultObj.getString("code"));
	                mResult.setMsg(resultObj.getString("msg"));
	                if(resultObj.has("msg_kr"))
	                	mResult.setMsgKr(resultObj.getString("msg_kr"));
	                if(resultObj.has("msg_zh"))
	                	mResult.setMsgZh(resultObj.getString("msg_zh"));
					
					// Tag items are rebuilt for every success code, 1000 to 1999, which is what
					// onPostExecute takes as success; otherwise tagItems keeps its previous value.
					if(mResult != null && mResult.getCode().matches("1\\d{3}")){
						handleHolotagResResults(responseJSON);			
					}
					
				} catch (JSONException e) {
					BFDLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
				}
			}
			
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// A timeout shows an error and closes. A reply without a readable code closes quietly.
			// On success, mQuit is set and the current counter value is re-sent so mHandler can
			// move on.
			if(result != null && result.equals(ServiceClient.TIMEOUT_RESPONSE)){
				Func.showServerErrorMsg(IntroActivity.this, "Server Error");
				IntroActivity.this.finish();
			}
			else if(mResult.getCode() == null){
				IntroActivity.this.finish();
			}
			else{
				int resultCode = Integer.parseInt(mResult.getCode());
				
				if(resultCode >= 1000 && resultCode < 2000){
					
					mQuit = true;
					Message msg = mHandler.obtainMessage();
					msg.arg1 = mValue;
					mHandler.sendMessage(msg);
				}
				else{
					IntroActivity.this.finish();
				}
			}
			
		}
	}
	
	/**
	 * Sends the agreement built by setAgreementInfo. Code 1000 continues to the tag list, and
	 * codes of 8000 and above or 2109 close the screen.
	 */
	private class ServiceAgreementTask extends AsyncTask<String, Void, String> {

		private ResultValue mResult;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mResult = new ResultValue();
		}

		@Override
		protected String doInBackground(final String... urls) {
			setAgreementInfo();
			
			ServiceClient svc = new ServiceClient();
			ServiceClient_HTTPDEV svc_http;
			
			// 설정에서 도메인 정보를 읽어온다.
			final int tServerMode = Func.getPreference_ServerMode(IntroActivity.this);
			final boolean timeout_flag = Func.getTimeoutFlag(IntroActivity.this);
			
			// 서버 도메인 정보(변수) + [주소] 값 얻기
			String url = Func.getServerUrl(tServerMode, timeout_flag, "api/agree");
			
			// 서버 통신 (실서버는 HTTPS 방식 사용. 다른 도메인들은 대개 HTTP 방식 사용)
			String response;
			
			// 개발서버 등일 떄에는 HTTP 방식을 사용하고
			if(tServerMode == Vars.CONNECT_MODE_TEST_PC){
				svc_http = new ServiceClient_HTTPDEV();
				response = svc_http.sendAgreeInfo(url, agreeInfo);
			}
			else{
				response = svc.sendAgreeInfo(url, agreeInfo);
			}
			
			BFDLog.d(TAG, "Agreement DATA response = " + response);
			
			if (response != null) {
				try {
					JSONObject responseJSON = new JSONObject(response);
					
					JSONObject resultObj = responseJSON.getJSONObject("result");
	                mResult.setCode(resultObj.getString("code"));
	                mResult.setMsg(resultObj.getString("msg"));
	                if(resultObj.has("msg_kr"))
	                	mResult.setMsgKr(resultObj.getString("msg_kr"));
	                if(resultObj.has("msg_zh"))
	                	mResult.setMsgZh(resultObj.getString("msg_zh"));
				} catch (JSONException e) {
					BFDLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
				}
			}
			
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if(mResult.getCode() == null || (result != null && result.equals(ServiceClient.TIMEOUT_RESPONSE))){
				Func.showServerErrorMsg(IntroActivity.this, "Server Error");
				IntroActivity.this.finish();
			}
			else{
				// The numeric check comes first, so a code such as 9001 closes the screen before
				// the string comparisons are reached.
				if (Integer.parseInt(mResult.getCode()) >= 8000) {
					IntroActivity.this.finish();
				} else if (mResult.getCode().equals("2109")) {
					IntroActivity.this.finish();
				} else if (mResult.getCode().equals("1000")) {
					
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				    	new HolotagResTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				    }else{
				    	new HolotagResTask().execute();
				    }
				} else {
					
					// Any other code marks the launching intent with "finish_flag" and returns
					// RESULT_OK before closing.
					Intent intent2 = IntroActivity.this.getIntent();
					intent2.putExtra("finish_flag", true);
					setResult(RESULT_OK, intent2);
					IntroActivity.this.finish();
				}
			}
		}
	}
	
	/**
	 * Fetches the location and term texts from the paths auth returned, resolved through the
	 * current server mode and timeout setting, then signals mAfterDown. A failed fetch leaves
	 * that text null.
	 */
	class DownloadThread extends Thread{
		public void run(){
			int tServerMode = Func.getPreference_ServerMode(IntroActivity.this);
			boolean timeout_flag = Func.getTimeoutFlag(IntroActivity.this);
			// Location is fetched before term; each path from auth is turned into a full URL by
			// getServerUrl.
			strLocation = download(Func.getServerUrl(tServerMode, timeout_flag, locationURL));
			strTerm = download(Func.getServerUrl(tServerMode, timeout_flag, termURL));
			mAfterDown.sendEmptyMessage(0);
		}

		/**
		 * Returns the body as text, or null when the entity is missing or any exception occurs,
		 * including a malformed or null URL.
		 */
		private String download(String url){
			try{
				HttpEntity resEntityGet = new DefaultHttpClient().execute(new HttpGet(url)).getEntity();
				if(resEntityGet != null){
					return EntityUtils.toString(resEntityGet);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Passes the auth agreement values and the downloaded texts (either may be null), then
	 * finishes so the launch screen leaves the back stack.
	 */
	public void moveActivity() {
		Intent i = new Intent(IntroActivity.this, ServiceAgreementActivity.class);
		// CLEAR_TOP removes activities above an existing instance, and SINGLE_TOP reuses that
		// instance instead of creating a new one.
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("chkTerm", chkTerm);
		i.putExtra("chkLocation", chkLocation);
		i.putExtra("agreeDate", agreeDate);
		i.putExtra("term", strTerm);
		i.putExtra("location", strLocation);
		startActivity(i);
		finish();
	}

	public void moveMainActivity() {
		Intent i = new Intent(IntroActivity.this, MainActivity.class);
		// Same flags as moveActivity, and this screen finishes after MainActivity starts, so Back
		// cannot return to it.
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	/**
	 * Returns null until a tag fetch has succeeded in this process, and otherwise the list from
	 * the latest success.
	 */
	public static ArrayList<HolotagResResultInfo> getHolotagResResultList(){
		return tagItems;
	}
		
}
