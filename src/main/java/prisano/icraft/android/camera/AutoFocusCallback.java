package prisano.icraft.android.camera;

import android.hardware.Camera;
import android.os.Handler;

import prisano.icraft.android.api.Vars;

/**
 * Reports a finished autofocus to the handler that asked for it, after Vars.autoFocusDelay, so
 * the next focus request follows at that pace.
 */
final class AutoFocusCallback implements Camera.AutoFocusCallback {

	private Handler autoFocusHandler;
	private int autoFocusMessage;

	void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
		this.autoFocusHandler = autoFocusHandler;
		this.autoFocusMessage = autoFocusMessage;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (autoFocusHandler != null) {
			// The success flag travels as the message's obj.
			autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage, success), Vars.autoFocusDelay);
			// Cleared so one request gives at most one message. A later focus callback without a
			// new setHandler is dropped.
			autoFocusHandler = null;
		}
	}
}
