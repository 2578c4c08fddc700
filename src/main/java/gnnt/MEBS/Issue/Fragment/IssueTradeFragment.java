/*
 * Shows the trades of an issue for a date range the user picks, and lets each row open to show its
 * details. onCreateView wires the views, sets both dates to today, registers receiveListener and
 * sends a first query. Later queries come from the query button or from onRefresh. queryTrades
 * reads the two date texts, checks them and submits a request task. The reply arrives in
 * receiveListener, which rebuilds the items list that CommodityAdapter binds by key. The start and
 * end views share the year, month and day fields, and the reply handler and the adapter share the
 * expanded flag.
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
import gnnt.MEBS.Issue.IssueResources;
import gnnt.MEBS.Issue.Adapter.BaseListAdapter;
import gnnt.MEBS.Issue.Adapter.ViewHolder;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.Task.SubmitRequestTask;
import gnnt.MEBS.Issue.Utils.StateItemLists;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.VO.Format;
import gnnt.MEBS.Issue.VO.request.IssueTradeQueryReqVO;
import gnnt.MEBS.Issue.VO.response.IssueTradeQueryRepVO;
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
 * 发行成交查询
 *
 */
public class IssueTradeFragment extends BaseRefreshFragment {

    private ListView commoditylist;
    private CommodityAdapter adapter;
    private TextView titleView;
    /**
     * These fields hold the last picked or initial date and are shared by the start and end views;
     * month is zero-based, as in Calendar.MONTH. Queries read the views' text, not these fields,
     * so the fields only feed the formatting in updateStartDate and updateEndDate.
     */
    private int year;
    private int month;
    private int day;
    private TextView startDateView;
    private TextView endDateView;
    private Button queryButton;
    private TextView warningView;
    /**
     * True while one row shows its detail block. The adapter's click handler toggles it, and each
     * reply resets it to false so fresh results start folded.
     */
    private boolean expanded;

    /**
     * Holds one map per trade, keyed by the getter-like strings written in receiveListener and
     * read back by the same strings in bindView. Each reply clears it and refills it in place.
     */
    private List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(IssueResources.LayoutRes.i_issue_trade_fragment_layout, null);
        commoditylist = (ListView) view.findViewById(IssueResources.IdRes.lvCommodity);
        adapter = new CommodityAdapter(getActivity(), IssueResources.LayoutRes.i_issue_trade_listview_item, items);
        commoditylist.setAdapter(adapter);

        titleView = (TextView) view.findViewById(IssueResources.IdRes.title);
        titleView.setText(getActivity().getResources().getString(IssueResources.StringRes.title_issue_trade));
        warningView = (TextView) view.findViewById(IssueResources.IdRes.txtWarning);

        startDateView = (TextView) view.findViewById(IssueResources.IdRes.txtStartDate);
        endDateView = (TextView) view.findViewById(IssueResources.IdRes.txtEndDate);
        startDateView.setOnClickListener(clickListener);
        endDateView.setOnClickListener(clickListener);

        queryButton = (Button) view.findViewById(IssueResources.IdRes.btnQuery);
        queryButton.setOnClickListener(clickListener);

        // Both date texts must be set before queryTrades, because the query parses the text of the
        // two views. The listener is registered before the first query is sent.
        initDates();
        registerReceiveListener(receiveListener);
        queryTrades();
        return view;
    }

    /**
     * 初始化日期，该界面中起始日期和终止日期一样
     */
    private void initDates() {
        // Both views start at today's date, so the first query covers a single day.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        updateStartDate();
        updateEndDate();
    }

    /**
     * 显示起始日期
     */
    private void updateStartDate() {
        // Builds year-MM-dd text from the zero-based month. For example, month 2 and day 7 become
        // -03-07, and month 9 becomes -10 with no padding. Days 1 to 9 get a leading zero.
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
     * 显示终止日期
     */
    private void updateEndDate() {
        // Uses the same formatting as updateStartDate but writes the end view; both read the
        // shared year, month and day fields.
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
     * 校验日期后向服务器发出查询请求，查询结果由receiveListener处理
     */
    private void queryTrades() {
        try {
            // Both bounds come from the views' text, so the dates the user sees are the ones
            // checked and sent. A parse failure drops into the catch block, which only logs and
            // sends no request.
            long startTime = StrConvertTool.strToDate(startDateView.getText().toString()).getTime();
            long endTime = StrConvertTool.strToDate(endDateView.getText().toString()).getTime();
            long curTime = new Date().getTime();

            // A start after the end, or an end later than the current time, shows a toast and
            // returns without sending anything.
            if (startTime > endTime) {
                Toast.makeText(getActivity(), getActivity().getString(IssueResources.StringRes.startDend), Toast.LENGTH_SHORT).show();
                return;
            } else if (endTime > curTime) {
                Toast.makeText(getActivity(), getActivity().getString(IssueResources.StringRes.endXcurrent), Toast.LENGTH_SHORT).show();
                return;
            }

            // The request carries the user and session IDs from IssueManager and the same date
            // strings that were just checked.
            IssueTradeQueryReqVO queryReqVO = new IssueTradeQueryReqVO();
            queryReqVO.setUserID(IssueManager.getInstance().getUserID());
            queryReqVO.setSessionID(IssueManager.getInstance().getSessionID());
            queryReqVO.setStartDate(startDateView.getText().toString());
            queryReqVO.setEndDate(endDateView.getText().toString());

            // The reply comes back through receiveListener, which was registered in onCreateView,
            // not through this call.
            SubmitRequestTask task = new SubmitRequestTask(this, queryReqVO, false);
            MainService.submitTask(task);
        } catch (Exception e) {
            GnntLog.e(TAG, e.getMessage());
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
            // Each picker opens at today's date, not at the date the view currently shows.
            Calendar c = Calendar.getInstance();
            int id = view.getId();
            if (id == IssueResources.IdRes.btnQuery) {
                queryTrades();
            } else if (id == IssueResources.IdRes.txtStartDate) {
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Picking a start date also overwrites the fields that the end view is
                        // formatted from. Only the start view's text changes, so the end view
                        // keeps the date it shows.
                        IssueTradeFragment.this.year = year;
                        IssueTradeFragment.this.month = monthOfYear;
                        IssueTradeFragment.this.day = dayOfMonth;
                        IssueTradeFragment.this.updateStartDate();
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            } else if (id == IssueResources.IdRes.txtEndDate) {
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        IssueTradeFragment.this.year = year;
                        IssueTradeFragment.this.month = monthOfYear;
                        IssueTradeFragment.this.day = dayOfMonth;
                        IssueTradeFragment.this.updateEndDate();
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        }
    };

    private OnReceiveRepVOListener receiveListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Null replies, and replies of any other response type, are ignored here.
            if (null == repVO || !(repVO instanceof IssueTradeQueryRepVO)) {
                return;
            }

            IssueTradeQueryRepVO queryRepVO = (IssueTradeQueryRepVO) repVO;
            // The list and the expanded flag are reset before the result is checked. A failed
            // query therefore also leaves an empty list once the adapter is notified.
            items.clear();
            expanded = false;

            // A retcode of 0 means success. Any other code, or a null result, goes to the error
            // dialog. On a null result the dialog shows an empty message.
            if (queryRepVO.getResult() != null && queryRepVO.getResult().getRetcode() == 0) {
                // totalRecord sets the loop count, so the info list is read at indices 0 to
                // totalRecord-1. A count of zero shows the warning view instead of rows.
                int ttlrec = queryRepVO.getResult().getTotalRecord();
                if (ttlrec > 0) {
                    warningView.setVisibility(View.GONE);

                    for (int i = 0; i < ttlrec; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        IssueTradeQueryRepVO.M_IssueInfo info = queryRepVO.getResultList()
                                .getIssueInfoList().get(i);
                        String commodityName = info.getCommodityName();
                        // An empty or null name falls back to the commodity ID, so the name column
                        // shows the ID instead.
                        if (TextUtils.isEmpty(commodityName)) {
                            map.put("getCommodityName", info.getCommodityID());
                        } else {
                            map.put("getCommodityName", commodityName);
                        }

                        map.put("getCommodityID", info.getCommodityID());
                        map.put("getIssueQTY", info.getIssueQTY());
                        map.put("getTradePrice", info.getTradePrice());
                        map.put("getICF", info.getICF());
                        map.put("getIC", info.getIC());
                        // The category code is stored already translated through
                        // issueCategoryStates, so bindView shows it with Format.NONE.
                        map.put("getSECategory", StateItemLists.findStateValue(StateItemLists.issueCategoryStates, info.getSECategory()));
                        map.put("getTime", info.getTime());
                        map.put("getBalanceDate", info.getBalanceDate());
                        map.put("getOrderNO", info.getOrderNO());
                        map.put("getTradeNo", info.getTradeNo());
                        items.add(map);
                    }
                } else {
                    warningView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                // On failure the warning view keeps whatever visibility it had before.
                DialogTool
                        .createConfirmDialog(getActivity(), getActivity().getString(IssueResources.StringRes.confirmDialogTitle), queryRepVO.getResult() != null ? queryRepVO.getResult().getRetMessage() : "",
                                getActivity().getString(IssueResources.StringRes.ok), "", null, null, -1).show();
                // Notifying here removes the rows of the previous query from the screen, since
                // items was emptied above.
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 扩展ListView控件的适配器
     *
     */
    private class CommodityAdapter extends BaseListAdapter<HashMap<String, Object>> {

        public CommodityAdapter(Context context, int resourcesId, List<HashMap<String, Object>> data) {
            super(context, resourcesId, data);
        }

        /**
         * These track the detail block, arrow icon and position of the row opened last, so a later
         * click on another row can fold it. expandedPosition starts at 0 and stays set after its
         * row is folded; only the expanded flag says whether the row is open.
         */
        private LinearLayout expandedLayout;
        private ImageView expandedIcon;
        private int expandedPosition;

        @Override
        public void bindView(ViewHolder holder, final HashMap<String, Object> map, final int position) {
            final LinearLayout llOtherInfo = (LinearLayout) holder.getView(IssueResources.IdRes.llOtherInfo);
            final ImageView imgPrompt = (ImageView) holder.getView(IssueResources.IdRes.imgPrompt);

            // List item views are reused while scrolling, so every bind sets the open state from
            // the position and the flag. The stored references are updated to the views now
            // showing the open row.
            if (position == expandedPosition && expanded) {
                llOtherInfo.setVisibility(View.VISIBLE);
                imgPrompt.setImageResource(IssueResources.DrawableRes.fold);
                expandedLayout = llOtherInfo;
                expandedIcon = imgPrompt;
            } else {
                llOtherInfo.setVisibility(View.GONE);
                imgPrompt.setImageResource(IssueResources.DrawableRes.unfold);
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // For example, with row 2 open, tapping row 5 folds row 2's block, opens row 5
                    // and records 5. Tapping row 5 again folds it and clears the flag. Before any
                    // row has been opened expandedLayout is null, so the first tap just opens the
                    // clicked row.
                    if (expandedLayout != null) {
                        if (expanded) {
                            expandedLayout.setVisibility(View.GONE);
                            expandedIcon.setImageResource(IssueResources.DrawableRes.unfold);
                        }

                        if (expandedPosition == position && expanded) {
                            expanded = false;
                        } else {
                            llOtherInfo.setVisibility(View.VISIBLE);
                            imgPrompt.setImageResource(IssueResources.DrawableRes.fold);
                            expanded = true;
                        }
                    } else {
                        llOtherInfo.setVisibility(View.VISIBLE);
                        imgPrompt.setImageResource(IssueResources.DrawableRes.fold);
                        expanded = true;
                    }
                    // The clicked row is recorded even when it was just folded. The next tap on
                    // another row then finds expanded false and skips the folding step.
                    expandedPosition = position;
                    expandedLayout = llOtherInfo;
                    expandedIcon = imgPrompt;
                }
            });

            // Each value is read from the map by the key written in receiveListener. The quantity
            // uses Format.DOUBLE0, the price and the ICF and IC fields use Format.YUAN, and the
            // rest use Format.NONE.
            holder.setText(IssueResources.IdRes.tvCommodityName, formatValue(map.get("getCommodityName"), Format.NONE))
                    .setEllipsisToastOnClick(IssueResources.IdRes.tvCommodityName, getActivity());
            holder.setText(IssueResources.IdRes.tvIssueQTY, formatValue(map.get("getIssueQTY"), Format.DOUBLE0));
            holder.setText(IssueResources.IdRes.tvTradePrice, formatValue(map.get("getTradePrice"), Format.YUAN));
            holder.setText(IssueResources.IdRes.tvICF, formatValue(map.get("getICF"), Format.YUAN));
            holder.setText(IssueResources.IdRes.tvIC, formatValue(map.get("getIC"), Format.YUAN));
            holder.setText(IssueResources.IdRes.tvSECategory, formatValue(map.get("getSECategory"), Format.NONE));
            holder.setText(IssueResources.IdRes.tvTime, formatValue(map.get("getTime"), Format.NONE));
            holder.setText(IssueResources.IdRes.tvBalanceDate, formatValue(map.get("getBalanceDate"), Format.NONE));
            holder.setText(IssueResources.IdRes.tvOrderNO, formatValue(map.get("getOrderNO"), Format.NONE));
            holder.setText(IssueResources.IdRes.tvTradeNo, formatValue(map.get("getTradeNo"), Format.NONE));
            holder.setText(IssueResources.IdRes.tvCommodityID, formatValue(map.get("getCommodityID"), Format.NONE));
        }

    }

    @Override
    public void onRefresh(ERefreshDataType refreshDataType) {
        // Only these three refresh types re-run the query, using the dates currently shown; any
        // other type is ignored.
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.ISSUE_DATA_CHANGE) {
            queryTrades();
        }
    }

}
