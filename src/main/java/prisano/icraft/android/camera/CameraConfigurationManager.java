/*
 * Chooses camera preview and picture sizes and applies focus, flash, white balance and JPEG
 * settings through Camera.Parameters, keeping the results in instance fields and in static fields
 * of Vars. initFromCameraParameters must run before setDesiredCameraParameters: it sets
 * screenResolution and cameraResolution, and the second method looks for cameraResolution in the
 * supported size lists. It also overwrites the static MAX_PREVIEW_PIXELS, which every instance and
 * both public size searches share. Each setting goes through findSettableValue, which returns the
 * first desired value that the camera lists as supported.
 */
package prisano.icraft.android.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import prisano.icraft.android.api.BFDLog;
import prisano.icraft.android.api.Vars;

import java.util.Collection;
import java.util.List;

/**
 * A class which deals with reading, parsing, and setting the camera parameters which are used to
 * configure the camera hardware.
 */
public final class CameraConfigurationManager {

    private static final String TAG = "CameraConfiguration";

    /**
     * Lower pixel bound for the two public size searches, 76,800 pixels; smaller sizes are
     * skipped.
     */
    private static final int MIN_PREVIEW_PIXELS = 320 * 240;
    /**
     * Upper pixel bound, read from Vars when the class loads; initFromCameraParameters later
     * replaces it with the screen area, and the change applies to all callers.
     */
    private static int MAX_PREVIEW_PIXELS = Vars.STANDARD_PICTURE_WIDTH * Vars.STANDARD_PICTURE_HEIGHT;
    private final Context context;
    /**
     * Always landscape (x >= y) once initFromCameraParameters has run; null before that.
     */
    private Point screenResolution;
    private Point cameraResolution;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public Point getScreenResolution() {
        return screenResolution;
    }

    /**
     * Compares aspect ratios by cross-multiplying instead of dividing, so integers suffice. With a
     * 1920x1080 screen, 1280x720 gives 1920*720 - 1080*1280 = 0 and ends the search, while 640x480
     * gives |921600 - 691200| = 230400. Among sizes that don't match exactly, the smallest
     * difference wins, and the first one seen wins a tie.
     */
    public static Point findBestPreviewSizeValue(Camera.Parameters parameters,
                                                 Point screenResolution, boolean isPortrait) {
        int bestX = 0;
        int bestY = 0;
        int diff = Integer.MAX_VALUE;
        for (Camera.Size previewSize : parameters.getSupportedPreviewSizes()) {

            int pixels = previewSize.height * previewSize.width;
            if (pixels < MIN_PREVIEW_PIXELS || pixels > MAX_PREVIEW_PIXELS) {
                continue;
            }

            int supportedPreviewWidth;
            int supportedPreviewHeight;
            // Supported sizes are swapped so their width and height line up with a portrait
            // screenResolution.
            if (isPortrait) {
                supportedPreviewWidth = previewSize.height;
                supportedPreviewHeight = previewSize.width;
            } else {
                supportedPreviewWidth = previewSize.width;
                supportedPreviewHeight = previewSize.height;
            }

            int newDiff = Math.abs(screenResolution.x * supportedPreviewHeight - screenResolution.y * supportedPreviewWidth);
            if (newDiff == 0) {
                bestX = supportedPreviewWidth;
                bestY = supportedPreviewHeight;
                break;
            }
            if (newDiff < diff) {
                bestX = supportedPreviewWidth;
                bestY = supportedPreviewHeight;
                diff = newDiff;
            }

        }

        // Applied after the search, so on this model it replaces any match, even one outside the
        // supported list or the pixel bounds.
        if (Build.MODEL.equals("LG-F400S")) {
            bestX = 1920;
            bestY = 1080;
        }

        // Reached when no supported size fell within the pixel bounds; the camera's current
        // preview size is used instead.
        if (bestX <= 0 || bestY <= 0) {
            Camera.Size defaultSize = parameters.getPreviewSize();
            bestX = defaultSize.width;
            bestY = defaultSize.height;
        }

        Point fresultSize = new Point(bestX, bestY);
        return fresultSize;
    }

    /**
     * Same search as the overload above, but it walks the supported picture sizes and matches an
     * explicit pWidth by pHeight target. When nothing qualifies, it still falls back to the
     * current preview size.
     */
    public static Point findBestPreviewSizeValue(Camera.Parameters parameters,
                                                 int pWidth,
                                                 int pHeight,
                                                 boolean isPortrait) {
        int bestX = 0;
        int bestY = 0;
        int diff = Integer.MAX_VALUE;
        for (Camera.Size previewSize : parameters.getSupportedPictureSizes()) {
            int pixels = previewSize.height * previewSize.width;
            if (pixels < MIN_PREVIEW_PIXELS || pixels > MAX_PREVIEW_PIXELS) {
                continue;
            }

            int supportedPreviewWidth;
            int supportedPreviewHeight;
            if (isPortrait) {
                supportedPreviewWidth = previewSize.height;
                supportedPreviewHeight = previewSize.width;
            } else {
                supportedPreviewWidth = previewSize.width;
                supportedPreviewHeight = previewSize.height;
            }

            int newDiff = Math.abs(pWidth * supportedPreviewHeight - pHeight * supportedPreviewWidth);
            if (newDiff == 0) {
                bestX = supportedPreviewWidth;
                bestY = supportedPreviewHeight;
                break;
            }
            if (newDiff < diff) {
                bestX = supportedPreviewWidth;
                bestY = supportedPreviewHeight;
                diff = newDiff;
            }
        }

        if (Build.MODEL.equals("LG-F400S")) {
            bestX = 1920;
            bestY = 1080;
        }

        if (bestX <= 0 || bestY <= 0) {
            Camera.Size defaultSize = parameters.getPreviewSize();
            bestX = defaultSize.width;
            bestY = defaultSize.height;
        }

        Point fresultSize = new Point(bestX, bestY);


        return fresultSize;
    }

    /**
     * Two passes over sizes no larger than 1920x1080. The first keeps sizes whose width/height is
     * within 0.05 of w/h and takes the one whose height is nearest h. For a 1920x1080 target,
     * 1280x720 (ratio 1.778) qualifies and 1440x1080 (1.333) does not. Returns null for a null
     * list.
     */
    private static Camera.Size findBestPreviewSizeValue(List<Camera.Size> sizes, int w, int h) {

        final double ASPECT_TOLERANCE = 0.05;
        // Compared with each size's width/height, so the target is w/h as well.
        double targetRatio = (double) w / h;
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;
        int targetWidth = w;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {

            BFDLog.v("HCI", "SIZE " + size.width + "X" + size.height);
            if ((size.width > 1920) || (size.height > 1080.0F)) {
                BFDLog.v("HCI", "continue");
                continue;
            }
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            // Strict less-than, so of two sizes equally near in height the earlier one in the list
            // is kept.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            int diff = -1;
            for (Camera.Size size : sizes) {

                if ((size.width > 1920) || (size.height > 1080.0F)) {
                    BFDLog.v("HCI", "continue");
                    continue;
                }

                if (diff != -1 && (Math.abs(size.width - targetWidth) < diff)) {
                    minDiff = Double.MAX_VALUE;
                }

                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                    diff = Math.abs(size.width - targetWidth);
                    BFDLog.e("HCI", "<<< <<< " + optimalSize.width + "X" + optimalSize.height);
                }
            }
        }
        BFDLog.e("HCI", ">>>>>> after " + optimalSize.width + "X" + optimalSize.height);
        return optimalSize;

    }

    /**
     * Reads the screen resolution and picks the camera preview resolution that best fits it.
     */
    void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // The metrics values replace the getWidth/getHeight readings taken just above.
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        // We're landscape-only, and have apparently seen issues with display thinking it's portrait
        // when waking from sleep. If it's not landscape, assume it's mistaken and reverse them:
        if (width < height) {
            BFDLog.i(TAG, "Display reports portrait orientation; assuming this is incorrect");
            int temp = width;
            width = height;
            height = temp;
        }
        // From here on the public size searches are bounded by the screen area, for example
        // 2073600 for 1920x1080.
        MAX_PREVIEW_PIXELS = width * height;
        screenResolution = new Point(width, height);
        BFDLog.i(TAG, "Screen resolution: " + screenResolution);
        List<Camera.Size> tPreviewList = parameters.getSupportedPreviewSizes();
        // Passes the landscape screen size, so the search targets a landscape aspect ratio.
        Camera.Size tPreviewSize = findBestPreviewSizeValue(tPreviewList, screenResolution.x, screenResolution.y);
        cameraResolution = new Point(tPreviewSize.width, tPreviewSize.height);
        BFDLog.i(TAG, "Camera resolution: " + cameraResolution);
    }

    /**
     * Applies focus, flash, white balance, preview/picture size and JPEG quality to the camera.
     */
    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();

        // Nothing is applied when parameters are missing, and cameraResolution is left unused.
        if (parameters == null) {
            BFDLog.w(TAG, "Device error: no camera parameters are available. Proceeding without configuration.");
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context);
        String focusMode;
        // On these models only auto focus is requested. Everywhere else macro is tried first and
        // auto second, because findSettableValue respects argument order.
        if (Build.MODEL.contains("SM-G920") || Build.MODEL.contains("HTC_E9x") || Build.MODEL.contains("MX4")
                || Build.MODEL.contains("IM-A880") || Build.MODEL.contains("IM-A890")
                || Build.MODEL.contains("SM-N915") || Build.MODEL.contains("SM-N910")
                || Build.MODEL.contains("SM-G925") || Build.MODEL.contains("SM-N920")
                || Build.MODEL.contains("SM-A710") || Build.MODEL.contains("SM-G928")
                || Build.MODEL.contains("LG-F540") || Build.MODEL.contains("LG-F510") || Build.MODEL.contains("LG-F620")
                || Build.MODEL.contains("LG-F700") || Build.MODEL.contains("Redmi Note 2")) {
            focusMode = findSettableValue(parameters.getSupportedFocusModes(),
                    Camera.Parameters.FOCUS_MODE_AUTO);
        } else {
            focusMode = findSettableValue(parameters.getSupportedFocusModes(),
                    Camera.Parameters.FOCUS_MODE_MACRO, Camera.Parameters.FOCUS_MODE_AUTO);
        }

        if (focusMode != null) {
            parameters.setFocusMode(focusMode);
            // Records the mode that was applied so other code can read it through Vars.
            Vars.chosenFocusMode = focusMode;
        }

        // "Off" is what is applied below; flash-on support is asked for on its own.
        String flashModeOn = findSettableValue(parameters.getSupportedFlashModes(),
                Camera.Parameters.FLASH_MODE_OFF);
        // Only flash-on support is recorded here; the mode actually set stays off.
        if (findSettableValue(parameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_ON) != null) {
            Vars.isFlashOnSupported = true;
        } else {
            Vars.isFlashOnSupported = false;
        }

        if (flashModeOn != null) {
            parameters.setFlashMode(flashModeOn);
        }

        String WBMode = findSettableValue(parameters.getSupportedWhiteBalance(),
                Camera.Parameters.WHITE_BALANCE_AUTO);
        if (WBMode != null) {
            parameters.setWhiteBalance(WBMode);
        }

        // Matches only the exact cameraResolution, relying on Camera.Size equality of width and
        // height; any other supported size yields null.
        Camera.Size previewSize =
                findSettableValue(parameters.getSupportedPreviewSizes(),
                        camera.new Size(cameraResolution.x, cameraResolution.y));

        if (null != previewSize) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }

        // Reuses the preview resolution for the picture size, so nothing is set unless the picture
        // list holds that exact size.
        Camera.Size pictureSize =
                findSettableValue(parameters.getSupportedPictureSizes(),
                        camera.new Size(cameraResolution.x, cameraResolution.y));

        if (null != pictureSize) {
            BFDLog.e("HCI", "Picture size 1 : " + pictureSize.width + "X" + pictureSize.height);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }

        parameters.getPictureSize();
        // Publishes the chosen preview size to Vars for other code.
        Vars.Camera_Width = previewSize.width;
        Vars.Camera_Height = previewSize.height;

        // 100 is the top of the allowed JPEG quality range (1 to 100).
        parameters.setJpegQuality(100);
        // None of the settings above take effect until this call, since they only change the local
        // Parameters copy.
        camera.setParameters(parameters);
    }

    /**
     * Returns the first desired value, in argument order, that supportedValues contains. Returns
     * null when the collection is null, nothing matches or no values are passed. For example,
     * supported [auto, macro] with desired (macro, auto) gives macro.
     */
    public static String findSettableValue(Collection<String> supportedValues,
                                           String... desiredValues) {
        BFDLog.i(TAG, "String Supported values: " + supportedValues);
        String result = null;
        if (supportedValues != null) {
            for (String desiredValue : desiredValues) {
                if (supportedValues.contains(desiredValue)) {
                    result = desiredValue;
                    break;
                }
            }
        }
        BFDLog.i(TAG, "String Settable value: " + result);
        return result;
    }

    /**
     * Same ordered first-match rule for sizes, which depends on Camera.Size equality by width and
     * height.
     */
    private static Camera.Size findSettableValue(Collection<Camera.Size> supportedValues,
                                                 Camera.Size... desiredValues) {
        BFDLog.i(TAG, "Size Supported values: " + supportedValues);
        Camera.Size result = null;
        if (supportedValues != null) {
            for (Camera.Size desiredValue : desiredValues) {

                if (supportedValues.contains(desiredValue)) {
                    result = desiredValue;
                    break;
                }
            }
        }
        BFDLog.i(TAG, "Size Settable value: " + result);
        return result;
    }

    /**
     * Sets the mode only if the device reports the flash feature and the camera lists the mode as
     * supported; otherwise it logs and leaves the camera unchanged.
     */
    public void setCameraFlashMode(Camera mCamera, String flashMode) {

        if (mCamera == null) {
            return;
        }

        Camera.Parameters params = mCamera.getParameters();
        boolean hasFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (hasFlash && null != params && null != mCamera) {
            List<String> flashModes = params.getSupportedFlashModes();

            if (flashModes.contains(flashMode)) {
                params.setFlashMode(flashMode);
                mCamera.setParameters(params);
            } else {
                BFDLog.d("TAG", "error");
                BFDLog.i(TAG, "Chosen Flash Mode not supported");
            }
        }
    }

    /**
     * Sets key only if params already has a value for it and value exactly equals one
     * comma-separated entry under values_key. With "on,off" and value "off" the key is set.
     * Entries are not trimmed, so " off" would not match "off".
     */
    public void setHiddenParameter(Camera.Parameters params, String values_key, String key, String value) {
        if (params.get(key) == null)
            return;
        String possible_values_str = params.get(values_key);
        if (possible_values_str == null)
            return;
        String possible_values[] = possible_values_str.split(",");
        for (String possible : possible_values) {
            BFDLog.e("HCI", "possible > " + possible);
            if (possible.equals(value)) {
                params.set(key, value);
                break;
            }
        }
    }

}
