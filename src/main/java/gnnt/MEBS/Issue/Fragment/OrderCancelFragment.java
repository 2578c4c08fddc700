/*
 * Shows the user's open orders in a pull-to-refresh list and lets each one be cancelled after a
 * confirm dialog. Queries and cancels go to MainService as SubmitRequestTask objects carrying the
 * IssueManager session, and their replies reach repListener, which onCreateView registers before
 * the first query. A query reply is merged through OrderQueryFragment.mergeOrders, stripped of
 * repeated order numbers, filtered by state and by the chosen buy/sell side, and flattened into
 * key/value maps in orderData for the adapter to bind. A successful cancel notifies IssueManager
 * with TRADE_DATA_CHANGE after one second, a type this fragment's onRefresh answers with a new
 * query.
 */
package gnnt.MEBS.Issue.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.R;
import gnnt.MEBS.Issue.Adapter.BaseListAdapter;
import gnnt.MEBS.Issue.Adapter.CommodityTypeAdapter;
import gnnt.MEBS.Issue.Adapter.ViewHolder;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.Task.SubmitRequestTask;
import gnnt.MEBS.Issue.Utils.StateItemLists;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.VO.Format;
import gnnt.MEBS.Issue.VO.request.OrderCancelReqVO;
import gnnt.MEBS.Issue.VO.request.OrderQueryReqVO;
import gnnt.MEBS.Issue.VO.response.OrderCancelRepVO;
import gnnt.MEBS.Issue.VO.response.OrderQueryRepVO;
import gnnt.MEBS.Issue.VO.response.OrderQueryRepVO.M_OrderInfo;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("ValidFragment")
public class OrderCancelFragment extends BaseRefreshFragment {

	private PullToRefreshListView orderList;
	private OrderNoAdapter adapter;
	private TextView titleView;

	/**
	 * Owned jointly with the adapter, which is given this same list, so replies clear and refill
	 * it in place instead of replacing it.
	 */
	private List<HashMap<String, Object>> orderData = new ArrayList<HashMap<String, Object>>();

	/**
	 * Zero keeps both directions; any other value must equal the order's getBuySell() code. It is
	 * set from the popup row position, so position 1 keeps only orders whose code is 1.
	 */
	private int buySellFilter = 0;

	private LinearLayout screenLayout;
	private TextView screenText;
	private PopupWindow typePopup;
	private String[] buySellTypes;
	private TextView warningText;

	/**
	 * Only clicks on the llScreen view open the filter popup; other view ids are ignored.
	 */
	public View.OnClickListener screenClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.llScreen) {
				showTypePopup();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.i_order_no_fragment_layout,
				container, false);
		orderList = (PullToRefreshListView) rootView
				.findViewById(R.id.lvCommodity);
		adapter = new OrderNoAdapter(getActivity(),
				R.layout.i_order_no_listview_item, orderData);
		orderList.setAdapter(adapter);
		orderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				OrderCancelFragment.this.onRefresh(ERefreshDataType.REFRESH);
			}
		});

		titleView = (TextView) rootView.findViewById(R.id.title);
		titleView.setText(getActivity().getResources().getString(
				R.string.title_order_cancel));

		warningText = (TextView) rootView.findViewById(R.id.txtWarning);

		screenLayout = (LinearLayout) rootView.findViewById(R.id.llScreen);
		screenLayout.setVisibility(View.VISIBLE);
		screenText = (TextView) rootView.findViewById(R.id.tvScreen);
		screenLayout.setOnClickListener(screenClickListener);

		buySellTypes = getResources().getStringArray(R.array.buySellType);

		// Registered before queryOrders so the reply to the first query has a listener to reach.
		registerReceiveListener(repListener);

		queryOrders();
		return rootView;
	}

	/**
	 * Sends the stored last update time; the reply handler merges whatever comes back into the
	 * stored order list rather than replacing it.
	 */
	private void queryOrders() {
		OrderQueryReqVO reqVO = new OrderQueryReqVO();
		reqVO.setUserID(IssueManager.getInstance().getUserID());
		reqVO.setSessionID(IssueManager.getInstance().getSessionID());
		reqVO.setUpdateTime(IssueManager.getInstance().getOrderLastUpdateTime());
		SubmitRequestTask task = new SubmitRequestTask(this, reqVO, false);
		MainService.submitTask(task);
	}

	@Override
	public void onRefresh(ERefreshDataType refreshDataType) {

		// Any other refresh type leaves the list as it is and sends no request.
		if (refreshDataType == ERefreshDataType.REFRESH
				|| refreshDataType == ERefreshDataType.SHOW
				|| refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
			queryOrders();
		}
	}

	private class OrderNoAdapter extends
			BaseListAdapter<HashMap<String, Object>> {
		public OrderNoAdapter(Context context, int resourcesId,
				List<HashMap<String, Object>> listViewData) {
			super(context, resourcesId, listViewData);
		}

		@Override
		public void bindView(ViewHolder viewHolder,
				final HashMap<String, Object> data, final int position) {
			// Map keys read here are the getter-style names written by repListener, so a key
			// renamed in one place must be renamed in the other.
			viewHolder
					.setText(R.id.tvCommodityName,
							formatValue(data.get("getCommodityName"),
									Format.NONE))
					.setEllipsisToastOnClick(R.id.tvCommodityName, OrderCancelFragment.this.getActivity());
			viewHolder.setText(R.id.tvCommodityID,
					formatValue(data.get("getCommodityID"), Format.NONE));
			TextView tvBuySell = ((TextView) viewHolder.findView(R.id.tvBuySell));
			// Only the first character of the direction label is shown, while the full label
			// decides the red or blue background below.
			tvBuySell.setText(formatValue(
					data.get("getBuySell").toString()
							.substring(0, 1),
					Format.NONE));
			if (data.get("getBuySell").equals(OrderCancelFragment.this.getResources().getString(R.string.buy))) {
				tvBuySell.setBackgroundResource(R.drawable.circle_bg_red);
			} else {
				tvBuySell.setBackgroundResource(R.drawable.circle_bg_blue);
			}
			viewHolder.setText(R.id.tvOrderPrice,
					formatValue(data.get("getOrderPrice"), Format.YUAN));
			viewHolder.setText(R.id.tvOrderQuantityAndBalance,
					formatValue(data.get("getOrderQuantity"),
							Format.DOUBLE0) + "/"
							+ formatValue(data.get("getBalance"),
									Format.DOUBLE0));
			viewHolder.setText(R.id.tvOrderNO,
					formatValue(data.get("getOrderNO"), Format.NONE));
			viewHolder.setText(R.id.tvTime,
					formatValue(data.get("getTime"), Format.NONE));

			// The listener is set again on every bind because row views are reused for different
			// orders.
			viewHolder.findView(R.id.txtOrderCancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogTool.createConfirmDialog(
									OrderCancelFragment.this.getActivity(),
									OrderCancelFragment.this.getActivity()
											.getString(
													R.string.confirmDialogTitle),
									OrderCancelFragment.this.getActivity()
											.getString(
													R.string.order_cancel_confirm),
									OrderCancelFragment.this.getActivity()
											.getString(
													R.string.ok),
									OrderCancelFragment.this.getActivity()
											.getString(
													R.string.cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											OrderCancelReqVO reqVO = new OrderCancelReqVO();
											reqVO.setUserID(IssueManager
													.getInstance()
													.getUserID());
											reqVO.setSessionID(IssueManager
													.getInstance()
													.getSessionID());
											// The order number is read from the map bound to the
											// row, so a later change to orderData does not alter
											// which order is cancelled.
											reqVO.setOrderNO(data
													.get("getOrderNO")
													.toString());

											SubmitRequestTask task = new SubmitRequestTask(
													OrderCancelFragment.this,
													reqVO, false);
											MainService.submitTask(task);
										}
									}, null,
									-1).show();
						}
					});
		}
	}

	private OnReceiveRepVOListener repListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof OrderCancelRepVO) {
				OrderCancelRepVO orderCancelRepVO = (OrderCancelRepVO) repVO;
				// A retcode of 0 counts as success; any other value shows the server's message
				// instead.
				if (orderCancelRepVO.getResult().getRetcode() == 0) {
					DialogTool
							.createConfirmDialog(
									getActivity(),
									getActivity()
											.getString(
													R.string.confirmDialogTitle),
									getActivity()
											.getString(
													R.string.order_cancel_success),
									getActivity()
											.getString(
													R.string.ok),
									"", null, null,
									-1).show();

					// The refresh is posted 1000 ms later on a Handler created on the current
					// thread's looper.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							IssueManager.getInstance().notifyRefresh(
									ERefreshDataType.TRADE_DATA_CHANGE);
						}
					}, 1000);
				} else {
					DialogTool
							.createConfirmDialog(
									getActivity(),
									getActivity()
											.getString(
													R.string.confirmDialogTitle),
									orderCancelRepVO.getResult().getRetMessage(),
									getActivity()
											.getString(
													R.string.ok),
									"", null, null,
									-1).show();
				}
			} else if (repVO instanceof OrderQueryRepVO) {
				// The pull-to-refresh spinner is stopped whatever the result, including error
				// replies.
				orderList.onRefreshComplete();
				OrderQueryRepVO orderRepVO = (OrderQueryRepVO) repVO;

				// Starts as the stored list, so a successful reply with no orders in it redisplays
				// what is already stored.
				List<M_OrderInfo> backList = IssueManager.getInstance()
						.getOrderInfoList();
				if (orderRepVO.getResult().getRetcode() == 0) {
					if (orderRepVO.getResultList() != null
							&& orderRepVO.getResultList().getOderInfoList() != null
							&& orderRepVO.getResultList().getOderInfoList()
							.size() > 0) {

						List<OrderQueryRepVO.M_OrderInfo> tempListData = orderRepVO
								.getResultList().getOderInfoList();
						// The update time advances only when the reply carried at least one order,
						// so an empty reply leaves the next query's time unchanged.
						backList = OrderQueryFragment.mergeOrders(tempListData);

						IssueManager.getInstance().setOrderLastUpdateTime(
								orderRepVO.getResult().getUpdateTime());
					}
					if (backList.size() > 0) {
						// drop repeated order numbers, keeping the last entry of each
						Set<String> set = new HashSet<String>();
						// Walking from the end means remove(j) shifts only entries already
						// visited. For [A, B, A], index 2 adds A to the set, index 1 adds B, and
						// index 0 removes the first A, leaving [B, A].
						for (int j = backList.size() - 1; j >= 0; j--) {
							M_OrderInfo orderInfo = backList.get(j);
							String orderNO = orderInfo.getOrderNO();
							if (set.contains(orderNO)) {
								backList.remove(j);
							} else {
								set.add(orderNO);
							}
						}

						// Hidden before the rebuild and shown again at the end if the state and
						// direction filters leave nothing.
						warningText.setVisibility(View.GONE);

						orderData.clear();
						for (int i = 0; i < backList.size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							M_OrderInfo orderInfo = backList.get(i);

							// Orders in any state other than 1 or 2 are left out of the list.
							if (orderInfo.getState() != 1
									&& orderInfo.getState() != 2) {
								continue;
							}

							if (buySellFilter > 0
									&& buySellFilter != orderInfo.getBuySell()) {
								continue;
							}

							// Falls back to the commodity ID as the displayed name when no name is
							// found for it.
							String cn = StateItemLists
									.getCommodityName(orderInfo
											.getCommodityID());
							if (TextUtils.isEmpty(cn)) {
								map.put("getCommodityName",
										orderInfo.getCommodityID());
							} else {
								map.put("getCommodityName", cn);
							}
							map.put("getCommodityID",
									orderInfo.getCommodityID());
							map.put("getBuySell", StateItemLists
									.findStateValue(
											StateItemLists.directionStates,
											orderInfo.getBuySell()));
							map.put("getOrderPrice",
									orderInfo.getOrderPrice());
							map.put("getOrderQuantity",
									orderInfo.getOrderQuantity());

							// If the time fails to parse, the stack trace is printed and the
							// getTime key is never put, so the adapter formats a null value for
							// that row.
							SimpleDateFormat formater = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							try {
								Date date = formater.parse(orderInfo
										.getTime());
								map.put("getTime",
										StrConvertTool
												.fmtOnlyTime(date));
							} catch (ParseException e) {
								e.printStackTrace();
							}

							map.put("getBalance", orderInfo.getBalance());
							map.put("getState", StateItemLists
									.findStateValue(
											StateItemLists.orderStates,
											orderInfo.getState()));
							map.put("getOrderNO", orderInfo.getOrderNO());
							orderData.add(map);
						}
						adapter.notifyDataSetChanged();
						// Covers the case where orders exist but none pass the filters.
						if (orderData.size() == 0) {
							warningText.setVisibility(View.VISIBLE);
						}
					} else {
						// No stored or received orders: the list is emptied and the warning shown.
						orderData.clear();
						adapter.notifyDataSetChanged();
						warningText.setVisibility(View.VISIBLE);
					}
				} else {
					// A failed query only shows the server message; orderData and the visible list
					// keep their previous contents.
					DialogTool
							.createConfirmDialog(
									getActivity(),
									getActivity()
											.getString(
													R.string.confirmDialogTitle),
									orderRepVO.getResult().getRetMessage(),
									getActivity()
											.getString(
													R.string.ok),
									"", null, null,
									-1).show();
				}
			}
		}
	};

	/**
	 * A fresh popup and adapter are built on every call from the buySellType string array.
	 */
	private void showTypePopup() {
		View layout = LayoutInflater.from(getActivity()).inflate(
				R.layout.i_commodity_type_popupwindow, null);
		ListView typeList = (ListView) layout.findViewById(R.id.lvType);
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row position doubles as the direction code, so the order of the buySellType
				// array must match the codes that getBuySell() returns.
				buySellFilter = position;
				screenText.setText(buySellTypes[position]);

				// Changing the filter sends a new query instead of filtering the rows already
				// held; the filter is applied when that reply arrives.
				onRefresh(ERefreshDataType.REFRESH);

				if (typePopup != null) {
					typePopup.dismiss();
					typePopup = null;
				}
			}
		});
		CommodityTypeAdapter typeAdapter = new CommodityTypeAdapter(
				getActivity(), buySellTypes);
		typeList.setAdapter(typeAdapter);
		// Width is 90 dp converted to pixels, for example 180 px at a density of 2.0; the height
		// wraps the list.
		typePopup = new PopupWindow(layout, Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 90, getResources()
						.getDisplayMetrics())), ViewGroup.LayoutParams.WRAP_CONTENT);
		typePopup.setOutsideTouchable(true);
		typePopup.setFocusable(true);
		// A transparent background drawable is set so that, together with the outside-touchable
		// and focusable flags, a tap outside closes the popup.
		typePopup.setBackgroundDrawable(new ColorDrawable(0));
		// Drops below the filter bar, shifted 5 px to the left.
		typePopup.showAsDropDown(screenLayout, -5, 0);
	}

}
