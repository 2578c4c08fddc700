/*
 * Lets a logged-on user change the trading password. The OK button runs changePwd, which checks
 * the three input fields in order and stops at the first problem, marking that field and focusing
 * it. Once the input passes, it builds a ChgPwdReqVO from the current market logon and the two
 * passwords. The request runs on a worker thread through that market's HTTPCommunicate. The reply
 * is shown in a dialog on the UI thread, and only the success dialog closes the screen.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonTradeModelInfo;
import gnnt.MEBS.FrameWork.VO.request.trade.ChgPwdReqVO;
import gnnt.MEBS.FrameWork.VO.response.trade.ChgPwdRepVO;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

    // 输出标记
    protected static final int SUCCESS  = 0;          // 成功
    protected static final int FAIL     = 1;         // 失败
    private TextView txtTitle;                        // 标题
    private ImageButton btnBack;                      // 返回按钮
    private Button btnOk;                             // 确定按钮
    private EditText etOldPwd;                        // 原密码
    private EditText etNewPwd;                        // 新密码
    private EditText etConfirm;                       // 确认密码

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_layout);
        init();
    }

    /**
     * 进入窗体，初始化信息
     */
    private void init() {
        txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setText(getString(R.string.title_change_pwd));
        btnBack = (ImageButton) findViewById(R.id.imgBtn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnOk = (Button) findViewById(R.id.btnOk);

        // Both buttons share one listener that picks the action from the clicked view's id.
        btnBack.setOnClickListener(btnOnClickListener);
        btnOk.setOnClickListener(btnOnClickListener);

        etOldPwd = (EditText) findViewById(R.id.etOldPwd);
        etNewPwd = (EditText) findViewById(R.id.etNewPwd);
        etConfirm = (EditText) findViewById(R.id.etConfirm);
    }

    /**
     * The back button closes the activity and OK starts the password change; clicks from any other
     * view id fall through and do nothing.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgBtn_back:
                    finish();
                    break;
                case R.id.btnOk:
                    changePwd();
                    break;
            }
        }
    };


    /**
     * 修改密码
     */
    protected void changePwd() {

        // Checks run in the order old password, new password, confirmation, so only the first
        // failing field is flagged. With the old password empty and the confirmation mismatched,
        // only the old-password field shows an error.
        if (TextUtils.isEmpty(etOldPwd.getText().toString())) {
            etOldPwd.setError(getString(R.string.oldpwd_isempty));
            etOldPwd.requestFocus();
        } else if (TextUtils.isEmpty(etNewPwd.getText().toString())) {
            etNewPwd.setError(getString(R.string.newpwd_isempty));
            etNewPwd.requestFocus();
        } else if (! etNewPwd.getText().toString().equals(etConfirm.getText().toString())) {
            // The confirmation must equal the new password exactly. The new password is already
            // known to be non-empty here, so an empty confirmation also fails this check.
            etConfirm.setError(getString(R.string.confirm_isempty));
            etConfirm.requestFocus();
        } else {
            /**
             * 调用接口，修改密码
             */
            LogonMarketInfo logonMarketInfo = SessionManager.getInstance().getLogonMarket();
            // Without a logged-on market there is no session to send, so the click does nothing
            // and shows no message.
            if (logonMarketInfo != null) {
                final LogonTradeModelInfo logonTradeModelInfo = logonMarketInfo.getLogonTradeModelInfo();
                ChgPwdReqVO pwdReqVO = new ChgPwdReqVO();
                // The trader id and the market's session id identify the user to the server. The
                // confirmation field is only compared locally and is never sent.
                pwdReqVO.setUserID(logonMarketInfo.getMarketInfo().getTraderID());
                pwdReqVO.setSessionID(logonMarketInfo.getSessionID());
                pwdReqVO.setOldPassword(etOldPwd.getText().toString());
                pwdReqVO.setNewPassword(etNewPwd.getText().toString());

                // pwdReqVO is not final, so a final alias is made for the anonymous Runnable to
                // capture.
                final ChgPwdReqVO finalPwdReqVO = pwdReqVO;
                // The blocking HTTP call runs off the main thread, because Android does not allow
                // network access on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HTTPCommunicate communicate = logonTradeModelInfo.getHttpCommunicate();
                        final ChgPwdRepVO chgPwdRepVO = (ChgPwdRepVO) communicate.getResponseVO(finalPwdReqVO);
                        // Views and dialogs may only be touched on the UI thread, so the reply is
                        // handed back with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A return code of 0 means success. Any other code shows the
                                // server's message and leaves the form open so the user can retry.
                                if (chgPwdRepVO.getResult().getRetcode() == 0) {
                                    // Only confirming this success dialog finishes the activity.
                                    DialogTool.createConfirmDialog(ChangePasswordActivity.this, getString(R.string.confirmDialogTitle), getString(R.string.changePwdSuccess), getString(R.string.ok), "", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            finish();
                                        }
                                    }, null, -1).show();
                                } else {
                                    DialogTool.createConfirmDialog(ChangePasswordActivity.this, getString(R.string.confirmDialogTitle), chgPwdRepVO.getResult().getRetMessage(), getString(R.string.ok), "", null, null, -1).show();
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }
}
