/*
 * Lists the user's holdings per commodity, optionally narrowed to one commodity picked in
 * SearchCommodityActivity. queryHoldings submits a HoldingDetailReqVO through MainService.
 * receiveListener fills records, skipping rows with zero holdings, and HoldingDetailAdapter
 * renders them. Each row's quote link calls the framework service that is bound in onCreate and
 * unbound in onDestroy. Pull-to-refresh and the REFRESH, SHOW and TRADE_DATA_CHANGE events all
 * rerun the query with the current commodityCode.
 */
package gnnt.MEBS.Issue.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.CommunicateService.ServiceManager;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Issue.IssueResources;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.Activity.SearchCommodityActivity;
import gnnt.MEBS.Issue.Adapter.BaseListAdapter;
import gnnt.MEBS.Issue.Adapter.ViewHolder;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.Task.SubmitRequestTask;
import gnnt.MEBS.Issue.Utils.StateItemLists;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.VO.Format;
import gnnt.MEBS.Issue.VO.SpinnerItem;
import gnnt.MEBS.Issue.VO.request.HoldingDetailReqVO;
import gnnt.MEBS.Issue.VO.response.HoldingDetailRepVO;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @说明: 持仓明细
 **/
@SuppressLint("ValidFragment")
public class HoldingDetailFragment extends BaseRefreshFragment
{
	private PullToRefreshListView pullList;
	private HoldingDetailAdapter adapter;
	private List<HashMap<String, Object>> records = new ArrayList<HashMap<String, Object>>();
	/**
	 * Commodity filter sent with every query; it is set from a search result and reset to empty
	 * when the search is cancelled.
	 */
	private String commodityCode = "";
	private Button searchButton;
	private TextView titleView;
	private TextView warningView;
	private ServiceManager serviceManager;
	private static final int CODE_DEFAULT = 1;
	protected static final int CODE_NONE = 0;
	/**
	 * Request code that onActivityResult matches to recognise the search screen's result.
	 */
	protected static final int REQUEST_SEARCH = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The bound service is used by the quote link in each row and is unbound in onDestroy().
		serviceManager = new ServiceManager();
		serviceManager.bindFrameWorkService(getActivity(),
				IssueManager.getInstance().getMarketID());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(
				IssueResources.LayoutRes.i_holding_detail_fragment_layout,
				container, false);
		pullList = (PullToRefreshListView) view.findViewById(IssueResources.IdRes.lvCommodity);
		adapter = new HoldingDetailAdapter(getActivity(),
				IssueResources.LayoutRes.i_holding_detail_listview_item, records);
		pullList.setAdapter(adapter);
		// The pull gesture is routed into onRefresh(REFRESH), so a pulled refresh and a broadcast
		// refresh take the same path.
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				HoldingDetailFragment.this.onRefresh(ERefreshDataType.REFRESH);
			}
		});
		searchButton = (Button) view.findViewById(IssueResources.IdRes.btn_search);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(searchClickListener);
		titleView = (TextView) view.findViewById(IssueResources.IdRes.title);
		titleView.setText(getActivity().getResources().getString(
				IssueResources.StringRes.title_holding_detail));
		warningView = (TextView) view.findViewById(IssueResources.IdRes.txtWarning);
		queryHoldings(commodityCode);
		registerReceiveListener(receiveListener);
		return view;
	}
	
	/**
	 * Builds the request from the given code plus the user and session from IssueManager, and
	 * submits it each time it is called.
	 */
	protected void queryHoldings(String commodityCode)
	{
		String commodityID = "";
		if (commodityCode != "null")
		{
			commodityID = commodityCode;
		}
		HoldingDetailReqVO requestVO = new HoldingDetailReqVO();
		requestVO.setCommodityID(commodityID);
		requestVO.setUserID(IssueManager.getInstance().getUserID());
		requestVO.setSessionID(IssueManager.getInstance().getSessionID());
		SubmitRequestTask task = new SubmitRequestTask(this, requestVO);
		MainService.submitTask(task);
	}
	
	@Override
	public void onRefresh(ERefreshDataType refreshDataType)
	{
		if (refreshDataType == ERefreshDataType.REFRESH
				|| refreshDataType == ERefreshDataType.SHOW
				|| refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE)
		{
			queryHoldings(commodityCode);
		}
	}
	
	private View.OnClickListener searchClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			int id = view.getId();
			if (id == IssueResources.IdRes.btn_search)// 搜索
			{
				Intent intent=new Intent(getActivity(), SearchCommodityActivity.class);
				startActivityForResult(intent, REQUEST_SEARCH);
			}
		}
	};
	
	/**
	 * The search screen returns a display value under "COMMODITY". It is matched against the
	 * values of the commodity spinner items to recover the key used as commodityCode. If nothing
	 * matches, no query runs and the filter stays as it was.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQUEST_SEARCH)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				String value = data.getStringExtra("COMMODITY");
				if (TextUtils.isEmpty(value))
					return;
				List<SpinnerItem> list = StateItemLists
						.buildCommoditySpinnerItems(false);
				
				for (int i = 0, count = list.size(); i < count; i++)
				{
					if (value.equals(list.get(i).getValue()))
					{
						commodityCode = list.get(i).getKey();
						queryHoldings(commodityCode);
						break;
					}
				}
			}
			else if (resultCode == Activity.RESULT_CANCELED)
			{
				commodityCode = "";
				queryHoldings(commodityCode);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private OnReceiveRepVOListener receiveListener = new OnReceiveRepVOListener()
	{
		@Override
		public void onReceiveRepVO(RepVO repVO)
		{
			// Called for every reply, including unrelated ones, so the pull-to-refresh indicator
			// always stops.
			pullList.onRefreshComplete();
			if (repVO != null)
			{
				if (repVO instanceof HoldingDetailRepVO)
				{
					HoldingDetailRepVO repVO2 = (HoldingDetailRepVO) repVO;
					records.clear();
					// Null result goes to the failure branch, which shows the dialog without a message.
					if (repVO2.getResult() != null
							&& repVO2.getResult().getRetcode() == 0)
					{
						int ttlrec = repVO2.getResult().getTotalRecord();
						if (ttlrec > 0)
						{
							warningView.setVisibility(View.GONE);
							// ttlrec counts rows with zero holdings as well; those are skipped, and
							// the warning is shown below if no rows remain.
							for (int i = 0; i < ttlrec; i++)
							{
								HashMap<String, Object> map = new HashMap<String, Object>();
								HoldingDetailRepVO.M_HoldingDetailInfo m_HoldingDetailInfo = repVO2
										.getResultList().getHoldingDetailInfoList()
										.get(i);
								//持仓量为0的商品不显示
								if(m_HoldingDetailInfo.getHoldingSum()!=0)
								{
									String commodityName = StateItemLists
											.getCommodityName(m_HoldingDetailInfo
													.getCommodityID());
									if (TextUtils.isEmpty(commodityName))
									{
										map.put("getCommodityName",
												m_HoldingDetailInfo.getCommodityID());
									}
									else
									{
										map.put("getCommodityName", commodityName);
									}
									map.put("getCommodityID",
											m_HoldingDetailInfo.getCommodityID());
									map.put(
											"HoldingSum",
											m_HoldingDetailInfo.getHoldingSum());
									map.put("getPrice",
											m_HoldingDetailInfo.getPrice());
									map.put("getBail",
											m_HoldingDetailInfo.getBail());
									records.add(map);
								}
							}
						}
						else
						{
							warningView.setVisibility(View.VISIBLE);
						}
						// The final visibility depends on the filtered rows; for example, ttlrec 3
						// with all three holding sums at zero leaves records empty, so the warning
						// is shown.
						warningView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
						adapter.notifyDataSetChanged();
					}
					else
					{
						DialogTool
								.createConfirmDialog(
										getActivity(),
										getActivity().getString(
												IssueResources.StringRes.confirmDialogTitle),
										repVO2.getResult() != null ? repVO2.getResult().getRetMessage() : "",
										getActivity().getString(IssueResources.StringRes.ok), "",
										null, null, -1).show();
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
		
	};
	
	/**
	 * bindView calls toString on each map value, so every row needs all five keys with non-null
	 * values; receiveListener puts all five for each row it adds.
	 */
	private class HoldingDetailAdapter extends BaseListAdapter<HashMap<String, Object>>
	{
		
		public HoldingDetailAdapter(Context context, int resourcesId,
				List<HashMap<String, Object>> data)
		{
			super(context, resourcesId, data);
		}
		
		@Override
		public void bindView(ViewHolder holder, HashMap<String, Object> item,
				final int position)
		{
			
			holder.setText(IssueResources.IdRes.tvCommodityName,
					formatValue(item.get("getCommodityName").toString(), Format.NONE))
					.setEllipsisToastOnClick(IssueResources.IdRes.tvCommodityName, getActivity());
			holder.setText(
					IssueResources.IdRes.tvHoldingSum,
					formatValue(item.get("HoldingSum").toString(), Format.INTEGER));
			holder.setText(IssueResources.IdRes.tvCostPrice,
					formatValue(item.get("getPrice").toString(), Format.YUAN));
			holder.setText(IssueResources.IdRes.tvBail,
					formatValue(item.get("getBail").toString(), Format.YUAN));
			holder.setText(
					IssueResources.IdRes.tvCommodityID,
					formatValue(item.get("getCommodityID").toString(),
							Format.NONE));
			
			holder.getView(IssueResources.IdRes.txtQuation).setOnClickListener(
					new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The commodity ID is read from records at click time using the bound
							// position, and passed with the plugin service name to open the quote
							// screen.
							String typeID = records.get(position).get("getCommodityID")
									.toString();
							try
							{
								serviceManager.getFrameWorkService().goQuotaionF(
										typeID,
										"gnnt.MEBS.Issue.service.PluginService87");
							}
							catch (Exception e)
							{
								// Any exception from the framework service call is logged, and the
								// click does nothing else.
								GnntLog.e("errorMessage", e.getMessage());
							}
							
						}
					});
		}
	}
	
	/**
	 * 解除绑定服务
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (serviceManager != null)
		{
			// Releases the framework service binding made in onCreate.
			serviceManager.unBindService(getActivity());
		}
	}
}
