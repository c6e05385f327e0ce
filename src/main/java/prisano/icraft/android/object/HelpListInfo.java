/*
 * Holds one help entry (a title, body text and an image resource id) and passes it between
 * components as a Parcelable. Only title and content go into the Parcel, so an entry rebuilt from
 * a Parcel has resId 0.
 */
package prisano.icraft.android.object;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class HelpListInfo implements Parcelable {

    /**
     * Start as empty strings, so the Context constructor yields an entry with blank text and image
     * 0.
     */
    private String title = "";
    private String content = "";
    private int resId;

    public static final Creator CREATOR = new Creator() {
        @Override
        public HelpListInfo createFromParcel(Parcel in) {
            return new HelpListInfo(in);
        }

        @Override
        public HelpListInfo[] newArray(int size) {
            return new HelpListInfo[size];
        }
    };

    /**
     * Set only by the Context constructor; nothing in this class reads it.
     */
    Context mContext = null;

    public HelpListInfo(int imgId, String title, String content) {
        this.title = title;
        this.resId = imgId;
        this.content = content;
    }

    public HelpListInfo(Context context) {
        super();
        mContext = context;
    }

    public HelpListInfo(Parcel in) {
        super();
        readFromParcel(in);
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public int getImage() {
        return this.resId;
    }

    public void setImage(int imgId) { this.resId = imgId; }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Title first, then content; readFromParcel reads them in the same order.
        dest.writeString(title);
        dest.writeString(content);
    }

    private void readFromParcel(Parcel in) {
        title = in.readString();
        content = in.readString();
    }


}
