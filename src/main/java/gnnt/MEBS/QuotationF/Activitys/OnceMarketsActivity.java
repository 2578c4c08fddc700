/*
 * Lets the user choose which markets are shown, as tiles in a draggable grid, with search,
 * select-all, save and exit. When QuotationManager's shared adapter map is empty, loadMarketData
 * fills it on a worker thread. It keeps only markets that have at least one quotation with data.
 * arrangeMarkets then orders the items into allMarkets and creates the search helper. Each search
 * edit rebuilds the search index from allMarkets and shows the matching subset. Saving writes the
 * chosen and unchosen market names to preferences, stores a comma-terminated ID string in
 * QuotationManager, and may also send the names through the framework service bound in onCreate.
 */
package gnnt.MEBS.QuotationF.Activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import gnnt.MEBS.CommunicateService.FrameWork.IFrameWorkService;
import gnnt.MEBS.CommunicateService.ServiceManager;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.adapter.MarketListAdapter;
import gnnt.MEBS.QuotationF.adapter.MarketListAdapter.MarketItem;
import gnnt.MEBS.QuotationF.entity.MarketInfo;
import gnnt.MEBS.QuotationF.util.ActivityManager;
import gnnt.MEBS.QuotationF.util.QuotationPreferences;
import gnnt.MEBS.QuotationF.util.QuotationSettingUtils;
import gnnt.MEBS.QuotationF.view.DragGridView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;
import gnnt.MEBS.gnntUtil.tools.SearchMarkets;
import gnnt.MEBS.gnntUtil.tools.SearchMarkets.SimpleMarket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OnceMarketsActivity extends BaseActivity
{

	// 是否全选标记
	private boolean allSelected = false;
	
	// 退出按钮
	private Button exitButton;
	// 全选按钮
	private Button selectAllButton;
	// 保存按钮
	private Button saveButton;
	// 市场显示九宫格
	private DragGridView marketGrid;
	// 九宫格适配器
	private MarketListAdapter marketAdapter;
	// 加载框
	private ProgressDialog loadingDialog;
	// 界面设置配置实例
	private QuotationPreferences marketSettings;
	
	// TODO 手势引导界面布局
	private RelativeLayout guideLayout;
	// TODO 手势引导界面第一幅图片
	private ImageView guideImageOne;
	/**
	 * Bound in onCreate with QuotationManager's market id and unbound in onDestroy;
	 * saveMarketSelection uses it to reach IFrameWorkService.
	 */
	private ServiceManager serviceManager;
	// TODO 手势引导界面已知悉按钮
	private ImageView guideKnowImage;
	// TODO 手势引导界面 底部白色背景
	private ImageView backImage;
	// TODO 搜索匹配后的结果列表
	private List<MarketItem> matchedMarkets = new ArrayList<MarketItem>();
	// TODO 初始加载的对全部市场的列表
	private List<MarketItem> allMarkets = new ArrayList<MarketItem>();
	// TODO 搜索输入框
	private EditText searchEdit;
	// TODO 搜索无结果时的文字显示布局
	private LinearLayout searchFailLayout;
	// TODO 市场搜索对象
	private SearchMarkets searchMarkets;
	// TODO 搜索结果列表
	SparseArray<SearchMarkets.SimpleMarket> searchResults;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle) 方法描述:activity创建时调用，初始化界面和相关组件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(ResourceIds.Layout2.q_activity_oncemarkets);
		
		// 初始化退出按钮
		exitButton = (Button) findViewById(ResourceIds.Id.btn_exit);
		// 初始化全选按钮
		selectAllButton = (Button) findViewById(ResourceIds.Id.btn_selectorcancell_All);
		// 初始化保存按钮
		saveButton = (Button) findViewById(ResourceIds.Id.btn_save);
		// 初始化市场显示控件
		marketGrid = (DragGridView) findViewById(ResourceIds.Id.dragGridView);
		
		// TODO 初始化手势引导界面 相关组件
		guideLayout = (RelativeLayout) findViewById(ResourceIds.Id.rlGuide);
		guideImageOne = (ImageView) findViewById(ResourceIds.Id.ivOne);
		guideKnowImage = (ImageView) findViewById(ResourceIds.Id.ivKnow);
		// These two images are hidden when the guide is shown again after the first login, so only
		// the remaining guide picture appears.
		backImage = (ImageView) findViewById(ResourceIds.Id.ivBack);
		
		// 设置退出按钮监听
		exitButton.setOnClickListener(buttonListener);
		// 设置全选按钮监听
		selectAllButton.setOnClickListener(buttonListener);
		// 设置保存按钮监听
		saveButton.setOnClickListener(buttonListener);
		// 设置控件单项点击事件监听
		marketGrid.setOnItemClickListener(gridItemListener);
		
		// TODO 设置相关监听
		guideKnowImage.setOnClickListener(buttonListener);
		// Giving the overlay a listener makes it clickable, so taps on it are consumed instead of
		// reaching the grid underneath.
		guideLayout.setOnClickListener(buttonListener);
		
		// 创建等待框
		loadingDialog = ProgressDialog.show(this, null, getString(ResourceIds.String.refreshData));
		// The dialog cannot be cancelled by the user; it is dismissed only by the UI runnable at
		// the end of arrangeMarkets.
		loadingDialog.setCancelable(false);
		
		// 初始化配置类
		marketSettings = new QuotationPreferences(this);
		// TODO 是否登录后第一次进入市场选择界面
		if (marketSettings.isFirstLoginQuotation())
		{
			// TODO 显示手势引导
			guideLayout.setVisibility(View.VISIBLE);
		}
		else if (marketSettings.isShowGuide()) // 是否显示引导界面
		{
			// TODO 显示手势引导
			guideLayout.setVisibility(View.VISIBLE);
			// 第一幅引导图不显示
			guideImageOne.setVisibility(View.GONE);
			// 底部白色背景不显示
			backImage.setVisibility(View.GONE);
		}
		
		// 初始化市场显示控件适配器
		marketAdapter = new MarketListAdapter(this);
		//设置适配器
		marketGrid.setAdapter(marketAdapter);
		
		// 查看是否保存过市场信息
		if (QuotationManager.getInstance().getAdapterMap().size() == 0)
		{
			// An empty shared map means nothing has been built yet, so arrangeMarkets will run on
			// the worker thread started by loadMarketData.
			loadMarketData();
		}
		else if (QuotationManager.getInstance().getAdapterMap().size() > 0)
		{
			// The cached map is reused and arrangeMarkets runs on the main thread, so its
			// runOnUiThread block executes immediately.
			arrangeMarkets(QuotationManager.getInstance().getAdapterMap());
		}
		
		// TODO 初始化市场搜索相关内容
		serviceManager = new ServiceManager();
		int marketId = QuotationManager.getInstance().getMarketId();
		// The same market id decides later whether selections are also saved through the framework
		// service (only when it is negative).
		serviceManager.bindFrameWorkService(this, marketId);
		//初始化搜索结果列表
        searchResults = new SparseArray<SimpleMarket>();
		// 初始化搜索框
		searchEdit = (EditText) findViewById(ResourceIds.Id.etSearch);
		// 添加搜索框文字输入监听
		searchEdit.addTextChangedListener(new TextWatcher(){

			// Empty, but required by TextWatcher; only afterTextChanged does work.
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			// The search-fail layout is looked up after this listener is registered, which works
			// because the listener only fires on later edits. searchMarkets is created in
			// arrangeMarkets; text set before then is filtered when arrangeMarkets finishes.
			public void afterTextChanged(Editable s)
			{
				// 是否全部清空
				if (s.length() == 0)
				{
					// 不显示搜索失败
					searchFailLayout.setVisibility(View.GONE);
					// 显示市场显示序列
					marketGrid.setVisibility(View.VISIBLE);
					// 可以拖动
					marketGrid.setCanDrag(true);
					// 设置适配器数据为所有的市场
					marketAdapter.setItems(allMarkets);
					// 更新数据
					marketAdapter.notifyDataSetChanged();
					// Clearing the box restores the full list and re-enables dragging; filtering
					// continues only for non-empty text.
					return;
				}
				if (searchMarkets == null)
				{
					return;
				}
				//刷新市场数据
	            refreshSearchData();
	            // 不可拖动
	            marketGrid.setCanDrag(false);
	            // 开启市场搜索匹配方法
	            searchResults = searchMarkets.inputMatch(s.toString());
	            // 匹配结果个数
	            int length = searchResults.size();
	            //清空适配器要显示的数据列表(匹配后的)
	            matchedMarkets.clear();
	            // Each result's srcPos is its index in allMarkets as set by refreshSearchData, so
	            // matches are the same MarketItem objects and checked state is shared. Example:
	            // allMarkets [A,B,C], a match with srcPos 2 gives matchedMarkets [C]. Dragging
	            // stays off while a filter is active.
	            for(int cnt = 0; cnt < length; cnt++){
	                SimpleMarket curSpMarket = searchResults.get(cnt);
	                matchedMarkets.add(allMarkets.get(curSpMarket.getSrcPos()));
	            }
	            // 查看是否有匹配的市场
	            if (matchedMarkets != null && matchedMarkets.size() != 0)
				{
					// 显示搜索匹配结果
					marketGrid.setVisibility(View.VISIBLE);
					// 不显示空提示
					searchFailLayout.setVisibility(View.GONE);
					
				}
				else
				{
					// 不显示搜索匹配结果
					marketGrid.setVisibility(View.GONE);
					// 显示空提示
					searchFailLayout.setVisibility(View.VISIBLE);
				}
	            // 设置要显示的市场列表
	            marketAdapter.setItems(matchedMarkets);
	            // 更新数据
	            marketAdapter.notifyDataSetChanged();
			}
			
		});
		// 初始化没有搜索结果时显示布局
		searchFailLayout = (LinearLayout) findViewById(ResourceIds.Id.llSearchFail);
	}
	
	/**
     * 方法描述:刷新搜索数据
     */
    private void refreshSearchData(){
        // The search index is rebuilt from the current allMarkets on every call. Key and srcPos
        // both equal the list position, so for three markets the keys are 0, 1, 2 and each carries
        // the matching market name.
        SparseArray<SimpleMarket> data = new SparseArray<SimpleMarket>();
        int length = allMarkets.size();
        for(int cnt = 0; cnt < length; cnt++){
            SimpleMarket curmarket = new SimpleMarket();
            curmarket.setMarketName(allMarkets.get(cnt).getMarketInfo().getName());
            //承载在原始数组中的位置
            curmarket.setSrcPos(cnt);
            data.append(cnt, curmarket);
        }
        // searchMarkets must already exist; it is created in arrangeMarkets just before its first
        // call here.
        searchMarkets.setData(data);
    }
    

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy() 方法描述:activity销毁
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (serviceManager != null)
		{
			// Releases the framework-service binding made in onCreate; the null check covers a
			// destroy before onCreate reached the binding.
			serviceManager.unBindService(this);
		}
	}

	/**
	 * 方法描述:加载要显示的所有市场信息
	 */
	private void loadMarketData()
	{
		// 获取所有市场列表
		final List<MarketInfo> marketInfoList = QuotationManager.getInstance().getMarketList();
		// 开启异步线程加载
		new Thread()
		{
			// 线程执行方法
			public void run()
			{
				// 获取保存所有市场信息的map
				Map<String, MarketItem> dataMap = QuotationManager.getInstance().getAdapterMap();
				// 清空存储对象
				dataMap.clear();
				// 查看是否已经存在
				if (dataMap.size() == 0)
				{
					// 遍历市场列表
					for (int i = 0; i < marketInfoList.size(); i++)
					{
						// 获取当前市场
						MarketInfo marketInfo = marketInfoList.get(i);
						//获取当前市场下的所有行情id
						List<String> quotationList = marketInfo.getAllQuotaionID();
						//市场下是否有行情
						boolean isHavaQuotation = false;
						//查看行情id是否存在于行情数据中
						for (String quotationID : quotationList)
						{
							// A market is kept only if at least one of its quotation IDs is a key
							// in QuotationManager's market data map; the loop stops at the first
							// hit. Items, including logos fetched from the update URL plus the
							// logo path, go into the singleton map, so a later onCreate finds it
							// non-empty and skips this load.
							if (QuotationManager.getInstance().getMarketDataMap().containsKey(quotationID))
							{
								isHavaQuotation = true;
								break;
							}
						}
						//市场下有行情，则保存
						if(isHavaQuotation){
							// 查看是否存在
							if (dataMap.containsKey(String.valueOf(marketInfo.getMarketID())))
							{
								// 存在，则添加当前市场下所有行情名到该市场
								dataMap.get(String.valueOf(marketInfo.getMarketID())).addMarketNames(marketInfo.getAllQuotaionID());
							}
							else
							{
								// 不存在，则新建市场信息
								MarketItem item = new MarketItem();
								//设置市场信息
								item.setMarketInfo(marketInfo);
								//设置市场logo图片
								item.setLogo(NetWorkFile.getDrawable(OnceMarketsActivity.this, QuotationManager
										.getInstance().getUpdateUrl()
										+ marketInfo.getLogo()));
								//设置市场下行情
								item.addMarketNames(marketInfo.getAllQuotaionID());
								//将新建的市场信息添加到map中
								dataMap.put(String.valueOf(marketInfo.getMarketID()), item);
							}
						}
						
					}
				}
				//调用方法，整理数据
				arrangeMarkets(dataMap);
			}
		}.start();
	}

	// 整理数据
	private void arrangeMarkets(Map<String, MarketItem> map)
	{
		// 获取已保存的市场Id组字符串
		String allMarketIDs = QuotationManager.getInstance().getAllMarketIds();
		// 是否是第一次登陆
		if (!marketSettings.isFirstLoginQuotation())
		{
			// 是否存储过市场Id字符串
			if (TextUtils.isEmpty(allMarketIDs))
			{
				// 获取之前所有市场组
				List<String> displayQMar = marketSettings.getDisplayMarkets();
				// 获取保存所有市场信息的map的key值
				Set<String> set = map.keySet();
				// 遍历之前所有市场组
				for (int i = 0; i < displayQMar.size(); i++)
				{
					// 获取当前市场名
					String dQMarket = displayQMar.get(i);
					// 遍历所有市场
					Iterator<String> it = set.iterator();
					// Checked markets come first, in the order of the previously displayed names.
					// For each name, the first map entry whose names contain it and which is not
					// yet listed is checked and appended. Example: names [X,Y] and map {1:[X],
					// 2:[Y,Z], 3:[W]} give 1 and 2 checked, with IDs "1,2,".
					while (it.hasNext())
					{
						// 获取当前市场Id
						String key = it.next();
						// 当前市场是否包含当前市场名，allMarkets是否还没添加到当前市场
						if (map.get(key).getMarketNames().contains(dQMarket)
								&& !allMarkets.contains(map.get(key)))
						{
							//添加到之前显示的市场内
							map.get(key).setChecked(true);
							//将当前市场添加到所有市场列表
							allMarkets.add(map.get(key));
							// IDs are joined with a trailing comma, the same format
							// saveMarketSelection builds, so exitMarketSelection's plain string
							// comparison can match.
							allMarketIDs += key + ",";
							//终止遍历
							break;
						}
					}
				}
				// 遍历所有市场
				Iterator<String> it = set.iterator();
				// All markets not yet listed are appended unchecked, in the map's key iteration
				// order.
				while (it.hasNext())
				{
					//获取市场ID
					String key = it.next();
					//是否已保存到所有Market列表
					if (!allMarkets.contains(map.get(key)))
					{
						//设置不被选中
						map.get(key).setChecked(false);
						//保存到列表中
						allMarkets.add(map.get(key));
					}
				}
				//保存获取到的市场Id字符串
				QuotationManager.getInstance().setAllMarketIds(allMarketIDs);
			}
			else
			{
				//用逗号切割字符串
				String[] displayMar = allMarketIDs.split(",");
				//遍历市场Id数组
				for (String s : displayMar)
				{
					//是否存在
					if (map.containsKey(s))
					{
						//设置选中
						map.get(s).setChecked(true);
						//添加到列表
						allMarkets.add(map.get(s));
					}
				}
				//获取市场Id组
				Set<String> set = map.keySet();
				//遍历市场Id组
				Iterator<String> it = set.iterator();
				// The stored string is split on commas; Java's split drops the trailing empty
				// element, so "3,1," gives [3,1]. IDs missing from the map are skipped; the found
				// ones are checked in stored order and the rest are appended unchecked.
				while (it.hasNext())
				{
					//获取市场Id
					String key = it.next();
					//是否存在
					if (!allMarkets.contains(map.get(key)))
					{
						//设置不被选中
						map.get(key).setChecked(false);
						//添加到列表
						allMarkets.add(map.get(key));
					}
				}
			}
		}
		else
		{
			//首次登陆时添加所有市场
			allMarkets.addAll(map.values());
		}
		
		//初始化市场搜索类
        searchMarkets = new SearchMarkets();
        //刷新搜索数据
        refreshSearchData();

		//运行主线程
		runOnUiThread(new Runnable()
		{

			// Adapter updates and dialog dismissal must happen on the main thread, because
			// arrangeMarkets may run on the loading thread.
			@Override
			public void run()
			{
				//传递所有市场数据
				marketAdapter.setItems(allMarkets);
				//更新数据
				marketAdapter.notifyDataSetChanged();
				//关闭等待框
				loadingDialog.dismiss();
				if (searchEdit != null && searchEdit.length() != 0)
				{
					searchEdit.setText(searchEdit.getText().toString());
					searchEdit.setSelection(searchEdit.length());
				}
			}
		});

	}

	/**
	 * 按钮监听
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// The tapped view's id picks the branch. allSelected starts false, so the first
			// select-all tap checks every item and shows the cancel text; the next tap unchecks
			// all and restores the label.
			int id = v.getId();
			// 是否为退出按钮按下
			if (id == ResourceIds.Id.btn_exit)
			{
				//TODO 如果是第一次登录的行情 退出时打开行情首页
				if (marketSettings.isFirstLoginQuotation())
				{
					// On first login, exit opens the activity for QuotationManager's main action;
					// a failure to start it is only logged.
					try
					{
						Intent intent = new Intent();
						intent.setAction(QuotationManager.getInstance().getMainAction());
						startActivity(intent);
					}
					catch (Exception e)
					{
						GnntLog.e(TAG, e.getMessage());
					}
					// Runs whether or not the intent could be started.
					ActivityManager.getInstance().exit();
				}
				else
				{
					// Outside the first login, leaving compares the current checks with the saved
					// ID string.
					exitMarketSelection();
				}
			}
			// 是否为全选按钮按下
			else if (id == ResourceIds.Id.btn_selectorcancell_All)
			{
				// 设置全选与否标记为相反
				allSelected = !allSelected;
				// 是否全选
				if (allSelected == false)
				{
					// 设置按钮文字显示为全选
					selectAllButton.setText(getString(ResourceIds.String.btn_selectAll));
				}
				else
				{
					// 设置按钮文字显示为重置
					selectAllButton.setText(getString(ResourceIds.String.Style_cancel));
				}
				//将列表数据设置为被选中
				marketAdapter.setAllChecked(allSelected);
			}
			
			// 是否为保存按钮按下
			else if (id == ResourceIds.Id.btn_save)
			{
				//保存市场选择数据
				saveMarketSelection();
			}
			
			// TODO 是否为已知悉按钮按下
			else if (id == ResourceIds.Id.ivKnow){
			    guideLayout.setVisibility(View.GONE);
			    // Persisting false keeps onCreate's isShowGuide branch from showing the overlay
			    // again; the first-login case is decided separately.
			    marketSettings.setShowGuide(false);
			}
			
			// TODO 是否为引导图片按下
			else if (id == ResourceIds.Id.rlGuide){

			}
		}
	};

	/**
	 * 保存市场选择数据
	 */
	private void saveMarketSelection()
	{
		//设置要显示的市场显示数据
		marketAdapter.setItems(allMarkets);
		// The adapter is reset to allMarkets so that a search filter cannot drop unmatched markets
		// from the save. Checked items give both the display names and the ID string (IDs 2 and 5
		// give "2,5,"); the remaining items give the undisplayed names.
		try
		{
			// 显示市场名字数组
			ArrayList<String> displayMarket = new ArrayList<String>();
			// 不显示市场名字数组
			ArrayList<String> unDisplayMarket = new ArrayList<String>();
			// 获取所有市场显示数据
			List<MarketListAdapter.MarketItem> allMarketsList = marketAdapter.getItems();
			// 用来保存市场ID的字符
			String allMarketStr = "";
			// 获取所有选择的市场显示数据
			List<MarketListAdapter.MarketItem> displayList = marketAdapter.getCheckedItems();
			
			// 是否有选择
			if (displayList == null)
			{
				// 弹出提示没有选择市场
				Toast.makeText(this, ResourceIds.String.prompt_selectMarket, Toast.LENGTH_LONG).show();
			}
			// 所有市场显示数据是否空
			else if (allMarketsList != null)
			{
				//遍历显示市场到数组
				for (int i = 0; i < displayList.size(); i++)
				{
					//保存市场名到数组中
					displayMarket.addAll(displayList.get(i).getMarketNames());
					//市场ID保存到字符串中
					allMarketStr += displayList.get(i).getMarketInfo().getMarketID() + ",";
				}
				//移除选择的市场，将没选择的市场数组保存下来
				if(allMarketsList.removeAll(displayList)){
					//遍历
					for (int i = 0; i < allMarketsList.size(); i++)
					{
						//将不显示的市场名保存到数组
						unDisplayMarket.addAll(allMarketsList.get(i).getMarketNames());
					}
				}
				// 是否有选择市场
				if (displayMarket.size() <= 0)
				{
					// 弹出提示没有选择市场
					Toast.makeText(this, ResourceIds.String.prompt_selectMarket, Toast.LENGTH_LONG).show();
					// The screen stays open when the checked markets contribute no names.
					return;
				}
				// 保存不显示市场
				marketSettings.setUnDisplayMarkets(unDisplayMarket);
				// TODO 保存不显示的市场组到服务器
				if (QuotationManager.getInstance().getMarketId() < 0)
				{
					// Only when QuotationManager's market id is negative are the unselected names
					// joined and sent under the key "noSelectMarket". Any exception is swallowed
					// so the local save still completes.
					try
					{
					    String str = QuotationSettingUtils.joinMarkets(unDisplayMarket);
						IFrameWorkService frameWorkService = serviceManager.getFrameWorkService();
						frameWorkService.saveCustomSetting(100, "noSelectMarket", String.valueOf(str));
					}
					catch (Exception e)
					{
					}
				}
				// 将所有显示的市场Id字符串保存起来
				QuotationManager.getInstance().setAllMarketIds(allMarketStr);
				// 是否为第一登陆市场
				if (marketSettings.isFirstLoginQuotation())
				{
					// 发送第一个市场获取数据请求
					QuotationManager.getInstance().requestMarketData(displayMarket.get(0));
					// 保存显示市场名数组
					marketSettings.setDisplayMarkets(displayMarket);
					
					// The selected names are sent the same way under "selectMarket". The earlier
					// requestMarketData call uses the first display name, which exists because of
					// the size check above.
					if (QuotationManager.getInstance().getMarketId() < 0)
					{
						try
						{
							String str = QuotationSettingUtils.joinMarkets(displayMarket);
							IFrameWorkService frameWorkService = serviceManager.getFrameWorkService();
							frameWorkService.saveCustomSetting(100, "selectMarket", String.valueOf(str));
						}
						catch (Exception e)
						{
						}
					}
					// 跳转到首页
					Intent intent = new Intent(this, MainActivity.class);
					// On first login MainActivity is opened; otherwise the already-running main
					// activity receives the new display names.
					startActivity(intent);
				}
				else
				{
					// 设置首页要显示的市场名
					QuotationManager.getInstance().getMainActivity().setDisplayMarkets(displayMarket);
				}
				//当选择市场完成后，将引导界面状态设置为false
				marketSettings.setShowGuide(false);
				// Closing happens only on this success path; an empty selection or an exception
				// leaves the screen open.
				finish();
			}
		}
		catch (Exception e)
		{
			// Failures are logged and swallowed, and the activity is not finished.
			GnntLog.e(TAG, "Error--> " + e.getMessage());
		}
	}

	// 退出市场选择判断
	private void exitMarketSelection()
	{
		// 设置市场显示数据
		marketAdapter.setItems(allMarkets);
		// 获取选择的市场数据
		List<MarketListAdapter.MarketItem> displayList = marketAdapter.getCheckedItems();
		// The checked IDs are joined exactly as in saveMarketSelection and compared with the
		// stored string. Order matters: stored "1,2," with checks [1,2] finishes directly, but
		// [2,1] counts as a change and asks for confirmation.
		if (displayList != null)
		{
			//中转所有显示市场ID
			String allMarketStr = "";
			//遍历选择的市场数据，获得市场Id字符串
			for (int i = 0; i < displayList.size(); i++)
			{
				//当前市场Id累加
				allMarketStr += displayList.get(i).getMarketInfo().getMarketID() + ",";
			}
			//当前选择显示是否与之前一样，如果改变了市场显示选择
			if (!allMarketStr.equals(QuotationManager.getInstance().getAllMarketIds()))
			{
				//TODO 弹出提示是否保存选择的市场
				DialogTool.createConfirmDialog(this, getString(ResourceIds.String.tishi),
						getString(ResourceIds.String.chooseMarketChange),
						getString(ResourceIds.String.btn_Confirm), getString(ResourceIds.String.btn_return),
						new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface arg0, int arg1)
							{
								// Confirming saves, and the save finishes the activity only if it
								// succeeds.
								saveMarketSelection();
							}
						},
						new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface arg0, int arg1)
							{
								// Returning closes without storing the changed selection.
								finish();
							}
						}, -1).show();
			}
			else
			{
				//退出市场选择界面
				finish();
			}
		}
		else
		{
			// With no checked list available, the screen closes without a comparison.
			finish();
		}
	}

	/**
	 * position refers to the adapter's current list, which is matchedMarkets during a search.
	 * Clearing the text afterwards triggers afterTextChanged with empty text, restoring
	 * allMarkets; the toggled state survives because the items are shared objects.
	 */
	private AdapterView.OnItemClickListener gridItemListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			//切换被点击 市场选择状态
			marketAdapter.toggleItem(position);
			//搜索项状态设置为初始状态
			searchEdit.setText("");
			//关闭输入法
			View mView = OnceMarketsActivity.this.getWindow().peekDecorView();
			// peekDecorView returns null when the window has no decor yet; in that case hiding the
			// keyboard is skipped.
			if (mView != null)
			{
				InputMethodManager inputmanger = (InputMethodManager) OnceMarketsActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(mView.getWindowToken(), 0);
			}
			//可拖动
			marketGrid.setCanDrag(true);
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		//监听是否是点击返回键
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			//退出市场选择判断
			exitMarketSelection();
			return true;
		}
		// The back key is consumed after exitMarketSelection has run; the super result is returned
		// for every other key.
		return super.onKeyDown(keyCode, event);
	}
}
