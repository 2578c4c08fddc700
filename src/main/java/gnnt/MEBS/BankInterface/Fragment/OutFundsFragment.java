/*
 * Drives a withdrawal screen: the user picks one of the firm's banks and sees the amount that can
 * be withdrawn. The user then enters an amount and any passwords that bank asks for, and confirms
 * before the request is sent. Every server call is built from the session's user and session IDs
 * and handed to MainService as a RequestTask. Each reply comes back through the single
 * repVOListener, which branches on the response type. A bank-list reply fills bankNames and
 * bankMap; choosing a bank sets selectedBank and bankId and starts the balance query; submit reads
 * those fields and the form.
 */
package gnnt.MEBS.BankInterface.Fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.BankInterface.ResourceIds;
import gnnt.MEBS.BankInterface.SessionManager;
import gnnt.MEBS.BankInterface.VO.ERefreshDataType;
import gnnt.MEBS.BankInterface.VO.request.FirmBanksQueryReqVO;
import gnnt.MEBS.BankInterface.VO.request.FirmMoneyQueryReqVO;
import gnnt.MEBS.BankInterface.VO.request.InOutFundsReqVO;
import gnnt.MEBS.BankInterface.VO.response.FirmBanksQueryRepVO;
import gnnt.MEBS.BankInterface.VO.response.FirmMoneyQueryRepVO;
import gnnt.MEBS.BankInterface.VO.response.InOutFundsRepVO;
import gnnt.MEBS.BankInterface.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.BankInterface.services.MainService;
import gnnt.MEBS.BankInterface.task.RequestTask;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OutFundsFragment extends BaseFragment {

	private TextView tvTitle;
	private Spinner spinnerBank;
	private EditText etFund;
	private EditText etPwd;
	private EditText etBankPwd;
	private Button btnOk;
	private Button btnReset;
	private Button btnRefresh;
	private ProgressBar progressBar;
	private TextView txtAbleFund;
	/**
	 * Maps each bank name shown in the spinner to its record and is built anew on each successful
	 * bank query. If two banks share a name the later record wins, and both spinner entries
	 * resolve to it.
	 */
	private Map<String, FirmBanksQueryRepVO.FirmBanksQueryInfo> bankMap;
	// 提示框
	private Toast toast;
	// 存放银行名称的lisr,用于下拉选list
	private ArrayList<String> bankNames = new ArrayList<String>();

	/**
	 * Rows holding the fund and bank password inputs. Their visibility, set on bank selection,
	 * also decides in submit whether the typed passwords are sent.
	 */
	private TableRow trFundsPwd;
	private TableRow trBankPwd;
	private ArrayAdapter<String> bankAdapter;

	/**
	 * Record count from the last successful bank query; it is only compared against zero to choose
	 * between filling the list and showing the server message.
	 */
	private int totalRecord = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(ResourceIds.LayoutIds.b_outfunds_layout,
				container, false);

		tvTitle = (TextView) view.findViewById(ResourceIds.ViewIds.title);
		tvTitle.setText(getActivity().getString(ResourceIds.StringIds.title_outfunds));
		spinnerBank = (Spinner) view.findViewById(ResourceIds.ViewIds.spinnerBank);
		etFund = (EditText) view.findViewById(ResourceIds.ViewIds.etFund);
		etPwd = (EditText) view.findViewById(ResourceIds.ViewIds.etPwd);
		etBankPwd = (EditText) view.findViewById(ResourceIds.ViewIds.etBankPwd);
		btnOk = (Button) view.findViewById(ResourceIds.ViewIds.btnOk);
		btnReset = (Button) view.findViewById(ResourceIds.ViewIds.btnReset);
		btnRefresh = (Button) view.findViewById(ResourceIds.ViewIds.btnRefresh);
		progressBar = (ProgressBar) view.findViewById(ResourceIds.ViewIds.iv_progress);
		txtAbleFund = (TextView) view.findViewById(ResourceIds.ViewIds.txtAbleFund);

		setResponseListener(repVOListener);
		btnOk.setOnClickListener(clickListener);
		btnReset.setOnClickListener(clickListener);
		btnRefresh.setOnClickListener(clickListener);

		trBankPwd = (TableRow) view.findViewById(ResourceIds.ViewIds.trBankPwd);

		trFundsPwd = (TableRow) view.findViewById(ResourceIds.ViewIds.trFundsPwd);

		spinnerBank.setOnItemSelectedListener(bankSelectedListener);

		// The adapter is bound to the bankNames list itself, so the response handler refills that
		// list in place and calls notifyDataSetChanged instead of creating a new adapter.
		bankAdapter = new ArrayAdapter<String>(getActivity(), ResourceIds.LayoutIds.b_actv_item, bankNames);
		bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerBank.setAdapter(bankAdapter);
		// Loading starts as soon as the view is built; the spinner stays empty until the bank
		// reply arrives.
		queryBanks();
		return view;
	}

	/**
	 * Hides the refresh button and shows the progress bar; the response listener reverses both
	 * when any non-null reply arrives.
	 */
	private void queryBanks() {
		btnRefresh.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		FirmBanksQueryReqVO queryReqVO = new FirmBanksQueryReqVO();
		queryReqVO.setUserID(SessionManager.getInstance().getUserId());
		queryReqVO.setSessionID(SessionManager.getInstance().getSessionId());
		queryReqVO.setType(1);
		RequestTask task = new RequestTask(this, queryReqVO, true);
		MainService.submitTask(task);
	}

	/**
	 * Asks for the balance of the bank in bankId, so bankId must be set first; the selection
	 * listener does that just before calling here.
	 */
	private void queryFirmMoney() {
		btnRefresh.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		FirmMoneyQueryReqVO queryReqVO = new FirmMoneyQueryReqVO();
		queryReqVO.setUserID(SessionManager.getInstance().getUserId());
		queryReqVO.setSessionID(SessionManager.getInstance().getSessionId());
		queryReqVO.setBankID(bankId);
		RequestTask task = new RequestTask(this, queryReqVO, true);
		MainService.submitTask(task);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int id = v.getId();

			if (id == ResourceIds.ViewIds.btnOk) {
				submit();
			} else if (id == ResourceIds.ViewIds.btnReset) {
				// Reset only clears the inputs; the chosen bank and the shown balance stay as they
				// are.
				etBankPwd.setText("");
				etPwd.setText("");
				etFund.setText("");
				etFund.requestFocus();
			} else if (id == ResourceIds.ViewIds.btnRefresh) {
				requestRefresh();
			}
		}
	};

	/**
	 * Position 0 is the prompt text put in front of the banks, so only later positions have a
	 * record in bankMap.
	 */
	private AdapterView.OnItemSelectedListener bankSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View item, int position,
				long id) {

			// 第0项为提示项,不是银行
			if (position != 0) {
				short askfp = bankMap.get(spinnerBank.getSelectedItem()
						.toString()).getAskFundsPwd();
				short askbp = bankMap.get(spinnerBank.getSelectedItem()
						.toString()).getAskBankPwd();
				// A flag of 0 means the password is needed: the row is shown here and submit then
				// requires the field to be non-empty. Any other value hides the row.
				if (askfp == 0) {
					trFundsPwd.setVisibility(TableRow.VISIBLE);
				} else {
					trFundsPwd.setVisibility(TableRow.GONE);
				}

				if (askbp == 0) {
					trBankPwd.setVisibility(TableRow.VISIBLE);
				} else {
					trBankPwd.setVisibility(TableRow.GONE);
				}
				selectedBank = bankMap.get(spinnerBank.getSelectedItem()
						.toString());
				bankId = selectedBank.getBankID();
				// Each new bank choice reloads the available amount for that bank.
				queryFirmMoney();
			} else {
				// Choosing the prompt clears the selection, so submit stops at its bank check and
				// the balance shows a placeholder.
				trFundsPwd.setVisibility(TableRow.GONE);
				trBankPwd.setVisibility(TableRow.GONE);
				etFund.setText("");
				selectedBank = null;
				bankId = "";

				txtAbleFund.setText("--");
			}
		}
	};

	/**
	 * Passwords captured by submit before the confirm dialog opens; the dialog's OK handler sends
	 * these values.
	 */
	private String fundsPwd = "";

	private String bankPwd = "";

	/**
	 * Empty means no bank is chosen; submit checks this first.
	 */
	private String bankId = "";

	private FirmBanksQueryRepVO.FirmBanksQueryInfo selectedBank = null;

	private OnReceiveRepVOListener repVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceive(RepVO repVO) {
			// A null reply changes nothing. Any other reply ends the loading state, whatever its
			// type or outcome.
			if (repVO != null) {
				btnRefresh.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);

				if ((repVO instanceof FirmMoneyQueryRepVO)) {
					final FirmMoneyQueryRepVO queryRepVO = (FirmMoneyQueryRepVO) repVO;
					// Retcode 0 is success. A non-null result with another code shows its message,
					// and a null result changes nothing on screen.
					if ((queryRepVO.getResult() != null)
							&& (queryRepVO.getResult().getRetcode() == 0L)) {
						txtAbleFund.setText(StrConvertTool.fmtDouble2(queryRepVO
								.getResult().getOutMoney()));
					} else if (queryRepVO.getResult() != null) {
						DialogTool.createConfirmDialog(getActivity(),
								getActivity().getString(ResourceIds.StringIds.alert),
								queryRepVO.getResult().getRetMessage(),
								getActivity().getString(ResourceIds.StringIds.ok), "",
								null, null, -1).show();
					}
				} else if ((repVO instanceof InOutFundsRepVO)) {
					final InOutFundsRepVO inOutFundsRepVO = (InOutFundsRepVO) repVO;
					if ((inOutFundsRepVO.getResult() != null)
							&& (inOutFundsRepVO.getResult().getRetcode() == 0L)) {
						DialogTool.createConfirmDialog(getActivity(),
								getActivity().getString(ResourceIds.StringIds.alert),
								getActivity().getString(
										ResourceIds.StringIds.outFundsSuccess),
								getActivity().getString(ResourceIds.StringIds.ok), "",
								null, null, -1).show();

						// After a successful withdrawal the form is emptied and the spinner goes
						// back to the prompt. If that changes the selection, the selection
						// listener also clears the chosen bank and the balance.
						etBankPwd.setText("");
						etPwd.setText("");
						etFund.setText("");
						spinnerBank.setSelection(0);

						// Tells SessionManager that fund data changed so other listeners can
						// reload.
						SessionManager.getInstance().notifyRefresh(
								ERefreshDataType.DATA_CHANGE);
					} else if (inOutFundsRepVO.getResult() != null) {
						DialogTool.createConfirmDialog(getActivity(),
								getActivity().getString(ResourceIds.StringIds.alert),
								inOutFundsRepVO.getResult().getRetMessage(),
								getActivity().getString(ResourceIds.StringIds.ok), "",
								null, null, -1).show();
					}
				} else if ((repVO instanceof FirmBanksQueryRepVO)) {
					final FirmBanksQueryRepVO queryRepVO = (FirmBanksQueryRepVO) repVO;
					// The list is rebuilt from scratch with the prompt first, so even a failed
					// query leaves the spinner holding only the prompt entry.
					bankNames.clear();
					bankNames.add(getActivity().getString(ResourceIds.StringIds.spinnerbank));
					if ((queryRepVO.getResult() != null)
							&& (queryRepVO.getResult().getRetcode() == 0L)) {
						bankMap = new HashMap<String, FirmBanksQueryRepVO.FirmBanksQueryInfo>();

						totalRecord = queryRepVO.getResult().getTotalRecord();
						if (totalRecord > 0) {

							ArrayList<FirmBanksQueryRepVO.FirmBanksQueryInfo> listBanks = queryRepVO
									.getResultList().getREC();

							// Names go into bankNames in server order, which becomes spinner order
							// from position 1; for example records A and B land at positions 1 and
							// 2.
							for (int i = 0; i < listBanks.size(); i++) {
								bankMap.put(listBanks.get(i).getBankName(),
										listBanks.get(i));
								bankNames.add(listBanks.get(i).getBankName());
							}

							bankAdapter.notifyDataSetChanged();
						} else {
							// A successful reply with no records shows the server message and
							// leaves only the prompt in the spinner.
							DialogTool.createConfirmDialog(getActivity(),
									getActivity().getString(ResourceIds.StringIds.alert),
									queryRepVO.getResult().getRetMessage(), getActivity()
											.getString(ResourceIds.StringIds.ok),
									"", null, null, -1).show();

							bankAdapter.notifyDataSetChanged();
						}
					} else {
						// With no result object no dialog is shown, but the emptied list is still
						// pushed to the spinner.
						if (queryRepVO.getResult() != null)
							DialogTool.createConfirmDialog(getActivity(),
									getActivity().getString(ResourceIds.StringIds.alert),
									queryRepVO.getResult().getRetMessage(), getActivity()
											.getString(ResourceIds.StringIds.ok),
									"", null, null, -1).show();

						bankAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	/**
	 * Checks run in a fixed order (bank, amount, fund password, bank password), and the first
	 * failure marks that field and stops. The amount is only checked for being non-empty; its
	 * number format is not checked here.
	 */
	protected void submit() {
		if (TextUtils.isEmpty(bankId)) {
			showToast(getActivity().getString(ResourceIds.StringIds.spinnerbank));
			return;
		} else if (TextUtils.isEmpty(etFund.getText().toString())) {
			etFund.setError(getActivity().getString(ResourceIds.StringIds.notisEmpty));
			etFund.requestFocus();
			return;
		} else if ((selectedBank != null) && (selectedBank.getAskFundsPwd() == 0)
				&& (TextUtils.isEmpty(etPwd.getText().toString()))) {
			etPwd.setError(getActivity().getString(ResourceIds.StringIds.notisEmpty));
			etPwd.requestFocus();
			return;
		} else if ((selectedBank != null) && (selectedBank.getAskBankPwd() == 0)
				&& (TextUtils.isEmpty(etBankPwd.getText().toString()))) {
			etBankPwd.setError(getActivity().getString(ResourceIds.StringIds.notisEmpty));
			etBankPwd.requestFocus();
			return;
		}
		// The password fields are read only when their rows are visible. Otherwise fundsPwd and
		// bankPwd are sent empty.
		if (trFundsPwd.getVisibility() == View.VISIBLE) {
			fundsPwd = etPwd.getText().toString();
		} else {
			fundsPwd = "";
		}
		if (trBankPwd.getVisibility() == View.VISIBLE) {
			bankPwd = etBankPwd.getText().toString();
		} else {
			bankPwd = "";
		}

		// Nothing is sent until the user confirms; the message appends the typed amount to the
		// confirmation text.
		DialogTool.createConfirmDialog(getActivity(), getActivity().getString(
				ResourceIds.StringIds.alert), getActivity().getString(
				ResourceIds.StringIds.outFundsConfirm)
				+ etFund.getText().toString(), getActivity().getString(
				ResourceIds.StringIds.ok), getActivity().getString(
				ResourceIds.StringIds.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				InOutFundsReqVO inOutFundsReqVO = new InOutFundsReqVO();
				inOutFundsReqVO.setUserID(SessionManager.getInstance()
						.getUserId());
				inOutFundsReqVO.setSessionID(SessionManager.getInstance()
						.getSessionId());
				inOutFundsReqVO.setBankID(bankId);
				inOutFundsReqVO.setFundsPwd(fundsPwd);
				inOutFundsReqVO.setBankPwd(bankPwd);
				// The amount is read again when the user confirms, as text, rather than taken from
				// a value saved during the checks.
				inOutFundsReqVO.setMoney(etFund.getText().toString());
				inOutFundsReqVO.setType((short) 1);
				RequestTask task = new RequestTask(OutFundsFragment.this,
						inOutFundsReqVO, true);
				MainService.submitTask(task);
			}

		}, null, -1).show();
	}

	/**
	 * Only the refresh-button type reloads here: the bank list always, and the balance too when a
	 * bank other than the prompt is chosen. Every type is then passed on to the superclass.
	 */
	@Override
	public void onRefresh(ERefreshDataType refreshDataType) {
		if (refreshDataType == ERefreshDataType.REFRESHBTN) {
			queryBanks();
			if (spinnerBank.getSelectedItemPosition() != 0)
				queryFirmMoney();
		}
		super.onRefresh(refreshDataType);
	}

	/**
	 * Called only by submit, to ask the user to choose a bank.
	 */
	private void showToast(String str) {
		if (toast == null) {
			// A single Toast is reused so a new message replaces
			// the one on screen instead of queueing behind it.
			toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
