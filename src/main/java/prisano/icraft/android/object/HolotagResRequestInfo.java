/*
 * An Application subclass that keeps an app code and a device id for a tag resource request;
 * onCreate clears both to null before calling super.onCreate, and the setters fill them
 * afterwards.
 */
package prisano.icraft.android.object;

import android.app.Application;

public class HolotagResRequestInfo extends Application {

    private String mAppCode;
    private String mDevId;

    public void onCreate() {
        mAppCode = null;
        mDevId = null;

        super.onCreate();
    }

    public void onTerminate() {
        super.onTerminate();
    }

    public String getAppCode() {
        return mAppCode;
    }

    public void setAppCode(String code) {
        mAppCode = code;
    }

    public String getDeviceId_2() {
        return mDevId;
    }

    public void setDeviceId(String id) {
        mDevId = id;
    }
}
