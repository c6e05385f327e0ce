/*
 * Checks the screens reached from the menu. The paged notice list and its detail screen mark
 * notices read in a JSON map kept in preferences. The help list and detail walk the help string
 * arrays. The settings switches decide whether BeepManager vibrates, and a terms screen is opened
 * from settings. The RealTabHost shadows are installed for TermsActivity's tab host, whose tabs
 * the terms test switches between. Each test starts from a reset backend and an agreed device.
 */
package prisano.icraft.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class, RealTabHost.RealTabActivity.class, RealTabHost.TabContentActivities.class})
public class MenuScreensTest {

	@Rule
	public AppRun.Tasks tasks = new AppRun.Tasks();

	@Before
	public void agreedDevice() throws Exception {
		Backend.reset();
		StartTest.agree();
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	private static String readList() {
		// The map goes from notice number to its read flag. It defaults to "" when nothing is
		// stored, which new JSONObject would reject, so callers read it only after the first page
		// has loaded.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("preferences_notices_read_list", "");
	}

	@Test
	public void noticesListPagesAndOpensEachNoticeMarkingItRead() throws Exception {
		NoticesActivity notices = Robolectric.buildActivity(NoticesActivity.class).setup().get();
		ListView list = (ListView) notices.findViewById(R.id.listNotices);
		// The first page holds 10 notices. Once it is shown, the read map has entries up to "10",
		// with notice 1 still false.
		AppRun.until("page 1", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		assertTrue(readList(), new JSONObject(readList()).has("10"));
		assertFalse(new JSONObject(readList()).getBoolean("1"));

		// Clicking row 0 marks notice 1 read and opens its detail. Next moves to notice 2 and
		// marks it read, and previous goes back to notice 1.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(new JSONObject(readList()).getBoolean("1"));
		NoticeDetailActivity detail = AppRun.next(notices, NoticeDetailActivity.class);
		assertEquals("Notice 1", text((TextView) detail.findViewById(R.id.tv_notice_title)));
		assertEquals("Content of notice 1.", text((TextView) detail.findViewById(R.id.tv_notice_content)));
		detail.findViewById(R.id.btnNoticeNext).performClick();
		assertEquals("Notice 2", text((TextView) detail.findViewById(R.id.tv_notice_title)));
		assertTrue(new JSONObject(readList()).getBoolean("2"));
		detail.findViewById(R.id.btnNoticePrevious).performClick();
		assertEquals("Notice 1", text((TextView) detail.findViewById(R.id.tv_notice_title)));

		// Scrolling to the last of the 10 rows and reporting an idle scroll starts loading the
		// next page under one footer. A second idle report while that load runs adds no second
		// footer.
		list.setSelection(9);
		AppRun.until("the end of the list", () -> list.getLastVisiblePosition() >= 9);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("the loading footer", 1, list.getFooterViewsCount());
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("one load at a time", 1, list.getFooterViewsCount());
		// Page 2 adds notices 11 and 12, for 12 rows in all, and its footer is removed. Notice 11
		// sits at position 10.
		AppRun.until("page 2 below page 1", () -> list.getAdapter().getCount() == 12);
		assertEquals("the footer goes with its load", 0, list.getFooterViewsCount());
		assertEquals("Notice 11", text((TextView) list.getAdapter().getView(10, null, list).findViewById(R.id.tv_notice_title)));

		// At the end of the 12 rows an idle scroll asks for nothing more: no footer appears and
		// only two noticeList requests were made.
		list.setSelection(11);
		AppRun.until("the new end of the list", () -> list.getLastVisiblePosition() >= 11);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("no page past the last", 0, list.getFooterViewsCount());
		assertEquals("[\"noticeList\",\"noticeList\"]", StartTest.apis(Backend.state(), "noticeList"));
		assertFalse(notices.isFinishing());
	}

	@Test
	public void busyNoticeListShowsItsMessageThenCloses() throws Exception {
		// Same busy code as on the home screen; the notice list shows the message and closes on
		// OK.
		Backend.admin("mode", "{\"code\":\"8000\"}");
		NoticesActivity notices = Robolectric.buildActivity(NoticesActivity.class).setup().get();
		assertEquals("The server is busy. (8000)", AppRun.answerMessageThenClose(notices));
	}

	@Test
	public void helpListOpensEntriesAndWalksThem() throws Exception {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ListView list = (ListView) help.findViewById(R.id.listHelps);
		String[] titles = help.getResources().getStringArray(R.array.help_title_array);
		String[] contents = help.getResources().getStringArray(R.array.help_content_array);
		// The help list is built from the help_title_array and help_content_array string arrays,
		// one row per title.
		assertEquals(titles.length, list.getAdapter().getCount());
		assertEquals(titles[1], text((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_help_title)));

		// Entry 1 opens its detail. Next moves to 2, previous twice goes back to 0, and each back
		// button finishes its screen.
		list.performItemClick(list.getChildAt(1), 1, 1);
		HelpDetailActivity detail = AppRun.next(help, HelpDetailActivity.class);
		assertEquals(titles[1], text((TextView) detail.findViewById(R.id.tv_help_title)));
		assertEquals(contents[1], text((TextView) detail.findViewById(R.id.tv_help_content)));
		detail.findViewById(R.id.btnHelpNext).performClick();
		assertEquals(titles[2], text((TextView) detail.findViewById(R.id.tv_help_title)));
		detail.findViewById(R.id.btnHelpPrevious).performClick();
		detail.findViewById(R.id.btnHelpPrevious).performClick();
		assertEquals(contents[0], text((TextView) detail.findViewById(R.id.tv_help_content)));
		detail.findViewById(R.id.btnHelpDetailBack).performClick();
		assertTrue(detail.isFinishing());
		help.findViewById(R.id.btnHelpBack).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void settingsShowTheVersionAndTheirSwitchesRuleTheScanBeep() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The version line is only checked to contain the version number.
		assertTrue(text((TextView) settings.findViewById(R.id.tvSettingVer)).contains("2.0.7"));
		((CheckBox) settings.findViewById(R.id.chkSettingVibrate)).setChecked(false);
		((CheckBox) settings.findViewById(R.id.chkSettingSound)).setChecked(false);
		// Unchecking both switches stores false under KEY_PLAY_BEEP.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean(SettingActivity.KEY_PLAY_BEEP, true));

		// With both switches off, a beep-and-vibrate call vibrates for 0 ms. After vibration is
		// turned back on, updatePrefs() makes the same BeepManager reread the preferences, and the
		// next call vibrates for 200 ms.
		BeepManager beep = new BeepManager(settings);
		beep.playBeepSoundAndVibrate();
		Vibrator vibrator = (Vibrator) settings.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(0L, shadowOf(vibrator).getMilliseconds());
		((CheckBox) settings.findViewById(R.id.chkSettingVibrate)).setChecked(true);
		beep.updatePrefs();
		beep.playBeepSoundAndVibrate();
		assertEquals(200L, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void termsShowTheAgreedTextsAndDate() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.btnCertification).performClick();
		// TermsActivity may open after a delay, so the test waits for its intent before building
		// it.
		AppRun.until("the terms screen", () -> shadowOf(settings).peekNextStartedActivity() != null);
		TermsActivity terms = AppRun.next(settings, TermsActivity.class);
		// The date line is the date label, a colon and the stored date. The first tab holds the
		// location text and tab 1 the service terms, each matching its file read by stub().
		assertEquals(terms.getString(R.string.text_ask_terms_date) + ": 20261201", text((TextView) terms.findViewById(R.id.tvTermDate)));
		assertEquals(stub("location.txt"), text((TextView) terms.getTabHost().getCurrentView().findViewById(R.id.tvTabsLocation)));
		terms.getTabHost().setCurrentTab(1);
		assertEquals(stub("term.txt"), text((TextView) terms.getTabHost().getCurrentView().findViewById(R.id.tvTabsService)));
	}

	private static String stub(String name) throws Exception {
		return new String(Files.readAllBytes(Paths.get("stubs/backend/terms", name)), "UTF-8");
	}

}
