/*
 * Builds the trading-mode grid for a single market and logs the user in to a trading server for
 * the chosen mode. getData derives the market IDs from the session's HQI string and builds the
 * grid items on a worker thread, then redraws on the UI thread. gomarket looks up the servers for
 * the chosen mode, and logonMarket shows a dialog that collects the user ID, password and server.
 * On submit, a background thread first requests an encrypted string and then sends a LogonReqVO to
 * the chosen server. On success it stores the logon in SessionManager and starts the welcome
 * activity for that mode.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonTradeModelInfo;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.request.GetEncryptStrSingleRequestVO;
import gnnt.MEBS.FrameWork.VO.request.trade.LogonReqVO;
import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.VO.response.GetEncryptStrSingleResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.trade.LogonRepVO;
import gnnt.MEBS.FrameWork.adapter.TradeServerAdapter;
import gnnt.MEBS.FrameWork.utils.DesCipher;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class OneMarketMainActivity extends SingleMainActivity {
	ClientUtils spUtils;
	private Dialog logonDialog;
	/**
	 * The flag is cleared while the dialog is being built and set again right after show, so it
	 * only blocks re-entry during that setup.
	 */
	private boolean logonFlag = true;
	private CheckBox cbRemeberUserID;
	private SimpleDateFormat df;
	/**
	 * Holds today's date as yyyy-MM-dd, set in getData and appended to the string that the login
	 * method encrypts.
	 */
	String strDate;
	protected static final int ADDUSERURL = 2;
	protected static final int ADDUSERURLFAIL = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logonDialog = new Dialog(getActivity(), R.style.Dialog);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void getData() {

		df = new SimpleDateFormat("yyyy-MM-dd");
		strDate = df.format(new Date());
		CustomMarketResponseVO json_VO = SessionManager.getInstance().getCustomMarketResponse();
		String hqMarketID = "";
		// Keeps the text after the last "|" of each ";"-separated part. For example,
		// "a|b|101;c|102" becomes "101;102;" with a trailing separator, while a single "a|101"
		// becomes "101". A part with no "|" is kept whole, because lastIndexOf returns -1 and the
		// substring then starts at 0.
		if (json_VO.getResult().getHQI().contains(";")) {
			String[] hqMarketIDs = json_VO.getResult().getHQI().split(";");
			for (int i = 0; i < hqMarketIDs.length; i++) {
				hqMarketID = hqMarketID + hqMarketIDs[i].substring(hqMarketIDs[i].lastIndexOf("|") + 1) + ";";
			}
		} else {
			hqMarketID = json_VO.getResult().getHQI().substring(json_VO.getResult().getHQI().lastIndexOf("|") + 1);
		}
		SessionManager.getInstance().setHqMarketId(hqMarketID);
		final List<CustomMarketResponseVO.ModelInfo> tradeModelList = json_VO
				.getMResultList().getRecords();
		// With a null or empty mode list, the grid is not rebuilt.
		if (tradeModelList != null && tradeModelList.size() > 0) {
			new Thread(new Runnable() {
				public void run() {
					// The items are built off the main thread, and initGridView is posted back to
					// the UI thread because it touches views.
					initMainGridViewItems(tradeModelList);
					if (OneMarketMainActivity.this != null) {
						OneMarketMainActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								initGridView(); // 重新绘制
							}
						});
					}
				}
			}).start();
		}
	}

	@Override
	protected void gomarket(int tradeModelID) {
		// The session's default layout ID is passed as the market ID in the server lookup.
		getServerData(SessionManager.getInstance().getDefaultLayoutId(),
				tradeModelID);
	}

	@Override
	public String getMainAction() {
		String className = "gnnt.MEBS.FrameWork.activitys.OneMainActivity";
		if (SessionManager.getInstance().getDefaultLayoutId() > 0) {
			return className
					+ SessionManager.getInstance().getDefaultLayoutId();
		} else {
			return className;
		}
	}

	/***********************************************************************************
	 * 加载交易商方法 <br/>
	 * 参数一： marketID 选中的交易商ID <br/>
	 * 参数二： tradeModelID 选中的交易模版ID
	 **********************************************************************************/
	private void getServerData(final int marketID, final int tradeModelID) {
		Map<String, ArrayList<TradeServerInfoResponseVO.TradeServerInfo>> tradeServerMap = SessionManager.getInstance()
				.getTradeServerInfos();
		if (tradeServerMap != null && tradeServerMap.size() > 0) {
			// The map key is the mode ID followed by the market ID as text; for example, mode 6
			// and market 12 give the key "612".
			ArrayList<TradeServerInfoResponseVO.TradeServerInfo> infos = SessionManager
					.getInstance().getTradeServerInfos().get(String.valueOf(tradeModelID) + marketID);
			// When no servers are found, no login dialog appears.
			if (infos != null && infos.size() > 0) {
				requestMarketInfo(tradeModelID, marketID, infos);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}
	}

	/*********************************************************************************
	 * 查询交易商信息，并执行登录交易商操作的方法 <br/>
	 * 参数一： tradeModelID 选中的交易模版ID <br/>
	 * 参数二： marketID 选中的交易商ID <br/>
	 * 参数三：选中交易服务器列表
	 ********************************************************************************/
	private void requestMarketInfo(int tradeModelID, int marketID,
			ArrayList<TradeServerInfoResponseVO.TradeServerInfo> tradeServerList) {
		CustomMarketResponseVO marketInfo = SessionManager.getInstance().getCustomMarketResponse();
		BindMarketInfoResponseVO.BindMarketInfo curMarketInfo = new BindMarketInfoResponseVO.BindMarketInfo();
		curMarketInfo.setMarketName(marketInfo.getResult().getName());
		curMarketInfo.setLogo(marketInfo.getResult().getLOGO());
		curMarketInfo.setAddUserUrl(marketInfo.getResult().getAURL());
		curMarketInfo.setMarketUrl(marketInfo.getResult().getWebsite());
		// Integer.parseInt throws NumberFormatException if the ID text is not a whole number.
		curMarketInfo.setMarketID(Integer.parseInt(marketInfo.getResult().getID()));
		if (curMarketInfo != null) {
			LogonMarketRun logonMarketRun = new LogonMarketRun(tradeModelID,
					tradeServerList, curMarketInfo);
			// runOnUiThread runs the task at once when already on the UI thread, and otherwise
			// posts it there.
			runOnUiThread(logonMarketRun);
		}
	}

	/**
	 * Carries the three login arguments so that logonMarket can be run on the UI thread as a
	 * Runnable.
	 */
	public class LogonMarketRun implements Runnable {
		private int tradeModelID;
		private ArrayList<TradeServerInfoResponseVO.TradeServerInfo> tradeServerInfoList;
		private BindMarketInfoResponseVO.BindMarketInfo marketInfo;

		public LogonMarketRun(int tradeModelID,
				ArrayList<TradeServerInfoResponseVO.TradeServerInfo> tradeServerInfoList,
				BindMarketInfoResponseVO.BindMarketInfo marketInfo) {
			this.tradeModelID = tradeModelID;
			this.tradeServerInfoList = tradeServerInfoList;
			this.marketInfo = marketInfo;
		}

		public void run() {
			logonMarket(tradeModelID, tradeServerInfoList, marketInfo);
		}
	}

	/*********************************************************************************
	 * 弹框登录操作的方法 <br/>
	 * 参数一：tradeModelID 选中的交易模版ID<br/>
	 * 参数二： tradeServerInfoList交易商对应首选交易服务器列表<br/>
	 * 参数三： marketInfo 选中的交易商的信息
	 ********************************************************************************/
	private void logonMarket(
			final int tradeModelID,
			final ArrayList<TradeServerInfoResponseVO.TradeServerInfo> tradeServerInfoList,
			final BindMarketInfoResponseVO.BindMarketInfo marketInfo) {
		if (logonFlag) {
			logonFlag = false;
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.logon_market_dialog, null);
			// spUtils is set here, before any submit can happen, and the background login thread
			// later reads and writes the stored user ID, random key and server name through it.
			spUtils = new ClientUtils(this.getApplicationContext());
			final EditText etTraderID = (EditText) view
					.findViewById(R.id.etTraderID);
			final EditText etTraderPassword = (EditText) view
					.findViewById(R.id.etTraderPassword);
			final Spinner selServer = (Spinner) view
					.findViewById(R.id.sel_server);
			cbRemeberUserID = (CheckBox) view.findViewById(R.id.cbRemeberUserID);
			cbRemeberUserID.setVisibility(View.VISIBLE);
			// 填充用户名
			if (!TextUtils.isEmpty(spUtils.getUserID())) {
				etTraderID.setText(spUtils.getUserID());
			}
			etTraderID.setEnabled(true);
			TradeServerAdapter tradeServerAdapter = new TradeServerAdapter(
					getActivity(), tradeServerInfoList);
			selServer.setAdapter(tradeServerAdapter);
			// 选中用户上次选择的服务器
			String tradeServerName = spUtils.getTradeServerInfo(tradeModelID);
			if (!TextUtils.isEmpty(tradeServerName)) {
				for (int i = 0; i < tradeServerInfoList.size(); i++) {
					if (tradeServerName.equals(tradeServerInfoList.get(i)
							.getTradeName())) {
						selServer.setSelection(i, false);
						break;
					}
				}
			}
			Button btnLogonMarket = (Button) view
					.findViewById(R.id.btnLogonMarket);
			Button btnCancelLogonMarket = (Button) view
					.findViewById(R.id.btnCancelLogonMarket);
			// The dialog is also made in onCreate, and this recreates it if it is null; the same
			// dialog gets a new content view on each call.
			if (logonDialog == null) {
				logonDialog = new Dialog(getActivity(), R.style.Dialog);
			}
			logonDialog.setContentView(view);
			btnLogonMarket.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String traderID = etTraderID.getText().toString();
					// A blank or whitespace-only entry shows the field's hint as its error,
					// focuses the field and stops the submit.
					if (traderID == null || traderID.trim().equals("")) {
						etTraderID.setError(etTraderID.getHint());
						etTraderID.requestFocus();
						return;
					}
					String password = etTraderPassword.getText().toString();
					if (password == null || password.trim().equals("")) {
						etTraderPassword.setError(etTraderPassword.getHint());
						etTraderPassword.requestFocus();
						return;
					}
					TradeServerInfoResponseVO.TradeServerInfo tradeServerInfo = (TradeServerInfoResponseVO.TradeServerInfo) selServer
							.getSelectedItem();
					// getSelectedItem returns null when the spinner has nothing selected, for
					// example when the list is empty.
					if (tradeServerInfo == null) {
						selServer.requestFocus();
						return;
					}
					// An existing progressDialog is reused instead of creating another; being
					// cancelable lets the user close it while the network calls run.
					if (progressDialog == null) {
						progressDialog = ProgressDialog
								.show(OneMarketMainActivity.this,
										null,
										getString(gnnt.MEBS.HttpTrade.R.string.communicate_info));
					} else {
						progressDialog.show();
					}
					progressDialog.setCancelable(true);
					// The trader ID is stored on marketInfo because the success path reads it back
					// when it builds the intent extras.
					marketInfo.setTraderID(traderID);
					logonMarket(marketInfo, tradeModelID, traderID, password,
							tradeServerInfo);
				}
			});
			btnCancelLogonMarket.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
						logonDialog.dismiss();
				}
			});
			logonDialog.show();
			logonFlag = true;
		}
	}

	/**
	 * 登录操作的方法
	 */
	private void logonMarket(
			final BindMarketInfoResponseVO.BindMarketInfo marketInfo,
			final int tradeModelID, final String traderID,
			final String password, final TradeServerInfoResponseVO.TradeServerInfo tradeServerInfo) {
		// For layout ID 12, user u1 and password p, this gives "12+u1+p+" followed by strDate, and
		// that string is then passed through DesCipher.encryptWithDefaultKey.
		String strPwd = (SessionManager.getInstance().getDefaultLayoutId()) + "+"
				+ traderID + "+" + password + "+" + strDate;
		String strPassword = DesCipher.encryptWithDefaultKey(strPwd);
		final GetEncryptStrSingleRequestVO getEncryptStrRequestVO = new GetEncryptStrSingleRequestVO();
		getEncryptStrRequestVO.setMarketID(SessionManager.getInstance().getDefaultLayoutId()
				+ "");
		getEncryptStrRequestVO.setPassword(strPassword);
		getEncryptStrRequestVO.setUserID(traderID);
		// Both requests are network calls, so they run on this worker thread and report back
		// through runOnUiThread.
		new Thread() {
			public void run() {
				final HTTPCommunicate mCommunicate = SessionManager
						.getInstance().getCommunicate();
				final GetEncryptStrSingleResponseVO getEncryptStrResponseVO = (GetEncryptStrSingleResponseVO) mCommunicate
						.getResponseVO(getEncryptStrRequestVO);
				// The first request succeeds when the text code is "0", and its JMC value is then
				// sent as ICd in the logon request.
				if (getEncryptStrResponseVO.getResult().getRetCode().equals("0")) {
					final HTTPCommunicate httpCommunicate = new HTTPCommunicate(
							tradeServerInfo.getTradeUrl());
					LogonReqVO logonReqVO = new LogonReqVO();
					logonReqVO.setUserID(traderID);
					logonReqVO.setPassword(password);
					logonReqVO.setICd((getEncryptStrResponseVO.getResult().getJMC()));
					logonReqVO.setRandomKey(spUtils.getKeyCode(
							marketInfo.getMarketID(), traderID));
					final LogonRepVO logonRepVO = (LogonRepVO) httpCommunicate
							.getResponseVO(logonReqVO);
					// A positive return code counts as a successful login and is kept as the
					// session ID.
					if (logonRepVO.getResult().getRetCode() > 0) { // 登录成功
						final LogonMarketInfo logonMarketInfo = new LogonMarketInfo();
						logonMarketInfo.setSessionID(logonRepVO.getResult()
								.getRetCode());
						logonMarketInfo.setMarketInfo(marketInfo);
						if (logonRepVO.getResult().getRandomKey() != null
								&& !TextUtils.isEmpty(logonRepVO.getResult()
										.getRandomKey().trim())) {
							spUtils.setKeyCode(
									marketInfo.getMarketID(),
									traderID,
									logonRepVO.getResult().getRandomKey());
						}

						LogonTradeModelInfo logonTradeModelInfo = new LogonTradeModelInfo();
						logonTradeModelInfo
								.setHttpCommunicate(httpCommunicate);
						logonTradeModelInfo.setTradeServerInfo(tradeServerInfo);
						final TradeModelVO tradeModelVO = SessionManager
								.getInstance().getTradeModelVOs()
								.get(tradeModelID);
						logonTradeModelInfo.setTradeModelVO(tradeModelVO
								.getTradeModelInfo());
						logonTradeModelInfo.setModuleID(logonRepVO.getResult()
								.getModuleID());
						logonMarketInfo
								.setLogonTradeModelInfo(logonTradeModelInfo);
						// The logon info is filed under the mode ID in the market's logon table,
						// and SessionManager then holds the result as the current logon market.
						logonMarketInfo.getLogonTradeModelTable().put(
								tradeModelID, logonTradeModelInfo);
						SessionManager.getInstance().setLogonMarket(
								logonMarketInfo);
						OneMarketMainActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								try {
									// When the box is checked, the ID is saved so the next dialog
									// prefills it; when unchecked, the saved ID is cleared.
									if (cbRemeberUserID.isChecked()) {
										spUtils.setUserID(traderID);
									} else if (!cbRemeberUserID.isChecked()) {
										spUtils.setUserID("");
									}
									//请求成功后跳转
									Intent intent = new Intent();
									// Mode 6 opens the BankInterface welcome screen and mode 1
									// opens the Issue welcome screen.
									if(tradeModelID ==6){
										intent.setClass(OneMarketMainActivity.this,gnnt.MEBS.BankInterface.Activity.WelcomeActivity.class);
									}else if (tradeModelID == 1) {
										intent.setClass(OneMarketMainActivity.this,gnnt.MEBS.Issue.Activity.WelcomeActivity.class);
									}
									
									intent.putExtra("traderID", logonMarketInfo
											.getMarketInfo().getTraderID());
									intent.putExtra("sessionID",
											logonMarketInfo.getSessionID());
									intent.putExtra("moduleID",
											logonMarketInfo
													.getLogonTradeModelInfo()
													.getModuleID());
									// The extras pass the session ID, module ID, server URL and
									// main action on to the started activity.
									intent.putExtra("commodityID",
											SessionManager.getInstance()
													.popTempCommodityId());
									intent.putExtra("communicateUrl",
											tradeServerInfo.getTradeUrl());
									intent.putExtra("marketID",
											SessionManager.getInstance().getDefaultLayoutId());
									intent.putExtra("mainAction",
											getMainAction());
									// The chosen server name is saved under the mode ID, which
									// lets the next login dialog preselect it.
									SessionManager.getInstance().setCurTradeModeId(String.valueOf(tradeModelID));
									spUtils.setTradeServerInfo(tradeModelID,
											tradeServerInfo.getTradeName());
									startActivity(intent);
									refresh();
								} catch (Exception e) {
									Toast tst = Toast
											.makeText(
													OneMarketMainActivity.this,
                                                    String.format(getString(R.string.start_TradeModel_fail),
                                                            tradeModelVO.getTradeModelInfo().getName()),
											        Toast.LENGTH_LONG);
									tst.setGravity(Gravity.CENTER, 0, 0);
									tst.show();
								}
								// The login dialog closes after a success. On a failed login it
								// stays open so the user can try again.
								if (logonDialog != null && logonDialog.isShowing()) {
									logonDialog.dismiss();
								}
							}
						});
					} else {// 登录失败
						OneMarketMainActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								// The server's message for the failed login is shown as a centered
								// toast.
								Toast tst = Toast.makeText(
										OneMarketMainActivity.this,
										logonRepVO.getResult().getRetMessage(),
										Toast.LENGTH_LONG);
								tst.setGravity(Gravity.CENTER, 0, 0);
								tst.show();
							}
						});
					}
				} else {// 获取JMC失败
					OneMarketMainActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							Toast tst = Toast.makeText(
									OneMarketMainActivity.this.getActivity(),
									getEncryptStrResponseVO.getResult()
											.getMessage(), Toast.LENGTH_LONG);
							tst.setGravity(Gravity.CENTER, 0, 0);
							tst.show();
						}
					});
				}
				// This is reached after each branch, so the progress dialog is hidden whether the
				// login succeeded or failed.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}.start();
	}
}
