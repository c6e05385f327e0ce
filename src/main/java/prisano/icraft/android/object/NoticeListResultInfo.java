/*
 * Represents one notice (index, publication date, title, content) and also turns a server JSON
 * reply into a list of notices. parse pulls the "notices" array, getNotices walks it, and
 * getNotice converts each element into a string map, choosing title and content by the device
 * language read through mContext. For that reason the instance must come from the Context
 * constructor before parse is called. The four notice fields are Parcelable; the nested NoticeInfo
 * and NoticeListInfo types are plain holders.
 */
package prisano.icraft.android.object;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListResultInfo implements Parcelable {
    private int index = 0;
    private String date = "";
    private String title = "";
    private String content = "";

    public static final Creator CREATOR = new Creator() {
        @Override
        public NoticeListResultInfo createFromParcel(Parcel in) {
            return new NoticeListResultInfo(in);
        }

        @Override
        public NoticeListResultInfo[] newArray(int size) {
            return new NoticeListResultInfo[size];
        }
    };

    /**
     * Null unless the Context constructor is used. getNotice dereferences it without a check, so
     * parsing a notice on an instance built another way throws NullPointerException, and nothing
     * here catches it.
     */
    Context mContext = null;

    /**
     * Leaves mContext null, so such an instance works as a data holder but getNotice would reach
     * the null context.
     */
    public NoticeListResultInfo(int index, String date, String title, String content) {
        this.index = index;
        this.date = date;
        this.title = title;
        this.content = content;
    }

    public NoticeListResultInfo(Context context) {
        super();
        mContext = context;
    }

    public NoticeListResultInfo(Parcel in) {
        super();
        readFromParcel(in);
    }

    public int getIndex() {
        return this.index;
    }

    public String getPublishedDate() {
        return this.date;
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    /**
     * Takes an id and does nothing; this class has no image field.
     */
    public void setImage(int id) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes index, title, date, then content, which differs from the declaration order (date
        // before title); readFromParcel must read in this same order.
        dest.writeInt(index);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(content);
    }

    private void readFromParcel(Parcel in) {
        index = in.readInt();
        title = in.readString();
        date = in.readString();
        content = in.readString();
    }

    /**
     * If "notices" is missing, the exception is only printed and an empty array goes on to
     * getNotices, which then returns an empty list.
     */
    public List<HashMap<String, String>> parse(JSONObject jObject) {
        JSONArray  jNotices = new JSONArray();
        try {
            jNotices = jObject.getJSONArray("notices");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return getNotices(jNotices);
    }

    public List<HashMap<String, String>> getNotices(JSONArray jNotices) {
        // An element that is not a JSONObject fails the cast with ClassCastException, which is not
        // caught here. A JSONException from one element only skips that element: three notices
        // where the second lacks "dtPublished" give a list of two maps.
        int noticeCnt = jNotices.length();
        List<HashMap<String, String>> noticeList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> mNotice = null;

        for (int i = 0; i < noticeCnt; ++i) {
            try {
                mNotice = getNotice((JSONObject) jNotices.get(i));
                noticeList.add(mNotice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return noticeList;
    }

    /**
     * Returns a map with the keys index, dtPublished, title and content. If any lookup fails, the
     * JSONException goes to getNotices, which skips that notice.
     */
    private HashMap<String, String> getNotice(JSONObject jNotice) throws JSONException {
        HashMap<String, String> notice = new HashMap<String, String>();

        String index = "";
        String date = "";
        String title = "";
        String content = "";
        JSONObject jLang = null;


        try {
            index = Integer.toString(jNotice.getInt("index"));
            date = jNotice.getString("dtPublished");

            // The language is read from the Context's current configuration for each notice, so a
            // locale change between calls can change which language block is used.
            final Locale systemLocale = mContext.getResources().getConfiguration().locale;
            final String strLanguage = systemLocale.getLanguage();

            //현재 디바이스 입력 기반으로 공지 대응(한/중/영)
            if (strLanguage.equals("ko") || strLanguage.equals("ko_KR")) {
                jLang = jNotice.getJSONObject("kr");
                title = jLang.getString("title");
                content = jLang.getString("content");
            } else if (strLanguage.equals("en") || strLanguage.equals("en_US")) {
                jLang = jNotice.getJSONObject("en");
                title = jLang.getString("title");
                content = jLang.getString("content");
            } else if (strLanguage.equals("zh") || strLanguage.equals("zh_CN")) {
                jLang = jNotice.getJSONObject("zh");
                title = jLang.getString("title");
                content = jLang.getString("content");
            } else {
                // Any other language, such as "fr" or "ja", falls back to the "kr" block, so for
                // those devices a notice without "kr" is skipped.
                jLang = jNotice.getJSONObject("kr");
                title = jLang.getString("title");
                content = jLang.getString("content");
            }

            // The map holds only strings; the int index is turned into text, so 7 becomes "7".
            notice.put("index", index);
            notice.put("dtPublished", date);
            notice.put("title", title);
            notice.put("content", content);
        } catch (JSONException e) {
            // Rethrows unchanged, so the caller sees the original exception and the partly filled
            // map is dropped.
            throw e;
        }

        return notice;
    }


    /**
     * Static holder with the same four notice fields; nothing in this class creates or fills it.
     */
    public static class NoticeInfo {
        private int index;
        private String date;
        private String title;
        private String content;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * An inner class, not a static one, so each instance needs an enclosing NoticeListResultInfo.
     * It groups a title and date with a list of NoticeResultInfo that starts empty rather than
     * null.
     */
    public class NoticeListInfo {
        private String title;
        private String date;
        private ArrayList<NoticeResultInfo> noticeList = new ArrayList<NoticeResultInfo>();

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public ArrayList<NoticeResultInfo> getNoticeList() {
            return noticeList;
        }

        public void setNoticeList(ArrayList<NoticeResultInfo> noticeList) {
            this.noticeList = noticeList;
        }
    }

}
