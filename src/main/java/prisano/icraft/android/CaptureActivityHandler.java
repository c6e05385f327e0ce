/*
 * Drives the scan loop on the UI thread. Construction asks for one preview frame and one
 * autofocus, and each decode result message then asks for the next frame. Each autofocus message
 * asks for the next focus while previewing, and restart_preview starts preview, frames and focus
 * again. The state and decodeThreadRunning fields gate every frame request, and quitSynchronously
 * ends the loop.
 */
package prisano.icraft.android;

import android.os.Handler;
import android.os.Message;

import prisano.icraft.android.camera.CameraManager;

/**
 * Runs the scan loop on the UI thread: starts the decode thread and the preview, and asks for the
 * next preview frame each time the decode thread has finished with one.
 */
final class CaptureActivityHandler extends Handler {

	private enum State {
		PREVIEW, DONE
	}

	private final DecodeThread decodeThread;
	private final CameraManager cameraManager;
	private State state;
	private boolean decodeThreadRunning = true;

	CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager) {
		this.cameraManager = cameraManager;
		decodeThread = new DecodeThread(activity);
		decodeThread.start();
		state = State.PREVIEW;
		cameraManager.startPreview();
		requestNextFrame();
		cameraManager.requestAutoFocus(this, R.id.auto_focus);
	}

	void setDecodeThreadRunning(boolean running) {
		decodeThreadRunning = running;
		decodeThread.setRunning(running);
	}

	void requestAutoFocus() {
		cameraManager.requestAutoFocus(this, R.id.auto_focus);
	}

	private void requestNextFrame() {
		// No frame is requested after quitSynchronously or while the decode thread is paused.
		// Because each frame is requested only after the previous one is handled, the loop then
		// stops until another message calls this again.
		if (state == State.PREVIEW && decodeThreadRunning) {
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		}
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.enable_capture:
		case R.id.angle_attention:
		case R.id.no_sample_conditions:
			requestNextFrame();
			break;
		case R.id.auto_focus:
			if (state == State.PREVIEW) {
				cameraManager.requestAutoFocus(this, R.id.auto_focus);
			}
			break;
		case R.id.restart_preview:
			state = State.PREVIEW;
			cameraManager.startPreview();
			requestNextFrame();
			cameraManager.requestAutoFocus(this, R.id.auto_focus);
			break;
		}
	}

	void quitSynchronously() {
		// DONE is set first, so result and autofocus messages handled from here on request no
		// further frames or focus.
		state = State.DONE;
		cameraManager.stopPreview();
		Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
		try {
			// Waits at most half a second for the decode thread to take the quit message and end;
			// an interrupt is ignored.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
		}
		// Queued messages are dropped so that none of them restarts the loop after the quit.
		removeMessages(R.id.enable_capture);
		removeMessages(R.id.angle_attention);
		removeMessages(R.id.no_sample_conditions);
		removeMessages(R.id.auto_focus);
		removeMessages(R.id.restart_preview);
	}
}
