/*
 * Holds one image resource result: domain code, image type, resolution, version, URL and size. The
 * six-argument constructor sets all of them at once, and each can be replaced through its own
 * setter.
 */
package prisano.icraft.android.object;

public class ImageResResultInfo {

    private String mDomainCode;

    private int mImageType;
    private String mImageResolution;

    private String mImageVer;
    private String mImageUrl;
    /**
     * Size is an int, so it tops out at Integer.MAX_VALUE; no unit is fixed here.
     */
    private int mImageSize;

    /**
     * Arguments are stored as given, with no null or range checks; the order is domain, type,
     * resolution, version, url, size.
     */
    public ImageResResultInfo(String domain,  int type, String resolution, String version, String url, int size) {

        mDomainCode = domain;
        mImageType = type;
        mImageResolution = resolution;
        mImageVer = version;
        mImageUrl = url;
        mImageSize = size;
    }

    public String getDomainCode() {
        return mDomainCode;
    }

    public void setDomainCode(String code) {
        mDomainCode = code;
    }

    public int getImageType() {
        return mImageType;
    }

    public void setImageType(int type) {
        mImageType = type;
    }

    public String getImageResolution() {
        return mImageResolution;
    }

    public void setImageResolution(String resolution) {
        mImageResolution = resolution;
    }

    public String getImageVersion() {
        return mImageVer;
    }

    public void setImageVersion(String version) {
        mImageVer = version;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String url) {
        mImageUrl = url;
    }

    public int getImageSize() {
        return mImageSize;
    }

    public void setImageSize(int size) {
        mImageSize = size;
    }
}
