/*
 * Holds a device id with a count and a page number for a paged notice-list request; count and page
 * stay 0 until set.
 */
package prisano.icraft.android.object;

public class NoticeListRequestInfo {

    String mDevId;
    int mCount;
    int mPage;

    public String getDeviceId() {
        return mDevId;
    }

    public void setDeviceId(String id) {
        mDevId = id;
    }

    public int getCount() {
        return  mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public int getPage() {
        return  mPage;
    }

    public void setPage(int page) {
        mPage = page;
    }
}
