/*
 * Main menu screen that wires five buttons, each opening another screen for a result, shows a
 * rotating ViewFlipper of server-supplied banners, and fetches notices when created. Two
 * AsyncTasks run the network calls off the UI thread; their onPostExecute reacts to the server
 * result code and either fills mBannerList or items/listAdapter, or shows an error dialog that
 * closes the screen. Banner rotation is driven by mBannerHandler messages that are queued and
 * cleared around onResume, onPause, onDestroy and each banner refresh. An ACTION_USER_PRESENT
 * receiver refreshes banners after unlock; onResume registers it, and it is dropped whenever
 * another screen is launched or the activity is destroyed. Default shared preferences hold the
 * date the notice popup was suppressed and the tutorial flag, which together decide between the
 * notice popup and an automatic jump to the tutorial.
 */
package prisano.icraft.android;

import ImageLoader.ImageLoader_2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.ViewFlipper;

import prisano.icraft.android.api.BFDLog;
import prisano.icraft.android.api.BSLocationService;
import prisano.icraft.android.api.Func;
import prisano.icraft.android.api.Installation;
import prisano.icraft.android.api.ServiceClient;
import prisano.icraft.android.api.ServiceClient_HTTPDEV;
import prisano.icraft.android.api.Vars;
import prisano.icraft.android.data.BannerItemInfo;
import prisano.icraft.android.data.ResultValue;
import prisano.icraft.android.object.NoticeRequestInfo;
import prisano.icraft.android.object.NoticeResultInfo;
import prisano.icraft.android.ui.CustomBannerImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;

/**
 * Adds itself to the inherited actList in onCreate, and finishes with finish_flag set whenever a
 * child screen or a server error asks for it.
 */
public class MainActivity extends MasterActivity   {
    /**
     * Log tag for the raw server responses and JSON parse failures below.
     */
    private static final String TAG = MainActivity.class.getSimpleName();

    static {
        // Runs once when the class is loaded. It tries OpenCV's bundled initialisation first and
        // loads the native library by name only when that reports failure.
        if (!OpenCVLoader.initDebug()) {
            // Handle initialization error
            System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
        }
    }

    private Button btnTutorial;
    private Button btnNotice;
    private Button btnHelp;
    private Button btnSetting;
    private ImageButton btnCertificate;
    /**
     * Created by showNoticesPopup and null until then; onDestroy dismisses it if it is still
     * showing.
     */
    private Dialog Notice_Dialog;
    /**
     * Holds one child per entry of mBannerList, in the same order, so getDisplayedChild() doubles
     * as an index into mBannerList for rotation timing and for link lookup.
     */
    private ViewFlipper mVf_banner;

    /**
     * Rebuilt by setNoticeInfo at the start of every NoticeTask run, on the worker thread, before
     * it is sent.
     */
    private NoticeRequestInfo noticeInfo = null;
    /**
     * items and listAdapter are assigned only when the notice response has a positive count, so
     * both stay null when there are no notices.
     */
    private ArrayList<NoticeResultInfo> items;
    private NoticeAdapter listAdapter;
    /**
     * Written on the worker thread and read in onPostExecute. It is 0 when there is no response,
     * and it keeps its previous value if the JSON fails before the assignment.
     */
    private int noticeCnt = 0;

    /**
     * Assigned in the second static block further down.
     */
    private static final Comparator<BannerItemInfo> mBannerOrderSort;
    /**
     * Null until a banner response with totalCount > 0 arrives; each such response replaces the
     * list as a whole.
     */
    private ArrayList<BannerItemInfo> mBannerList;

    /**
     * The only message code posted to mBannerHandler. Removing it before each send keeps at most
     * one rotation pending.
     */
    private static final int BANNER_ROTATION_EVENT = 1002;

    /**
     * Formatted "yyyy.MM.dd" date of the day the user ticked never-show, or null; a match with
     * today's date skips the notice popup.
     */
    private String showNotice;
    /**
     * Read from preferences. When true, every automatic moveActivity call in this class is
     * skipped.
     */
    boolean showTutorial;
    private boolean showMode;

    /**
     * Null means not registered. Both register and unregister check it, so repeated calls are
     * harmless.
     */
    private UnlockReceiver unlockReceiver = null;

    /**
     * Each message advances the flipper by one banner and schedules the next message using the
     * interval of the banner now shown, so every banner stays up for its own interval. Example:
     * with intervals 3000 and 5000, after showNext lands on child 1 the next message fires in 5000
     * ms.
     */
    Handler mBannerHandler = new Handler() {
        public void handleMessage(Message msg) {
            // With an empty list nothing is rotated and nothing is rescheduled, so the chain of
            // messages ends here.
            if (mBannerList.size() == 0) {
                return;
            }
            // A single banner gets no animation and no follow-up message, so it stays fixed.
            if (mBannerList.size() > 1) {
                mVf_banner.setInAnimation(MainActivity.this, R.anim.lib_in_from_left);
                mVf_banner.setOutAnimation(MainActivity.this, R.anim.lib_out_to_left);
                mVf_banner.showNext();

                // Clears any pending rotation first, so a message queued by onResume or by a
                // refresh cannot double the rotation speed.
                mBannerHandler.removeMessages(BANNER_ROTATION_EVENT);
                sendEmptyMessageDelayed(BANNER_ROTATION_EVENT, mBannerList.get(mVf_banner.getDisplayedChild()).getInterval());
            }
        }
    };

    /**
     * Lets the popup's button and check-box listeners open the tutorial 100 ms after the dialog is
     * dismissed, instead of from inside the click callback.
     */
    Handler moveActivityHandler = new Handler() {
        public void handleMessage(Message msg) {
            moveActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before setControls looks up views, and getPrefs
        // must fill showNotice and showTutorial before NoticeTask's onPostExecute reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_activity_main);
        actList.add(this);

        setControls();
        getPrefs();

        // From API 11 onward, plain execute() runs AsyncTasks one at a time. The thread-pool
        // executor lets this task run alongside BannerListTask.
        if (Build.VERSION.SDK_INT >= 11) {
            new NoticeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new NoticeTask().execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume; it does nothing if the receiver is still registered.
        registLockScreenStateReceiver();
        // When the shared foreground flag is false, the banners are fetched again. Otherwise only
        // the rotation for the existing list is restarted.
        if (!Vars.isAppForeground) {
            BFDLog.e("HCI", "Refresh Banner.");
            // The flag is updated before the fetch starts, so later resumes take the restart
            // branch for as long as it stays true.
            Vars.isAppForeground = Func.isApplicationOnForeground(this);
            if (Build.VERSION.SDK_INT >= 11) {
                new BannerListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new BannerListTask().execute();
            }
        } else {
            // Rotation restarts only when a list exists, is non-empty and the flipper is bound.
            // The delay comes from the banner currently displayed, not from the first one.
            if (mBannerList == null) {
            } else if (mBannerList.size() <= 0) {
            } else {

                if (mVf_banner == null) {
                } else {
                    mBannerHandler.removeMessages(BANNER_ROTATION_EVENT);
                    mBannerHandler.sendEmptyMessageDelayed(BANNER_ROTATION_EVENT, mBannerList.get(mVf_banner.getDisplayedChild()).getInterval());
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops rotation while the screen is hidden; onResume queues it again.
        mBannerHandler.removeMessages(BANNER_ROTATION_EVENT);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Refreshes the shared foreground flag that onResume and UnlockReceiver read to decide on
        // a banner refresh.
        Vars.isAppForeground = Func.isApplicationOnForeground(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: drop the receiver, close the popup, stop BSLocationService and clear
        // pending rotation so the handler no longer flips mVf_banner, then detach drawables from
        // the view tree.
        unRegistLockScreenStateReceiver();
        if (Notice_Dialog != null) {
            if (Notice_Dialog.isShowing()) {
                Notice_Dialog.dismiss();
            }
        }
        stopService(new Intent(MainActivity.this, BSLocationService.class));
        mBannerHandler.removeMessages(BANNER_ROTATION_EVENT);
        unbindDrawables(findViewById(R.id.rootview_main));
        System.gc();
    }

    /**
     * Listens only for ACTION_USER_PRESENT, which the system sends when the user unlocks the
     * device.
     */
    private void registLockScreenStateReceiver() {
        BFDLog.v("HCI", "registLockScreenStateReceiver");
        if (unlockReceiver == null) {
            BFDLog.v("HCI", "registerReceiver ACTION_USER_PRESENT");
            IntentFilter unlockReceiverfilter = new IntentFilter();
            unlockReceiverfilter.addAction(Intent.ACTION_USER_PRESENT);
            unlockReceiver = new UnlockReceiver();
            registerReceiver(unlockReceiver, unlockReceiverfilter);
        }
    }

    /**
     * Also called before every launch of another screen; onResume registers the receiver again on
     * return.
     */
    private void unRegistLockScreenStateReceiver() {
        if (unlockReceiver != null) {
            unregisterReceiver(unlockReceiver);
            unlockReceiver = null;
        }
    }

    /**
     * Refetches the banner list after an unlock, but only while the shared foreground flag says
     * the app is in front.
     */
    private class UnlockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared again even though the filter holds only this one action.
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                BFDLog.d("HCI", "UnlockReceiver : Intent.ACTION_USER_PRESENT");
                if (Vars.isAppForeground) {
                    if (Build.VERSION.SDK_INT >= 11) {
                        new BannerListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new BannerListTask().execute();
                    }
                }
            }
        }
    }

    // 뷰에 연결된 Drawable 및 자식 View 연결을 모두 해제
    private void unbindDrawables(View view)
    {
        // Works depth-first. Children are visited before the parent's removeAllViews, because
        // removing first would leave the loop nothing to visit. A null view is ignored.
        if (view != null) {
            if (view.getBackground() != null)
            {
                // Clearing the callback detaches the drawable from its view, so the drawable no
                // longer refers to the view.
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup)
            {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    /**
     * Each button starts its screen with request code 0, so onActivityResult treats them all
     * alike. Each also unregisters the unlock receiver while the other screen is in front.
     */
    public void setControls() {
        btnTutorial = (Button) findViewById(R.id.btnMenuTutorial);
        btnTutorial.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TutorialActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Passes 0 here, while moveActivity opens the same screen with 1.
                intent.putExtra("chkNeverShow", 0);
                startActivityForResult(intent, 0);
                unRegistLockScreenStateReceiver();
            }
        });

        btnNotice = (Button)findViewById(R.id.btnMenuNotice);
        btnNotice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, NoticesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 0);
                unRegistLockScreenStateReceiver();
            }
        });

        btnCertificate = (ImageButton)findViewById(R.id.btnCertificate);
        btnCertificate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 0);
                unRegistLockScreenStateReceiver();
            }
        });

        btnHelp = (Button)findViewById(R.id.btnMenuHelp);
        btnHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, HelpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 0);
                unRegistLockScreenStateReceiver();
            }
        });

        btnSetting = (Button)findViewById(R.id.btnMenuSetting);
        btnSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 0);
                unRegistLockScreenStateReceiver();
            }
        });

        // Bound here so that mBannerHandler, BannerListTask and setBannerDataView can all use the
        // flipper.
        mVf_banner = (ViewFlipper) findViewById(R.id.vf_banner);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child screen that returns finish_flag true makes this screen pass the same flag to its
        // own caller and finish, so a chain of screens closes together.
        super.onActivityResult(requestCode, resultCode, data);
        // No result intent at all, for example when a child closed without setting one, means
        // there is nothing to forward.
        if (data == null) {
            return;
        } else {
            boolean isFinish = data.getBooleanExtra("finish_flag", false);

            switch (requestCode) {
                case 0:
                    if (isFinish) {
                        Intent intent = getIntent();
                        intent.putExtra("finish_flag", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    static {
        // Orders banners by ascending index. Example: indices 3, 1, 2 sort to 1, 2, 3.
        // Collections.sort is stable, so entries with equal indices keep the server's order.
        mBannerOrderSort = new Comparator<BannerItemInfo>() {
            public int compare(BannerItemInfo lhs, BannerItemInfo rhs) {
                // Uses an explicit three-way comparison rather than subtraction, which avoids int
                // overflow on extreme indices.
                return (lhs.getIndex() < rhs.getIndex() ? -1 : (lhs.getIndex() == rhs.getIndex() ? 0 : 1));
            }
        };
    }

    /**
     * All five keys are required. A missing or mistyped key yields a default BannerItemInfo, so
     * one bad entry does not stop the rest of the list from loading.
     */
    public BannerItemInfo parseBannerListResult(JSONObject json) {
        BannerItemInfo info;
        try {
            int index = json.getInt("index");
            String bannerId = json.getString("bannerID");
            String linkUrl = json.getString("linkUrl");
            int interval = json.getInt("interval");
            String imageUrl = json.getString("imageUrl");
            info = new BannerItemInfo(index, bannerId, linkUrl, interval, imageUrl);
        } catch (JSONException ex) {
            ex.printStackTrace();
            info = new BannerItemInfo();
        }
        return info;
    }

    public void handleBannerListResults(JSONObject responseJSON) {
        try {
            JSONArray bannerlist;
            // totalCount is taken as the number of entries to read. A count of zero or less leaves
            // mBannerList as it was, and a missing key is only logged.
            int count = responseJSON.getInt("totalCount");

            if(count > 0) {
                bannerlist = responseJSON.getJSONArray("banners");

                // The new list is assigned before the loop. If "banners" holds fewer entries than
                // totalCount, getJSONObject throws and the partly filled list stays in place.
                mBannerList = new ArrayList<BannerItemInfo>(count);
                for(int x = 0; x < count; x++) {
                    JSONObject Item = bannerlist.getJSONObject(x);
                    mBannerList.add(parseBannerListResult(Item));
                }
            }

        } catch (JSONException e) {
            BFDLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
        }
    }

    /**
     * doInBackground fetches the list and reads its result block; onPostExecute, on the UI thread,
     * parses the banners, rebuilds the flipper and starts rotation. The SimpleAdapter result is
     * always null.
     */
    private class BannerListTask extends AsyncTask<String, Void, SimpleAdapter> {
        private ResultValue mResult;
        private JSONObject responseJSON; // read into mBannerList on the UI thread, which shows it

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh ResultValue per run; its code stays unset unless the response parses.
            mResult = new ResultValue();
        }

        @Override
        protected SimpleAdapter doInBackground(String... urls) {
            String response;

            ServiceClient svc = new ServiceClient();
            int tServerMode = Func.getPreference_ServerMode(MainActivity.this);
            boolean timeout_flag = Func.getTimeoutFlag(MainActivity.this);
            // The server mode and timeout flag pick the base URL, which is combined with the
            // "api/banner" path.
            String url = Func.getServerUrl(tServerMode, timeout_flag, "api/banner");

            // Test-PC mode sends the request through ServiceClient_HTTPDEV, and every other mode
            // through ServiceClient. Both send the installation id.
            if (tServerMode == Vars.CONNECT_MODE_TEST_PC) {
                ServiceClient_HTTPDEV svc_http = new ServiceClient_HTTPDEV();
                response = svc_http.requestBannerList(url, Installation.id(getBaseContext()));
            } else {
                response = svc.requestBannerList(url, Installation.id(getBaseContext()));
            }


            BFDLog.d(TAG, "Banner List DATA response = " + response);
            // A null response sets mResult to null, so onPostExecute does nothing at all. An
            // unparsable response leaves the code null, which onPostExecute treats by finishing
            // the activity.
            if (response != null) {
                try {
                    responseJSON = new JSONObject(response);
                    JSONObject resultObj = responseJSON.getJSONObject("result");
                    mResult.setCode(resultObj.getString("code"));
                    mResult.setMsg(resultObj.getString("msg"));
                    // The localized messages are optional and are only set when the server sends
                    // them.
                    if (resultObj.has("msg_kr")) {
                        mResult.setMsgKr(resultObj.getString("msg_kr"));
                    }
                    if (resultObj.has("msg_zh")) {
                        mResult.setMsgZh(resultObj.getString("msg_zh"));
                    }
                } catch (JSONException e) {
                    BFDLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
                }
            } else {
                mResult = null;
            }

            return null;
        }


        protected void onPostExecute(SimpleAdapter adapter) {
            super.onPostExecute(adapter);
            // Only the exact string "1000" counts as success. Other codes are parsed as int into
            // three ranges. Example: "9001" takes the first branch, "8100" the second, and "1500"
            // the last, which also sets finish_flag for the caller.
            if (mResult != null) {
                if (mResult.getCode() == null) {
                    finish();
                } else if (mResult.getCode().equals("1000")) {
                    handleBannerListResults(responseJSON);
                    // No banner list has been received yet. A banner item is inflated and given
                    // the fixed drawable cert_choice_back_n.
                    if (mBannerList == null) {
                        LayoutInflater mInflater = LayoutInflater.from(MainActivity.this);
                        View v = mInflater.inflate(R.layout.lib_banner_item, null);

                        ImageView iv_banner_img = (ImageView) v.findViewById(R.id.iv_bannerimg);
                        iv_banner_img.setImageResource(R.drawable.cert_choice_back_n);

                    } else {
                        if (mBannerList.size() > 0) {
                            // Sorting before setBannerDataView makes the flipper's child order
                            // match the list order, which rotation and the touch handler rely on
                            // through getDisplayedChild().
                            Collections.sort(mBannerList, mBannerOrderSort);
                            setBannerDataView();

                            if (mBannerList.size() == 0) {
                            } else {
                                // Rotation is scheduled only for two or more banners, matching the
                                // check in mBannerHandler.
                                if (mBannerList.size() > 1) {

                                    mBannerHandler.removeMessages(BANNER_ROTATION_EVENT);
                                    mBannerHandler.sendEmptyMessageDelayed(BANNER_ROTATION_EVENT, mBannerList.get(mVf_banner.getDisplayedChild()).getInterval());
                                } else { }
                            }
                        }
                    }
                } else {
                    int resultCode = Integer.parseInt(mResult.getCode());

                    if (resultCode >= 9000) {
                        // onPostExecute already runs on the UI thread, so runOnUiThread executes
                        // the Runnable at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog errorMessage = new AlertDialog.Builder(MainActivity.this).create();
                                Locale systemLocale = getResources().getConfiguration().locale;
                                String strLanguage = systemLocale.getLanguage();
                                // The text is chosen by the system language, and the code is
                                // appended in parentheses. Example: message "Busy" with code
                                // "9001" shows "Busy (9001)".
                                if ((mResult.getMsgKr() != null) && (strLanguage.equals("ko") || strLanguage.equals("ko_KR"))) {
                                    errorMessage.setMessage(mResult.getMsgKr() + " (" + mResult.getCode() + ")");
                                } else if ((mResult.getMsgZh() != null) && strLanguage.equals("zh") || strLanguage.equals("zh_CN")) {
                                    errorMessage.setMessage(mResult.getMsgZh() + " (" + mResult.getCode() + ")");
                                } else {
                                    errorMessage.setMessage(mResult.getMsg() + " (" + mResult.getCode() + ")");
                                }
                                // Not cancelable, so only OK closes the dialog, and OK finishes
                                // the activity.
                                errorMessage.setCancelable(false);
                                errorMessage.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.text_btn_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MainActivity.this.finish();
                                    }
                                });
                                errorMessage.show();

                            }
                        });
                    } else if (resultCode >= 8000 && resultCode < 9000) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog errorMessage = new AlertDialog.Builder(MainActivity.this).create();
                                Locale systemLocale = getResources().getConfiguration().locale;
                                String strLanguage = systemLocale.getLanguage();
                                if ((mResult.getMsgKr() != null) && (strLanguage.equals("ko") || strLanguage.equals("ko_KR"))) {
                                    errorMessage.setMessage(mResult.getMsgKr() + " (" + mResult.getCode() + ")");
                                } else if ((mResult.getMsgZh() != null) && strLanguage.equals("zh") || strLanguage.equals("zh_CN")) {
                                    errorMessage.setMessage(mResult.getMsgZh() + " (" + mResult.getCode() + ")");
                                } else {
                                    errorMessage.setMessage(mResult.getMsg() + " (" + mResult.getCode() + ")");
                                }
                                errorMessage.setCancelable(false);
                                errorMessage.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.text_btn_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MainActivity.this.finish();
                                    }
                                });
                                errorMessage.show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog dlg = new AlertDialog.Builder(MainActivity.this).create();
                                Locale systemLocale = getResources().getConfiguration().locale;
                                String strLanguage = systemLocale.getLanguage();
                                if ((mResult.getMsgKr() != null) && (strLanguage.equals("ko") || strLanguage.equals("ko_KR"))) {
                                    dlg.setMessage(mResult.getMsgKr() + " (" + mResult.getCode() + ")");
                                } else if ((mResult.getMsgZh() != null) && strLanguage.equals("zh") || strLanguage.equals("zh_CN")) {
                                    dlg.setMessage(mResult.getMsgZh() + " (" + mResult.getCode() + ")");
                                } else {
                                    dlg.setMessage(mResult.getMsg() + " (" + mResult.getCode() + ")");
                                }
                                dlg.setCancelable(false);
                                dlg.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.text_btn_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Setting finish_flag on the result lets the calling
                                        // screen close too, the same way this screen's own
                                        // onActivityResult reacts to it.
                                        Intent intent = getIntent();
                                        intent.putExtra("finish_flag", true);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                                dlg.show();
                            }
                        });
                    }
                }
            }
        }
    }

    private void setBannerDataView() {
        // Clearing the flipper first makes each refresh replace the banners instead of appending
        // to them. The list is then walked in its sorted order.
        mVf_banner.removeAllViews();
        if (mBannerList == null) {
        } else if (mBannerList.size() <= 0) {
        } else {
            LayoutInflater mInflater = LayoutInflater.from(MainActivity.this);
            ImageLoader_2 imgLoader = new ImageLoader_2(MainActivity.this);

            // Called once per rebuild, before any DisplayImage call.
            imgLoader.clearCache();

            for (BannerItemInfo bannerItem : mBannerList) {
                View tRootView = mInflater.inflate(R.layout.lib_banner_item, null);

                CustomBannerImageView t_iv_banner_img = (CustomBannerImageView) tRootView.findViewById(R.id.iv_bannerimg);
                // Press darkens the image. Dragging outside its bounds clears the tint and gives
                // up the gesture. Releasing inside opens the link of the banner currently
                // displayed.
                t_iv_banner_img.setOnTouchListener(new ImageView.OnTouchListener() { // 이미지 클릭 이벤트
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                CustomBannerImageView iv_banner_img = (CustomBannerImageView) v.findViewById(R.id.iv_bannerimg);
                                iv_banner_img.setColorFilter(Color.GRAY, PorterDuff.Mode.DARKEN);
                                break;
                            case MotionEvent.ACTION_UP:
                                CustomBannerImageView iv_banner_img1 = (CustomBannerImageView) v.findViewById(R.id.iv_bannerimg);
                                iv_banner_img1.setColorFilter(0);

                                // Bounds are strict: a release exactly at x = 0 or x = width
                                // counts as outside, so no link opens.
                                if (event.getX() > 0 && event.getX() < v.getWidth() && event.getY() > 0 && event.getY() < v.getHeight()) {
                                    if (mBannerList == null || mBannerList.size() <= 0) {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse("http://www.home-page.example"));
                                        startActivity(i);
                                        unRegistLockScreenStateReceiver();
                                    } else {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        // The link comes from the displayed child's index, not
                                        // from the loop's bannerItem. This relies on the flipper
                                        // order matching mBannerList.
                                        i.setData(Uri.parse(mBannerList.get(mVf_banner.getDisplayedChild()).getLinkUrl()));
                                        startActivity(i);
                                        unRegistLockScreenStateReceiver();
                                    }
                                }
                                // Returning false on release lets the event continue to other
                                // handlers after the link has been opened.
                                return false;
                            case MotionEvent.ACTION_MOVE:
                                if (event.getX() > 0 && event.getX() < v.getWidth() && event.getY() > 0 && event.getY() < v.getHeight()) {
                                } else {

                                    CustomBannerImageView iv_banner_img2 = (CustomBannerImageView) v.findViewById(R.id.iv_bannerimg);
                                    iv_banner_img2.setColorFilter(0);
                                    return false;
                                }
                                break;
                        }

                        // Returning true for ACTION_DOWN is what keeps MOVE and UP events coming
                        // to this listener for the rest of the gesture.
                        return true;
                    }
                });

                imgLoader.DisplayImage(bannerItem.getImageUrl(), 0, t_iv_banner_img);

                // Children are added in list order, which keeps getDisplayedChild() in step with
                // mBannerList.
                mVf_banner.addView(tRootView);
            }
        }
    }

    /**
     * Runs on NoticeTask's worker thread. A count of zero or less leaves items and listAdapter as
     * they were. A failure partway through leaves items partly filled and listAdapter not rebuilt.
     */
    public void handleNoticeResults(JSONObject responseJSON) {
        try {
            JSONArray notices;
            int count = responseJSON.getInt("count");

            if(count > 0) {
                notices = responseJSON.getJSONArray("notices");

                items = new ArrayList<NoticeResultInfo>(count);
                for(int x = 0; x < count; x++) {
                    JSONObject Item = notices.getJSONObject(x);
                    items.add(parseResult(Item));
                }

                // The adapter is built here, once, over the full list; showNoticesPopup attaches
                // it to the dialog's list.
                listAdapter = new NoticeAdapter(this, R.layout.lib_ll_list_notices, items);
            }

        } catch (JSONException e) {
            BFDLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
        }
    }

    /**
     * Picks the title and content block that matches the system language: "ko" uses "kr", "en"
     * uses "en" and "zh" uses "zh". Any other language falls back to "kr".
     */
    public NoticeResultInfo parseResult(JSONObject json) {
        NoticeResultInfo info;
        try {
            int index = json.getInt("index");
            String date = json.getString("dtPublished");
            String title, content;

            Locale systemLocale = getResources().getConfiguration().locale;
            String strLanguage = systemLocale.getLanguage();
            JSONObject jLang;
            if (strLanguage.equals("ko") || strLanguage.equals("ko_KR")) {
                jLang = json.getJSONObject("kr");
                title = jLang.getString("title");
                content = jLang.getString("content");
            } else if (strLanguage.equals("en") || strLanguage.equals("en_US")) {
                jLang = json.getJSONObject("en");
                title = jLang.getString("title");
                content = jLang.getString("content");
            }
            else if (strLanguage.equals("zh") || strLanguage.equals("zh_CN")) {
                jLang = json.getJSONObject("zh");
                title = jLang.getString("title");
                content = jLang.getString("content");
            }
            else {
                jLang = json.getJSONObject("kr");
                title = jLang.getString("title");
                content = jLang.getString("content");
            }
            // dtPublished is kept as the raw string from the server, without parsing.
            info = new NoticeResultInfo(index, date, title, content);
        } catch (JSONException ex) {
            ex.printStackTrace();
            // Any missing key yields a placeholder with index 0 and empty strings, so the list
            // still has one row per server entry.
            info = new NoticeResultInfo(0, "", "", "");
        }
        return info;
    }

    /**
     * Started once, from onCreate. The worker thread builds and sends the request and parses the
     * notices; onPostExecute then chooses between the popup, the tutorial and an error dialog.
     */
    private class NoticeTask extends AsyncTask<String, Void, SimpleAdapter> {
        private ResultValue mResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mResult = new ResultValue();
        }

        @Override
        protected SimpleAdapter doInBackground(String... urls) {
            // The request object is built here, on the worker thread, just before it is sent.
            setNoticeInfo();
            String response;

            ServiceClient svc = new ServiceClient();
            int tServerMode = Func.getPreference_ServerMode(MainActivity.this);
            boolean timeout_flag = Func.getTimeoutFlag(MainActivity.this);
            // Same server-mode URL selection as BannerListTask, with the path "api/noticeNew".
            String url = Func.getServerUrl(tServerMode, timeout_flag, "api/noticeNew");

            if (tServerMode == Vars.CONNECT_MODE_TEST_PC) {
                ServiceClient_HTTPDEV svc_http = new ServiceClient_HTTPDEV();
                response = svc_http.sendNoticeInfo(url, noticeInfo);
            } else {
                response = svc.sendNoticeInfo(url, noticeInfo);
            }

            BFDLog.d(TAG, "Notice DATA response = " + response);
            if (response != null) {
                try {
                    JSONObject responseJSON = new JSONObject(response);
                    JSONObject resultObj = responseJSON.getJSONObject("result");
                    mResult.setCode(resultObj.getString("code"));
                    mResult.setMsg(resultObj.getString("msg"));
                    if (resultObj.has("msg_kr")) {
                        mResult.setMsgKr(resultObj.getString("msg_kr"));
                    }
                    if (resultObj.has("msg_zh")) {
                        mResult.setMsgZh(resultObj.getString("msg_zh"));
                    }
                    // The notices are parsed before noticeCnt is read, so the adapter exists
                    // whenever the popup is shown.
                    handleNoticeResults(responseJSON);

                    // Reads the same "count" key. If it is missing, the exception is caught below
                    // and noticeCnt keeps its previous value.
                    noticeCnt = responseJSON.getInt("count");
                } catch (JSONException e) {
                    BFDLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
                }
            } else {
                noticeCnt = 0;
            }

            return null;
        }
        protected void onPostExecute(SimpleAdapter adapter) {
            super.onPostExecute(adapter);
            // Unlike BannerListTask, mResult is never null here. A missing or unparsable response
            // leaves the code null, and the activity simply finishes.
            if (mResult.getCode() == null) {
                finish();
            } else {
                int resultCode = Integer.parseInt(mResult.getCode());

                // Any code from 1000 to 1999 counts as success here.
                if (resultCode >= 1000 && resultCode < 2000) {
                    if(noticeCnt > 0){
                        // The format and Locale.KOREA are the same ones showNoticesPopup uses to
                        // store the date, so today's string compares equal to a value saved
                        // earlier today.
                        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat ( "yyyy.MM.dd", Locale.KOREA );
                        Date currentTime = new Date();
                        String date = mSimpleDateFormat.format(currentTime);

                        // The popup shows unless never-show was ticked today. Example: a value
                        // saved on an earlier day no longer matches, so the popup returns.
                        if (showNotice == null || !showNotice.equalsIgnoreCase(date)) {
                            showNoticesPopup();
                        } else {
                            // With the popup skipped, the tutorial opens directly unless
                            // showTutorial suppresses it.
                            if (!showTutorial) {
                                moveActivity();
                            }
                        }

                    } else {
                        if (!showTutorial) {
                            moveActivity();
                        }
                    }
                } else if (resultCode >= 9000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog errorMessage = new AlertDialog.Builder(MainActivity.this).create();
                            Locale systemLocale = getResources().getConfiguration().locale;
                            String strLanguage = systemLocale.getLanguage();
                            // Korean and Chinese systems get the msg_kr and msg_zh text; all
                            // others get msg.
                            if (strLanguage.equals("ko") || strLanguage.equals("ko_KR")) {
                                errorMessage.setMessage(mResult.getMsgKr() + " (" + mResult.getCode() + ")");
                            } else if (strLanguage.equals("zh") || strLanguage.equals("zh_CN")) {
                                errorMessage.setMessage(mResult.getMsgZh() + " (" + mResult.getCode() + ")");
                            } else {
                                errorMessage.setMessage(mResult.getMsg() + " (" + mResult.getCode() + ")");
                            }

                            errorMessage.setCancelable(false);
                            errorMessage.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.text_btn_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MainActivity.this.finish();
                                }
                            });
                            errorMessage.show();
                        }
                    });
                } else if (resultCode >= 8000 && resultCode < 9000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog errorMessage = new AlertDialog.Builder(MainActivity.this).create();
                            Locale systemLocale = getResources().getConfiguration().locale;
                            String strLanguage = systemLocale.getLanguage();
                            if (strLanguage.equals("ko") || strLanguage.equals("ko_KR")) {
                                errorMessage.setMessage(mResult.getMsgKr() + " (" + mResult.getCode() + ")");
                            } else if (strLanguage.equals("zh") || strLanguage.equals("zh_CN")) {
                                errorMessage.setMessage(mResult.getMsgZh() + " (" + mResult.getCode() + ")");
                            } else {
                                errorMessage.setMessage(mResult.getMsg() + " (" + mResult.getCode() + ")");
                            }
                            errorMessage.setCancelable(false);
                            errorMessage.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.text_btn_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MainActivity.this.finish();
                                }
                            });
                            errorMessage.show();
                        }
                    });
                } else {
                    // Every remaining code shows its dialog directly on the UI thread, and OK also
                    // passes finish_flag back to the caller.
                    AlertDialog dlg = new AlertDialog.Builder(MainActivity.this).create();
                    Locale systemLocale = getResources().getConfiguration().locale;
                    String strLanguage = systemLocale.getLanguage();
                    if (strLanguage.equals("ko") || strLanguage.equals("ko_KR")) {
                        dlg.setMessage(mResult.getMsgKr() + " (" + mResult.getCode() + ")");
                    } else if (strLanguage.equals("zh") || strLanguage.equals("zh_CN")) {
                        dlg.setMessage(mResult.getMsgZh() + " (" + mResult.getCode() + ")");
                    } else {
                        dlg.setMessage(mResult.getMsg() + " (" + mResult.getCode() + ")");
                    }
                    dlg.setCancelable(false);
                    dlg.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.text_btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = getIntent();
                            intent.putExtra("finish_flag", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    dlg.show();
                }
            }
        }
    }

    private void setNoticeInfo() {
        noticeInfo = new NoticeRequestInfo();
        // The request carries only the installation id of this device.
        noticeInfo.setDeviceId(Installation.id(getBaseContext()));
    }

    public void showNoticesPopup() {
        // An untitled dialog with a transparent window background, so the layout's own drawing
        // forms the whole visible popup.
        Notice_Dialog = new Dialog(this);
        Notice_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Notice_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Notice_Dialog.setContentView(R.layout.lib_dialog_notices);

        ExpandableListView listView = (ExpandableListView) Notice_Dialog.findViewById(R.id.listNotices);
        // listAdapter was set by handleNoticeResults. The popup is only reached when noticeCnt is
        // above zero.
        listView.setAdapter(listAdapter);

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves group expand and collapse to the list's default handling.
                return false;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        } );
        // The first notice starts expanded.
        listView.expandGroup(0);


        Button declineButton = (Button)Notice_Dialog.findViewById(R.id.btnNoticeClose);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Notice_Dialog != null) {
                    if (Notice_Dialog.isShowing()) {
                        Notice_Dialog.dismiss();
                    }
                }
                if (!showTutorial) {
                    // Closing the popup leads to the tutorial, 100 ms later, unless showTutorial
                    // is set.
                    moveActivityHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        });

        LinearLayout ll_chkNoticeNeverShow = (LinearLayout) Notice_Dialog.findViewById(R.id.ll_chkNoticeNeverShow);
        // Tapping anywhere on the row toggles the check box, which fires its change listener
        // below.
        ll_chkNoticeNeverShow.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chkNeverShow = (CheckBox) Notice_Dialog.findViewById(R.id.chkNoticeNeverShow);
                chkNeverShow.setChecked(!chkNeverShow.isChecked());
            }
        });

        CheckBox chkNeverShow = (CheckBox) Notice_Dialog.findViewById(R.id.chkNoticeNeverShow);

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat ( "yyyy.MM.dd", Locale.KOREA );
        Date currentTime = new Date();
        // Captured once when the popup is built; it is final so that the listener can use it.
        final String date = mSimpleDateFormat.format(currentTime);

        chkNeverShow.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box stores today's date and unchecking it clears the date. Either
                // change saves the choice, closes the popup and may open the tutorial, so a single
                // tap ends the dialog.
                if (buttonView.getId() == R.id.chkNoticeNeverShow) {
                    if (isChecked) {
                        showNotice = date;
                    } else {
                        showNotice = null;
                    }
                    // Passing null removes the key, so checkShowNotice returns null on the next
                    // read.
                    setNoticePrefs(showNotice);

                    if (Notice_Dialog != null) {
                        if (Notice_Dialog.isShowing()) {
                            Notice_Dialog.dismiss();
                        }
                    }
                    if (!showTutorial) {
                        moveActivityHandler.sendEmptyMessageDelayed(0, 100);
                    }
                }

            }
        });
        // The current window attributes are copied with only the width widened. They are applied
        // after show() so the full-width override reaches the displayed window.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Notice_Dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        // Not cancelable: the back key cannot close the popup, only the close button or the check
        // box.
        Notice_Dialog.setCancelable(false);
        Notice_Dialog.show();

        Notice_Dialog.getWindow().setAttributes(lp);
    }

    /**
     * Opens the tutorial with chkNeverShow 1 under request code 0, so its result flows through
     * onActivityResult like the menu buttons' results. The unlock receiver is dropped while it is
     * in front.
     */
    public void moveActivity() {
        Intent intent = new Intent(this, TutorialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("chkNeverShow", 1);
        startActivityForResult(intent, 0);
        unRegistLockScreenStateReceiver();
    }

    /**
     * Loads both values before any task reads them; onCreate calls this before starting
     * NoticeTask.
     */
    void getPrefs() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        showNotice = checkShowNotice(prefs, this);
        showTutorial = checkShowTutorial(prefs, this);

    }
    private static String checkShowNotice(SharedPreferences prefs, Context activity) {
        // Returns null when no suppression date has ever been saved.
        String showNotice = prefs.getString(IntroActivity.KEY_SHOW_NOTICE, null);
        return showNotice;
    }

    private static boolean checkShowTutorial(SharedPreferences prefs, Context activity) {
        // Defaults to false, so the tutorial opens automatically after the notices until true is
        // saved.
        boolean showTutorial = prefs.getBoolean(IntroActivity.KEY_SHOW_TUTORIAL, false);
        return showTutorial;
    }

    void setNoticePrefs(String date) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(IntroActivity.KEY_SHOW_NOTICE, date);

        // commit writes synchronously on the calling thread, here the UI thread inside the
        // check-box listener.
        editor.commit();

    }

    void setTutorialPrefs(boolean check) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();

        // Writes the same key that checkShowTutorial reads. The in-memory showTutorial field is
        // not updated here.
        editor.putBoolean(IntroActivity.KEY_SHOW_TUTORIAL, check);
        editor.commit();

    }
}
