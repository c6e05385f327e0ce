package prisano.icraft.android;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric as the app's host: its own TabHost shadow keeps tabs in a list and never adds their
 * indicators or content, so the terms screen's tabs could not be shown. These shadows leave
 * TabActivity's, TabHost's and TabSpec's own code to run and start each tab's activity.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** Robolectric's TabActivity shadow hands out a TabHost of its own, not the screen's. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	/**
	 * A tab's content activity, which Android starts inside the tab and Robolectric cannot: built
	 * here as Robolectric builds any activity, once per tab, and its window handed to the tab.
	 */
	@Implements(LocalActivityManager.class)
	public static class TabContentActivities {

		/**
		 * Keyed by tab id, so a tab asked for again gets the same activity and window instead of
		 * building a second one.
		 */
		private final Map<String, Activity> started = new HashMap<String, Activity>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			if (!started.containsKey(id)) {
				// An intent without an explicit component, or naming a class not on the test class
				// path, throws here.
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				// Taken through create, start and resume before its window is handed to the tab,
				// so content set up in onCreate is there.
				started.put(id, Robolectric.buildActivity(type, intent).create().start().resume().get());
			}
			return started.get(id).getWindow();
		}
	}

	/** Robolectric's TabSpec shadow belongs with its TabHost shadow; the real TabSpec runs here. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
