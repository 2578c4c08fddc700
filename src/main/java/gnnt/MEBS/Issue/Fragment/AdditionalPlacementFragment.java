/*
 * Shows reissue commodity records for a chosen date range in a list whose rows expand one at a
 * time. Two DatePickerDialogs write the start and end text views. queryData parses and checks
 * those texts, then submits an HReissueCommodityReqVO through MainService. receiveListener turns
 * each HReissueCommodityInfo into a string-keyed map in records, which AdditionalPlacementAdapter
 * renders. The listener and the adapter share records and the isExpanded flag, and every reply
 * collapses all rows. REFRESH and SHOW events rerun the same query using whatever dates are shown.
 */
package gnnt.MEBS.Issue.Fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Issue.IssueResources;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.Adapter.BaseListAdapter;
import gnnt.MEBS.Issue.Adapter.ViewHolder;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.Task.SubmitRequestTask;
import gnnt.MEBS.Issue.Utils.StateItemLists;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.VO.Format;
import gnnt.MEBS.Issue.VO.request.HReissueCommodityReqVO;
import gnnt.MEBS.Issue.VO.response.HReissueCommodityRepVO;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 增发/送商品查询 Fragment
 */
public class AdditionalPlacementFragment extends BaseRefreshFragment
{
	private ListView listView;
	private TextView titleView;
	private TextView warningView;
	private AdditionalPlacementAdapter adapter;
	/**
	 * The adapter is built on this same list instance, and receiveListener clears and refills it
	 * in place, so the list must not be reassigned or the adapter would stop seeing new rows.
	 */
	private List<HashMap<String, Object>> records = new ArrayList<HashMap<String, Object>>();
	/**
	 * True while one row shows its extra details; receiveListener sets it false on every reply so
	 * a reloaded list starts collapsed.
	 */
	private boolean isExpanded;
	private TextView startDateView;
	private TextView endDateView;
	private Button queryButton;
	/**
	 * One set of date fields serves both pickers and both text updaters; month is 0-based as
	 * Calendar gives it, so 0 means the first month.
	 */
	private int year;
	private int month;
	private int dayOfMonth;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(
				IssueResources.LayoutRes.i_history_additional_placement_fragment_layout,
				container, false);
		listView = (ListView) view.findViewById(IssueResources.IdRes.lvCommodity);
		adapter = new AdditionalPlacementAdapter(getActivity(),
				IssueResources.LayoutRes.i_history_additional_placement_listview_item,
				records);
		listView.setAdapter(adapter);
		titleView = (TextView) view.findViewById(IssueResources.IdRes.title);
		titleView.setText(getActivity().getResources().getString(
				IssueResources.StringRes.title_hadditional_placement));
		warningView = (TextView) view.findViewById(IssueResources.IdRes.txtWarning);
		startDateView = (TextView) view.findViewById(IssueResources.IdRes.txtStartDate);
		endDateView = (TextView) view.findViewById(IssueResources.IdRes.txtEndDate);
		startDateView.setOnClickListener(itemClickListener);
		endDateView.setOnClickListener(itemClickListener);
		queryButton = (Button) view.findViewById(IssueResources.IdRes.btnQuery);
		queryButton.setOnClickListener(itemClickListener);
		// Both date texts must hold a parseable date before queryData reads them, so today's date
		// is written into both views before the first query.
		initDefaultDates();
		registerReceiveListener(receiveListener);
		queryData();
		return view;
	}
	
	/**
	 * One listener serves the query button and both date views, dispatching on the view id;
	 * picking a date only updates the text and does not rerun the query.
	 */
	public View.OnClickListener itemClickListener = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			Calendar cal = Calendar.getInstance();
			int id = v.getId();
			if (id == IssueResources.IdRes.btnQuery)// 查询
			{
				queryData();
			}
			else if (id == IssueResources.IdRes.txtStartDate) // 开始时间
			{
				// The picker opens at today's date, not at the date currently shown; the chosen
				// value overwrites the shared fields before only the start text is rewritten.
				new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth)
					{
						AdditionalPlacementFragment.this.year = year;
						AdditionalPlacementFragment.this.month = monthOfYear;
						AdditionalPlacementFragment.this.dayOfMonth = dayOfMonth;
						updateStartDateText();
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
						.get(Calendar.DAY_OF_MONTH)).show();
			}
			else if (id == IssueResources.IdRes.txtEndDate) // 结束时间
			{
				// Writes into the same shared fields as the start picker, then rewrites only the
				// end text, leaving the start text as it was.
				new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth)
					{
						AdditionalPlacementFragment.this.year = year;
						AdditionalPlacementFragment.this.month = monthOfYear;
						AdditionalPlacementFragment.this.dayOfMonth = dayOfMonth;
						updateEndDateText();
					}
				},
						cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH),
						cal.get(Calendar.DAY_OF_MONTH)).show();
			}
		}
	};
	
	/**
	 * Both updaters read the same fields, so after this call the start and end views both show
	 * today.
	 */
	private void initDefaultDates()
	{
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		updateStartDateText();
		updateEndDateText();
	}
	
	/**
	 * Builds a yyyy-MM-dd string, zero-padding the 1-based month and the day. For example, month 2
	 * and day 5 give "-03-05" after the year, while month 10 and day 12 give "-11-12".
	 */
	private void updateStartDateText()
	{
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(year).append("-");
		if (month < 9 && month >= 0)
		{
			strBuf.append("0").append((month + 1)).append("-");
		}
		else
		{
			strBuf.append((month + 1)).append("-");
		}
		if (dayOfMonth > 0 && dayOfMonth < 10)
		{
			strBuf.append("0").append(dayOfMonth);
		}
		else
		{
			strBuf.append(dayOfMonth);
		}
		startDateView.setText(strBuf.toString());
	}
	
	/**
	 * Uses the same format as the start text so that queryData can parse both with
	 * StrConvertTool.strToDate and compare them.
	 */
	private void updateEndDateText()
	{
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(year).append("-");
		if (month < 9 && month >= 0)
		{
			strBuf.append("0").append((month + 1)).append("-");
		}
		else
		{
			strBuf.append((month + 1)).append("-");
		}
		if (dayOfMonth > 0 && dayOfMonth < 10)
		{
			strBuf.append("0").append(dayOfMonth);
		}
		else
		{
			strBuf.append(dayOfMonth);
		}
		
		endDateView.setText(strBuf.toString());
	}
	
	@Override
	public void onRefresh(ERefreshDataType refreshDataType)
	{
		// Any other refresh type is ignored.
		if (refreshDataType == ERefreshDataType.REFRESH
				|| refreshDataType == ERefreshDataType.SHOW)
		{
			queryData();
		}
	}
	
	/**
	 * 查询数据
	 */
	private void queryData()
	{
		// Any exception from parsing the two texts is caught and only logged, so no request is
		// sent and no message is shown.
		try
		{
			long start = StrConvertTool.strToDate(startDateView.getText().toString())
					.getTime();
			long end = StrConvertTool.strToDate(endDateView.getText().toString())
					.getTime();
			long current = new Date().getTime();
			// A start later than the end, or an end later than the current moment, stops the query
			// with a toast; only a range that passes both checks is sent.
			if ((start > end))
			{
				Toast.makeText(getActivity(),
						getActivity().getString(IssueResources.StringRes.startDend),
						Toast.LENGTH_SHORT).show();
			}
			else if (end > current)
			{
				Toast.makeText(getActivity(),
						getActivity().getString(IssueResources.StringRes.endXcurrent),
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				HReissueCommodityReqVO requstVO = new HReissueCommodityReqVO();
				requstVO.setUserID(IssueManager.getInstance().getUserID());
				requstVO.setSessionID(IssueManager.getInstance().getSessionID());
				// The request carries the date texts exactly as displayed, in the same format that
				// was just parsed.
				requstVO.setStartDate(startDateView.getText().toString());
				requstVO.setEndDate(endDateView.getText().toString());
				
				SubmitRequestTask task = new SubmitRequestTask(this, requstVO);
				MainService.submitTask(task);
			}
		}
		catch (Exception e)
		{
			GnntLog.e(TAG, e.getMessage());
		}
	}
	
	/**
	 * Ignores null replies and any reply that is not an HReissueCommodityRepVO.
	 */
	private OnReceiveRepVOListener receiveListener = new OnReceiveRepVOListener()
	{
		
		@Override
		public void onReceiveRepVO(RepVO repVO)
		{
			if (repVO != null)
			{
				if (repVO instanceof HReissueCommodityRepVO)
				{
					HReissueCommodityRepVO repVO2 = (HReissueCommodityRepVO) repVO;
					// The list is cleared before the return code is checked, so a failed reply
					// also empties the list and the error dialog appears over an empty list.
					records.clear();
					isExpanded = false;
					if (repVO2.getResult().getRetcode() == 0)
					{
						int ttlrec = repVO2.getResult().getTotalRecord();
						if (ttlrec > 0)
						{
							warningView.setVisibility(View.GONE);
							// Loops ttlrec times and indexes the result list with each value, so
							// that list must hold at least ttlrec entries.
							for (int i = 0; i < ttlrec; i++)
							{
								HashMap<String, Object> map = new HashMap<String, Object>();
								HReissueCommodityRepVO.HReissueCommodityInfo hReissueCommodityInfo = repVO2
										.getResultList().getHReissueCommodityInfoList()
										.get(i);
								String commodityName = StateItemLists
										.getCommodityName(hReissueCommodityInfo
												.getCommodityID());
								// Falls back to the raw commodity ID when StateItemLists has no
								// name for it.
								if (TextUtils.isEmpty(commodityName))
								{
									map.put("getCommodityName", hReissueCommodityInfo
											.getCommodityID());
								}
								else
								{
									map.put("getCommodityName", commodityName);
								}
								map.put("getCommodityID", hReissueCommodityInfo
										.getCommodityID());
								map.put("getReissueQuantity", hReissueCommodityInfo
										.getReissueQuantity());
								map.put("getReissuePrice", hReissueCommodityInfo
										.getReissuePrice());
								map.put("getAdvanceReissueQuantity",
										hReissueCommodityInfo
												.getAdvanceReissueQuantity());
								map.put("getReissueQTY", hReissueCommodityInfo
										.getReissueQTY());
								map.put("getAdvanceReissueMoney",
										hReissueCommodityInfo
												.getAdvanceReissueMoney());
								map.put("getReissueMoney", hReissueCommodityInfo
										.getReissueMoney());
								map.put("getAdvanceReissueFees",
										hReissueCommodityInfo
												.getAdvanceReissueFees());
								map.put("getReissueFees", hReissueCommodityInfo
										.getReissueFees());
								map.put("getRegisterDate", hReissueCommodityInfo
										.getRegisterDate());
								map.put("getReissueDate", hReissueCommodityInfo
										.getReissueDate());
								map.put("getListedDate", hReissueCommodityInfo
										.getListedDate());
								// Stores the display text for the reissue type found in
								// reissueCategoryStates, not the raw code.
								map.put("getReissueType", StateItemLists.findStateValue(
										StateItemLists.reissueCategoryStates,
										hReissueCommodityInfo.getReissueType()));
								records.add(map);
							}
						}
						else
						{
							warningView.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
					}
					else
					{
						DialogTool
								.createConfirmDialog(
										getActivity(),
										getActivity().getString(
												IssueResources.StringRes.confirmDialogTitle),
										repVO2.getResult().getRetMessage(),
										getActivity().getString(IssueResources.StringRes.ok), "",
										null, null, -1).show();
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
		
	};
	
	/**
	 * Keeps at most one row expanded. It remembers the views of the expanded row in expandedLayout
	 * and arrowImage so that a click on another row can collapse that row directly.
	 */
	private class AdditionalPlacementAdapter extends
			BaseListAdapter<HashMap<String, Object>>
	{
		private LinearLayout expandedLayout;
		private ImageView arrowImage;
		private int expandedPosition;
		
		public AdditionalPlacementAdapter(Context context, int resourcesId,
				List<HashMap<String, Object>> data)
		{
			super(context, resourcesId, data);
		}
		
		@Override
		public void bindView(ViewHolder holder, HashMap<String, Object> item,
				final int position)
		{
			final LinearLayout llOtherInfo = holder
					.getView(IssueResources.IdRes.llOtherInfo);
			final ImageView imgPrompt = holder
					.getView(IssueResources.IdRes.imgPrompt);
			// A recycled view is expanded only if it is bound to the remembered position while
			// isExpanded is true; every other row is forced collapsed, so a reused view does not
			// carry a stale expansion.
			if (position == expandedPosition && isExpanded)
			{
				llOtherInfo.setVisibility(View.VISIBLE);
				imgPrompt.setImageResource(IssueResources.DrawableRes.fold);
				expandedLayout = llOtherInfo;
				arrowImage = imgPrompt;
			}
			else
			{
				llOtherInfo.setVisibility(View.GONE);
				imgPrompt.setImageResource(IssueResources.DrawableRes.unfold);
			}
			
			// On a click, the previously expanded row is collapsed first. Clicking the same row
			// again leaves every row collapsed; any other row is expanded. For example, with row 2
			// expanded, clicking row 5 hides row 2 and shows row 5. Clicking row 5 again hides it
			// and sets isExpanded to false.
			holder.getConvertView().setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if (expandedLayout != null)
					{
						if (isExpanded)
						{
							expandedLayout.setVisibility(View.GONE);
							arrowImage.setImageResource(IssueResources.DrawableRes.unfold);
						}
						if (expandedPosition == position
								&& isExpanded)
						{
							isExpanded = false;
						}
						else
						{
							llOtherInfo.setVisibility(View.VISIBLE);
							imgPrompt.setImageResource(IssueResources.DrawableRes.fold);
							isExpanded = true;
						}
					}
					else
					{
						llOtherInfo.setVisibility(View.VISIBLE);
						imgPrompt.setImageResource(IssueResources.DrawableRes.fold);
						isExpanded = true;
					}
					
					expandedPosition = position;
					expandedLayout = llOtherInfo;
					arrowImage = imgPrompt;
				}
			});
			
			// Formats quantities with DOUBLE0, money values with YUAN, and names, dates and the
			// type with NONE.
			holder.setText(IssueResources.IdRes.tvCommodityName,
					formatValue(item.get("getCommodityName"), Format.NONE))
					.setEllipsisToastOnClick(IssueResources.IdRes.tvCommodityName, getActivity());
			holder.setText(
					IssueResources.IdRes.tvReissueQuantity,
					formatValue(item.get("getReissueQuantity"),
							Format.DOUBLE0));
			holder.setText(
					IssueResources.IdRes.tvReissuePrice,
					formatValue(item.get("getReissuePrice"),
							Format.YUAN));
			holder.setText(
					IssueResources.IdRes.tvAdvanceReissueQuantity,
					formatValue(item.get("getAdvanceReissueQuantity"),
							Format.DOUBLE0));
			holder.setText(IssueResources.IdRes.tvReissueQTY,
					formatValue(item.get("getReissueQTY"), Format.DOUBLE0));
			holder.setText(
					IssueResources.IdRes.tvAdvanceReissueMoney,
					formatValue(item.get("getAdvanceReissueMoney"),
							Format.YUAN));
			holder.setText(
					IssueResources.IdRes.tvReissueMoney,
					formatValue(item.get("getReissueMoney"),
							Format.YUAN));
			holder.setText(
					IssueResources.IdRes.tvAdvanceReissueFees,
					formatValue(item.get("getAdvanceReissueFees"),
							Format.YUAN));
			holder.setText(
					IssueResources.IdRes.tvReissueFees,
					formatValue(item.get("getReissueFees"), Format.YUAN));
			holder.setText(IssueResources.IdRes.tvRegisterDate,
					formatValue(item.get("getRegisterDate"), Format.NONE));
			holder.setText(IssueResources.IdRes.tvReissueDate,
					formatValue(item.get("getReissueDate"), Format.NONE));
			holder.setText(IssueResources.IdRes.tvListedDate,
					formatValue(item.get("getListedDate"), Format.NONE));
			holder.setText(IssueResources.IdRes.tvReissueType,
					formatValue(item.get("getReissueType"), Format.NONE));
			holder.setText(IssueResources.IdRes.tvCommodityID,
					formatValue(item.get("getCommodityID"), Format.NONE));
		}
	}
}
