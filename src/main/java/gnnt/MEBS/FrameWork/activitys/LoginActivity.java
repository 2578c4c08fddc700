/*
 * Runs the login screen and the chain of server requests that follows a successful login. A
 * validated form (username or mobile number, password and an on-screen captcha) becomes a logon
 * request. The listener handles each reply in turn: logon, then a device check of the returned
 * pins code, then a market-list query. The market reply is merged into a locally cached JSON list
 * and stored in SessionManager before the main screen opens. Failures lead to an error dialog, a
 * toast or the activation screen. Each request goes through MainService, and SessionManager's
 * logon user carries state from one step to the next.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import gnnt.MEBS.FrameWork.VO.LogonUserInfo;
import gnnt.MEBS.FrameWork.VO.request.CheckPinsRequestVO;
import gnnt.MEBS.FrameWork.VO.request.LogonRequestVO;
import gnnt.MEBS.FrameWork.VO.request.LogoutUserRequestVO;
import gnnt.MEBS.FrameWork.VO.request.MarketRequestVO;
import gnnt.MEBS.FrameWork.VO.response.CheckPinsResponseVO;
import gnnt.MEBS.FrameWork.VO.response.LogonResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.Task.HttpRequestTask;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.ui.ValidateImageView;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.FrameWork.utils.DeviceIdUtil;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {
    private Button btnLogin;
    private Button btnRegister;
    private EditText etUsername;
    private EditText etPassword;
    private EditText etVerifyCode;
    private ValidateImageView validateImageView = null;
    /**
     * Text drawn in the captcha image. It is replaced on every tap of the image and after every
     * rejected logon, and validateLoginForm compares the typed code against it.
     */
    private String validateCode = null;
    private TextView txtForgetPwd;
    private TextView txtForgetName;
    private TextView txtTitle;
    private RadioGroup rgLogin;
    private LinearLayout llOtherLogin;
    private ImageView ivWX;
    /**
     * 1 for username login, 2 for mobile login, as set by rgOnCheckedChangeListener. It is sent as
     * the logon type and chooses which check validateLoginForm applies to etUsername.
     */
    private int loginType;
    private IWXAPI api;
    /**
     * Local store for the cached market JSON, its update time and the active code saved after a
     * successful device check.
     */
    private ClientUtils spUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        init();
    }

    /**
     * 初始化页面和变量
     */
    private void init() {
        validateImageView = (ValidateImageView) findViewById(R.id.validateImageView);
        validateImageView.getWidth();
        // Draws the first captcha and keeps its text so that a code can be checked before the user
        // taps the image.
        validateCode = validateImageView.getValidataAndSetImage();
        validateImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                validateCode = validateImageView.getValidataAndSetImage();
            }
        });
        txtTitle = (TextView)findViewById(R.id.title);
        txtTitle.setText(this.getString(R.string.loginTitle));
        etUsername = (EditText) findViewById(R.id.etUsername);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etVerifyCode = (EditText) findViewById(R.id.etVerifyCode);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnLogin.setOnClickListener(btnOnClickListener);
        btnRegister.setOnClickListener(btnOnClickListener);
        txtForgetPwd = (TextView) findViewById(R.id.txtForgetPwd);
        txtForgetPwd.setOnClickListener(btnOnClickListener);
        txtForgetName = (TextView) findViewById(R.id.txtForgetName);
        txtForgetName.setOnClickListener(btnOnClickListener);
        rgLogin = ((RadioGroup) findViewById(R.id.rgLogin));
        llOtherLogin = (LinearLayout)findViewById(R.id.llOtherLogin);
        ivWX = (ImageView)findViewById(R.id.ivWX);
        // A positive default layout id means a single-market setup. In that case the
        // alternative-login row with the WeChat icon is hidden, and the same test later picks
        // OneMarketMainActivity instead of MainActivity.
        if(SessionManager.getInstance().getDefaultLayoutId()>0){
            llOtherLogin.setVisibility(View.GONE);
        }
        ivWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxLogin();
            }
        });
        // The listener is registered before rbUserName is checked so that checking it fires the
        // listener and sets loginType to 1 with the username hint. In the reverse order loginType
        // would stay 0 and validateLoginForm would skip the username check.
        rgLogin.setOnCheckedChangeListener(rgOnCheckedChangeListener);
        ((RadioButton) findViewById(R.id.rbUserName)).setChecked(true);
        // Every reply type handled below arrives through this listener, including the replies to
        // the check-pins, market and logout requests submitted later.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        spUtils=new ClientUtils(LoginActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the session's logout flag each time the screen becomes visible.
        SessionManager.getInstance().setLogout(false);
    }

    /**
     * 微信登录
     */
    private void wxLogin(){
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // The auth request is sent only when WeChat is both installed and supports the API;
        // otherwise a toast asks the user to install or update it.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
        }else if (!api.isWXAppSupportAPI()) {
            Toast.makeText(this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
        }else {
            //调起微信客户端
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_wx_login";
            api.sendReq(req);
        }
    }

    /**
     * 查询行情
     * */
    public void getMarket(){
        // A stored update time of 0 also drops the cached market list, so dealMarketInfo takes its
        // first-time branch and rebuilds the cache from the full reply.
        long uptime=spUtils.getUpdateTime();
        if(uptime==0)
            spUtils.removeCustomMarket();
        MarketRequestVO requestVO=new MarketRequestVO();
        requestVO.setMarketID(SessionManager.getInstance().getDefaultLayoutId());
        // Reads the pins code and session ID from the logon user, so this must run only after the
        // check-pins reply has filled them in.
        requestVO.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
        requestVO.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
        requestVO.setUptime(uptime);
        HttpRequestTask task = new HttpRequestTask(LoginActivity.this, requestVO);
        MainService.submitTask(task);//调用该model的网络连接服务请求
    }

    /***
     * 验证用户登录窗口的提交内容
     */
    private boolean validateLoginForm() {
        String username;
        // 验证用户名称
        username = etUsername.getText().toString();
        // Checks run in order (user field, password, captcha), and the first failing field gets
        // the error and the focus.
        if (loginType == 1) {
            if (username == null || username.trim().equals("")) {
                etUsername.setError(etUsername.getHint());
                etUsername.requestFocus();
                return false;
            }
        } else if (loginType == 2) {
            String mobile = etUsername.getText().toString();
            if (mobile == null || mobile.trim().equals("")) {
                etUsername.setError(etUsername.getHint());
                etUsername.requestFocus();
                return false;
            }
            // Accepts exactly 11 digits that start with 1. For example, 13812345678 passes, while
            // 2381234567 or a 10-digit number fails.
            Pattern p = Pattern.compile("^1\\d{10}$");
            Matcher m = p.matcher(mobile);
            if (!m.matches()) {
                etUsername.setError(getString(R.string.mobileFormatError));
                etUsername.requestFocus();
                return false;
            }
        }
        // 验证用户密码
        String password = etPassword.getText().toString();
        if (password == null || password.trim().equals("")) {
            etPassword.setError(etPassword.getHint());
            etPassword.requestFocus();
            return false;
        }
        // 验证验证码
        String verifyCode = etVerifyCode.getText().toString();
        if (verifyCode == null || verifyCode.trim().equals("")) {
            etVerifyCode.setError(etVerifyCode.getHint());
            etVerifyCode.requestFocus();
            return false;
        }
        // Exact, case-sensitive match against the text currently drawn in the image.
        if (!verifyCode.equals(validateCode)) {
            etVerifyCode.setError(getString(R.string.verifyCode_validate));
            etVerifyCode.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 登录请求响应信息处理
     */
    private ReceiveRepVOListener onReceiveRepVOListener = new ReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof LogonResponseVO) {
                LogonResponseVO logonRepVO = (LogonResponseVO) repVO;
                GnntLog.d(tag, "retCode=" + logonRepVO.getResult().getRetCode());
                // A positive retCode means success, and the same value is stored as the user
                // session ID. It is later sent by logoutUser.
                if (logonRepVO.getResult().getRetCode() > 0) {
                    LogonUserInfo logonUserInfo = new LogonUserInfo();
                    logonUserInfo.setUserID(logonRepVO.getResult().getUserID());
                    logonUserInfo.setName(logonRepVO.getResult().getName());
                    logonUserInfo.setPhone(logonRepVO.getResult().getPhone());
                    logonUserInfo.setMail(logonRepVO.getResult().getMail());
                    logonUserInfo.setUserSessionID(logonRepVO.getResult().getRetCode());
                    logonUserInfo.setPinsCode(logonRepVO.getResult().getPinsCode());
                    SessionManager.getInstance().setLogonUser(logonUserInfo);// 保存登录用户信息到内存
                    // A user with no pins code has not activated this account yet, so login stops
                    // here and the activation screen opens with the returned phone.
                    if (TextUtils.isEmpty(logonUserInfo.getPinsCode())) {
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this,
                                ActivateActivity.class);
                        intent.putExtra("PHONE", logonRepVO.getResult().getPhone());
                        startActivity(intent);
                        finish();
                    } else {
                        // Checks the pins code against this device; its reply is handled by the
                        // CheckPinsResponseVO branch.
                        CheckPinsRequestVO checkPinsRequestVO = new CheckPinsRequestVO();
                        checkPinsRequestVO.setPinsCode(logonUserInfo.getPinsCode());
                        checkPinsRequestVO.setDeviceID(DeviceIdUtil
                                .getDeviceId(LoginActivity.this));
                        HttpRequestTask task = new HttpRequestTask(LoginActivity.this, checkPinsRequestVO);
                        task.setDialogType(2);
                        MainService.submitTask(task);
                    }

                } else {
                    // The captcha is redrawn after a rejected logon, so the old code no longer
                    // passes validateLoginForm.
                    validateCode = validateImageView.getValidataAndSetImage();
                    Dialog dialog = DialogTool.createMessageDialog(
                            LoginActivity.this,
                            LoginActivity.this
                                    .getString(R.string.dialog_error_title),
                            logonRepVO.getResult().getRetMessage(),
                            LoginActivity.this
                                    .getString(R.string.confirmDialogPositiveBtnName),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    etUsername.setText("");
                                    etPassword.setText("");
                                    etVerifyCode.setText("");
                                }
                            }, -1);
                    dialog.show();
                }
            }else if (repVO instanceof CheckPinsResponseVO) {
                CheckPinsResponseVO checkPinsResponseVO = (CheckPinsResponseVO) repVO;
                GnntLog.d(tag, "retCode="
                        + checkPinsResponseVO.getResult().getRetCode());
                // Unlike the logon reply, a retCode of 0 counts as success here, and the retCode
                // becomes the session ID that getMarket sends.
                if (checkPinsResponseVO.getResult().getRetCode() >= 0) {
                    LogonUserInfo logonUserInfo = SessionManager.getInstance()
                            .getLogonUser();
                    // Saves the confirmed pins code as the active code before the user details are
                    // refreshed from this reply.
                    spUtils.setActiveCode(logonUserInfo.getPinsCode());
                    logonUserInfo.setUserID(checkPinsResponseVO.getResult().getUserID());
                    logonUserInfo.setName(checkPinsResponseVO.getResult().getName());
                    logonUserInfo.setPhone(checkPinsResponseVO.getResult().getPhone());
                    logonUserInfo.setMail(checkPinsResponseVO.getResult().getMail());
                    logonUserInfo.setSessionID(checkPinsResponseVO.getResult().getRetCode());
                    SessionManager.getInstance().setLogonUser(logonUserInfo);// 保存登录用户信息到内存
                    // Both requests are submitted one after the other. getMarket uses the new
                    // session ID, while logoutUser sends the user session ID stored from the logon
                    // reply. Only the market reply moves the screen on.
                    getMarket();
                    logoutUser();
                } else {
                    // A failed device check shows the server's message and sends the user to
                    // activation with the phone saved in the session.
                    Toast.makeText(
                            LoginActivity.this,
                            getString(R.string.activeError)
                                    + checkPinsResponseVO.getResult()
                                    .getRetMessage(), Toast.LENGTH_LONG)
                            .show();

                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this,
                            ActivateActivity.class);
                    intent.putExtra("PHONE", SessionManager.getInstance().getLogonUser().getPhone());
                    startActivity(intent);
                    finish();
                }

            }else if (repVO instanceof MarketResponseVO) {
                //本地保存行情信息和版本号
                MarketResponseVO marketResponse = (MarketResponseVO) repVO;
                // Only retCode 0 counts as success for the market query.
                if (marketResponse.getResult().getRetCode() == 0) {
                    if (marketResponse.getResultList() != null
                            && marketResponse.getResultList().getRecords() != null
                            && marketResponse.getResultList().getRecords().size() > 0) {
                        // The uptime is saved before dealMarketInfo, which sets it back to 0 when
                        // no market is left, so the next query asks for the full list.
                        spUtils.setUpdateTime(marketResponse.getResult().getUpTime());
                        dealMarketInfo(marketResponse.getResultList().getRecords());
                    }else{
                        // With no new records since the stored update time, the cached JSON is
                        // loaded into the session unchanged.
                        String marketJson = spUtils.getCustomMarket();
                        SessionManager.getInstance().setAllMarketInfo(marketJson);
                    }
                    Intent intent = new Intent();
                    // The activity finishes after opening the main screen, so Back does not return
                    // to the login form.
                    if (SessionManager.getInstance().getDefaultLayoutId() > 0) {
                        intent.setClass(LoginActivity.this, OneMarketMainActivity.class);
                    }else{
                        intent.setClass(LoginActivity.this, MainActivity.class);
                    }
                    startActivity(intent);
                    finish();
                }else{
                    // On a market error the login screen closes when the dialog is confirmed.
                    DialogTool.createMessageDialog(LoginActivity.this, getString(R.string.confirmDialogTitle),
                            marketResponse.getResult().getRetMessage(),
                            getString(R.string.confirmDialogPositiveBtnName),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    finish();
                                }
                            }, -1).show();
                }
            }
        }
    };

    /**
     * 按钮点击事件响应
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.btnLogin:
                    // 验证登录界面参数是否规范
                    boolean valiedate = validateLoginForm();
                    if (!valiedate) {
                        return;
                    }
                    LogonRequestVO logonRequestVO = new LogonRequestVO();
                    logonRequestVO.setUserID(etUsername.getText().toString());
                    logonRequestVO.setPassword(etPassword.getText().toString());
                    logonRequestVO.setLogonType(loginType);
                    logonRequestVO.setDeviceID(DeviceIdUtil
                            .getDeviceId(LoginActivity.this));
                    // Sends the default layout id as the market, so single-market setups log on
                    // against that market.
                    logonRequestVO.setMarketID(SessionManager.getInstance().getDefaultLayoutId());
                    HttpRequestTask task = new HttpRequestTask(LoginActivity.this, logonRequestVO);
                    MainService.submitTask(task);//调用该model的网络连接服务请求
                    break;
                case R.id.btnRegister:
                    intent.setClass(LoginActivity.this, RegisterActivity.class);
                    startActivity(intent);
                    break;
                case R.id.txtForgetPwd:
                    intent.setClass(LoginActivity.this, ForgetPwdActivity.class);
                    startActivity(intent);
                    break;
                case R.id.txtForgetName:
                    intent.setClass(LoginActivity.this, ForgetUNameActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 单选按钮改变监听
     */
    private RadioGroup.OnCheckedChangeListener rgOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Switches the field's hint and loginType together, so the typed value is validated
            // and sent under the kind shown to the user.
            switch (checkedId) {
                case R.id.rbUserName:
                    etUsername.setHint(R.string.username_hint);
                    loginType = 1;
                    break;
                case R.id.rbPhone:
                    etUsername.setHint(R.string.phone_hint);
                    loginType = 2;
                    break;
            }
        }
    };


    /**
     * 处理行情数据
     */
    public void dealMarketInfo(List<MarketResponseVO.MarketInfo> marketList) {
        // Merges the received market records into the cached list, drops unwanted entries, and
        // writes the result to both the session and the local store.
        int appMarketId = SessionManager.getInstance().getDefaultLayoutId();
        String marketJson = spUtils.getCustomMarket();
        Gson gson = new Gson();
        //首次连接服务器（全量更新行情的签契状态）
        if (TextUtils.isEmpty(marketJson)) {
            // Iterates backwards so that removing an entry does not shift the unvisited indices. A
            // record is dropped when its state is 2, or when it is not shown and no default market
            // is set (appMarketId < 0).
            for (int i = marketList.size() - 1; i >= 0; i--) {
                if (marketList.get(i).getState() == 2 || (!marketList.get(i).getIsShow() && appMarketId < 0)) {
                    marketList.remove(i);
                }
            }
            String marketInfo = gson.toJson(marketList);
            SessionManager.getInstance().setAllMarketInfo(marketInfo);
            spUtils.setCustomMarket(marketInfo);
        } else {
            // Each incoming record replaces the cached entry with the same marketID at its old
            // position, or is appended if new. For example, cache [id1, id2] and reply [id2', id3]
            // give [id1, id2', id3].
            List<MarketResponseVO.MarketInfo> list = gson.fromJson(marketJson, new TypeToken<List<MarketResponseVO.MarketInfo>>() {
            }.getType());
            for (int i = 0; i < marketList.size(); i++) {
                boolean isExist = false;
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getMarketID() == marketList.get(i).getMarketID()) {
                        isExist = true;
                        list.remove(j);
                        list.add(j, marketList.get(i));
                        break;
                    }
                }
                if (!isExist) {
                    list.add(marketList.get(i));
                }
            }
            // Applies the same filter as the first-time branch, after merging, so updated records
            // can also remove a market.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getState() == 2 || (!list.get(i).getIsShow() && appMarketId < 0)) {
                    list.remove(i);
                }
            }
            // An empty result resets the update time so that the next getMarket asks for the full
            // list again.
            if (list == null || list.isEmpty()) {
                spUtils.setUpdateTime(0);
            }
            // Orders the markets by MarketInfo's own comparison before saving.
            Collections.sort(list);
            String marketJsonNew = gson.toJson(list);
            SessionManager.getInstance().setAllMarketInfo(marketJsonNew);
            spUtils.setCustomMarket(marketJsonNew);
        }
    }

    /**
     * Sends a logout for the user session ID and user ID saved from the logon reply. It is
     * submitted right after getMarket once the device check succeeds.
     */
    private void logoutUser() {
        LogoutUserRequestVO logoutUserRequestVO = new LogoutUserRequestVO();
        logoutUserRequestVO.setSessionID(SessionManager.getInstance().getLogonUser().getUserSessionID());
        logoutUserRequestVO.setUserID(SessionManager.getInstance().getLogonUser().getUserID());
        HttpRequestTask task=new HttpRequestTask(LoginActivity.this,logoutUserRequestVO);
        task.setDialogType(2);
        MainService.submitTask(task);
    }
}
