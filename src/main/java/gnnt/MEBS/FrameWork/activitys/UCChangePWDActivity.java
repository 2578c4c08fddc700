/*
 * Lets the logged-in user change the password. onCreate wires one click listener for the confirm
 * button, the back button and the forgot-password link. changePwd checks the three fields on the
 * UI thread and builds a ModifyPasswordRequestVO from the session's logged-on user plus the typed
 * passwords. It sends the request on a new thread through the session's HTTPCommunicate and posts
 * the reply back with runOnUiThread, so views are only touched on the UI thread.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.VO.request.ModifyPasswordRequestVO;
import gnnt.MEBS.FrameWork.VO.response.ModifyPasswordResponseVO;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 文件名：UCChangePWDActivity.java 描述：个人中心-修改密码模块
 */
public class UCChangePWDActivity extends BaseActivity {

	private EditText mETOldPwd, mETNewPwd, mETNewPwd2;
	private Button mBtnConfirm;
	private TextView mTVForgotPwd, mTitle;
	private ImageButton mIbtnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.userc_changepwd);

		mTitle=(TextView)findViewById(R.id.title);
		mTitle.setText(getString(R.string.changepwd));
		mIbtnBack=(ImageButton)findViewById(R.id.imgBtn_back);
		mIbtnBack.setVisibility(View.VISIBLE);
		mIbtnBack.setOnClickListener(mOnclickListener);

		mETOldPwd = (EditText) findViewById(R.id.userc_et_oldpwd);
		mETNewPwd = (EditText) findViewById(R.id.userc_et_newpwd1); // 新密码
		mETNewPwd2 = (EditText) findViewById(R.id.userc_et_newpwd2); // 确认密码
		mBtnConfirm = (Button) findViewById(R.id.userc_btn_ok);
		mBtnConfirm.setOnClickListener(mOnclickListener);

		mTVForgotPwd = (TextView) findViewById(R.id.userc_tv_forgetpwd);
		mTVForgotPwd.setOnClickListener(mOnclickListener);

	}

	/**
	 * Dispatches by view id; ids not listed in the switch cause no action.
	 */
	private View.OnClickListener mOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.userc_btn_ok: // 修改密码
				changePwd();
				break;
			case R.id.imgBtn_back: // 返回键监听
				UCChangePWDActivity.this.finish();
				break;
			case R.id.userc_tv_forgetpwd: // 忘记密码监听
				// Opens ForgetPwdActivity on top without finishing, so this screen stays on the
				// back stack.
				Intent intent = new Intent(UCChangePWDActivity.this, ForgetPwdActivity.class);
				UCChangePWDActivity.this.startActivity(intent);
				break;
			}
		}
	};

	/**
	 * Checks run in a fixed order: old password, new password, then confirmation, each first for
	 * empty and then for fewer than 6 characters, and finally whether the two new entries match.
	 * The first failure puts an error on that field, focuses it and returns, so only one error is
	 * flagged per tap; e.g. an old password of "abc" stops at the length check with registerPwdX6.
	 */
	protected void changePwd() // 修改密码按钮的具体逻辑
	{
		if (TextUtils.isEmpty(mETOldPwd.getText().toString()))
		{
			mETOldPwd.setError(getString(R.string.oldpwd_isempty));
			mETOldPwd.requestFocus();
			return;
		}

		if (mETOldPwd.getText().toString().length() < 6)
		{
			mETOldPwd.setError(getString(R.string.registerPwdX6));
			mETOldPwd.requestFocus();
			return;
		}

		if (TextUtils.isEmpty(mETNewPwd.getText().toString()))
		{
			mETNewPwd.setError(getString(R.string.newpwd_isempty));
			mETNewPwd.requestFocus();
			return;
		}

		if (mETNewPwd.getText().toString().length() < 6)
		{
			mETNewPwd.setError(getString(R.string.registerPwdX6));
			mETNewPwd.requestFocus();
			return;
		}

		if (TextUtils.isEmpty(mETNewPwd2.getText().toString()))
		{
			mETNewPwd2.setError(getString(R.string.newpwd_isempty));
			mETNewPwd2.requestFocus();
			return;
		}

		if (mETNewPwd2.getText().toString().length() < 6)
		{
			mETNewPwd2.setError(getString(R.string.registerPwdX6));
			mETNewPwd2.requestFocus();
			return;
		}

		// The comparison is exact and case-sensitive, and a mismatch is reported on the
		// confirmation field.
		if (!mETNewPwd.getText().toString().equals(mETNewPwd2.getText().toString()))
		{
			mETNewPwd2.setError(getString(R.string.confirm_isempty));
			mETNewPwd2.requestFocus();
			return;
		}

		// The request is filled on the UI thread, so the EditText values are read before the
		// background thread starts.
		final ModifyPasswordRequestVO requestVO = new ModifyPasswordRequestVO();
		requestVO.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
		requestVO.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
		requestVO.setOldPassword(mETOldPwd.getText().toString());
		requestVO.setNewPassword(mETNewPwd.getText().toString());
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				HTTPCommunicate communicate = SessionManager.getInstance().getCommunicate();
				// This is a blocking network call; running it on the worker thread keeps it off
				// the UI thread.
				final ModifyPasswordResponseVO responseVO = (ModifyPasswordResponseVO) communicate.getResponseVO(requestVO);
				UCChangePWDActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						// Return code 0 is treated as success. Any other code shows the server's
						// message in a one-button dialog and leaves the screen open for another
						// try.
						if (responseVO.getResult().getRetCode() == 0)
						{
							// 设置返回值以判断修改成功
							UCChangePWDActivity.this.setResult(2);
							UCChangePWDActivity.this.finish();
							Toast.makeText(UCChangePWDActivity.this, getString(R.string.changePwdSuccess), Toast.LENGTH_LONG).show();
						} else
						{
							// 弹窗提示
							DialogTool.createConfirmDialog(UCChangePWDActivity.this, getString(R.string.confirmDialogTitle),
									responseVO.getResult().getRetMessage(), getString(R.string.ok), "", null, null, -1).show();
						}
					}
				});
			}
		}).start();
	}
}
