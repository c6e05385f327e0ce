/*
 * Pairs a device id with an int action type for a user-action request; the type stays 0 until
 * setType is called.
 */
package prisano.icraft.android.object;

public class UserActionRequestInfo {
    String mDevId;
    int mType;

    public String getDeviceId() {
        return mDevId;
    }

    public void setDeviceId(String id) {
        mDevId = id;
    }

    public int getType() {
        return  mType;
    }

    public void setType(int type) {
        mType = type;
    }

}
