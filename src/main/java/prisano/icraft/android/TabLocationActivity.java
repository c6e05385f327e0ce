/*
 * Displays the location terms text: onCreate takes the "locString" extra from the launching intent
 * before setControls puts it into the tab's only text view, and a missing extra leaves that view
 * empty.
 */
package prisano.icraft.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * @class TabLocationActivity
 * @detailed Application Location Tab Activity
 */
public class TabLocationActivity extends Activity {
	private static final String TAG = TabLocationActivity.class.getSimpleName();

	String strText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_activity_terms_location);
		strText = getIntent().getStringExtra("locString");
		setControls();
	}
	
	public void setControls() {
		TextView tvLoc = (TextView) findViewById(R.id.tvTabsLocation);
		tvLoc.setText(strText);
	}
}
