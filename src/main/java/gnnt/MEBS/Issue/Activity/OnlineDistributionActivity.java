/*
 * Collects delivery details for the bill whose id arrives in the "BILL_ID" extra. The name,
 * address and unit fields get a watcher on first focus that strips special characters and caps the
 * text at 50. On OK the required fields are checked in order and a confirmation dialog is shown.
 * Confirming sends a SubmitOnlineDistributionReqVO through MainService. The reply comes back
 * through receiveListener, which reports success or the server's message.
 */
package gnnt.MEBS.Issue.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources.IdRes;
import gnnt.MEBS.Issue.IssueResources.LayoutRes;
import gnnt.MEBS.Issue.IssueResources.StringRes;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.Task.SubmitRequestTask;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.VO.request.SubmitOnlineDistributionReqVO;
import gnnt.MEBS.Issue.VO.response.SubmitOnlineDistributionRepVO;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 在线分销信息填写界面
 */
public class OnlineDistributionActivity extends BaseActivity {
	private TextView titleView;
	private Button btnOk, btnBack, btnReset;
	private EditText etName, etPhone, etAddress, etPostCode, etIdNumber, etSex, etShUnit;
	/**
	 * Copied unchanged into the request; null if the launching intent lacks the extra.
	 */
	private String billId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.i_online_distribution_layout);
		initViews();
	}

	private void initViews() {
		billId = getIntent().getStringExtra("BILL_ID");
		titleView = (TextView) findViewById(IdRes.title);
		titleView.setText(getString(StringRes.title_txInfo));
		btnBack = (Button) findViewById(IdRes.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(buttonListener);
		btnOk = (Button) findViewById(IdRes.btnOk);
		btnReset = (Button) findViewById(IdRes.btnReset);
		btnOk.setOnClickListener(buttonListener);
		btnReset.setOnClickListener(buttonListener);

		etName = (EditText) findViewById(IdRes.etShName);
		etPhone = (EditText) findViewById(IdRes.etPhone);
		etAddress = (EditText) findViewById(IdRes.etAddress);
		etPostCode = (EditText) findViewById(IdRes.etPostCode);
		etIdNumber = (EditText) findViewById(IdRes.etIDNumber);
		etSex = (EditText) findViewById(IdRes.etSex);
		etShUnit = (EditText) findViewById(IdRes.etShUtil);

		etName.setOnFocusChangeListener(focusListener);
		etShUnit.setOnFocusChangeListener(focusListener);
		etAddress.setOnFocusChangeListener(focusListener);

		// Hands receiveListener to the inherited registration hook so server replies for this
		// screen reach it.
		addOnReceiveRepVOListener(receiveListener);
	}

	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == IdRes.btnBack) {
				finish();
			} else if (id == IdRes.btnReset) {
				// Reset clears all seven fields, but any watchers already attached stay in place.
				etName.setText("");
				etAddress.setText("");
				etPhone.setText("");
				etIdNumber.setText("");
				etPostCode.setText("");
				etSex.setText("");
				etShUnit.setText("");
				etName.requestFocus();
			} else if (id == IdRes.btnOk) {
				validateAndConfirm();
			}
		}
	};

	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Runs on the first focus gain of a field and attaches one TextWatcher to it.
			if (hasFocus) {
				// Removing the listener is what keeps it to one watcher per field; without it
				// every refocus would attach another watcher.
				v.setOnFocusChangeListener(null);
				int id = v.getId();
				if (id == IdRes.etShName) {
					attachLengthLimit(etName);
				} else if (id == IdRes.etAddress) {
					attachLengthLimit(etAddress);
				} else if (id == IdRes.etShUtil) {
					attachLengthLimit(etShUnit);
				}
			}
		}
	};

	private void attachLengthLimit(final EditText mEditText) {
		TextWatcher watcher = new TextWatcher() {
			// Written in onTextChanged and read in afterTextChanged, which decides on truncation
			// from it.
			private int textLength = 0;
			int selectionEnd = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				System.out.println("start--->" + start + ";before---->" + before + ";count---->" + count);
				textLength = before + count;
				int cursor = mEditText.getSelectionEnd();
				String editable = mEditText.getText().toString();
				String str = removeSpecialChars(editable);
				if (!editable.equals(str)) {
					// setText re-enters this watcher; the text is already filtered then, so the
					// nested pass changes nothing and the recursion stops.
					mEditText.setText(str);
					// Moves the cursor back by the number of removed characters, clamped to the
					// text. For example, "ab#cd" with the cursor at 5 becomes "abcd" with the
					// cursor at 4.
					mEditText.setSelection(Math.max(0, Math.min(mEditText.length(), cursor - (editable.length() - str.length()))));
				}
				// Uses the filtered length, so characters removed above do not count toward the 50
				// limit.
				textLength = mEditText.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: 53 characters, so delete(50, 53) leaves the first 50 characters.
				if (textLength > 50) {
					selectionEnd = mEditText.getSelectionEnd();
					// delete and setText re-enter the watcher, but the text is then exactly 50
					// long, so this branch is skipped on re-entry.
					s.delete(50, s.length());
					mEditText.setText(s.toString());
					mEditText.setSelection(Math.max(0, Math.min(selectionEnd, mEditText.length())));
				}
			}
		};
		mEditText.addTextChangedListener(watcher);
	}

	/**
	 * Name, phone, address and post code are required and are checked in that order. The first
	 * failure marks its field, focuses it and stops. Sex is optional but limited to one character,
	 * and the ID number and unit are not checked.
	 */
	protected void validateAndConfirm() {
		if (TextUtils.isEmpty(etName.getText().toString())) {
			etName.setError(getString(StringRes.isNotEmpty));
			etName.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(etPhone.getText().toString())) {
			etPhone.setError(getString(StringRes.isNotEmpty));
			etPhone.requestFocus();
			return;
		}

		if (TextUtils.isEmpty(etAddress.getText().toString())) {
			etAddress.setError(getString(StringRes.isNotEmpty));
			etAddress.requestFocus();
			return;

		}

		if (TextUtils.isEmpty(etPostCode.getText().toString())) {
			etPostCode.setError(getString(StringRes.isNotEmpty));
			etPostCode.requestFocus();
			return;
		}
		// An empty or one-character value passes; a two-character value is rejected.
		if (!TextUtils.isEmpty(etSex.getText().toString()) && etSex.getText().toString().length() > 1) {
			etSex.setError(getString(StringRes.isZQSex));
			etSex.requestFocus();
			return;
		}

		// Only the positive button is wired, so the request is sent only after the user confirms.
		DialogTool
				.createConfirmDialog(this, getString(StringRes.confirmDialogTitle),
						getString(StringRes.online_distribution_confirm), getString(StringRes.ok),
						getString(StringRes.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								submitOnlineDistribution();
							}

						}, null, -1).show();
	}

	protected void submitOnlineDistribution() {
		// Combines the current field text with the user and session ids held by IssueManager.
		SubmitOnlineDistributionReqVO onlineReqVo = new SubmitOnlineDistributionReqVO();
		onlineReqVo.setUserID(IssueManager.getInstance().getUserID());
		onlineReqVo.setSessionID(IssueManager.getInstance().getSessionID());
		onlineReqVo.setDeliveryName(etName.getText().toString());
		onlineReqVo.setPhone(etPhone.getText().toString());
		onlineReqVo.setAddress(etAddress.getText().toString());
		onlineReqVo.setPostCard(etPostCode.getText().toString());
		onlineReqVo.setBillID(billId);
		onlineReqVo.setSHUnit(etShUnit.getText().toString());
		onlineReqVo.setIDCard(etIdNumber.getText().toString());
		onlineReqVo.setSex(etSex.getText().toString());

		SubmitRequestTask task = new SubmitRequestTask(this, onlineReqVo, false);
		// The reply is not returned here; it arrives later through receiveListener.
		MainService.submitTask(task);
	}

	/**
	 * 接收服务器消息返回VO监听
	 */
	private OnReceiveRepVOListener receiveListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// Replies of other types are ignored by this listener.
			if (repVO instanceof SubmitOnlineDistributionRepVO) {
				SubmitOnlineDistributionRepVO onlineRepVO = (SubmitOnlineDistributionRepVO) repVO;
				// A retcode of 0 counts as success: bill loading data is flagged for refresh, and
				// the dialog's OK closes the form. Any other code shows the server message and
				// leaves the form open for correction.
				if (onlineRepVO.getResult().getRetcode() == 0) {
					IssueManager.getInstance().notifyRefresh(ERefreshDataType.BILLLOADING_DATA_CHANGE);
					DialogTool
							.createConfirmDialog(
									OnlineDistributionActivity.this,
									getString(StringRes.confirmDialogTitle),
									getString(StringRes.online_distribution_success),
									getString(StringRes.ok),
									"",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											finish();
										}
									}, null, -1).show();
				} else {
					DialogTool
							.createConfirmDialog(OnlineDistributionActivity.this,
									getString(StringRes.confirmDialogTitle),
									onlineRepVO.getResult().getRetMessage(), getString(StringRes.ok), "",
									null, null, -1).show();
				}
			}
		}
	};

	/**过滤特殊字符
	 * @param str 输入文本
	 * */
	public static String removeSpecialChars(String str) throws PatternSyntaxException {
		// Every character in this class is deleted and everything else is kept, so "a#b" becomes
		// "ab"; the pattern is compiled again on every call.
		String regEx = "[￥！!“”<>#$()’‘?%&^*'\"+|]";
		System.out.println("string-----"+">"+str);
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}
}
