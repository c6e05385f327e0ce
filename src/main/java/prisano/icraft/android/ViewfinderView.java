package prisano.icraft.android;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import prisano.icraft.android.api.Vars;
import prisano.icraft.android.camera.CameraManager;

/**
 * Viewfinder overlay view; it draws nothing itself and only passes the
 * viewfinder frame settings on to the camera manager.
 */
public final class ViewfinderView extends View {
	private CameraManager cameraManager;

	// Constructor
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	/**
	 * cameraManager must have been set first, or this throws. The dividers are also copied into
	 * the Vars statics so they can be read elsewhere without this view.
	 */
	public void setVFFrameValue(Context activity, double wVFDivider, double hVFDivider) {
		cameraManager.setVFFrameValue(activity, wVFDivider, hVFDivider);
		Vars.wVFDivider = wVFDivider;
		Vars.hVFDivider = hVFDivider;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// nothing to do.
	}

}
