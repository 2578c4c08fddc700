/*
 * Lets the user pick one of the firm's banks and query its balances. The bank list is fetched when
 * the view is built; its response fills bankNames, which backs the spinner, and banksByName, which
 * maps each name back to its bank record. Choosing a bank shows or hides the password rows from
 * that bank's ask flags and sets selectedBank and selectedBankId, which queryBalance checks before
 * sending a BalanceQueryReqVO. Both responses come back through responseListener, which tells them
 * apart by type and either fills the result views or shows the server's message.
 */
package gnnt.MEBS.BankInterface.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.BankInterface.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.BankInterface.ResourceIds;
import gnnt.MEBS.BankInterface.SessionManager;
import gnnt.MEBS.BankInterface.VO.ERefreshDataType;
import gnnt.MEBS.BankInterface.VO.request.BalanceQueryReqVO;
import gnnt.MEBS.BankInterface.VO.request.FirmBanksQueryReqVO;
import gnnt.MEBS.BankInterface.VO.response.BalanceQueryRepVO;
import gnnt.MEBS.BankInterface.VO.response.FirmBanksQueryRepVO;
import gnnt.MEBS.BankInterface.VO.response.FirmBanksQueryRepVO.FirmBanksQueryInfo;
import gnnt.MEBS.BankInterface.services.MainService;
import gnnt.MEBS.BankInterface.task.RequestTask;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BalanceFragment extends BaseFragment {

	/**
	 * Backs bankAdapter; index 0 is always the prompt text and bank names follow in response
	 * order, so spinner position 0 means no bank.
	 */
	private ArrayList<String> bankNames = new ArrayList<String>();
	/**
	 * Null until a bank list arrives with retcode 0, then rebuilt on each such response. Keyed by
	 * name, so two banks with the same name keep only the later record while both names stay in
	 * the spinner.
	 */
	private Map<String, FirmBanksQueryInfo> banksByName;
	private int totalBanks = 0;
	private Spinner bankSpinner;
	/**
	 * Empty string means no bank is chosen; queryBalance refuses to send until it is set.
	 */
	private String selectedBankId = "";
	/**
	 * Record behind the current spinner choice, or null for the prompt entry; its ask flags drive
	 * the password checks in queryBalance.
	 */
	private FirmBanksQueryInfo selectedBank = null;
	private EditText bankPwdEdit;
	private EditText fundsPwdEdit;
	private ScrollView scrollView;
	private Toast toast;
	private InputMethodManager inputMethodManager;
	private Button queryButton, refreshButton;
	private ArrayAdapter<String> bankAdapter;
	private TableRow bankPwdRow, fundsPwdRow;
	private View rootView;
	private TextView titleView;
	private ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				ResourceIds.LayoutIds.b_balance_query_layout, container, false);
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		titleView = (TextView) rootView.findViewById(ResourceIds.ViewIds.title);
		titleView.setText(getActivity().getString(
				ResourceIds.StringIds.title_queryBalance));
		bankSpinner = (Spinner) rootView.findViewById(ResourceIds.ViewIds.spinnerBank);
		fundsPwdEdit = (EditText) rootView.findViewById(ResourceIds.ViewIds.etPwd);
		bankPwdEdit = (EditText) rootView.findViewById(ResourceIds.ViewIds.etBankPwd);
		scrollView = (ScrollView) rootView.findViewById(ResourceIds.ViewIds.scrollview);
		setResponseListener(responseListener);
		queryButton = (Button) rootView.findViewById(ResourceIds.ViewIds.btnQuery);
		refreshButton = (Button) rootView.findViewById(ResourceIds.ViewIds.btnRefresh);
		progressBar = (ProgressBar) rootView.findViewById(ResourceIds.ViewIds.iv_progress);
		refreshButton.setOnClickListener(clickListener);
		queryButton.setOnClickListener(clickListener);
		// Must follow the lookups of refreshButton and progressBar, which requestBankList
		// switches.
		requestBankList();
		bankPwdRow = (TableRow) rootView.findViewById(ResourceIds.ViewIds.trBankPwd);
		fundsPwdRow = (TableRow) rootView.findViewById(ResourceIds.ViewIds.trFundsPwd);
		bankSpinner.setOnItemSelectedListener(itemSelectedListener);
		bankAdapter = new ArrayAdapter<String>(getActivity(),
				ResourceIds.LayoutIds.b_actv_item,
				bankNames);
		bankAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bankSpinner.setAdapter(bankAdapter);
		// Starts on the prompt entry, so no bank is chosen until the user picks one.
		bankSpinner.setSelection(0);
		return rootView;
	}

	/**
	 * Hides the refresh button and shows progress until responseListener receives a non-null
	 * response.
	 */
	private void requestBankList() {
		refreshButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		FirmBanksQueryReqVO BanksQueryReqVO = new FirmBanksQueryReqVO();
		BanksQueryReqVO.setUserID(SessionManager.getInstance().getUserId());
		BanksQueryReqVO.setSessionID(SessionManager.getInstance()
				.getSessionId());
		BanksQueryReqVO.setType(2);
		RequestTask task = new RequestTask(this, BanksQueryReqVO, true);
		MainService.submitTask(task);
	}

	/**
	 * Refresh clicks go through requestRefresh, so they are ignored within 5 s of the last
	 * refresh.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == ResourceIds.ViewIds.btnQuery) {
				queryBalance();
			}else if (id == ResourceIds.ViewIds.btnRefresh) {
				requestRefresh();
			}
		}
	};

	protected void queryBalance() {
		String fundsPwd = "";
		String bankPwd = "";
		// Checks run in order and stop at the first failure: no bank, then a missing funds
		// password, then a missing bank password, where a flag of 0 means the bank asks for that
		// password.
		if (TextUtils.isEmpty(selectedBankId)) {
			showToast(getActivity().getString(ResourceIds.StringIds.spinnerbank));
		} else if (selectedBank != null && selectedBank.getAskFundsPwd() == 0
				&& TextUtils.isEmpty(fundsPwdEdit.getText().toString())) {
			fundsPwdEdit.setError(getActivity().getString(
					ResourceIds.StringIds.notisEmpty));
			fundsPwdEdit.requestFocus();
		} else if (selectedBank != null && selectedBank.getAskBankPwd() == 0
				&& TextUtils.isEmpty(bankPwdEdit.getText().toString())) {
			bankPwdEdit.setError(getActivity().getString(
					ResourceIds.StringIds.notisEmpty));
			bankPwdEdit.requestFocus();
		} else {
			refreshButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			// A password is only read when its row is visible; otherwise the empty
			// string is sent.
			if (fundsPwdRow.getVisibility() == View.VISIBLE) {
				fundsPwd = fundsPwdEdit.getText().toString();
			}

			if (bankPwdRow.getVisibility() == View.VISIBLE) {
				bankPwd = bankPwdEdit.getText().toString();
			}

			BalanceQueryReqVO balanceQueryReqVO = new BalanceQueryReqVO();
			balanceQueryReqVO.setUserID(SessionManager.getInstance()
					.getUserId());
			balanceQueryReqVO.setSessionID(SessionManager.getInstance()
					.getSessionId());
			balanceQueryReqVO.setBankID(selectedBankId);
			balanceQueryReqVO.setFundsPwd(fundsPwd);
			balanceQueryReqVO.setBankPwd(bankPwd);
			RequestTask task = new RequestTask(this, balanceQueryReqVO, true);
			MainService.submitTask(task);
		}
	}

	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Position 0 is the prompt entry, so it clears the selection and hides both password
			// rows.
			if (position != 0) {
				short askFundsPwd = banksByName.get(
						bankSpinner.getSelectedItem().toString())
						.getAskFundsPwd();
				short askBankPwd = banksByName.get(
						bankSpinner.getSelectedItem().toString()).getAskBankPwd();
				// A flag of 0 shows the row and any other value hides it; for example askFundsPwd
				// 0 with askBankPwd 1 shows only the funds password row.
				if (askFundsPwd == 0) {
					fundsPwdRow.setVisibility(View.VISIBLE);
				} else {
					fundsPwdRow.setVisibility(View.GONE);
				}
				if (askBankPwd == 0) {
					bankPwdRow.setVisibility(View.VISIBLE);
				} else {
					bankPwdRow.setVisibility(View.GONE);
				}
				selectedBank = banksByName.get(bankSpinner.getSelectedItem()
						.toString());
				selectedBankId = selectedBank.getBankID();
			} else {
				selectedBank = null;
				selectedBankId = "";
				fundsPwdRow.setVisibility(View.GONE);
				bankPwdRow.setVisibility(View.GONE);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	};

	/**
	 * Handles both response types this fragment sends; a null response is ignored and leaves the
	 * progress bar showing.
	 */
	private OnReceiveRepVOListener responseListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceive(RepVO repVO) {
			if (repVO != null) {
				refreshButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				if (repVO instanceof BalanceQueryRepVO) {
					BalanceQueryRepVO balanceQueryRepVO = (BalanceQueryRepVO) repVO;
					// Retcode 0 means success; any other code with a result present shows the
					// server's message in a dialog.
					if (balanceQueryRepVO.getResult() != null
							&& balanceQueryRepVO.getResult().getRetcode() == 0) {
						//隐藏软键盘
						if (getActivity().getCurrentFocus() != null  
		                    && getActivity().getCurrentFocus().getWindowToken() != null) {  
							// Closes the keyboard left open by the password fields before the
							// results appear.
							inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()  
		                            .getWindowToken(),  
		                    InputMethodManager.HIDE_NOT_ALWAYS);  
		                }
						
						scrollView.setVisibility(View.VISIBLE);
						((TextView) rootView.findViewById(ResourceIds.ViewIds.txtAbleBalance))
								.setText(balanceQueryRepVO.getResult()
										.getAbleBalance());
						((TextView) rootView.findViewById(ResourceIds.ViewIds.txtAbleOutBalance))
								.setText(balanceQueryRepVO.getResult()
										.getCOutBalance());
						((TextView) rootView.findViewById(ResourceIds.ViewIds.txtFrozenBalance))
								.setText(balanceQueryRepVO.getResult()
										.getFrozenBalance());
						((TextView) rootView.findViewById(ResourceIds.ViewIds.txtMarketBalance))
								.setText(balanceQueryRepVO.getResult()
										.getMarketBalance());
						((TextView) rootView.findViewById(ResourceIds.ViewIds.txtBankBalance))
								.setText(balanceQueryRepVO.getResult()
										.getBankBalance());
						((TextView) rootView.findViewById(ResourceIds.ViewIds.txtBankAccount))
								.setText(balanceQueryRepVO.getResult()
										.getBankAccount());
						// Passwords are cleared after every successful query, so the next query
						// needs them typed again.
						bankPwdEdit.setText("");
						fundsPwdEdit.setText("");

					} else if (balanceQueryRepVO.getResult() != null) {
						DialogTool.createConfirmDialog(
								getActivity(),
								getActivity().getString(
										ResourceIds.StringIds.alert),
								balanceQueryRepVO.getResult().getRetMessage(),
								getActivity().getString(
										ResourceIds.StringIds.ok), "", null,
								null, -1).show();
					}
				} else if (repVO instanceof FirmBanksQueryRepVO) {
					FirmBanksQueryRepVO firmBanksQueryRepVO = (FirmBanksQueryRepVO) repVO;
					bankNames.clear();
					// The list is rebuilt from scratch, prompt first, so a refresh replaces the
					// old banks instead of appending to them.
					bankNames.add(getString(ResourceIds.StringIds.spinnerbank));
					if (firmBanksQueryRepVO.getResult() != null
							&& firmBanksQueryRepVO.getResult().getRetcode() == 0) {
						banksByName = new HashMap<String, FirmBanksQueryInfo>();
						totalBanks = firmBanksQueryRepVO.getResult()
								.getTotalRecord();
						// totalRecord decides whether banks are listed, but the loop walks the
						// returned list's own size; with 0 the server message is shown and only
						// the prompt remains.
						if (totalBanks > 0) {
							ArrayList<FirmBanksQueryInfo> listBanks = firmBanksQueryRepVO
									.getResultList().getREC();
							for (int i = 0; i < listBanks.size(); i++) {
								banksByName.put(
										listBanks.get(i).getBankName(),
										listBanks.get(i));
								bankNames.add(listBanks.get(i).getBankName());
							}
							bankAdapter.notifyDataSetChanged();
						} else {
							DialogTool.createConfirmDialog(
									getActivity(),
									getActivity().getString(
											ResourceIds.StringIds.alert),
									firmBanksQueryRepVO.getResult()
											.getRetMessage(),
									getActivity().getString(
											ResourceIds.StringIds.ok), "",
									null, null, -1).show();
							bankAdapter.notifyDataSetChanged();
						}
					} else {
						if (firmBanksQueryRepVO.getResult() != null) {
							DialogTool.createConfirmDialog(getActivity(),
									getActivity().getString(ResourceIds.StringIds.alert),
									firmBanksQueryRepVO.getResult().getRetMessage(),
									getActivity().getString(ResourceIds.StringIds.ok), 
									"", null, null, -1).show();
						}
						bankAdapter.notifyDataSetChanged();
					}
				}

			}
		}// end method
	};// end class

	/**
	 * Keeps a single Toast and reuses it, so repeated prompts change its text instead of creating
	 * new toasts.
	 */
	private void showToast(String str) {
		if (toast == null) {
			toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onRefresh(ERefreshDataType refreshDataType) {
		// Only the refresh button reloads the bank list; SHOW and other types change nothing here,
		// though refreshData still stamps the refresh time.
		if (refreshDataType == ERefreshDataType.REFRESHBTN) {
			requestBankList();
		}
		super.onRefresh(refreshDataType);
	}

}
