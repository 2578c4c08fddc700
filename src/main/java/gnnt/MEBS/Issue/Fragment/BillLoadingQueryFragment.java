/*
 * Lists a user's bill-loading records fetched from the server, filtered by a status picked from a
 * drop-down popup, and lets the user run workflow actions on one expanded row. Each request goes
 * out through MainService as a SubmitRequestTask, and its reply comes back to responseListener,
 * which dispatches on the reply's class. Tapping a row expands it and starts a background thread
 * that makes two blocking requests, one for the bill's allowed actions and one for its current
 * status, before building that row's button panel on the UI thread. Action replies show a result
 * dialog and, on success, send a BILLLOADING_DATA_CHANGE refresh, which onRefresh answers with a
 * new list query. The records list, the expansion flags and the chosen-number cache are shared
 * between the response listener and the adapter.
 */
package gnnt.MEBS.Issue.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Issue.Activity.BillLoadingDeliveryInfoActivity;
import gnnt.MEBS.Issue.Activity.ChooseNoActivity;
import gnnt.MEBS.Issue.Activity.OnlineDistributionActivity;
import gnnt.MEBS.Issue.Adapter.BaseListAdapter;
import gnnt.MEBS.Issue.Adapter.CommodityTypeAdapter;
import gnnt.MEBS.Issue.Adapter.ViewHolder;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.Task.SubmitRequestTask;
import gnnt.MEBS.Issue.Utils.StateItemLists;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.VO.Format;
import gnnt.MEBS.Issue.VO.request.BillControlStautsReqVO;
import gnnt.MEBS.Issue.VO.request.BillLabelledQueryReqVo;
import gnnt.MEBS.Issue.VO.request.BillLoadingCancelReqVO;
import gnnt.MEBS.Issue.VO.request.BillLoadingQueryReqVO;
import gnnt.MEBS.Issue.VO.request.CancleOnlineDistributionReqVO;
import gnnt.MEBS.Issue.VO.request.MakesureOnlineDistributionReqVO;
import gnnt.MEBS.Issue.VO.request.MakesureOutboundReqVO;
import gnnt.MEBS.Issue.VO.request.SetPasswordReqVO;
import gnnt.MEBS.Issue.VO.response.BillControlStautsRepVO;
import gnnt.MEBS.Issue.VO.response.BillLabelledQueryRepVO;
import gnnt.MEBS.Issue.VO.response.BillLabelledQueryRepVO.BillLabelledQueryInfo;
import gnnt.MEBS.Issue.VO.response.BillLoadingCancelRepVO;
import gnnt.MEBS.Issue.VO.response.BillLoadingQueryRepVO;
import gnnt.MEBS.Issue.VO.response.BillLoadingQueryRepVO.BillLoadingQueryInfo;
import gnnt.MEBS.Issue.VO.response.CancleOnlineDistributionRepVO;
import gnnt.MEBS.Issue.VO.response.MakesureOnlineDistributionRepVO;
import gnnt.MEBS.Issue.VO.response.MakesureOutboundRepVO;
import gnnt.MEBS.Issue.VO.response.SetPasswordRepVO;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment screen for bill-loading records. The pull-to-refresh list is backed by records, and
 * every server reply this fragment triggers arrives in responseListener.
 */
@SuppressLint("HandlerLeak") public class BillLoadingQueryFragment extends
		BaseRefreshFragment {
	/**
	 * Title, the empty-list warning shown when a query returns no records, and the label that
	 * shows the current status filter.
	 */
	private TextView warningText, screenText, titleView;
	private PullToRefreshListView listView;
	/**
	 * Status labels for the filter popup. A label's index equals its popup position, and position
	 * 0 is the no-filter entry.
	 */
	private String[] statusNames;
	protected static final int initialStatusIndex = 0;
	/**
	 * itemExpanded says whether the row at adapter.expandedPosition is open. queryDone is set
	 * after each list reply so that the next row tap takes the fresh-expand path instead of the
	 * toggle path.
	 */
	private boolean itemExpanded, queryDone;// listView的Item是否展开
	// 查询提单的状态，默认所有
	private String statusFilter = "";
	// 提单号码
	private String billIdFilter = "";
	private LinearLayout screenLayout;
	/**
	 * One map per bill, keyed by getter-style names such as "getBillLoadingID". The list is
	 * cleared and refilled on each list reply, and the adapter reads it by row position.
	 */
	private List<HashMap<String, Object>> records = new ArrayList<HashMap<String, Object>>();

	/**
	 * Adapter for the list view. It also holds the action state of the one expanded row.
	 */
	private LoadingAdapter adapter;
	/**
	 * Cached comma-joined labels for the expanded bill. Null means they have not been fetched yet,
	 * and it is reset to null whenever another row is expanded.
	 */
	private String chosenNumbers;// 已选标签号码
	/**
	 * Holds the most recent reply read by the background thread in loadItemStatus; both of its
	 * requests reuse it.
	 */
	private RepVO lastResponse;

	/**
	 * One Toast is reused so that a new validation message replaces the one showing instead of
	 * queuing behind it.
	 */
	private Toast toast;

	/**
	 * Kept as a field so the SetPasswordRepVO success branch can dismiss the popup the user typed
	 * into.
	 */
	private PopupWindow passwordPopup;

	/**
	 * Builds the view, binds the adapter to records, routes pull-to-refresh and filter taps,
	 * registers the reply listener, loads the filter labels and then sends the first list query.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						   Bundle savedInstanceState) {
		View layout = inflater.inflate(
				IssueResources.LayoutRes.i_bill_loading_query_fragment_layout,
				container, false);
		titleView = (TextView) layout.findViewById(IssueResources.IdRes.title);
		titleView.setText(getActivity().getResources().getString(
				IssueResources.StringRes.title_bill_loading_query));
		warningText = (TextView) layout
				.findViewById(IssueResources.IdRes.txtWarning);
		listView = (PullToRefreshListView) layout
				.findViewById(IssueResources.IdRes.lvCommodity);
		adapter = new LoadingAdapter(getActivity(),
				IssueResources.LayoutRes.i_bill_loading_query_listview_item,
				records);
		listView.setAdapter(adapter);
		// A pull gesture goes through onRefresh(REFRESH), so it uses the same query path as the
		// filter popup and data-change refreshes.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				BillLoadingQueryFragment.this.onRefresh(ERefreshDataType.REFRESH);
			}
		});
		screenLayout = (LinearLayout) layout
				.findViewById(IssueResources.IdRes.llScreen);
		// The filter bar is made visible here, whatever its state in the layout.
		screenLayout.setVisibility(View.VISIBLE);
		screenText = (TextView) layout.findViewById(IssueResources.IdRes.tvScreen);
		screenLayout.setOnClickListener(screenClickListener);
		// Registered before queryBillLoadings runs below, so the first list reply already has a
		// listener to handle it.
		registerReceiveListener(responseListener);

		// Must be loaded before the user can open the filter popup, because showTypePopup and its
		// item handler index this array.
		statusNames = getResources().getStringArray(
				IssueResources.ArrayRes.billloadingstatue);
		queryBillLoadings();

		return layout;
	}

	/**
	 * Builds a list query from the session's user and session IDs plus the current bill ID and
	 * status filters. The task runs asynchronously, and its BillLoadingQueryRepVO comes back
	 * through responseListener.
	 */
	protected void queryBillLoadings() {
		BillLoadingQueryReqVO vo = new BillLoadingQueryReqVO();
		vo.setUserID(IssueManager.getInstance().getUserID());
		vo.setSessionID(IssueManager.getInstance().getSessionID());
		vo.setBillID(billIdFilter);
		vo.setBillStatue(statusFilter);
		SubmitRequestTask task = new SubmitRequestTask(BillLoadingQueryFragment.this,
				vo);
		MainService.submitTask(task);
	}

	@Override
	public void onRefresh(ERefreshDataType refreshDataType) {
		// Only these three refresh types re-query the list. Every type, including these, is then
		// passed on to the superclass.
		if (refreshDataType == ERefreshDataType.REFRESH
				|| refreshDataType == ERefreshDataType.SHOW
				|| refreshDataType == ERefreshDataType.BILLLOADING_DATA_CHANGE) {
			queryBillLoadings();
		}
		super.onRefresh(refreshDataType);
	}

	/**
	 * Creates the Toast on first use and afterwards only swaps its text. It is always centered and
	 * short.
	 */
	private void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 判断密码是否由字母和数字组合而成
	 */
	public static boolean isValidPassword(String password) {
		boolean result = false;
		// \w+ allows ASCII letters, digits and underscore, and needs at least one character, so an
		// underscore alone passes this step but fails the letter check below.
		if (password.matches("\\w+")) {
			Pattern p1 = Pattern.compile("[a-zA-Z]+");
			Pattern p2 = Pattern.compile("[0-9]+");
			Matcher m = p1.matcher(password);
			if (m.find()) {
				// Resets the same matcher and switches it to the digit pattern, so the second
				// search scans the whole password again from the start.
				m.reset().usePattern(p2);
				if (m.find()) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Handles the replies to every request this fragment submits, dispatching on their class. In
	 * each branch a retcode of 0 means success; any other code shows the server's retMessage in a
	 * confirm dialog.
	 */
	private OnReceiveRepVOListener responseListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO vo) {
			// Stops the pull-to-refresh spinner for every reply, including action replies that did
			// not come from a pull.
			listView.onRefreshComplete();
			if (vo != null) {
				if (vo instanceof BillLoadingQueryRepVO) {
					BillLoadingQueryRepVO billLoadingRepVO = (BillLoadingQueryRepVO) vo;
					// The list is cleared before the retcode is checked, so an error reply leaves
					// it empty, and the notify call in the error branch then shows that empty
					// list.
					records.clear();
					// After new data no row counts as expanded. Setting queryDone makes the next
					// row tap take the click handler's unconditional expand path.
					queryDone = true;
					itemExpanded = false;
					if (billLoadingRepVO.getResult().getRetcode() == 0) {
						// The loop runs totalRecords times and reads the record list by index up
						// to that count.
						int ttlrec = billLoadingRepVO.getResult()
								.getTotalRecords();
						if (ttlrec > 0) {
							for (int i = 0; i < ttlrec; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								BillLoadingQueryInfo info = billLoadingRepVO
										.getResultList().getRecords().get(i);
								map.put("getBillLoadingName",
										info.getCommodityName());
								map.put("getBillLoadingID",
										info.getBillLoadingID());
								map.put("getCommodityID",
										info.getCommodityID());
								map.put("getDeliveryQuantity",
										info.getDeliveryQuantity());
								map.put("getDeliveryDate",
										info.getDeliveryDate());
								// Stored as the display value that StateItemLists finds for the
								// numeric status, not as the raw code.
								map.put("getBillLoadingStatue",
										StateItemLists.findStateValue(StateItemLists.billLoadingStates,
												info.getBillLoadingStatue()));
								map.put("getWarehouseName",
										info.getWarehouseName());
								map.put("getDeliveryRate",
										info.getDeliveryRate());
								map.put("getRegisterDate",
										info.getRegisterDate());
								records.add(map);
							}
						} else {
							// The warning view becomes the list's empty view only on a successful
							// reply with zero records.
							listView.setEmptyView(warningText);
						}
						adapter.notifyDataSetChanged();
					} else {
						DialogTool
								.createConfirmDialog(
										getActivity(),
										getString(IssueResources.StringRes.confirmDialogTitle),
										billLoadingRepVO.getResult()
												.getRetMessage(),
										getString(IssueResources.StringRes.ok), "",
										null, null, -1).show();
						adapter.notifyDataSetChanged();
					}
				} else if (vo instanceof BillLoadingCancelRepVO) {
					BillLoadingCancelRepVO billLoadingCancelRepVO = (BillLoadingCancelRepVO) vo;
					if (billLoadingCancelRepVO.getResult().getRetcode() == 0) {
						DialogTool
								.createConfirmDialog(
										getActivity(),
										getActivity().getString(
												IssueResources.StringRes.confirmDialogTitle),
										getActivity().getString(
												IssueResources.StringRes.bill_loading_cancel_success),
										getActivity().getString(
												IssueResources.StringRes.ok),
										"", null, null, -1).show();
						// After a successful cancellation the list is stale, so a
						// BILLLOADING_DATA_CHANGE refresh is sent, and onRefresh answers it with a
						// new query.
						IssueManager.getInstance().notifyRefresh(
								ERefreshDataType.BILLLOADING_DATA_CHANGE);
					} else {
						DialogTool
								.createConfirmDialog(
										getActivity(),
										getActivity().getString(
												IssueResources.StringRes.confirmDialogTitle),
										billLoadingCancelRepVO.getResult()
												.getRetMessage(),
										getActivity().getString(
												IssueResources.StringRes.ok),
										"", null, null, -1).show();
					}
				}else if(vo instanceof SetPasswordRepVO){
					SetPasswordRepVO setPasswordRepVO = (SetPasswordRepVO)vo;
					if(setPasswordRepVO.getResult().getRetcode() == 0){
						DialogTool.createConfirmDialog(
								getActivity(),
								getActivity().getString(IssueResources.StringRes.confirmDialogTitle),
								getActivity().getString(IssueResources.StringRes.setpassword_success),
								getActivity().getString(IssueResources.StringRes.ok), "", null, null, -1).show();
						IssueManager.getInstance().notifyRefresh(ERefreshDataType.BILLLOADING_DATA_CHANGE);
						// The popup is dismissed only on success, so after a server error the
						// typed password is still there to correct.
						if(passwordPopup != null && passwordPopup.isShowing()){
							passwordPopup.dismiss();
						}
					}else{
						DialogTool
						.createConfirmDialog(
								getActivity(),
								getActivity().getString(
										IssueResources.StringRes.confirmDialogTitle),
								setPasswordRepVO.getResult()
										.getRetMessage(),
										getActivity().getString(
												IssueResources.StringRes.ok),
										"", null, null, -1).show();
					}
				}else if (vo instanceof CancleOnlineDistributionRepVO) {
					CancleOnlineDistributionRepVO cancleOnlineDistributionRepVO = (CancleOnlineDistributionRepVO) vo;
					if (cancleOnlineDistributionRepVO.getResult().getRetcode() == 0) {
						DialogTool
								.createConfirmDialog(
										getActivity(),
										getActivity().getString(
												IssueResources.StringRes.confirmDialogTitle),
										getActivity().getString(
												IssueResources.StringRes.cancelpeisong_success),
										getActivity().getString(
												IssueResources.StringRes.ok),
										"", null, null, -1).show();
						IssueManager.getInstance().notifyRefresh(
								ERefreshDataType.BILLLOADING_DATA_CHANGE);
					} else {
						DialogTool
								.createConfirmDialog(
										getActivity(),
										getActivity().getString(
												IssueResources.StringRes.confirmDialogTitle),
										cancleOnlineDistributionRepVO.getResult()
												.getRetMessage(),
										getActivity().getString(
												IssueResources.StringRes.ok),
										"", null, null, -1).show();
					}
				}else if (vo instanceof MakesureOnlineDistributionRepVO) {
					MakesureOnlineDistributionRepVO makesureOnlineDistributionRepVO = (MakesureOnlineDistributionRepVO) vo;
					if (makesureOnlineDistributionRepVO.getResult().getRetcode() == 0) {
						DialogTool
								.createConfirmDialog(
										getActivity(),
										getActivity().getString(
												IssueResources.StringRes.confirmDialogTitle),
										getActivity().getString(
												IssueResources.StringRes.okpeisong_success),
										getActivity().getString(
												IssueResources.StringRes.ok),
										"", null, null, -1).show();
						IssueManager.getInstance().notifyRefresh(
								ERefreshDataType.BILLLOADING_DATA_CHANGE);
					} else {
						DialogTool
								.createConfirmDialog(
										getActivity(),
										getActivity().getString(
												IssueResources.StringRes.confirmDialogTitle),
										makesureOnlineDistributionRepVO.getResult()
												.getRetMessage(),
										getActivity().getString(
												IssueResources.StringRes.ok),
										"", null, null, -1).show();
					}
				}else if (vo instanceof MakesureOutboundRepVO) {
					MakesureOutboundRepVO makesureOutboundRepVO = (MakesureOutboundRepVO) vo;
					if (makesureOutboundRepVO.getResult().getRetcode() == 0) {
						DialogTool
								.createConfirmDialog(
										getActivity(),
										getActivity().getString(
												IssueResources.StringRes.confirmDialogTitle),
										getActivity().getString(
												IssueResources.StringRes.outbound_success),
										getActivity().getString(
												IssueResources.StringRes.ok),
										"", null, null, -1).show();
						IssueManager.getInstance().notifyRefresh(
								ERefreshDataType.BILLLOADING_DATA_CHANGE);
					} else {
						DialogTool
								.createConfirmDialog(
										getActivity(),
										getActivity().getString(
												IssueResources.StringRes.confirmDialogTitle),
										makesureOutboundRepVO.getResult()
												.getRetMessage(),
										getActivity().getString(
												IssueResources.StringRes.ok),
										"", null, null, -1).show();
					}
				}else if (vo instanceof BillLabelledQueryRepVO) {
					BillLabelledQueryRepVO billLabelledQueryRepVO = (BillLabelledQueryRepVO) vo;
					if (billLabelledQueryRepVO.getResult().getRetcode() == 0) {
						// Joins each label followed by a comma. For example, labels "101" and
						// "102" give "101,102,".
						StringBuffer bfuffer = new StringBuffer();
						if (billLabelledQueryRepVO.getResultList() != null) {
							for (int i = 0; i < billLabelledQueryRepVO
									.getResultList().getRecords().size(); i++) {
								BillLabelledQueryInfo billLabelledQueryInfo = billLabelledQueryRepVO
										.getResultList().getRecords().get(i);
								bfuffer.append(
										billLabelledQueryInfo.getLabelled())
										.append(",");
							}
							// Cached so that tapping the chosen-number info button again for the
							// same bill shows the dialog without another request.
							chosenNumbers = bfuffer.toString();
							showChosenNumbers(chosenNumbers);
							// When the result list is null on success, nothing is shown and the
							// cache keeps its old value.
							return;
						}
					} else {
						DialogTool
								.createConfirmDialog(
										getActivity(),
										getString(IssueResources.StringRes.confirmDialogTitle),
										billLabelledQueryRepVO.getResult()
												.getRetMessage(),
										getActivity().getString(
												IssueResources.StringRes.ok),
										"", null, null, -1).show();
					}
				}
			}
		}
	};

	/**
	 * Binds each record to a row and keeps a single expanded row. For that row it holds the bill's
	 * identifiers and the status values fetched in loadItemStatus, which decide its buttons.
	 */
	private class LoadingAdapter extends
			BaseListAdapter<HashMap<String, Object>> {
		/**
		 * Views of the row expanded last, kept so the next tap can collapse it directly.
		 */
		private LinearLayout expandedInfoLayout;
		private ImageView expandedPromptView;
		/**
		 * Starts at 0, so row 0 is treated as the expanded position until another row is tapped.
		 */
		private int expandedPosition;
		/**
		 * The row container that currently holds buttonPanel.
		 */
		private LinearLayout buttonLayout;
		private LayoutInflater inflater;
		/**
		 * Comma-separated codes from the control-status reply. Each code from "1" to "7" turns on
		 * one button in showActionButtons.
		 */
		private String statusCode = "";// 流程按钮
		/**
		 * The bill ID of the expanded row, sent with every action request and passed to the
		 * activities that are started.
		 */
		private String billId = "";
		private String commodityId = "";
		/**
		 * The expanded row's delivery quantity, parsed to a long and passed to ChooseNoActivity as
		 * HOLDING_SUM.
		 */
		private long holdingSum = 0L;
		/**
		 * The bill status from the single-bill detail query. A value of 4 adds the delivery-info
		 * button, and a value of 1 suppresses the chosen-number info button.
		 */
		private short deliveryState;// 出库状态
		// 接口返回状态值 0-否 1-是
		private short isNotFlag;
		/**
		 * The button panel inflated last. bindView moves it into whichever recycled row now shows
		 * the expanded position.
		 */
		private View buttonPanel;

		/**
		 * 创建一个新的实例 LoadingAdapter.
		 */
		public LoadingAdapter(Context context, int resourcesId,
							  List<HashMap<String, Object>> data) {
			super(context, resourcesId, data);
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Sets each row's expanded or collapsed look from expandedPosition and itemExpanded,
		 * attaches the click handler that changes them, and fills the text fields. Rows are
		 * recycled, so this runs again whenever a row scrolls back into view.
		 */
		@Override
		public void bindView(ViewHolder holder,
				HashMap<String, Object> dataItem, final int position) {
			final LinearLayout llOtherInfo = (LinearLayout) holder
					.getView(IssueResources.IdRes.llOtherInfo);
			final ImageView imgPrompt = (ImageView) holder
					.getView(IssueResources.IdRes.imgPrompt);
			final LinearLayout llbtn = (LinearLayout) holder
					.getView(IssueResources.IdRes.llBtn);
			if (position == expandedPosition) {
				if (itemExpanded) {
					llOtherInfo.setVisibility(View.VISIBLE);
					imgPrompt.setImageResource(IssueResources.DrawableRes.fold);
					expandedInfoLayout = llOtherInfo;
					expandedPromptView = imgPrompt;
					// A View can have only one parent, so the panel is removed from its old
					// container before it is added to this row's container.
					if(buttonPanel != null){
						buttonLayout.removeAllViews();
						buttonLayout = llbtn;
						llbtn.setVisibility(View.VISIBLE);
						llbtn.removeAllViews();
						llbtn.addView(buttonPanel);
					}
				}else {
					llOtherInfo.setVisibility(View.GONE);
					imgPrompt
							.setImageResource(IssueResources.DrawableRes.unfold);
				}
			} else {
				llOtherInfo.setVisibility(View.GONE);
				imgPrompt.setImageResource(IssueResources.DrawableRes.unfold);
			}
			// The listener captures this row's position and views, so each tap acts on the row
			// that was bound here.
			holder.getConvertView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggle path: some row was expanded before and no list reply has arrived
					// since. The else branch handles the first tap and the first tap after a
					// refresh, and always expands and loads.
					if (expandedInfoLayout != null && !queryDone) {
						// Collapses the previously open row's views first, so at most one row
						// looks open.
						if (itemExpanded) {
							expandedInfoLayout.setVisibility(View.GONE);
							expandedPromptView
									.setImageResource(IssueResources.DrawableRes.unfold);
						}
						// A second tap on the open row only closes it.
						if (expandedPosition == position && itemExpanded) {
							itemExpanded = false;
						} else {
							llOtherInfo.setVisibility(View.VISIBLE);
							imgPrompt
									.setImageResource(IssueResources.DrawableRes.fold);
							itemExpanded = true;
							// Data is reloaded only when switching to another row. Reopening the
							// same collapsed row keeps the buttons and state it already has.
							if (position != expandedPosition) {
								billId = records.get(position)
										.get("getBillLoadingID").toString();
								commodityId = records.get(position)
										.get("getCommodityID").toString();
								// The quantity must be an integer string; for example "300" gives
								// 300, and a value such as "12.5" makes parseLong throw
								// NumberFormatException.
								holdingSum = Long.parseLong(
										records.get(position)
												.get("getDeliveryQuantity")
												.toString());
								// Clears the cache so the chosen-number dialog fetches the labels
								// of the newly expanded bill.
								chosenNumbers = null;
								loadItemStatus(position, holder);
							}
						}
					} else {
						llOtherInfo.setVisibility(View.VISIBLE);
						imgPrompt
								.setImageResource(IssueResources.DrawableRes.fold);
						billId = records.get(position).get("getBillLoadingID")
								.toString();
						commodityId = records.get(position)
								.get("getCommodityID").toString();
						holdingSum = Long.parseLong(records.get(position)
								.get("getDeliveryQuantity").toString());
						itemExpanded = true;
						// Clearing queryDone sends later taps through the toggle path until the
						// next list reply.
						queryDone = false;
						chosenNumbers = null;
						loadItemStatus(position, holder);
					}
					// Recorded on both paths, so the next tap knows which row and which views are
					// open.
					expandedPosition = position;
					expandedInfoLayout = llOtherInfo;
					expandedPromptView = imgPrompt;
				}
			});
			// Fills the row's text fields from the map. Quantity and rate are each formatted as
			// integers and joined with a slash into one field.
			holder.setText(IssueResources.IdRes.tvCommodityName,
					formatValue(dataItem.get("getBillLoadingName"), Format.NONE))
					.setEllipsisToastOnClick(IssueResources.IdRes.tvCommodityName, BillLoadingQueryFragment.this.getActivity())
					.setText(IssueResources.IdRes.tvBillLoadingID,
							formatValue(dataItem.get("getBillLoadingID"), Format.NONE))
					.setText(IssueResources.IdRes.tvDeliveryQuantityAndRate,
							formatValue(dataItem.get("getDeliveryQuantity"),
									Format.INTEGER) + "/" + formatValue(dataItem.get("getDeliveryRate"), 
											Format.INTEGER))
					.setText(IssueResources.IdRes.tvDeliveryDate,
							formatValue(dataItem.get("getDeliveryDate"), Format.NONE))
					.setText(IssueResources.IdRes.tvBillLoadingStatue,
							formatValue(dataItem.get("getBillLoadingStatue"), Format.NONE))
					.setText(IssueResources.IdRes.tvWarehouseName,
							formatValue(dataItem.get("getWarehouseName"), Format.NONE))
					.setText(IssueResources.IdRes.tvRegisterDate,
							formatValue(dataItem.get("getRegisterDate"), Format.NONE))
					.setText(IssueResources.IdRes.tvCommodityID,
							formatValue(dataItem.get("getCommodityID"), Format.NONE));
		}

		/**
		 * Clears the row's buttons, then fetches the bill's allowed actions and current status on
		 * a new thread, because the communicator returns replies directly and would block the UI.
		 * The buttons are built on the UI thread once both replies are in.
		 */
		private void loadItemStatus(final int position, final ViewHolder holder) {
			LinearLayout llbtn = (LinearLayout) holder
					.getView(IssueResources.IdRes.llBtn);
			llbtn.removeAllViews();
			// The bill ID is read now, on the UI thread, so the thread queries the row that was
			// tapped even if records is refilled meanwhile.
			final String loadBillId = records.get(position).get("getBillLoadingID").toString();
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Threads started by quick successive taps take turns on the adapter's lock,
					// so the shared status fields are reset and filled by one thread at a time.
					synchronized (LoadingAdapter.this) {
						// Reset first so that a failed or odd reply leaves no buttons from the
						// previously expanded bill.
						statusCode = "";
						deliveryState = 0;
						isNotFlag = 0;
						BillControlStautsReqVO vo = new BillControlStautsReqVO();
						vo.setUserID(IssueManager.getInstance().getUserID());
						vo.setSessionID(IssueManager.getInstance().getSessionID());
						vo.setBillID(loadBillId);
						lastResponse = IssueManager.getInstance().getCommunicator().getResponseVO(vo);
						if (lastResponse != null
								&& lastResponse instanceof BillControlStautsRepVO) {
							BillControlStautsRepVO repVO = (BillControlStautsRepVO) lastResponse;
							if (repVO.getResult().getRetcode() == 0) {
								// A null or empty status string produces no workflow buttons.
								if (repVO.getResult().getStatus() != null
										&& !"".equals(repVO.getResult().getStatus())) {
									statusCode = repVO.getResult().getStatus();
								} else {
									statusCode = "";
									GnntLog.d(TAG, "null");
								}
							} else {
								statusCode = "";
							}
						}
						// A second query for this one bill with an empty status filter, used only
						// to read the bill's current status and isNot flag.
						BillLoadingQueryReqVO billLoadingQueryReqVO = new BillLoadingQueryReqVO();
						billLoadingQueryReqVO.setBillID(loadBillId);
						billLoadingQueryReqVO
								.setUserID(IssueManager.getInstance().getUserID());
						billLoadingQueryReqVO.setSessionID(IssueManager.getInstance()
								.getSessionID());
						billLoadingQueryReqVO
								.setBillStatue("");
						lastResponse = IssueManager.getInstance().getCommunicator()
								.getResponseVO(billLoadingQueryReqVO);
						if (lastResponse != null
								&& lastResponse instanceof BillLoadingQueryRepVO) {
							BillLoadingQueryRepVO billLoadingRepVO = (BillLoadingQueryRepVO) lastResponse;
							// Only the first returned record is used; an empty result leaves both
							// values at 0.
							if (billLoadingRepVO.getResult().getRetcode() == 0
									&& !billLoadingRepVO.getResultList().getRecords().isEmpty()) {
								BillLoadingQueryInfo info = billLoadingRepVO
										.getResultList().getRecords().get(0);
								deliveryState = info.getBillLoadingStatue();
								isNotFlag = info.getIsNot();
							}
						}
						// The fragment may be detached by the time the replies return. getActivity
						// then gives null and the buttons are not built.
						Activity activity = getActivity();
						if (activity != null) {
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									showActionButtons(holder);
								}
							});
						}
					}
				}
			}).start();
		}

		/**
		 * Inflates a new button panel and wires up, and makes visible, only the buttons whose
		 * conditions hold. It then puts the panel in the row's button container.
		 */
		private void showActionButtons(ViewHolder holder) {
			buttonPanel = inflater.inflate(
					IssueResources.LayoutRes.i_bill_loading_query_click_layout,
					null);
			TextView txtCancel = (TextView) buttonPanel
					.findViewById(IssueResources.IdRes.txtCancel);
			TextView txtOk = (TextView) buttonPanel
					.findViewById(IssueResources.IdRes.txtOk);
			TextView txtOnline = (TextView) buttonPanel
					.findViewById(IssueResources.IdRes.txtOnline);
			TextView txtLogoff = (TextView) buttonPanel
					.findViewById(IssueResources.IdRes.txtLogoff);
			TextView txtOut = (TextView) buttonPanel
					.findViewById(IssueResources.IdRes.txtOut);
			TextView txtSetPwd = (TextView) buttonPanel
					.findViewById(IssueResources.IdRes.txtSetPwd);
			TextView txtChooseNo = (TextView) buttonPanel
					.findViewById(IssueResources.IdRes.txtChooseNo);
			TextView txtChooseNoInfo = (TextView) buttonPanel
					.findViewById(IssueResources.IdRes.txtChooseNoInfo);
			TextView txtDeliveryInfo = (TextView) buttonPanel
					.findViewById(IssueResources.IdRes.txtDeliveryInfo);
			TextView divider = (TextView) buttonPanel.findViewById(IssueResources.IdRes.divider);
			LinearLayout llbtn = (LinearLayout) holder
					.getView(IssueResources.IdRes.llBtn);
			// A delivery status of 4 adds the delivery-info button and the divider.
			if (deliveryState == 4) {
				divider.setVisibility(View.VISIBLE);
				txtDeliveryInfo.setVisibility(View.VISIBLE);
				txtDeliveryInfo.setOnClickListener(actionListener);
			}
			if (isNotFlag == 1 && deliveryState != 1) {
				divider.setVisibility(View.VISIBLE);
				txtChooseNoInfo.setVisibility(View.VISIBLE);
				txtChooseNoInfo.setOnClickListener(actionListener);
			}
			// Each code in the list turns on one button, and unknown codes are ignored. For
			// example, "1,3" shows txtLogoff and txtOut.
			if (!TextUtils.isEmpty(statusCode)) {
				divider.setVisibility(View.VISIBLE);
				String[] strStatue = statusCode
						.split(",");
				for (int i = 0; i < strStatue.length
						; i++) {
					if(strStatue[i].equals("1")){
						txtLogoff.setVisibility(View.VISIBLE);
						txtLogoff.setOnClickListener(actionListener);
					} else if (strStatue[i].equals("2")) {
						txtSetPwd.setVisibility(View.VISIBLE);
						txtSetPwd.setOnClickListener(actionListener);
					}else if (strStatue[i].equals("3")) {
						txtOut.setVisibility(View.VISIBLE);
						txtOut.setOnClickListener(actionListener);
					}else if (strStatue[i].equals("4")) {
						txtOnline.setVisibility(View.VISIBLE);
						txtOnline.setOnClickListener(actionListener);
					}else if (strStatue[i].equals("5")) {
						txtOk.setVisibility(View.VISIBLE);
						txtOk.setOnClickListener(actionListener);
					}else if (strStatue[i].equals("6")) {
						txtCancel.setVisibility(View.VISIBLE);
						txtCancel.setOnClickListener(actionListener);
					}else if (strStatue[i].equals("7")) {
						txtChooseNo.setVisibility(View.VISIBLE);
						txtChooseNo.setOnClickListener(actionListener);
					}
				}
			}
			// buttonLayout is updated so that bindView can later move this panel into a recycled
			// row.
			llbtn.removeAllViews();
			llbtn.addView(buttonPanel);
			buttonLayout = llbtn;
		}

		/**
		 * Dispatches button taps by view id. Actions that change the bill on the server first ask
		 * for confirmation, and their requests are sent only from the dialog's positive button.
		 * Each workflow branch clears statusCode after handling the tap.
		 */
		private View.OnClickListener actionListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (v.getId() == IssueResources.IdRes.txtCancel) {// 撤销配送
					DialogTool
							.createConfirmDialog(
									getActivity(),
									getActivity().getString(
											IssueResources.StringRes.confirmDialogTitle),
									getActivity().getString(
											IssueResources.StringRes.cancelpeisong_confirm),
									getActivity().getString(IssueResources.StringRes.ok),
									getActivity().getString(
											IssueResources.StringRes.cancel),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											CancleOnlineDistributionReqVO vo = new CancleOnlineDistributionReqVO();
											vo.setUserID(IssueManager.getInstance().getUserID());
											vo.setSessionID(IssueManager.getInstance().getSessionID());
											vo.setBillID(billId);
											SubmitRequestTask task = new SubmitRequestTask(BillLoadingQueryFragment.this,vo, false);
											MainService.submitTask(task);
										}
									}, null, -1).show();
					// Cleared as soon as the dialog is shown, before the user answers it.
					statusCode = "";
				}else if (v.getId() == IssueResources.IdRes.txtOk) {//确定配送
					DialogTool
					.createConfirmDialog(
							getActivity(),
							getActivity().getString(
									IssueResources.StringRes.confirmDialogTitle),
							getActivity().getString(
									IssueResources.StringRes.okpeisong_confirm),
							getActivity().getString(IssueResources.StringRes.ok),
							getActivity().getString(
									IssueResources.StringRes.cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									MakesureOnlineDistributionReqVO vo = new MakesureOnlineDistributionReqVO();
									vo.setUserID(IssueManager.getInstance().getUserID());
									vo.setSessionID(IssueManager.getInstance().getSessionID());
									vo.setBillID(billId);
									SubmitRequestTask task = new SubmitRequestTask(BillLoadingQueryFragment.this,vo, false);
									MainService.submitTask(task);
								}
							}, null, -1).show();
					statusCode = "";
				}else if (v.getId() == IssueResources.IdRes.txtOnline) {// 在线配送
					// Opens OnlineDistributionActivity for this bill, passing its ID as BILL_ID.
					// No request is sent from here.
					intent.setClass(getActivity(), OnlineDistributionActivity.class);
					intent.putExtra("BILL_ID", billId);
					getActivity().startActivity(intent);
					statusCode = "";
				}else if (v.getId() == IssueResources.IdRes.txtLogoff) {// 提单注销
					DialogTool
					.createConfirmDialog(
							getActivity(),
							getActivity().getString(
									IssueResources.StringRes.confirmDialogTitle),
							getActivity().getString(
									IssueResources.StringRes.bill_loading_cancel_confirm),
							getActivity().getString(IssueResources.StringRes.ok),
							getActivity().getString(
									IssueResources.StringRes.cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									BillLoadingCancelReqVO vo = new BillLoadingCancelReqVO();
									vo.setUserID(IssueManager.getInstance().getUserID());
									vo.setSessionID(IssueManager.getInstance().getSessionID());
									vo.setBillID(billId);
									SubmitRequestTask task = new SubmitRequestTask(BillLoadingQueryFragment.this,
											vo, false);
									MainService.submitTask(task);
								}
							}, null, -1).show();
					statusCode = "";
				}else if (v.getId() == IssueResources.IdRes.txtOut) {//出库
					DialogTool
					.createConfirmDialog(
							getActivity(),
							getActivity().getString(
									IssueResources.StringRes.confirmDialogTitle),
							getActivity().getString(
									IssueResources.StringRes.outbound_confirm),
							getActivity().getString(IssueResources.StringRes.ok),
							getActivity().getString(
									IssueResources.StringRes.cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									MakesureOutboundReqVO vo = new MakesureOutboundReqVO();
									vo.setUserID(IssueManager.getInstance().getUserID());
									vo.setSessionID(IssueManager.getInstance().getSessionID());
									vo.setBillID(billId);
									SubmitRequestTask task = new SubmitRequestTask(BillLoadingQueryFragment.this,
											vo, false);
									MainService.submitTask(task);
								}
							}, null, -1).show();
					statusCode = "";
				}else if (v.getId() == IssueResources.IdRes.txtSetPwd) {//设置/修改提单出库密码
					// Builds a bottom popup with the bill ID, a password field and a confirm
					// field. Its OK button validates the input before sending SetPasswordReqVO.
					View view = getActivity().getLayoutInflater().inflate(
							IssueResources.LayoutRes.i_setpwd_layout_billloading, null);
					
					TextView txtBillID = (TextView) view.findViewById(IssueResources.IdRes.txtBillLoadingId);
					txtBillID.setText(billId);
					final EditText etPassword = (EditText) view.findViewById(IssueResources.IdRes.etPassword);
					final EditText etConfirm = (EditText) view.findViewById(IssueResources.IdRes.etConfirm);
					// Focusable so the fields can take keyboard input; with outside-touchable and
					// a background drawable, a touch outside closes the popup.
					passwordPopup = new PopupWindow(view,
							WindowManager.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.WRAP_CONTENT, false);
					passwordPopup.setOutsideTouchable(true);
					passwordPopup.setFocusable(true);
					passwordPopup.setBackgroundDrawable(new PaintDrawable());
					passwordPopup
							.setAnimationStyle(IssueResources.StyleResources.DialogAnimBottom);
					passwordPopup
							.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					passwordPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					Button btnCancel = (Button) view.findViewById(IssueResources.IdRes.btnCancel);
					Button btnOk = (Button) view.findViewById(IssueResources.IdRes.btnOk);
					btnCancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (passwordPopup != null
									&& passwordPopup.isShowing()) {
								passwordPopup.dismiss();
							}
						}
					});
					btnOk.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Checks run in order: empty, fewer than 8 characters, letters and
							// digits via isValidPassword, then match with the confirm field. For
							// example, "abcdefgh" passes the length check but fails
							// isValidPassword and shows the same minimum-length message.
							if (TextUtils.isEmpty(etPassword.getText().toString())) {// 密码不能为空
								showToast(getActivity().getString(IssueResources.StringRes.isNotEmpty));
								etPassword.requestFocus();
							} else if ((etPassword.getText().toString()).length() < 8) {// 密码不能小于8位
								showToast(getActivity().getString(IssueResources.StringRes.setpasswordMin8));
								etPassword.requestFocus();
							} else {// 判断是否是由字母和数字组合的密码
								System.out.println("boolean --> "+BillLoadingQueryFragment.isValidPassword(etPassword.getText().toString()));
								if (!BillLoadingQueryFragment.isValidPassword(etPassword.getText().toString())) {
									showToast(getActivity().getString(IssueResources.StringRes.setpasswordMin8));
									etPassword.requestFocus();
								} else if (!((etPassword.getText().toString()).equals(etConfirm.getText().toString()))) {
									showToast(getActivity().getString(IssueResources.StringRes.confirm_isempty));
									etConfirm.requestFocus();
								} else {
									SetPasswordReqVO vo = new SetPasswordReqVO();
									vo.setUserID(IssueManager.getInstance().getUserID());
									vo.setSessionID(IssueManager.getInstance().getSessionID());
									vo.setPassword(etPassword.getText().toString());
									vo.setBillID(billId);
									SubmitRequestTask task = new SubmitRequestTask(BillLoadingQueryFragment.this,
											vo, false);
									// The popup stays open after submitting; responseListener
									// closes it only when the reply reports success.
									MainService.submitTask(task);
								}
							}
						}
					});
					statusCode = "";
				}else if (v.getId() == IssueResources.IdRes.txtChooseNo) {// 选号
					// Passes the bill ID, commodity ID and holding sum that were captured when the
					// row was expanded.
					intent.setClass(getActivity(), ChooseNoActivity.class);
					intent.putExtra("BILL_ID", billId);
					intent.putExtra("COMMODITY_ID", commodityId);
					intent.putExtra("HOLDING_SUM", holdingSum);
					getActivity().startActivity(intent);
					statusCode = "";
				}else if (v.getId() == IssueResources.IdRes.txtDeliveryInfo) {// 出库情况
					intent.setClass(getActivity(), BillLoadingDeliveryInfoActivity.class);
					intent.putExtra("BILL_ID", billId);
					getActivity().startActivity(intent);
					// After the delivery info is opened, deliveryState is set to 1.
					deliveryState = 1;
				}else if (v.getId() == IssueResources.IdRes.txtChooseNoInfo) {// 选号详情
					// Uses the cached labels or requests them; the reply is handled in the
					// BillLabelledQueryRepVO branch of responseListener.
					queryChosenNumbers();
					isNotFlag = 0;
				}else if (v.getId() == IssueResources.IdRes.imageViewClose) {
					passwordPopup.dismiss();
				}
			}
		};

		/**
		 * Shows the cached labels at once if present. Otherwise it requests them for billId, and
		 * the reply fills the cache and shows the dialog.
		 */
		protected void queryChosenNumbers() {
			if (chosenNumbers != null) {
				showChosenNumbers(chosenNumbers);
			} else {
				BillLabelledQueryReqVo vo = new BillLabelledQueryReqVo();
				vo.setUserID(IssueManager.getInstance().getUserID());
				vo.setSessionID(IssueManager.getInstance().getSessionID());
				vo.setBillID(billId);
				SubmitRequestTask task = new SubmitRequestTask(BillLoadingQueryFragment.this,
						vo);
				MainService.submitTask(task);
			}
		}
	}

	/**
	 * Opens the status filter popup when the filter bar is tapped.
	 */
	private View.OnClickListener screenClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == IssueResources.IdRes.llScreen) {
				showTypePopup();
			}
		}
	};

	private PopupWindow typePopup;

	/**
	 * Creates a new filter popup on each call. Picking an item sets statusFilter, updates the
	 * bar's label, re-queries through onRefresh and closes the popup.
	 */
	private void showTypePopup() {
		View layout = LayoutInflater.from(getActivity()).inflate(
				IssueResources.LayoutRes.i_commodity_type_popupwindow, null);
		ListView lvType = (ListView) layout.findViewById(IssueResources.IdRes.lvType);
		lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					statusFilter = "";
				} else {
					// Position 0 means all statuses. For example, position 3 gives the filter "2".
					statusFilter = position - 1 + "";
				}
				screenText.setText(statusNames[position]);
				onRefresh(ERefreshDataType.REFRESH);
				if (typePopup != null) {
					typePopup.dismiss();
					typePopup = null;
				}
			}
		});
		CommodityTypeAdapter adapter = new CommodityTypeAdapter(getActivity(), statusNames);
		lvType.setAdapter(adapter);
		Resources res = getResources();
		// Converts 120 dp to pixels for the current screen; at a density of 1.5 this is 180 px.
		int popWidth = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 120f, res.getDisplayMetrics()));
		typePopup = new PopupWindow(layout, popWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		typePopup.setOutsideTouchable(true);
		typePopup.setFocusable(true);
		// A transparent background, so the list's own layout is what shows and outside touches
		// close the popup.
		typePopup.setBackgroundDrawable(new ColorDrawable(0));
		// Drops the popup below the filter bar, shifted 5 pixels to the left.
		typePopup.showAsDropDown(screenLayout, -5, 0);
	}

	/**
	 * Shows the comma-joined labels under a fixed prefix in a message dialog; its close button
	 * only dismisses it.
	 */
	private void showChosenNumbers(String chosenNumbers) {
		Dialog chosenNumDialog = DialogTool.createMessageDialog(
				getActivity(),
				getString(IssueResources.StringRes.btnChooseNoInfo),
				"已选号码：\n" + chosenNumbers,
				getString(IssueResources.StringRes.close),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, -1);
		chosenNumDialog.show();
	}

}
