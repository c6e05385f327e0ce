/*
 * Holds a product's descriptions in three languages as DescriptionInfo objects and makes them
 * Parcelable. writeToParcel, the CREATOR and readFromParcel all use Korean, English, Chinese
 * order, so the three must change together. A description left unset is written and restored as
 * null.
 */
package prisano.icraft.android.data;

import android.os.Parcel;
import android.os.Parcelable;


public class ProductInfo implements Parcelable
{
    public static final Creator CREATOR = new Creator()
    {
        @Override
        public ProductInfo createFromParcel(Parcel in)
        {
            ProductInfo productInfo = new ProductInfo();

            // Each read passes DescriptionInfo's class loader so the nested object named in the
            // parcel can be found and built by its CREATOR.
            productInfo.mKr = in.readParcelable(DescriptionInfo.class.getClassLoader());
            productInfo.mEn = in.readParcelable(DescriptionInfo.class.getClassLoader());
            productInfo.mZh = in.readParcelable(DescriptionInfo.class.getClassLoader());

            return productInfo;
        }

        @Override
        public ProductInfo[] newArray(int size)
        {
            return new ProductInfo[size];
        }
    };

    private DescriptionInfo mKr;
    private DescriptionInfo mEn;
    private DescriptionInfo mZh;

    public ProductInfo()
    {

    }

    /**
     * Arguments are taken in Korean, English, Chinese order; passing them in another order would
     * store each description under the wrong language.
     */
    public ProductInfo(DescriptionInfo kr, DescriptionInfo en, DescriptionInfo zh)
    {
        setDescriptionKR(kr);
        setDescriptionEN(en);
        setDescriptionZH(zh);
    }

    public ProductInfo(Parcel in)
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

        // The flags are passed on unchanged to each nested write.
        dest.writeParcelable(mKr, flags);
        dest.writeParcelable(mEn, flags);
        dest.writeParcelable(mZh, flags);
    }

    private void readFromParcel(Parcel in)
    {
        mKr = in.readParcelable(DescriptionInfo.class.getClassLoader());
        mEn = in.readParcelable(DescriptionInfo.class.getClassLoader());
        mZh = in.readParcelable(DescriptionInfo.class.getClassLoader());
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
