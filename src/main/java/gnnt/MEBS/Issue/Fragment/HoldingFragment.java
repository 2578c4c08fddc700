/*
 * Shows the user's holdings that have a nonzero sell holding in a pull-to-refresh list, and sends
 * holding queries to MainService as SubmitRequestTask objects. onCreateView builds the list, the
 * guide overlay and the totals views, submits a first query and registers receiveListener. Each
 * HoldingQueryRepVO reply rebuilds holdingList in place, refreshes the adapter and recomputes the
 * totals in updateTotals. onRefresh repeats the query for refresh, show and trade-data-change
 * events. Row buttons either hide this fragment and pass an OrderParams to
 * MainActivity.showOrderData, or open the quotation screen through the ServiceManager bound in
 * onCreate and unbound in onDestroy.
 */
package gnnt.MEBS.Issue.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.CommunicateService.ServiceManager;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Issue.Activity.MainActivity;
import gnnt.MEBS.Issue.Adapter.BaseListAdapter;
import gnnt.MEBS.Issue.Adapter.ViewHolder;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.Task.SubmitRequestTask;
import gnnt.MEBS.Issue.Utils.IssuePreferences;
import gnnt.MEBS.Issue.Utils.StateItemLists;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.VO.Format;
import gnnt.MEBS.Issue.VO.request.HoldingQueryReqVO;
import gnnt.MEBS.Issue.VO.response.HoldingQueryRepVO;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 【持仓查询】Fragment
 *
 */
@SuppressLint("ValidFragment")
public class HoldingFragment extends BaseRefreshFragment {

    protected static final int MODE_NORMAL = 0;
    protected static final int MODE_ALTERNATE = 1;

    /**
     * receiveListener stops this list's refresh indicator for every reply it receives, whether or
     * not the reply is a holding query.
     */
    private PullToRefreshListView listView;
    private TextView warningView;//无数据-提示框
    private TextView totalPLView;//总盈亏值
    private TextView totalPLRatioView;//汇总盈亏比率
    private LinearLayout guideLayout;//新手引导图

    /**
     * Set by the cast in onCreateView; the order button uses it to pass the selected row on.
     */
    private MainActivity activity;
    private FragmentManager fragmentManager;

    private HoldingAdapter adapter;

    //持仓List数据源
    private List<HashMap<String, Object>> holdingList = new ArrayList<HashMap<String, Object>>();

    private TextView titleView;

    /**
     * Created and bound in onCreate and unbound in onDestroy; the quotation button reads its
     * framework service.
     */
    private ServiceManager serviceManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceManager = new ServiceManager();
        // Binds the framework service used by the quotation link; it is unbound in onDestroy().
        serviceManager.bindFrameWorkService(getActivity(), IssueManager.getInstance().getMarketID());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //加载持仓查询布局
        View view = inflater.inflate(IssueResources.LayoutRes.i_holding_fragment_layout, container, false);
        // The host activity must be a MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) getActivity();
        fragmentManager = activity.getSupportFragmentManager();

        /***************************** 加载持仓列表 ******************************/
        listView = (PullToRefreshListView) view.findViewById(IssueResources.IdRes.lvCommodity);
        // The adapter is given the same holdingList instance that receiveListener clears and
        // refills, so notifyDataSetChanged shows new rows only while that field is never
        // reassigned.
        adapter = new HoldingAdapter(activity, IssueResources.LayoutRes.i_holding_listview_item, holdingList);


        listView.setAdapter(adapter);
        //下拉刷新监听器
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                HoldingFragment.this.onRefresh(ERefreshDataType.REFRESH);
            }
        });
        /***************************** 加载持仓列表 ******************************/

        titleView = (TextView) view.findViewById(IssueResources.IdRes.title);
        titleView.setText(getActivity().getResources().getString(IssueResources.StringRes.title_holding));
        warningView = (TextView) view.findViewById(IssueResources.IdRes.txtWarning);
        totalPLView = (TextView) view.findViewById(IssueResources.IdRes.tvTotalPL);
        totalPLRatioView = (TextView) view.findViewById(IssueResources.IdRes.tvTotalPLRatio);

        //设置持仓查询新手引导图片控制
        guideLayout = (LinearLayout) view.findViewById(IssueResources.IdRes.guide);
        // Declared final because the guide click listener below reads it.
        final IssuePreferences spUtils = new IssuePreferences(getActivity());
        // The guide is made visible only while the preference flag is true; a click clears the
        // flag, so later onCreateView calls don't make it visible.
        if (spUtils.isHoldingGuide()) {
            guideLayout.setVisibility(View.VISIBLE);
        }
        guideLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                guideLayout.setVisibility(View.GONE);
                spUtils.setHoldingGuide(false);
            }
        });
        // An empty string passes through loadHoldings unchanged and becomes the request's
        // commodity ID.
        loadHoldings("");
        //注册监听器，该监听器用于接收持仓查询的反馈数据
        registerReceiveListener(receiveListener);
        return view;
    }

    /**
     * Builds a HoldingQueryReqVO from the commodity code and the user and session IDs held by
     * IssueManager, then queues it on MainService. Nothing is returned; the reply is handled by
     * the listener registered in onCreateView.
     */
    protected void loadHoldings(String commodityCode) {
        String commodityID = "";
        // Only the literal text "null" is turned into an empty ID. A real null reference fails
        // this equals test and is set on the request as it is.
        if (!"null".equals(commodityCode)) {
            commodityID = commodityCode;
        }
        HoldingQueryReqVO queryReqVO = new HoldingQueryReqVO();
        queryReqVO.setCommodityID(commodityID);
        queryReqVO.setUserID(IssueManager.getInstance().getUserID());
        queryReqVO.setSessionID(IssueManager.getInstance().getSessionID());
        SubmitRequestTask task = new SubmitRequestTask(this, queryReqVO);
        MainService.submitTask(task);
    }

    /**
     * 根据值的正负加载不同的颜色
     */
    private int colorForValue(Object value) {

        // The value is turned into text and parsed as a double. For example, "12.5" gives red,
        // "-3" gives green, and "0" or "" gives gray. Non-numeric text makes parseDouble throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(value.toString())) {
            if (Double.parseDouble(value.toString()) > 0) {
                return getResources().getColor(IssueResources.ColorRes.red);
            } else if (Double.parseDouble(value.toString()) < 0) {
                return getResources().getColor(IssueResources.ColorRes.green);
            }
        }
        return getResources().getColor(IssueResources.ColorRes.text_gray);
    }


    /**
     * Binds one holdingList map per row. The map keys are the string names written by
     * receiveListener.
     */
    private class HoldingAdapter extends BaseListAdapter<HashMap<String, Object>> {

        public HoldingAdapter(Context context, int resourcesId,
                              List<HashMap<String, Object>> data) {
            super(context, resourcesId, data);
        }

        /**
         * Runs for each visible row. The click listeners keep the row position and read
         * holdingList again when clicked.
         */
        @Override
        public void bindView(ViewHolder holder, HashMap<String, Object> map,
                             final int position) {

            // 若盈亏大于0 红色显示,小于0 绿色显示,否则灰色显示
            int textColor = colorForValue(map.get("getNewPriceLP").toString());

            // The name and the profit or loss share the colour from getNewPriceLP, while the ratio
            // is coloured on its own. With LP -50 and bail 1000 the ratio is -5, so both are
            // green. With bail 0 the ratio is 0 and shows gray even when LP is red or green.
            holder.setText(IssueResources.IdRes.tvCommodityName, formatValue(map.get("getCommodityName").toString(), Format.NONE))
                    .setTextColor(IssueResources.IdRes.tvCommodityName, textColor).setEllipsisToastOnClick(IssueResources.IdRes.tvCommodityName, getActivity()).setText(IssueResources.IdRes.tvCommodityID, formatValue(map.get("getCommodityID"), Format.NONE))
                    .setText(IssueResources.IdRes.tvSellHolding, formatValue(map.get("getSellHolding").toString(), Format.INTEGER))
                    .setText(IssueResources.IdRes.tvSellVHolding, formatValue(map.get("getSellVHolding").toString(), Format.INTEGER))
                    .setText(IssueResources.IdRes.tvBuyAverage, formatValue(map.get("getBuyAverage").toString(), Format.YUAN))
                    .setText(IssueResources.IdRes.tvBail, formatValue(map.get("getBail").toString(), Format.YUAN))
                    .setText(IssueResources.IdRes.tvMV, formatValue(map.get("getMV").toString(), Format.YUAN))
                    .setText(IssueResources.IdRes.tvNewPriceLP, formatValue(map.get("getNewPriceLP").toString(), Format.YUAN))
                    .setTextColor(IssueResources.IdRes.tvNewPriceLP, textColor)
                    .setText(IssueResources.IdRes.tvNewPriceRatio, formatValue(map.get("getNewPriceRatio").toString(), Format.PERCENT))
                    .setTextColor(IssueResources.IdRes.tvNewPriceRatio, colorForValue(map.get("getNewPriceRatio").toString()))
                    //点击报单，跳转至报单界面，并将传递点击列
                    .getView(IssueResources.IdRes.txtOrder).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This fragment is hidden in its own committed transaction before the activity
                    // is asked to show the order data.
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    //开启Fragment事务并隐藏当前Fragment
                    transaction.hide(HoldingFragment.this);
                    transaction.commit();

                    OrderParams returnData = new OrderParams();
                    HashMap<String, Object> map = holdingList.get(position);
                    // The row's SellVHolding becomes the order's enable number. The map value must
                    // be an Integer for this cast to succeed.
                    returnData.setEnableNumber((Integer) map.get("getSellVHolding"));
                    returnData.setCommodityId((String) map.get("getCommodityID"));
                    activity.showOrderData(returnData);
                }
            });//点击行情，跳转至行情界面，并传递点击行中商品ID
            // Sends the clicked row's commodity ID to the framework service's quotation jump,
            // together with a fixed service name string.
            holder.getView(IssueResources.IdRes.txtQuation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String commodityID = holdingList.get(position).get("getCommodityID").toString();
                    try {
                        // Any exception from the quotation jump is caught and only its message is
                        // logged, so the click then does nothing visible.
                        serviceManager.getFrameWorkService().goQuotaionF(commodityID,"gnnt.MEBS.Issue.service.PluginService87");
                    }catch (Exception e){
                        GnntLog.e("errorMessage",e.getMessage());
                    }

                }
            });

        }

    }

    /**
     * 计算汇总盈亏及汇总盈亏比率
     */
    private void updateTotals() {
        // Sums LP and bail over all rows. For example, rows LP 120 / bail 1000 and LP -20 / bail
        // 1000 give a total of 100 and a ratio of 100 / 2000 * 100 = 5, shown as fmtDouble2 text
        // plus "%". Both views take the colour of the total's sign.
        if (holdingList.size() > 0) {
            // 汇总盈亏
            double totalPL = 0.0;
            // 保证金汇总
            double totalBail = 0.0;
            // 汇总盈亏比率
            double totalPLRatio;
            for (int i = 0; i < holdingList.size(); i++) {
                totalPL += Double.parseDouble(holdingList.get(i).get("getNewPriceLP").toString());
                totalBail += Double.parseDouble(holdingList.get(i).get("getBail").toString());
            }
            // 保证金汇总为0时比率按0处理
            totalPLRatio = totalBail > 0 ? totalPL / totalBail * 100 : 0;
            // The total is passed as a Double, so colorForValue parses its toString text, such as
            // "100.0".
            int textColor = colorForValue(totalPL);
            totalPLView.setTextColor(textColor);
            totalPLView.setText(StrConvertTool.fmtDouble2(totalPL));
            totalPLRatioView.setTextColor(textColor);
            totalPLRatioView.setText(StrConvertTool
                    .fmtDouble2(totalPLRatio)
                    + "%");
        } else {
            // With no rows the total shows "--" in gray. The ratio text is cleared, but its colour
            // is left as it was.
            totalPLView.setTextColor(getResources().getColor(IssueResources.ColorRes.text_gray));
            totalPLView.setText("--");
            totalPLRatioView.setText("");
        }

    }


    @Override
    public void onRefresh(ERefreshDataType refreshDataType) {
        // Any other refresh type leaves the current list untouched.
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW
                || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {

            loadHoldings("");
        }

    }

    /**
     * 对于反馈数据的处理，主要是持仓查询操作
     */
    private OnReceiveRepVOListener receiveListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {

            listView.onRefreshComplete();
            // Replies of other types are dropped here, after the refresh indicator has already
            // been stopped.
            if (repVO != null && repVO instanceof HoldingQueryRepVO) {
                HoldingQueryRepVO queryRepVO = (HoldingQueryRepVO) repVO;
                // The list is cleared before the return code is checked, so an error reply also
                // leaves the list empty and the totals at "--".
                holdingList.clear();
                //Retcode为0：response有效数据，否：异常
                if (queryRepVO.getResult() != null && queryRepVO.getResult().getRetcode() == 0) {
                    // The loop runs to TotalRecord and reads getHoldingInfoList by index, so that
                    // list must hold at least ttlrec entries, or get(i) throws.
                    int ttlrec = queryRepVO.getResult().getTotalRecord();
                    if (ttlrec > 0) {
                        warningView.setVisibility(View.GONE);
                        // The no-data warning is shown below if no rows remain; it is never
                        // hidden again by an error reply.
                        for (int i = 0; i < ttlrec; i++) {

                            HashMap<String, Object> map = new HashMap<String, Object>();
                            HoldingQueryRepVO.M_HoldingInfo info = queryRepVO.getResultList().getHoldingInfoList().get(i);
                            //判断卖持仓是否为零
                            if (info.getSellHolding() != 0) {
                                // Falls back to showing the commodity ID as the name when
                                // StateItemLists has no name for it.
                                String commodityName = StateItemLists.getCommodityName(info.getCommodityID());
                                if (TextUtils.isEmpty(commodityName)) {
                                    map.put("getCommodityName", info.getCommodityID());
                                } else {
                                    map.put("getCommodityName", commodityName);
                                }
                                map.put("getCommodityID", info.getCommodityID());
                                map.put("getSellHolding", info.getSellHolding());
                                map.put("getSellVHolding", info.getSellVHolding());
                                map.put("getBuyAverage", info.getBuyAverage());
                                map.put("getBail", info.getBail());
                                double newProiceRatio;
                                // The row ratio is LP / bail * 100. For example, LP 30 and bail
                                // 600 give 5. A bail of zero or less gives 0, which avoids
                                // dividing by zero.
                                if (info.getBail() > 0) {
                                    newProiceRatio = info.getNewPriceLP() / info.getBail() * 100;
                                } else {
                                    newProiceRatio = 0;
                                }
                                map.put("getNewPriceRatio", newProiceRatio);
                                map.put("getNewPriceLP", info.getNewPriceLP());
                                map.put("getMV", info.getMV());

                                holdingList.add(map);
                            }

                        }
                    } else {

                        warningView.setVisibility(View.VISIBLE);
                    }
                    // This line sets the final visibility after the branches above. It depends
                    // only on whether any rows survived filtering: three records that all have
                    // zero sell holding still show the warning.
                    warningView.setVisibility(holdingList.isEmpty() ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();

                } else {

                    //Retcode不为0：异常则查看'Result'值，显示对应的【ErrorCode】信息内容
                    Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(IssueResources.StringRes.confirmDialogTitle),
                            queryRepVO.getResult() != null ? queryRepVO.getResult().getRetMessage() : "",
                            getActivity().getString(IssueResources.StringRes.ok), "", null, null, -1);
                    // The dialog text is RetMessage, or empty when getResult() is null. The list
                    // was already cleared, so the notify below shows an empty list.
                    dialog.show();

                    adapter.notifyDataSetChanged();
                }
                // Runs for both success and error replies, so the totals always match the list
                // just built.
                updateTotals();
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate() never created the service manager.
        if (serviceManager != null) {
            serviceManager.unBindService(getActivity());
        }
    }

    /**
     * Carries the order button's row to MainActivity.showOrderData: enableNumber comes from the
     * row's SellVHolding and commodityId from its ID.
     */
    public static class OrderParams {
        /**
         * Stays 0 unless setEnableNumber is called; the order button always sets it from the row.
         */
        private int enableNumber = 0;//卖出量
        private String commodityId;//商品ID

        public int getEnableNumber() {
            return enableNumber;
        }

        public void setEnableNumber(int enableNumber) {
            this.enableNumber = enableNumber;
        }

        public String getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }
    }
}
