/*
 * Shows the user's trades in a pull-to-refresh list, with a buy/sell filter and rows that expand
 * to show details. Each request goes through MainService as a TradeQueryReqVO task. It is anchored
 * on a trade number from the trade cache held by IssueManager; a positive record count asks for
 * newer trades and a negative one for older. tradeReceiveListener merges each successful reply
 * into that cache, dropping overlapping entries. It then rebuilds the adapter's row maps from the
 * whole cache under the current filter. The adapter shares the detailExpanded flag with the
 * fragment to track which row's details are open.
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
import android.widget.ImageView;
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
import gnnt.MEBS.Issue.VO.request.TradeQueryReqVO;
import gnnt.MEBS.Issue.VO.response.TradeQueryRepVO;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class TradeQueryFragment extends BaseRefreshFragment {
    private PullToRefreshListView pullRefreshList;

    private TradeListAdapter tradeAdapter;

    /**
     * Backing rows for tradeAdapter, one map per displayed trade; the response handler clears it
     * and refills it from the full cache each time.
     */
    private List<HashMap<String, Object>> tradeList = new ArrayList<HashMap<String, Object>>();

    private TextView titleView;

    private LinearLayout screenLayout;

    private TextView screenText;

    private PopupWindow filterPopup;

    private TextView warningView;

    private String[] buySellTypes;

    /**
     * Index of the entry picked in the filter popup; 0 or below shows every trade, any other value
     * must equal a trade's getBuySell() for that trade to be listed.
     */
    private int buySellFilter = 0;

    /**
     * Shared with TradeListAdapter; reset to false on every list rebuild so that no row comes back
     * expanded after new data arrives.
     */
    private boolean detailExpanded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.i_trade_fragment_layout, container, false);

        pullRefreshList = (PullToRefreshListView) view.findViewById(R.id.lvCommodity);
        tradeAdapter =
                new TradeListAdapter(getActivity(), R.layout.i_trade_listview_item, tradeList);
        pullRefreshList.setAdapter(tradeAdapter);
        // Pull-down asks for older trades and pull-up for newer ones; the result is handled by
        // tradeReceiveListener, not here.
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadTrades(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadTrades(true);
            }
        });

        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(getActivity().getResources().getString(R.string.title_query_trade));

        warningView = (TextView) view.findViewById(R.id.txtWarning);

        screenLayout = (LinearLayout) view.findViewById(R.id.llScreen);
        screenLayout.setVisibility(View.VISIBLE);
        screenText = (TextView) view.findViewById(R.id.tvScreen);
        screenLayout.setOnClickListener(screenClickListener);
        buySellTypes = getResources().getStringArray(R.array.buySellType);

        // The reply handler is registered ahead of the first query, so that query's response can
        // update the list.
        registerReceiveListener(tradeReceiveListener);
        queryTrades();
        return view;
    }

    private void queryTrades() {
        TradeQueryReqVO reqVO = new TradeQueryReqVO();
        reqVO.setUserID(IssueManager.getInstance().getUserID());
        reqVO.setSessionID(IssueManager.getInstance().getSessionID());
        // Uses the trade number at the head of the cache, or null when nothing is cached yet, with
        // a positive count, so this is a newer-trades request.
        reqVO.setLastTradeID(getLastTradeNO());
        reqVO.setRecordCount(20);
        SubmitRequestTask submitRequestTask = new SubmitRequestTask(this, reqVO, false);
        MainService.submitTask(submitRequestTask);
    }


    /**
     * Returns the trade number at index 0 of the cached list, where results with a positive query
     * flag are prepended, or null when the cache is missing or empty.
     */
    public String getLastTradeNO() {
        String lastTradeNO = null;
        List<TradeQueryRepVO.M_TradeInfo> tradeList = IssueManager.getInstance().getTradeInfoList();
        if (tradeList != null && tradeList.size() > 0) {
            lastTradeNO = tradeList.get(0).getTradeNO();
        }
        return lastTradeNO;
    }

    @Override
    public void onRefresh(ERefreshDataType refreshDataType) {
        if (refreshDataType == ERefreshDataType.REFRESH ||
                refreshDataType == ERefreshDataType.SHOW ||
                refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            queryTrades();
        }
    }

    //true表示查询更新的成交列表，false表示更新本地的成交列表
    private boolean loadTrades(boolean getNewer) {
        // The getNewer flag picks both the anchor and the sign of the count. true keeps the cache
        // head as anchor with +20; false anchors on the cache tail with -20. With an empty cache,
        // the false branch keeps the null head value. The method returns false in every path.
        boolean isUpdateBill = false;
        //请求最新数据
        String lastTradeNO = getLastTradeNO();
        int queryFlag = 20;
        if (!getNewer) {
            //请求更早历史数据
            queryFlag = 0 - queryFlag;
            List<TradeQueryRepVO.M_TradeInfo> tradeList = IssueManager.getInstance().getTradeInfoList();
            if (tradeList != null && tradeList.size() > 0) {
                lastTradeNO = tradeList.get(tradeList.size() - 1).getTradeNO();
            }
        }
        TradeQueryReqVO reqVO = new TradeQueryReqVO();
        reqVO.setUserID(IssueManager.getInstance().getUserID());
        reqVO.setSessionID(IssueManager.getInstance().getSessionID());
        reqVO.setLastTradeID(lastTradeNO);
        reqVO.setRecordCount(queryFlag);
        SubmitRequestTask submitRequestTask = new SubmitRequestTask(this, reqVO, false);
        MainService.submitTask(submitRequestTask);
        return isUpdateBill;
    }

    public View.OnClickListener screenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The listener is attached only to llScreen, so this check routes clicks from that
            // view.
            if (id == R.id.llScreen) {
                showFilterPopup();
            }
        }
    };

    private void showFilterPopup() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.i_commodity_type_popupwindow, null);
        ListView lvType = (ListView) contentView.findViewById(R.id.lvType);
        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup position doubles as the filter value, so the order of the buySellType
                // array must line up with the getBuySell() codes; position 0 means no filter.
                buySellFilter = position;
                screenText.setText(buySellTypes[position]);

                // The list is not filtered on the spot; the filter is applied when the reply to
                // this newer-trades request rebuilds the rows.
                loadTrades(true);

                // Dropping the reference lets the next tap build a fresh popup.
                if (filterPopup != null) {
                    filterPopup.dismiss();
                    filterPopup = null;
                }
            }
        });
        CommodityTypeAdapter adapter = new CommodityTypeAdapter(getActivity(), buySellTypes);
        lvType.setAdapter(adapter);

        // The width is 90dp converted to pixels and rounded; at a density of 2.0 that gives 180
        // px, and the height wraps the list.
        filterPopup = new PopupWindow(contentView, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics())), ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setFocusable(true);
        // A non-null background drawable together with outside touch and focus lets a tap outside
        // the popup dismiss it.
        filterPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        filterPopup.showAsDropDown(screenLayout, -5, 0);
    }

    /**
     * 成交数据回调处理
     */
    private OnReceiveRepVOListener tradeReceiveListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Ends the pull indicator first, for any response type, so a failed or unrelated reply
            // does not leave the list spinning.
            pullRefreshList.onRefreshComplete();
            if (repVO instanceof TradeQueryRepVO) {
                TradeQueryRepVO responseVO = (TradeQueryRepVO) repVO;
                List<TradeQueryRepVO.M_TradeInfo> tradeInfoList = IssueManager.getInstance().getTradeInfoList();
                // With nothing cached yet, an empty list stands in so the merge and display code
                // below need no null checks.
                if (tradeInfoList == null) {
                    tradeInfoList = new ArrayList<TradeQueryRepVO.M_TradeInfo>();
                }
                // Retcode 0 is success. Any other code with a result shows its message in a
                // dialog, and a null result changes nothing beyond ending the refresh.
                if (responseVO.getResult() != null && responseVO.getResult().getRetcode() == 0) {
                    List<TradeQueryRepVO.M_TradeInfo> getTradeInfoList = responseVO.getResultList().getTradeInfoList();
                    if (getTradeInfoList != null && getTradeInfoList.size() > 0) {
                        if (tradeInfoList != null && tradeInfoList.size() > 0) {
                            // A positive query flag means the reply holds newer trades. The
                            // received list is trimmed from its end while its last entry compares
                            // at or above the cached head. Example: three received trades whose
                            // last two compare at or above the head lose those two, and one trade
                            // is prepended.
                            if (responseVO.getResult().getQueryFlag() > 0) {
                                while (getTradeInfoList.size() > 0 && getTradeInfoList.get(getTradeInfoList.size() - 1).compareTo(tradeInfoList.get(0)) >= 0) {
                                    GnntLog.w(TAG, "重复成交号＝" + getTradeInfoList.get(getTradeInfoList.size() - 1).getTradeNO());
                                    getTradeInfoList.remove(getTradeInfoList.size() - 1);
                                }
                            } else {
                                // For history replies, entries are trimmed from the front while
                                // they compare at or below the cached tail, so overlap with trades
                                // already held is not appended twice.
                                while (getTradeInfoList.size() > 0 && getTradeInfoList.get(0).compareTo(tradeInfoList.get(tradeInfoList.size() - 1)) <= 0) {
                                    GnntLog.w(TAG, "重复成交号＝" + getTradeInfoList.get(0).getTradeNO());
                                    getTradeInfoList.remove(0);
                                }
                            }
                        }
                        if (responseVO.getResult().getQueryFlag() > 0) {
                            // Newer trades are placed before the cached ones by building a new
                            // list, keeping the head-is-newest order that getLastTradeNO relies
                            // on.
                            List<TradeQueryRepVO.M_TradeInfo> newTradeInfoList = new ArrayList<TradeQueryRepVO.M_TradeInfo>();
                            newTradeInfoList.addAll(getTradeInfoList);
                            newTradeInfoList.addAll(tradeInfoList);
                            tradeInfoList = newTradeInfoList;
                        } else {
                            // Older trades go on the end of the cached list object itself, which
                            // is the tail that loadTrades(false) anchors on.
                            tradeInfoList.addAll(getTradeInfoList);
                        }
                        // The merged list becomes the shared cache, so later anchors come from it.
                        IssueManager.getInstance().setTradeInfoList(tradeInfoList);
                    }
                    // tradeInfoList comes from IssueManager and falls back to an empty list when
                    // nothing is cached, so an empty response then shows the warning.
                    if (tradeInfoList.size() > 0) {
                        warningView.setVisibility(View.GONE);
                        tradeList.clear();

                        detailExpanded = false;
                        // Every cached trade is walked, not just the new ones, so a filter change
                        // takes effect over the whole cache on the next reply.
                        for (int i = 0; i < tradeInfoList.size(); i++) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            TradeQueryRepVO.M_TradeInfo tradeInfo = tradeInfoList.get(i);

                            String tradeStr = StateItemLists.getCommodityName(tradeInfo
                                    .getCommodityID());

                            /**
                             * 根据买卖类型过滤显示
                             */
                            if (buySellFilter <= 0 || (buySellFilter == tradeInfo.getBuySell())) {
                                // Falls back to the raw commodity ID when the name lookup yields
                                // nothing.
                                if (TextUtils.isEmpty(tradeStr)) {
                                    map.put("getCommodityName", tradeInfo.getCommodityID());
                                } else {
                                    map.put("getCommodityName", tradeStr);
                                }
                                map.put("getCommodityID", tradeInfo.getCommodityID());
                                // Only code 1 is labelled buy; every other code, including
                                // unexpected ones, is labelled sell.
                                if (tradeInfo.getBuySell() == 1) {
                                    map.put("getBuySell", getActivity().getString(R.string.buy));
                                } else {
                                    map.put("getBuySell", getActivity().getString(R.string.sell));
                                }

                                map.put("getTradePrice", tradeInfo.getTradePrice());

                                map.put("getTradeQuantity", tradeInfo.getTradeQuantity());

                                try {
                                    // Trade times must arrive as yyyy-MM-dd HH:mm:ss; the parsed
                                    // date goes to StrConvertTool.fmtOnlyTime. On a ParseException
                                    // the getTradeTime key is simply left out of the map.
                                    SimpleDateFormat oDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    map.put("getTradeTime", StrConvertTool.fmtOnlyTime(oDateFormat.parse(tradeInfo.getTradeTime())));
                                } catch (ParseException e) {
                                    GnntLog.e(TAG, e.getMessage());
                                }

                                map.put("getTransferPL", tradeInfo.getTransferPL());

                                map.put("getTransferPrice", tradeInfo.getTransferPrice());
                                map.put("getComm", tradeInfo.getComm());
                                map.put("getTradeNO", tradeInfo.getTradeNO());

                                tradeList.add(map);
                            }
                        }

                        // Trades exist but the filter removed all of them, so the empty-list
                        // warning is shown.
                        if (tradeList.size() == 0) {
                            warningView.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Reached when the cache is still empty after merging, meaning nothing was
                        // held and nothing new arrived.
                        tradeList.clear();
                        warningView.setVisibility(View.VISIBLE);
                    }
                    tradeAdapter.notifyDataSetChanged();
                } else if (responseVO.getResult() != null) {
                    DialogTool.createConfirmDialog(
                            getActivity(),
                            getActivity().getString(R.string.confirmDialogTitle),
                            responseVO.getResult().getRetMessage(),
                            getActivity().getString(R.string.ok), "",
                            null, null, -1).show();
                }
            }
        }
    };

    /**
     * 成交列表适配器
     *
     */
    private class TradeListAdapter extends BaseListAdapter<HashMap<String, Object>> {

        /**
         * Row whose details were last opened; starts at 0 and only counts as open while
         * detailExpanded is true.
         */
        private int expandedPosition;

        /**
         * Views of the last opened row, kept so a click on another row can collapse them directly
         * without rebinding.
         */
        private LinearLayout expandedLayout;
        private ImageView expandedIcon;

        public TradeListAdapter(Context context, int resourcesId, List<HashMap<String, Object>> data) {
            super(context, resourcesId, data);
        }

        @Override
        public void bindView(ViewHolder holder, HashMap<String, Object> map, final int position) {
            final LinearLayout llOtherInfo = (LinearLayout) holder.getView(R.id.llOtherInfo);
            final ImageView imgPrompt = (ImageView) holder.getView(R.id.imgPrompt);

            // On rebind, only the remembered row is shown open, and only while detailExpanded
            // holds.
            if (position == expandedPosition && detailExpanded) {
                llOtherInfo.setVisibility(View.VISIBLE);
                imgPrompt.setImageResource(R.drawable.fold);

                expandedLayout = llOtherInfo;
                expandedIcon = imgPrompt;
            } else {
                llOtherInfo.setVisibility(View.GONE);
                imgPrompt.setImageResource(R.drawable.unfold);
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click first collapses the remembered row if it is open. Clicking that same
                    // open row again just clears the flag, which makes it a toggle. Any other row
                    // is opened. Either way, this row becomes the remembered one.
                    if (expandedLayout != null) {
                        //详细信息展开状态 重置收起状态
                        if (detailExpanded) {
                            expandedLayout.setVisibility(View.GONE);
                            expandedIcon.setImageResource(R.drawable.unfold);
                        }

                        if (expandedPosition == position && detailExpanded) {
                            detailExpanded = false;
                        } else {
                            //当前项展开
                            llOtherInfo.setVisibility(View.VISIBLE);
                            imgPrompt.setImageResource(R.drawable.fold);

                            detailExpanded = true;
                        }
                    } else {
                        //展开当前项
                        llOtherInfo.setVisibility(View.VISIBLE);
                        imgPrompt.setImageResource(R.drawable.fold);

                        detailExpanded = true;
                    }

                    expandedPosition = position;
                    expandedLayout = llOtherInfo;
                    expandedIcon = imgPrompt;
                }
            });

            //商品名称
            holder.setText(R.id.tvCommodityName, formatValue(map.get("getCommodityName"), Format.NONE)).setEllipsisToastOnClick(R.id.tvCommodityName, getActivity());
            //买卖类型
            TextView tvBuySell = (TextView) holder.getView(R.id.tvBuySell);
            // Only the first character of the localized buy or sell label is shown in the badge.
            tvBuySell.setText(formatValue(map.get("getBuySell").toString().substring(0, 1), Format.NONE));
            // The badge colour is chosen by comparing the row's label with the buy string; all
            // other labels get the blue background.
            if (map.get("getBuySell").equals(getResources().getString(R.string.buy))) {
                tvBuySell.setBackgroundResource(R.drawable.circle_bg_red);
            } else {
                tvBuySell.setBackgroundResource(R.drawable.circle_bg_blue);
            }


            //成交价
            holder.setText(R.id.tvTradePrice, formatValue(map.get("getTradePrice"), Format.YUAN));
            //成交量
            holder.setText(R.id.tvTradeQuantity, formatValue(map.get("getTradeQuantity"), Format.DOUBLE0));
            //平当日盈亏
            holder.setText(R.id.tvTransferPL, formatValue(map.get("getTransferPL"), Format.YUAN));
            // The raw profit/loss value picks the text colour, separately from its YUAN-formatted
            // text.
            holder.setTextColor(R.id.tvTransferPL, getProfitColor(map.get("getTransferPL").toString()));
            //成交均价
            holder.setText(R.id.tvTransferPrice, formatValue(map.get("getTransferPrice"), Format.YUAN));
            //手续费
            holder.setText(R.id.tvComm, formatValue(map.get("getComm"), Format.YUAN));
            //商品ID
            holder.setText(R.id.tvCommodityID, formatValue(map.get("getCommodityID"), Format.NONE));
            //成交号
            holder.setText(R.id.tvTradeNO, formatValue(map.get("getTradeNO"), Format.NONE));
            //成交时间
            holder.setText(R.id.tvTradeTime, formatValue(map.get("getTradeTime"), Format.NONE));
        }
    }

    /**
     * Parses the value's text as a double: above zero gives red, below zero green, and zero or
     * empty text gray. For example, "12.5" is red, "-3" green and "0" gray.
     */
    private int getProfitColor(Object arg) {
        if (!TextUtils.isEmpty(arg.toString())) {
            if (Double.parseDouble(arg.toString()) > 0) {
                return getResources().getColor(R.color.red);
            } else if (Double.parseDouble(arg.toString()) < 0) {
                return getResources().getColor(R.color.green);
            }
        }
        return getResources().getColor(R.color.text_gray);
    }
}
