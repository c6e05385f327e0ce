/*
 * Displays the service terms text: onCreate takes the "svcString" extra from the launching intent
 * before setControls puts it into the tab's only text view, and a missing extra leaves that view
 * empty.
 */
package prisano.icraft.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * @class TabServiceActivity
 * @detailed Application Service Tab Activity
 */
public class TabServiceActivity extends Activity {
	private static final String TAG = TabServiceActivity.class.getSimpleName();

	String strText;
				
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_activity_terms_service);
		strText = getIntent().getStringExtra("svcString");
		setControls();
	}
	
	public void setControls() {
		TextView tvSvc = (TextView) findViewById(R.id.tvTabsService);
		tvSvc.setText(strText);
	}
}
