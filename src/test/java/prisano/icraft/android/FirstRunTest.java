/*
 * Covers a new device's first start. The intro hands over to the terms screen, which sends the
 * agreement only once both boxes are checked; after that, a later start goes straight to
 * MainActivity. With the backend put in down mode, the same screen closes with a "Server Error"
 * toast. Each screen test starts through termsOfANewDevice, which resets the backend first. A
 * separate test runs Func.unzip on an archive it builds in a temp folder, and then on a cut-down
 * copy of it.
 */
package prisano.icraft.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import prisano.icraft.android.api.Func;
import prisano.icraft.android.api.Installation;

@RunWith(AppTestRunner.class)
public class FirstRunTest {

	@Rule
	public AppRun.Tasks tasks = new AppRun.Tasks();

	@Test
	public void newDeviceAgreesToTheTermsOnceThenGoesStraightHome() throws Exception {
		ServiceAgreementActivity terms = termsOfANewDevice();
		// Both texts shown must match the files under stubs/backend/terms, as read by text().
		assertEquals(text("term.txt"), ((TextView) terms.findViewById(R.id.tvSubTerm)).getText().toString());
		assertEquals(text("location.txt"), ((TextView) terms.findViewById(R.id.tvSubLocation)).getText().toString());

		((CheckBox) terms.findViewById(R.id.checkTerm)).setChecked(true);
		// With only the term box checked, OK shows the all-terms message and sends no agree
		// request.
		terms.findViewById(R.id.buttonOk).performClick();
		AlertDialog refusal = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(terms.getString(R.string.text_ask_terms_all), shadowOf(refusal).getMessage().toString());
		assertEquals("[]", StartTest.apis(Backend.state(), "agree"));

		((CheckBox) terms.findViewById(R.id.checkLocation)).setChecked(true);
		terms.findViewById(R.id.buttonOk).performClick();
		AppRun.until("the agreement to be sent", terms::isFinishing);
		AppRun.next(terms, MainActivity.class);
		// The backend keys the device under its installation id, and both agreement flags must be
		// true.
		JSONObject agreement = Backend.state().getJSONObject("devices")
				.getJSONObject(Installation.id(RuntimeEnvironment.getApplication())).getJSONObject("agreement");
		assertTrue(agreement.getBoolean("term") && agreement.getBoolean("location"));

		// A second intro on the same, now agreed device skips the terms screen.
		IntroActivity second = StartTest.launchIntro();
		AppRun.until("the second intro to move on", second::isFinishing);
		AppRun.next(second, MainActivity.class);
	}

	@Test
	public void agreementWithoutAnAnswerEndsWithServerError() throws Exception {
		ServiceAgreementActivity terms = termsOfANewDevice();
		((CheckBox) terms.findViewById(R.id.checkTerm)).setChecked(true);
		((CheckBox) terms.findViewById(R.id.checkLocation)).setChecked(true);
		// Down mode is set only after the terms screen is already up, so only the agree request
		// meets it. The screen still closes, and the error shows as a toast.
		Backend.admin("mode", "{\"down\":true}");
		terms.findViewById(R.id.buttonOk).performClick();
		AppRun.until("the screen to close", terms::isFinishing);
		assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resourceArchivesUnpackIntoUnlistedFoldersAndReportABrokenOne() throws Exception {
		// The archive holds one 4096-byte file and no folder entries. unzip must therefore create
		// logo/ and img/ itself and write the file at its full length.
		File dir = Files.createTempDirectory("res").toFile();
		File zip = new File(dir, "logo.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("img/logo.png"));
			out.write(new byte[4096]);
			out.closeEntry();
		}
		assertTrue(Func.unzip(zip.getPath(), dir + "/logo"));
		assertEquals(4096, new File(dir, "logo/img/logo.png").length());

		byte[] whole = Files.readAllBytes(zip.toPath());
		// Keeping only the first 45 bytes leaves little more than the entry's header and drops the
		// archive's central directory. unzip must report this as false.
		Files.write(zip.toPath(), java.util.Arrays.copyOf(whole, 45));
		assertFalse(Func.unzip(zip.getPath(), dir + "/broken"));
	}

	/** A fresh device's start, which stops on the terms screen. */
	private static ServiceAgreementActivity termsOfANewDevice() throws Exception {
		// Resetting first means every caller starts from the backend's data file.
		Backend.reset();
		IntroActivity intro = StartTest.launchIntro();
		AppRun.until("the intro to move on", intro::isFinishing);
		return AppRun.next(intro, ServiceAgreementActivity.class);
	}

	private static String text(String name) throws Exception {
		// Reads the terms file as UTF-8, matching how the test compares it with the shown text.
		return new String(Files.readAllBytes(Paths.get("stubs/backend/terms", name)), "UTF-8");
	}
}
