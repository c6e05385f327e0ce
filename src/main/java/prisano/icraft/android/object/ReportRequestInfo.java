/*
 * Collects what a report sends: the device id, a check result type, the user's text and email, the
 * scanned barcode and tag details, the screen resolution and the position. Every field is
 * package-private with one getter and one setter and no checks. Strings start as null and numeric
 * fields as 0.
 */
package prisano.icraft.android.object;

public class ReportRequestInfo {

    String mDevId;
    int mCertType;//유효성 검사 결과 얻기 위한 결과
    String mContent;//제보 관련 글
    String mEmail;
    String mBarcode;
    int mTagType;
    /**
     * The accessor names drop the holotag part: getCompanyCode, getTagCode and getTagVer map to
     * these three fields.
     */
    String mTagCompanyCode;
    String mTagHolotagCode;
    String mTagHolotagVer;
    String mDevResolution;
    /**
     * Latitude and longitude are plain doubles that default to 0.0, so an unset position can't be
     * told apart from an actual 0,0 coordinate.
     */
    double mLatitude;
    double mLongitude;

    public String getDeviceId() {
        return  mDevId;
    }

    public int getCertType() {
        return  mCertType;
    }

    public String getContent() {
        return  mContent;
    }

    public String getEmail() {
        return  mEmail;
    }

    public String getBarcode() {
        return  mBarcode;
    }

    public int getTagType() {
        return  mTagType;
    }

    public String getCompanyCode() {
        return  mTagCompanyCode;
    }

    public String getTagCode() {
        return  mTagHolotagCode;
    }

    public String getTagVer() {
        return  mTagHolotagVer;
    }

    public String getDeviceResolution() {
        return  mDevResolution;
    }

    public double getLatitude() {
        return  mLatitude;
    }

    public double getLongitude() {
        return  mLongitude;
    }

    public void setDeviceId(String id) {
        mDevId = id;
    }

    public void setCertType(int type) {
        mCertType = type;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setBarcode(String barcode) {
        mBarcode = barcode;
    }

    public void setTagType(int type) {
        mTagType = type;
    }

    public void setCompanyCode(String code) {
        mTagCompanyCode = code;
    }

    public void setTagCode(String code) {
        mTagHolotagCode = code;
    }

    public void setTagVer(String version) {
        mTagHolotagVer = version;
    }

    public void setDeviceResolution(String resolution) {
        mDevResolution = resolution;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }
}
