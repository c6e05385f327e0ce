/*
 * Shows a paged list of notices fetched from the server, opens a detail screen for a tapped
 * notice, and remembers which notices were opened. Each page is fetched by NoticeListTask, which
 * sends the request off the UI thread and stores the parsed response in responseJSON; its
 * onPostExecute then either builds and shows the list or handles an error code. Scrolling to the
 * last loaded row adds a footer row and starts the task again for the next page. Read flags live
 * in mReadList, keyed by notice index, and are saved as a JSON string in the default
 * SharedPreferences on each new page, each click and on destroy.
 */
package prisano.icraft.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import prisano.icraft.android.api.BFDLog;
import prisano.icraft.android.api.Func;
import prisano.icraft.android.api.Installation;
import prisano.icraft.android.api.ServiceClient;
import prisano.icraft.android.api.ServiceClient_HTTPDEV;
import prisano.icraft.android.api.Vars;
import prisano.icraft.android.data.ResultValue;
import prisano.icraft.android.object.NoticeListRequestInfo;
import prisano.icraft.android.object.NoticeListResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticesActivity extends Activity {

	private static final String TAG = NoticesActivity.class.getSimpleName();
	
	Button btnBack;
	NoticeListRequestInfo noticelistInfo = null; 	// 공지사항 리스트 요청 정보
	/**
	 * Stays -1 until onCreate sets 1; each response overwrites it with the server's page, and the
	 * scroll listener increments it just before requesting the next page.
	 */
	int currentPage = -1;							// 현재 페이지
	int totalPage; 									// 전체 페이지 수
	int totalCount;									// 전체 공지사항 수
	/**
	 * Holds the notice count of the latest response and bounds the parse loop in
	 * handleNoticeResults; the request itself always asks for 10.
	 */
	int count = -1; 								// 현재 페이지의 공지사항 요청 수 
	boolean loadingMore = false;					// 데이터가 로딩 중일 때..
	/**
	 * Last visible row when paging began; showNoticeListView scrolls back to it after the adapter
	 * is replaced.
	 */
	int visiblePos;									// Footer를 Add했을 때 사용자가 보는 화면의 위치 Index
	ListView resultListView = null; 				// 공지사항 리스트가 보여지는 부분
	boolean lastitemVisibleFlag = false;			// 화면상의 리스트의 마지막 아이템이 보이는 지를 구분하는 값
	ResultValue mResult;
	ArrayList<NoticeListResultInfo> noticeItems; // 공지사항 리스트의 각각의 내용을 보관하는 클래스
	/**
	 * Written by NoticeListTask in the background and read in its onPostExecute, which AsyncTask
	 * runs after doInBackground has returned.
	 */
	JSONObject responseJSON;
	NoticeListAdapter listAdapter;
	View footerView; // the loading row while a next page is requested
	
	/**
	 * Maps a notice index, as a string, to whether that notice has been opened; null until loaded
	 * from preferences or until the first page arrives.
	 */
	HashMap<String, Boolean> mReadList;
	public static final String NOTICES_READ_LIST = "preferences_notices_read_list";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_activity_notices);
		
		// Views are bound before the first request, because showNoticeListView uses resultListView
		// when the response comes back.
		setControls();
		// Loading stored flags before the first page lets handleNoticeResults merge new notices
		// into them instead of starting from an empty map.
		getReadListPrefs();
		
		currentPage = 1;
		count = 10;
		new NoticeListTask().execute();
		
	}
	
	void setControls(){
		resultListView = (ListView) findViewById(R.id.listNotices);
		
	    btnBack = (Button) findViewById(R.id.btnNoticeBack);
	    btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads flags on each return to the screen; the map is replaced only when a stored
		// string exists, and the adapter gets the new map so rows redraw.
		getReadListPrefs();
		
		if(mReadList != null && listAdapter!=null){
			listAdapter.setReadList(mReadList);
			listAdapter.notifyDataSetChanged();
			
		}
		
		if(resultListView != null){
			resultListView.invalidate();
		}
		
		BFDLog.e("HCI", " onResume >>>> Map = "+mReadList);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Flags are written before the views are torn down.
		savePrefs();
		/* 사용된 이미지 객체를 해제 한다. */
		unbindDrawables(findViewById(R.id.rootview_notice));	
		System.gc();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(data != null) {
			boolean isFinish = data.getBooleanExtra("finish_flag", false);

			switch(requestCode) {
				// Notice Detail Activity 종료 요청
				case 0: {
					// Request 0 is the detail screen; when it asks to finish, the same flag is
					// passed to this screen's caller so the whole chain closes.
					if(isFinish == true) {
						Intent intent = getIntent();
						intent.putExtra("finish_flag", true);
						setResult(RESULT_OK, intent);
						finish();
					}
				} break;
			}
		}
    }

	/**
	 * 사용된 바인딩된 Drawable들을 해제한다.
	 * @param view 바인딩된 Activity의 View객체
	 */	
	private void unbindDrawables(View view) {
        // Walks the tree depth first, detaching background drawables from their views and then
        // emptying each container.
        if (view != null) {
	        if (view.getBackground() != null) {
	            view.getBackground().setCallback(null);
	        }
	
	        if (view instanceof ViewGroup) {
	            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	                unbindDrawables(((ViewGroup) view).getChildAt(i));
	            }
	
	            // AdapterView throws UnsupportedOperationException from removeAllViews, so list
	            // views keep their children.
	            if(!(view instanceof AdapterView<?>)) 
	            	((ViewGroup) view).removeAllViews();
	        }
        }
    }
	
	/**
	 * JSON Parsing 을 해서 UI에 보여질 수 있도록 데이터를 처리하는 함수
	 * @param responseJSON 공지사항 리스트 응답 정보 
	 */
	public void handleNoticeResults(JSONObject responseJSON) {
		NoticeListResultInfo tNoticeItemInfo;
		try {
			// Paging state is taken from the server, overriding the values set locally.
			totalPage = responseJSON.getInt("totalPage");
			currentPage = responseJSON.getInt("page");
			totalCount = responseJSON.getInt("totalCount");
			count = responseJSON.getInt("count");
			
			// With a count of 0 nothing is touched, so showNoticeListView reattaches whatever
			// adapter already exists.
			if (count > 0) {
				JSONArray notices = responseJSON.getJSONArray("notices");
				// Each page is added to the pages loaded before it.
				if (noticeItems == null)
					noticeItems = new ArrayList<NoticeListResultInfo>(count);
				
				if(mReadList == null)
					mReadList = new HashMap<String, Boolean>();  

				
				// A JSONException here stops the loop, keeping the notices added so far but
				// skipping the save and the new adapter.
				for (int x = 0 ; x < count ; x++) {
					tNoticeItemInfo = parseResult(notices.getJSONObject(x)); 
					noticeItems.add(tNoticeItemInfo);
					
					// Only unseen indexes get false, so stored true flags survive: stored
					// {"5":true} and a page with 5 and 6 gives {"5":true,"6":false}.
					if(!mReadList.containsKey(String.valueOf(tNoticeItemInfo.getIndex()))){  
						mReadList.put(String.valueOf(tNoticeItemInfo.getIndex()), false);
					}
				}
				
				savePrefs();

				// A new adapter is built for every page over the whole accumulated list.
				listAdapter = new NoticeListAdapter(this, R.layout.lib_ll_list_notices, noticeItems, mReadList);
			}
		} catch (JSONException e) {
			BFDLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
		}
	}
	
	/**
	 * JSON Parsing 을 해서 공지사항의 내용을 저장하는 객체에 설정하는 함수
	 * @param json 공지사항의 한개의 내용의 정보 
	 * @return 각각의 공지사항의 한개의 내용을 정보화 한 클래스 객체 
	 */
	public NoticeListResultInfo parseResult(JSONObject json){
		NoticeListResultInfo tNoticeItemInfo = null;
		try {
			int index = json.getInt("index");
			String date = json.getString("dtPublished");
			JSONObject jLang;
			String title;
			String content;

			// Picks the notice text by system language; any language other than Korean, English or
			// Chinese falls back to the "kr" block.
			Locale systemLocale = getResources().getConfiguration().locale;
			String strLanguage = systemLocale.getLanguage();


			if (strLanguage.equals("ko") || strLanguage.equals("ko_KR")) {
				jLang = json.getJSONObject("kr");
				title = jLang.getString("title");
				content = jLang.getString("content");
			} else if (strLanguage.equals("en") || strLanguage.equals("en_US")) {
				jLang = json.getJSONObject("en");
				title = jLang.getString("title");
				content = jLang.getString("content");
			} else if (strLanguage.equals("zh") || strLanguage.equals("zh_CN")) {
				jLang = json.getJSONObject("zh");
				title = jLang.getString("title");
				content = jLang.getString("content");
			} else {
				jLang = json.getJSONObject("kr");
				title = jLang.getString("title");
				content = jLang.getString("content");
			}
			
			tNoticeItemInfo = new NoticeListResultInfo(index, date, title, content);
		} catch (JSONException e) {
			e.printStackTrace();
			// A notice that fails to parse still becomes a row, with index 0 and empty text.
			tNoticeItemInfo = new NoticeListResultInfo(0, "", "", "");
		}
		
		return tNoticeItemInfo;
	}
	
	/**
	 * 공지사항 리스트를 요청하기 위해서 요청 정보를 셋팅하는 함수
	 * @param page 요청할 페이지 
	 * @param count 요청할 공지사항 수 (요청에는 항상 10이 사용된다) 
	 */
	private void setNoticeListInfo(int page, int count) {
		// Built from the background thread just before each send, using the current page and this
		// device's installation id.
		noticelistInfo = new NoticeListRequestInfo();
		noticelistInfo.setDeviceId(Installation.id(getBaseContext()));
		noticelistInfo.setCount(10);
		noticelistInfo.setPage(page);
	}
	
	/**
	 * 공지사항 리스트를 ListView에 보여주고 클릭 및 스크롤 리스너를 설정한다.
	 */
	private void showNoticeListView() {
		// The loading footer is removed before the adapter is replaced, which also lets the scroll
		// listener start another page.
		if (footerView != null) {
			resultListView.removeFooterView(footerView);
			footerView = null;
		}
		resultListView.setAdapter(listAdapter);
		
		resultListView.setSelectionFromTop(visiblePos, 0);
		
		resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
				// Positions map straight to noticeItems, since the footer row is gone by the time
				// the list is clickable.
				NoticeListResultInfo noticeItemInfo = (NoticeListResultInfo) parentView.getItemAtPosition(position);
				int index = noticeItemInfo.getIndex();
				String title = noticeItemInfo.getTitle();
				String date = noticeItemInfo.getPublishedDate();
				String content = noticeItemInfo.getContent();
				
				Bundle extras = new Bundle();
		        extras.putInt("index", index);
		        extras.putString("title", title);
		        extras.putString("date",date);
		        extras.putString("content", content);
		        extras.putInt("position", position);
				
				Intent intent = new Intent(NoticesActivity.this, NoticeDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtras(extras);
				// The detail screen gets every notice loaded so far, not only the tapped one.
				intent.putParcelableArrayListExtra("noticeInfo", noticeItems);
		        startActivityForResult(intent, 0);		
		        
		        // Marks the notice read right after launching the detail screen; the flag is saved
		        // at once.
		        setReadCheck_NoticesIdx(index); 
		        
		        
				resultListView.invalidateViews();
			}
			
		});
		
		resultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			   // 0 is SCROLL_STATE_IDLE, so paging is checked only when scrolling stops.
			   if(scrollState == 0) {
				   // Paging is triggered when the list stops scrolling and its last visible row
				   // reaches the last loaded notice, while pages remain and none is loading (the
				   // footer row shows a load in flight). The position is kept so the new list
				   // reopens at that spot.
				   if ( resultListView.getLastVisiblePosition() >= (noticeItems.size() - 1) && currentPage < totalPage && footerView == null ) {
					    // Example: with 10 notices loaded and totalPage 3, stopping with row 9
					    // visible stores 9, adds the footer and moves from page 1 to 2.
					    visiblePos = resultListView.getLastVisiblePosition(); 
				
					    LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					    footerView = inflater.inflate(R.layout.lib_ll_list_notices_footer, null, false);
					    resultListView.addFooterView(footerView);
					    
				    	// The task reads currentPage in doInBackground, so it must be incremented
				    	// before execute.
				    	currentPage++;
				    	new NoticeListTask().execute();
			    }
			   }
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

		});
		
	}

	
	/**
	 * 공지사항을 요청한 후 정보를 표현하기 위한 클래스 객체
	 */
	private class NoticeListTask extends AsyncTask<String, Void, String>
	{
		ResultValue mResult;			
		
		protected void onPreExecute() {
			super.onPreExecute();
			mResult = new ResultValue();
		}
		
		protected String doInBackground(String... urls) {
			// Runs on the background thread with the page chosen by onCreate or the scroll
			// listener.
			setNoticeListInfo(currentPage, count);
			
	        ServiceClient svc = new ServiceClient();
	        
	        int tServerMode = Func.getPreference_ServerMode(NoticesActivity.this);
	        boolean timeout_flag = Func.getTimeoutFlag(NoticesActivity.this);
			String url = Func.getServerUrl(tServerMode, timeout_flag, "api/noticeList");
			String response ;
			
			// The test-PC server mode uses a separate HTTP client; every other mode uses
			// ServiceClient.
			if(tServerMode == Vars.CONNECT_MODE_TEST_PC){
				ServiceClient_HTTPDEV svc_http = new ServiceClient_HTTPDEV();
				response = svc_http.sendNoticeListInfo(url,noticelistInfo);
			}else{
				response = svc.sendNoticeListInfo(url,noticelistInfo);
			}
			
		
			BFDLog.d(TAG, "Notice List DATA response = "+ response);
			// A null response leaves mResult without a code, so onPostExecute closes the screen.
			if (response == null) return null;
			
			try 
			{
				responseJSON = new JSONObject(response);
				JSONObject resultObj = responseJSON.getJSONObject("result");
				mResult.setCode(resultObj.getString("code"));
				mResult.setMsg(resultObj.getString("msg"));

				if (resultObj.has("msg_kr")) {
					mResult.setMsgKr(resultObj.getString("msg_kr"));
				}
				if (resultObj.has("msg_zh")) {
					mResult.setMsgZh(resultObj.getString("msg_zh"));
				}

				// The count returned by the server replaces the requested count.
				count = responseJSON.getInt("count");
			} 
			catch (JSONException e) 
			{
				BFDLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
			} 
			
			return response;
		}
		
		@Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A screen the user has left shows nothing more.
            if (isFinishing() || isDestroyed()) return;
            
            // A timeout marker from the client shows a server error and closes the screen.
            if(result != null) {
            	if(result.equals(ServiceClient.TIMEOUT_RESPONSE))
            	{
            		Func.showServerErrorMsg(NoticesActivity.this, "Server Error");
            		finish();
            		return;
            	}
            }
            
            if(mResult.getCode() == null) {
            	finish();
            	return;
            }
            
            // Code ranges choose the outcome: 1000 to 1999 shows the list, 8000 to 8999 closes
            // this screen, 9000 and above ends the app, and anything else closes this screen and
            // its caller.
            int resultCode = Integer.parseInt(mResult.getCode());
			
			if(resultCode >= 1000 && resultCode < 2000) {

				// Parsed here on the UI thread, the only one that touches noticeItems, mReadList
				// and listAdapter.
				handleNoticeResults(responseJSON);
				showNoticeListView();

			}
			else if(resultCode >= 9000) {
				runOnUiThread(new Runnable() {  
				    public void run() {
				    	final AlertDialog errorMessage = new AlertDialog.Builder(NoticesActivity.this).create();

						Locale systemLocale = getResources().getConfiguration().locale;
						String strLanguage = systemLocale.getLanguage();

						if (strLanguage.equals("ko") || strLanguage.equals("ko_KR")) {
							errorMessage.setMessage(mResult.getMsgKr() + " (" + mResult.getCode() + ")");
						} else if (strLanguage.equals("zh") || strLanguage.equals("zh_CN")) {
							errorMessage.setMessage(mResult.getMsgZh() + " (" + mResult.getCode() + ")");
						} else {
							errorMessage.setMessage(mResult.getMsg() + " (" + mResult.getCode() + ")");
						}
						errorMessage.setCancelable(false);
						errorMessage.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.text_btn_ok), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// The task goes to the background and the process is killed, so no
								// other screen of the app stays alive.
								moveTaskToBack(true);
								finish();
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						});
						errorMessage.show();
				    }  
				});
			}
			else if (resultCode >= 8000 && resultCode < 9000){
				runOnUiThread(new Runnable() {
					public void run() {
						final AlertDialog errorMessage = new AlertDialog.Builder(NoticesActivity.this).create();

						Locale systemLocale = getResources().getConfiguration().locale;
						String strLanguage = systemLocale.getLanguage();

						if (strLanguage.equals("ko") || strLanguage.equals("ko_KR")) {
							errorMessage.setMessage(mResult.getMsgKr() + " (" + mResult.getCode() + ")");
						} else if (strLanguage.equals("zh") || strLanguage.equals("zh_CN")) {
							errorMessage.setMessage(mResult.getMsgZh() + " (" + mResult.getCode() + ")");
						} else {
							errorMessage.setMessage(mResult.getMsg() + " (" + mResult.getCode() + ")");
						}
						errorMessage.setCancelable(false);
						errorMessage.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.text_btn_ok), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								finish();
							}
						});
						errorMessage.show();
					}
					});
			}
			else {
				AlertDialog dlg = new AlertDialog.Builder(NoticesActivity.this).create();

				Locale systemLocale = getResources().getConfiguration().locale;
				String strLanguage = systemLocale.getLanguage();

				if (strLanguage.equals("ko") || strLanguage.equals("ko_KR")) {
					dlg.setMessage(mResult.getMsgKr() + " (" + mResult.getCode() + ")");
				} else if (strLanguage.equals("zh") || strLanguage.equals("zh_CN")) {
					dlg.setMessage(mResult.getMsgZh() + " (" + mResult.getCode() + ")");
				} else {
					dlg.setMessage(mResult.getMsg() + " (" + mResult.getCode() + ")");
				}
				dlg.setCancelable(false);
				dlg.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.text_btn_ok), new DialogInterface.OnClickListener()
				{
					@Override

					public void onClick(DialogInterface dialog, int which)
					{
						// Returns finish_flag to the caller, the same flag this screen checks in
						// onActivityResult.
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
	
	private void getReadListPrefs(){
		SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);

		getReadList(prefs,this);
	}

	/**
	 * Returns true whenever a string is stored, even when it fails to parse; then the map keeps
	 * only the entries read before the error.
	 */
	private boolean getReadList(SharedPreferences prefs, Context activity) {

		boolean t_bNoticesReadList = false;

		String t_strReadList = prefs.getString(NOTICES_READ_LIST, null);
		BFDLog.e("HCI", "if(t_strReadList == null)  = " + ((t_strReadList == null)));

		// With nothing stored, mReadList stays as it was and no map is created here.
		if (t_strReadList != null) {
			mReadList = new HashMap<String, Boolean>();
			/* String to JSONObject */
			JSONObject jObject;
			try {
				jObject = new JSONObject(t_strReadList);

				/* JSONObject to HashMap */
				for (Iterator<?> iterator = jObject.keys(); iterator.hasNext();) {
					String key = (String) iterator.next();
					Boolean value = jObject.getBoolean(key);

					mReadList.put(key, value);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			t_bNoticesReadList = true;

			BFDLog.e("HCI", "getReadList) map  = "+ mReadList);
			BFDLog.e("HCI", "getReadList) json = "+ t_strReadList);

		}

		return t_bNoticesReadList;

	}


	private void savePrefs() {
		if (mReadList != null) {
			/* HashMap to JSONObject */
			JSONObject jObject = new JSONObject(mReadList);
			BFDLog.e("HCI", "savePrefs) map  = "+ mReadList);
			BFDLog.e("HCI", "savePrefs) json = "+ jObject.toString());

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = prefs.edit();
			/* HashMap to String */
			editor.putString(NOTICES_READ_LIST, jObject.toString());
			// commit writes synchronously, so the flags are on disk before the calling method goes
			// on.
			editor.commit();
		}


	}

	private void setReadCheck_NoticesIdx(int index) {
		// Only indexes already in the map, that is notices from a loaded page or stored earlier,
		// are marked read.
		if ( mReadList.containsKey(String.valueOf(index))) {
			mReadList.put(String.valueOf(index), new Boolean(true));
			savePrefs();
		}
	}
	
}
