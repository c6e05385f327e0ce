package alrerel.icraft.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's start: opens the library's intro with this app's code and closes when the intro does.
 */
public class MainLauncherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Only on a fresh start. After recreation the intro is already running, so it is not
		// opened twice.
		if (savedInstanceState == null) {
			Intent intent = new Intent(this, prisano.icraft.android.IntroActivity.class);
			intent.putExtra("appCode", getString(R.string.app_code));
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, including a cancel, closes the launcher.
		finish();
	}
}
