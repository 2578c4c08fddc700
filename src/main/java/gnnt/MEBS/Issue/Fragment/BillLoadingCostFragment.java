/*
 * Screen that queries bill loading charges for a register-date range and an optional status, and
 * lists the results with one expandable detail row at a time. Query triggers (the button, the
 * status popup, refresh events and view creation) all go to queryBills. queryBills checks the
 * dates read back from the two date text views and submits a request task. The reply arrives in
 * receiveListener, which rebuilds records and notifies BillAdapter. The adapter tracks which row
 * is open through otherInfoExpanded and its own fields.
 */
package gnnt.MEBS.Issue.Fragment;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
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
import gnnt.MEBS.Issue.VO.request.BillLoadingCostQueryReqVO;
import gnnt.MEBS.Issue.VO.response.BillLoadingCostQueryRepVO;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 提单装卸费查询
 */
public class BillLoadingCostFragment extends BaseRefreshFragment {
	private LinearLayout screenLayout;
	private TextView screenText;
	// 查询结果列表
	private ListView listView;
	private TextView startDateText;
	private TextView endDateText;
	private TextView warningText;
	/**
	 * Last date picked in either dialog. Both date texts are formatted from these shared fields,
	 * and only the text views keep each end's date.
	 */
	private int year;
	private int month;
	private int day;
	private Button queryButton;
	private TextView titleText;
	
	/**
	 * One map per returned record, keyed by the response getter names; rebuilt in place on every
	 * reply and handed to BillAdapter.
	 */
	private List<HashMap<String, Object>> records = new ArrayList<HashMap<String, Object>>();
	private BillAdapter billAdapter;
	/**
	 * Empty sends no status filter; otherwise it holds the list row index minus one, e.g. row 2
	 * sends "1".
	 */
	private String statusFilter="";
	/**
	 * Not changed anywhere in this class, so each query sends an empty bill number.
	 */
	private String billIdFilter="";
	/**
	 * Popup labels from resources; index 0 is the row that sets an empty status filter.
	 */
	private String[] statueNames;
	//筛选弹出框
	private PopupWindow filterPopup;
	
	// 是否展开
	private boolean otherInfoExpanded;
	
	/**
	 * Routes taps by view id: the query button, the two date fields and the status filter area.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Calendar c = Calendar.getInstance(Locale.US);			
			int id = v.getId();
			if(id == IssueResources.IdRes.btnQuery){
				queryBills();//查询
			}else if(id == IssueResources.IdRes.txtStartDate){
				// The dialog opens on today's date rather than the date shown. The picked date
				// goes into the shared fields and then only into the start text.
				new DatePickerDialog(getActivity(),
						new OnDateSetListener() {
							@Override
							public void onDateSet(
									DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								BillLoadingCostFragment.this.year = year;
								BillLoadingCostFragment.this.month = monthOfYear;
								BillLoadingCostFragment.this.day = dayOfMonth;
								updateStartDateText();
							}
						}, c.get(Calendar.YEAR),
						c.get(Calendar.MONTH), c
								.get(Calendar.DAY_OF_MONTH)).show();
			}else if(id == IssueResources.IdRes.txtEndDate){
				// Same as the start picker, but writes the end text.
				new DatePickerDialog(getActivity(),
						new OnDateSetListener() {
							@Override
							public void onDateSet(
									DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								BillLoadingCostFragment.this.year = year;
								BillLoadingCostFragment.this.month = monthOfYear;
								BillLoadingCostFragment.this.day = dayOfMonth;
								updateEndDateText();
							}
						}, c.get(Calendar.YEAR),
						c.get(Calendar.MONTH), c
								.get(Calendar.DAY_OF_MONTH)).show();
			}else if(id == IssueResources.IdRes.llScreen){
				showStatusFilterPopup();
			}
		}
	};

	/**
	 * Other reply types are ignored. The list is cleared before the return code is checked, so a
	 * failed query leaves it empty. It then shows the server message, or an empty message when
	 * there is no result object.
	 */
	private OnReceiveRepVOListener receiveListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO != null && repVO instanceof BillLoadingCostQueryRepVO) {
				BillLoadingCostQueryRepVO queryRepVO = (BillLoadingCostQueryRepVO) repVO;
				records.clear();
				otherInfoExpanded = false;
				if (queryRepVO.getResult() != null && queryRepVO.getResult().getRetcode() == 0) {
					// Records are read by index up to the reported total; a total of 0 shows the
					// no-data warning instead.
					int ttlrec = queryRepVO.getResult().getTotalRecords();
					if (ttlrec > 0) {
						warningText.setVisibility(View.GONE);
						for (int i = 0; i < ttlrec; i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							BillLoadingCostQueryRepVO.BillLoadingCostQueryInfo info = queryRepVO.getResultList().getRecords().get(i);
							map.put("getBillID", info.getBillID());
							// Status code looked up in StateItemLists.billLoadingCostStates for
							// display.
							map.put("getBillStatue", StateItemLists.findStateValue(StateItemLists.billLoadingCostStates, info.getBillStatue()));
							map.put("getBillLoadingFee", info.getBillLoadingFee());
							map.put("getInsuranceFees", info.getInsuranceFees());
							map.put("getCustodianFees", info.getCustodianFees());
							map.put("getStorageCharges", info.getStorageCharges());
							map.put("getDDate", info.getDDate());
							map.put("getRegisterDate", info.getRegisterDate());
							map.put("getChangeFirmID", info.getChangeFirmID());
							map.put("getChangeFirmName", info.getChangeFirmName());
							records.add(map);
						}
					} else {
						warningText.setVisibility(View.VISIBLE);
					}
					billAdapter.notifyDataSetChanged();
				} else {
					billAdapter.notifyDataSetChanged();
					DialogTool.createConfirmDialog(getActivity(),
							getString(IssueResources.StringRes.confirmDialogTitle),
							queryRepVO.getResult() != null ? queryRepVO.getResult().getRetMessage() : "",
							getString(IssueResources.StringRes.ok), "", null, null, -1).show();
				}
			}
		}
	};

	/** 创建界面 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(IssueResources.LayoutRes.i_bill_loading_cost_query_fragment_layout, container, false);
		titleText = (TextView) view.findViewById(IssueResources.IdRes.title);
    	titleText.setText(getActivity().getString(IssueResources.StringRes.title_bill_loading_cost));
		
		listView = (ListView) view.findViewById(IssueResources.IdRes.lvCommodity);
		billAdapter = new BillAdapter(getActivity(), IssueResources.LayoutRes.i_bill_loading_cost_query_listview_item, records);
		listView.setAdapter(billAdapter);
		startDateText = (TextView) view.findViewById(IssueResources.IdRes.txtStartDate);
		endDateText = (TextView) view.findViewById(IssueResources.IdRes.txtEndDate);
		warningText = (TextView) view.findViewById(IssueResources.IdRes.txtWarning);
		queryButton = (Button) view.findViewById(IssueResources.IdRes.btnQuery);
		screenLayout = (LinearLayout) view.findViewById(IssueResources.IdRes.llScreen);
		screenLayout.setVisibility(View.VISIBLE);
		screenText = (TextView) view.findViewById(IssueResources.IdRes.tvScreen);
		screenLayout.setOnClickListener(clickListener);
		queryButton.setOnClickListener(clickListener);
		startDateText.setOnClickListener(clickListener);
		endDateText.setOnClickListener(clickListener);
		
		// Needs the handler created in onCreate, and is registered before the first query so that
		// query's reply has a listener. initDates must fill both date texts before queryBills
		// parses them.
		registerReceiveListener(receiveListener);
		statueNames = getResources().getStringArray(IssueResources.ArrayRes.billloadingcoststatue);
		initDates();
		// The first query covers today to today with no status filter.
		queryBills();
		return view;
	}

	
	// 初始化开始和结束日期的年月日
	private void initDates() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		updateStartDateText();
		updateEndDateText();
	}

	/**
	 * Builds yyyy-MM-dd from the 0-based Calendar month: month 8 becomes "09", month 10 becomes
	 * "11", and day 5 becomes "05".
	 */
	private void updateStartDateText() {
		StringBuffer sb = new StringBuffer();
		sb.append(year).append("-");
		if (month < 9 && month >= 0) {
			sb.append("0").append(month + 1).append("-");
		} else {
			sb.append(month + 1).append("-");
		}
		if (day > 0 && day < 10) {
			sb.append("0").append(day);
		} else {
			sb.append(day);
		}
		startDateText.setText(sb.toString());
	}
	
	/**
	 * Same format as the start text, written to the end field.
	 */
	private void updateEndDateText() {
		StringBuffer sb = new StringBuffer();
		sb.append(year).append("-");
		if (month < 9 && month >= 0) {
			sb.append("0").append(month + 1).append("-");
		} else {
			sb.append(month + 1).append("-");
		}
		if (day > 0 && day < 10) {
			sb.append("0").append(day);
		} else {
			sb.append(day);
		}
		endDateText.setText(sb.toString());
	}
	
	/**
	 * Both texts are parsed back to dates. A start after the end, or an end later than now, only
	 * shows a toast. Any exception, such as unparseable text, is logged and nothing is sent.
	 */
	protected void queryBills() {
		try{
			long startTime = StrConvertTool.strToDate(startDateText.getText().toString()).getTime();
			long endTime = StrConvertTool.strToDate(endDateText.getText().toString()).getTime();
			long curTime = (new Date()).getTime();
			
			if(startTime>endTime){
				Toast.makeText(getActivity(), getActivity().getString(IssueResources.StringRes.startDend), Toast.LENGTH_SHORT).show();
			}else if(endTime>curTime){
				Toast.makeText(getActivity(), getActivity().getString(IssueResources.StringRes.endXcurrent), Toast.LENGTH_SHORT).show();
			}
			else{
				BillLoadingCostQueryReqVO queryReqVO = new BillLoadingCostQueryReqVO();
				queryReqVO.setUserID(IssueManager.getInstance().getUserID());//用户ID
				queryReqVO.setSessionID(IssueManager.getInstance().getSessionID());//登录成功返回的SessionID
				queryReqVO.setBillID(billIdFilter);//提单号
				queryReqVO.setBillStatue(statusFilter);//状态
				queryReqVO.setStartRegisterDate(startDateText.getText().toString());//开始日期
				queryReqVO.setEndRegisterDate(endDateText.getText().toString());//结束日期
				
				//提交请求任务
				SubmitRequestTask task = new SubmitRequestTask(this, queryReqVO);
				MainService.submitTask(task);
			}
		}
		catch(Exception e)
		{
			GnntLog.e(TAG,e.getMessage());
		}
	}
	
	/**
	 * expandedLayout and expandedPrompt are the views last bound or tapped for the open row;
	 * expandedPosition starts at 0.
	 */
	private class BillAdapter extends BaseListAdapter<HashMap<String, Object>> {
		// 上次展开的
		private LinearLayout expandedLayout;
		private ImageView expandedPrompt;
		private int expandedPosition;

		public BillAdapter(Context context, int resourcesId,
				List<HashMap<String, Object>> data) {
			super(context, resourcesId, data);
		}

		@Override
		public void bindView(ViewHolder holder, final HashMap<String, Object> map,
				final int position) {
			final LinearLayout llOtherInfo = (LinearLayout) holder.findView(IssueResources.IdRes.llOtherInfo);
			final ImageView imgPrompt = (ImageView) holder.findView(IssueResources.IdRes.imgPrompt);
			// Recycled rows are reset on each bind. The open row re-records its views here because
			// they may now belong to a different convert view.
			if (position == expandedPosition && otherInfoExpanded) {
				llOtherInfo.setVisibility(View.VISIBLE);
				imgPrompt.setImageResource(IssueResources.DrawableRes.fold);
				expandedLayout = llOtherInfo;
				expandedPrompt = imgPrompt;
			} else {
				llOtherInfo.setVisibility(View.GONE);
				imgPrompt.setImageResource(IssueResources.DrawableRes.unfold);
			}

			holder.getConvertView().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping another row closes the open one and opens this one; tapping the open
					// row closes it. E.g. with row 2 open, tapping row 5 collapses row 2, opens
					// row 5 and sets expandedPosition to 5. Tapping row 5 again collapses it and
					// sets otherInfoExpanded to false.
					if (expandedLayout != null) {
						if (otherInfoExpanded) {
							expandedLayout.setVisibility(View.GONE);
							expandedPrompt
									.setImageResource(IssueResources.DrawableRes.unfold);
						}
						if (expandedPosition == position && otherInfoExpanded) {
							otherInfoExpanded = false;
						} else {
							llOtherInfo.setVisibility(View.VISIBLE);
							imgPrompt.setImageResource(IssueResources.DrawableRes.fold);
							otherInfoExpanded = true;
						}
					} else {
						// No row has been tapped yet in this adapter, so this one simply opens.
						llOtherInfo.setVisibility(View.VISIBLE);
						imgPrompt.setImageResource(IssueResources.DrawableRes.fold);
						otherInfoExpanded = true;
					}
					expandedPosition = position;
					expandedLayout = llOtherInfo;
					expandedPrompt = imgPrompt;
				}
			});

			// Fee columns use Format.YUAN; IDs, status and dates use Format.NONE.
			holder.setText(IssueResources.IdRes.tvBillID, formatValue(map.get("getBillID"), Format.NONE));
			holder.setText(IssueResources.IdRes.tvBillStatue, formatValue(map.get("getBillStatue"),
					Format.NONE));
			holder.setText(IssueResources.IdRes.tvBillLoadingFee, formatValue(map.get("getBillLoadingFee"),
					Format.YUAN));
			holder.setText(IssueResources.IdRes.tvInsuranceFees, formatValue(map.get("getInsuranceFees"),
					Format.YUAN));
			holder.setText(IssueResources.IdRes.tvCustodianFees, formatValue(map.get("getCustodianFees"),
					Format.YUAN));
			holder.setText(IssueResources.IdRes.tvStorageCharges, formatValue(map.get("getStorageCharges"),
					Format.YUAN));
			holder.setText(IssueResources.IdRes.tvDDate, formatValue(map.get("getDDate"),
					Format.NONE));
			holder.setText(IssueResources.IdRes.tvRegisterDate, formatValue(map.get("getRegisterDate"),
					Format.NONE));
			
			//交易商
			if (TextUtils.isEmpty((String)map.get("getChangeFirmID")) && TextUtils.isEmpty((String)map.get("getChangeFirmName"))) {
				// Shows "--" only when both the trader ID and name are empty; otherwise it shows
				// "ID(name)".
				holder.setText(IssueResources.IdRes.tvChangeFirm, "--");
			} else {
				holder.setText(IssueResources.IdRes.tvChangeFirm, formatValue(map.get("getChangeFirmID"),
						Format.NONE)
						+ "("
						+ formatValue(map.get("getChangeFirmName"), Format.NONE) + ")");
			}
		}
	}
	
	/**
	 * Only REFRESH, SHOW and BILLLOADING_DATA_CHANGE re-run the query; other refresh types are
	 * passed to the base hook without a query.
	 */
	@Override
	public void onRefresh(ERefreshDataType refreshDataType) {
		if (refreshDataType == ERefreshDataType.REFRESH
				|| refreshDataType == ERefreshDataType.SHOW
				|| refreshDataType == ERefreshDataType.BILLLOADING_DATA_CHANGE)
			queryBills();
		super.onRefresh(refreshDataType);
	}
	
	/**
	 * The list has one row per statueNames entry. Picking a row sets the status filter and label,
	 * re-queries and closes the popup.
	 */
	private void showStatusFilterPopup() {
		View view = LayoutInflater.from(getActivity()).inflate(IssueResources.LayoutRes.i_commodity_type_popupwindow, null);
		ListView lvType = (ListView) view.findViewById(IssueResources.IdRes.lvType);
		lvType.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position==0){
					statusFilter ="";
				}
				else
				{
					statusFilter = position-1+"";
				}
				screenText.setText(statueNames[position]);
				// Calls the hook directly, not refresh, so a filter change does not update
				// lastRefreshTime.
				onRefresh(ERefreshDataType.REFRESH);//刷新
				if (filterPopup != null) {
					filterPopup.dismiss();
					filterPopup = null;
				}
			}

		});
		CommodityTypeAdapter adapter = new CommodityTypeAdapter(getActivity(),
				statueNames);
		lvType.setAdapter(adapter);
		// 120 dp wide, converted to pixels for this display.
		filterPopup = new PopupWindow(view, Math.round(TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
						getResources().getDisplayMetrics())),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		filterPopup.setOutsideTouchable(true);
		filterPopup.setFocusable(true);
		// A background, together with outside-touchable and focusable, lets a tap outside the
		// popup dismiss it.
		filterPopup.setBackgroundDrawable(new ColorDrawable(0));
		// Dropped below the filter area, shifted 5 px left.
		filterPopup.showAsDropDown(screenLayout, -5, 0);
	}
}
