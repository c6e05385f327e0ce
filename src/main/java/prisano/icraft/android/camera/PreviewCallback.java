/*
 * Passes a camera preview frame to whichever handler last registered through setHandler. The
 * message carries the frame bytes, with the camera resolution's width and height as arg1 and arg2.
 * Frames are dropped while the resolution is unknown.
 */
package prisano.icraft.android.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands one preview frame to the handler that asked for it, then forgets the handler until the
 * next request.
 */
final class PreviewCallback implements Camera.PreviewCallback {

	private final CameraConfigurationManager configManager;
	private Handler previewHandler;
	private int previewMessage;

	PreviewCallback(CameraConfigurationManager configManager) {
		this.configManager = configManager;
	}

	void setHandler(Handler previewHandler, int previewMessage) {
		this.previewHandler = previewHandler;
		this.previewMessage = previewMessage;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Point cameraResolution = configManager.getCameraResolution();
		// The handler is copied to a local so the null check and the send see the same handler. It
		// is cleared afterwards, so frames that arrive before the next setHandler are dropped.
		Handler thePreviewHandler = previewHandler;
		if (cameraResolution != null && thePreviewHandler != null) {
			thePreviewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
			previewHandler = null;
		}
	}
}
