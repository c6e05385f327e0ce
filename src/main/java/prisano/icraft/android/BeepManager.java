/*
 * Reads the sound and vibrate settings, builds the beep player once sound is on, and plays the
 * beep and the vibration on request. Both updatePrefs and playBeepSoundAndVibrate are
 * synchronized, so the flags and the player are never read while they are being replaced.
 */
package prisano.icraft.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import prisano.icraft.android.api.BFDLog;

/**
 * Beeps and vibrates after a tag was read, as the sound and vibrate settings say.
 */
final class BeepManager {

	private static final String TAG = BeepManager.class.getSimpleName();
	/**
	 * Vibration length in milliseconds.
	 */
	private static final long VIBRATE_DURATION = 200L;

	private final Activity activity;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;

	BeepManager(Activity activity) {
		this.activity = activity;
		updatePrefs();
	}

	synchronized void updatePrefs() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		playBeep = prefs.getBoolean(SettingActivity.KEY_PLAY_BEEP, true);
		vibrate = prefs.getBoolean(SettingActivity.KEY_VIBRATE, true);
		// The player is built only the first time sound is on. If sound is turned off later, the
		// player is kept, but playBeepSoundAndVibrate skips it.
		if (playBeep && mediaPlayer == null) {
			// Makes the hardware volume keys adjust the music stream that the beep plays on.
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = buildMediaPlayer();
		}
	}

	synchronized void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	private MediaPlayer buildMediaPlayer() {
		MediaPlayer player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			AssetFileDescriptor file = activity.getResources().openRawResourceFd(R.raw.beep);
			player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
			file.close();
			player.prepare();
			return player;
		} catch (Exception e) {
			BFDLog.w(TAG, "Beep sound unavailable", e);
			player.release();
			return null;
		}
	}
}
