/*
 * Shows news sections as a horizontally scrolling row of radio-button tabs above a ViewPager and
 * keeps the two in step. onCreate reads the section list from NewsDatabase, using the user's own
 * sections and falling back to all sections when those are missing or empty, and onCreateView then
 * builds the tabs and pager from that list. Checking a tab moves the pager, scrolling the pager
 * slides and resizes an underline, and selecting a page checks its tab and scrolls it into view.
 * Tapping the title sends a server-name request whose reply is shown as a toast, and returning
 * from the order screen with RESULT_OK rebuilds the tabs.
 */
package gnnt.MEBS.news_prodamation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.news_prodamation.VO.request.GetServerNameRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.GetServerNameResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO.NewsMode;
import gnnt.MEBS.news_prodamation.activity.NewsHistorySearchActivity;
import gnnt.MEBS.news_prodamation.activity.NewsOrderActivity;
import gnnt.MEBS.news_prodamation.adapter.NewsPagerAdapter;
import gnnt.MEBS.news_prodamation.db.NewsDatabase;
import gnnt.MEBS.news_prodamation.task.NpCommunicateTask;

import java.util.List;

public class NewsMainFragment extends NewsBaseFragment implements OnClickListener {

    private static final float SELECTED_TEXT_SIZE = 20;// 导航栏被选中的字体大小
    private static final float TAB_TEXT_SIZE = 20;// 导航栏字体大小
    private static final int TAB_PADDING_DP = 10;// 导航栏每个选项的padding，单位dp
    private static final int REQUEST_CODE_ORDER = 1;// requestCode，订阅设置

    private TextView titleView;// 标题
    private ImageButton backButton;// 返回
    private ImageButton searchButton;// 搜索
    private ImageButton orderButton;// 编辑

    private RadioGroup navGroup;// 导航栏
    private View navLine;// 导航栏下面的横线
    private HorizontalScrollView navScrollView;// 导航滚动栏

    private ViewPager viewPager;// 资讯版块
    private NewsPagerAdapter pagerAdapter;// 资讯版块的适配器

    private NewsDatabase newsModeDbManager;// 数据库
    private Context context;// 上下文
    private List<NewsMode> newsModes;// 资讯版块集合

    /**
     * 创建时读取资讯版块并注册回应监听
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        newsModeDbManager = NewsDatabase.getInstance(context);

        newsModes = newsModeDbManager.getUserModes();
        if (newsModes == null || newsModes.isEmpty()) {

            newsModes = newsModeDbManager.getAllModes();
        }
        // Must come after super.onCreate, which creates the dispatcher that registerListener uses;
        // replies posted to postRepVOToUI then reach repVOListener.
        registerListener(repVOListener);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.np_fragment_news, container, false);
        initView(mainView);

        // With no section list, neither tabs nor pager are built, and only the title-bar views
        // respond.
        if (newsModes != null) {
            initNavTabs();
            initPager();
        }
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_news_title);// 标题
        navGroup = (RadioGroup) view.findViewById(R.id.radiogroup_news_nav);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_news_page);
        navLine = view.findViewById(R.id.view_news_nav_line);
        navScrollView = (HorizontalScrollView) view.findViewById(R.id.scrollview_news_nav);

        backButton = (ImageButton) view.findViewById(R.id.imgBtn_back);// 返回按钮
        searchButton = (ImageButton) view.findViewById(R.id.imgBtn_search);// 搜索按钮
        orderButton = (ImageButton) view.findViewById(R.id.imgBtn_news_order);// 编辑按钮

        // All four views share this fragment as click listener and are told apart by view id in
        // onClick.
        titleView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
    }

    /**
     * 初始化顶部导航栏
     */
    private void initNavTabs() {
        if (newsModes == null || newsModes.isEmpty()) {
            GnntLog.e(getTag(), "初始化失败资讯版块失败");
            return;
        }

        // 循环赋给选项
        for (int i = 0; i < newsModes.size(); i++) {

            // 赋值
            RadioButton navTab = new RadioButton(context);
            // Id and tag both hold the tab's index, and tabs are added in list order, so child
            // index, id, tag and pager page all match; navCheckListener and onPageSelected rely on
            // this.
            navTab.setId(i);
            navTab.setTag(i);
            navTab.setText(newsModes.get(i).getName());
            navTab.setGravity(Gravity.CENTER);

            // setButtonDrawable is used to hide the button of RadioButton
            ColorDrawable colored = new ColorDrawable(android.graphics.Color.TRANSPARENT);
            colored.setBounds(0, 0, 0, 0);
            // A transparent zero-size button drawable leaves only the text visible.
            navTab.setButtonDrawable(colored);

            navTab.setTextColor(getResources().getColorStateList(R.color.selector_news_radiobutton_text));
            navTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TAB_TEXT_SIZE);
            navTab.setPadding(DisplayUtil.dip2px(context, TAB_PADDING_DP), 0,
                    DisplayUtil.dip2px(context, TAB_PADDING_DP), 0);
            navGroup.addView(navTab);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            navTab.setLayoutParams(layoutParams);
        }

        // After completing all options, the first is initialized to the selected state
        navGroup.setOnCheckedChangeListener(navCheckListener);
        // clearCheck resets the group's selection before the first tab is checked, and because the
        // listener is already set, checking tab 0 also moves the pager to page 0.
        navGroup.clearCheck();
        RadioButton navTab = (RadioButton) navGroup.getChildAt(0);
        navTab.setChecked(true);
        navTab.setTextSize(SELECTED_TEXT_SIZE);

        int w = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
        // Measures the first tab with no width limit (a height spec of 0 is also unspecified) so
        // its width is known before any layout pass; the underline takes that width.
        navTab.measure(w, 0);
        LayoutParams layoutParams = (LayoutParams) navLine.getLayoutParams();
        // The left margin places the underline under the first tab, shifted by the tab's side
        // padding.
        layoutParams.setMargins(navTab.getLeft() + DisplayUtil.dip2px(context, TAB_PADDING_DP), 0, 0, 0);
        layoutParams.width = navTab.getMeasuredWidth();
        navLine.setLayoutParams(layoutParams);
    }

    /**
     * 初始化 导航标题的点击监听器<br>
     * 点击一个导航，切换到对应的页面
     */
    private OnCheckedChangeListener navCheckListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton navTab = (RadioButton) group.findViewById(checkedId);
            if (navTab != null) {
                // The tag holds the page index, and setCurrentItem runs without animation, so the
                // pager jumps straight to the page.
                viewPager.setCurrentItem(Integer.valueOf(navTab.getTag().toString()), false);
            }
        }
    };

    private void initPager() {
        pagerAdapter = new NewsPagerAdapter(getFragmentManager(), newsModes);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * 初始化 导航页的页面监听<br>
     * 滑动页面切换到对应的导航选项
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            RadioButton navTab = (RadioButton) navGroup.getChildAt(position);
            if (navTab != null) {
                // Checking the tab fires navCheckListener, which sets the pager to this same page.
                navTab.setChecked(true);

                // 滑动页面适时的调整导航滚动栏
                int scrollX = navScrollView.getScrollX();
                int scrollXright = scrollX + navScrollView.getWidth();
                // Scrolls when the tab is within one tab width of either visible edge. For scrollX
                // 0, a 400px bar and a tab at left 300 with width 100, 400 + 100 > 400, so the bar
                // scrolls.
                if (navTab.getLeft() - navTab.getWidth() < scrollX || navTab.getRight() + navTab.getWidth() > scrollXright) {
                    // Centres the tab. For left 500, bar width 400 and tab width 100, the target
                    // is 500 - 150 = 350, which shows 350 to 750 with the tab at 500 to 600.
                    int mScrollX = navTab.getLeft() - (navScrollView.getWidth() - navTab.getWidth()) / 2;
                    navScrollView.smoothScrollTo(mScrollX, 0);
                }

            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int margin = 0;
            RadioButton navTabStart = (RadioButton) navGroup.getChildAt(position);
            RadioButton navTabEnd = null;
            // position is always below the child count here, so the end tab is null only past the
            // last tab, where getChildAt returns null.
            if (position < navGroup.getChildCount()) {
                navTabEnd = (RadioButton) navGroup.getChildAt(position + 1);
            }
            if (navTabStart != null) {

                // positionOffset runs from 0 to 1 while the pager moves from position toward
                // position + 1, so the underline slides across the start tab by that fraction of
                // its width.
                margin = (int) (navTabStart.getWidth() * positionOffset);

                LayoutParams linearParams = (LayoutParams) navLine.getLayoutParams();
                linearParams.setMargins(navTabStart.getLeft() + margin, 0, 0, 0);
                int targetSize = 0;
                if (navTabEnd != null) {
                    // Width is interpolated between the two tabs: start 100, end 140 and offset
                    // 0.5 give 100 + 40 * 0.5 = 120.
                    targetSize = (int) (navTabStart.getWidth() + (navTabEnd.getWidth() - navTabStart.getWidth()) * positionOffset);
                } else {
                    targetSize = navTabStart.getWidth();
                }
                // A zero width means the tabs have not been laid out yet, so the earlier width is
                // kept.
                if (targetSize != 0) {
                    linearParams.width = targetSize;
                }
                navLine.setLayoutParams(linearParams);

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Dispatches on the clicked view's id for the four views registered in initView.
        switch (id) {
            case R.id.imgBtn_back:// 返回按钮
                getActivity().finish();
                break;

            case R.id.tv_news_title:
                requestServerName();
                break;

            case R.id.imgBtn_search://历史查询
                Intent historySearchIntent = new Intent(context, NewsHistorySearchActivity.class);
                startActivity(historySearchIntent);
                break;

            case R.id.imgBtn_news_order:// 订阅设置
                Intent intent = new Intent(context, NewsOrderActivity.class);
                // Started for a result with REQUEST_CODE_ORDER so that onActivityResult can reload
                // the sections after the order screen finishes.
                startActivityForResult(intent, REQUEST_CODE_ORDER);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed return from the order screen reloads; any other result leaves the tabs
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ORDER) {
            newsModes = newsModeDbManager.getUserModes();
            if (newsModes == null || newsModes.isEmpty()) {

                newsModes = newsModeDbManager.getAllModes();
            }
            // Old tabs are removed before initNavTabs re-adds them, since tab ids restart at 0.
            // The adapter gets the same list so its pages match the new tabs, and the first tab
            // ends up selected.
            navGroup.removeAllViews();
            pagerAdapter.setNavList(newsModes);
            initNavTabs();
        }
    }

    private ReceiveRepVOListener repVOListener = new ReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO rep) {
            // Other response types are ignored, and the toast appears only when a result is
            // present with return code 0.
            if (rep instanceof GetServerNameResponseVO) {
                GetServerNameResponseVO response = (GetServerNameResponseVO) rep;
                if (response.getResult() != null && response.getResult().getRetCode() == 0)
                    Toast.makeText(context, response.getResult().getServerName(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void requestServerName() {

        GetServerNameRequestVO requestVO = new GetServerNameRequestVO();
        // The pins code and session id come from the logged-on user held by SessionManager.
        requestVO.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
        requestVO.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
        // This fragment is passed as the callback, which ties the reply to postRepVOToUI.
        NpCommunicateTask task = new NpCommunicateTask(this, requestVO);
        // Dialog type 2 shows no progress dialog, and the reply comes back through
        // postRepVOToUI to repVOListener.

        task.setDialogType(2);
        MainService.submitTask(task);
    }
}
