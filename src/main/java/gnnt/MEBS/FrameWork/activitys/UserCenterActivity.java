/*
 * Shows the logged-in user's profile (name, masked phone, mail) and sends taps to the password,
 * update, feedback and about screens, or to logout. Clearing the cache removes image folders, two
 * news databases, preferences and log files. Settings sync with the server on background threads,
 * one request per key, using SettingStore with mode ID 100. Outcomes come back through the handler
 * as toasts. The refreshTime setting is kept locally as a time and sent to the server as a style
 * code, translated through refreshList. refreshList is built in init, so init must run before any
 * sync.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.VO.request.GetSettingInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.SetSettingInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.response.GetSettingInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.SetSettingInfoResponseVO;
import gnnt.MEBS.FrameWork.adapter.MainActivityAdapter;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.FrameWork.utils.SettingStore;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.tools.Path;
import gnnt.MEBS.news_prodamation.db.NewsDBHelper;
import gnnt.MEBS.news_prodamation.db.ProdamationDbHelper;
import gnnt.MEBS.news_prodamation.utils.AppPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class UserCenterActivity extends BaseActivity {
    /**
     * 返回
     */
    private ImageButton mIbtnBack;
    /**
     * 用户名
     */
    private TextView mTVUserName;

    /**
     * 手机
     */
    private TextView mTVPhone;
    /**
     * 邮箱
     */
    private TextView mTVMail;
    /**
     * 修改密码
     */
    private TextView mTVChangePWD;
    /**
     * 反馈问题
     */
    private TextView mTVProblem;

    /**
     * 清除缓存
     */
    private TextView mTVClearCache;
    /**
     * 版本升级
     */
    private TextView mTVVersion;
    /**
     * 关于
     */
    private TextView mTVAbout;

    /**
     * 注销
     */
    private Button mBtnQuit;

    /**
     * 从服务器同步下载
     */
    private TextView mTVSynDown;

    /**
     * 同步至服务器
     */
    private TextView mTVSynUp;

    /**
     * mainGridViewItems
     */
    private ArrayList<MainActivityAdapter.MainGridViewItem> mainGridViewItems;

    /**
     * Message codes sent to the handler by both sync threads. The handler shows the same
     * synupSuccess and synupFailed texts for a download as for an upload.
     */
    public final int SYNSETTING_SUCCESS = 1;
    public final int SYNSETTING_FAILED = 2;
    /**
     * 刷新信息
     */
    private ArrayList<RefreshInfo> refreshList = new ArrayList<UserCenterActivity.RefreshInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_privatecenter);

        // init must run first: it builds refreshList and binds every view and listener used later.
        init();
        // The list is only forwarded to UpdateActivity. It is null when the caller did not put the
        // extra.
        mainGridViewItems = getIntent().getParcelableArrayListExtra("mainGridViewItems");
    }

    /**
     * init
     */
    private void init() {
        // Pairs style i with time i. The last style always gets Integer.MAX_VALUE, so refreshTime
        // needs at least refreshStyle.length - 1 entries or indexing throws. For example, styles
        // {0,1,2} and times {5,10} give (0,5), (1,10), (2,MAX_VALUE).
        int[] refreshStyle = getResources().getIntArray(R.array.refreshStyle);
        int[] refreshTime = getResources().getIntArray(R.array.refreshTime);
        for (int i = 0; i < refreshStyle.length; i++) {
            RefreshInfo info = new RefreshInfo();
            info.refreshStyle = refreshStyle[i];
            if (i < refreshStyle.length - 1)
                info.refreshTime = refreshTime[i];
            else
                info.refreshTime = Integer.MAX_VALUE;
            refreshList.add(info);
        }
        // 手机号、电子邮箱适配
        String phoneM = "";
        // With no phone on record, phoneM stays empty and the formatted text gets an empty value.
        if (!TextUtils.isEmpty(SessionManager.getInstance().getLogonUser()
                .getPhone())) {
            phoneM = SessionManager.getInstance().getLogonUser().getPhone();
            try {
                // Masks the characters at indexes 3 to 6 of the phone number, so "13812345678"
                // shows as "138****5678". A number shorter than 7 characters throws here; the
                // catch leaves it unmasked. Only the run at index 3 is masked, even if the
                // same four characters occur again later in the number.
                String middleN = phoneM.substring(3, 7);
                phoneM = phoneM.substring(0, 3) + "****" + phoneM.substring(3 + middleN.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The string resource is a format pattern; the phone, masked or not, fills its
        // placeholder.
        String phone = String.format(getString(R.string.usercPhone), phoneM);
        String mailM = "";
        if (!TextUtils.isEmpty(SessionManager.getInstance().getLogonUser()
                .getMail())) {
            mailM = SessionManager.getInstance().getLogonUser().getMail();
        }
        String mail = String.format(getString(R.string.usercMail), mailM);

        mIbtnBack = (ImageButton) findViewById(R.id.userc_ibtn_back);
        mTVUserName = (TextView) findViewById(R.id.userc_tv_userName);
        String name;
        // Falls back to the user ID when the display name is empty.
        if (!TextUtils.isEmpty(SessionManager.getInstance().getLogonUser().getName()))
            name = SessionManager.getInstance().getLogonUser().getName();
        else
            name = SessionManager.getInstance().getLogonUser().getUserID();
        mTVUserName.setText(name);
        mTVPhone = (TextView) findViewById(R.id.userc_tv_phone);
        mTVPhone.setText(phone);
        mTVMail = (TextView) findViewById(R.id.userc_tv_mail);
        mTVMail.setText(mail);
        mTVChangePWD = (TextView) findViewById(R.id.userc_tv_changepwd);
        mTVProblem = (TextView) findViewById(R.id.userc_tv_problem);
        mTVClearCache = (TextView) findViewById(R.id.userc_tv_clearCache);
        mTVVersion = (TextView) findViewById(R.id.userc_tv_version);

        mTVSynDown = (TextView) findViewById(R.id.userc_tv_synDown);
        mTVSynUp = (TextView) findViewById(R.id.userc_tv_synUp);

        mTVAbout = (TextView) findViewById(R.id.userc_tv_about);
        mBtnQuit = (Button) findViewById(R.id.userc_btn_quit);

        // 设置监听器
        mIbtnBack.setOnClickListener(mOnClickListener);
        mTVAbout.setOnClickListener(mOnClickListener);
        mTVChangePWD.setOnClickListener(mOnClickListener);
        mTVClearCache.setOnClickListener(mOnClickListener);
        mTVProblem.setOnClickListener(mOnClickListener);
        mTVSynDown.setOnClickListener(mOnClickListener);
        mTVSynUp.setOnClickListener(mOnClickListener);
        mTVVersion.setOnClickListener(mOnClickListener);
        mBtnQuit.setOnClickListener(mOnClickListener);
    }

    /**
     * 监听器
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are told apart by resource ID, since one listener serves all nine clickable
            // views.
            switch (v.getId()) {
                // 返回
                case R.id.userc_ibtn_back:
                    UserCenterActivity.this.finish();
                    break;

                // 修改密码
                case R.id.userc_tv_changepwd:
                    Intent cintent = new Intent(UserCenterActivity.this, UCChangePWDActivity.class);
                    // Request code 1. onActivityResult does not check it; only the result code
                    // matters.
                    startActivityForResult(cintent, 1);
                    break;
                // 版本升级
                case R.id.userc_tv_version:
                    Intent vintent = new Intent(UserCenterActivity.this, UpdateActivity.class);
                    // Passes on the list received in onCreate, which may be null.
                    vintent.putParcelableArrayListExtra("mainGridViewItems", mainGridViewItems);
                    UserCenterActivity.this.startActivity(vintent);
                    break;
                // 反馈问题
                case R.id.userc_tv_problem:
                    Intent pintent = new Intent(UserCenterActivity.this, FeedBackActivity.class);
                    UserCenterActivity.this.startActivity(pintent);
                    break;
                // 清除缓存
                case R.id.userc_tv_clearCache:
                    clearCache();
                    break;
                // 关于
                case R.id.userc_tv_about:
                    Intent aintent = new Intent(UserCenterActivity.this,
                            AboutActivity.class);
                    startActivity(aintent);
                    break;
                // 同步至服务器
                case R.id.userc_tv_synUp:
                    setSetting();
                    break;
                // 从服务器同步下载
                case R.id.userc_tv_synDown:
                    getSetting();
                    break;
                // 注销
                case R.id.userc_btn_quit:
                    // Logs out without asking; false is passed through to exitApp.
                    quit(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Any activity started for result that returns result code 2 triggers logout. Only
     * UCChangePWDActivity is started that way here.
     */
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // 修改密码后返回 2 时退出登录
        if (arg1 == 2) {
            quit(false);
        }
    }

    /**
     * 清除缓存
     */
    @SuppressLint("NewApi")
    private void clearCache() {
        // Order: image folders under both storage paths, then the news and proclamation database
        // files, then preferences, then files in the Log folder, and finally a toast.
        SQLiteDatabase newsSql, proSql;
        File newsFile, proFile;
        String cachePath = Path.getExternalStorageDirectory();
        String cachePacPath = Path.getExternalStorageDirectory(this);
        // The package-specific directory is tried before the general external directory.
        String[] cachePaths = new String[]{cachePacPath, cachePath};
        for (String path : cachePaths) {
            // A null path is replaced by the package directory. If that is also null, the method
            // returns at once, skipping the database, preference and log steps and the toast.
            if (path == null)
                path = Path.getExternalStorageDirectory(this);
            if (path == null)
                return;
            // Names are appended with no separator added, so the directory strings must already
            // end with one.
            jdeleteFile(path + "images");
            jdeleteFile(path + "imageCache");
        }
        // Each database is opened only to learn its file path, then closed before its file is
        // deleted.
        newsSql = new NewsDBHelper(this).getWritableDatabase();
        proSql = new ProdamationDbHelper(this).getWritableDatabase();
        newsFile = new File(newsSql.getPath());
        proFile = new File(proSql.getPath());
        newsSql.close();
        proSql.close();
        new AppPrefs(this).clear(null);
        if (newsFile.exists())
            newsFile.delete();

        if (proFile.exists())
            proFile.delete();
        String logPath = Path.getExternalStorageDirectory() + "Log";
        File logFile = new File(logPath);
        // listFiles returns null for a non-directory. The isDirectory check comes first in the &&,
        // so length is never read in that case.
        File[] logFiles = logFile.listFiles();
        if (logFile.isDirectory() && logFiles.length > 0) {
            // Only direct children are deleted. A subfolder that is not empty stays, because
            // File.delete removes only empty directories.
            for (File f : logFiles) {
                f.delete();
            }
        }
        // The toast is shown whatever the individual deletes returned.
        Toast.makeText(this, getString(R.string.clearCacheSuccess),
                Toast.LENGTH_LONG).show();
    }

    /**
     * On a directory, deletes every plain file inside and recurses into subfolders. The folders
     * themselves, the top one included, are emptied rather than removed. A plain file path is
     * deleted directly, and a missing path does nothing.
     */
    private void jdeleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null)
                    for (File fil : files) {
                        if (fil.isDirectory())
                            jdeleteFile(fil.getAbsolutePath());
                        else
                            fil.delete();
                    }
            } else {
                file.delete();
            }
        }
    }

    /**
     * 退出
     */
    private void quit(boolean isDisplayDialog) {
        // The logout flag is set on the session before the activity stack exits the app.
        SessionManager.getInstance().setLogout(true);
        ActivityStack.getInstance().exitApp(isDisplayDialog);
    }

    /**
     * Created with the no-argument constructor on the thread that builds the activity. Messages
     * posted from the sync threads therefore run their toasts on that thread's looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SYNSETTING_SUCCESS:
                    Toast.makeText(
                            UserCenterActivity.this,
                            getResources().getString(R.string.synupSuccess),
                            Toast.LENGTH_LONG).show();
                    break;

                case SYNSETTING_FAILED:
                    Toast.makeText(
                            UserCenterActivity.this,
                            getResources().getString(R.string.synupFailed),
                            Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Set on the UI thread when a download starts and cleared by the worker thread when it ends.
     */
    private boolean isGetRunning = false;
    private void getSetting() {
        // The flag stops a second tap from starting another download while one runs. It is reset
        // in finally, including when an exception is thrown; an exception sends the failure message.
        if (!isGetRunning) {
            isGetRunning = true;
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Settings are stored per user ID under mode 100, the same mode ID sent in
                        // each request.
                        SettingStore csUtil = new SettingStore(UserCenterActivity.this, SessionManager.getInstance()
                                .getLogonUser().getUserID(), 100);
                        boolean isSuccess = true;
                        // Every key is requested even after a failure. One failed key turns the
                        // whole run into the failure toast.
                        for (String key : SettingStore.ALL_KEYS) {
                            if (!requestSetting(key, String.valueOf(100),
                                    csUtil))
                                isSuccess = false;
                        }
                        if (isSuccess)
                            handler.sendEmptyMessage(SYNSETTING_SUCCESS);
                        else
                            handler.sendEmptyMessage(SYNSETTING_FAILED);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(SYNSETTING_FAILED);
                    } finally {
                        isGetRunning = false;
                    }
                }
            }.start();
        }
    }

    /**
     * 获取个人设置
     */
    private boolean requestSetting(String key, String modeID, SettingStore util) {
        // Returns false only when the response, or its result, is null or the return code is
        // non-zero. A successful reply with an empty value still returns true.
        boolean isRetry = true;
        // Locks on the activity, so this and uploadSetting never run their requests at the same
        // time.
        synchronized (this) {
            GetSettingInfoRequestVO requestVO = new GetSettingInfoRequestVO();
            requestVO.setKey(key);
            requestVO.setMarketID(String.valueOf(SessionManager
                    .getInstance().getDefaultLayoutId()));
            requestVO.setModeID(modeID);
            requestVO.setPinsCode(new ClientUtils(this).getActiveCode());
            requestVO.setSessionID(SessionManager.getInstance()
                    .getLogonUser().getSessionID());
            requestVO.setUserID(SessionManager.getInstance()
                    .getLogonUser().getUserID());
            GetSettingInfoResponseVO responseVO = (GetSettingInfoResponseVO) SessionManager
                    .getInstance().getCommunicate().getResponseVO(requestVO);
            if (responseVO != null && responseVO.getResult() != null
                    && responseVO.getResult().getRetCode() == 0) {
                String value = responseVO.getResult().getValue();
                // The server holds refreshTime as a style code, and it is stored locally as the
                // matching time. With the pairs (0,5), (1,10), (2,MAX_VALUE), the value "1"
                // becomes "10".
                if ("refreshTime".equals(key)) {
                    for (RefreshInfo info : refreshList) {
                        if (String.valueOf(info.getRefreshStyle()).equals(value))
                            value = String.valueOf(info.getRefreshTime());
                    }
                }
                // An empty value is not written, so the setting already stored on the device is
                // kept.
                if (!TextUtils.isEmpty(value))
                    util.put(key, value);
            } else {
                isRetry = false;
            }
        }
        return isRetry;
    }

    /**
     * 保存个人设置
     */
    private boolean uploadSetting(String key, String value, String modeID) {
        // Same lock and request fields as requestSetting. Success means a non-null result with
        // return code 0.
        synchronized (this) {
            SetSettingInfoRequestVO requestVO = new SetSettingInfoRequestVO();
            requestVO.setKey(key);
            requestVO.setValue(value);
            requestVO.setModeID(modeID);
            requestVO.setMarketID(String.valueOf(SessionManager
                    .getInstance().getDefaultLayoutId()));
            requestVO.setPinsCode(new ClientUtils(this).getActiveCode());
            requestVO.setSessionID(SessionManager.getInstance()
                    .getLogonUser().getSessionID());
            requestVO.setUserID(SessionManager.getInstance()
                    .getLogonUser().getUserID());
            SetSettingInfoResponseVO responseVO = (SetSettingInfoResponseVO) SessionManager
                    .getInstance().getCommunicate().getResponseVO(requestVO);
            if (responseVO != null && responseVO.getResult() != null
                    && responseVO.getResult().getRetCode() == 0)
                return true;
            return false;
        }
    }

    private boolean isSetRunning = false;

    private void setSetting() {
        // Same guard as getSetting. The inner catch sends the failure message when an exception
        // is thrown.
        if (!isSetRunning) {
            isSetRunning = true;
            new Thread() {
                @Override
                public void run() {
                    try {
                        boolean isSuccess = true;
                        try {
                            SettingStore csUtil = new SettingStore(UserCenterActivity.this, SessionManager.getInstance()
                                    .getLogonUser().getUserID(), 100);
                            // An empty or null map sends nothing and still reports success.
                            Map<String, ?> map = csUtil.getAll();
                            if (map != null && !map.isEmpty()) {
                                String key, value;
                                for (String s : map.keySet()) {
                                    key = s;
                                    Object obj = map.get(key);
                                    // Keys whose stored value is null are skipped and do not count
                                    // as failures.
                                    if (obj != null) {
                                        value = "";
                                        // Reverse of the download mapping: a stored time is turned
                                        // back into its style code, so "10" is sent as "1". If no
                                        // pair matches, value stays the empty string and that is
                                        // what is uploaded.
                                        if ("refreshTime".equals(key)) {
                                            for (RefreshInfo info : refreshList) {
                                                if (String.valueOf(
                                                        info.getRefreshTime()).equals(
                                                        obj.toString()))
                                                    value = String.valueOf(info
                                                            .getRefreshStyle());
                                            }
                                        } else
                                            value = obj.toString();
                                        // The loop goes on after a failed key; isSuccess only
                                        // decides which message is sent at the end.
                                        if (!uploadSetting(key, value,
                                                String.valueOf(100)))
                                            isSuccess = false;
                                    }
                                }
                            }
                            if (isSuccess)
                                handler.sendEmptyMessage(SYNSETTING_SUCCESS);
                            else
                                handler.sendEmptyMessage(SYNSETTING_FAILED);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(SYNSETTING_FAILED);
                        }
                    } finally {
                        // Runs even when the thread fails, so a later tap can start a new upload.
                        isSetRunning = false;
                    }
                }
            }.start();

        }
    }

    /**
     * 刷新信息
     */
    private class RefreshInfo {
        /**
         * 刷新方式
         */
        private int refreshStyle;
        /**
         * 刷新时间
         */
        private int refreshTime;

        public int getRefreshStyle() {
            return refreshStyle;
        }

        public int getRefreshTime() {
            return refreshTime;
        }
    }
}
