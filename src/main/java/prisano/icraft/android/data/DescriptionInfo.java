/*
 * Holds a name and a description. writeToParcel writes them in that order, and CREATOR reads them
 * back in the same order.
 */
package prisano.icraft.android.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A name and a description in one language, carried as a Parcelable.
 */
public class DescriptionInfo implements Parcelable
{
    public static final Creator<DescriptionInfo> CREATOR = new Creator<DescriptionInfo>()
    {
        @Override
        public DescriptionInfo createFromParcel(Parcel in)
        {
            // Java evaluates arguments left to right, so the first string read becomes the name,
            // matching writeToParcel; reordering either side would swap the two fields.
            return new DescriptionInfo(in.readString(), in.readString());
        }

        @Override
        public DescriptionInfo[] newArray(int size)
        {
            return new DescriptionInfo[size];
        }
    };

    private String mName;
    private String mDescription;

    public DescriptionInfo(String name, String description)
    {
        mName = name;
        mDescription = description;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mName);
        dest.writeString(mDescription);
    }

    public String getName()
    {
        return mName;
    }

    public String getDescription()
    {
        return mDescription;
    }
}
