/*
 * Carries the data for a certificate check request (device id, barcode, tag type, tag codes,
 * resolution, angle and position) and can cross process boundaries as a Parcelable. writeToParcel
 * puts the ten fields out in one fixed order, and both CREATOR.createFromParcel and readFromParcel
 * read them back in that same order, since a Parcel stores no field names. A new field must be
 * written and read at the same position in all three places.
 */
package prisano.icraft.android.object;

import android.os.Parcel;
import android.os.Parcelable;

public class CertRequestInfo implements Parcelable {

    String mDevId;
    String mBarcode;
    int mTagType;
    String mDataCompanyCode;
    String mDataHolotagCode;
    String mDataHolotagVer;
    String mResolution;
    double mAngle;
    double mLatitude;
    double mLongitude;

    /**
     * Builds a fresh instance through the no-arg constructor and fills each field directly rather
     * than calling the Parcel constructor, so this read sequence duplicates readFromParcel and
     * must stay in step with it.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public CertRequestInfo createFromParcel(Parcel in) {
            CertRequestInfo certInfo = new CertRequestInfo();
            certInfo.mDevId = in.readString();
            certInfo.mBarcode = in.readString();
            certInfo.mTagType = in.readInt();
            certInfo.mDataCompanyCode = in.readString();
            certInfo.mDataHolotagCode = in.readString();
            certInfo.mDataHolotagVer = in.readString();
            certInfo.mResolution       = in.readString();
            certInfo.mAngle = in.readDouble();
            certInfo.mLatitude = in.readDouble();
            certInfo.mLongitude = in.readDouble();
            return certInfo;
        }

        @Override
        public CertRequestInfo[] newArray(int size) {
            return new CertRequestInfo[size];
        }
    };

    public CertRequestInfo() {

    }

    /**
     * Reads every field from the Parcel's current position, so the Parcel must be positioned at
     * data written by writeToParcel.
     */
    public CertRequestInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, barcode, tag type, company code, tag code, tag version and resolution, then
        // angle, latitude and longitude; a null string is written as null and read back as null.
        dest.writeString(mDevId);
        dest.writeString(mBarcode);
        dest.writeInt(mTagType);
        dest.writeString(mDataCompanyCode);
        dest.writeString(mDataHolotagCode);
        dest.writeString(mDataHolotagVer);
        dest.writeString(mResolution);
        dest.writeDouble(mAngle);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
    }

    private void readFromParcel(Parcel in) {
        mDevId = in.readString();
        mBarcode = in.readString();
        mTagType = in.readInt();
        mDataCompanyCode = in.readString();
        mDataHolotagCode = in.readString();
        mDataHolotagVer = in.readString();
        mResolution = in.readString();
        mAngle = in.readDouble();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
    }

    public String getDeviceId() {
        return  mDevId;
    }

    public void setDeviceId(String id) {
        mDevId = id;
    }

    public String getBarcode() {
        return  mBarcode;
    }

    public void setBarcode(String barcode) {
        mBarcode = barcode;
    }

    public int getType() {
        return  mTagType;
    }

    public void setType(int type) {
        mTagType = type;
    }

    public String getDataCompanyCode() {
        return  mDataCompanyCode;
    }

    public void setDataCompanyCode(String code) {
        mDataCompanyCode = code;
    }

    public String getDataTagCode() {
        return  mDataHolotagCode;
    }

    public void setDataTagCode(String code) {
        mDataHolotagCode = code;
    }

    public String getDataTagVersion() {
        return  mDataHolotagVer;
    }

    public void setDataTagVersion(String ver) {
        mDataHolotagVer = ver;
    }

    public String getResolution() {
        return  mResolution;
    }

    public void setResolution(String resolution) {
        mResolution = resolution;
    }

    public double getAngle() {
        return  mAngle;
    }

    public void setAngle(double angle) {
        mAngle = angle;
    }

    public double getLatitude() {
        return  mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return  mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }
}
