/*
 * Collects the app code, device id, screen resolution and version for an image resource request.
 * The four private fields start as null and change only through their setters, which perform no
 * checks.
 */
package prisano.icraft.android.object;

public class ImageResRequestInfo {
    private String mAppCode;
    private String mDevId;
    private String mResolution;
    private String mVersion;

    public String getAppCode() {
        return mAppCode;
    }

    public void setAppCode(String code) {
        mAppCode = code;
    }

    public String getDeviceId() {
        return mDevId;
    }

    public void setDeviceId(String id) {
        mDevId = id;
    }

    public String getResolution() {
        return  mResolution;
    }

    public void setResolution(String resolution) {
        mResolution = resolution;
    }

    public String getVersion() {
        return  mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }
}
