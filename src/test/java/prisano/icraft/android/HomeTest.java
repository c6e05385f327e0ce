/*
 * Exercises the home screen and the tutorial. Banners flip by each banner's own interval, react to
 * touch, open their link, and are fetched again when the app comes back to the foreground or the
 * phone is unlocked. New notices pop up until turned off for the day, and then the tutorial
 * starts. Tutorial pages swipe with their dots following, and each menu button starts its screen.
 * Before each test the backend is reset and the device agreed. Vars.isAppForeground, a static
 * flag, is also cleared so one test's value does not reach the next. Time moves only by idling the
 * paused main looper, so the flip intervals can be checked to the millisecond.
 */
package prisano.icraft.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import prisano.icraft.android.api.Vars;

@RunWith(AppTestRunner.class)
public class HomeTest {

	@Rule
	public AppRun.Tasks tasks = new AppRun.Tasks();

	@Before
	public void agreedDevice() throws Exception {
		Backend.reset();
		StartTest.agree();
		Vars.isAppForeground = false;
	}

	private static void tutorialTurnedOff() {
		// True under this key keeps the tutorial from opening at start, so banner and menu tests
		// see only MainActivity. commit() writes it before the activity reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("preferences_show_tutorial", true).commit();
	}

	private static void idleFor(long millis) {
		// Moves the paused main looper's clock ahead and runs every message that falls due in that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void bannersShowInOrderFlipByTheirIntervalsAndOpenTheirLinks() throws Exception {
		// An empty notice list keeps the popup, and the tutorial that follows it, out of the
		// banner test.
		Backend.admin("data", "{\"notices\":[]}");
		tutorialTurnedOff();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.vf_banner);
		// The banner images arrive after their views. The test waits until both banners are in
		// place and the first image is decoded at its 320 px width.
		AppRun.until("the banners' images", () -> flipper.getChildCount() == 2
				&& ((ImageView) flipper.getChildAt(0).findViewById(R.id.iv_bannerimg)).getDrawable().getIntrinsicWidth() == 320);
		ImageView first = (ImageView) flipper.getChildAt(0).findViewById(R.id.iv_bannerimg);
		assertEquals(0, flipper.getDisplayedChild());
		// The first banner shows for 3 s, so the second is on screen at 3000 ms. The second stays
		// 4 s, so it is still on screen at 6000 ms, and the first is back at 7000 ms.
		idleFor(3000);
		assertEquals(1, flipper.getDisplayedChild());
		idleFor(3000);
		assertEquals("the second banner stays for its own 4 s", 1, flipper.getDisplayedChild());
		idleFor(1000);
		assertEquals(0, flipper.getDisplayedChild());

		long now = SystemClock.uptimeMillis();
		// Pressing darkens the image with a gray DARKEN filter. Releasing sets a transparent
		// SRC_ATOP filter and starts an ACTION_VIEW intent for the banner's link.
		first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals("pressed", new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.DARKEN), first.getColorFilter());
		first.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals("released", new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP), first.getColorFilter());
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.brand-one.example/spring", open.getDataString());

		// The browser took the app to the background; coming back reloads the banners.
		appImportance(main, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		// The process is reported as cached while stopped and as foreground on return. The restart
		// then brings a second banner request, and a USER_PRESENT broadcast brings a third.
		controller.pause().stop();
		appImportance(main, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		controller.restart().resume();
		AppRun.until("the reload on return", () -> StartTest.apis(Backend.state(), "banner").equals("[\"banner\",\"banner\"]"));
		main.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		AppRun.until("the reload on unlock", () -> StartTest.apis(Backend.state(), "banner").equals("[\"banner\",\"banner\",\"banner\"]"));
	}

	private static void appImportance(Context context, int importance) {
		// Replaces the ActivityManager's running-process list with this app alone at the given
		// importance, so code that asks for running processes sees that value.
		ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1, null);
		app.importance = importance;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(app));
	}

	@Test
	public void noBannersLeavesTheFlipperEmpty() throws Exception {
		// With no banners, only one banner request is made. After five more seconds the flipper
		// still has no children and the screen stays open.
		Backend.admin("data", "{\"notices\":[],\"banners\":[]}");
		tutorialTurnedOff();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppRun.until("the banner answer", () -> StartTest.apis(Backend.state(), "banner").equals("[\"banner\"]"));
		idleFor(5000);
		assertEquals(0, ((ViewFlipper) main.findViewById(R.id.vf_banner)).getChildCount());
		assertFalse(main.isFinishing());
	}

	@Test
	public void busyAnswerShowsItsMessageThenCloses() throws Exception {
		// In this mode the backend answers with code 8000. MainActivity shows the busy message,
		// and OK closes it.
		Backend.admin("mode", "{\"code\":\"8000\"}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("The server is busy. (8000)", AppRun.answerMessageThenClose(main));
	}

	@Test
	public void newNoticesPopUpUntilTurnedOffForTodayThenTheTutorialFollows() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With the default data the popup lists 12 notices, and the first one is expanded.
		AppRun.until("the notice popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog popup = ShadowDialog.getLatestDialog();
		ExpandableListView list = (ExpandableListView) popup.findViewById(R.id.listNotices);
		assertEquals(12, list.getExpandableListAdapter().getGroupCount());
		assertTrue(list.isGroupExpanded(0));
		TextView title = (TextView) list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.tv_notice_title);
		assertEquals("Notice 1", title.getText().toString());
		TextView content = (TextView) list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.tv_notice_content);
		assertEquals("Content of notice 1.", content.getText().toString());

		// Turning notices off for today stores the date as yyyy.MM.dd under
		// preferences_show_notice and closes the popup. 100 ms later the tutorial starts with
		// chkNeverShow set to 1.
		popup.findViewById(R.id.ll_chkNoticeNeverShow).performClick();
		assertFalse(popup.isShowing());
		String today = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(new Date());
		assertEquals(today, PreferenceManager.getDefaultSharedPreferences(main).getString("preferences_show_notice", null));
		idleFor(100);
		Intent tutorial = shadowOf(main).getNextStartedActivity();
		assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
		assertEquals(1, tutorial.getIntExtra("chkNeverShow", 0));

		// A second start still makes a second noticeNew request, and it moves on to the next
		// screen with no popup to answer.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppRun.until("the tutorial without a popup", () -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals("[\"noticeNew\",\"noticeNew\"]", StartTest.apis(Backend.state(), "noticeNew"));
	}

	@Test
	public void tutorialPagesSwipeAndItsDotsFollow() throws Exception {
		// chkNeverShow 0 opens the tutorial as the menu button does. 300 ms lets the first page's
		// animation start.
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, new Intent().putExtra("chkNeverShow", 0)).setup().get();
		idleFor(300);
		ImageView first = (ImageView) tutorial.findViewById(R.id.imgTutorial1);
		assertTrue(((AnimationDrawable) first.getBackground()).isRunning());
		ViewFlipper pages = (ViewFlipper) tutorial.findViewById(R.id.view_flipper);
		RadioGroup dots = (RadioGroup) tutorial.findViewById(R.id.rdoGp_page);
		assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());

		long now = SystemClock.uptimeMillis();
		// A swipe from x=300 to x=50, 250 px to the left, sent to the activity's own touch
		// handler, moves to page 1. It also checks the second dot and starts the second page's
		// animation.
		tutorial.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
		tutorial.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
		tutorial.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, 100, 0));
		idleFor(10);
		assertEquals(1, pages.getDisplayedChild());
		assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
		assertTrue(((AnimationDrawable) ((ImageView) tutorial.findViewById(R.id.imgTutorial2)).getBackground()).isRunning());

		tutorial.findViewById(R.id.btnClose).performClick();
		assertTrue(tutorial.isFinishing());
	}

	@Test
	public void introTutorialTurnedOffNoLongerOpensAtStart() throws Exception {
		Backend.admin("data", "{\"notices\":[]}");
		// chkNeverShow 1 is the start-up tutorial. Clicking ll_chkNoticeNeverShow there stores the
		// choice and closes the screen.
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, new Intent().putExtra("chkNeverShow", 1)).setup().get();
		tutorial.findViewById(R.id.ll_chkNoticeNeverShow).performClick();
		assertTrue(tutorial.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no notices and the choice stored, MainActivity makes one noticeNew request and
		// starts no screen, even after 500 ms.
		AppRun.until("the notice answer", () -> StartTest.apis(Backend.state(), "noticeNew").equals("[\"noticeNew\"]"));
		idleFor(500);
		assertNull(shadowOf(main).getNextStartedActivity());

		// Reopened, the checkbox reflects the stored choice. Clicking it again sets
		// preferences_show_tutorial to false.
		TutorialActivity again = Robolectric.buildActivity(TutorialActivity.class, new Intent().putExtra("chkNeverShow", 1)).setup().get();
		assertTrue("the stored choice", ((CheckBox) again.findViewById(R.id.chkTutorialShowAgain)).isChecked());
		again.findViewById(R.id.ll_chkNoticeNeverShow).performClick();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(again).getBoolean("preferences_show_tutorial", true));
	}

	@Test
	public void menuButtonsOpenTheirScreens() throws Exception {
		Backend.admin("data", "{\"notices\":[]}");
		tutorialTurnedOff();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Buttons and screens pair up by index. getNextStartedActivity removes each intent it
		// returns, so each check sees only the intent from its own click.
		int[] buttons = {R.id.btnMenuTutorial, R.id.btnMenuNotice, R.id.btnMenuHelp, R.id.btnMenuSetting, R.id.btnCertificate};
		Class<?>[] screens = {TutorialActivity.class, NoticesActivity.class, HelpActivity.class, SettingActivity.class, CaptureActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

}
