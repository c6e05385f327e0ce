package prisano.icraft.android.data;

/**
 * One home-screen banner: its sort index, id, link, display time in ms and image URL.
 */
public class BannerItemInfo
{
    /** Display time of a banner whose entry could not be read, so the flipper never spins. */
    private static final int DEFAULT_INTERVAL = 3000;

    private int mIndex;
    private String mBannerId;
    private String mLinkUrl;
    /**
     * The default applies only to the no-arg constructor. The other constructor stores interval as
     * given, including 0.
     */
    private int mInterval = DEFAULT_INTERVAL;
    private String mImageUrl;

    public BannerItemInfo()
    {

    }

    public BannerItemInfo(int index, String bannerId, String linkUrl, int interval, String imageUrl)
    {
        mIndex = index;
        mBannerId = bannerId;
        mLinkUrl = linkUrl;
        mInterval = interval;
        mImageUrl = imageUrl;
    }

    public int getIndex()
    {
        return mIndex;
    }

    public String getLinkUrl()
    {
        return mLinkUrl;
    }

    public int getInterval()
    {
        return mInterval;
    }

    public String getImageUrl()
    {
        return mImageUrl;
    }
}
