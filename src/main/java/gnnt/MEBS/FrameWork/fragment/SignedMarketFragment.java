/*
 * Shows the markets the user has bound under one trade model in a grid, and logs the user on to a
 * chosen market's trade server. The market list comes from MarketBindManager's cache for this
 * trade model, or else from a server request. That response is merged with SessionManager's full
 * market list on a worker thread before the grid is built. Every server response for this fragment
 * arrives through one listener that branches on the response type. A grid click fetches or reuses
 * the market's trade servers and opens a logon dialog, which starts the trade model's activity
 * once logon succeeds. A long click switches to an edit mode in which clicks ask to unbind the
 * market instead.
 */
package gnnt.MEBS.FrameWork.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.MarketBindManager;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonTradeModelInfo;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.request.BindMarketInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.GetEncryptStrRequestVO;
import gnnt.MEBS.FrameWork.VO.request.TradeServerInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.UnBindingRequestVO;
import gnnt.MEBS.FrameWork.VO.request.trade.LogonReqVO;
import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.GetEncryptStrResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.UnBindingResponseVO;
import gnnt.MEBS.FrameWork.VO.response.trade.LogonRepVO;
import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.Task.HttpRequestTask;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.activitys.MarketActivity;
import gnnt.MEBS.FrameWork.adapter.BindMarketAdapter;
import gnnt.MEBS.FrameWork.adapter.TradeServerAdapter;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignedMarketFragment extends BaseFragment {
	private GridView gridView;
	private ProgressDialog progressDialog;
	/**
	 * Set by a long click and cleared by onBackPressed; while true, grid clicks open the unbind
	 * confirmation instead of the logon flow.
	 */
	private boolean inEditMode;
	/**
	 * Time in milliseconds of the last grid click that was accepted; only accepted clicks move it
	 * forward.
	 */
	private long lastClickTime;
	/**
	 * After mergeMarketInfo, this same list object is stored in MarketBindManager's signed market
	 * map, so a later fragment for the same trade model reuses it.
	 */
	private List<BindMarketAdapter.BindMarketItem> marketItems = new ArrayList<BindMarketAdapter.BindMarketItem>();
	/**
	 * Keyed by the trade model id written as a decimal string; for example model 3 is looked up as
	 * "3".
	 */
	private HashMap<String, List<BindMarketAdapter.BindMarketItem>> marketItemsByModel = new HashMap<>();
	private int tradeModelId;
	/**
	 * Bundle.getInt returns 0 when the "marketID" argument is absent, which overwrites this -1;
	 * any value of 0 or less means no market is opened automatically.
	 */
	private int initialMarketId = -1;
	/**
	 * Recorded when the user confirms an unbind, and read when the UnBindingResponseVO arrives so
	 * the right market is removed.
	 */
	private BindMarketInfoResponseVO.BindMarketInfo pendingUnbindMarket;
	/**
	 * Set by loadTradeServers; showLogonDialog and the trade server response handler both read it,
	 * the latter to build the cache key.
	 */
	private BindMarketInfoResponseVO.BindMarketInfo selectedMarketInfo;
	/**
	 * Stores the last trade server name per trade model and a key code per market and trader, both
	 * reused on the next logon.
	 */
	private ClientUtils logonCache;
	/**
	 * Held in a field so the logon thread's UI callback and the cancel button can dismiss it.
	 */
	private Dialog logonDialog;

	public SignedMarketFragment() {
		GnntLog.d(this.logTag, " init SignedFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.market_fragment_signed_layout, container, false);
		this.gridView = ((GridView) view.findViewById(R.id.gvMarket));
		// Bundle.getInt returns 0 when "tradeModelID" is absent.
		this.tradeModelId = getArguments().getInt("tradeModelID");
		this.initialMarketId = getArguments().getInt("marketID");
		this.logonCache = new ClientUtils(getActivity());
		// The listener is registered before any request is submitted, so the market list response
		// below reaches it.
		addReceiveListener(this.repListener);
		this.marketItemsByModel = MarketBindManager.getInstance().getSignedMarketMap();
		// The cache is used only when it holds a non-empty list for this model; for example, with
		// tradeModelId 3 and two items under "3", the grid is shown at once and no request is
		// sent.
		if ((this.marketItemsByModel != null) && (this.marketItemsByModel.size() > 0)
				&& (this.marketItemsByModel.get(this.tradeModelId + "") != null)
				&& (this.marketItemsByModel.get(this.tradeModelId + "").size() > 0)) {
			this.marketItems = this.marketItemsByModel.get(this.tradeModelId + "");
			showMarketGrid();
		} else {
			requestMarketList();
		}
		return view;
	}

	/**
	 * Asks the server for the markets bound under this trade model with status 1; the answer is
	 * handled by repListener's BindMarketInfoResponseVO branch, which merges it and shows the
	 * grid.
	 */
	private void requestMarketList() {
		BindMarketInfoRequestVO marketInfoRequestVO = new BindMarketInfoRequestVO();
		marketInfoRequestVO.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
		marketInfoRequestVO.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
		marketInfoRequestVO.setTradeModelID(this.tradeModelId);
		marketInfoRequestVO.setStautus((short) 1);

		HttpRequestTask task = new HttpRequestTask(this, marketInfoRequestVO);

		MainService.submitTask(task);
	}

	/**
	 * Called on a worker thread because it loads each logo over the network. For every bound
	 * market it finds the entry with the same market id in the full market list and copies the
	 * name, logo, info URL and add-user URL onto the bound record. Only the first match is used,
	 * and a bound market with no match gets no grid item.
	 */
	private void mergeMarketInfo(BindMarketInfoResponseVO marketInfoResponseVO) {
		List<BindMarketInfoResponseVO.BindMarketInfo> marketInfoList = marketInfoResponseVO.getResultList()
				.getMarketInfoList();
		List<MarketResponseVO.MarketInfo> allMarketInfoList = SessionManager.getInstance().getMarketList(getActivity());
		BindMarketInfoResponseVO.BindMarketInfo bindMarketInfo;
		for (int i = 0; i < marketInfoList.size(); i++) {
			bindMarketInfo = marketInfoList.get(i);
			for (int j = 0; j < allMarketInfoList.size(); j++) {
				MarketResponseVO.MarketInfo marketInfoDetail = allMarketInfoList.get(j);
				if (bindMarketInfo.getMarketID() == marketInfoDetail.getMarketID()) {
					bindMarketInfo.setMarketName(marketInfoDetail.getName());
					bindMarketInfo.setLogo(marketInfoDetail.getLogo());
					bindMarketInfo.setMarketUrl(marketInfoDetail.getMarketInfoURL());
					bindMarketInfo.setAddUserUrl(marketInfoDetail.getAddURL());

					BindMarketAdapter.BindMarketItem marketInfoItem = new BindMarketAdapter.BindMarketItem();
					marketInfoItem.setMarketInfo(bindMarketInfo);

					// The logo drawable is fetched from the file service URL followed by the logo
					// path stored on the record.
					marketInfoItem.setLogo(NetWorkFile.getDrawable(getActivity(),
							SessionManager.getInstance().getFileServiceUrl() + bindMarketInfo.getLogo()));
					this.marketItems.add(marketInfoItem);
					break;
				}
			}
		}
		// Saved under the model key so onCreateView can skip the request the next time this trade
		// model is shown.
		MarketBindManager.getInstance().getSignedMarketMap().put(this.tradeModelId + "", this.marketItems);
	}

	/**
	 * Runs on the UI thread. It also dismisses the progress dialog that the market list response
	 * handler opened.
	 */
	private void showMarketGrid() {
		BindMarketAdapter adapter = new BindMarketAdapter(this.marketItems, this);
		this.gridView.setAdapter(adapter);
		this.gridView.setOnItemClickListener(this.itemClickListener);
		this.gridView.setOnItemLongClickListener(this.itemLongClickListener);
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			this.progressDialog.dismiss();
		}

		// When a market id was passed in the arguments, the logon flow for that market starts as
		// soon as the grid is ready.
		if (this.initialMarketId > 0)
			loadTradeServers(this.initialMarketId);
	}

	/**
	 * Picks the grid item with the given market id as selectedMarketInfo, then either reuses the
	 * trade servers cached in SessionManager or requests them.
	 */
	private void loadTradeServers(int marketID) {
		for (int i = 0; i < this.marketItems.size(); i++) {
			if (this.marketItems.get(i).getMarketInfo().getMarketID() == marketID) {
				this.selectedMarketInfo = this.marketItems.get(i).getMarketInfo();
				break;
			}
		}
		Map<String, ArrayList<TradeServerInfoResponseVO.TradeServerInfo>> tradeServerMap = SessionManager.getInstance()
				.getTradeServerInfos();
		if ((tradeServerMap != null) && (tradeServerMap.size() > 0) && (this.selectedMarketInfo != null)) {
			// The cache key is the trade model id followed directly by the market id, with no
			// separator; model 3 and market 12 give "312". repListener stores responses under the
			// same format.
			ArrayList<TradeServerInfoResponseVO.TradeServerInfo> infos = SessionManager.getInstance()
					.getTradeServerInfos().get(this.tradeModelId + "" + this.selectedMarketInfo.getMarketID());
			// A cached list is used only if it is non-empty; otherwise the request below is sent
			// and its response is cached and shown by repListener.
			if ((infos != null) && (infos.size() > 0)) {
				showLogonDialog(infos);

				return;
			}
		}
		TradeServerInfoRequestVO tradeServerInfoRequestVO = new TradeServerInfoRequestVO();
		tradeServerInfoRequestVO.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
		tradeServerInfoRequestVO.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
		tradeServerInfoRequestVO.setTradeModelID(this.tradeModelId);
		tradeServerInfoRequestVO.setMarketID(marketID);

		HttpRequestTask task = new HttpRequestTask(this, tradeServerInfoRequestVO);
		// Dialog type 1 shows a progress dialog that cannot be cancelled; the market list and
		// unbind requests keep the default type 0, a cancellable one.
		task.setDialogType(1);
		MainService.submitTask(task);
	}

	/**
	 * Builds and shows the logon form: the trader id from the bound market record is filled in,
	 * the server spinner lists the given trade servers, and the password field gets focus.
	 */
	private void showLogonDialog(ArrayList<TradeServerInfoResponseVO.TradeServerInfo> tradeServerInfoList) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.logon_market_dialog, null);
		final EditText etTraderID = (EditText) view.findViewById(R.id.etTraderID);
		final EditText etTraderPassword = (EditText) view.findViewById(R.id.etTraderPassword);
		final Spinner selServer = (Spinner) view.findViewById(R.id.sel_server);
		// Copied into a final local so the click handler below logs on to the market this dialog
		// was opened for, even if selectedMarketInfo changes later.
		final BindMarketInfoResponseVO.BindMarketInfo marketInfo = this.selectedMarketInfo;
		final String traderID = marketInfo.getTraderID();
		etTraderID.setText(traderID);
		TradeServerAdapter tradeServerAdapter = new TradeServerAdapter(getActivity(), tradeServerInfoList);
		selServer.setAdapter(tradeServerAdapter);
		// preselect the trade server last used for this trade model
		String tradeServerName = this.logonCache.getTradeServerInfo(this.tradeModelId);
		// The stored name is compared with each server's trade name; if none match, the spinner
		// keeps its default selection.
		if (!TextUtils.isEmpty(tradeServerName))
			for (int i = 0; i < tradeServerInfoList.size(); i++)
				if (tradeServerName.equals(tradeServerInfoList.get(i)
						.getTradeName())) {
					selServer.setSelection(i, false);

					break;
				}
		etTraderPassword.requestFocus();
		Button btnLogonMarket = (Button) view.findViewById(R.id.btnLogonMarket);
		Button btnCancelLogonMarket = (Button) view.findViewById(R.id.btnCancelLogonMarket);

		this.logonDialog = new Dialog(getActivity(), R.style.Dialog);
		this.logonDialog.setContentView(view);
		btnLogonMarket.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty or whitespace-only password shows the field's hint as its error and
				// stops; a null spinner selection, as with an empty server list, also stops.
				String password = etTraderPassword.getText().toString();
				if ((password == null) || (password.trim().equals(""))) {
					etTraderPassword.setError(etTraderPassword.getHint());
					etTraderPassword.requestFocus();

					return;
				}
				final TradeServerInfoResponseVO.TradeServerInfo tradeServerInfo = (TradeServerInfoResponseVO.TradeServerInfo) selServer
						.getSelectedItem();
				if (tradeServerInfo == null) {
					selServer.requestFocus();

					return;
				}
				// This progress dialog is dismissed at the end of the logon thread, whatever the
				// outcome.
				SignedMarketFragment.this.progressDialog = ProgressDialog.show(SignedMarketFragment.this.getActivity(), null,
						SignedMarketFragment.this.getActivity().getString(gnnt.MEBS.HttpTrade.R.string.communicate_info));
				SignedMarketFragment.this.progressDialog.setCancelable(true);

				// The trader id sent is the one read from the bound market record when the dialog
				// was built.
				SignedMarketFragment.this.logonToMarket(marketInfo, traderID, password, tradeServerInfo);
			}
		});
		btnCancelLogonMarket.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SignedMarketFragment.this.logonDialog.dismiss();
			}
		});
		this.logonDialog.show();
	}

	/**
	 * Makes two blocking network calls on a new thread. First the session's communicate object
	 * fetches an encrypt string for the market and password, with an empty trader id. A return
	 * code of 0 means success. Then a new HTTPCommunicate for the chosen server's URL sends the
	 * logon with the user id, password, encrypt string as ICd, and the key code stored for this
	 * market and trader.
	 */
	private void logonToMarket(final BindMarketInfoResponseVO.BindMarketInfo marketInfo, final String traderID,
			final String password, final TradeServerInfoResponseVO.TradeServerInfo tradeServerInfo) {
		new Thread() {
			public void run() {
				GetEncryptStrRequestVO getEncryptStrRequestVO = new GetEncryptStrRequestVO();
				getEncryptStrRequestVO.setMarketID(marketInfo.getMarketID());
				getEncryptStrRequestVO.setPassword(password);
				getEncryptStrRequestVO.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
				getEncryptStrRequestVO.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
				getEncryptStrRequestVO.setTraderID("");
				final GetEncryptStrResponseVO getEncryptStrResponseVO = (GetEncryptStrResponseVO) SessionManager
						.getInstance().getCommunicate().getResponseVO(getEncryptStrRequestVO);
				if (getEncryptStrResponseVO.getResult().getRetCode() == 0L) {
					HTTPCommunicate httpCommunicate = new HTTPCommunicate(tradeServerInfo.getTradeUrl());
					final LogonReqVO logonReqVO = new LogonReqVO();
					logonReqVO.setUserID(traderID);
					logonReqVO.setPassword(password);
					logonReqVO.setICd(getEncryptStrResponseVO.getResult().getEnCryptin());
					logonReqVO.setRandomKey(
							SignedMarketFragment.this.logonCache.getKeyCode(marketInfo.getMarketID(), traderID));
					final LogonRepVO logonRepVO = (LogonRepVO) httpCommunicate.getResponseVO(logonReqVO);
					// a positive return code is the session id of the market logon
					if (logonRepVO.getResult().getRetCode() > 0L) {
						final LogonMarketInfo logonMarketInfo = new LogonMarketInfo();
						logonMarketInfo.setSessionID(logonRepVO.getResult().getRetCode());
						logonMarketInfo.setMarketInfo(marketInfo);
						// Only a non-blank random key from the server replaces the stored key code
						// for this market and trader.
						if ((logonRepVO.getResult().getRandomKey() != null)
								&& (!TextUtils.isEmpty(logonRepVO.getResult().getRandomKey().trim())))
							SignedMarketFragment.this.logonCache.setKeyCode(marketInfo.getMarketID(), traderID,
									logonRepVO.getResult().getRandomKey());
						// Bundles the server connection, server info, trade model info and module
						// id. It is registered under tradeModelId in the market's logon table, and
						// the market is made the current logon market in SessionManager.
						LogonTradeModelInfo logonTradeModelInfo = new LogonTradeModelInfo();
						logonTradeModelInfo.setHttpCommunicate(httpCommunicate);
						logonTradeModelInfo.setTradeServerInfo(tradeServerInfo);
						// Looked up by tradeModelId; its trade model info supplies both the intent
						// action and the name used in the failure message.
						final TradeModelVO tradeModelVO = SessionManager.getInstance().getTradeModelVOs()
								.get(SignedMarketFragment.this.tradeModelId);
						logonTradeModelInfo.setTradeModelVO(tradeModelVO.getTradeModelInfo());
						logonTradeModelInfo.setModuleID(logonRepVO.getResult().getModuleID());
						logonMarketInfo.setLogonTradeModelInfo(logonTradeModelInfo);
						logonMarketInfo.getLogonTradeModelTable().put(
								Integer.valueOf(SignedMarketFragment.this.tradeModelId), logonTradeModelInfo);
						SessionManager.getInstance().setLogonMarket(logonMarketInfo);
						// UI work is posted only while the fragment is still attached to an
						// activity.
						if (SignedMarketFragment.this.getActivity() != null) {
							SignedMarketFragment.this.getActivity().runOnUiThread(new Runnable() {
								public void run() {
									try {
										// The trade model's activity is started by action; the
										// extras pass the trader id, session id, module id, a
										// commodity id taken from SessionManager, the server URL
										// and MainActivity's class name.
										Intent intent = new Intent();
										intent.setAction(tradeModelVO.getTradeModelInfo().getAction());
										intent.putExtra("traderID", traderID);
										intent.putExtra("sessionID", logonMarketInfo.getSessionID());
										intent.putExtra("moduleID",
												logonMarketInfo.getLogonTradeModelInfo().getModuleID());
										intent.putExtra("commodityID",
												SessionManager.getInstance().popTempCommodityId());
										intent.putExtra("communicateUrl", tradeServerInfo.getTradeUrl());

										intent.putExtra("mainAction", MainActivity.class.getName());
										SignedMarketFragment.this.startActivity(intent);
										// After the start, the current trade model id is recorded.
										// The server's trade name is saved so the next dialog
										// preselects it. MainActivity is refreshed if it is on the
										// activity stack, and the host activity is finished.
										MainActivity mainActivity = (MainActivity) ActivityStack
												.findActivity(MainActivity.class.getName());
										SessionManager.getInstance()
												.setCurTradeModeId(String.valueOf(SignedMarketFragment.this.tradeModelId));
										SignedMarketFragment.this.logonCache.setTradeServerInfo(
												SignedMarketFragment.this.tradeModelId,
												tradeServerInfo.getTradeName());
										if (mainActivity != null) {
											mainActivity.refresh();
										}
										SignedMarketFragment.this.getActivity().finish();
									} catch (Exception e) {
										// Any exception while starting shows a centered toast with
										// the trade model's name formatted into
										// start_TradeModel_fail.
										Toast toast = Toast.makeText(SignedMarketFragment.this.getActivity(),
												String.format(SignedMarketFragment.this
														.getString(R.string.start_TradeModel_fail),
														new Object[] { tradeModelVO.getTradeModelInfo().getName() }),
												Toast.LENGTH_LONG);

										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}
									// The logon dialog is dismissed whether or not the start
									// succeeded.
									if (SignedMarketFragment.this.logonDialog.isShowing()) {
										SignedMarketFragment.this.logonDialog.dismiss();
									}
								}
							});
						}
					} else if (SignedMarketFragment.this.getActivity() != null)
						SignedMarketFragment.this.getActivity().runOnUiThread(new Runnable() {
							public void run() {
								Toast toast = Toast.makeText(SignedMarketFragment.this.getActivity(),
										logonRepVO.getResult().getRetMessage(), Toast.LENGTH_LONG);

								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						});
				} else {
					// A failed encrypt string request shows its message the same way, and no logon
					// is sent.
					if (SignedMarketFragment.this.getActivity() != null) {
						SignedMarketFragment.this.getActivity().runOnUiThread(new Runnable() {
							public void run() {
								Toast toast = Toast.makeText(SignedMarketFragment.this.getActivity(),
										getEncryptStrResponseVO.getResult().getRetMessage(), Toast.LENGTH_LONG);

								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						});
					}
				}
				// Reached on every path, so the progress dialog opened by the logon button is
				// closed after success or failure.
				if (SignedMarketFragment.this.progressDialog.isShowing())
					SignedMarketFragment.this.progressDialog.dismiss();
			}
		}.start();
	}

	/**
	 * Reports whether the long-click edit mode is on.
	 */
	public boolean isInEditMode() {
		return this.inEditMode;
	}

	/**
	 * In edit mode, stops the shake animation on each visible grid child, hides its cross icon,
	 * leaves edit mode and returns false; outside edit mode it returns true and changes nothing.
	 */
	@Override
	public boolean onBackPressed() {
		boolean z = false;
		if (this.inEditMode) {
			for (int i = 0; i < this.gridView.getChildCount(); i++) {
				View view = this.gridView.getChildAt(i);
				view.clearAnimation();
				((RelativeLayout) view.findViewById(R.id.cross_icon_ll)).setVisibility(View.INVISIBLE);
			}

			this.inEditMode = false;
			return z;
		}
		return true;
	}

	/**
	 * Receives the responses to every HttpRequestTask this fragment submits and dispatches on the
	 * response's runtime type.
	 */
	private ReceiveRepVOListener repListener = new ReceiveRepVOListener() {
		public void onReceiveRepVO(RepVO repVO) {
			if ((repVO instanceof BindMarketInfoResponseVO)) {
				final BindMarketInfoResponseVO marketInfoResponseVO = (BindMarketInfoResponseVO) repVO;
				GnntLog.d(SignedMarketFragment.this.logTag,
						"retCode=" + marketInfoResponseVO.getResult().getRetCode());
				// On success a cancellable progress dialog is shown; showMarketGrid dismisses it
				// after the merge finishes on a worker thread.
				if (marketInfoResponseVO.getResult().getRetCode() == 0L) {
					SignedMarketFragment.this.progressDialog = ProgressDialog.show(SignedMarketFragment.this.getActivity(), null,
							SignedMarketFragment.this.getActivity().getString(gnnt.MEBS.HttpTrade.R.string.communicate_info));
					SignedMarketFragment.this.progressDialog.setCancelable(true);
					// An empty bound list checks the host MarketActivity's rbNoSigned button; the
					// merge still runs and builds an empty grid.
					if (marketInfoResponseVO.getResultList().getMarketInfoList().size() == 0) {
						((MarketActivity) SignedMarketFragment.this.getActivity()).rbNoSigned.setChecked(true);
					}

					new Thread() {
						public void run() {
							SignedMarketFragment.this.mergeMarketInfo(marketInfoResponseVO);
							SignedMarketFragment.this.getActivity().runOnUiThread(new Runnable() {
								public void run() {
									SignedMarketFragment.this.showMarketGrid();
								}
							});
						}
					}.start();
				} else {
					Toast.makeText(SignedMarketFragment.this.getActivity(), marketInfoResponseVO.getResult().getRetMessage(), Toast.LENGTH_LONG)
							.show();
				}
			} else if ((repVO instanceof UnBindingResponseVO)) {
				UnBindingResponseVO unBindingResponseVO = (UnBindingResponseVO) repVO;
				GnntLog.d(SignedMarketFragment.this.logTag, "retCode=" + unBindingResponseVO.getResult().getRetCode());
				// A successful unbind removes pendingUnbindMarket from MarketBindManager's data
				// for this trade model and refreshes the host activity.
				if (unBindingResponseVO.getResult().getRetCode() == 0L) {
					MarketBindManager.getInstance().unbindMarket(SignedMarketFragment.this.tradeModelId,
							SignedMarketFragment.this.pendingUnbindMarket);

					((MarketActivity) SignedMarketFragment.this.getActivity()).refresh();
				} else {
					Toast.makeText(SignedMarketFragment.this.getActivity(), unBindingResponseVO.getResult().getRetMessage(), Toast.LENGTH_LONG)
							.show();
				}
			} else if ((repVO instanceof TradeServerInfoResponseVO)) {
				TradeServerInfoResponseVO tradeServerInfoResponseVO = (TradeServerInfoResponseVO) repVO;
				GnntLog.d(SignedMarketFragment.this.logTag,
						"retCode=" + tradeServerInfoResponseVO.getResult().getRetCode());
				// The server list is cached under the trade model id followed by the selected
				// market's id, the key loadTradeServers reads, and the logon dialog is then opened
				// with it.
				if (tradeServerInfoResponseVO.getResult().getRetCode() == 0L) {
					SessionManager.getInstance().getTradeServerInfos()
							.put(SignedMarketFragment.this.tradeModelId + ""
									+ SignedMarketFragment.this.selectedMarketInfo.getMarketID(),
									tradeServerInfoResponseVO.getResultList().getTradeServerInfoList());
					SignedMarketFragment.this.showLogonDialog(
							tradeServerInfoResponseVO.getResultList().getTradeServerInfoList());
				} else {
					Toast.makeText(SignedMarketFragment.this.getActivity(), tradeServerInfoResponseVO.getResult().getRetMessage(),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	/**
	 * In edit mode a click asks for confirmation with the market's name and, on confirm, sends an
	 * unbind request and records that market as pending. Otherwise it starts the logon flow for
	 * that market. For example, a click at 10000 ms is accepted, one at 11500 ms is ignored
	 * because 1500 is not over 2000, and one at 12001 ms is accepted.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			// ignore repeated clicks within two seconds
			if (System.currentTimeMillis() - SignedMarketFragment.this.lastClickTime > 2000L) {
				SignedMarketFragment.this.lastClickTime = System.currentTimeMillis();
				if (SignedMarketFragment.this.inEditMode) {
					DialogTool.createConfirmDialog(SignedMarketFragment.this.getActivity(),
							SignedMarketFragment.this.getActivity().getString(R.string.confirmDialogTitle),
							String.format(SignedMarketFragment.this.getActivity().getString(R.string.unbindConfirm),
									new Object[] { SignedMarketFragment.this.marketItems
											.get(position).getMarketInfo().getMarketName() }),
							SignedMarketFragment.this.getActivity().getString(R.string.confirmDialogPositiveBtnName),
							SignedMarketFragment.this.getActivity().getString(R.string.confirmDialogNegativeBtnName),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									UnBindingRequestVO unBindingRequestVO = new UnBindingRequestVO();
									unBindingRequestVO
											.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
									unBindingRequestVO
											.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
									unBindingRequestVO.setMarketID(SignedMarketFragment.this.marketItems
											.get(position).getMarketInfo().getMarketID());
									SignedMarketFragment.this.pendingUnbindMarket = SignedMarketFragment.this.marketItems
											.get(position).getMarketInfo();

									HttpRequestTask task = new HttpRequestTask(SignedMarketFragment.this,
											unBindingRequestVO);
									MainService.submitTask(task);
								}
							}, null, -1).show();
				} else {
					SignedMarketFragment.this.loadTradeServers(SignedMarketFragment.this.marketItems
							.get(position).getMarketInfo().getMarketID());
				}
			}
		}
	};
	/**
	 * Turns on edit mode and starts one shared shake animation, kept after it ends by fillAfter,
	 * on every visible grid child, and shows each child's cross icon. Returning true consumes the
	 * long click, so no item click follows it.
	 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
			GnntLog.d(SignedMarketFragment.this.logTag, "setOnItemLongClickListener");
			SignedMarketFragment.this.inEditMode = true;

			Animation anim = AnimationUtils.loadAnimation(SignedMarketFragment.this.getActivity(), R.anim.shake_anim);
			anim.reset();
			anim.setFillAfter(true);

			for (int i = 0; i < adapterView.getChildCount(); i++) {
				View childView = adapterView.getChildAt(i);
				childView.startAnimation(anim);
				((RelativeLayout) childView.findViewById(R.id.cross_icon_ll)).setVisibility(View.VISIBLE);
			}

			return true;
		}
	};
}
