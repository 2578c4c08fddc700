/*
 * Describes the columns a multi-commodity quote list can show, each with a localized title, a
 * width and a sort id. buildColumns maps each column key to its ListColumn. loadItemNames returns
 * the user's chosen keys from preferences, seeding and saving a default list when none is stored.
 * getAllItemNames returns every key. The default list and the full list use only keys present in
 * the buildColumns map, and both methods can drop MarketName on request.
 */
package gnnt.MEBS.QuotationF.VO;

import android.content.Context;

import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.util.QuotationPreferences;

import java.util.Hashtable;

/****
 * 多商品的列表栏目模型类
 * 
 */
public class ListColumn {
	public String title;
	public int width;
	/**
	 * In buildColumns, -1 marks a column with no sort field; the others carry distinct ids: 0 to
	 * 3, 5 to 7, and 9.
	 */
	public int sortId;

	public ListColumn(String title, int width, int sortId) {
		this.title = title;
		this.width = width;
		this.sortId = sortId;
	}

	/****
	 * 构造可选的列表栏目，包括列宽/字段id/显示名等信息
	 * 
	 * @param context
	 *            用于获取id对应的字符串资源
	 * @return 返回可选的数据列项的Map,key与SharedPreferences中设置对应
	 */
	public static Hashtable<String, ListColumn> buildColumns(Context context) {
		// A fresh table is built on each call, so titles come from the given Context's current
		// resources and the caller may change its copy freely.
		Hashtable<String, ListColumn> m_htItemInfo = new Hashtable<String, ListColumn>(); 
		m_htItemInfo.put("No", new ListColumn(context.getString(ResourceIds.String.No), 40, -1));
		m_htItemInfo.put("Name", new ListColumn(context.getString(ResourceIds.String.Name), 45, -1));
		m_htItemInfo.put("Code", new ListColumn(context.getString(ResourceIds.String.Code), 65, 0));
		m_htItemInfo.put("CurPrice", new ListColumn(context.getString(ResourceIds.String.CurPrice), 65, 1));
		m_htItemInfo.put("CurAmount", new ListColumn(context.getString(ResourceIds.String.CurAmount), 65, -1));
		m_htItemInfo.put("SellPrice", new ListColumn(context.getString(ResourceIds.String.SellPrice), 65, -1));
		m_htItemInfo.put("SellAmount", new ListColumn(context.getString(ResourceIds.String.SellAmount), 53, -1));
		m_htItemInfo.put("BuyPrice", new ListColumn(context.getString(ResourceIds.String.BuyPrice), 65, -1));
		m_htItemInfo.put("BuyAmount", new ListColumn(context.getString(ResourceIds.String.BuyAmount), 53, -1));
		m_htItemInfo.put("TotalAmount", new ListColumn(context.getString(ResourceIds.String.TotalAmount), 80, 9));
		m_htItemInfo.put("UpValue", new ListColumn(context.getString(ResourceIds.String.UpValue), 70, 2));
		m_htItemInfo.put("UpRate", new ListColumn(context.getString(ResourceIds.String.UpRate), 70, 3));
		m_htItemInfo.put("ReverseCount", new ListColumn(context.getString(ResourceIds.String.ReverseCount), 75, -1));
		m_htItemInfo.put("Balance", new ListColumn(context.getString(ResourceIds.String.Balance), 65, -1));
		m_htItemInfo.put("OpenPrice", new ListColumn(context.getString(ResourceIds.String.OpenPrice), 60, -1));
		m_htItemInfo.put("HighPrice", new ListColumn(context.getString(ResourceIds.String.HighPrice), 60, -1));
		m_htItemInfo.put("LowPrice", new ListColumn(context.getString(ResourceIds.String.LowPrice), 60, -1));
		m_htItemInfo.put("YesterBalance", new ListColumn(context.getString(ResourceIds.String.YesterBalance), 65, -1));
		m_htItemInfo.put("TotalMoney", new ListColumn(context.getString(ResourceIds.String.TotalMoney), 80, 6)); 
		m_htItemInfo.put("AmountRate", new ListColumn(context.getString(ResourceIds.String.AmountRate), 60, 5));
		m_htItemInfo.put("ConsignRate", new ListColumn(context.getString(ResourceIds.String.ConsignRate), 60, 7)); 
		m_htItemInfo.put("MarketName",new ListColumn(context.getString(ResourceIds.String.MarketName), 80, -1));
		return m_htItemInfo;
	}

	/****
	 * 加载要显示的栏目项，优先读取SharedPreferences中设置的内容，若没有设置则使用默认设置
	 * 
	 * @param context
	 *            上下文
	 * @return 返回要显示的标题名称，由SharedPreferences中读取
	 */
	public static String[] loadItemNames(Context context,boolean markShow) {
		QuotationPreferences sharedPreferenceUtils = new QuotationPreferences(context);
		String showItemNames = sharedPreferenceUtils.getMultiQuoteItem();
		// A null or empty preference counts as unset, and the default is written back so later
		// reads return the same list.
		if (showItemNames == null || showItemNames.length() <= 0) {
			// 如果用户没有配置栏目，则采用默认栏目列表
			showItemNames = "Name,CurPrice,UpValue,UpRate,Code,BuyPrice,BuyAmount,SellPrice,SellAmount,CurAmount,OpenPrice,HighPrice,LowPrice,Balance,YesterBalance,TotalMoney,TotalAmount,ReverseCount,AmountRate,ConsignRate,MarketName";
			sharedPreferenceUtils.setMultiQuoteItem(showItemNames);
		}
		if(!markShow){
			// The first replace removes MarketName when a comma follows it; the second catches it
			// at the end, e.g. "Name,MarketName" becomes "Name,", and split then drops the
			// trailing empty entry, giving ["Name"].
			showItemNames = showItemNames.replace("MarketName,", "").replace("MarketName", "");
		}
		return showItemNames.split(",");
	}

	/**
	 * 获取所有栏目名称
	 * 
	 * @return
	 */
	public static String[] getAllItemNames(boolean isshow) {
		// Unlike the display default, this list includes No and follows the order in which
		// buildColumns adds its entries.
		String itemNames = "No,Name,Code,CurPrice,CurAmount,SellPrice,SellAmount,BuyPrice,BuyAmount,TotalAmount,UpValue,UpRate,ReverseCount,Balance,OpenPrice,HighPrice,LowPrice,YesterBalance,TotalMoney,AmountRate,ConsignRate,MarketName";
		if(!isshow){
			itemNames = itemNames.replace("MarketName,", "").replace("MarketName", "");
		}
		return itemNames.split(",");
	}
}
