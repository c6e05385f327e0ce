/*
 * Shows one notice and lets the user step back and forth through the notice list passed in the
 * launching intent, tracking which notices have been read. onCreate reads the extras and wires the
 * views and buttons in setControls, then loads the read map from the default SharedPreferences
 * through getReadList. Previous and Next change position, redraw the title and content from
 * noticeInfos and recompute which buttons are shown. They then mark the newly shown notice as read
 * via setReadCheck_NoticesIdx, which persists the map with savePrefs. The notice the activity
 * opened on is not marked here; only notices reached with the buttons are.
 */
package prisano.icraft.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import prisano.icraft.android.api.BFDLog;
import prisano.icraft.android.object.NoticeListResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailActivity extends Activity {

	TextView tvTitle;
	TextView tvDate;
	TextView tvContent;
	Button btnBack;
	Button btnPrevious;
	Button btnNext;
	
	String title;
	String date;
	String content;
	/**
	 * position is the index into noticeInfos of the notice on screen, while the notice's own id
	 * from getIndex is the key in the read map.
	 */
	int position;
	ArrayList<NoticeListResultInfo> noticeInfos;
	NoticeListResultInfo noticeInfo;
	int index;
	/**
	 * Maps each notice id, as a string, to its read flag. It stays null when no read list has been
	 * stored yet.
	 */
	HashMap<String, Boolean> mReadList;
	

	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_activity_detail_notices);
		
		setControls();
		getReadListPrefs();
	}
	
	private void setControls() {
		
        // check intent extras
		index		= getIntent().getIntExtra("index", 0);
		title		= getIntent().getStringExtra("title");
		date        = getIntent().getStringExtra( "date" );
        content     = getIntent().getStringExtra( "content" );
        position	= getIntent().getIntExtra("position", 0);
        // The list extra must be present, because the button setup and both click handlers call
        // size() on it.
        noticeInfos = getIntent().getParcelableArrayListExtra("noticeInfo");
        noticeInfo	= new NoticeListResultInfo(	index, 
        								date,
        								title,
        								content);
		
        tvTitle		= (TextView) findViewById(R.id.tv_notice_title);
        tvContent	= (TextView) findViewById(R.id.tv_notice_content);
        
        btnPrevious	= (Button) findViewById(R.id.btnNoticePrevious);
        btnNext		= (Button) findViewById(R.id.btnNoticeNext);
        
        tvTitle.setText(title);
        tvContent.setText(content);
        tvContent.setLinksClickable(true);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
			
        /* Notice First Button Setting */
        if(position == 0){
        	btnPrevious.setEnabled(false);
			btnPrevious.setFocusable(false);
			btnPrevious.setVisibility(Button.INVISIBLE);
        	
        	if(position == noticeInfos.size() - 1){
        		btnNext.setEnabled(false);
        		btnNext.setFocusable(false);
        	}else{
        		btnNext.setEnabled(true);
        		btnNext.setFocusable(true);
        	}
        }else if(position < noticeInfos.size() - 1){
        	btnPrevious.setEnabled(true);
    		btnPrevious.setFocusable(true);
    		btnPrevious.setVisibility(Button.VISIBLE);
    		btnNext.setEnabled(true);
    		btnNext.setFocusable(true);
    		btnNext.setVisibility(Button.VISIBLE);
        }else if(position == noticeInfos.size() - 1){
        	btnPrevious.setEnabled(true);
			btnPrevious.setFocusable(true);
			btnPrevious.setVisibility(Button.VISIBLE);
        	btnNext.setEnabled(false);
        	btnNext.setFocusable(false);
			btnNext.setVisibility(Button.INVISIBLE);
        }
        
        btnPrevious.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Moves one step back. For example, from position 1 it shows item 0, then hides
				// Previous because position has become 0.
				if(position != 0){
					
		        	noticeInfo = noticeInfos.get(position - 1);
		        	if( noticeInfo != null ) {
		        		tvTitle.setText( noticeInfo.getTitle() );
		        		tvContent.setText( noticeInfo.getContent());
		        	}
		        	
		        	// The decrement comes after reading position - 1, so the button-state checks
		        	// below see the new position.
		        	position--;
		        	
		        	if(position == 0){
		        		btnPrevious.setEnabled(false);
		 				btnPrevious.setFocusable(false);
		 				btnPrevious.setVisibility(Button.INVISIBLE);
		        		
		        		btnNext.setEnabled(true);
		        		btnNext.setFocusable(true);
		        		btnNext.setVisibility(Button.VISIBLE);
		        	}else if(position < noticeInfos.size() - 1){
		        		btnPrevious.setEnabled(true);
		        		btnPrevious.setFocusable(true);
		        		btnPrevious.setVisibility(Button.VISIBLE);
		        		btnNext.setEnabled(true);
		        		btnNext.setFocusable(true);
		        		btnNext.setVisibility(Button.VISIBLE);
		        	}else if(position == noticeInfos.size() - 1){
		        		btnPrevious.setEnabled(true);
		        		btnPrevious.setFocusable(true);
		        		btnPrevious.setVisibility(Button.VISIBLE);
		            	btnNext.setEnabled(false);
		            	btnNext.setFocusable(false);
		        		btnNext.setVisibility(Button.INVISIBLE);
		        	}
		        	// noticeInfo is the list entry just shown, so its id is the one marked as
		        	// read.
		        	setReadCheck_NoticesIdx( noticeInfo.getIndex() );
				}
			}
		});
        
        /* Notice Second Button Setting */
        btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// At the last position a click does nothing.
				if(position < noticeInfos.size() - 1){
					
					noticeInfo = noticeInfos.get(position + 1);
		        	if( noticeInfo != null ) {
		        		tvTitle.setText( noticeInfo.getTitle() );
		        		tvContent.setText( noticeInfo.getContent() );
		        	}
		        	
		        	position++;
		        	
		        	// The else branch means the new position is the last one: hide Next and keep
		        	// Previous visible.
		        	if(position < noticeInfos.size() - 1){
		        		btnPrevious.setEnabled(true);
		        		btnPrevious.setFocusable(true);
		        		btnPrevious.setVisibility(Button.VISIBLE);
		        		btnNext.setEnabled(true);
		        		btnNext.setFocusable(true);
		        		btnNext.setVisibility(Button.VISIBLE);
		        	}else{
		        		
		        		btnNext.setEnabled(false);
		            	btnNext.setFocusable(false);
		        		btnNext.setVisibility(Button.INVISIBLE);
		        		
		        		btnPrevious.setEnabled(true);
		        		btnPrevious.setFocusable(true);
		        		btnPrevious.setVisibility(Button.VISIBLE);
		        	}
		        	setReadCheck_NoticesIdx( noticeInfo.getIndex() );
				}
			}
		});

        btnBack = (Button) findViewById(R.id.btnNoticeDetailBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Releases the drawable callbacks and child views of the whole layout after the activity
		// is torn down.
		unbindDrawables(findViewById(R.id.rootview_notice_detail));
		System.gc();

	}

	/**
	 * Walks the view tree depth first. Clearing each background's callback stops the drawable from
	 * holding a reference to its view, and removeAllViews detaches the children only after their
	 * own subtrees are done.
	 */
	private void unbindDrawables(View view) {
		if (view == null) {
			return;
		}

		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			((ViewGroup) view).removeAllViews();
		}
	}
	
	private void getReadListPrefs() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(NoticeDetailActivity.this);
		getReadList(prefs, NoticeDetailActivity.this);
	}
	
	/**
	 * Returns false only when no read list is stored. Stored JSON such as {"3":true,"5":false}
	 * becomes "3" to true and "5" to false. On a parse error the map keeps whatever entries were
	 * read before the failure, and true is still returned.
	 */
	private boolean getReadList(SharedPreferences prefs, Context activity) {
		boolean result = false;
		
		String t_strReadList = prefs.getString(NoticesActivity.NOTICES_READ_LIST, null);
		
		if (t_strReadList == null) { // no value stored in preferences
			result = false;
		} else {
			mReadList = new HashMap<String, Boolean>();
			try {
				JSONObject jObject = new JSONObject(t_strReadList);
				Iterator<?> keys = jObject.keys();
				while( keys.hasNext() ) {
					String key = (String)keys.next();
					Boolean value = jObject.getBoolean(key);
					mReadList.put(key, value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			BFDLog.e("HCI", "getReadList) map  = " + mReadList);
			BFDLog.e("HCI", "getReadList) json = " + t_strReadList);
			result = true;
		}

		return result;
	}
	
	private void savePrefs() {
		if (mReadList != null) {
			//convert to JSONObject
			JSONObject obj = new JSONObject(mReadList);
			BFDLog.e("HCI", "savePrefs) map  = " + mReadList);
			BFDLog.e("HCI", "savePrefs) json = " + obj.toString());
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(NoticeDetailActivity.this);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(NoticesActivity.NOTICES_READ_LIST, obj.toString());
			// commit writes to storage synchronously before returning.
			editor.commit();
		}
	}
	
	private void setReadCheck_NoticesIdx(int index){
		// Only ids already in the map are updated. An id missing from the stored list is not
		// added, and nothing is saved for it.
		if(mReadList.containsKey(String.valueOf(index))){
		//set mReadList Value & Save
			mReadList.put(String.valueOf(index), Boolean.valueOf(true));
			savePrefs();
		}
	}
}
