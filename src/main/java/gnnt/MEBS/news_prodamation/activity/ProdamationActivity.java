/*
 * Shows notices grouped by market. A horizontal strip of radio-button tabs, one per market, drives
 * a ViewPager whose MarketPagerAdapter is given the same markets list, and a popup sets a
 * notice-type filter on that adapter. Markets come from the subscription JSON saved in AppPrefs,
 * kept only where NewsDataHolder lists them as supported, behind an "all" entry at index 0 with ID
 * -1. Tab index, button ID and tag, and page index are all positions in markets, so checking a tab
 * moves the pager, and changing the page checks the tab, slides the underline view and scrolls the
 * strip. The market ID of the current page is saved on destroy and turned back into currentIndex
 * when tabs are built. When the settings screen returns with a result code equal to
 * REQUEST_SETTING and the saved JSON has changed, markets and tabs are rebuilt.
 */
package gnnt.MEBS.news_prodamation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonSyntaxException;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoader;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.news_prodamation.NewsDataHolder;
import gnnt.MEBS.news_prodamation.VO.request.GetServerNameRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.GetServerNameResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO.NoticeTypeInfo;
import gnnt.MEBS.news_prodamation.adapter.MarketPagerAdapter;
import gnnt.MEBS.news_prodamation.adapter.NoticeTypePopupAdapter;
import gnnt.MEBS.news_prodamation.db.ProdamationDbManager;
import gnnt.MEBS.news_prodamation.task.NpCommunicateTask;
import gnnt.MEBS.news_prodamation.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：公告中心类型分类列表
 */
public class ProdamationActivity extends BaseActivity{

	/**
	 * Request code for the settings screen; onActivityResult compares the returned result code
	 * against this value.
	 */
	public static final  int REQUEST_SETTING=1;
	/**
	 * Applied with setTextSize(float), which uses sp units, while TAB_TEXT_SIZE is applied in dip.
	 */
	private static final float SELECTED_TEXT_SIZE = 20;
	private static final float TAB_TEXT_SIZE = 20;
	/**
	 * Horizontal padding on each tab, converted to pixels with DisplayUtil.dip2px.
	 */
	private static final int TAB_PADDING_DP = 8;
	
	private RadioGroup navGroup;
	private TextView titleView;
	private ViewPager pager;
	
	/**
	 * Position shared by markets, the nav buttons and the pager pages; set from the saved market
	 * in buildNavTabs, from onPageSelected, and reset to 0 after a settings change.
	 */
	private int currentIndex;
	/**
	 * loadMarkets clears and refills this same list object rather than assigning a new one.
	 */
	private List<MarketInfo> markets = new ArrayList<>();
	/**
	 * After loadNoticeTypes, index 0 is always the "all" entry with type -1.
	 */
	private List<NoticeTypeInfo> noticeTypes = new ArrayList<>();
	/**
	 * -1 is the type of the "all" entry, so no filter is selected at start.
	 */
	private int selectedType = -1;
	
	private PopupWindow typePopup;
	private ListView typeList;
	
	private LinearLayout screenLayout;
	private TextView typeText;
	private ImageButton settingButton;
	private ImageButton backButton;
	
	private Context context;
	private AppPrefs prefs;
	
	private MarketPagerAdapter pagerAdapter;
	/**
	 * The JSON read from prefs by the last loadMarkets; onActivityResult compares it with the
	 * current prefs value to detect a changed subscription.
	 */
	private String savedMarketsJson;
	
	private HorizontalScrollView navScroll; // 顶部菜单栏滚动视图
    /**
     * Underline under the selected tab; its left margin and width are set to follow the tabs.
     */
    private View navLine; 
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.np_prodamation_main);

		context = getActivity();
		prefs = new AppPrefs(context);
		
		navGroup = (RadioGroup)findViewById(R.id.radiogroup_prodamation_nav);
		pager = (ViewPager)findViewById(R.id.viewpager_prodamation_page);
		navLine = findViewById(R.id.view_prodamation_nav_line);
		titleView = (TextView) findViewById(R.id.np_title);
		navScroll = (HorizontalScrollView) findViewById(R.id.scrollview_prodamation_nav);
		backButton = (ImageButton) findViewById(R.id.imgBtn_back);
		screenLayout = (LinearLayout)findViewById(R.id.llScreen);
		settingButton = (ImageButton)findViewById(R.id.ibSet);
		typeText = (TextView)findViewById(R.id.type);
		
		backButton.setOnClickListener(clickListener);
		screenLayout.setOnClickListener(clickListener);
		settingButton.setOnClickListener(clickListener);
		titleView.setOnClickListener(clickListener);
		
		navGroup.setOnCheckedChangeListener(checkListener);
		
		loadNoticeTypes();
		loadMarkets();
		buildNavTabs();
		setupPager();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Checking this button fires checkListener, which moves the pager to currentIndex. With no
		// markets there is no child, rb is null, and the NullPointerException is caught and
		// printed.
		RadioButton rb = (RadioButton) navGroup.getChildAt(currentIndex);
        try {
            rb.setChecked(true);
            rb.setTextSize(SELECTED_TEXT_SIZE);
        } catch (Exception e) {
            e.printStackTrace(); 
        }
	}

	private OnClickListener clickListener = new OnClickListener(){

		@Override
		public void onClick(View view) {
						
			switch(view.getId()){
			case R.id.llScreen:
				showTypePopup();
				break;
				
			case R.id.imgBtn_back:
				finish();
				break;
			case R.id.np_title: // 点击标题时请求交易中心名称
				requestServerName();
				break;
			case R.id.ibSet:
                Intent intent = new Intent(ProdamationActivity.this,ProdamationSetActivity.class);
                startActivityForResult(intent, REQUEST_SETTING);
                
				break;
			}
			
		}	
	};
	
	/**
	 * 加载交易中心名称
	 */
	private void requestServerName(){
		// The same request object goes two ways: a NpCommunicateTask submitted to MainService, and
		// a direct synchronous call on a new thread whose reply is shown below.
		GetServerNameRequestVO requestVO = new GetServerNameRequestVO();
		requestVO.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
		requestVO.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
		NpCommunicateTask task = new NpCommunicateTask(this, requestVO);
		task.setDialogType(2);
        MainService.submitTask(task);
		
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The cast requires the reply to be a GetServerNameResponseVO; any other RepVO
				// type throws ClassCastException on this thread.
				final GetServerNameResponseVO responseVO = (GetServerNameResponseVO) SessionManager.getInstance().getNpCommunicate().getResponseVO(requestVO);
				// A null reply or a non-zero retCode shows nothing; the toast must be posted to
				// the UI thread because this runs on the worker thread.
				if(responseVO!=null&&responseVO.getResult().getRetCode() ==0){
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(ProdamationActivity.this, responseVO.getResult().getServerName(), Toast.LENGTH_LONG).show();
						}
					});
					
				}
			}
		}).start();
		}
	
	/**
	 * 设置修改后重新加载数据
	 */
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case REQUEST_SETTING:
                // Order matters. loadMarkets refills markets and updates savedMarketsJson, the
                // adapter gets the list, and old buttons are removed before buildNavTabs adds new
                // ones with IDs 0..n-1. currentIndex is then forced to 0, overriding the
                // saved-market index that buildNavTabs chose.
                if (!savedMarketsJson.equals(prefs.getMarketJson())) {
                    loadMarkets();
                    pagerAdapter.setMarketList(markets);
                    navGroup.removeAllViews();
                    buildNavTabs();
                    currentIndex = 0;
                }
                
            break;

            default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * 筛选类型弹框
	 */
	private void showTypePopup(){
		// A new popup and list are built on every click; the previous popup is only cleared when
		// an item is picked.
		View view = getLayoutInflater().inflate(R.layout.np_prodamation_type_popupwindow, null);
		typeList = (ListView)view.findViewById(R.id.lvType);
		
		typeList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Positions map straight into noticeTypes because the adapter is built from that
				// list; position 0 is the "all" entry with type -1.
				NoticeTypeInfo noticeType = noticeTypes.get(position);
				typeText.setText(noticeType.getName());
				selectedType = noticeType.getType();
				
				// The type is stored in the adapter, and notifyDataSetChanged asks the pager to
				// refresh its pages with the new filter.
				pagerAdapter.setNoticeType(selectedType);
				pagerAdapter.notifyDataSetChanged();
				
				if(typePopup != null){
					
					typePopup.dismiss();
					typePopup = null;
				}
			}
		});
		
		NoticeTypePopupAdapter adapter = new NoticeTypePopupAdapter(this, noticeTypes);
		typeList.setAdapter(adapter);
		
		// The popup is 150dp wide with content height; a background drawable together with
		// outside-touchable and focusable lets a touch outside it or the back key dismiss it.
		typePopup = new PopupWindow(view, DisplayUtil.dip2px(this, 150), LayoutParams.WRAP_CONTENT);
		typePopup.setOutsideTouchable(true);
		typePopup.setFocusable(true);
		typePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		typePopup.showAsDropDown(screenLayout, -5, 0);
	}
	
	/**
	 * 加载筛选类型列表
	 */
	private void loadNoticeTypes(){
		Gson gson = new Gson();
		
		// The holder's type data is parsed with Gson into the notice-type list; the "all" entry is
		// then put in front.
		noticeTypes = gson.fromJson(
				NewsDataHolder.getInstance().getType(),
				new TypeToken<List<NoticeTypeResponseVO.NoticeTypeInfo>>() {
				}.getType());
		if(noticeTypes == null){
			noticeTypes = new ArrayList<>();
		}
		NoticeTypeResponseVO.NoticeTypeInfo allNoticeType = new NoticeTypeResponseVO.NoticeTypeInfo();
		allNoticeType.setName(getString(R.string.allNoticeType));
		allNoticeType.setType(-1);
		// An empty or absent type string makes fromJson return null; that is replaced above by an
		// empty list, so only the "all" entry is shown.
		if(noticeTypes.size() == 0){
			noticeTypes.add(allNoticeType);
		}else{
			// Example: parsed types [A, B] become [all, A, B].
			noticeTypes.add(0, allNoticeType);
		}
	}
	
	/**
	 * 加载各板块名称
	 */
	private void loadMarkets(){

		// Only JsonSyntaxException is caught; because the "all" entry is added before parsing, a
		// malformed saved JSON leaves markets holding just that entry.
		try{
			if(markets != null)
				markets.clear();
			
			savedMarketsJson = prefs.getMarketJson();
			// A null or empty saved JSON leaves markets empty: no "all" entry, no tabs and no
			// pages.
			if (!TextUtils.isEmpty(savedMarketsJson)) {
				//从本地读取订阅列表
				Gson gson = new Gson();
				
				List<MarketInfo> allMarketList = new ArrayList<>(NewsDataHolder.getInstance().getSupportNoticeMarketList());
				MarketResponseVO responseVO = new MarketResponseVO();
				MarketInfo allMarket = responseVO.new MarketInfo();
				allMarket.setMarketID(-1);
				allMarket.setMarketName(getString(gnnt.MEBS.HttpTrade.R.string.app_name));
				markets.add(allMarket);
				
				List<MarketInfo> savedMarketList = gson.fromJson(
						savedMarketsJson,
						new TypeToken<List<MarketInfo>>() {
						}.getType());
				
				List<MarketInfo> supportSavedMarketList = new ArrayList<>();
				// Keeps saved entries in their saved order and drops those whose market ID is not
				// supported; the break prevents a second add for one saved entry. Example: saved
				// IDs [3, 7] with supported [7, 9] give markets [all(-1), 7].
				for (int i = 0; i < savedMarketList.size(); i++) {
					for (int j = 0; j < allMarketList.size(); j++) {
						if (savedMarketList.get(i).getMarketID() == allMarketList.get(j).getMarketID()) {
							supportSavedMarketList.add(savedMarketList.get(i));
                            break;
                        }
                    }
                }
				
				markets.addAll(supportSavedMarketList);
			}
		}catch(JsonSyntaxException ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * 构建顶部菜单栏
	 */
	private void buildNavTabs(){
	    // currentIndex becomes the index of the last selected market ID, or stays 0 when none
	    // matches; a saved -1 matches the "all" entry at index 0.
	    currentIndex =0 ;
	    int selectMarketId = prefs.getLastSelectedMarket();
		for(int i = 0; i < markets.size(); i++){
			
			RadioButton rb = new RadioButton(context);
			// ID and tag both equal the market index; checkListener reads the tag to pick the
			// page, so buttons must be added in markets order into an empty group.
			rb.setId(i);
			rb.setTag(i);
			rb.setText(markets.get(i).getName());
			rb.setGravity(Gravity.CENTER);  //居中
			ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
			drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
			rb.setButtonDrawable(drawable);  //去掉本身的小圆点
			rb.setTextColor(getResources().getColorStateList(R.drawable.np_radiobtn_selector));  //设置字体颜色
			rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TAB_TEXT_SIZE);  
			rb.setPadding(DisplayUtil.dip2px(context, TAB_PADDING_DP), 0,
					DisplayUtil.dip2px(context, TAB_PADDING_DP), 0);
	        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	        rb.setLayoutParams(layoutParams);
	        
			navGroup.addView(rb);
			if(markets.get(i).getMarketID()==selectMarketId){
				currentIndex = i;
			}
		}
		navGroup.setOnCheckedChangeListener(checkListener);
        // clearCheck fires checkListener with -1, which findViewById resolves to null, hence the
        // null guard in that listener.
        navGroup.clearCheck();

        // 设置初始的位置
        RadioButton firstRadioBtn = (RadioButton) navGroup.getChildAt(0);
        try {
            firstRadioBtn.setChecked(true);
            firstRadioBtn.setTextSize(SELECTED_TEXT_SIZE);
            firstRadioBtn.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (firstRadioBtn == null) {
            return;
        }
        // Unspecified measure specs give the tab's natural width before layout; getLeft() of a
        // freshly added view is still 0, so the underline starts at the strip's left edge.
        int w = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
        firstRadioBtn.measure(w, h);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) navLine.getLayoutParams();
        params.setMargins(firstRadioBtn.getLeft(), 0, 0, 0);
        params.width = firstRadioBtn.getMeasuredWidth();
        navLine.setLayoutParams(params);
	}
	
	/**
	 * 顶部菜单栏被点击的监听
	 */
	private OnCheckedChangeListener checkListener = new OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The tag holds the index, so toString and Integer.valueOf turn it back into the page
			// number; the page switches without animation.
			RadioButton rb = (RadioButton) group.findViewById(checkedId);
			if (null != rb) {
	            pager.setCurrentItem(Integer.valueOf(rb.getTag().toString()), false);
	        }  
			
		}
	};
	
	/**
	 * 初始化Pager
	 */
	private void setupPager(){

		pagerAdapter = new MarketPagerAdapter(getSupportFragmentManager(), markets);
        pagerAdapter.setNoticeType(selectedType);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pageListener);
		
	}
	
	/**
	 * 页面切换监听，同步顶部菜单栏
	 */
	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			currentIndex = position;
			RadioButton rb = (RadioButton) navGroup.getChildAt(position);
	        rb.setChecked(true);
	        
	        // The strip scrolls when the tab lies within one tab width of either visible edge, and
	        // x centres the tab. Example: strip width 400, tab left 500 and width 100 give x = 500
	        // - (400 - 100) / 2 = 350, so the tab sits at 150..250 in the view.
	        int left = navScroll.getScrollX();
            int right = left + navScroll.getWidth();

            RadioButton selectedTabBtn = (RadioButton) navGroup.getChildAt(position);
            if (selectedTabBtn.getLeft() - selectedTabBtn.getWidth() < left
                    || selectedTabBtn.getRight() + selectedTabBtn.getWidth() > right) {
                int x = selectedTabBtn.getLeft()
                        - (navScroll.getWidth() - selectedTabBtn.getWidth()) / 2;
                navScroll.smoothScrollTo(x, 0);
            }

            // The current filter is reapplied to the adapter on every page change.
            pagerAdapter.setNoticeType(selectedType);

		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// The underline moves by the current tab's width times the offset, and its width
			// blends toward the next tab. Example: current left 0 and width 100, next width 140,
			// offset 0.5 give margin 50 and width 120.
			RadioButton currentTab = (RadioButton) navGroup.getChildAt(position);
            RadioButton nextTab = null;
            // Past the last tab getChildAt returns null, so the underline keeps the current tab's
            // width.
            if (position != markets.size()) {
                nextTab = (RadioButton) navGroup.getChildAt(position + 1);
            }
            if (currentTab != null) {
                int left = (int) (currentTab.getWidth() * positionOffset);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) navLine.getLayoutParams();
                params.setMargins(currentTab.getLeft() + left, 0, 0, 0);

                if (nextTab != null) {
                    params.width = (int) (currentTab.getWidth() + (nextTab.getWidth() - currentTab.getWidth())
                            * positionOffset);
                }else {
                    params.width = currentTab.getWidth();
                }
                navLine.setLayoutParams(params);
            }
            // At a resting offset of 0 or 1, the same edge-scroll rule as in onPageSelected is
            // applied to the current tab.
            if (currentTab != null && (positionOffset == 0 || positionOffset == 1)) {
                int left = navScroll.getScrollX();
                int right = left + navScroll.getWidth();

                RadioButton selectedTabBtn = currentTab;
                if (selectedTabBtn.getLeft() - selectedTabBtn.getWidth() < left
                        || selectedTabBtn.getRight() + selectedTabBtn.getWidth() > right) {
                    int x = selectedTabBtn.getLeft()
                            - (navScroll.getWidth() - selectedTabBtn.getWidth()) / 2;
                    navScroll.smoothScrollTo(x, 0);
                }

            }
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};
	
	@Override
	protected void onDestroy() {
		
		//关闭新资讯数据库
		ProdamationDbManager.getInstance(this).close();
		//释放imageLoader内存缓存
		ImageLoader.getInstance().clearMemoryCache();
		// 记录当前选中的板块
		int selectIndex = pager.getCurrentItem();
        // With no valid page index, -1 is saved, which buildNavTabs later matches to the "all"
        // entry at index 0.
        int selectMarketId = -1;
		if (selectIndex >= 0 && selectIndex < markets.size()) {
            selectMarketId = markets.get(selectIndex).getMarketID();
        }
		prefs.setLastSelectedMarket(selectMarketId);
		
		super.onDestroy();
	}
}
