/*
 * Shows a date-bounded table of fund transfer records. The user picks start and end dates, query()
 * checks them and submits a FundsRecordsReqVO through MainService, and postListener turns the
 * FundsRecordsRepVO into row maps for the RHVListViewLL table. initColumns builds eight columns
 * whose keys are the same strings postListener uses as map keys, so a column is filled only when
 * both sides use the same key. The records list is the table's data and is refilled in place on
 * each response. onCreateView runs the first query, and onRefresh reruns it for the show,
 * data-change and refresh-button events.
 */
package gnnt.MEBS.BankInterface.Fragment;

import android.app.DatePickerDialog;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.BankInterface.ResourceIds.ColorIds;
import gnnt.MEBS.BankInterface.ResourceIds.LayoutIds;
import gnnt.MEBS.BankInterface.ResourceIds.QueryFundsIds;
import gnnt.MEBS.BankInterface.ResourceIds.StringIds;
import gnnt.MEBS.BankInterface.ResourceIds.ViewIds;
import gnnt.MEBS.BankInterface.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.BankInterface.SessionManager;
import gnnt.MEBS.BankInterface.VO.ERefreshDataType;
import gnnt.MEBS.BankInterface.VO.request.FundsRecordsReqVO;
import gnnt.MEBS.BankInterface.VO.response.FundsRecordsRepVO;
import gnnt.MEBS.BankInterface.services.MainService;
import gnnt.MEBS.BankInterface.task.RequestTask;
import gnnt.MEBS.BankInterface.utils.StateData;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.RHVListView.ColItemInfo;
import gnnt.MEBS.RHVListView.Format;
import gnnt.MEBS.RHVListView.RHVListViewLL;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 查询出入金流水
 */
public class FundsRecordsFragment extends BaseFragment{
	private static final String TAG = "QueryBankFragment";
	private RHVListViewLL listView;
	private ColItemInfo[] columnInfos;
	private TextView startDateView, endDateView;
	
	private Button queryButton;
	
	/**
	 * Date last picked, or set by initDates, and shared by both date labels; month is zero-based
	 * as in Calendar and DatePicker, so January is 0.
	 */
	private int year, month, day;
	/**
	 * Table rows, one map per record keyed by column name; postListener clears and refills this
	 * same list, then tells the table to redraw.
	 */
	private List<HashMap<String, Object>> records = new ArrayList<HashMap<String, Object>>();
	private Button refreshButton;
	private ProgressBar progressBar;
	/**
	 * Record count reported by the server, used as the loop bound when building rows.
	 */
	private int totalRecords;
	private TextView titleView;
	private TextView emptyWarningView;
	/**
	 * Dispatches clicks on the refresh button, the query button and both date labels by view id;
	 * each date label opens a DatePickerDialog.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener () { 

        @Override 
        public void onClick(View v) { 
            int id = v.getId();
            if (id == ViewIds.btnRefresh) { 
                requestRefresh();
            } else if (id == ViewIds.btnQuery){
               query();
            }else if (id == ViewIds.txtStartDate) {
                // The dialog opens on the current year, month and day fields; on confirm it stores
                // the picked date there and re-renders only the start label.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                            int dayOfMonth) {
                    	FundsRecordsFragment.this.year =year;
                    	FundsRecordsFragment.this.month = monthOfYear;
                    	FundsRecordsFragment.this.day = dayOfMonth;
                    	updateStartDateText();
                    }
                }, year, month, day).show();
            }else if(id == ViewIds.txtEndDate){
                // Works like the start picker, but re-renders only the end label.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                            int dayOfMonth) {
                    	FundsRecordsFragment.this.year =year;
                    	FundsRecordsFragment.this.month = monthOfYear;
                    	FundsRecordsFragment.this.day = dayOfMonth;
                    	updateEndDateText();
                    }
                }, year, month, day).show();
            }
        } 
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(LayoutIds.b_querybank_layout, container, false);
		listView = (RHVListViewLL)view.findViewById(ViewIds.rHVListViewLL);
		titleView = (TextView) view.findViewById(ViewIds.title);
		titleView.setText(getActivity().getString(StringIds.title_inout));
		startDateView = (TextView) view.findViewById(ViewIds.txtStartDate);
		endDateView = (TextView) view.findViewById(ViewIds.txtEndDate);
		emptyWarningView = (TextView) view.findViewById(ViewIds.txtWarning);
		listView= (RHVListViewLL)view.findViewById(ViewIds.rHVListViewLL);
		// Columns must exist before setData, which receives columnInfos together with the records
		// list.
		initColumns();
		listView.setData(columnInfos, records);
		// Both labels start at today's date, so the first query() covers a single day.
		initDates();
		
		startDateView.setOnClickListener(clickListener);
		endDateView.setOnClickListener(clickListener);
        // 查询
        queryButton = (Button) view.findViewById(ViewIds.btnQuery);
        queryButton.setOnClickListener(clickListener);
        //刷新按钮	
		refreshButton = (Button) view.findViewById(ViewIds.btnRefresh);
		progressBar = (ProgressBar) view.findViewById(ViewIds.iv_progress);
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton.setOnClickListener(clickListener);
		// postListener is handed over before query() submits the first request below.
		setResponseListener(postListener);
		query();
		return view;
	}
	/**
	 * Builds the column definitions from two array resources, one of titles and one of widths;
	 * both arrays need at least eight entries, or the fixed indexes below throw.
	 */
	private void initColumns(){
		String[]  billLoadingCostQueryTitleArray = getActivity().getResources().
				getStringArray(QueryFundsIds.queryFundsTitle);
		TypedArray billLoadingCostQueryTitleWidthArray = getActivity().getResources().
				obtainTypedArray(QueryFundsIds.queryFundsTitleWidth);
		int[] infosWidth = new int[billLoadingCostQueryTitleWidthArray.length()];
		for(int i = 0; i < billLoadingCostQueryTitleWidthArray.length(); i++){
			// Width entries that are not defined fall back to 0.
			infosWidth[i] = billLoadingCostQueryTitleWidthArray.getInt(i,0);
		}
		// The TypedArray is recycled only after every width has been read into infosWidth.
		billLoadingCostQueryTitleWidthArray.recycle();
		// Each first argument is the map key that postListener writes; money is right-aligned and
		// formatted as yuan, and the other columns are centred and unformatted.
		columnInfos = new ColItemInfo[] {
				new ColItemInfo("getTBank", infosWidth[0],
						billLoadingCostQueryTitleArray[0],
						Gravity.CENTER,
						getResources().getColor(ColorIds.textview_color), Format.NONE),
				new ColItemInfo("getTCategory", infosWidth[1],
						billLoadingCostQueryTitleArray[1],
						Gravity.CENTER,
						getResources().getColor(ColorIds.textview_color), Format.NONE),
				new ColItemInfo("getMoney", infosWidth[2],
						billLoadingCostQueryTitleArray[2],
						Gravity.RIGHT,
						getResources().getColor(ColorIds.textview_color), Format.YUAN),
				new ColItemInfo("getStatue", infosWidth[3],
						billLoadingCostQueryTitleArray[3],
						Gravity.CENTER,
						getResources().getColor(ColorIds.textview_color), Format.NONE),
				new ColItemInfo("getRecordsNumber", infosWidth[4],
						billLoadingCostQueryTitleArray[4],
						Gravity.CENTER,
						getResources().getColor(ColorIds.textview_color), Format.NONE),
				new ColItemInfo("getMarketNumber", infosWidth[5],
						billLoadingCostQueryTitleArray[5],
						Gravity.CENTER,
						getResources().getColor(ColorIds.textview_color),Format.NONE),
					new ColItemInfo("getDate", infosWidth[6],
						billLoadingCostQueryTitleArray[6],
						Gravity.CENTER,
						getResources().getColor(ColorIds.textview_color), Format.NONE),
				new ColItemInfo("getNote", infosWidth[7],
						billLoadingCostQueryTitleArray[7],
						Gravity.CENTER,
						getResources().getColor(ColorIds.textview_color), Format.NONE),
		};
	}
	/**
	 * Seeds year, month and day from the device clock and writes the same date into both labels.
	 */
	private void initDates(){
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		updateStartDateText();
		updateEndDateText();
	}
	
    /**
     * Formats the shared date as yyyy-MM-dd with zero padding, so month 0 and day 5 give the
     * suffix -01-05, and month 9 and day 12 give -10-12; query() parses this text back with the
     * same pattern.
     */
    private void updateStartDateText() {
    	StringBuffer sb = new StringBuffer();
    	sb.append(year).append("-");
    	// month + 1 is below 10 exactly when month is 0 to 8, so only those months get a leading
    	// zero.
    	if(month < 9 && month >= 0){
    		sb.append("0").append(month + 1).append("-");
    	}else{
        	sb.append(month + 1).append("-");
    	}
    	if(day > 0 && day < 10){
    		sb.append("0").append(day);
    	}else{
        	sb.append(day);
    	}
        startDateView.setText(sb.toString());
    }
    

    /**
     * Uses the same formatting as updateStartDateText, written to the end label.
     */
    private void updateEndDateText() {
    	StringBuffer sb = new StringBuffer();
    	sb.append(year).append("-");
    	if(month < 9 && month >= 0){
    		sb.append("0").append(month + 1).append("-");
    	}else{
        	sb.append(month + 1).append("-");
    	}
    	if(day > 0 && day < 10){
    		sb.append("0").append(day);
    	}else{
        	sb.append(day);
    	}
    	endDateView.setText(sb.toString());
    }
    
    /**
     * Runs when a response arrives. It hides the spinner and shows the refresh button whatever the
     * outcome, then ignores anything that is null or not a FundsRecordsRepVO.
     */
    private OnReceiveRepVOListener postListener = new OnReceiveRepVOListener() {
		public void onReceive(RepVO repVO) {
			progressBar.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
			if(repVO == null || !(repVO instanceof FundsRecordsRepVO)){
				return;
			}
			FundsRecordsRepVO recordsRepVO = (FundsRecordsRepVO)repVO;
			// Old rows are dropped before the result code is checked, so a failed query leaves the
			// list empty.
			records.clear();
			// Return code 0 means success; a non-null result with any other code shows its message
			// in the confirm dialog below.
			if (recordsRepVO.getResult() != null
					&& recordsRepVO.getResult().getRetcode() == 0) {
				 totalRecords = recordsRepVO.getResult().getTotalRecords();
				 if(totalRecords > 0){
					 emptyWarningView.setVisibility(View.GONE);
					// Each row map uses the column keys from initColumns; category and status ids
					// become display text through the StateData lookup tables, and the note goes
					// through getNoteText.
					for (int i=0; i < totalRecords; i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						FundsRecordsRepVO.FundsRecordsInfo contractInfo = recordsRepVO.getResultList().getRecords().get(i);
						map.put("getTBank", contractInfo.getTBank());
						map.put("getTCategory", StateData.getValueById(StateData.tradeCategoryStates,contractInfo.getTCategory()));
						map.put("getMoney", contractInfo.getMoney());
						map.put("getStatue",StateData.getValueById(StateData.statueStates,contractInfo.getStatue()));
						map.put("getRecordsNumber", contractInfo.getRecordsNumber());
						map.put("getMarketNumber", contractInfo.getMarketNumber());
						map.put("getDate", contractInfo.getDate());
						map.put("getNote", StateData.getNoteText(contractInfo.getNote()));
		                records.add(map);
					}
				 }else{
					 emptyWarningView.setVisibility(View.VISIBLE);
				 }
	             // Redraws even when no rows were added, so the old rows disappear from the table.
	             listView.getRHVListView().notifyDataChanged();
		    }else if(recordsRepVO.getResult() != null){
				// Redraws the now-empty table before the error dialog appears.
				listView.getRHVListView().notifyDataChanged();
				DialogTool.createConfirmDialog(
						getActivity(),
						getActivity().getString(StringIds.alert),
						recordsRepVO.getResult().getRetMessage(),
						getActivity().getString(StringIds.ok),
						"",
						null,
						null,-1).show();	
	        }
		}
	};
	/**
	 * Validates the two label dates and sends the request only when they are valid; an invalid
	 * range just shows a toast and sends nothing.
	 */
	protected void query(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date startDate;
		try {
			// The labels are parsed with the same yyyy-MM-dd pattern they were formatted with.
			startDate = dateFormat.parse(startDateView.getText().toString());
			java.util.Date endDate = dateFormat.parse(endDateView.getText().toString());
			long startDateTime = startDate.getTime();
			long endDateTime = endDate.getTime();
			// Parsed dates fall at local midnight, so an end date of today is never later than
			// now, while any later day is rejected.
			long now = new java.util.Date().getTime();
			// Equal start and end dates pass this check and give a one-day query.
			if (startDateTime > endDateTime) {
				Toast.makeText(getActivity(),
						getActivity().getString(StringIds.startDend),
						Toast.LENGTH_SHORT).show();
			}else if(endDateTime > now){
				Toast.makeText(getActivity(),
						getActivity().getString(StringIds.endXcurrent),
						Toast.LENGTH_SHORT).show();
			}else {
				 // The spinner replaces the refresh button until postListener swaps them back.
				 progressBar.setVisibility(View.VISIBLE);
				 refreshButton.setVisibility(View.GONE);
				FundsRecordsReqVO requestVO = new FundsRecordsReqVO();
				requestVO.setUserID(SessionManager.getInstance()
						.getUserId());
				requestVO.setSessionID(SessionManager.getInstance()
						.getSessionId());
				// Dates are sent as the label text, in yyyy-MM-dd form.
				requestVO.setStartDate(startDateView.getText()
						.toString());
				requestVO.setEndDate(endDateView.getText().toString());
				RequestTask task = new RequestTask(this, requestVO);
				MainService.submitTask(task);
		    }
		} catch (Exception e1) {
			// A date parse error ends here with only a log entry under TAG, so no request is sent.
			GnntLog.e(TAG,e1.getMessage());
		}
	}
	@Override
	public void onRefresh(ERefreshDataType refreshDataType) {
		// Other refresh types skip the query but still reach the base class.
		if(refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.DATA_CHANGE||refreshDataType == ERefreshDataType.REFRESHBTN){
			query();
		}
		super.onRefresh(refreshDataType);
	}
}
