/*
 * Carries a device id and two agreement flags. The flags are boxed Boolean, so they stay null
 * until set, and unboxing an unset one throws NullPointerException.
 */
package prisano.icraft.android.object;

public class ServiceAgreeRequestInfo {
    String mDevId;
    Boolean mAgreeTerm;
    Boolean mAgreeLocation;

    public String getDeviceId() {
        return mDevId;
    }

    public Boolean getTerm() {
        return mAgreeTerm;
    }

    public Boolean getLocation() {
        return mAgreeLocation;
    }

    public void setDeviceId(String id) {
        mDevId = id;
    }

    public void setTerm(Boolean term) {
        mAgreeTerm = term;
    }

    public void setLocation(Boolean location) {
        mAgreeLocation = location;
    }
}
