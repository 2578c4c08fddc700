/*
 * Login screen that checks the user name and password and submits a login request through the
 * background service. On success it chains a second request asking about the funds password.
 * Replies come back through the listener registered with the base class. A login reply stores the
 * user and session in SessionManager and sends the funds-password query. That reply opens
 * SetFundsPwdActivity for flag 1 or MainActivity for flag 2, and closes this screen. The
 * communication URL and the service are set up in onCreate, before any request can be sent.
 */
package gnnt.MEBS.BankInterface.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import gnnt.MEBS.BankInterface.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.BankInterface.ResourceIds.LayoutIds;
import gnnt.MEBS.BankInterface.ResourceIds.StringIds;
import gnnt.MEBS.BankInterface.ResourceIds.ViewIds;
import gnnt.MEBS.BankInterface.ServiceConfig;
import gnnt.MEBS.BankInterface.SessionManager;
import gnnt.MEBS.BankInterface.VO.request.InitMoneyPwdReqVO;
import gnnt.MEBS.BankInterface.VO.request.UserLoginReqVO;
import gnnt.MEBS.BankInterface.VO.response.InitMoneyPwdRepVO;
import gnnt.MEBS.BankInterface.VO.response.UserLoginRepVO;
import gnnt.MEBS.BankInterface.services.MainService;
import gnnt.MEBS.BankInterface.task.RequestTask;
import gnnt.MEBS.BankInterface.utils.StateData;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;

public class LoginActivity extends BaseActivity {

    private EditText userNameInput;
    private EditText passwordInput;
    private Button loginButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GnntLog.setLogLevel(ELogLevel.ERROR);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.b_login_layout);
        // The endpoint comes from the static config and must be set before any RequestTask is
        // submitted.
        SessionManager.getInstance().initCommunicate(ServiceConfig.COMMUNICATE_URL);
        Intent service = new Intent();
        // The service is started by action name together with this package name, so it resolves
        // only within this app's package.
        service.setAction("gnnt.MEBS.BankInterface.services.MainService87");
        service.setPackage(getPackageName());
        startService(service);
        passwordInput = (EditText) findViewById(ViewIds.etPassword);
        userNameInput = (EditText) findViewById(ViewIds.etUserName);
        loginButton = (Button) findViewById(ViewIds.login);
        // This comes after super.onCreate, which creates the dispatcher that holds this listener.
        this.setReceiveRepVOListener(receiveRepVOListener);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
    }

    protected void attemptLogin() {
        // The user name is checked before the password. Only the first empty field gets an error
        // (its own hint text) and focus, and no request is sent until both are filled.
        if (TextUtils.isEmpty(userNameInput.getText().toString())) {
            userNameInput.setError(userNameInput.getHint());
            userNameInput.requestFocus();
        } else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            passwordInput.setError(passwordInput.getHint());
            passwordInput.requestFocus();
        } else {
            UserLoginReqVO reqVO = new UserLoginReqVO();
            reqVO.setUserID(userNameInput.getText().toString());
            reqVO.setPassword(passwordInput.getText().toString());
            reqVO.setIC("");
            RequestTask task = new RequestTask(LoginActivity.this, reqVO, true);
            MainService.submitTask(task);
        }
    }

    private void queryFundsPwdStatus() {
        InitMoneyPwdReqVO reqVO = new InitMoneyPwdReqVO();
        // This relies on setUserId and setSessionId having run in the login reply handler, the
        // only place this method is called from.
        reqVO.setUserID(SessionManager.getInstance().getUserId());
        reqVO.setSessionID(SessionManager.getInstance().getSessionId());
        RequestTask task = new RequestTask(LoginActivity.this, reqVO, true);
        MainService.submitTask(task);
    }

    private OnReceiveRepVOListener receiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceive(RepVO repVO) {
            // A null response is reported as a server error toast. Non-null responses of any other
            // type fall through and are ignored.
            if (repVO != null) {
                if (repVO instanceof UserLoginRepVO) {
                    UserLoginRepVO loginRepVO = (UserLoginRepVO) repVO;
                    // Success means a non-null result with a retcode above zero, and that retcode
                    // is itself stored as the session ID. For example, retcode 12345 becomes
                    // session 12345. Zero or negative leaves the user on this screen with no
                    // message.
                    if (loginRepVO.getResult() != null && loginRepVO.getResult().getRetcode() > 0) {
                        // The user ID is read back from the input field when the reply arrives,
                        // not taken from the request that was sent.
                        SessionManager.getInstance().setUserId(userNameInput.getText().toString());
                        SessionManager.getInstance().setSessionId(loginRepVO.getResult().getRetcode());
                        queryFundsPwdStatus();
                    }
                } else if (repVO instanceof InitMoneyPwdRepVO) {
                    InitMoneyPwdRepVO moneyPwdRepVO = (InitMoneyPwdRepVO) repVO;
                    // A missing result or any retcode other than 0 closes this screen without
                    // opening another.
                    if (moneyPwdRepVO.getResult() != null && moneyPwdRepVO.getResult().getRetcode() == 0) {
                        StateData.init(LoginActivity.this);
                        short hasPwd = moneyPwdRepVO.getResult().getHasPassword();
                        Intent intent = new Intent();
                        // Flag 1 opens SetFundsPwdActivity and flag 2 opens MainActivity, each
                        // finishing this screen. Any other value navigates nowhere and keeps this
                        // screen open.
                        if (hasPwd == 1) {
                            intent.setClass(LoginActivity.this, SetFundsPwdActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (hasPwd == 2) {
                            intent.setClass(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            } else {
                Toast.makeText(getActivity(), getString(StringIds.serverException), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
