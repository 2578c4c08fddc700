/*
 * Lets a logged-on user bind a trader account to a market for one trade model, then log on to that
 * market's trade server. The sign button opens a dialog that collects a trader ID and password and
 * sends a binding request. The shared listener receives both the binding response and any
 * trade-server list response. After a successful bind, getServerData picks a random server, taken
 * from the session cache or requested remotely. logonMarket then runs on a background thread: it
 * fetches an encrypt string, logs on, stores the market session in SessionManager and launches the
 * trade model's activity.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.MarketBindManager;
import gnnt.MEBS.FrameWork.Task.HttpRequestTask;
import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonTradeModelInfo;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.request.BindingRequestVO;
import gnnt.MEBS.FrameWork.VO.request.GetEncryptStrRequestVO;
import gnnt.MEBS.FrameWork.VO.request.TradeServerInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.trade.LogonReqVO;
import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO.BindMarketInfo;
import gnnt.MEBS.FrameWork.VO.response.BindingResponseVO;
import gnnt.MEBS.FrameWork.VO.response.GetEncryptStrResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO.TradeServerInfo;
import gnnt.MEBS.FrameWork.VO.response.trade.LogonRepVO;
import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class SignRiskActivity extends BaseActivity {
	private TextView txtTitle;
	private ImageButton btnBack;
	private Button btnHome;
	private Button btnSign;
	/**
	 * Read from the "marketInfo" intent extra; after a successful bind it receives the trader ID
	 * and is stored by MarketBindManager.
	 */
	private BindMarketInfo marketInfo;
	/**
	 * Read from the intent, with -1000 when the extra is absent; it is also the first half of the
	 * server-cache key.
	 */
	private int tradeModelID;
	/**
	 * traderID and password are copied from the sign dialog before the request is sent. The later
	 * response handlers and logonMarket read them again, so they must be set before sendSignTask.
	 */
	private String traderID;
	private String password;
	/**
	 * The latest sign dialog built by signing; it is dismissed only when binding succeeds.
	 */
	private Dialog dialog;
	/**
	 * Client preferences that hold the server name per trade model and the random key per market
	 * and trader.
	 */
	private ClientUtils spUtils;

	/**
	 * Receives the response VO of each task submitted from this activity and dispatches on its
	 * type; other response types are ignored.
	 */
	private ReceiveRepVOListener onReceiveRepVOListener = new ReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(final RepVO repVO) {

			if (repVO instanceof BindingResponseVO) {
				final BindingResponseVO bindingResponseVO = (BindingResponseVO) repVO;
				GnntLog.d(tag, "retCode="
						+ bindingResponseVO.getResult().getRetCode());
				// For a binding response, retCode 0 means success.
				if (bindingResponseVO.getResult().getRetCode() == 0) {
					if (dialog != null & dialog.isShowing()) {
						dialog.dismiss();
					}
					// The trader ID is set before handing marketInfo to MarketBindManager, so the
					// stored binding carries it.
					marketInfo.setTraderID(traderID);
					MarketBindManager.getInstance().bindMarket(tradeModelID,
							marketInfo);

					// Continues to server lookup, which ends in logonMarket.
					getServerData(marketInfo.getMarketID());

				} else {
					// This local dialog shadows the field, so the sign dialog stays open for
					// another attempt; the button listener does nothing itself.
					Dialog dialog = DialogTool.createMessageDialog(
							SignRiskActivity.this,
							getString(R.string.dialog_error_title),
							bindingResponseVO.getResult().getRetMessage(),
							getString(R.string.confirmDialogPositiveBtnName),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}, -1);
					dialog.show();
				}
			} else if (repVO instanceof TradeServerInfoResponseVO) {
				TradeServerInfoResponseVO tradeServerInfoResponseVO = (TradeServerInfoResponseVO) repVO;

				if (tradeServerInfoResponseVO.getResult().getRetCode() == 0) {
					int size = tradeServerInfoResponseVO.getResultList()
							.getTradeServerInfoList().size();
					// An empty server list ends the flow with no logon and no message.
					if (size > 0) {
						Random r = new Random();
						// nextInt(size) returns 0 to size-1; with 3 servers, index 0, 1 or 2 is
						// picked with equal chance.
						int i = r.nextInt(size);

						TradeServerInfo tradeServerInfo = tradeServerInfoResponseVO
								.getResultList().getTradeServerInfoList()
								.get(i);

						// The cache key is tradeModelID's text followed by the market ID, e.g.
						// model 2 and market 15 give "215". getServerData looks up the same key,
						// so a later sign-in skips the request.
						SessionManager
								.getInstance()
								.getTradeServerInfos()
								.put(String.valueOf(tradeModelID) + marketInfo.getMarketID(),
										tradeServerInfoResponseVO
												.getResultList()
												.getTradeServerInfoList());
						logonMarket(marketInfo, traderID, password,
								tradeServerInfo);
					}

				} else {
					Toast.makeText(
							SignRiskActivity.this,
							tradeServerInfoResponseVO.getResult()
									.getRetMessage(), Toast.LENGTH_LONG).show();
				}
			}

		}
	};
	/**
	 * Shown, non-cancelable, for the whole logon thread and dismissed when that thread ends.
	 */
	protected ProgressDialog progressDialog;

	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnHome:
				Intent intent = new Intent(SignRiskActivity.this,
						MainActivity.class);
				// CLEAR_TOP removes any activities above an existing MainActivity and brings it
				// forward; this screen then finishes.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			case R.id.imgBtn_back:
				finish();
				break;
			case R.id.btnSign:
				signing();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signrisk_layout);
		marketInfo = (BindMarketInfo) getIntent().getSerializableExtra(
				"marketInfo");
		tradeModelID = getIntent().getIntExtra("tradeModelID", -1000);
		spUtils = new ClientUtils(this);
		init();
		// Registered so the responses to tasks submitted here reach onReceiveRepVOListener.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
	}

	private void init() {
		txtTitle = (TextView) findViewById(R.id.title);
		txtTitle.setText(getString(R.string.title_signrisk));
		// The title text is set but the view is hidden.
		txtTitle.setVisibility(View.GONE);
		btnBack = (ImageButton) findViewById(R.id.imgBtn_back);
		btnBack.setVisibility(View.VISIBLE);

		btnHome = (Button) findViewById(R.id.btnHome);
		btnSign = (Button) findViewById(R.id.btnSign);
		btnHome.setOnClickListener(btnOnClickListener);
		btnSign.setOnClickListener(btnOnClickListener);
		btnBack.setOnClickListener(btnOnClickListener);

	}

	@SuppressLint("InflateParams")
	protected void signing() {
		View login = getLayoutInflater().inflate(R.layout.sign_dialog, null);
		final EditText etUsername = (EditText) login
				.findViewById(R.id.sign_username);
		final EditText etPassword = (EditText) login
				.findViewById(R.id.sign_password);
		Button btnLogin = (Button) login.findViewById(R.id.btnSigning);
		Button btnCancel = (Button) login.findViewById(R.id.btnCancel);

		dialog = new Dialog(this, R.style.Dialog);
		dialog.setContentView(login);
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String userName = etUsername.getText().toString();
				// A blank or whitespace-only username shows its hint as the error and takes focus.
				// The password is checked only after the username passes.
				if (userName != null && !userName.trim().equals("")) {
					String pwd = etPassword.getText().toString();
					if (pwd == null || pwd.trim().equals("")) {
						etPassword.setError(etPassword.getHint());
						etPassword.requestFocus();
					} else {

						// Stored untrimmed, exactly as typed; the same text goes into the request.
						traderID = etUsername.getText().toString();
						password = etPassword.getText().toString();

						// 发送签约绑定请求
						sendSignTask(marketInfo.getMarketID(), tradeModelID,
								etUsername.getText().toString(), etPassword
										.getText().toString());
					}
				} else {
					etUsername.setError(etUsername.getHint());
					etUsername.requestFocus();
				}
			}

		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		dialog.show();
	}

	/**
	 * Fills the request from the framework user held in SessionManager, so a logged-on user must
	 * exist. The task runs through MainService, and its response comes back asynchronously to
	 * onReceiveRepVOListener.
	 */
	private void sendSignTask(int marketID, int tradeModelID, String traderID,
			String password) {
		BindingRequestVO bindingRequestVO = new BindingRequestVO();
		bindingRequestVO.setPinsCode(SessionManager.getInstance()
				.getLogonUser().getPinsCode());
		bindingRequestVO.setSessionID(SessionManager.getInstance()
				.getLogonUser().getSessionID());
		bindingRequestVO.setMarketID(marketID);
		bindingRequestVO.setTradeModelID(tradeModelID);
		bindingRequestVO.setTraderID(traderID);
		bindingRequestVO.setPassword(password);

		HttpRequestTask task = new HttpRequestTask(this, bindingRequestVO);
		MainService.submitTask(task);
	}

	private void getServerData(int marketID) {
		// 获取所选市场相应交易方式的所有交易服务器（去查询本地数据）
		Map<String, ArrayList<TradeServerInfo>> tradeServerMap = SessionManager
				.getInstance().getTradeServerInfos();
		// A cached list is used only if the map is non-empty and holds a non-empty list for this
		// key; otherwise the remote query below runs.
		if (tradeServerMap != null && tradeServerMap.size() > 0) {
			ArrayList<TradeServerInfo> list = SessionManager.getInstance()
					.getTradeServerInfos().get(String.valueOf(tradeModelID) + marketID);
			if (list != null && list.size() > 0) {
				// 随机获取交易服务器(启动交易方式)
				Random r = new Random();
				int i = r.nextInt(list.size());
				TradeServerInfo tradeServerInfo = list.get(i);
				// Saves the chosen server's name for this trade model before logging on.
				spUtils.setTradeServerInfo(tradeModelID, tradeServerInfo.getTradeName());
				logonMarket(marketInfo, traderID, password, tradeServerInfo);
				// Returning here skips the remote query.
				return;
			}
		}
		// 如果没有找到当前交易方式的服务器列表，需要重新查询
		TradeServerInfoRequestVO tradeServerInfoRequestVO = new TradeServerInfoRequestVO();
		tradeServerInfoRequestVO.setPinsCode(SessionManager.getInstance()
				.getLogonUser().getPinsCode());
		tradeServerInfoRequestVO.setSessionID(SessionManager.getInstance()
				.getLogonUser().getSessionID());
		tradeServerInfoRequestVO.setTradeModelID(tradeModelID);
		tradeServerInfoRequestVO.setMarketID(marketID);
		HttpRequestTask task = new HttpRequestTask(this,
				tradeServerInfoRequestVO);
		task.setDialogType(1);
		// The response arrives in the listener's TradeServerInfoResponseVO branch, which caches
		// the list and logs on.
		MainService.submitTask(task);
	}

	/**
	 * Blocking network calls run on a new thread, and UI work is posted back with runOnUiThread.
	 * The parameters are final so the thread and the Runnables can capture them.
	 */
	private void logonMarket(final BindMarketInfo marketInfo,
			final String traderID, final String password,
			final TradeServerInfo tradeServerInfo) {
		progressDialog = ProgressDialog.show(this, null,
				getString(gnnt.MEBS.HttpTrade.R.string.communicate_info));
		progressDialog.setCancelable(false);
		new Thread() {
			@Override
			public void run() {
				GetEncryptStrRequestVO getEncryptStrRequestVO = new GetEncryptStrRequestVO();
				getEncryptStrRequestVO.setMarketID(marketInfo.getMarketID());
				getEncryptStrRequestVO.setPassword(password);
				getEncryptStrRequestVO.setPinsCode(SessionManager.getInstance()
						.getLogonUser().getPinsCode());
				getEncryptStrRequestVO.setSessionID(SessionManager
						.getInstance().getLogonUser().getSessionID());
				// This request carries the password but an empty trader ID.
				getEncryptStrRequestVO.setTraderID("");

				// A synchronous call through the session's shared communicator, made on this
				// worker thread.
				final GetEncryptStrResponseVO getEncryptStrResponseVO = (GetEncryptStrResponseVO) SessionManager
						.getInstance().getCommunicate()
						.getResponseVO(getEncryptStrRequestVO);
				if (getEncryptStrResponseVO.getResult().getRetCode() == 0) {
					// A communicator bound to the chosen server's URL; it is kept in
					// LogonTradeModelInfo for later use.
					final HTTPCommunicate httpCommunicate = new HTTPCommunicate(
							tradeServerInfo.getTradeUrl());
					LogonReqVO logonReqVO = new LogonReqVO();

					logonReqVO.setUserID(traderID);
					logonReqVO.setPassword(password);
					// The encrypt string from the first step is sent as ICd.
					logonReqVO.setICd(getEncryptStrResponseVO.getResult()
							.getEnCryptin());
					// Sends the random key saved from an earlier logon for the same market and
					// trader.
					logonReqVO.setRandomKey(spUtils.getKeyCode(marketInfo.getMarketID(), traderID));
					final LogonRepVO logonRepVO = (LogonRepVO) httpCommunicate
							.getResponseVO(logonReqVO);

					// Here success is a positive retCode, and setSessionID takes that value as the
					// session ID. Zero or negative leads to the error toast.
					if (logonRepVO.getResult().getRetCode() > 0) {
						final LogonMarketInfo logonMarketInfo = new LogonMarketInfo();
						logonMarketInfo.setSessionID(logonRepVO.getResult()
								.getRetCode());
						logonMarketInfo.setMarketInfo(marketInfo);
						// The key is replaced only when the reply holds a non-blank one, so a
						// blank reply keeps the saved key.
						if (logonRepVO.getResult().getRandomKey() != null && !TextUtils.isEmpty(logonRepVO.getResult().getRandomKey().trim())) {
							spUtils.setKeyCode(marketInfo.getMarketID(), traderID, logonRepVO.getResult().getRandomKey());
                        }
						LogonTradeModelInfo logonTradeModelInfo = new LogonTradeModelInfo();
						logonTradeModelInfo.setHttpCommunicate(httpCommunicate);
						logonTradeModelInfo
								.setTradeServerInfo(tradeServerInfo);
						// The trade model is looked up by tradeModelID and supplies both the model
						// info and the intent action.
						final TradeModelVO tradeModelVO = SessionManager
								.getInstance().getTradeModelVOs()
								.get(tradeModelID);
						logonTradeModelInfo.setTradeModelVO(tradeModelVO
								.getTradeModelInfo());
						logonTradeModelInfo.setModuleID(logonRepVO.getResult()
								.getModuleID());
						logonMarketInfo.setLogonTradeModelInfo(logonTradeModelInfo);
						// The same info is stored as the current one and in the table keyed by
						// tradeModelID.
						logonMarketInfo.getLogonTradeModelTable().put(tradeModelID, logonTradeModelInfo);

						// The session is registered before the UI thread launches the trade
						// activity.
						SessionManager.getInstance().setLogonMarket(
								logonMarketInfo);
						if (SignRiskActivity.this != null) {
							SignRiskActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										// An implicit intent resolved by the trade model's action,
										// with the session data passed as extras.
										Intent intent = new Intent();
										intent.setAction(tradeModelVO
												.getTradeModelInfo().getAction());
										intent.putExtra("traderID", traderID);
										intent.putExtra("sessionID",
												logonMarketInfo.getSessionID());
										intent.putExtra("moduleID",
												logonMarketInfo.getLogonTradeModelInfo().getModuleID());										
										intent.putExtra("commodityID",SessionManager.getInstance().popTempCommodityId());
										intent.putExtra("communicateUrl",
												tradeServerInfo.getTradeUrl());
										intent.putExtra("mainAction",
												"gnnt.MEBS.FrameWork.activitys.MainActivity");
										startActivity(intent);
										SessionManager.getInstance().setCurTradeModeId(String.valueOf(tradeModelID));
										// After launch, any MarketActivity on the stack is
										// finished, MainActivity is refreshed if found, and this
										// activity finishes.
										MainActivity mainActivity = (MainActivity) ActivityStack
												.findActivity(MainActivity.class
														.getName());
										MarketActivity marketActivity = (MarketActivity) ActivityStack
												.findActivity(MarketActivity.class
														.getName());
										spUtils.setTradeServerInfo(tradeModelID, tradeServerInfo.getTradeName());
										if (marketActivity != null) {
											marketActivity.finish();
										}
										if (mainActivity != null) {
											mainActivity.refresh();
										}

										finish();
									} catch (Exception e) {
										Toast toast = Toast
												.makeText(
														SignRiskActivity.this,
														String.format(
																getString(R.string.start_TradeModel_fail),
																tradeModelVO
																		.getTradeModelInfo()
																		.getName()),
														Toast.LENGTH_LONG);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}
								}
							});
						}
					} else {
						if (SignRiskActivity.this != null) {

							SignRiskActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast toast = Toast.makeText(
											SignRiskActivity.this, logonRepVO
													.getResult().getRetMessage(),
											Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							});

						}
					}
				} else {
					if (SignRiskActivity.this != null) {

						SignRiskActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast toast = Toast.makeText(
										SignRiskActivity.this,
										getEncryptStrResponseVO.getResult()
												.getRetMessage(),
										Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						});

					}
				}
				// Runs after whichever branch completed above.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			};
		}.start();

	}
}
