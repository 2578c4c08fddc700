/*
 * Runs the sign-up flow on one screen: it checks the form, requests an SMS code and submits the
 * registration, and every reply arrives in one listener that picks its branch by the reply's type.
 * A successful registration shows a summary dialog and stores the returned pins code. Pressing
 * that dialog's button checks the code, records the logged-on user, then fetches the market list.
 * The fetched list is merged into the cached one before the main screen opens and this screen and
 * the login screen close. The fields pinsCode and dialog carry state between these separate
 * callbacks.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.Task.HttpRequestTask;
import gnnt.MEBS.FrameWork.VO.LogonUserInfo;
import gnnt.MEBS.FrameWork.VO.request.CheckPinsRequestVO;
import gnnt.MEBS.FrameWork.VO.request.MarketRequestVO;
import gnnt.MEBS.FrameWork.VO.request.RegisterRequestVO;
import gnnt.MEBS.FrameWork.VO.request.SendMessageRequestVO;
import gnnt.MEBS.FrameWork.VO.response.CheckPinsResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.VO.response.RegisterResponseVO;
import gnnt.MEBS.FrameWork.VO.response.SendMessageResponseVO;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.FrameWork.utils.DeviceIdUtil;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {

	private TextView txtTitle;
	private Button btnRegister;
	private CheckBox cbRead;
	private EditText etUsername;
	private EditText etAlias;
	private EditText etPassword;
	private EditText etConfirmPassword;
	private EditText etMobile;
	private EditText etEmail;
	private EditText etVerifyCode;
	private Button btnGetVerifyCode;
	private TextView txtAgreement;
	/**
	 * Holds whichever dialog was shown last: the success dialog or an error dialog.
	 */
	Dialog dialog;
	/**
	 * Set only when a registration succeeds; the pins check and the market request both read it
	 * later.
	 */
	private String pinsCode;
	private ClientUtils spUtils;
	Button btnSuccess;
	/**
	 * Countdown for the verification-code button; it is built in init but started only after an
	 * SMS request succeeds.
	 */
	private TimeCount time;
	/**
	 * Format string for the countdown label; it gets whole seconds left as its only argument.
	 */
	private String balanceSeconds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		spUtils = new ClientUtils(this);
		init();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops ticks from reaching the button after the screen is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	private void init() {
		txtTitle = (TextView) findViewById(R.id.title);
		txtTitle.setText(getString(R.string.registerTitle));

		btnRegister = (Button) findViewById(R.id.btnRegister);
		cbRead = (CheckBox) findViewById(R.id.cbAgreeAgreement);
		etUsername = (EditText) findViewById(R.id.etUsername);
		etAlias = (EditText) findViewById(R.id.etAlias);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
		etMobile = (EditText) findViewById(R.id.etMobile);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etVerifyCode = (EditText) findViewById(R.id.etVerifyCode);
		btnGetVerifyCode = (Button) findViewById(R.id.btnGetVerifyCode);

		txtAgreement = (TextView) findViewById(R.id.txtAgreement);
		// A default layout id of zero or less selects the alternate agreement text;
		// validateRigisterForm makes the same choice for its warning.
		if (SessionManager.getInstance().getDefaultLayoutId() <= 0) {
			txtAgreement.setText(R.string.txtAgreementZongyihui);
		}
		btnRegister.setOnClickListener(onClickListener);
		btnGetVerifyCode.setOnClickListener(onClickListener);
		txtAgreement.setOnClickListener(onClickListener);
		// 设置返回处理监听器
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		balanceSeconds = getString(R.string.balanceSeconds);
		// 180000 ms total with a 1000 ms tick gives a three-minute countdown that updates once a
		// second.
		time = new TimeCount(180000, 1000);
	}

	/**
	 * Chooses a branch by the runtime type of the reply; a reply of any other type is ignored.
	 */
	private ReceiveRepVOListener onReceiveRepVOListener = new ReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO obj) {
			if (obj instanceof RegisterResponseVO) {
				RegisterResponseVO retVo = (RegisterResponseVO) obj;
				GnntLog.d(tag, "retCode=" + retVo.getResult().getRetCode());
				// On success the dialog echoes the form values and stores the pins code in two
				// places: preferences through setActiveCode, and the field for the later requests.
				if (retVo.getResult().getRetCode() == 0) {
					View vDialog = getLayoutInflater().inflate(R.layout.register_sucess, null);
					btnSuccess = (Button) vDialog.findViewById(R.id.btnSuccess);

					TextView txtUsername = (TextView) vDialog.findViewById(R.id.txtUsername);
					txtUsername.setText(etUsername.getText());
					TextView txtRegisterAlias = (TextView) vDialog.findViewById(R.id.txtRegisterAlias);
					txtRegisterAlias.setText(etAlias.getText());
					TextView txtRegisterMobile = (TextView) vDialog.findViewById(R.id.txtRegisterMobile);
					txtRegisterMobile.setText(etMobile.getText());
					TextView txtRegisterEmail = (TextView) vDialog.findViewById(R.id.txtRegisterEmail);
					txtRegisterEmail.setText(etEmail.getText());
					spUtils.setActiveCode(retVo.getResult().getPinsCode());
					pinsCode = retVo.getResult().getPinsCode();
					dialog = DialogTool.createRandomDialog(RegisterActivity.this, vDialog);
					// With cancelling off, the dialog can only be left through btnSuccess, which
					// leads on to checkPinsCode.
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					btnSuccess.setOnClickListener(onClickListener);
				} else {
					dialog = DialogTool.createMessageDialog(RegisterActivity.this,
							getString(R.string.dialog_error_title), retVo.getResult().getRetMessage(),
							getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}, -1);
					dialog.show();
				}
			} else if (obj instanceof SendMessageResponseVO) {
				SendMessageResponseVO retVo = (SendMessageResponseVO) obj;
				// A null result leaves the button and countdown untouched and shows nothing.
				if (retVo.getResult() != null && retVo.getResult().getRetCode() == 0) {
					Toast.makeText(RegisterActivity.this, R.string.getVerifyCodeInfo, Toast.LENGTH_LONG).show();
					time.start();
					// The button stays unclickable until TimeCount.onFinish turns it back on.
					btnGetVerifyCode.setClickable(false);
				} else {
					if (retVo.getResult() != null) {
						dialog = DialogTool.createMessageDialog(RegisterActivity.this,
								getString(R.string.dialog_error_title), retVo.getResult().getRetMessage(),
								getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
									}
								}, -1);
						dialog.show();
					}
				}
			} else if (obj instanceof CheckPinsResponseVO) {
				CheckPinsResponseVO retVo = (CheckPinsResponseVO) obj;
				GnntLog.d(tag, "retCode=" + retVo.getResult().getRetCode());
				// Any non-negative code counts as success, and that same value is stored as the
				// session ID. getMarket depends on this because it reads the session ID from the
				// logon user set here.
				if (retVo.getResult().getRetCode() >= 0) {

					LogonUserInfo userInfo = new LogonUserInfo();
					userInfo.setPinsCode(pinsCode);
					userInfo.setUserID(retVo.getResult().getUserID());
					userInfo.setName(retVo.getResult().getName());
					userInfo.setPhone(retVo.getResult().getPhone());
					userInfo.setMail(retVo.getResult().getMail());
					userInfo.setSessionID(retVo.getResult().getRetCode());
					SessionManager.getInstance().setLogonUser(userInfo);
					getMarket();
				} else {
					Toast.makeText(RegisterActivity.this,
							RegisterActivity.this.getString(R.string.activeError)
									+ retVo.getResult().getRetMessage(),
							Toast.LENGTH_LONG).show();
				}
			} else if (obj instanceof MarketResponseVO) {
				MarketResponseVO retVo = (MarketResponseVO) obj;
				if (retVo.getResult().getRetCode() == 0) {

					// With no records returned, the cached custom list becomes the session's list.
					// Otherwise the server's update time is saved and the records are merged
					// through dealMarketInfo.
					if (retVo.getResultList() == null || retVo.getResultList().getRecords() == null
							|| retVo.getResultList().getRecords().size() <= 0) {
						String marketList = spUtils.getCustomMarket();
						SessionManager.getInstance().setAllMarketInfo(marketList);
					} else {
						spUtils.setUpdateTime(retVo.getResult().getUpTime());
						dealMarketInfo(retVo.getResultList().getRecords());
					}
					Intent intent = new Intent();
					// A positive default layout id opens the single-market main screen; zero or
					// less opens the general one.
					if (SessionManager.getInstance().getDefaultLayoutId() > 0)
						intent.setClass(RegisterActivity.this, OneMarketMainActivity.class);
					else
						intent.setClass(RegisterActivity.this, MainActivity.class);
					startActivity(intent);
					// Closing the login screen as well means going back from the main screen does
					// not return to it.
					LoginActivity loginActivity = (LoginActivity) ActivityStack
							.findActivity(LoginActivity.class.getName());
					if (loginActivity != null)
						loginActivity.finish();
					RegisterActivity.this.finish();
				} else {
					DialogTool.createMessageDialog(RegisterActivity.this,
							RegisterActivity.this.getString(R.string.confirmDialogTitle), retVo.getResult().getRetMessage(),
							RegisterActivity.this.getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// If the market list cannot be fetched, confirming the dialog
									// closes this screen.
									finish();
								}
							}, -1).show();
				}
			}
		}
	};

	/**
	 * 获取市场列表
	 */
	public void getMarket() {
		// An update time of 0 clears the saved custom list first, so dealMarketInfo then takes its
		// empty-cache branch and stores the response as it is.
		long uptime = spUtils.getUpdateTime();
		if (uptime == 0) {
			spUtils.removeCustomMarket();
		}
		MarketRequestVO requestVO = new MarketRequestVO();
		requestVO.setMarketID(SessionManager.getInstance().getDefaultLayoutId());
		requestVO.setPinsCode(pinsCode);
		requestVO.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
		requestVO.setUptime(uptime);
		HttpRequestTask requestTask = new HttpRequestTask(RegisterActivity.this, requestVO);
		MainService.submitTask(requestTask);
	}

	/**
	 * Merges server records into the saved list, filters and sorts them, and then writes the
	 * result to both the session and preferences.
	 */
	public void dealMarketInfo(List<MarketResponseVO.MarketInfo> marketList) {
		int defaultLayoutId = SessionManager.getInstance().getDefaultLayoutId();
		String saveString = spUtils.getCustomMarket();
		Gson gson = new Gson();
		if (TextUtils.isEmpty(saveString)) {
			// The loop runs backwards so that removing an entry does not shift entries not yet
			// visited. For example, with [A, B(state 2), C], index 2 is kept, index 1 is removed,
			// and A stays at index 0. Entries with state 2 are always dropped; hidden entries are
			// dropped only when the default layout id is negative.
			for (int i = marketList.size() - 1; i >= 0; i--) {
				if (marketList.get(i).getState() == 2) {
					marketList.remove(i);
				} else {
					if (!marketList.get(i).getIsShow() && defaultLayoutId < 0) {
						marketList.remove(i);
					}
				}
			}
			saveString = gson.toJson(marketList);
			SessionManager.getInstance().setAllMarketInfo(saveString);
			spUtils.setCustomMarket(saveString);
			return;
		}

		Type type = new TypeToken<List<MarketResponseVO.MarketInfo>>() {
		}.getType();
		List<MarketResponseVO.MarketInfo> marketInfoList = gson.fromJson(saveString, type);
		// Each incoming record replaces the saved entry with the same market ID in the same
		// position, or is appended if no entry matches. For example, saved [1, 2] merged with
		// incoming [2', 3] gives [1, 2', 3].
		for (int i = 0; i < marketList.size(); i++) {
			MarketResponseVO.MarketInfo _marketInfo = marketList.get(i);
			boolean ishave = false;
			for (int j = 0; j < marketInfoList.size(); j++) {
				MarketResponseVO.MarketInfo marketInfo = marketInfoList.get(j);
				if (marketInfo.getMarketID() == _marketInfo.getMarketID()) {
					ishave = true;
					marketInfoList.remove(j);
					marketInfoList.add(j, _marketInfo);
					break;
				}
			}
			if (!ishave) {
				marketInfoList.add(_marketInfo);
			}
		}
		// The filter applies the same rules as the empty-cache branch, but to the merged list.
		for (int i = marketInfoList.size() - 1; i >= 0; i--) {
			if (marketInfoList.get(i).getState() == 2) {
				marketInfoList.remove(i);
			} else {
				if (!marketInfoList.get(i).getIsShow() && defaultLayoutId < 0) {
					marketInfoList.remove(i);
				}
			}
		}

		// When nothing survives, the update time is reset to 0 so the next getMarket clears the
		// cache and fetches the full list again.
		if (marketInfoList == null || marketInfoList.isEmpty()) {
			spUtils.setUpdateTime(0);
		}
		// Collections.sort relies on MarketInfo's natural ordering, so the class has to be
		// Comparable.
		Collections.sort(marketInfoList);
		String marketListStr = gson.toJson(marketInfoList);
		SessionManager.getInstance().setAllMarketInfo(marketListStr);
		spUtils.setCustomMarket(marketListStr);
	}

	private void checkPinsCode() {
		// Without a pins code nothing can be checked, so the user is sent to the login screen and
		// this one closes.
		if (pinsCode != null && pinsCode.length() > 0) {
			CheckPinsRequestVO checkPinsRequestVO = new CheckPinsRequestVO();
			checkPinsRequestVO.setPinsCode(pinsCode);
			// The request sends the device ID along with the pins code.
			checkPinsRequestVO.setDeviceID(DeviceIdUtil.getDeviceId(this));
			HttpRequestTask requestTask = new HttpRequestTask(RegisterActivity.this, checkPinsRequestVO);
			MainService.submitTask(requestTask);
		} else {
			Intent intent = new Intent();
			intent.setClass(RegisterActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 获取按钮事件处理
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnRegister:// 注册
				// A request is sent only if every format check passes; the server is left to
				// decide whether the values are correct.
				if (validateRigisterForm()) {
					RegisterRequestVO registerRequestVO = new RegisterRequestVO();
					registerRequestVO.setUserID(etUsername.getText().toString());
					registerRequestVO.setPassword(etPassword.getText().toString());
					registerRequestVO.setPhone(etMobile.getText().toString());
					registerRequestVO.setName(etAlias.getText().toString());
					registerRequestVO.setMail(etEmail.getText().toString());
					registerRequestVO.setValidateCode(etVerifyCode.getText().toString());
					// The request carries the default layout id as the market ID, as the SMS
					// request and the market request also do.
					registerRequestVO.setMarketID(SessionManager.getInstance().getDefaultLayoutId());
					registerRequestVO.setDeviceID(DeviceIdUtil.getDeviceId(RegisterActivity.this));
					HttpRequestTask requestTask = new HttpRequestTask(RegisterActivity.this, registerRequestVO);
					MainService.submitTask(requestTask);
				}
				break;
			case R.id.btnGetVerifyCode:
				getVerifyCode();
				break;

			case R.id.txtAgreement:
				Intent intentAgree = new Intent(RegisterActivity.this, AgreementActivity.class);
				startActivity(intentAgree);
				break;
			case R.id.btnSuccess:
				// btnSuccess exists only inside the success dialog, so the dialog field still
				// refers to it at this point.
				dialog.dismiss();
				checkPinsCode();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 验证注册表单，只能验证格式，正确性未验证
	 * 
	 * @return true: 验证通过，false：验证不通过
	 */
	protected boolean validateRigisterForm() {
		// The checks run in a fixed order and stop at the first failure, which gets an error
		// message and focus. An unchecked agreement box only shows a toast.
		if (!cbRead.isChecked()) {
			String message;
			if (SessionManager.getInstance().getDefaultLayoutId() <= 0) {
				message = getString(R.string.isRead) + getString(R.string.txtAgreementZongyihui);
			} else {
				message = getString(R.string.isRead) + getString(R.string.txtAgreement);
			}
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			return false;
		} else {
			String username = etUsername.getText().toString();// 用户名
			// Input made only of spaces counts as empty.
			if (username == null || username.trim().equals("")) {
				etUsername.setError(etUsername.getHint());
				etUsername.requestFocus();
				return false;
			} else {
				String password = etPassword.getText().toString();// 密码
				if (password == null || password.trim().equals("")) {
					etPassword.setError(etPassword.getHint());
					etPassword.requestFocus();
					return false;
				} else { // 密码长度不能少于6位
					// The length counts every character, spaces included, so "12345" fails and
					// "123456" passes.
					if (password.length() < 6) {
						etPassword.setError(getString(R.string.registerPwdX6));
						etPassword.requestFocus();
						return false;
					} else {
						String confirmPassword = etConfirmPassword.getText().toString();// 确认密码
						if (confirmPassword == null || confirmPassword.trim().equals("")) {
							etConfirmPassword.setError(etConfirmPassword.getHint());
							etConfirmPassword.requestFocus();
							return false;
						} else {
							// Passwords are compared exactly, with case and spaces counted.
							if (!password.equals(confirmPassword)) {
								etConfirmPassword.setError(getString(R.string.passwordNotidentical));
								etConfirmPassword.requestFocus();
								return false;
							} else {
								String mobile = etMobile.getText().toString();// 手机
								if (mobile == null || mobile.trim().equals("")) {
									etMobile.setError(etMobile.getHint());
									etMobile.requestFocus();
									return false;
								} else {
									// 手机号码以1开头的11数字
									Pattern p = Pattern.compile("^1\\d{10}$");
									Matcher m = p.matcher(mobile);
									if (!m.matches()) {
										etMobile.setError(getString(R.string.mobileFormatError));
										etMobile.requestFocus();
										return false;
									} else {
										String email = etEmail.getText().toString();// 邮箱
										// Email is optional: if it is blank, the pattern check is
										// skipped.
										if (email != null && email.trim().length() > 0) {
											p = Pattern.compile("^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$");
											m = p.matcher(email);
											if (!m.matches()) {
												etEmail.setError(getString(R.string.emailFormatError));
												etEmail.requestFocus();
												return false;
											}
										}
										String verifyCode = etVerifyCode.getText().toString();// 验证码
										// A blank verification code fails the form even though the
										// email field before it is optional.
										if (verifyCode != null && verifyCode.trim().equals("")) {
											etVerifyCode.setError(etVerifyCode.getHint());
											etVerifyCode.requestFocus();
											return false;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * 获取验证码
	 */
	protected void getVerifyCode() {
		// This repeats the mobile checks from validateRigisterForm, so a bad number is caught
		// before any SMS request is sent.
		String mobile = etMobile.getText().toString();// 手机
		if (mobile == null || mobile.trim().equals("")) {
			etMobile.setError(etMobile.getHint());
			etMobile.requestFocus();
		} else {
			// 手机号码以1开头的11数字
			Pattern p = Pattern.compile("^1\\d{10}$");
			Matcher m = p.matcher(mobile);
			if (!m.matches()) {
				etMobile.setError(getString(R.string.mobileFormatError));
				etMobile.requestFocus();
			} else {
				SendMessageRequestVO requestVO = new SendMessageRequestVO();
				requestVO.setPhone(mobile);
				// The request is sent with type 1; SendMessageResponseVO replies are handled by
				// the listener, which starts the countdown.
				requestVO.setType(1);
				requestVO.setMarketID(SessionManager.getInstance().getDefaultLayoutId());
				HttpRequestTask requestTask = new HttpRequestTask(RegisterActivity.this, requestVO);
				MainService.submitTask(requestTask);
			}
		}

	}

	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends, the button gets back its original label and becomes
			// clickable again.
			btnGetVerifyCode.setText(R.string.registerBtnGetVerifycode);
			btnGetVerifyCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division gives whole seconds, so 179500 ms left is shown as 179.
			btnGetVerifyCode.setText(String.format(balanceSeconds, millisUntilFinished / 1000));
		}
	}
}
