/*
 * Holds only the device id for a service history request; it stays null until set.
 */
package prisano.icraft.android.object;

public class ServiceHistoryRequestInfo {
    String mDevId;

    public String getDeviceId() {
        return mDevId;
    }

    public void setDeviceId(String id) {
        mDevId = id;
    }
}
