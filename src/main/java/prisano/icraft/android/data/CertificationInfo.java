/*
 * Holds a certification outcome (two integer codes, a message and a score) and flattens it to a
 * Parcel as int, int, String, double. The CREATOR and readFromParcel both read those four values
 * in exactly that order. The values carry no type tags, so reading them out of order would quietly
 * mix up the two ints or misread the string and the double.
 */
package prisano.icraft.android.data;

import android.os.Parcel;
import android.os.Parcelable;


public class CertificationInfo implements Parcelable
{
    public static final Creator CREATOR = new Creator()
    {
        @Override
        public CertificationInfo createFromParcel(Parcel in)
        {
            CertificationInfo certificationInfo = new CertificationInfo();
            // cert_result comes before cert_result_detail; both are ints, so swapping them would
            // raise no error but would put each code in the other's field.
            certificationInfo.cert_result = in.readInt();
            certificationInfo.cert_result_detail = in.readInt();
            certificationInfo.cert_msg = in.readString();
            certificationInfo.cert_score = in.readDouble();

            return certificationInfo;
        }

        @Override
        public CertificationInfo[] newArray(int size)
        {
            return new CertificationInfo[size];
        }
    };

    private int cert_result;
    private int cert_result_detail;
    private String cert_msg;
    private double cert_score;

    public CertificationInfo()
    {
    }

    /**
     * Stores the four values as given, with no range checks; the score may be any double.
     */
    public CertificationInfo(int cert_result, int cert_result_detail, String cert_msg, double cert_score)
    {
        this.cert_result = cert_result;
        this.cert_result_detail = cert_result_detail;
        this.cert_msg = cert_msg;
        this.cert_score = cert_score;
    }

    public CertificationInfo(Parcel in)
    {
        readFromParcel(in);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(cert_result);
        dest.writeInt(cert_result_detail);
        // writeString accepts null and readString returns it, so a missing message survives the
        // round trip.
        dest.writeString(cert_msg);
        dest.writeDouble(cert_score);
    }

    private void readFromParcel(Parcel in)
    {
        cert_result = in.readInt();
        cert_result_detail = in.readInt();
        cert_msg = in.readString();
        cert_score = in.readDouble();
    }

    public int getCertResult()
    {
        return cert_result;
    }

    public void setCertResult(int cert_result)
    {
        this.cert_result = cert_result;
    }

    public int getCertResultDetail()
    {
        return cert_result_detail;
    }

    public void setCertResultDetail(int cert_result_detail)
    {
        this.cert_result_detail = cert_result_detail;
    }

    public String getCertMsg()
    {
        return cert_msg;
    }

    public void setCertMsg(String cert_msg)
    {
        this.cert_msg = cert_msg;
    }

    public double getCertScore()
    {
        return cert_score;
    }

    public void setCertScore(double cert_score)
    {
        this.cert_score = cert_score;
    }
}
