/*
 * Bundles a ResultValue, a CertificationInfo, a CompanyInfo and a ProductInfo into one Parcelable,
 * so the whole response can be passed between Android components. writeToParcel writes the four
 * parts as nested Parcelables in a fixed order. Both the CREATOR and the Parcel constructor read
 * them back in that same order, so a new field must go at the same position in all three places. A
 * part left null is written as null and comes back as null.
 */
package prisano.icraft.android.data;

import android.os.Parcel;
import android.os.Parcelable;


public class CertDataResponse implements Parcelable
{

    private static final long serialVersionUID = 1L;

    /**
     * Rebuilds an instance from a parcel through the no-argument constructor. Each readParcelable
     * gets the part's own class loader so the nested class named in the stream can be resolved.
     */
    public static final Creator CREATOR = new Creator()
    {
        @Override
        public CertDataResponse createFromParcel(Parcel in)
        {
            CertDataResponse certdataInfo = new CertDataResponse();

            // The read order (result, certification, company, product) mirrors writeToParcel; if
            // the order differed, an object of the wrong type would be put into a field.
            certdataInfo.mResult = in.readParcelable(ResultValue.class.getClassLoader());
            certdataInfo.mCertificationInfo = in.readParcelable(CertificationInfo.class.getClassLoader());
            certdataInfo.mCompanyInfo = in.readParcelable(CompanyInfo.class.getClassLoader());
            certdataInfo.mProductInfo = in.readParcelable(ProductInfo.class.getClassLoader());

            return certdataInfo;

        }

        @Override
        public CertDataResponse[] newArray(int size)
        {
            return new CertDataResponse[size];
        }
    };

    private ResultValue mResult;
    private CertificationInfo mCertificationInfo;
    private CompanyInfo mCompanyInfo;
    private ProductInfo mProductInfo;

    public CertDataResponse()
    {

    }

    public CertDataResponse(ResultValue tResult, CertificationInfo certificationInfo, CompanyInfo companyInfo, ProductInfo productInfo)
    {
        setResultValue(tResult);
        setCertificationInfo(certificationInfo);
        setCompanyInfo(companyInfo);
        setProductInfo(productInfo);
    }

    /**
     * Performs the same reads as the CREATOR, for callers that build the object directly from a
     * parcel.
     */
    public CertDataResponse(Parcel in)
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

        dest.writeParcelable(mResult, flags);
        dest.writeParcelable(mCertificationInfo, flags);
        dest.writeParcelable(mCompanyInfo, flags);
        dest.writeParcelable(mProductInfo, flags);
    }

    private void readFromParcel(Parcel in)
    {

        mResult =  in.readParcelable(ResultValue.class.getClassLoader());
        mCertificationInfo = in.readParcelable(CertificationInfo.class.getClassLoader());
        mCompanyInfo = in.readParcelable(CompanyInfo.class.getClassLoader());
        mProductInfo = in.readParcelable(ProductInfo.class.getClassLoader());
    }



    public CertificationInfo getCertificationInfo()
    {
        return mCertificationInfo;
    }

    public void setCertificationInfo(CertificationInfo mCertificationInfo)
    {
        this.mCertificationInfo = mCertificationInfo;
    }

    public CompanyInfo getCompanyInfo()
    {
        return mCompanyInfo;
    }

    public void setCompanyInfo(CompanyInfo mCompanyInfo)
    {
        this.mCompanyInfo = mCompanyInfo;
    }

    public ProductInfo getProductInfo()
    {
        return mProductInfo;
    }

    public void setProductInfo(ProductInfo mProductInfo)
    {
        this.mProductInfo = mProductInfo;
    }

    public ResultValue getResultValue()
    {
        return mResult;
    }

    public void setResultValue(ResultValue mResult)
    {
        this.mResult = mResult;
    }
}
