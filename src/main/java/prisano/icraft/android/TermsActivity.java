/*
 * Shows location terms and service terms in two tabs, each hosted by a child activity whose Intent
 * carries strings copied from this activity's own launching Intent. onCreate stores the
 * "locString", "termString" and "dtAgreement" extras in fields before calling setControls, which
 * reads those fields to build the tab intents. setControls then sizes both tab indicators, wires
 * the back button to finish, and shows the agreement date. onDestroy walks the view tree,
 * detaching background drawable callbacks and emptying every group.
 */
package prisano.icraft.android;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import prisano.icraft.android.api.Func;

public class TermsActivity extends TabActivity {
	private static final String TAG = TermsActivity.class.getSimpleName();
	
	private TabHost  tabhost;
	private Button   btnBack;
	private TextView tvDate;
	
	private String   location;
	private String   term;
	private String   date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_activity_terms);
		
		Intent intent = getIntent();
		// A missing extra comes back null, and a null date is shown as the text "null" in the date
		// line.
		location = intent.getStringExtra("locString");
		term     = intent.getStringExtra("termString");
		date     = intent.getStringExtra("dtAgreement");
		
		// This must run after the three fields are set, because the tab intents copy them.
		setControls();
	}
	
	
//------------------------------------------------------------------
	
	/** 
	 * Control setup
	 *  
	 */
	
	public void setControls() {
		tabhost = getTabHost();
		
		// The location tab receives both the location text and the date; the service tab receives
		// only the term text, under the key "svcString".
		Intent locIntent = new Intent(this, TabLocationActivity.class);
		locIntent.putExtra("locString", location);
		locIntent.putExtra("dtAgreement", date);
		Intent svcIntent = new Intent(this, TabServiceActivity.class);
		svcIntent.putExtra("svcString", term);
		
		// The order of the addTab calls fixes the tab indices: 0 is location and 1 is service. The
		// sizing below and switchTab rely on these indices.
		tabhost.addTab(tabhost
				.newTabSpec("tag1")
				.setIndicator(	makeTabIndicator(
								getResources().getDrawable(R.drawable.lib_selector_setting_bg_loc)) )
				.setContent(locIntent));
		tabhost.addTab(tabhost
				.newTabSpec("tag2")
				.setIndicator(	makeTabIndicator(
								getResources().getDrawable(R.drawable.lib_selector_setting_bg_svc)) )
				.setContent(svcIntent));

		// Both children exist only after the two addTab calls; each gets the values
		// Func.getDpToPix returns for 173 by 49.
		tabhost.getTabWidget().getChildAt(0).getLayoutParams().width = Func.getDpToPix(this, 173);
		tabhost.getTabWidget().getChildAt(0).getLayoutParams().height = Func.getDpToPix(this, 49);
		
		tabhost.getTabWidget().getChildAt(1).getLayoutParams().width = Func.getDpToPix(this, 173);
		tabhost.getTabWidget().getChildAt(1).getLayoutParams().height = Func.getDpToPix(this, 49);
		
		tabhost.setCurrentTab(0);
		
		btnBack = (Button)findViewById(R.id.btnTermsBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tvDate = (TextView)findViewById(R.id.tvTermDate);
		// The label and date are joined with ": ", so a date of "2020" appears after the label as
		// ": 2020".
		String strDate = getResources().getString(R.string.text_ask_terms_date);
		String strAdd = strDate + ": " + date;
		tvDate.setText(strAdd);
	}
	
//------------------------------------------------------------------

	/** 
	 * Utils functions
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// unbindDrawables ignores null, so a layout without this root id leaves nothing to do.
		unbindDrawables(findViewById(R.id.rootview_checkagreement));
		System.gc();
	}
	
	/**
	 * Recurses depth first, so every descendant's background callback is cleared before its parent
	 * group is emptied.
	 */
	private void unbindDrawables(View view) {
		if(view != null){
			if (view.getBackground() != null)
			{
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup)
			{
				// Children are removed only after the loop, so the indices stay valid while it
				// runs.
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				{
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		}
	}
	
	/**
	 * Builds an ImageView that fills its tab indicator and shows the given selector drawable.
	 */
	private View makeTabIndicator(Drawable drawable)
	{
		ImageView Tabimage = new ImageView( this );
		
		ViewGroup.LayoutParams LP =
			new ViewGroup.LayoutParams(
	        ViewGroup.LayoutParams.FILL_PARENT,
	        ViewGroup.LayoutParams.FILL_PARENT);
		
		Tabimage.setLayoutParams(LP);
		Tabimage.setImageDrawable(drawable);
		
		return Tabimage;
	}

	private View getTabIndicator(int Id) {
		View view = new View(this);
		view.setBackgroundResource(Id);
		return view;
	}
	
	/**
	 * Index 0 selects the location tab and 1 selects the service tab.
	 */
	public void switchTab(int tab) {
		tabhost.setCurrentTab(tab);
	}
}
