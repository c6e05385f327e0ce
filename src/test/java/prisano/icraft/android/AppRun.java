package prisano.icraft.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helper: runs the main looper while the app's background tasks work. */
public final class AppRun {

	/** Idles the main looper until the condition holds, failing after 20 seconds. */
	public static void until(String what, BooleanSupplier condition) {
		// Wall clock, not looper time: the condition usually waits on real background threads, and
		// paused-looper time does not move them.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// Runs what background tasks have posted to the main thread; without it their results
			// never land and the condition never holds.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// Gives the worker threads real time between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Runs the app's AsyncTasks on a pool of this test's own and, when the test ends, lets the
	 * ones still running finish, so that none of them reaches into the next test.
	 */
	public static class Tasks extends ExternalResource {

		private ThreadPoolExecutor pool;

		@Override
		protected void before() {
			// Core size 0 with a SynchronousQueue gives every task its own thread at once, so no
			// task queues behind one that waits. Idle threads end after one second.
			pool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 1, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
			ShadowPausedAsyncTask.overrideExecutor(pool);
		}

		@Override
		protected void after() {
			long end = System.currentTimeMillis() + 20000;
			// The wait is bounded at 20 s. An interrupt ends it early, but the looper still idles
			// and the pool still shuts down below.
			while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					break;
				}
			}
			// Delivers the results of tasks that finished during the last sleep.
			shadowOf(Looper.getMainLooper()).idle();
			pool.shutdown();
		}
	}

	/** Waits for the screen's message dialog, answers OK and waits for the screen to close; returns the message. */
	public static String answerMessageThenClose(Activity screen) {
		until("the message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		String message = String.valueOf(shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until("the screen to close", screen::isFinishing);
		return message;
	}

	/** Starts the activity that from asked for last, as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// Consumes the intent, so a second call sees the next one or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			fail("expected " + type.getSimpleName() + " but got " + intent);
		}
		// Built from the app's own intent, so its extras reach the new screen.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}
}
