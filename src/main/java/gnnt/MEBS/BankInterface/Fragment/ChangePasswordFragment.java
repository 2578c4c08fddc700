/*
 * Changes the funds password. A click on the OK button runs changePassword, which checks the three
 * fields and, when they pass, sends the old and new password with the session's user and session
 * IDs as a ChangeFundsPasswordReqVO. The reply comes back through responseListener, which shows a
 * success dialog and clears all fields, or shows the server's message.
 */
package gnnt.MEBS.BankInterface.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import gnnt.MEBS.BankInterface.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.BankInterface.ResourceIds;
import gnnt.MEBS.BankInterface.SessionManager;
import gnnt.MEBS.BankInterface.VO.request.ChangeFundsPasswordReqVO;
import gnnt.MEBS.BankInterface.VO.response.ChangeFundsPasswordRepVO;
import gnnt.MEBS.BankInterface.services.MainService;
import gnnt.MEBS.BankInterface.task.RequestTask;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class ChangePasswordFragment extends BaseFragment {

	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private Button okButton;
	private TextView titleView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				ResourceIds.LayoutIds.b_change_password_layout, container,
				false);
		titleView = (TextView) view.findViewById(ResourceIds.ViewIds.title);
		titleView.setText(getActivity().getString(ResourceIds.StringIds.title_chgpwd));
		oldPwdEdit = (EditText) view.findViewById(ResourceIds.ViewIds.etOldPwd);
		newPwdEdit = (EditText) view.findViewById(ResourceIds.ViewIds.etNewPwd);
		confirmPwdEdit = (EditText) view.findViewById(ResourceIds.ViewIds.etConfirmPwd);
		okButton = (Button) view.findViewById(ResourceIds.ViewIds.btnOk);
		// Registers the listener with the poster created in onCreate, which runs before
		// onCreateView.
		setResponseListener(responseListener);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePassword();
			}
		});
		return view;
	}

	protected void changePassword() {

		// Checks stop at the first failure, marking that field with an error and focusing it; an
		// empty field shows its own hint as the error.
		if (TextUtils.isEmpty(oldPwdEdit.getText().toString())) {
			oldPwdEdit.setError(oldPwdEdit.getHint());
			oldPwdEdit.requestFocus();
			return;
		} else if (TextUtils.isEmpty(newPwdEdit.getText().toString())) {
			newPwdEdit.setError(newPwdEdit.getHint());
			newPwdEdit.requestFocus();
			return;
		} else if (newPwdEdit.getText().toString().length() < 6) {
			// Length is counted in chars: "abc12" (5) fails here, "abc123" (6) passes.
			newPwdEdit
					.setError(getString(ResourceIds.StringIds.pwdMin6));
			newPwdEdit.requestFocus();
			return;
		} else if (!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {
			// Confirm is not checked for emptiness on its own; an empty confirm simply fails the
			// comparison, and new "abcdef" with confirm "abcdeg" also marks this field.
			confirmPwdEdit.setError(getActivity().getString(
					ResourceIds.StringIds.confirmpwd_isnotpwd));
			confirmPwdEdit.requestFocus();
			return;
		} else {
			ChangeFundsPasswordReqVO changeFundsPasswordReqVO = new ChangeFundsPasswordReqVO();
			changeFundsPasswordReqVO.setUserID(SessionManager.getInstance()
					.getUserId());
			changeFundsPasswordReqVO.setSessionID(SessionManager.getInstance()
					.getSessionId());
			changeFundsPasswordReqVO.setOldPassword(oldPwdEdit.getText()
					.toString());
			changeFundsPasswordReqVO.setNewPassword(newPwdEdit.getText()
					.toString());
			RequestTask task = new RequestTask(this, changeFundsPasswordReqVO,
					true);
			MainService.submitTask(task);
		}
	}

	private OnReceiveRepVOListener responseListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceive(RepVO repVO) {
			if (repVO != null) {
				if (repVO instanceof ChangeFundsPasswordRepVO) {
					ChangeFundsPasswordRepVO changeFundsPasswordRepVO = (ChangeFundsPasswordRepVO) repVO;
					// Retcode 0 is success; a non-zero code with a result shows the server's
					// message, and a missing result shows nothing.
					if (changeFundsPasswordRepVO.getResult() != null
							&& changeFundsPasswordRepVO.getResult()
									.getRetcode() == 0) {
						DialogTool.createConfirmDialog(
								getActivity(),
								getActivity().getString(ResourceIds.StringIds.alert),
								getActivity().getString(ResourceIds.StringIds.chgpwdSuccess),
								getActivity().getString(ResourceIds.StringIds.ok), "",
								null, null, -1).show();
						// Fields are only cleared on success, so after a server error the user can
						// correct them and resend.
						oldPwdEdit.setText("");
						newPwdEdit.setText("");
						confirmPwdEdit.setText("");
					} else if (changeFundsPasswordRepVO.getResult() != null) {
						DialogTool.createConfirmDialog(
								getActivity(),
								getActivity().getString(ResourceIds.StringIds.alert),
								changeFundsPasswordRepVO.getResult()
										.getRetMessage(),
								getActivity().getString(ResourceIds.StringIds.ok), "",
								null, null, -1).show();
					}
				}
			}
		}
	};
	
	}
