/*
 * Shows one help entry's title and content, taken from the launching Intent, and lets the user
 * step through the neighbouring entries of a passed list with previous and next buttons. The field
 * position holds the index of the entry on screen. Each click loads the entry at position - 1 or
 * position + 1, moves position, and then sets which buttons are shown: previous is hidden at index
 * 0 and next at the last index. The first screen shows the separate title and content extras, and
 * later screens show list entries. The back button closes the activity.
 */
package prisano.icraft.android;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import prisano.icraft.android.object.HelpListInfo;

import java.util.ArrayList;

public class HelpDetailActivity extends Activity{
	TextView tvTitle;
	TextView tvContent;
	
	Button btnPrevious;
	Button btnNext;
	Button btnBack;
	
	String title;
	String content;
	String[] arrTitle;
	String[] arrContent;
	/**
	 * position is the index into helpInfos of the entry shown, and both click handlers read and
	 * change it.
	 */
	int position, index;
	/**
	 * Holds the entry most recently loaded by a previous or next click.
	 */
	HelpListInfo helpInfo;
	ArrayList<HelpListInfo>helpInfos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_activity_detail_help);
		setControls();
	}
	
	void setControls(){
		// 수신 데이터를 이 곳에 정의한다.
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		// Defaults to 0 when the extra is absent, so the entry is treated as the first one.
		position = getIntent().getIntExtra("position", 0);
		// Can be null when the extra is missing; only the next handler checks for null.
		helpInfos = getIntent().getParcelableArrayListExtra("helpInfos");
		
		tvTitle = (TextView)findViewById(R.id.tv_help_title);
		tvContent =(TextView)findViewById(R.id.tv_help_content);
		
		btnPrevious = (Button)findViewById(R.id.btnHelpPrevious);
		btnNext = (Button)findViewById(R.id.btnHelpNext);
		btnBack = (Button)findViewById(R.id.btnHelpDetailBack);
		
		if(title != null){
			tvTitle.setText(title);
		}
		
		if(content != null){
			tvContent.setText(content);
		}
		
		// email 등 링크걸린 content 실행되도록....
		tvContent.setLinksClickable(true);
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());

		// Worked example with 5 entries: position 0 hides previous, positions 1 to 3 show both
		// buttons, and position 4 hides next. The dimmed text colour is set only here and never
		// reset by the click handlers.
		if(position == 0){
			btnPrevious.setEnabled(false);
			btnPrevious.setFocusable(false);
			btnPrevious.setTextColor(getResources().getColor(R.color.c_3c3c3c));
			btnPrevious.setVisibility(View.INVISIBLE);
			
			btnNext.setEnabled(true);
			btnNext.setFocusable(true);
			btnNext.setVisibility(View.VISIBLE);
		}else if(position < helpInfos.size() - 1){
			btnPrevious.setEnabled(true);
			btnPrevious.setFocusable(true);
			btnPrevious.setVisibility(View.VISIBLE);
			btnNext.setEnabled(true);
			btnNext.setFocusable(true);
			btnNext.setVisibility(View.VISIBLE);
		}else if (position == helpInfos.size() -1 ){
			btnPrevious.setEnabled(true);
			btnPrevious.setFocusable(true);
			btnPrevious.setVisibility(View.VISIBLE);
			btnNext.setEnabled(false);
			btnNext.setFocusable(false);
			btnNext.setTextColor(getResources().getColor(R.color.c_3c3c3c));
			btnNext.setVisibility(View.INVISIBLE);
		}
		
		// button click
		btnPrevious.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// At index 0 nothing is loaded, and only the scroll reset below runs.
				if (position != 0){
					helpInfo = helpInfos.get(position - 1);
					if (helpInfo != null){
						tvTitle.setText(helpInfo.getTitle());
						tvContent.setText(helpInfo.getContent());
					}
					
					// The decrement comes after loading, so the button rules below test the new
					// index. For example, going from 2 to 1 in a list of 5 shows both buttons.
					position--;
					if(position == 0){
						btnPrevious.setEnabled(false);
						btnPrevious.setFocusable(false);
						btnPrevious.setVisibility(View.INVISIBLE);
						
						btnNext.setEnabled(true);
						btnNext.setFocusable(true);
						btnNext.setVisibility(View.VISIBLE);
					}else if(position < helpInfos.size() - 1){
						btnPrevious.setEnabled(true);
						btnPrevious.setFocusable(true);
						btnPrevious.setVisibility(View.VISIBLE);
						btnNext.setEnabled(true);
						btnNext.setFocusable(true);
						btnNext.setVisibility(View.VISIBLE);
					}else if(position == helpInfos.size() - 1){
						btnPrevious.setEnabled(true);
						btnPrevious.setFocusable(true);
						btnPrevious.setVisibility(View.VISIBLE);
						btnNext.setEnabled(false);
						btnNext.setFocusable(false);
						btnNext.setVisibility(View.INVISIBLE);
					}
				}
				
				// refresh view ...
				float pos = tvContent.getY();
				tvContent.setY(pos);
				// Scrolls the content back to its top so a newly loaded entry does not open
				// partway down.
				tvContent.setScrollY(0);
			}
		});
		
		btnNext.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Guarding here keeps get(position + 1) inside the list; at the last entry, or
				// without a list, the click does nothing.
				if (helpInfos != null && position < helpInfos.size() - 1){
					helpInfo = helpInfos.get(position + 1);
					if( helpInfo != null){
						tvTitle.setText(helpInfo.getTitle());
						tvContent.setText(helpInfo.getContent());
					}
					
					// Example with 3 entries: going from 1 to 2 gives 2 == size - 1, so the else
					// branch hides next and shows previous.
					position = position + 1;
					if( position < helpInfos.size() -1 ){
						btnPrevious.setEnabled(true);
						btnPrevious.setFocusable(true);
						btnPrevious.setVisibility(View.VISIBLE);
						btnNext.setEnabled(true);
						btnNext.setFocusable(true);
						btnNext.setVisibility(View.VISIBLE);
					}else {
						btnNext.setEnabled(false);
						btnNext.setFocusable(false);
						btnNext.setVisibility(View.INVISIBLE);
						
						btnPrevious.setEnabled(true);
						btnPrevious.setFocusable(true);
						btnPrevious.setVisibility(View.VISIBLE);
					}
				}
				
				// refresh view ...
				float pos = tvContent.getY();
				tvContent.setY(pos);
				tvContent.setScrollY(0);
				
			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Closing the activity returns to whatever screen launched it.
				finish();
			}
		});
	}
}
