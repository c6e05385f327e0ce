/*
 * Builds a notice row in code: a 16dp icon on the left, the title to its right, the date aligned
 * to the right edge and the content below the title. The setters update the child views in place.
 * setExpanded switches the row between two looks. Collapsed shows the date and the new icon and
 * hides the content. Expanded shows the content, hides the date, and uses a bold coloured title
 * and a down icon. The constructor's expanded flag only sets the content's visibility; the date,
 * title style and icon change only when setExpanded is called.
 */
package prisano.icraft.android;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prisano.icraft.android.api.Func;

public class NoticeListView extends RelativeLayout {
	private ImageView mImage;
	private TextView mTitle;
	private TextView mDate;
	private TextView mContent;
	
	public NoticeListView(Context context, int icon, String title, String date, String content, boolean expanded) {
		super(context);
		
		// Create Image
		mImage=new ImageView(context);
		mImage.setBackgroundResource(icon);
		// The ids 1 to 4 let later layout rules point at siblings: the title sits right of id 1
		// and the content below id 2. These ids therefore cannot change without changing the rules
		// that name them.
		mImage.setId(1);
		RelativeLayout.LayoutParams paramImage = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The icon's size and margins go through Func.getDpToPix so they scale with screen
		// density.
		paramImage.width=Func.getDpToPix(context, 16);
		paramImage.height=Func.getDpToPix(context, 16);
		paramImage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		paramImage.topMargin = Func.getDpToPix(context, 10);
		paramImage.leftMargin = Func.getDpToPix(context, 33);
		paramImage.rightMargin = Func.getDpToPix(context, 5);
		mImage.setLayoutParams(paramImage);
		addView(mImage);
		mImage.setFocusable(false);
		
		// Create Title
		mTitle=new TextView(context);
		mTitle.setText(title);
		mTitle.setTextColor(getResources().getColor(R.color.notice_text));
		mTitle.setId(2);
		RelativeLayout.LayoutParams paramTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The title height of 120 and its left margin of 5 are raw pixel values, not converted the
		// way the icon's size and margins are.
		paramTitle.height  = 120;
		paramTitle.addRule(RelativeLayout.RIGHT_OF,1);
		paramTitle.leftMargin = 5;
		mTitle.setLayoutParams(paramTitle);
		mTitle.setGravity(android.view.Gravity.CENTER_VERTICAL);
		addView(mTitle);
		
		// Create Date
		mDate=new TextView(context);
		mDate.setText(date);
		mDate.setTextColor(getResources().getColor(R.color.notice_text));
		mDate.setId(3);
		RelativeLayout.LayoutParams paramDate = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramDate.height=120;
		paramDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,2);
		paramDate.rightMargin = Func.getDpToPix(context, 33);
		mDate.setLayoutParams(paramDate);
		mDate.setGravity(android.view.Gravity.CENTER_VERTICAL);
		addView(mDate);

		// Create Content
		mContent=new TextView(context);
		mContent.setText(content);
		mContent.setTextColor(getResources().getColor(R.color.notice_text));
		mContent.setId(4);
		// The content has a fixed height of 50 pixels. ALIGN_PARENT_BOTTOM together with BELOW the
		// title places it between the title and the bottom margin.
		RelativeLayout.LayoutParams paramContent = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 50);
		paramContent.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		paramContent.addRule(RelativeLayout.BELOW, 2);
		paramContent.leftMargin = Func.getDpToPix(context, 55);
		paramContent.bottomMargin = Func.getDpToPix(context, 5);
		mContent.setLayoutParams(paramContent);
		mContent.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
		
		addView(mContent);
		// GONE removes the content from layout, so a collapsed row reserves no space for it.
		mContent.setVisibility(expanded ? View.VISIBLE : View.GONE);
	}
	public void setTitle(String title) {
		mTitle.setText(title);
	}
	public void setDate(String date) {
		mDate.setText(date);
	}
	public void setContent(String content) {
		mContent.setText(content);
	}
	/**
	 * After this call exactly one of the content and the date is visible.
	 */
	public void setExpanded(boolean expanded) {
		mContent.setVisibility(expanded ? View.VISIBLE : View.GONE);
		mDate.setVisibility(!expanded ? View.VISIBLE : View.GONE);
		if(expanded) {
			mTitle.setTypeface(null, Typeface.BOLD);
		}
		else {
			mTitle.setTypeface(null, Typeface.NORMAL);
		}
		mTitle.setTextColor(expanded ? getResources().getColor(R.color.c_4b9fd0): getResources().getColor(R.color.notice_text));
		mContent.setTextColor(expanded ? getResources().getColor(R.color.c_787878): getResources().getColor(R.color.notice_text));
		// The icon is replaced along with the state, so a value set through setIcon is overwritten
		// by the next setExpanded call.
		mImage.setBackgroundResource(expanded ? R.drawable.common_ic_down_ns : R.drawable.lib_selector_notice_ic_new);
	}
	public void setIcon(int id) {
		mImage.setBackgroundResource(id);
	}
	
	
}
