/*
 * Shows a subscription order query for a date range and lists the returned orders with expandable
 * detail rows. onCreateView builds the view, puts today's date into both date fields and submits
 * the first query. The reply comes back asynchronously to orderQueryListener, which rebuilds the
 * shared orders list and tells the adapter to redraw. The date pickers rewrite the date texts, and
 * the query button and onRefresh re-run queryOrders with whatever dates are displayed. The
 * expanded flag is shared between the listener, which resets it on every reply, and the adapter,
 * which toggles it on row clicks.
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
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.R;
import gnnt.MEBS.Issue.Adapter.BaseListAdapter;
import gnnt.MEBS.Issue.Adapter.ViewHolder;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.Task.SubmitRequestTask;
import gnnt.MEBS.Issue.Utils.StateItemLists;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.VO.Format;
import gnnt.MEBS.Issue.VO.request.IssueOrderQueryReqVO;
import gnnt.MEBS.Issue.VO.response.IssueOrderQueryRepVO;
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
 * 认购查询
 */
public class IssueOrderFragment extends BaseRefreshFragment {

    private ListView commodityListView; //品种信息列表
    private TextView titleView; //标题
    private TextView warningView; //警告信息
    private Button queryButton; //查询按钮
    private TextView startDateView; //开始时间
    private TextView endDateView; //结束时间
    /**
     * year, month and day hold the last date picked in either dialog, or today's date after
     * initToday; month is zero-based as in Calendar.MONTH.
     */
    private int year;
    private int month;
    private int day;
    private IssueOrderAdapter issueAdapter;
    /**
     * Handed to the adapter in onCreateView; the reply listener clears and refills this same list
     * before calling notifyDataSetChanged.
     */
    private List<HashMap<String, Object>> orders = new ArrayList<>();
    /**
     * True while the row at the adapter's selectedPosition shows its detail section; every query
     * reply sets it back to false.
     */
    private boolean expanded; //是否展开


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initToday must run before queryOrders, because queryOrders reads the start and end dates
        // back from the text views it fills.
        View view = inflater.inflate(R.layout.i_issue_order_fragment_layout, container, false);
        this.commodityListView = (ListView) view.findViewById(R.id.lvCommodity);
        this.issueAdapter = new IssueOrderAdapter(getActivity(), R.layout.i_issue_order_listview_item, orders);
        this.commodityListView.setAdapter(issueAdapter);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.titleView.setText(getActivity().getResources().getString(R.string.title_issue_order));
        this.warningView = (TextView) view.findViewById(R.id.txtWarning);
        this.queryButton = (Button) view.findViewById(R.id.btnQuery);
        this.queryButton.setOnClickListener(clickListener);
        this.startDateView = (TextView) view.findViewById(R.id.txtStartDate);
        this.endDateView = (TextView) view.findViewById(R.id.txtEndDate);
        this.startDateView.setOnClickListener(clickListener);
        this.endDateView.setOnClickListener(clickListener);
        initToday();
        registerReceiveListener(orderQueryListener);
        queryOrders();
        return view;
    }

    /**
     * Both fields start at today, so the first query covers a single day.
     */
    private void initToday() {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        updateStartDateText();
        updateEndDateText();
    }

    /**
     * Formats the shared date as year-MM-dd; adding 1 turns the zero-based month into a calendar
     * month. For example, month 2 and day 5 give the suffix -03-05, and month 9 (not below 9) and
     * day 21 give -10-21 with no padding needed.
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
        startDateView.setText(sb.toString());
    }

    /**
     * Same formatting as updateStartDateText, but writes only the end field; the two fields keep
     * separate text even though they share year, month and day.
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
        endDateView.setText(sb.toString());
    }

    /**
     * Parses the displayed dates and only submits a request when start is not after end and end is
     * not after the current time; otherwise a toast explains why no query was sent.
     */
    private void queryOrders() {
        try {
            long startTIme = StrConvertTool.strToDate(startDateView.getText().toString()).getTime();
            long endTime = StrConvertTool.strToDate(endDateView.getText().toString()).getTime();
            long curTime = new Date().getTime();
            // Only a strictly later start is rejected, so equal start and end dates, such as the
            // two todays set by initToday, pass.
            if (startTIme > endTime) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.startDend), Toast.LENGTH_SHORT).show();
            } else if (endTime > curTime) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.endXcurrent), Toast.LENGTH_SHORT).show();
            } else {
                IssueOrderQueryReqVO queryReqVO = new IssueOrderQueryReqVO();
                queryReqVO.setUserID(IssueManager.getInstance().getUserID());
                queryReqVO.setSessionID(IssueManager.getInstance().getSessionID());
                // The dates are sent in the same year-MM-dd text shown on screen, not as the
                // parsed millisecond values.
                queryReqVO.setStartDate(startDateView.getText().toString());
                queryReqVO.setEndDate(endDateView.getText().toString());
                // The response is not returned here. It arrives through orderQueryListener, which
                // is registered in onCreateView.
                SubmitRequestTask task = new SubmitRequestTask(this, queryReqVO, false);
                MainService.submitTask(task);
            }
        } catch (Exception e) {
            // Any failure, such as a date text that cannot be parsed, is only logged: no toast is
            // shown and no request is sent.
            GnntLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Re-queries with the dates currently displayed, not today's date; refresh types other than
     * these three are ignored.
     */
    @Override
    public void onRefresh(ERefreshDataType refreshDataType) {
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW
                || refreshDataType == ERefreshDataType.ISSUE_DATA_CHANGE) {
            queryOrders();
        }
    }

    /**
     * Renders each order map and keeps at most one row expanded, toggled by tapping the row.
     */
    private class IssueOrderAdapter extends BaseListAdapter<HashMap<String, Object>> {

        /**
         * foldLayout and foldIcon hold the detail section and arrow of the row that was last
         * opened or tapped, so a tap on another row can collapse it.
         */
        private LinearLayout foldLayout; //折叠view
        private ImageView foldIcon; //折叠箭头
        /**
         * Starts at 0, but with expanded false no row is open.
         */
        private int selectedPosition; //选中的行

        public IssueOrderAdapter(Context context, int resourcesId, List<HashMap<String, Object>> data) {
            super(context, resourcesId, data);
        }

        @Override
        public void bindView(ViewHolder holder, final HashMap<String, Object> map, final int position) {
            final LinearLayout llOtherInfo = (LinearLayout) holder.getView(R.id.llOtherInfo);
            final ImageView imgPrompt = (ImageView) holder.getView(R.id.imgPrompt);
            // Rows are recycled, so every bind sets visibility and the arrow explicitly; the open
            // row also re-registers its views as foldLayout and foldIcon.
            if (position == selectedPosition && expanded) {
                llOtherInfo.setVisibility(View.VISIBLE);
                imgPrompt.setImageResource(R.drawable.fold);
                foldLayout = llOtherInfo;
                foldIcon = imgPrompt;
            } else {
                llOtherInfo.setVisibility(View.GONE);
                imgPrompt.setImageResource(R.drawable.unfold);
            }
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trace: with row 2 open, a tap on row 5 hides row 2 and shows row 5. A second
                    // tap on row 5 only hides it and clears expanded. A third tap finds expanded
                    // false, skips the hide and shows row 5 again.
                    if (foldLayout != null) {
                        if (expanded) {
                            foldLayout.setVisibility(View.GONE);
                            foldIcon.setImageResource(R.drawable.unfold);
                        }
                        if (selectedPosition == position && expanded) {
                            expanded = false;
                        } else {
                            llOtherInfo.setVisibility(View.VISIBLE);
                            imgPrompt.setImageResource(R.drawable.fold);
                            expanded = true;
                        }
                    } else {
                        // No row has been tapped or bound open yet, so the tapped row simply
                        // opens.
                        llOtherInfo.setVisibility(View.VISIBLE);
                        imgPrompt.setImageResource(R.drawable.fold);
                        expanded = true;
                    }
                    // The tapped row becomes the selection even when the tap closed it, so the
                    // next bind knows which row the flag refers to.
                    selectedPosition = position;
                    foldLayout = llOtherInfo;
                    foldIcon = imgPrompt;
                }
            });
            // The name may be the commodity ID, because the reply listener substitutes the ID when
            // the name is empty.
            holder.setText(R.id.tvCommodityName, formatValue(map.get("getCommodityName"), Format.NONE))
                    .setEllipsisToastOnClick(R.id.tvCommodityName, getActivity());
            // Each key is named after the getter that filled it in the reply listener; Format
            // picks integer or currency formatting for numeric fields.
            holder.setText(R.id.tvIssueQTY, formatValue(map.get("getIssueQTY"), Format.INTEGER));
            holder.setText(R.id.tvIssuePrice, formatValue(map.get("getIssuePrice"), Format.YUAN));
            holder.setText(R.id.tvState, formatValue(map.get("getState"), Format.NONE));
            holder.setText(R.id.tvIC, formatValue(map.get("getIC"), Format.YUAN));
            holder.setText(R.id.tvBackIC, formatValue(map.get("getBackIC"), Format.YUAN));
            holder.setText(R.id.tvICF, formatValue(map.get("getICF"), Format.YUAN));
            holder.setText(R.id.tvBackICF, formatValue(map.get("getBackICF"), Format.YUAN));
            holder.setText(R.id.tvOrderNO, formatValue(map.get("getOrderNO"), Format.NONE));
            holder.setText(R.id.tvTime, formatValue(map.get("getTime"), Format.NONE));
            holder.setText(R.id.tvBalanceDate, formatValue(map.get("getBalanceDate"), Format.NONE));
            holder.setText(R.id.tvStartNumber, formatValue(map.get("getStartNumber"), Format.NONE));
            holder.setText(R.id.tvEndNumber, formatValue(map.get("getEndNumber"), Format.NONE));
            holder.setText(R.id.tvCommodityID, formatValue(map.get("getCommodityID"), Format.NONE));
        }
    }

    /**
     * Replies that are null or of another response type are ignored; every matching reply clears
     * the list and collapses all rows before anything else, so a failed query leaves an empty
     * list.
     */
    private OnReceiveRepVOListener orderQueryListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO != null && repVO instanceof IssueOrderQueryRepVO) {
                IssueOrderQueryRepVO queryRepVO = (IssueOrderQueryRepVO) repVO;
                orders.clear();
                expanded = false;
                if (queryRepVO.getResult() != null && queryRepVO.getResult().getRetcode() == 0) {
                    // Reads the first ttlrec entries of the info list, so that list must hold at
                    // least getTotalRecord() items.
                    int ttlrec = queryRepVO.getResult().getTotalRecord();
                    if (ttlrec > 0) {
                        warningView.setVisibility(View.GONE);
                        for (int i = 0; i < ttlrec; i++) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            IssueOrderQueryRepVO.M_IssueInfo info = queryRepVO.getResultList().getIssueInfoList().get(i);
                            String commodityName = info.getCommodityName();
                            // An empty or null name is replaced by the commodity ID, so the row
                            // never shows a blank name when an ID exists.
                            if (TextUtils.isEmpty(commodityName)) {
                                map.put("getCommodityName", info.getCommodityID());
                            } else {
                                map.put("getCommodityName", commodityName);
                            }
                            map.put("getCommodityID", info.getCommodityID());
                            map.put("getIssueQTY", info.getIssueQTY());
                            map.put("getIssuePrice", info.getIssuePrice());
                            // Stores the display text for the state code looked up in
                            // orderStateOptions, not the raw code.
                            map.put("getState", StateItemLists.findStateValue(StateItemLists.orderStateOptions, info.getState()));
                            map.put("getIC", info.getIC());
                            map.put("getBackIC", info.getBackIC());
                            map.put("getICF", info.getICF());
                            map.put("getBackICF", info.getBackICF());
                            map.put("getOrderNO", info.getOrderNO());
                            map.put("getTime", info.getTime());
                            map.put("getBalanceDate", info.getBalanceDate());
                            map.put("getStartNumber", info.getStartNumber());
                            map.put("getEndNumber", info.getEndNumber());
                            orders.add(map);
                        }
                    } else {
                        // Zero records shows the warning text; the redraw that follows still runs,
                        // so the cleared list is shown.
                        warningView.setVisibility(View.VISIBLE);
                    }
                    issueAdapter.notifyDataSetChanged();
                } else {
                    // This branch is also reached when getResult() is null, and then no message
                    // dialog is shown.
                    if (queryRepVO.getResult() != null) {
                        // Shows the server's return message under the confirm title with an OK
                        // button; the warning view keeps whatever visibility it had.
                        DialogTool.createConfirmDialog(getActivity(),
                                getActivity().getString(R.string.confirmDialogTitle),
                                queryRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.ok),
                                "",
                                null,
                                null,
                                -1).show();
                    }
                    // Redraws so the cleared list replaces the previous results after a failed
                    // query.
                    issueAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * One handler serves the query button and both date fields, dispatched by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Calendar c = Calendar.getInstance();
            int id = view.getId();
            if (id == R.id.btnQuery) {
                queryOrders();
            } else if (id == R.id.txtStartDate) {
                // The picker opens at today's date, not at the date currently shown in the field.
                new DatePickerDialog(
                        getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // Writes the shared fields that the end picker also uses; this
                                // does not disturb the end text, because queries read the text
                                // views rather than these fields.
                                IssueOrderFragment.this.year = year;
                                IssueOrderFragment.this.month = monthOfYear;
                                IssueOrderFragment.this.day = dayOfMonth;
                                // Only the text changes; no query is sent until the query button
                                // is pressed or a refresh arrives.
                                updateStartDateText();
                            }
                        },
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)).show();
            } else if (id == R.id.txtEndDate) {
                new DatePickerDialog(
                        getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                IssueOrderFragment.this.year = year;
                                IssueOrderFragment.this.month = monthOfYear;
                                IssueOrderFragment.this.day = dayOfMonth;
                                // As with the start picker, only the end text is updated and no
                                // query is sent.
                                updateEndDateText();
                            }
                        },
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)).show();
            }
        }
    };

}
