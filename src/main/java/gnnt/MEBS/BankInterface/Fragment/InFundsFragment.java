/*
 * Runs an Android form that sends a funds request of type 0 for a bank the user picks.
 * onCreateView inflates the form, binds the spinner to bankNames and calls loadBanks, which
 * submits a bank-list query through MainService. The one responseListener receives both that reply
 * and the funds reply and tells them apart by their class. Picking a bank shows or hides the two
 * password rows from that bank's flags and records bankId. submitInOut checks the form and sends
 * the request only after the user confirms a dialog; on success the form is cleared and
 * SessionManager is told the data changed.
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

import gnnt.MEBS.BankInterface.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.BankInterface.ResourceIds;
import gnnt.MEBS.BankInterface.SessionManager;
import gnnt.MEBS.BankInterface.VO.ERefreshDataType;
import gnnt.MEBS.BankInterface.VO.request.FirmBanksQueryReqVO;
import gnnt.MEBS.BankInterface.VO.request.InOutFundsReqVO;
import gnnt.MEBS.BankInterface.VO.response.FirmBanksQueryRepVO;
import gnnt.MEBS.BankInterface.VO.response.InOutFundsRepVO;
import gnnt.MEBS.BankInterface.services.MainService;
import gnnt.MEBS.BankInterface.task.RequestTask;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InFundsFragment extends BaseFragment
{
	private static final String TAG = "InFundsFragment";

	private TableRow bankPwdRow, fundsPwdRow;
	private Spinner bankSpinner;
	private EditText fundEdit, fundPwdEdit, bankPwdEdit;
	private Button okButton, resetButton;
	private TextView titleView;
	/**
	 * Maps each bank name to its record and stays null until the first successful query reply. If
	 * two records share a name, the later one overwrites the earlier here while bankNames lists
	 * the name twice, so both spinner entries resolve to the later record.
	 */
	private Map<String, FirmBanksQueryRepVO.FirmBanksQueryInfo> banksMap = null;
	private ArrayAdapter<String> bankAdapter;
	/**
	 * Backing list of bankAdapter. After each query reply, index 0 holds the prompt string and the
	 * bank names follow in reply order.
	 */
	private ArrayList<String> bankNames = new ArrayList<String>();
	private ProgressBar progressBar;
	/**
	 * Total record count from the last successful query reply; a value above zero fills the list,
	 * otherwise the server's message is shown.
	 */
	private int totalRecords = 0;
	private Toast toast;
	/**
	 * Record of the bank chosen in the spinner, or null while the prompt is selected.
	 */
	private FirmBanksQueryRepVO.FirmBanksQueryInfo selectedBank = null;
	private AdapterView.OnItemSelectedListener bankSelectedListener = new AdapterView.OnItemSelectedListener()
	{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id)
		{
			// position 0 is the "select a bank" prompt
			if (position != 0)
			{
				GnntLog.d(TAG, "listBanksMap is not null");
				// The map is looked up by the displayed name; entries past the prompt exist only
				// after a successful reply has filled banksMap. A flag of 0 means the password is
				// required and its row is shown, and any other value hides the row. For example,
				// askfp 0 and askbp 1 show the funds password row and hide the bank password row.
				short askfp = banksMap.get(
						bankSpinner.getSelectedItem().toString())
						.getAskFundsPwd();
				short askbp = banksMap.get(
						bankSpinner.getSelectedItem().toString())
						.getAskBankPwd();
				if (askfp == 0)
				{
					fundsPwdRow.setVisibility(View.VISIBLE);
				} else
				{
					fundsPwdRow.setVisibility(View.GONE);
				}
				if (askbp == 0)
				{
					bankPwdRow.setVisibility(View.VISIBLE);
				} else
				{
					bankPwdRow.setVisibility(View.GONE);
				}
				selectedBank = banksMap.get(bankSpinner.getSelectedItem()
						.toString());
				// bankId is what submitInOut checks first; an empty value means no bank is chosen.
				bankId = selectedBank.getBankID();
			} else
			{
				// Choosing the prompt hides both password rows, clears the amount and empties
				// bankId, so a later submit stops at the bank check.
				fundsPwdRow.setVisibility(View.GONE);
				bankPwdRow.setVisibility(View.GONE);
				fundEdit.setText("");
				selectedBank = null;
				bankId = "";
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}

	};

	private OnReceiveRepVOListener responseListener = new OnReceiveRepVOListener()
	{

		@Override
		public void onReceive(RepVO repVO)
		{
			if (repVO != null)
			{
				// The progress bar is hidden only for a non-null reply; a null reply leaves it
				// showing.
				progressBar.setVisibility(View.GONE);
				if (repVO instanceof FirmBanksQueryRepVO)
				{
					FirmBanksQueryRepVO queryRepVO = (FirmBanksQueryRepVO) repVO;
					// The list is rebuilt on every reply, and the prompt is re-added first so
					// position 0 keeps meaning "no bank".
					bankNames.clear();
					bankNames.add(getActivity().getString(
							ResourceIds.StringIds.spinnerbank));
					if (queryRepVO.getResult() != null
							&& queryRepVO.getResult().getRetcode() == 0)
					{
						// Each successful reply replaces the previous map rather than merging into
						// it.
						banksMap = new HashMap<String, FirmBanksQueryRepVO.FirmBanksQueryInfo>();
						GnntLog.d(TAG, queryRepVO.getResultList().toString());
						totalRecords = queryRepVO.getResult().getTotalRecord();
						if (totalRecords > 0)
						{
							ArrayList<FirmBanksQueryRepVO.FirmBanksQueryInfo> listBanks = queryRepVO
									.getResultList().getREC();
							for (int i = 0; i < listBanks.size(); i++)
							{
								banksMap.put(listBanks.get(i).getBankName(),
										listBanks.get(i));
								bankNames.add(listBanks.get(i).getBankName());
							}
							bankAdapter.notifyDataSetChanged();
						} else
						{
							// A successful reply with zero records leaves only the prompt in the
							// spinner and shows the server's message.
							DialogTool.createConfirmDialog(
									getActivity(),
									getActivity().getString(
											ResourceIds.StringIds.alert),
									queryRepVO.getResult().getRetMessage(),
									getActivity().getString(
											ResourceIds.StringIds.ok), "",
									null, null, -1).show();
							bankAdapter.notifyDataSetChanged();
						}
					} else
					{
						// On a failed or missing result the spinner is refreshed to show just the
						// prompt, and the alert text is empty when there is no result object.
						bankAdapter.notifyDataSetChanged();
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(
								ResourceIds.StringIds.alert),

						queryRepVO.getResult() != null ? queryRepVO.getResult().getRetMessage() : "",
								getActivity().getString(ResourceIds.StringIds.ok), "",
								null, null, -1).show();

					}
				} else if (repVO instanceof InOutFundsRepVO)
				{
					InOutFundsRepVO inOutFundsRepVO = (InOutFundsRepVO) repVO;
					if (inOutFundsRepVO.getResult() != null
							&& inOutFundsRepVO.getResult().getRetcode() == 0)
					{
						DialogTool.createConfirmDialog(
								getActivity(),
								getActivity().getString(ResourceIds.StringIds.alert),
								getActivity().getString(
										ResourceIds.StringIds.inFundsSuccess),
								getActivity().getString(ResourceIds.StringIds.ok), "",
								null, null, -1).show();
						// Moving the selection from a bank back to index 0 lets the spinner
						// listener hide the password rows and clear bankId, as it does for the
						// prompt.
						bankPwdEdit.setText("");
						fundPwdEdit.setText("");
						fundEdit.setText("");
						bankSpinner.setSelection(0);
						// Tells other listeners through SessionManager that the data has changed
						// after a successful request.
						SessionManager.getInstance().notifyRefresh(
								ERefreshDataType.DATA_CHANGE);
					} else
					{
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(
								ResourceIds.StringIds.alert),
								inOutFundsRepVO.getResult() != null ? inOutFundsRepVO.getResult().getRetMessage() : "",
								getActivity().getString(ResourceIds.StringIds.ok), "",
								null, null, -1).show();
					}
				}
			}
		}

	};
	private View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			if (id == ResourceIds.ViewIds.btnOk)
			{
				submitInOut();
			} else if (id == ResourceIds.ViewIds.btnReset)
			{
				// Reset clears only the text fields; the selected bank and the visible password
				// rows stay as they are.
				fundEdit.setText("");
				fundPwdEdit.setText("");
				bankPwdEdit.setText("");
				fundEdit.requestFocus();
			} else if (id == ResourceIds.ViewIds.btnRefresh)
			{
				requestRefresh();
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		View view = inflater.inflate(ResourceIds.LayoutIds.b_infunds_layout,
				container, false);
		titleView = (TextView) view.findViewById(ResourceIds.ViewIds.title);
		titleView.setText(getActivity().getString(ResourceIds.StringIds.title_infunds));
		bankSpinner = (Spinner) view.findViewById(ResourceIds.ViewIds.spinnerBank);
		bankSpinner.setOnItemSelectedListener(bankSelectedListener);
		fundEdit = (EditText) view.findViewById(ResourceIds.ViewIds.etFund);
		fundPwdEdit = (EditText) view.findViewById(ResourceIds.ViewIds.etPwd);
		bankPwdEdit = (EditText) view.findViewById(ResourceIds.ViewIds.etBankPwd);
		okButton = (Button) view.findViewById(ResourceIds.ViewIds.btnOk);
		resetButton = (Button) view.findViewById(ResourceIds.ViewIds.btnReset);
		progressBar = (ProgressBar) view.findViewById(ResourceIds.ViewIds.iv_progress);
		// Hands responseListener to the base class as the receiver for replies.
		setResponseListener(responseListener);
		bankAdapter = new ArrayAdapter<String>(getActivity(),
				ResourceIds.LayoutIds.b_actv_item, bankNames);
		bankAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bankSpinner.setAdapter(bankAdapter);
		loadBanks();
		okButton.setOnClickListener(clickListener);
		resetButton.setOnClickListener(clickListener);
		view.findViewById(ResourceIds.ViewIds.btnRefresh).setOnClickListener(clickListener);
		bankPwdRow = (TableRow) view.findViewById(ResourceIds.ViewIds.trBankPwd);
		fundsPwdRow = (TableRow) view.findViewById(ResourceIds.ViewIds.trFundsPwd);
		return view;
	}

	/**
	 * Shows the progress bar and submits a query of type 0 with the session's user and session
	 * IDs; the reply is handled by responseListener.
	 */
	private void loadBanks()
	{
		progressBar.setVisibility(View.VISIBLE);
		FirmBanksQueryReqVO queryReqVO = new FirmBanksQueryReqVO();
		queryReqVO.setUserID(SessionManager.getInstance().getUserId());
		queryReqVO.setSessionID(SessionManager.getInstance().getSessionId());
		queryReqVO.setType(0);
		RequestTask task = new RequestTask(this, queryReqVO, true);
		MainService.submitTask(task);
	}

	/**
	 * The passwords are copied here before the dialog opens and read later by its OK handler.
	 * bankId is also read when OK is pressed.
	 */
	private String fundsPwd = "";
	private String bankPwd = "";
	private String bankId = "";

	/**
	 * The checks run in order: bank, amount, funds password if required, then bank password if
	 * required. The first one that fails marks its field or shows a toast and returns. For
	 * example, a chosen bank with askFundsPwd 0, an amount of 100 and an empty funds password
	 * stops at the funds password field.
	 */
	protected void submitInOut()
	{
		if (TextUtils.isEmpty(bankId))
		{
			showToast(getActivity().getString(ResourceIds.StringIds.spinnerbank));
			return;
		}
		if (TextUtils.isEmpty(fundEdit.getText().toString()))
		{
			fundEdit.setError(getActivity().getString(ResourceIds.StringIds.notisEmpty));
			fundEdit.requestFocus();
			return;
		}
		if (selectedBank != null && selectedBank.getAskFundsPwd() == 0
				&& TextUtils.isEmpty(fundPwdEdit.getText().toString()))
		{
			fundPwdEdit.setError(getActivity()
					.getString(ResourceIds.StringIds.notisEmpty));
			fundPwdEdit.requestFocus();
			return;
		}
		if (selectedBank != null && selectedBank.getAskBankPwd() == 0
				&& TextUtils.isEmpty(bankPwdEdit.getText().toString()))
		{
			bankPwdEdit.setError(getActivity()
					.getString(ResourceIds.StringIds.notisEmpty));
			bankPwdEdit.requestFocus();
			return;
		}
		// A password is copied only while its row is visible. A hidden row sends an empty value.
		fundsPwd = fundsPwdRow.getVisibility() == View.VISIBLE ? fundPwdEdit.getText().toString() : "";
		bankPwd = bankPwdRow.getVisibility() == View.VISIBLE ? bankPwdEdit.getText().toString() : "";
		// The request is built only when the user presses OK. At that moment the amount is read
		// again from fundEdit, so the sent value is the one in the field then.
		DialogInterface.OnClickListener dialogOnclickListener = new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				InOutFundsReqVO inOutFundsReqVO = new InOutFundsReqVO();
				inOutFundsReqVO.setUserID(SessionManager.getInstance().getUserId());
				inOutFundsReqVO.setSessionID(SessionManager.getInstance().getSessionId());
				inOutFundsReqVO.setBankID(bankId);
				inOutFundsReqVO.setFundsPwd(fundsPwd);
				inOutFundsReqVO.setBankPwd(bankPwd);
				inOutFundsReqVO.setMoney(fundEdit.getText().toString());
				// Type 0 is the value this screen sends. loadBanks also uses 0 for its query type.
				inOutFundsReqVO.setType((short) 0);
				RequestTask task = new RequestTask(InFundsFragment.this, inOutFundsReqVO, true);
				MainService.submitTask(task);
			}
		};
		// The dialog text is the confirm string followed by the raw amount text. Cancel has a null
		// listener, so cancelling sends nothing.
		DialogTool.createConfirmDialog(
				getActivity(),
				getActivity().getString(ResourceIds.StringIds.alert),
				getActivity().getString(ResourceIds.StringIds.inFundsConfirm)
						+ fundEdit.getText().toString(),
				getActivity().getString(ResourceIds.StringIds.ok),
				getActivity().getString(ResourceIds.StringIds.cancel),
				dialogOnclickListener, null, -1).show();
	}

	@Override
	public void onRefresh(ERefreshDataType refreshDataType)
	{
		// Only a refresh-button event reloads the bank list; every event, that one included, is
		// also passed to the base class.
		if (refreshDataType == ERefreshDataType.REFRESHBTN)
		{
			loadBanks();
		}
		super.onRefresh(refreshDataType);
	}

	/**
	 * A single Toast is reused so that a new message replaces the text of the one on screen
	 * instead of queueing another toast.
	 */
	private void showToast(String str)
	{
		if (toast == null)
		{
			toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		} else
		{
			toast.setText(str);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
