package prisano.icraft.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import alrerel.icraft.android.MainLauncherActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTheIntroWhichClosesWhenNoServerAnswers() {
		MainLauncherActivity launcher = Robolectric.buildActivity(MainLauncherActivity.class).setup().get();
		IntroActivity intro = AppRun.next(launcher, IntroActivity.class);
		assertEquals("APCD100003", intro.getIntent().getStringExtra("appCode"));

		TextView counter = (TextView) intro.findViewById(R.id.tvSplashNumber);
		AppRun.until("the splash counter", () -> counter.getText().length() > 0);
		AppRun.until("the intro to close", intro::isFinishing);
		assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
		assertTrue(Integer.parseInt(counter.getText().toString()) > 0);
	}

	@Test
	public void everyLayoutInflates() throws Exception {
		android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
		android.view.LayoutInflater inflater = android.view.LayoutInflater.from(new android.view.ContextThemeWrapper(context, android.R.style.Theme_Material_Light_NoActionBar));
		for (java.lang.reflect.Field layout : R.layout.class.getFields()) {
			org.junit.Assert.assertNotNull(layout.getName(), inflater.inflate(layout.getInt(null), new android.widget.FrameLayout(context), false));
		}
	}
}
