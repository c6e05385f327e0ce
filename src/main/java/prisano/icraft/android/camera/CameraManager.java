package prisano.icraft.android.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import prisano.icraft.android.api.BFDLog;
import prisano.icraft.android.api.Vars;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This object wraps the Camera service object and expects to be the only one talking to it. The
 * implementation encapsulates the steps needed to take preview-sized images, which are used for
 * both preview and decoding.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();


    private static final int MIN_FRAME_WIDTH = 32;
    private static final int MIN_FRAME_HEIGHT = 40;
    private static final int MAX_FRAME_WIDTH = 600;
    private static final int MAX_FRAME_HEIGHT = 400;
    public final CameraConfigurationManager configManager;
    private final PreviewCallback previewCallback;
    private final AutoFocusCallback autoFocusCallback;
    private final Context context;

    private byte[] mCallbackBuffer;
    private Camera camera;
    private Rect framingRect;
    private boolean initialized;
    private boolean previewing;
    private int requestedFramingRectWidth;
    private int requestedFramingRectHeight;

    public Camera getCamera() {
        return camera;
    }

    public void setCamera(Camera mCamera) {
        this.camera = mCamera;
    }

    public CameraManager(Context context) {
        this.context = context;
        this.configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewCallback(configManager);
        autoFocusCallback = new AutoFocusCallback();
    }

    /**
     * Finds the widest size with an exactly 16:9 ratio that is both a picture and a preview size.
     * It stops at the first width of 1920 and sets both preview and picture to that size. Returns
     * null if there are no 16:9 picture sizes.
     */
    private Camera.Size setUsableCameraSize() {

        Camera.Size availableSize = null;

        Camera.Parameters parameters = camera.getParameters();

        List<Camera.Size> lstPictureSizes = parameters.getSupportedPictureSizes();
        List<Camera.Size> lstPreviewSizes = parameters.getSupportedPreviewSizes();
        Map<String, Camera.Size> mapAvailable = new HashMap<String, Camera.Size>();
        for (Camera.Size size : lstPictureSizes) {
            // The zero-padded key lets picture and preview sizes be matched by their dimensions.
            String strKey = String.format("%04d_%04d", size.width, size.height);
            float Ratio = (float) (size.width) / (float) size.height;

            // Exact float comparison, so only sizes whose float ratio equals 16/9 pass.
            if (Ratio != (float) 16 / 9) {
                BFDLog.d("CAMERA", "AX PIC " + strKey);
                continue;
            }

            BFDLog.d("CAMERA", "A  PIC " + strKey);
            mapAvailable.put(strKey, size);
        }

        if (!mapAvailable.isEmpty()) {

            for (Camera.Size size : lstPreviewSizes) {
                String strKey = String.format("%04d_%04d", size.width, size.height);
                float Ratio = (float) (size.width) / (float) size.height;

                if (Ratio != (float) 16 / 9) {
                    BFDLog.d("CAMERA", "AX PRE " + strKey);
                    continue;
                }

                BFDLog.d("CAMERA", "A  PRE " + strKey);
                //가장 사이즈가 큰 소트된 리스트에서 찾아야함.
                //가장 큰 사이즈부터 매치되는 것을 찾아야함.
                if (null == mapAvailable.get(strKey)) {
                    continue;
                }

                if (size.width == 1920) {
                    availableSize = size;
                    break;
                }

                if (null != availableSize) {
                    if (size.width > availableSize.width) {
                        availableSize = size;
                    }
                } else {
                    availableSize = size;
                }
            }

            if (null != availableSize) {
                BFDLog.d("CAMERA", String.format("A %04d %04d", availableSize.width, availableSize.height));
                parameters.setPreviewSize(availableSize.width, availableSize.height);
                parameters.setPictureSize(availableSize.width, availableSize.height);
            }

            camera.setParameters(parameters);

            return availableSize;
        }

        return null;
    }

    /**
     * Fallback with no ratio rule: uses the widest size that is both a picture and a preview size,
     * or null if none.
     */
    private Camera.Size setAvailableCameraSize() {

        Camera.Size availableSize = null;

        Camera.Parameters parameters = camera.getParameters();

        List<Camera.Size> lstPictureSizes = parameters.getSupportedPictureSizes();
        List<Camera.Size> lstPreviewSizes = parameters.getSupportedPreviewSizes();
        Map<String, Camera.Size> mapAvailable = new HashMap<String, Camera.Size>();
        for (Camera.Size size : lstPictureSizes) {
            String strKey = String.format("%04d_%04d", size.width, size.height);
            BFDLog.d("CAMERA", "B PIC " + strKey);
            mapAvailable.put(strKey, size);
        }

        for (Camera.Size size : lstPreviewSizes) {
            String strKey = String.format("%04d_%04d", size.width, size.height);
            BFDLog.d("CAMERA", "B PRE " + strKey);
            //가장 사이즈가 큰 소트된 리스트에서 찾아야함.
            //가장 큰 사이즈부터 매치되는 것을 찾아야함.
            if (null == mapAvailable.get(strKey)) {
                continue;
            }

            if (null != availableSize) {
                if (size.width > availableSize.width) {
                    availableSize = size;
                }
            } else {
                availableSize = size;
            }
        }

        if (null != availableSize) {
            BFDLog.d("CAMERA", String.format("B %04d %04d", availableSize.width, availableSize.height));
            parameters.setPreviewSize(availableSize.width, availableSize.height);
            parameters.setPictureSize(availableSize.width, availableSize.height);
        }

        camera.setParameters(parameters);

        return availableSize;
    }

    /**
     * Opens the camera driver and initializes the hardware parameters.
     *
     * @param holder The surface object which the camera will draw preview frames into.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {

        BFDLog.d(TAG, "openDriver");
        try {
            // Always opens camera 0. A failure here, or anywhere below, is logged, the camera is
            // released and the exception goes on to the caller.
            camera = Camera.open(0);

            try {
                Camera.Size camerasize = setUsableCameraSize();
                if (null == camerasize) {
                    setAvailableCameraSize();
                }
                camera.setPreviewDisplay(holder);
            } catch (IOException ioe) {
                BFDLog.d(TAG, ioe.getMessage());
                closeDriver();
                throw ioe;
            }

            // Screen and camera resolution are read only on the first open. A framing size
            // requested before that is applied now and then cleared.
            if (!initialized) {
                initialized = true;
                configManager.initFromCameraParameters(camera);
                if (requestedFramingRectWidth > 0 && requestedFramingRectHeight > 0) {
                    setManualFramingRect(requestedFramingRectWidth, requestedFramingRectHeight);
                    requestedFramingRectWidth = 0;
                    requestedFramingRectHeight = 0;
                }
            }

            // Runs after initFromCameraParameters because it needs cameraResolution.
            configManager.setDesiredCameraParameters(camera);

            // Buffer sized for one preview frame, reused by the preview callback
            Camera.Size camerasize = camera.getParameters().getPreviewSize();
            final int cameraformat = camera.getParameters().getPreviewFormat();
            // For NV21 (12 bits per pixel) at 1920x1080 this gives 1920*1080*12/8 = 3110400 bytes.
            final int bufferSize = camerasize.width * camerasize.height * ImageFormat.getBitsPerPixel(cameraformat) / 8;
            mCallbackBuffer = new byte[bufferSize];
            camera.addCallbackBuffer(mCallbackBuffer);
            camera.setPreviewCallbackWithBuffer(previewCallback);
        } catch (RuntimeException re) {
            BFDLog.d(TAG, "Unexpected exception while open", re);
            closeDriver();
            throw re;
        }
    }

    /**
     * Closes the camera driver if still in use.
     */
    public void closeDriver() {
        if (camera != null) {
            BFDLog.d(TAG, "closeDriver");
            camera.release();
            camera = null;
            framingRect = null;
        }
    }

    /**
     * Asks the camera hardware to begin drawing preview frames to the screen.
     */
    public void startPreview() {
        Camera theCamera = camera;
        if (theCamera != null && !previewing) {
            theCamera.startPreview();
            previewing = true;
        }
    }

    /**
     * Tells the camera to stop drawing preview frames.
     */
    public void stopPreview() {
        Camera theCamera = camera;
        if (theCamera != null && previewing) {
            theCamera.stopPreview();
            previewing = false;
            // Turns the flash off whenever preview stops.
            setFlashMode("off");
            //Release the preview callback.
            previewCallback.setHandler(null, 0);
            // Detaches the buffer callback so no frames reach a dropped handler.
            theCamera.setPreviewCallbackWithBuffer(null);
            mCallbackBuffer = null;
            autoFocusCallback.setHandler(null, 0);
        }
    }

    /**
     * A single preview frame will be returned to the handler supplied.
     *
     * @param handler The handler to send the message to.
     * @param message The what field of the message to be sent.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        Camera theCamera = camera;
        if (theCamera != null && previewing) {
            previewCallback.setHandler(handler, message);
            // Hands the one buffer back, so the next preview frame is delivered. After stopPreview
            // the buffer is null.
            theCamera.addCallbackBuffer(mCallbackBuffer);

        }
    }

    /**
     * Asks the camera hardware to perform an autofocus.
     *
     * @param handler The Handler to notify when the autofocus completes.
     * @param message The message to deliver.
     */
    public void requestAutoFocus(Handler handler, int message) {
        // toLowerCase returns a new string and the result is discarded, so the checks below use
        // the original case.
        String target_model = Build.MODEL;
        target_model.toLowerCase();

        if (Build.MODEL.contains("SM-G920") || Build.MODEL.contains("HTC_E9x") || Build.MODEL.contains("MX4")
                || Build.MODEL.contains("IM-A880") || Build.MODEL.contains("IM-A890")
                || Build.MODEL.contains("SM-N915") || Build.MODEL.contains("SM-N910")
                || Build.MODEL.contains("SM-G925") || Build.MODEL.contains("SM-N920")
                || Build.MODEL.contains("SM-A710") || Build.MODEL.contains("SM-G928")
                || Build.MODEL.contains("LG-F540") || Build.MODEL.contains("LG-F510") || Build.MODEL.contains("LG-F620")
                || Build.MODEL.contains("LG-F700") || Build.MODEL.contains("Redmi Note 2")) {
            // Same model list as setDesiredCameraParameters.
            Vars.FOCUS_MODE = Camera.Parameters.FOCUS_MODE_AUTO;
        } else
            Vars.FOCUS_MODE = Camera.Parameters.FOCUS_MODE_MACRO;

        Camera theCamera = camera;
        if (theCamera != null && previewing) {
            autoFocusCallback.setHandler(handler, message);
            try {
                theCamera.autoFocus(autoFocusCallback);
            } catch (RuntimeException re) {
                BFDLog.w(TAG, "Unexpected exception while focusing", re);
            }
        }
    }

    /**
     * Centers a framing rect of the given size on the screen, clamped to the screen resolution.
     * If the camera is not initialized yet, the size is stored and applied on openDriver().
     *
     * @param width  The requested width in pixels.
     * @param height The requested height in pixels.
     */
    public void setManualFramingRect(int width, int height) {
        // Before the first openDriver there is no screen resolution yet, so the size is only
        // stored.
        if (initialized) {
            Point screenResolution = configManager.getScreenResolution();
            if (width > screenResolution.x) {
                width = screenResolution.x;
            }
            if (height > screenResolution.y) {
                height = screenResolution.y;
            }
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
            BFDLog.d(TAG, "Calculated manual framing rect: " + framingRect);
        } else {
            requestedFramingRectWidth = width;
            requestedFramingRectHeight = height;
        }
    }

    public Point getCameraResolution() {
        return configManager.getCameraResolution();
    }

    public Camera.Parameters getCameraParameters() {

        Camera.Parameters parameters = null;
        if (camera != null) {
            parameters = camera.getParameters();
        }
        return parameters;
    }

    /**
     * Writes screen-derived sizing into Vars. For an 800-wide screen, VF_Width is 120 and
     * VF_Height is 52; both scale with width.
     */
    public void setVFFrameValue(Context mContext, double wVFDivider, double hVFDivider) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        Vars.STANDARD_PICTURE_WIDTH = screenWidth;
        Vars.STANDARD_PICTURE_HEIGHT = screenHeight;

        BFDLog.e("HCI", "Vars.STANDARD_PICTURE_WIDTH : " + Vars.STANDARD_PICTURE_WIDTH + ", Vars.STANDARD_PICTURE_HEIGHT : " + Vars.STANDARD_PICTURE_HEIGHT);

        Vars.Picture_Width = screenWidth;
        Vars.Picture_Height = screenHeight;

        Vars.VF_Width = (screenWidth * 120) / 800;
        Vars.VF_Height = (screenWidth * 52) / 800;

        Vars.Barcode_VF_Width_Devider = wVFDivider;
        // The height divider is the screen's height/width ratio divided by hVFDivider, times 100.
        Vars.Barcode_VF_Height_Devider = (((double) screenHeight / (double) screenWidth) / hVFDivider) * 100;
    }

    /**
     * Calculates the framing rect which the UI should draw to show the user where to place the
     * barcode. This target helps with alignment as well as forces the user to hold the device
     * far enough away to ensure the image will be in focus.
     *
     * @return The rectangle to draw on screen in window coordinates.
     */
    public Rect getFramingRect() {

        BFDLog.e("HCI", "Vars.wVFDivider : " + Vars.wVFDivider + ", Vars.hVFDivider : " + Vars.hVFDivider);
        // The Vars values are recomputed on every call, even when no camera is open.
        setVFFrameValue(context, Vars.wVFDivider, Vars.hVFDivider);

        if (camera == null) {
            return null;
        }

        Point screenResolution = configManager.getScreenResolution();

        // Dividers are taken from Vars; a zero divider gives a very large value, which the clamp
        // cuts back to the maximum.
        int width = (int) (screenResolution.x / Vars.Barcode_VF_Width_Devider);
        if (width < MIN_FRAME_WIDTH) {
            width = MIN_FRAME_WIDTH;
        } else if (width > MAX_FRAME_WIDTH) {
            width = MAX_FRAME_WIDTH;
        }
        int height = (int) (screenResolution.y / Vars.Barcode_VF_Height_Devider);
        if (height < MIN_FRAME_HEIGHT) {
            height = MIN_FRAME_HEIGHT;
        } else if (height > MAX_FRAME_HEIGHT) {
            height = MAX_FRAME_HEIGHT;
        }
        int leftOffset = (screenResolution.x - width) / 2;
        int topOffset = (screenResolution.y - height) / 2;

        framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        // Publishes the rect through Vars for use outside this class.
        Vars.rectBarcode = framingRect;
        BFDLog.d(TAG, "Calculated framing rect: " + framingRect);
        return framingRect;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setFlashMode(String mode) {

        Camera tmpCamera = camera;
        // The restart runs only when both are null, and then stopPreview and startPreview do
        // nothing.
        if (configManager == null && tmpCamera == null) {
            stopPreview();
            startPreview();
        }

        if (configManager != null && tmpCamera != null) {
            configManager.setCameraFlashMode(tmpCamera, mode);
        }
    }

}
