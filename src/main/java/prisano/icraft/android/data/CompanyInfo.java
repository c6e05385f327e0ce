/*
 * Carries company data (a string mCi, a URL and three DescriptionInfo objects for Korean, English
 * and Chinese) as a Parcelable. writeToParcel writes the two strings first and then the
 * descriptions in Korean, English, Chinese order. The CREATOR and readFromParcel read them back in
 * that same sequence. The five-argument constructor takes the descriptions in the same order and
 * stores them through the setters.
 */
package prisano.icraft.android.data;

import android.os.Parcel;
import android.os.Parcelable;


public class CompanyInfo implements Parcelable
{
    public static final Creator CREATOR = new Creator()
    {
        @Override
        public CompanyInfo createFromParcel(Parcel in)
        {
            CompanyInfo companyInfo = new CompanyInfo();

            companyInfo.mCi = in.readString();
            companyInfo.mUrl = in.readString();
            // Korean is read before English even though the fields are declared English first;
            // only the parcel order matters, and it must match the writes in writeToParcel.
            companyInfo.mKr = in.readParcelable(DescriptionInfo.class.getClassLoader());
            companyInfo.mEn = in.readParcelable(DescriptionInfo.class.getClassLoader());
            companyInfo.mZh = in.readParcelable(DescriptionInfo.class.getClassLoader());

            return companyInfo;
        }

        @Override
        public CompanyInfo[] newArray(int size)
        {
            return new CompanyInfo[size];
        }
    };

    private String mCi;
    private String mUrl;
    private DescriptionInfo mEn;
    private DescriptionInfo mKr;
    private DescriptionInfo mZh;

    public CompanyInfo()
    {

    }

    public CompanyInfo(String ci, String url, DescriptionInfo kr, DescriptionInfo en, DescriptionInfo zh)
    {
        setCi(ci);
        setUrl(url);
        setDescriptionKR(kr);
        setDescriptionEN(en);
        setDescriptionZH(zh);
    }

    public CompanyInfo(Parcel in)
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
        dest.writeString(mCi);
        dest.writeString(mUrl);
        // Each nested description is written with its class name, so readParcelable can recreate
        // it; an empty slot is written as null and comes back as null.
        dest.writeParcelable(mKr, flags);
        dest.writeParcelable(mEn, flags);
        dest.writeParcelable(mZh, flags);
    }

    private void readFromParcel(Parcel in)
    {
        mCi = in.readString();
        mUrl = in.readString();
        // Uses the same sequence as the CREATOR, so the two must be changed together.
        mKr = in.readParcelable(DescriptionInfo.class.getClassLoader());
        mEn = in.readParcelable(DescriptionInfo.class.getClassLoader());
        mZh = in.readParcelable(DescriptionInfo.class.getClassLoader());
    }


    public String getCi()
    {
        return mCi;
    }

    public void setCi(String mCi)
    {
        this.mCi = mCi;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public void setUrl(String mUrl)
    {
        this.mUrl = mUrl;
    }

    public DescriptionInfo getDescriptionKR()
    {
        return mKr;
    }

    public void setDescriptionKR(DescriptionInfo mKr)
    {
        this.mKr = mKr;
    }

    public DescriptionInfo getDescriptionEN()
    {
        return mEn;
    }

    public void setDescriptionEN(DescriptionInfo mEn)
    {
        this.mEn = mEn;
    }

    public DescriptionInfo getDescriptionZH()
    {
        return mZh;
    }

    public void setDescriptionZH(DescriptionInfo mZh)
    {
        this.mZh = mZh;
    }
}
