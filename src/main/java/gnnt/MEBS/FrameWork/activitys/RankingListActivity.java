/*
 * Shows a ranking list of markets under a looping ad banner and switches between two trade modes
 * with a radio group. onCreate builds a market-ID lookup from the session, then initInterface
 * wires the views and clicks one radio button, whose listener picks the adapter and calls getData.
 * getData sends the ad request through MainService, whose reply comes back in
 * onReceiveRepVOListener, and starts a thread that fetches the ranking list for the current mode.
 * Each part sets its own volatile completion flag on the UI thread and messages RefreshHandler,
 * which ends the pull-to-refresh animation only once both parts have finished.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.WelcomeADVO;
import gnnt.MEBS.FrameWork.VO.request.IssueRankRequestVO;
import gnnt.MEBS.FrameWork.VO.request.TimeBargainRankRequestVO;
import gnnt.MEBS.FrameWork.VO.response.IssueRankResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TimeBargainRankResponseVO;
import gnnt.MEBS.FrameWork.adapter.LoopingAdPagerAdapter;
import gnnt.MEBS.FrameWork.adapter.RankingListAdapter;
import gnnt.MEBS.FrameWork.adapter.TimeRankingListAdapter;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.news_prodamation.VO.request.GetADRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.GetADResponseVO;
import gnnt.MEBS.news_prodamation.task.NpCommunicateTask;
import gnnt.MEBS.news_prodamation.view.PollViewPager;
import gnnt.MEBS.news_prodamation.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 排行信息列表 */
public class RankingListActivity extends BaseActivity {
    /**
     * Message codes sent to RefreshHandler; the handler never reads msg.what and only checks the
     * two completion flags, so the code only marks which part finished.
     */
    private static final int LV_REFRESH_LABLE = 1;
    private static final int VP_REFRESH_LABLE = 2;
    /**
     * Sent as the type field of every ad request built in getData.
     */
    private static final int AD_TYPE = 4;

    private RankingListAdapter rankingLVAdapter;
    private PullToRefreshListView refreshLV;
    private ArrayList<RankingListAdapter.RankingListItem> rankingLVItems = new ArrayList<RankingListAdapter.RankingListItem>();
    private ImageButton btnBack;
    private RefreshHandler refreshHandler;
    private PollViewPager vpAD;
    private RelativeLayout mADLayout;
    private LoopingAdPagerAdapter vpADAdapter;
    private ViewPagerIndicator vpADIndicator;
    private List<WelcomeADVO> listAD = new ArrayList<WelcomeADVO>();
    /**
     * The banner height is the screen width times this ratio, truncated to int; for example, a
     * width of 1080 px gives 420.1875, so the height is 420 px.
     */
    private static final float RATIO = 0.3890625f;
    /**
     * Given in dp and turned into pixels with DisplayUtil.dip2px for the indicator's right and
     * bottom margins.
     */
    private static final int INDICATOR_MARGIN = 10;
    private ProgressBar mProgress;
    private TextView mTvEmpty;

    /**
     * Keyed by market ID and filled once in initData. initListView reuses these same item objects,
     * so its setters change the map's entries in place.
     */
    private HashMap<Integer, RankingListAdapter.RankingListItem> markets;

    /**
     * Both flags are cleared at the start of each getData call and set to true when the list part
     * or the ad part finishes; RefreshHandler clears them again once both are true.
     */
    private volatile boolean lvRefreshCmp = false;
    private volatile boolean vpRefreshCmp = false;

    private RadioGroup rgTradeModel;
    private TimeRankingListAdapter timeLVAdapter;
    private ArrayList<TimeRankingListAdapter.TimeRankingListItem> timeLVItem = new ArrayList<TimeRankingListAdapter.TimeRankingListItem>();
    /**
     * A value of 1 selects the issue ranking; any other value makes GetDataRunnable send the
     * time-bargain request. The radio listener sets it to 1 or 4.
     */
    private int curTradeModelId;
    /**
     * A pull-down reloads both the ads and the ranking list; a pull-up does nothing.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }
    };

    private ReceiveRepVOListener onReceiveRepVOListener = new ReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Only ad replies are handled here; ranking replies come back inside GetDataRunnable
            // instead.
            if (repVO instanceof GetADResponseVO) {
                GetADResponseVO getADResponseVO = (GetADResponseVO) repVO;
                GnntLog.d(tag, "retCode=" + getADResponseVO.getResult().getRetCode());
                // A retCode of 0 means success; any other code takes the else branch, which hides
                // the banner just as an empty list would.
                if (getADResponseVO.getResult().getRetCode() == 0) {// 成功
                    try {
                        Gson gson = new Gson();
                        // Gson returns a new list rather than filling this one. If parsing throws,
                        // listAD keeps the cleared empty list. If the JSON is null, fromJson
                        // returns null, and the finally block replaces it with an empty list.
                        listAD.clear();
                        listAD = gson.fromJson(getADResponseVO.getResult().getADJson(), new TypeToken<List<WelcomeADVO>>() {
                        }.getType());
                    } catch (Exception e) {
                    } finally {
                        if (listAD == null) {
                            listAD = new ArrayList<WelcomeADVO>();
                        }
                        // View changes must happen on the UI thread; runOnUiThread runs the block
                        // at once if already on that thread, and otherwise posts it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listAD.size() > 0) {
                                    vpADAdapter.setAdList(listAD);
                                    ViewGroup.LayoutParams params =
                                            mADLayout.getLayoutParams();
                                     int width = getWidth(getApplicationContext());
                                     
                                    // The header's height starts at 0 (see initViewPagerAD) and
                                    // only grows here, when at least one ad exists.
                                    params.height = (int) (width * RATIO);
                                    vpADIndicator.setCount(vpADAdapter.getAdCount());
                                    vpADIndicator.setCurrentIndex(0);
                                    vpAD.setPoll(true);
                                    vpAD.startPolling();
                                } else {
                                    // With no ads, a header height of 0 hides the banner, and
                                    // turning polling off stops the auto-scroll.
                                    vpADAdapter.setAdList((List<WelcomeADVO>)null);
                                    ViewGroup.LayoutParams params =
                                            mADLayout.getLayoutParams();
                                    params.height = 0;
                                    vpADIndicator.setCount(0);
                                    vpAD.setPoll(false);
                                }
                                // Sets the flag before sending the message so the handler sees
                                // this part as done.
                                vpRefreshCmp = true;
                                refreshHandler.sendEmptyMessage(VP_REFRESH_LABLE);
                            }
                        });
                    }

                } else {
                    // A failed ad reply still sets vpRefreshCmp; otherwise the pull-to-refresh
                    // would never complete.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vpADAdapter.setAdList((List<WelcomeADVO>)null);
                            ViewGroup.LayoutParams params =
                                    mADLayout.getLayoutParams();
                            params.height = 0;
                            vpADIndicator.setCount(0);
                            vpAD.setPoll(false);
                            vpRefreshCmp = true;
                            refreshHandler.sendEmptyMessage(VP_REFRESH_LABLE);
                        }
                    });
                }
            }

        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The looping adapter reports virtual positions, so each one is mapped back to a real
            // ad index before the indicator moves.
            int realPosition = vpADAdapter.getRealPosition(position);
            vpADIndicator.setCurrentIndex(realPosition);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rankinglist_layout);
        // Registered before initInterface because the radio click made there calls getData, which
        // submits the ad task whose reply this listener receives.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        // Created on the UI thread, so its messages are handled on the main looper.
        refreshHandler = new RefreshHandler();
        initData();
        initInterface();
    }

    /** 初始化数据 */
    @SuppressLint("UseSparseArrays")
    private void initData() {
        markets = new HashMap<Integer, RankingListAdapter.RankingListItem>();
        List<MarketResponseVO.MarketInfo> marketsFromMD = SessionManager.getInstance().getMarketList(this);
        // With no market list, the activity finishes. onCreate still goes on to run initInterface
        // after this return.
        if (marketsFromMD == null) {
            finish();
            return;
        }
        int length = marketsFromMD.size();
        for (int cnt = 0; cnt < length; cnt++) {
            MarketResponseVO.MarketInfo curMarket = marketsFromMD.get(cnt);
            RankingListAdapter.RankingListItem item = new RankingListAdapter.RankingListItem();
            item.setName(curMarket.getName());
            item.setIcon(curMarket.getLogo());
            // If two markets share an ID, the later one replaces the earlier in the map.
            markets.put(curMarket.getMarketID(), item);
        }
    }

    private void initInterface() {
        refreshLV = (PullToRefreshListView) findViewById(R.id.refreshSV);
        refreshLV.setOnRefreshListener(onRefreshListener);
        mProgress=(ProgressBar)findViewById(R.id.progress_news);
        mTvEmpty=(TextView) findViewById(R.id.tv_news_empty);
        // 初始化ViewPager组件
        initViewPagerAD();
        vpADAdapter = new LoopingAdPagerAdapter(this);
        vpAD.setAdapter(vpADAdapter);
        vpAD.setOnPageChangeListener(pageChangeListener);

        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both adapters hold the same list instances that initListView and initTimeListView clear
        // and refill, so notifyDataSetChanged is enough to show new rows.
        rankingLVAdapter = new RankingListAdapter(this, rankingLVItems);
        timeLVAdapter=new TimeRankingListAdapter(this,timeLVItem);
        rgTradeModel = (RadioGroup) findViewById(R.id.rgTradeModel);
        rgTradeModel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rbIssue selects mode 1 with the issue adapter; any other button selects mode 4
                // with the time adapter. The progress bar becomes the empty view, so a spinner
                // shows until results arrive.
                if(checkedId == R.id.rbIssue){
                    refreshLV.setAdapter(rankingLVAdapter);
                    curTradeModelId = 1;
                }else{
                    refreshLV.setAdapter(timeLVAdapter);
                    curTradeModelId = 4;
                }
                refreshLV.setEmptyView(mProgress);
                mProgress.setVisibility(View.VISIBLE);
                getData();
            }
        });
        //默认选中集中交易
        curTradeModelId = getIntent().getIntExtra("moduleID", -1);
        if (curTradeModelId != -1) {
            if (curTradeModelId == 1) {
                rgTradeModel.getChildAt(0).performClick();
                return;
            } else if(curTradeModelId == 4){
                rgTradeModel.getChildAt(1).performClick();
                return;
            }
        }

        rgTradeModel.getChildAt(0).performClick();
    }


    private void initViewPagerAD() {

        // Built in code and given MATCH_PARENT in a RelativeLayout, with the indicator stacked in
        // the bottom-right corner above it.
        vpAD = new PollViewPager(this);

        RelativeLayout.LayoutParams viewpagerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vpAD.setLayoutParams(viewpagerParams);

        vpAD.setOnPageChangeListener(pageChangeListener);
        vpAD.setPoll(true);
        vpADIndicator = new ViewPagerIndicator(this);

        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorParams.rightMargin = DisplayUtil.dip2px(this, INDICATOR_MARGIN);
        indicatorParams.bottomMargin = DisplayUtil.dip2px(this, INDICATOR_MARGIN);
        vpADIndicator.setLayoutParams(indicatorParams);

        mADLayout = new RelativeLayout(this);
        mADLayout.addView(vpAD);
        mADLayout.addView(vpADIndicator);

        // The header starts with a height of 0, so the banner stays hidden until ads arrive.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        mADLayout.setLayoutParams(layoutParams);
        // The header is added before any adapter is set on the list; the adapter is set later, in
        // the radio listener.
        refreshLV.getRefreshableView().addHeaderView(mADLayout);

    }

    /** 获取数据 */
    private void getData() {
        // Resets both flags so RefreshHandler waits for both parts of this new load.
        vpRefreshCmp = false;
        lvRefreshCmp = false;
        // 请求轮播广告
        GetADRequestVO adRequestVO = new GetADRequestVO();
        adRequestVO.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
        adRequestVO.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
        adRequestVO.setType(AD_TYPE);
        NpCommunicateTask adTask = new NpCommunicateTask(this, adRequestVO);
        adTask.setDialogType(2);
        MainService.submitTask(adTask);
        // 请求列表数据
        new Thread(new GetDataRunnable(curTradeModelId)).start();

    }

    /** 初始化列表 */
    private void initListView(ArrayList<IssueRankResponseVO.IssueRankInfo> result) {
        // Rows are rebuilt from scratch. Records with an empty market ID, or an ID not in markets,
        // are skipped, so the list can hold fewer rows than the response.
        rankingLVItems.clear();
        int length = result.size();
        for (int cnt = 0; cnt < length; cnt++) {
            IssueRankResponseVO.IssueRankInfo curEDInfo = result.get(cnt);
            if (TextUtils.isEmpty(curEDInfo.getMarketID())) {
                continue;
            }

            RankingListAdapter.RankingListItem curEDItem = markets.get(Integer.parseInt(curEDInfo.getMarketID()));
            if (curEDItem == null) {
                continue;
            }
            curEDItem.setId(curEDInfo.getMarketID());
            curEDItem.setMarketValue(curEDInfo.getValue());
            curEDItem.setRange(curEDInfo.getUpValue());
            curEDItem.setState(curEDInfo.getStatus());
            curEDItem.setTradeAmount(curEDInfo.getMoney());
            curEDItem.setTradeCount(curEDInfo.getAmount());
            rankingLVItems.add(curEDItem);
        }
        // When no row remains, the spinner is hidden and the empty-text view is shown instead.
        if(rankingLVItems.size()==0){
            mProgress.setVisibility(View.GONE);
            refreshLV.setEmptyView(mTvEmpty);
        }
        rankingLVAdapter.notifyDataSetChanged();
        // Jumps back to the top after each reload.
        refreshLV.getRefreshableView().setSelection(0);
        // Marks the list part done so RefreshHandler can end the refresh once the ads are done
        // too.
        lvRefreshCmp = true;
        refreshHandler.sendEmptyMessage(LV_REFRESH_LABLE);
    }

    /**
     * Works like initListView, but makes a new item for each record and copies only the name and
     * icon from markets, so the shared map entries stay unchanged.
     */
    public void initTimeListView(ArrayList<TimeBargainRankResponseVO.TimeBargainInfo> result){
        timeLVItem.clear();
        int length = result.size();
        for (int cnt = 0; cnt < length; cnt++) {
            TimeBargainRankResponseVO.TimeBargainInfo curEDInfo = result.get(cnt);
            if (TextUtils.isEmpty(curEDInfo.getMarketID())) {
                continue;
            }

            // A record whose ID has no entry in markets is skipped, even though its new item has
            // already been made.
            RankingListAdapter.RankingListItem ritem = markets.get(Integer.parseInt(curEDInfo.getMarketID()));
            TimeRankingListAdapter.TimeRankingListItem curEDItem = new TimeRankingListAdapter.TimeRankingListItem();
            if (ritem == null) {
                continue;
            }
            curEDItem.setId(curEDInfo.getMarketID());
            curEDItem.setName(ritem.getName());
            curEDItem.setIcon(ritem.getIcon());
            curEDItem.setState(curEDInfo.getStatus());
            curEDItem.setTradeCount(curEDInfo.getAmount());
            curEDItem.setTradeAmount(curEDInfo.getMoney());
            curEDItem.setHolding(curEDInfo.getHolding());
            timeLVItem.add(curEDItem);
        }
        if(timeLVItem.size()==0){
            mProgress.setVisibility(View.GONE);
            refreshLV.setEmptyView(mTvEmpty);
        }
        timeLVAdapter.notifyDataSetChanged();
        refreshLV.getRefreshableView().setSelection(0);
        lvRefreshCmp = true;
        refreshHandler.sendEmptyMessage(LV_REFRESH_LABLE);
    }

    /**
     * Runs the blocking ranking request off the UI thread. The response type decides which list
     * gets filled. If the response is of neither type, no list callback runs and lvRefreshCmp
     * stays false for this load.
     */
    class GetDataRunnable implements Runnable {
        private int modelId;
        public GetDataRunnable(int modelId) {
            this.modelId = modelId;
       }

        @Override
        public void run() {
            ReqVO requestVO;
            if(modelId == 1){
                requestVO = new IssueRankRequestVO();
            }else{
                requestVO = new TimeBargainRankRequestVO();
            }
            RepVO repVO = SessionManager.getInstance().getQuotationCommunicate().getResponseVO(requestVO);
            if (repVO instanceof IssueRankResponseVO) {
                IssueRankResponseVO rankingListInfoResponseVO = (IssueRankResponseVO) repVO;
                GnntLog.d(tag, "retCode=" + rankingListInfoResponseVO.getResult().getRetCode());
                final ArrayList<IssueRankResponseVO.IssueRankInfo> result;
                // A nonzero retCode yields an empty list, which makes initListView show the empty
                // view.
                if (rankingListInfoResponseVO.getResult().getRetCode() == 0) {
                    result = rankingListInfoResponseVO.getResultList().getRecords();
                } else {
                    result = new ArrayList<IssueRankResponseVO.IssueRankInfo>();
                }
                RankingListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initListView(result);
                    }
                });
            }else if(repVO instanceof TimeBargainRankResponseVO){
                TimeBargainRankResponseVO rankingListInfoResponseVO = (TimeBargainRankResponseVO) repVO;
                GnntLog.d(tag, "retCode=" + rankingListInfoResponseVO.getResult().getRetCode());
                final ArrayList<TimeBargainRankResponseVO.TimeBargainInfo> result;
                // Same handling as the issue branch: a nonzero retCode yields an empty list for
                // initTimeListView.
                if (rankingListInfoResponseVO.getResult().getRetCode() == 0) {
                    result = rankingListInfoResponseVO.getResultList().getRecords();
                } else {
                    result = new ArrayList<TimeBargainRankResponseVO.TimeBargainInfo>();
                }
                RankingListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initTimeListView(result);
                    }
                });
            }
        }
    }

    /**
     * Ends the pull-to-refresh animation only when both the list and ad flags are true, whichever
     * message arrives last. It then clears both flags so a later message does not end it again.
     */
    public class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (vpRefreshCmp && lvRefreshCmp) {
                refreshLV.onRefreshComplete();
                lvRefreshCmp = false;
                vpRefreshCmp = false;

            }
        }

    }

    /**
     * Returns the width of the default display in pixels, read from fresh DisplayMetrics; this is
     * the base for the banner height.
     */
    public static int getWidth(Context context){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;//屏幕宽度
    }
}
