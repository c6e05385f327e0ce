/*
 * Holds one tag resource result: a domain code, a tag code, a numeric type and a version string.
 * All four are given to the constructor and can be changed afterwards through setters. There is no
 * no-arg constructor, so the caller supplies every value at creation, and none is checked for
 * null.
 */
package prisano.icraft.android.object;

public class HolotagResResultInfo {

    private String mDomainCode;
    private String mHolotagCode;
    private int mHolotagType;
    private String mHolotagVer;

    public HolotagResResultInfo(String domain,  String code, int type, String version) {
        mDomainCode = domain;
        mHolotagCode = code;
        mHolotagType = type;
        mHolotagVer = version;
    }

    public String getDomainCode() {
        return mDomainCode;
    }

    public void setDomainCode(String code) {
        mDomainCode = code;
    }

    public String getHolotagCode() {
        return mHolotagCode;
    }

    public void setHolotagCode(String code) {
        mHolotagCode = code;
    }

    public int getHolotagType() {
        return mHolotagType;
    }

    public void setHolotagType(int type) {
        mHolotagType = type;
    }

    public String getHolotagVersion() {
        return mHolotagVer;
    }

    public void setHolotagVersion(String version) {
        mHolotagVer = version;
    }
}
