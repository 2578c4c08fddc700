/*
 * Screen for setting a funds password after the funds-password query sends the user here. The new
 * password is checked locally, then sent with the user and session from SessionManager and an
 * empty old password through the background service. On retcode 0 the reply listener opens
 * MainActivity and closes this screen. Otherwise it shows the server's message in a confirm
 * dialog.
 */
package gnnt.MEBS.BankInterface.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import gnnt.MEBS.BankInterface.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.BankInterface.ResourceIds.LayoutIds;
import gnnt.MEBS.BankInterface.ResourceIds.StringIds;
import gnnt.MEBS.BankInterface.ResourceIds.ViewIds;
import gnnt.MEBS.BankInterface.SessionManager;
import gnnt.MEBS.BankInterface.VO.request.ChangeFundsPasswordReqVO;
import gnnt.MEBS.BankInterface.VO.response.ChangeFundsPasswordRepVO;
import gnnt.MEBS.BankInterface.services.MainService;
import gnnt.MEBS.BankInterface.task.RequestTask;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class SetFundsPwdActivity extends BaseActivity {

    private TextView titleView;
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private Button okButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.b_set_password_layout);
        titleView = (TextView) findViewById(ViewIds.title);
        titleView.setText(getString(StringIds.setPwd));
        newPwdInput = (EditText) findViewById(ViewIds.etNewPwd);
        confirmPwdInput = (EditText) findViewById(ViewIds.etConfirmPwd);
        okButton = (Button) findViewById(ViewIds.btnOk);
        okButton.setOnClickListener(okClickListener);

        this.setReceiveRepVOListener(changePwdListener);
    }

    protected void submitNewPassword() {
        // Checks run in order and stop at the first failure: an empty field shows its hint, fewer
        // than six characters shows the minimum-length message, and a mismatch marks the confirm
        // field. For example, "12345" fails the length check, while "123456" against "123465"
        // fails the match.
        if (TextUtils.isEmpty(newPwdInput.getText().toString())) {
            newPwdInput.setError(newPwdInput.getHint());
            newPwdInput.requestFocus();
        } else if (newPwdInput.getText().toString().length() < 6) {
            newPwdInput.setError(getString(StringIds.pwdMin6));
            newPwdInput.requestFocus();
        }else if (!newPwdInput.getText().toString().equals(confirmPwdInput.getText().toString())) {
            confirmPwdInput.setError(getString(StringIds.confirmpwd_isnotpwd));
            confirmPwdInput.requestFocus();
        }else {
            ChangeFundsPasswordReqVO reqVO = new ChangeFundsPasswordReqVO();
            reqVO.setUserID(SessionManager.getInstance().getUserId());
            reqVO.setSessionID(SessionManager.getInstance().getSessionId());
            // This screen collects no old password, so the request carries an empty one.
            reqVO.setOldPassword("");
            reqVO.setNewPassword(newPwdInput.getText().toString());
            RequestTask task = new RequestTask(SetFundsPwdActivity.this, reqVO, true);
            MainService.submitTask(task);
        }
    }

    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's id is checked, so the listener acts only for the OK button even
            // if attached elsewhere.
            int tagBtn = v.getId();
            if (tagBtn == ViewIds.btnOk) {
                submitNewPassword();
            }
        }
    };

    private OnReceiveRepVOListener changePwdListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceive(RepVO repVO) {
            // Responses of other types, or with no result, are ignored without any message to the
            // user.
            if (repVO instanceof ChangeFundsPasswordRepVO && ((ChangeFundsPasswordRepVO) repVO).getResult() != null) {
                ChangeFundsPasswordRepVO changeFundsPasswordRepVO = (ChangeFundsPasswordRepVO) repVO;
                // Only a retcode of exactly 0 counts as success. Any other value, positive or
                // negative, keeps the user here to try again.
                if (changeFundsPasswordRepVO.getResult().getRetcode() == 0L) {
                    Intent mintent = new Intent(SetFundsPwdActivity.this, MainActivity.class);
                    SetFundsPwdActivity.this.startActivity(mintent);
                    finish();
                }else {
                    // The dialog shows the server's retMessage with one OK label. The second label
                    // is empty and the listeners are null, so nothing further is triggered from
                    // here.
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(StringIds.confirmDialogTitle),
                            changeFundsPasswordRepVO.getResult().getRetMessage(),
                            getActivity().getString(StringIds.ok), "", null, null, -1).show();
                }
            }
        }
    };
}
