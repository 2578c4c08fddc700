/*
 * Shows the user's orders in a pull-to-refresh list, with a buy/sell filter chosen from a popup.
 * loadOrders submits an OrderQueryReqVO carrying the last order update time held by IssueManager.
 * The response comes back to receiveListener, which merges the returned orders into IssueManager's
 * order list through mergeOrders, stores the new update time and drops duplicate order numbers. It
 * then rebuilds orderList as string-keyed maps for OrderListAdapter. Pulling the list, choosing a
 * filter, and the REFRESH, SHOW and TRADE_DATA_CHANGE refresh types all rerun loadOrders, and the
 * filter is applied to the whole merged list each time a successful response arrives.
 */
package gnnt.MEBS.Issue.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import gnnt.MEBS.Issue.IssueResources;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.Adapter.BaseListAdapter;
import gnnt.MEBS.Issue.Adapter.CommodityTypeAdapter;
import gnnt.MEBS.Issue.Adapter.ViewHolder;
import gnnt.MEBS.Issue.Task.SubmitRequestTask;
import gnnt.MEBS.Issue.Utils.StateItemLists;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.VO.Format;
import gnnt.MEBS.Issue.VO.request.OrderQueryReqVO;
import gnnt.MEBS.Issue.VO.response.OrderQueryRepVO;
import gnnt.MEBS.Issue.VO.response.OrderQueryRepVO.M_OrderInfo;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("ValidFragment")
public class OrderQueryFragment extends BaseRefreshFragment
{
	private PullToRefreshListView orderListView;
	
	private OrderListAdapter adapter;
	
	private TextView titleView,warningText;
	
	private LinearLayout screenLayout;
	
	private TextView screenText;
	
	/**
	 * 0 means no filter. Any other value is a popup position and is compared directly with
	 * M_OrderInfo.getBuySell(), so the order of the buySellType array has to match those direction
	 * codes.
	 */
	private int buySellFilter = 0;
	
	/**
	 * Labels shown in the popup. The index of the chosen label becomes buySellFilter.
	 */
	private String[] buySellTypes;
	
	/** 存放申报单列表数据 */
	private List<HashMap<String, Object>> orderList = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Non-null only while the popup is open. It is cleared after a choice, so the next click
	 * builds a new popup.
	 */
	private PopupWindow typePopup;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(IssueResources.layout.i_order_query_fragment_layout,container,false);
		
		orderListView = (PullToRefreshListView)view.findViewById(IssueResources.id.lvCommodity);//匹配界面的listView
		
		// The adapter is given the same orderList instance. The listener clears and refills that
		// list in place and calls notifyDataSetChanged, and never builds a new adapter.
		adapter = new OrderListAdapter(getActivity(), IssueResources.layout.i_order_query_listview_item, orderList);
		orderListView.setAdapter(adapter);
		orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// The qualifier is needed because the listener's own onRefresh hides the
				// fragment's method of the same name.
				OrderQueryFragment.this.onRefresh(ERefreshDataType.REFRESH);
			}
		});
		
		titleView = (TextView)view.findViewById(IssueResources.id.title);
		titleView.setText(getActivity().getResources().getString(IssueResources.string.title_query_order));
		
		warningText = (TextView)view.findViewById(IssueResources.id.txtWarning);
		
		screenLayout = (LinearLayout)view.findViewById(IssueResources.id.llScreen);
		screenLayout.setVisibility(View.VISIBLE);
		screenText = (TextView)view.findViewById(IssueResources.id.tvScreen);
		screenLayout.setOnClickListener(screenClickListener);
		
		buySellTypes = getResources().getStringArray(IssueResources.array.buySellType);
		
		// The listener is registered before the first request is submitted, so it is in place when
		// that response is delivered.
		registerReceiveListener(receiveListener);
		
		loadOrders();
		
		return view;
	}
	
	protected void loadOrders()
	{
		//发送申报单查询请求
		OrderQueryReqVO queryReqVO = new OrderQueryReqVO();
		queryReqVO.setUserID(IssueManager.getInstance().getUserID());//获取userId
		queryReqVO.setSessionID(IssueManager.getInstance().getSessionID());//获取sessionId
		// The update time is advanced in receiveListener, and only after a successful response
		// that carried at least one order.
		queryReqVO.setUpdateTime(IssueManager.getInstance().getOrderLastUpdateTime());//获取updateTime
		SubmitRequestTask task = new SubmitRequestTask(this, queryReqVO, false);
		MainService.submitTask(task);
	}
	
	private OnReceiveRepVOListener receiveListener = new OnReceiveRepVOListener()
	{
		@Override
		public void onReceiveRepVO(RepVO repVO)
		{
			if(repVO instanceof OrderQueryRepVO)
			{
				// The pull indicator is stopped before the result code is checked, so it also
				// stops on an error response.
				orderListView.onRefreshComplete();
				OrderQueryRepVO orderQueryRepVO = (OrderQueryRepVO)repVO;
				// This starts as IssueManager's current list. It is replaced by the merged list
				// only when the response has at least one order, so an empty successful response
				// redisplays the existing orders under the current filter.
				List<M_OrderInfo> orderInfoList = IssueManager.getInstance().getOrderInfoList();
				
				if(orderQueryRepVO.getResult().getRetcode() == 0)
				{
					if(orderQueryRepVO.getResultList() != null && orderQueryRepVO.getResultList().getOderInfoList() != null && orderQueryRepVO.getResultList().getOderInfoList().size() > 0)
					{
						orderInfoList = mergeOrders(orderQueryRepVO.getResultList().getOderInfoList());
						IssueManager.getInstance().setOrderLastUpdateTime(orderQueryRepVO.getResult().getUpdateTime());
					}
					
					//去除orderInfoList里的重复数据
					if(orderInfoList.size() > 0)
					{
						Set<String> orderNoSet = new HashSet<String>();
						// Walking from the end keeps the last occurrence of each order number.
						// Example: [A, B, A2], where A2 has A's number: i=2 keeps A2, i=1 keeps B,
						// i=0 removes A, leaving [B, A2].
						for (int i = orderInfoList.size()-1; i >=0; i--)
						{
							String orderNo = orderInfoList.get(i).getOrderNO();
							if (orderNoSet.contains(orderNo))
							{
								orderInfoList.remove(i);
								continue;
							}
							orderNoSet.add(orderNo);
						}
					}
					
					if (orderInfoList.size() > 0)
					{
						warningText.setVisibility(View.GONE);
						//按买卖方向筛选，重新加载订单到集合中
						orderList.clear();
						for (int i = 0; i < orderInfoList.size(); i++)
						{
							// Keys are named after the M_OrderInfo getters and are read back by
							// the same names in bindView.
							HashMap<String, Object> map = new HashMap<String, Object>();
							M_OrderInfo info = orderInfoList.get(i);
							// Example: with buySellFilter 1, only orders whose getBuySell()
							// returns 1 are added. With 0 every order is kept.
							if (buySellFilter > 0)
							{
								if(buySellFilter != info.getBuySell())
								{
									continue;
								}
							}

							// When no name is known for the commodity, its ID is shown in the name
							// column.
							String commodityName = StateItemLists.getCommodityName(info.getCommodityID());
							if (TextUtils.isEmpty(commodityName))
							{
								map.put("getCommodityName", info.getCommodityID());
							} else
							{
								map.put("getCommodityName", commodityName);
							}
							map.put("getCommodityID", info.getCommodityID());
							map.put("getBuySell", StateItemLists.findStateValue(StateItemLists.directionStates, info.getBuySell()));
							map.put("getOrderPrice", info.getOrderPrice());
							map.put("getOrderQuantity", info.getOrderQuantity());

							try
							{
								// If the time cannot be parsed, the map has no getTime entry and
								// bindView formats a null value for the time column.
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								map.put("getTime", StrConvertTool.fmtOnlyTime(sdf.parse(info.getTime())));
							} catch (ParseException e)
							{
								GnntLog.e(TAG, e.getMessage());
							}
							map.put("getBalance", info.getBalance());
							map.put("getState", StateItemLists.findStateValue(StateItemLists.orderStates, info.getState()));
							map.put("getOrderNO", info.getOrderNO());
							orderList.add(map);
						}
						// 向adapter通知orderList变化,刷新订单显示
						adapter.notifyDataSetChanged();
						// Orders existed but the filter removed all of them, so the empty-list
						// warning is shown.
						if (orderList.size() == 0)
						{
							warningText.setVisibility(View.VISIBLE);
						}
					} else
					{
						// orderList is cleared here and the adapter is notified.
						orderList.clear();
						adapter.notifyDataSetChanged();
						warningText.setVisibility(View.VISIBLE);
					}
				}else
				{
					// On a non-zero return code, a dialog shows the server's message, and
					// orderList and the stored update time are left unchanged.
					DialogTool.createConfirmDialog(getActivity(), getActivity().getString(IssueResources.string.confirmDialogTitle), 
					orderQueryRepVO.getResult().getRetMessage(), getActivity().getString(IssueResources.string.ok),"",
					null, null, -1).show();
				}
			}
		}
	};
	
	/** 将先前的旧申报单与新请求回来的新申报单进行合并并排序 */
	public static synchronized List<M_OrderInfo> mergeOrders(List<M_OrderInfo> newOrderList)
	{
		// When IssueManager has a list, it is updated in place. When it is null, a new list is
		// built and returned, but this method does not hand it back to IssueManager.
		List<M_OrderInfo> orderInfoList = IssueManager.getInstance().getOrderInfoList();

		if (orderInfoList == null)
		{
			orderInfoList = new ArrayList<M_OrderInfo>();
		}

		if (newOrderList != null && newOrderList.size() > 0)
		{
			// The inner loop scans only the entries present before this call. Two new entries with
			// the same order number are therefore both appended, and the duplicate pass in
			// receiveListener later keeps only one.
			int orderListSize = orderInfoList.size();
			for (int i = 0; i < newOrderList.size(); i++)
			{
				boolean include = false;
				for (int j = 0; j < orderListSize; j++)
				{
					//相同订单号则更新
					if (newOrderList.get(i).getOrderNO().equals(orderInfoList.get(j).getOrderNO()))
					{
						// An existing order with the same number is overwritten in its slot, so
						// the position is kept until the sort.
						orderInfoList.set(j, newOrderList.get(i));
						include = true;
						break;
					}
				}

				if (!include)//新订单有，旧订单没有，则增加
				{
					orderInfoList.add(newOrderList.get(i));
				}
			}
			// The merged list is ordered by M_OrderInfo's natural ordering, whatever its compareTo
			// defines.
			Collections.sort(orderInfoList);
			return orderInfoList;
		} else
		{
			// With a null or empty input, the stored list is returned unchanged and unsorted, or a
			// new empty list when there was none.
			return orderInfoList;
		}
	}

	
	/** 申报单列表适配器 */
	private class OrderListAdapter extends BaseListAdapter<HashMap<String, Object>>
	{
		public OrderListAdapter(Context context, int resourcesId, List<HashMap<String, Object>> data)
		{
			super(context, resourcesId, data);
		}

		@Override
		public void bindView(ViewHolder holder, HashMap<String, Object> t, int position) 
		{
			holder.setText(IssueResources.id.tvCommodityName, formatValue(t.get("getCommodityName"), Format.NONE))
				.setEllipsisToastOnClick(IssueResources.id.tvCommodityName, OrderQueryFragment.this.getActivity());
			
			TextView tvBuySell = (TextView) holder.getView(IssueResources.id.tvBuySell);
			// Only the first character of the direction text is shown. The background is red when
			// the full text equals the buy string, and blue for any other value.
			tvBuySell.setText(formatValue(t.get("getBuySell").toString().substring(0,1), Format.NONE));
			if(t.get("getBuySell").equals(OrderQueryFragment.this.getResources().getString(IssueResources.string.buy)))
			{
				tvBuySell.setBackgroundResource(IssueResources.drawable.circle_bg_red);
			}
			else
			{
				tvBuySell.setBackgroundResource(IssueResources.drawable.circle_bg_blue);
			}
			
			holder.setText(IssueResources.id.tvOrderPrice,formatValue(t.get("getOrderPrice"), Format.YUAN));
			// Quantity and balance share one cell, as "quantity/balance", each formatted with
			// DOUBLE0.
			holder.setText(IssueResources.id.tvOrderQuantityAndBalance,formatValue(t.get("getOrderQuantity"), Format.DOUBLE0) + "/" + formatValue(t.get("getBalance"), Format.DOUBLE0));
			holder.setText(IssueResources.id.tvTime,formatValue(t.get("getTime"), Format.NONE));
			holder.setText(IssueResources.id.tvState,formatValue(t.get("getState"), Format.NONE));
			holder.setText(IssueResources.id.tvOrderNO,formatValue(t.get("getOrderNO"), Format.NONE));
			holder.setText(IssueResources.id.tvCommodityID,formatValue(t.get("getCommodityID"), Format.NONE));
		}
	}
	
	@Override
	public void onRefresh(ERefreshDataType refreshDataType)
	{
		// Only these three refresh types send a new query. Any other type is ignored.
		if(refreshDataType==ERefreshDataType.REFRESH ||
				refreshDataType==ERefreshDataType.SHOW ||
				refreshDataType==ERefreshDataType.TRADE_DATA_CHANGE)
		{
			loadOrders();
		}
	}
	
	/** 显示买卖方向筛选框 */
	private void showTypePopup()
	{
		View view = LayoutInflater.from(getActivity()).inflate(IssueResources.layout.i_commodity_type_popupwindow, null);
		ListView lvType = (ListView) view.findViewById(IssueResources.id.lvType);
		lvType.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Position 0 removes the filter. The filter takes effect when the response to the
				// query sent by onRefresh arrives.
				buySellFilter = position;
				screenText.setText(buySellTypes[position]);
				onRefresh(ERefreshDataType.REFRESH);
				
				if (typePopup != null)
				{
					typePopup.dismiss();
					typePopup = null;
				}
			}
		});
		
		CommodityTypeAdapter adapter = new CommodityTypeAdapter(getActivity(), buySellTypes);
		lvType.setAdapter(adapter);
		
		// 90 dp is converted to pixels for the width. For example, at a density of 2.0 the popup
		// is 180 px wide.
		typePopup = new PopupWindow(view, 
				Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics())), 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		typePopup.setOutsideTouchable(true);
		typePopup.setFocusable(true);
		// A transparent background set together with outside-touchable lets a tap outside the
		// popup close it.
		typePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// The popup drops down below the filter bar, shifted 5 px to the left.
		typePopup.showAsDropDown(screenLayout, -5, 0);
	}
	
	private View.OnClickListener screenClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			int id = view.getId();
			// Only a click on the filter bar opens the popup.
			if (id == IssueResources.id.llScreen)
			{
				showTypePopup();
			}
		}
	};
}
