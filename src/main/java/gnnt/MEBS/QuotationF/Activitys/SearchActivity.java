/*
 * Filters commodities by a typed keyword and lets the user open one or add or remove it from the
 * my-commodity list. Every text change builds a new CommodityAdapter from filterCommodities. That
 * method scans QuotationManager's commodity property table, matching the commodity ID as a
 * substring or any pinyin as a prefix, ignoring case. Tapping a row stores the chosen commodity,
 * switches the main view and closes. Tapping a row's icon toggles the my-commodity state through
 * MainActivity.
 */
package gnnt.MEBS.QuotationF.Activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.page.BasePage;
import gnnt.MEBS.QuotationF.responseVO.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.responseVO.MyCommodityResponseVO;
import gnnt.MEBS.QuotationF.view.MainView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * 添加我的商品搜索类
 */
@SuppressLint("DefaultLocale")
public class SearchActivity extends Activity
{	
	/**
	 * 文本关键字
	 */
	private EditText searchEdit;
	/** 关闭搜索页面 */
	private Button returnButton;
	/** 加载列视图 */
	private ListView commodityList;
		

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle) 方法描述:activity创建时调用，初始化界面和相关组件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// 加载xml布局文件到当前的activity界面
		setContentView(ResourceIds.Layout2.q_activity_search);

		// 取得关闭操作按钮
		returnButton = (Button) findViewById(ResourceIds.Id.btn_return);

		// 取得加载列视图
		commodityList = (ListView) findViewById(ResourceIds.Id.lvCommodity);

		// 取得搜索框对象
		searchEdit = (EditText) findViewById(ResourceIds.Id.etSearchCommodity);

		// 设置关键字输入监听
		searchEdit.addTextChangedListener(new TextWatcher()// 添加搜索框文字输入监听
		{
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) 
			{}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) 
			{}

			// A new adapter is set on each edit; empty text yields an empty list and so clears the
			// view.
			@SuppressLint("DefaultLocale")
			@Override
			public void afterTextChanged(Editable arg0) 
			{  
				// 根据输入的关键字刷新商品列表
			commodityList.setAdapter(new CommodityAdapter(filterCommodities(searchEdit.getText().toString())));  
			
			}
		});
		
		// 注册返回按钮单击事件监听
		returnButton.setOnClickListener(new View.OnClickListener()  
		{
			@Override
			public void onClick(View arg0)
			{
				finish();  
			}
		});

		// 注册列视图单击事件监听
		commodityList.setOnItemClickListener(new AdapterView.OnItemClickListener ()  
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, 
					int position,long id)
			{
				// The adapter's getItem returns CommodityItem objects, so this cast holds for rows
				// from filterCommodities.
				CommodityItem commodityItemInfo = 
					(CommodityItem) parent.getItemAtPosition(position);
				// 构建商品信息(市场ID、商品ID)
				CommodityInfo commodityInfo = new CommodityInfo(
						commodityItemInfo.marketId,
						commodityItemInfo.commodityId);
				// 记录选中的商品信息
				QuotationManager.getInstance().setCurCommodityInfo(commodityInfo);

				// 获取行情主视图
				MainView mainView = QuotationManager.getInstance().getMainActivity().getQuotationView();
				// 当前为分时视图时切换到分时菜单
				if (mainView.getMainGraph().getPageId() == BasePage.PAGE_MIN_LINE)
				{
					// A main graph of type 1 is switched through onMenuSelected with the minline
					// menu id; any other type only gets checkMinlineRadio.
					mainView.onMenuSelected(ResourceIds.Id.menu_minline);
				}
				else	// 其它视图设置
				{
					mainView.checkMinlineRadio();
				}
				// 关闭搜索页面返回到商品详细页面
				finish();  
			}
		});
	}
	
	/**
	 * 方法功能：根据关键字进行过滤商品列表
	 */
	private List<CommodityItem> filterCommodities(String keyword)
	{
		// 获取商品字典(key:商品id + 市场id, value:商品静态属性)
		Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> commodityPropertyTable =
			QuotationManager.getInstance().getCommodityPropertyMap();  
		// 新建商品列表
		List<CommodityItem> commodityItemInfoList = new ArrayList<CommodityItem>();
		// 所输入的内容需要合法，并且商品字典不能为空
		if (keyword == null || keyword.length() == 0 || commodityPropertyTable == null) 
		{
			// 不合法时(1、所输入的内容是空; 2、服务端返回的数据为空).返回空列表
			return commodityItemInfoList;
		}
		ArrayList<MyCommodityResponseVO.MyCommodityQuote> myCommodityList = 
			QuotationManager.getInstance().getMyCommodityList();
		// 将内容转换为大写，范例在本地输入：aa 服务器返回数据的拼音是:AA ，这样就做到不区分大小写
		String upperKeyword = keyword.toUpperCase();
		// 遍历商品列表
		Iterator<CommodityInfo> itr = commodityPropertyTable.keySet().iterator();
		// Hashtable key order is not defined, so the result order is not fixed between calls.
		while (itr.hasNext()) 
		{
			CommodityInfo commodityInfo = itr.next();
			CommodityPropertyResponseVO.CommodityProperty commodityProperty = commodityPropertyTable.get(commodityInfo);
			boolean isFound = false;
			// 若商品ID不包括该关键字
			if (commodityProperty.commodityID.toUpperCase().indexOf(upperKeyword.toUpperCase()) < 0) 
			{
				// 遍历商品的所有拼音并判断是否包含关键字
				for (int j = 0; j < commodityProperty.pinyinList.size(); j++)
				{
					String pinyin = commodityProperty.pinyinList.get(j);
					// 比较本地输入的内容和服务器返回的商品拼音的前缀是否相同
					if(pinyin.toUpperCase().startsWith(upperKeyword.toUpperCase()))
					{
							isFound = true;
							break;
					}
				}
			}
			else
			{
				isFound = true;
			}
			if (isFound)
			{
				// 新建商品信息
				CommodityItem commodityItemInfo = new CommodityItem();
				// 设置商品的市场ID
				commodityItemInfo.marketId = commodityProperty.marketID;
				// 设置商品的商品ID
				commodityItemInfo.commodityId = commodityProperty.commodityID;
				// 设置商品的商品名字
				commodityItemInfo.commodityName = commodityProperty.commodityName;
				// Membership is tested against the table key's market and commodity IDs, scanning
				// the whole my-commodity list for each match.
				boolean isMyCommodity = false;
				// 遍历我的商品收藏列表
				for (MyCommodityResponseVO.MyCommodityQuote myCommodityQuote : myCommodityList) {
					if (myCommodityQuote.marketID.equals(commodityInfo.marketID) && 
							myCommodityQuote.commodityID.equals(commodityInfo.commodityID))
					{
						isMyCommodity = true;
						break;
					}
				}
				// 设置该商品是否已加入我的商品
				commodityItemInfo.selected = isMyCommodity;
				// 将该商品放入商品列表当中
				commodityItemInfoList.add(commodityItemInfo);
			}
		}
		return commodityItemInfoList;
	}

	/**
	 * 商品
	 */
	protected class CommodityItem
	{
		/** 市场ID */
		public String marketId;			
		/** 商品ID */
		public String commodityId;
		/** 商品名称 */
		public String commodityName;
		/** 是否已加入我的商品 */
		public boolean selected;
	}
	
	/**
	 * 适配过滤后的商品信息
	 */
	protected class CommodityAdapter extends BaseAdapter 
	{
		/**
		 * The list is kept by reference, not copied; each edit replaces the whole adapter.
		 */
		List<CommodityItem> items;

		protected CommodityAdapter(List<CommodityItem> commodityItemInfoList) 
		{
			this.items = commodityItemInfoList; 
		}

		@Override
		public int getCount() 
		{	// 返回商品列表的当前Item个数 
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{	// 返回商品列表中当前的Item信息 
			return items.get(position);
		}

		@Override
		public long getItemId(int position) 
		{	// 返回当前Item的id 
			// The position doubles as the row id, since items have no numeric key.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup)
		{
			// 加载一个商品列表Item布局
			LinearLayout linearLayout = (LinearLayout) 
					getLayoutInflater().inflate(ResourceIds.Layout2.q_search_commodity_listviewitem, null);
			// 取所有商品列表中当前Item中的商品
			final CommodityItem commodityItemInfo = items.get(position);
			// 取商品是否已加入我的商品的图标
			ImageView imageView = (ImageView) linearLayout.findViewById(ResourceIds.Id.ivSelected);
			
			// 判断图标的选择状态
			if (commodityItemInfo.selected)
			{
				// The icon reflects the item's current selected flag each time the row is drawn.
				imageView.setImageResource(ResourceIds.Drawable2.del_mycommodity_sel);
			}
			else
			{
				imageView.setImageResource(ResourceIds.Drawable2.add_mycommodity_sel);
			}
			
			// 设置单击监听
			imageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// The flag is flipped on the shared item, so redrawn rows keep the new state.
					// MainActivity's my-commodity list is updated accordingly, and the main graph
					// is refreshed only when its type is 7.
					ImageView imageView = (ImageView) v;
					MainActivity mainActivity = QuotationManager.getInstance().getMainActivity();
					if (commodityItemInfo.selected)
					{
						imageView.setImageResource(ResourceIds.Drawable2.add_mycommodity_sel);
						commodityItemInfo.selected = false;
						CommodityInfo commodityInfo1 = new CommodityInfo(commodityItemInfo.marketId, 
								commodityItemInfo.commodityId);
						// 去除我的收藏
						mainActivity.removeMyCommodity(commodityInfo1);
					}
					else
					{
						imageView.setImageResource(ResourceIds.Drawable2.del_mycommodity_sel);
						commodityItemInfo.selected = true;
						CommodityInfo commodityInfo = new CommodityInfo(commodityItemInfo.marketId, 
								commodityItemInfo.commodityId);
						// 增加我的收藏
						mainActivity.addMyCommodity(commodityInfo);
					}
					// 当前为我的商品视图时
					if (mainActivity.getQuotationView().getMainGraph().getPageId() == BasePage.PAGE_MY_COMMODITY) 
					{
						// 更新我的收藏的商品列表
						mainActivity.getQuotationView().getMainGraph().reloadPage();
					}
				}
			});
			// 取商品ID显示控件
			TextView textView = (TextView) linearLayout.findViewById(ResourceIds.Id.commodityID);
			// 设置商品ID
			textView.setText(commodityItemInfo.commodityId);
			// 取商品名称显示控件
			TextView textView1 = (TextView) linearLayout.findViewById(ResourceIds.Id.commodityName);
			// 设置商品名称
			textView1.setText(commodityItemInfo.commodityName);
			// A new row is inflated on every call; the passed-in view is not reused.
			return linearLayout;
		}
	}

}
