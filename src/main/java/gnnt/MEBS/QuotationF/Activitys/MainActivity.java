/*
 * Hosts the quotation home screen: a MainView inside a frame, a title bar with refresh, search,
 * trade and add/remove-favourite buttons, a market selector strip, and a bottom RadioGroup whose
 * selection decides which page MainView shows. Most shared state lives in the QuotationManager
 * singleton (current commodity, current market, favourites list, colour theme) and is read again
 * on each use. Each user setting is written to QuotationPreferences and, when getMarketId() is
 * negative, also pushed to the bound framework service under group 100. When the service first
 * connects, the locally stored settings are copied to it once.
 */
package gnnt.MEBS.QuotationF.Activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.CommunicateService.FrameWork.IFrameWorkService;
import gnnt.MEBS.CommunicateService.ServiceManager;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.VO.TradeInfo;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.ColorTheme;
import gnnt.MEBS.QuotationF.page.BasePage;
import gnnt.MEBS.QuotationF.page.SortedQuotePage;
import gnnt.MEBS.QuotationF.page.MyCommodityPage;
import gnnt.MEBS.QuotationF.requestVO.GetServicerNameRequest;
import gnnt.MEBS.QuotationF.responseVO.MyCommodityResponseVO.MyCommodityQuote;
import gnnt.MEBS.QuotationF.util.ActivityManager;
import gnnt.MEBS.QuotationF.util.QuotationPreferences;
import gnnt.MEBS.QuotationF.util.QuotationSettingUtils;
import gnnt.MEBS.QuotationF.view.BottomPopMenuView;
import gnnt.MEBS.QuotationF.view.MainView;
import gnnt.MEBS.QuotationF.view.SelectMarketView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 行情主Activity
 */
public class MainActivity extends BaseActivity {

    /**
     * Trade button; its clicks go through a two-second guard before calling the framework service.
     */
    private Button tradeButton;
    /**
     * Created and bound in initView and unbound in onDestroy; every saveCustomSetting call reaches
     * the framework service through it.
     */
    private ServiceManager serviceManager;
    /**
     * Set to true just before the main-menu intent starts and reset to false by initView; public
     * and static so code outside this activity can read it.
     */
    public static boolean openingMainMenu = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initView, because initView looks up every widget by
        // id.
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.q_activity_main);

        // Must run before initView, because checking a bottom radio there fires
        // menuCheckedListener, which reads display markets from settingsUtils.
        settingsUtils = new QuotationPreferences(this);
        // Marks that the quotation screen has now been opened at least once.
        settingsUtils.setFirstLoginQuotation(false);
        initView();
    }

    private void initView() {
        refreshButton = (ImageButton) findViewById(ResourceIds.Id.btnRefresh);
        searchButton = (ImageButton) findViewById(ResourceIds.Id.btnSearch);
        titleText = (TextView) findViewById(ResourceIds.Id.txtQuotationTitle);
        addCommodityButton = (ImageButton) findViewById(ResourceIds.Id.addMyCommodity);
        delCommodityButton = (ImageButton) findViewById(ResourceIds.Id.delMyCommodity);
        refreshProgress = (ProgressBar) findViewById(ResourceIds.Id.probarRefresh);
        setMarketButton = (Button) findViewById(ResourceIds.Id.btnSetMarket);
        bottomMenuGroup = (RadioGroup) findViewById(ResourceIds.Id.bottom_menu_group);
        myCommodityRadio = (RadioButton) findViewById(ResourceIds.Id.menu_mycommodity);
        sortRadio = (RadioButton) findViewById(ResourceIds.Id.menu_sort);
        minLineRadio = (RadioButton) findViewById(ResourceIds.Id.menu_minline);
        marketSelectLayout = (LinearLayout) findViewById(ResourceIds.Id.llSelectMarket);
        marketSelectView = (SelectMarketView) findViewById(ResourceIds.Id.selectMarketView);
        // Binding starts here, but the service arrives later through serviceConnectedListener, so
        // setting calls made before then can fail inside their try blocks.
        serviceManager = new ServiceManager();
        serviceManager.setOnServiceConnectedListener(serviceConnectedListener);
        serviceManager.bindFrameWorkService(this, QuotationManager.getInstance().getMarketId());
        tradeButton = (Button) findViewById(ResourceIds.Id.btn_trade);

        addCommodityButton.setOnClickListener(commodityClickListener);
        delCommodityButton.setOnClickListener(commodityClickListener);
        refreshButton.setOnClickListener(refreshClickListener);
        searchButton.setOnClickListener(searchClickListener);
        tradeButton.setOnClickListener(tradeClickListener);
        titleText.setClickable(true);
        titleText.setOnClickListener(titleClickListener);
        bottomMenuGroup.setOnCheckedChangeListener(menuCheckedListener);
        setMarketButton.setOnClickListener(marketsClickListener);
        // A non-null id splits into at least one piece for almost any value: "A" and "A;B" both
        // hide the button, and only a string made only of ';' splits to zero pieces.
        if (QuotationManager.getInstance().getHqMarketId() != null&&QuotationManager.getInstance().getHqMarketId().split(";").length > 0) {
            setMarketButton.setVisibility(View.GONE);
        }
        // The popup must exist before any radio is checked below, since menuCheckedListener calls
        // menuPopup.isShowing() first.
        initBottomMenu();
        // Cleared each time the screen is built, so a true value only holds between a main-menu
        // tap and the next initView.
        openingMainMenu = false;
        FrameLayout frame = (FrameLayout) findViewById(ResourceIds.Id.frameLayout);
        // Created before the starting radio is checked, because the checked listener forwards the
        // selection to quotationView.onMenuSelected.
        quotationView = new MainView(this);
        frame.addView(quotationView);
        // The market strip is shown when no market id is set, it is empty, or it names several
        // markets, e.g. "A;B" splits into 2 pieces; a single id such as "A" leaves the strip's
        // layout default in place.
        if (QuotationManager.getInstance().getHqMarketId() == null || QuotationManager.getInstance().getHqMarketId().length() == 0 || QuotationManager.getInstance().getHqMarketId().split(";").length > 1) {
            marketSelectLayout.setVisibility(View.VISIBLE);
        }
        // Picks the starting page: with no complete current commodity, open favourites when the
        // list has entries, otherwise the sorted quote page; with one, load its market and open
        // the minute-line chart.
        CommodityInfo commodity = QuotationManager.getInstance().getCurCommodityInfo();
        if (commodity == null || TextUtils.isEmpty(commodity.marketID) || TextUtils.isEmpty(commodity.commodityID)) {
            if (QuotationManager.getInstance().getMyCommodityList() != null
                    && QuotationManager.getInstance().getMyCommodityList().size() > 0) {
                myCommodityRadio.setChecked(true);
            } else {
                sortRadio.setChecked(true);
            }
        } else {
            QuotationManager.getInstance().requestMarketData(commodity.marketID);
            updateMyCommodityButtons(commodity);
            minLineRadio.setChecked(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the popup when the activity leaves the screen so it isn't left floating over
        // another activity.
        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    /**
     * 初始化下弹菜单
     */
    private void initBottomMenu() {
        // The popup's content is a BottomPopMenuView; menuGrid is kept so its column spacing can
        // follow screen orientation.
        BottomPopMenuView popLayout = new BottomPopMenuView(this, null);
        menuGrid = (GridView) popLayout.findViewById(ResourceIds.Id.gvMenu);
        menuPopup = new PopupWindow(popLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The popup's width fills the screen and its height wraps the menu; setting a background
        // drawable lets the window take touch and outside-touch events together with the flags
        // below.
        menuPopup.setBackgroundDrawable(new ColorDrawable(0xFFFF0000));

        menuPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuPopup.setTouchable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setFocusable(true);
        menuPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_OUTSIDE is consumed; returning false for other events lets touches
                // inside reach the grid items.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) { // 实现点击窗体以外，弹出窗体消失
                    menuPopup.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Widens column spacing to 60dp in landscape and 10dp in portrait, then shows the popup from
     * the bottom, raised by the bottom bar's height so the bar stays visible below it.
     */
    public void menuMoreClickHandler(View view) {
        Configuration cf = getResources().getConfiguration(); // 获取设置的配置信息
        int ori = cf.orientation;
        if (ori == cf.ORIENTATION_LANDSCAPE) { // 横屏
            menuGrid.setHorizontalSpacing(DisplayUtil.dip2px(this, 60));
        } else {
            menuGrid.setHorizontalSpacing(DisplayUtil.dip2px(this, 10));
        }
        menuPopup.showAtLocation(bottomMenuGroup, Gravity.BOTTOM, 0, bottomMenuGroup.getHeight());
    }

    public RadioGroup getBottomMenuGroup() {
        return bottomMenuGroup;
    }


    /**
     * 弹出progressDialog
     */
    public void showProgressDialog() {
        // The dialog is built on first use and reused after; it is made cancellable so the user
        // can dismiss it without waiting for data.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, getString(ResourceIds.String.refreshData));
        } else {
            progressDialog.show();
        }
        progressDialog.setCancelable(true);
    }

    /**
     * Undoes the refresh click state, bringing back the refresh button in place of the spinner,
     * and closes the progress dialog if one is open.
     */
    public void hideRefreshProgress() {
        refreshButton.setVisibility(View.VISIBLE);
        refreshProgress.setVisibility(View.GONE);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void dismissMenuPopup() {
        if (menuPopup.isShowing()) menuPopup.dismiss();
    }

    /**
     * 获取当前的QuotationView
     *
     * @return QuotationView
     */
    public MainView getQuotationView() {
        return quotationView;
    }

    /**
     * 刷新行情界面
     */
    public void refreshQuotationView() {
        // Posted with runOnUiThread so data callbacks on worker threads can ask for a repaint; the
        // null check covers calls that arrive after onDestroy has cleared the view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (quotationView != null) quotationView.repaint();
                hideRefreshProgress();
            }
        });
    }

    /**
     * 修改界面风格
     *
     * @param style 风格id
     */
    public void setStyle(int style) {
        // Does nothing when the style is already in use. Only values above 4 are rejected, so a
        // negative style passes through to ColorTheme.
        if (style != QuotationManager.getInstance().getRhColor().styleId) {
            if (style > 4) {
                throw new IllegalArgumentException(" style " + style + "is invalid ");
            }
            settingsUtils.setStyle(style);
            //初始化背景光颜色
            QuotationManager.getInstance().setRhColor(new ColorTheme(style));

            refreshQuotationView();

            // Pushed to the framework service only when getMarketId() is negative; any exception
            // is dropped, leaving the local preference as the only record.
            if (QuotationManager.getInstance().getMarketId() < 0) {
                try {
                    IFrameWorkService service = serviceManager.getFrameWorkService();
                    service.saveCustomSetting(100, "style", String.valueOf(style));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 设置选择的市场
     *
     * @param displayMarket 选择的市场列表
     */
    public void setDisplayMarkets(ArrayList<String> displayMarket) {
        // A null or empty list throws, so at least one market always remains selected.
        if (displayMarket == null || displayMarket.size() < 1) {
            throw new IllegalArgumentException(" displayMarket size not less than 1 !");
        }
        settingsUtils.setDisplayMarkets(displayMarket);
        // If the current market was removed from the selection, the first chosen market becomes
        // current, e.g. current "B" with new list ["A","C"] switches to "A".
        if (!displayMarket.contains(QuotationManager.getInstance().getCurMarketId())) {
            changeMarket(displayMarket.get(0));
            QuotationManager.getInstance().requestMarketData(displayMarket.get(0));
        }
        // Redrawn after the switch so the strip marks the new current market.
        marketSelectView.refresh();
        if (QuotationManager.getInstance().getMarketId() < 0) {
            try {
                // The list is joined by QuotationSettingUtils into one string before it is stored
                // under "selectMarket".
                String markets = QuotationSettingUtils.joinMarkets(displayMarket);
                IFrameWorkService service = serviceManager.getFrameWorkService();
                service.saveCustomSetting(100, "selectMarket", markets);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置当分栏显示的时候要显示的Item
     *
     * @param multiQuoteItem 以逗号分隔的item编号
     */
    public void setMultiQuoteItems(String multiQuoteItem) {
        // Needs at least one comma, so a single item like "3" is rejected while "1,3,5" is
        // accepted.
        if (multiQuoteItem == null || multiQuoteItem.indexOf(",") < 0) {
            throw new IllegalArgumentException(" multiQuoteItem size not less than 1 !");
        }
        settingsUtils.setMultiQuoteItem(multiQuoteItem);
        // Only the sorted page and the favourites page show these columns; any other page keeps
        // the new setting until it is opened.
        if (quotationView.getMainGraph().getPageId() == BasePage.PAGE_TOP) {
            SortedQuotePage page = (SortedQuotePage) quotationView.getMainGraph();
            page.loadColumnKeys();
            refreshQuotationView();
        } else if (quotationView.getMainGraph().getPageId() == BasePage.PAGE_MY_COMMODITY) {
            MyCommodityPage page = (MyCommodityPage) quotationView.getMainGraph();
            page.updateColumnOrder();
            refreshQuotationView();
        }

        if (QuotationManager.getInstance().getMarketId() < 0) {
            try {
                // The service copy uses ';' as separator, e.g. "1,3,5" is stored as "1;3;5".
                String multiItem = multiQuoteItem.replace(",", ";");
                IFrameWorkService service = serviceManager.getFrameWorkService();
                service.saveCustomSetting(100, "multiQuoteItem", multiItem);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置刷新的默认时间间隔
     *
     * @param refreshTime 刷新时间间隔
     */
    public void setRefreshTime(int refreshTime) {
        // Compared with the interval of the page now shown, so an equal value skips both the save
        // and the sync.
        if (refreshTime != quotationView.getMainGraph().getRefreshInterval()) {
            settingsUtils.setAskforDataTimeSpace(refreshTime);
            quotationView.getMainGraph().setRefreshInterval(refreshTime);

            if (QuotationManager.getInstance().getMarketId() < 0) {
                try {
                    IFrameWorkService service = serviceManager.getFrameWorkService();
                    service.saveCustomSetting(100, "refreshTime", String.valueOf(refreshTime));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 更改当前选中的市场
     *
     * @param marketID 市场编号
     */
    public void changeMarket(String marketID) {
        GnntLog.i(TAG, "changeCurMarket marketID=" + marketID);
        // marketID must be non-null because equals is called on it. Choosing the current market
        // again does nothing; a new market has its data requested, and the sorted page reloads
        // from its first page.
        if (!marketID.equals(QuotationManager.getInstance().getCurMarketId())) {
            QuotationManager.getInstance().requestMarketData(marketID);
            if (quotationView.getMainGraph().getPageId() == BasePage.PAGE_TOP) {//正处于行情，转换市场后，返回第一页
                ((SortedQuotePage) quotationView.getMainGraph()).reload();
            }
        }
    }

    /**
     * 根据自选商品中是否当前选择的商品决定删除和添加按钮哪个显示
     *
     * @param cmdInfo 商品信息
     */
    public void updateMyCommodityButtons(CommodityInfo cmdInfo) {
        // Scans the favourites list for a matching market and commodity pair; the list must be
        // non-null. Exactly one of the add and delete buttons stays visible, INVISIBLE keeping the
        // other's space in the title bar.
        ArrayList<MyCommodityQuote> list = QuotationManager.getInstance().getMyCommodityList();
        boolean myCommodityExist = false;
        for (MyCommodityQuote cmd : list) {
            if (cmd.marketID.equals(cmdInfo.marketID) && cmd.commodityID.equals(cmdInfo.commodityID)) {
                myCommodityExist = true;
                break;
            }
        }
        if (myCommodityExist) {
            delCommodityButton.setVisibility(View.VISIBLE);
            addCommodityButton.setVisibility(View.INVISIBLE);
        } else {
            delCommodityButton.setVisibility(View.INVISIBLE);
            addCommodityButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加一个自选商品
     *
     * @param cmdInfo 商品信息
     */
    public void addMyCommodity(CommodityInfo cmdInfo) {
        if (cmdInfo == null) {
            throw new IllegalArgumentException("commodityInfo is null");
        }
        // A commodity already in the list (same market and commodity id) returns early, so nothing
        // is added, saved or synced.
        ArrayList<MyCommodityQuote> list = QuotationManager.getInstance().getMyCommodityList();
        //判断要添加的是否已经在当前自选列表中
        for (MyCommodityQuote cmd : list) {
            if (cmd.marketID.equals(cmdInfo.marketID) && cmd.commodityID.equals(cmdInfo.commodityID)) {
                return;
            }
        }
        MyCommodityQuote newItem = new MyCommodityQuote();
        newItem.marketID = cmdInfo.marketID;
        newItem.commodityID = cmdInfo.commodityID;
        // The new entry is added to the list QuotationManager returned; the sync below reads
        // getMyCommodityList() again and relies on it being that same list.
        list.add(newItem);
        settingsUtils.setMyCommodities(list);

        if (QuotationManager.getInstance().getMarketId() < 0) {
            try {
                String strMyCommodity = QuotationSettingUtils.joinMyCommodities(QuotationManager.getInstance().getMyCommodityList());
                IFrameWorkService service = serviceManager.getFrameWorkService();
                service.saveCustomSetting(100, "myCommodity", String.valueOf(strMyCommodity));
            } catch (Exception e) {
            }
        }
    }

    /**
     * 删除一个自选商品
     *
     * @param cmdInfo 自选商品信息
     */
    public void removeMyCommodity(CommodityInfo cmdInfo) {
        if (cmdInfo == null) {
            throw new IllegalArgumentException("commodityInfo is null");
        }
        // Removes only the first matching entry, then stops; with no match nothing is saved or
        // synced.
        Iterator<MyCommodityQuote> iter = QuotationManager.getInstance().getMyCommodityList().iterator();
        while (iter.hasNext()) {
            MyCommodityQuote cmd = iter.next();
            if (cmd.marketID.equals(cmdInfo.marketID) && cmd.commodityID.equals(cmdInfo.commodityID)) {
                iter.remove();
                // Saved right after the removal, while the iterator is still on the removed entry,
                // so the stored list already excludes it.
                settingsUtils.setMyCommodities(QuotationManager.getInstance().getMyCommodityList());

                if (QuotationManager.getInstance().getMarketId() < 0) {
                    try {
                        String minusMyCommodity = QuotationSettingUtils.joinMyCommodities(QuotationManager.getInstance().getMyCommodityList());
                        IFrameWorkService service = serviceManager.getFrameWorkService();
                        service.saveCustomSetting(100, "myCommodity", String.valueOf(minusMyCommodity));
                    } catch (Exception e) {
                    }
                }
                break;
            }
        }
    }

    /**
     * 标题的点击事件
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click only queues the request on the send thread; whatever response comes back
            // is handled elsewhere.
            GetServicerNameRequest request = new GetServicerNameRequest();
            QuotationManager.getInstance().getSendThread().enqueue(request);
        }
    };

    /**
     * 刷新按钮click事件
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The spinner replaces the button until hideRefreshProgress runs, normally through
            // refreshQuotationView once the requested data is painted.
            refreshButton.setVisibility(View.INVISIBLE);
            refreshProgress.setVisibility(View.VISIBLE);
            quotationView.getMainGraph().requestData();
        }
    };

    /**
     * 搜索按钮click事件
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MainActivity.this, SearchActivity.class));
        }
    };

    /**
     * Time of the last accepted trade click in milliseconds; starting at 0 lets the first click
     * through.
     */
    private long lastTradeClickTime = 0;

    /**
     * 交易按钮click事件
     */
    private View.OnClickListener tradeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                long curTime = System.currentTimeMillis();
                // Clicks less than 2000 ms apart are ignored: after a click at 10000 ms, one at
                // 11500 is dropped and one at 12000 is accepted. The time is stored before the
                // service call, so a failing call still starts the window.
                if (curTime - lastTradeClickTime >= 2000) {
                    lastTradeClickTime = curTime;
                    IFrameWorkService frameWorkService = serviceManager.getFrameWorkService();
                    // A missing service or current commodity throws here, and the catch shows the
                    // trade-error toast.
                    frameWorkService.goTrade(QuotationManager.getInstance().getCurCommodityInfo().marketID,
                            QuotationManager.getInstance().getCurCommodityInfo().commodityID, "gnnt.MEBS.QuotationF.service.PluginService87");
                }
            } catch (Exception ex) {
                Toast.makeText(MainActivity.this, getString(ResourceIds.String.gotrade_error),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 添加删除自选商品click事件
     */
    private View.OnClickListener commodityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommodityInfo cmdInfo = QuotationManager.getInstance().getCurCommodityInfo();
            // With no current commodity the format argument falls back to "", so the message still
            // builds before returning.
            if (cmdInfo == null || cmdInfo.commodityID.equals("")) {
                Toast toast = Toast.makeText(MainActivity.this, String.format(getString(ResourceIds.String.no_commodity), cmdInfo == null ? "" : cmdInfo.commodityID), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            int id = v.getId();
            // The buttons swap before the list changes, so the title bar updates even when the
            // commodity was already in the list.
            if (id == ResourceIds.Id.addMyCommodity) { // 添加自选
                delCommodityButton.setVisibility(View.VISIBLE);
                addCommodityButton.setVisibility(View.INVISIBLE);
                addMyCommodity(cmdInfo);
                Toast toast = Toast.makeText(MainActivity.this, String.format(getString(ResourceIds.String.addmycommodity_info), cmdInfo.commodityID), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (id == ResourceIds.Id.delMyCommodity) { // 删除自选
                addCommodityButton.setVisibility(View.VISIBLE);
                delCommodityButton.setVisibility(View.INVISIBLE);
                removeMyCommodity(cmdInfo);
                Toast toast = Toast.makeText(MainActivity.this, String.format(getString(ResourceIds.String.delmycommodity_info), cmdInfo.commodityID), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            // On the favourites page the list is requested again and redrawn so the added or
            // removed row appears at once.
            if (quotationView.getMainGraph().getPageId() == BasePage.PAGE_MY_COMMODITY) {
                quotationView.getMainGraph().requestData();
                refreshQuotationView();
            }
        }
    };

    private View.OnClickListener marketsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MainActivity.this, OnceMarketsActivity.class);
            startActivity(intent);
        }
    };

    private RadioGroup.OnCheckedChangeListener menuCheckedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // While the popup is open, a check change only closes the popup and no page switch or
            // market-strip change follows.
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            } else {
                // The strip is toggled only in the multi-market case tested in initView: shown on
                // the sort tab, hidden on all others.
                if (QuotationManager.getInstance().getHqMarketId() == null || QuotationManager.getInstance().getHqMarketId().length() == 0 || QuotationManager.getInstance().getHqMarketId().split(";").length > 1){
                    if (checkedId == ResourceIds.Id.menu_sort) {
                        TradeInfo td = marketSelectView.getCurMarketDataVO();
                        // The selector is redrawn only when its market's name differs from the
                        // current market id, so it isn't stale when the strip reappears.
                        if (td != null && !td.name.equals(QuotationManager.getInstance().getCurMarketId())) {
                            marketSelectView.refresh();
                        }
                        marketSelectLayout.setVisibility(View.VISIBLE);
                    } else {
                        marketSelectLayout.setVisibility(View.GONE);
                    }
                }
                // Skips callbacks whose reported button is not actually checked, such as the one
                // raised by the setChecked(false) further down.
                if (checkedId != RadioGroup.NO_ID && ((RadioButton) group.findViewById(checkedId)).isChecked()) {//新的选项被选中
                    if (checkedId == ResourceIds.Id.menu_main) {
                        try {
                            openingMainMenu = true;
                            Intent _intent = new Intent();
                            _intent.setAction(QuotationManager.getInstance().getMainAction());
                            startActivity(_intent);
                        } catch (Exception e) {
                            GnntLog.e(TAG, e.getMessage());
                        }
                        // Every activity is closed even if starting the main action failed; the
                        // failure is only logged.
                        ActivityManager.getInstance().exit();
                    } else if (checkedId == ResourceIds.Id.menu_sort || checkedId == ResourceIds.Id.menu_mycommodity) {
                        // Reapplies the saved market selection, which may switch the current
                        // market if it is no longer selected, before the list page is shown.
                        ArrayList<String> list = settingsUtils.getDisplayMarkets();
                        if (list != null) {
                            setDisplayMarkets(list);
                        }
                        quotationView.onMenuSelected(checkedId);
                    } else if (checkedId == ResourceIds.Id.menu_minline || checkedId == ResourceIds.Id.menu_kline) {
                        // The chart tabs need a current commodity with a non-empty id; without one
                        // the tab is unchecked and a toast is shown instead of switching.
                        if (QuotationManager.getInstance().getCurCommodityInfo() == null ||
                                QuotationManager.getInstance().getCurCommodityInfo().commodityID == null ||
                                QuotationManager.getInstance().getCurCommodityInfo().commodityID.length() <= 0) {
                            Toast.makeText(MainActivity.this, getString(ResourceIds.String.no_commodity), Toast.LENGTH_SHORT).show();
                            ((RadioButton) group.findViewById(checkedId)).setChecked(false);
                        } else {
                            quotationView.onMenuSelected(checkedId);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // When consumeBackPress() returns true the default back handling runs; when false the
        // screen is only repainted.
        if (quotationView.consumeBackPress()) {
            super.onBackPressed();
        } else {
            refreshQuotationView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so pages inside the MainView can handle results from activities they started.
        quotationView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The view is nulled after releasing its cache so a late refreshQuotationView skips it
        // instead of repainting released data.
        if (quotationView != null) {
            quotationView.releaseCache();
            quotationView = null;
        }
        if (serviceManager != null) {
            // Unbinding here is paired with the bind in initView.
            serviceManager.unBindService(this);
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Same spacing rule as menuMoreClickHandler, applied at once so a popup shown later fits
        // the new width.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            menuGrid.setHorizontalSpacing(DisplayUtil.dip2px(this, 60));
        } else {
            menuGrid.setHorizontalSpacing(DisplayUtil.dip2px(this, 10));
        }
        // After rotation the favourites page asks again for page 0 and selects row 1.
        if (quotationView.getMainGraph() instanceof MyCommodityPage) {
            // 横竖屏切换后重新加载自选列表
            ((MyCommodityPage) quotationView.getMainGraph()).sendPageRequest(0);
            ((MyCommodityPage) quotationView.getMainGraph()).setSelectedRow(1);
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * 设置标题：显示当前商品所属市场名称或应用名称
     *
     * @param showMarketName 是否显示市场名称
     */
    public void updateTitle(boolean showMarketName) {
        // Only a market id of zero or below changes the title; a positive id leaves it as it is.
        if (QuotationManager.getInstance().getMarketId() <= 0) {
            if (showMarketName) {
                // The title shows the code of the current commodity's market from the market data
                // map; if that market isn't loaded yet, the old title remains.
                String marketId = QuotationManager.getInstance().getCurCommodityInfo().marketID;
                TradeInfo dataVO = QuotationManager.getInstance().getMarketDataMap().get(marketId);
                if (dataVO != null) {
                    titleText.setText(dataVO.code);
                }
            } else {
                titleText.setText(getString(ResourceIds.String.title_app_name));
            }
        }
    }

    private MainView quotationView;
    /**
     * Package-private grid inside the popup, resized on orientation changes.
     */
    GridView menuGrid;
    private ImageButton refreshButton;        //刷新
    private ImageButton searchButton;        //行情搜索
    public TextView titleText;            //标题行情
    private ImageButton addCommodityButton;    //添加自选
    private ImageButton delCommodityButton;    //删除自选
    private ProgressBar refreshProgress;    //刷新进度条
    protected ProgressDialog progressDialog;    //提示框
    private Button setMarketButton;    //选择市场
    private RadioGroup bottomMenuGroup;    //底部菜单
    private PopupWindow menuPopup;        //下弹菜单
    private RadioButton myCommodityRadio;    //自选
    private RadioButton sortRadio;    //分类
    private RadioButton minLineRadio;    //分时
    private LinearLayout marketSelectLayout;    //分类市场选择条
    private SelectMarketView marketSelectView;    //市场选择
    private QuotationPreferences settingsUtils; //配置管理类

    /**
     * Copies the local settings to the framework service once, when it connects and
     * takeFirstSyncSetting() returns true; a null service is ignored.
     */
    ServiceManager.OnServiceConnectedListener serviceConnectedListener = new ServiceManager.OnServiceConnectedListener() {
        @Override
        public void onServiceConnected(IFrameWorkService service) {
            if (service == null) return;

            // 从本地获取个性化设置数据
            if(settingsUtils.takeFirstSyncSetting()){
                // A separate QuotationPreferences instance reads the stored values; unlike the
                // per-setting methods, this copy does not depend on getMarketId().
                QuotationPreferences spUtils = new QuotationPreferences(MainActivity.this);
                int style = spUtils.getStyle();
                ArrayList<MyCommodityQuote> myCommodities = spUtils.getMyCommodities();
                String strMyCommodity = QuotationSettingUtils.joinMyCommodities(myCommodities);
                String multiQuoteItem = spUtils.getMultiQuoteItem();
                // Commas become ';' to match setMultiQuoteItems, and a null or empty value is sent
                // as "".
                if (!TextUtils.isEmpty(multiQuoteItem)) {
                    if (multiQuoteItem.contains(",")) {
                        multiQuoteItem = multiQuoteItem.replace(",", ";");
                    }
                }else{
                    multiQuoteItem = "";
                }
                int refreshTime = spUtils.getAskforDataTimeSpace();
                ArrayList<String> displayMarkets = spUtils.getDisplayMarkets();
                String str_displayMarket = QuotationSettingUtils.joinMarkets(displayMarkets);
                ArrayList<String> unDisplayMarkets = spUtils.getUnDisplayMarkets();
                String str_unDisplay = QuotationSettingUtils.joinMarkets(unDisplayMarkets);

                // 本地数据同步至服务
                try {
                    service.saveCustomSetting(100, "style", String.valueOf(style));
                    service.saveCustomSetting(100, "myCommodity", strMyCommodity);
                    service.saveCustomSetting(100, "multiQuoteItem", multiQuoteItem);
                    service.saveCustomSetting(100, "refreshTime", String.valueOf(refreshTime));
                    service.saveCustomSetting(100, "selectMarket", str_displayMarket);
                    service.saveCustomSetting(100, "noSelectMarket", str_unDisplay);
                } catch (Exception e) {
                    GnntLog.e(TAG, "同步个性化设置到本地失败，失败原因:"+e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    };
}
