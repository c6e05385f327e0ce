/*
 * Holds one notice and parses a server JSON reply into a list of notice maps. parse reads the
 * "notices" array, getNotices loops over it, and getNotice picks title and content by the device
 * language, the same flow as NoticeListResultInfo. Unlike that class it is not Parcelable. Parsing
 * needs the Context constructor, since getNotice reads the locale through mContext.
 */
package prisano.icraft.android.object;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeResultInfo {

    private int index = 0;
    private String date = "";
    private String title = "";
    private String content = "";

    /**
     * Set only by the Context constructor. When it is null, getNotice throws NullPointerException
     * once it reaches the locale lookup, and parse does not catch it.
     */
    Context mContext = null;

    /**
     * Stores the four notice values as given and leaves mContext null.
     */
    public NoticeResultInfo(int index, String date, String title, String content) {
        this.index = index;
        this.date = date;
        this.title = title;
        this.content = content;

    }

    public NoticeResultInfo(Context context) {
        super();
        mContext = context;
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
     * A missing "notices" key is only printed, and an empty array is then passed on, so
     * getNotices returns an empty list.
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
        // Each element is cast to JSONObject, and a non-object element throws ClassCastException
        // out of this method. A JSONException only skips the current element and the loop goes on:
        // an array of four notices with one missing "index" yields three maps.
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
     * Returns the four keys only when every lookup succeeds. Otherwise the JSONException goes to
     * getNotices, which skips that notice.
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

            final Locale systemLocale = mContext.getResources().getConfiguration().locale;
            final String strLanguage = systemLocale.getLanguage();

            // "ko" reads the "kr" block, "en" reads "en" and "zh" reads "zh"; any other language
            // reads "kr". The chosen block must hold both "title" and "content", or the notice is
            // skipped.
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
                jLang = jNotice.getJSONObject("kr");
                title = jLang.getString("title");
                content = jLang.getString("content");
            }

            // Keys are "index", "dtPublished", "title" and "content", all with string values; an
            // index of 12 is stored as "12".
            notice.put("index", index);
            notice.put("dtPublished", date);
            notice.put("title", title);
            notice.put("content", content);
        } catch (JSONException e) {
            throw e;
        }

        return notice;
    }


    /**
     * Static holder for the same four fields with setters; the parsing code here does not use it.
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
     * A non-static inner class, so creating one needs an enclosing NoticeResultInfo. Its list
     * starts as an empty ArrayList, and setNoticeList replaces it with the given reference.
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
