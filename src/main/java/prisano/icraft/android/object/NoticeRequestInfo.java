/*
 * Holds only the device id for a single-notice request; it stays null until set.
 */
package prisano.icraft.android.object;

public class NoticeRequestInfo {
    String mDevId;

    public String getDeviceId() {
        return mDevId;
    }

    public void setDeviceId(String id) {
        mDevId = id;
    }
}
