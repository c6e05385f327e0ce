/*
 * Builds a help row in code from a title and a content text placed below it. The content is shown
 * or hidden by an expanded flag. setExpanded switches the content's visibility and the title's
 * colour together. The constructor sets only visibility, so the title keeps its default colour
 * until setExpanded is called.
 */
package prisano.icraft.android;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prisano.icraft.android.api.Func;

public class HelpListView extends RelativeLayout{
	
	private TextView mTitle;
	private TextView mContent;
	private Button mImage;

	
	public HelpListView(Context context, String title, String content, boolean isExpanded) {
		super(context);
		
		mTitle = new TextView(context);
		mTitle.setText(title);
		// The content is laid out BELOW id 2, so this id and the BELOW rule on the content must change
		// together.
		mTitle.setId(2);
		LayoutParams paramTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// This height is in raw pixels, while the left margin is converted through Func.getDpToPix
		// from 32.0.
		paramTitle.height = 120;
		paramTitle.addRule(ALIGN_PARENT_LEFT);
		paramTitle.leftMargin = (int) Func.getDpToPix(context, 32.0);
		mTitle.setLayoutParams(paramTitle);
		mTitle.setGravity(Gravity.CENTER_VERTICAL);
		addView(mTitle);

		mContent = new TextView(context);
		mContent.setText(content);
		mContent.setTextColor(getResources().getColor(R.color.white));
		mContent.setId(3);
		LayoutParams paramContent = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Anchoring to the parent bottom as well as below the title stretches the content over the
		// space under the title.
		paramContent.addRule(ALIGN_PARENT_BOTTOM);
		paramContent.addRule(BELOW,2);
		paramContent.leftMargin = (int) Func.getDpToPix(context, 32.0);
		mContent.setLayoutParams(paramContent);
		mContent.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(mContent);
		
		// GONE drops the content from layout, so a collapsed row takes only the title's height.
		mContent.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
	}

	public void setTitle(String title){
		mTitle.setText(title);
	}
	
	public void setContent(String content){
		mContent.setText(content);
	}

	public void setExpanded(boolean isExpanded){
		mContent.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
		mTitle.setTextColor(isExpanded ? getResources().getColor(R.color.c_4b9fd0) : getResources().getColor(R.color.white));
		// Both branches give white, so only the title colour depends on the flag.
		mContent.setTextColor(isExpanded ? getResources().getColor(R.color.white) : getResources().getColor(R.color.white));
	
	}
	
}
