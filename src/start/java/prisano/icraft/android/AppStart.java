package prisano.icraft.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import alrerel.icraft.android.MainLauncherActivity;

/**
 * The app's start on this host: brings the backend stand-in up, starts the launcher in
 * Robolectric as Android would and follows the screens it opens until one waits for the user,
 * saving a screenshot of each under target/start/. Run with: mvn -Pstart test
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	private final File out = new File("target/start");
	private int shots = 0;

	@Test
	public void start() throws Exception {
		Backend.reset();
		out.mkdirs();
		Activity screen = Robolectric.buildActivity(MainLauncherActivity.class).setup().get();
		while (true) {
			Activity current = screen;
			// current is a final copy for the lambda. MainActivity and ServiceAgreementActivity
			// stop the wait because they do not move on by themselves.
			AppRun.until("the next screen", () -> current.isFinishing() || shadowOf(current).peekNextStartedActivity() != null
					|| current instanceof MainActivity || current instanceof ServiceAgreementActivity);
			AppRun.until("a moment", () -> true);
			save(screen);
			// This consumes the started intent. Null means the screen waits for the user or
			// finished without opening another.
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null) {
				System.out.println("Waiting for the user on " + screen.getClass().getSimpleName());
				return;
			}
			// The next screen is built from the started intent's class, with the intent itself, so
			// its extras arrive.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private void save(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		// At least 1 × 1, because createBitmap refuses a zero size, as before layout.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Numbered so the files sort in visit order, e.g. "1-MainLauncherActivity.png".
		File file = new File(out, String.format("%d-%s.png", ++shots, screen.getClass().getSimpleName()));
		try (FileOutputStream stream = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screen " + screen.getClass().getSimpleName() + " -> " + file);
	}
}
