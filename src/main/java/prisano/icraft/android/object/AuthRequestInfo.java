/*
 * Holds the app, operating system and device details that go into an authentication request, as
 * plain fields with one getter and one setter each. Nothing is checked or defaulted: string fields
 * start as null and the language code as 0 until a setter runs.
 */
package prisano.icraft.android.object;

public class AuthRequestInfo {

    /**
     * Fields are package-private, so other classes in this package can read or write them directly
     * and bypass the setters.
     */
    String mAppCode;
    String mAppVersion;

    String mOSType;
    String mOSVersion;

    String mDevModel;
    String mDevId;
    String mDevResolution;

    /**
     * Kept apart from mDevLanguage; the two are set independently and nothing ties one to the
     * other.
     */
    int mDevLanCode;
    String mDevLanguage;

    public String getAppCode() {
        return  mAppCode;
    }

    public String getAppVersion() {
        return  mAppVersion;
    }

    public String getOSType() {
        return  mOSType;
    }

    public String getOSVersion() {
        return  mOSVersion;
    }

    public String getDeviceModel() {
        return  mDevModel;
    }

    public String getDeviceId() {
        return  mDevId;
    }

    public String getDeviceResolution() {
        return  mDevResolution;
    }

    public int getDeviceLanguageCode() {
        return  mDevLanCode;
    }

    public String getDeviceLanguage() {
        return  mDevLanguage;
    }


    public void setAppCode(String code) {
        mAppCode = code;
    }

    public void setAppVersion(String version) {
        mAppVersion = version;
    }

    public void setOSType(String type) {
        mOSType = type;
    }

    public void setOSVersion(String version) {
        mOSVersion = version;
    }

    public void setDeviceModel(String model) {
        mDevModel = model;
    }

    public void setDeviceId(String id) {
        mDevId = id;
    }

    public void setDeviceResolution(String resolution) {
        mDevResolution = resolution;
    }

    public void setDeviceLanguageCode(int code) {
        mDevLanCode = code;
    }

    public void setDeviceLanguage(String language) {
        mDevLanguage = language;
    }
}
