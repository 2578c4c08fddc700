/*
 * Static string constants for the quotation module: fully qualified service class names, and
 * comma-separated lists naming the trade-data columns (the full set and a shorter summary set). It
 * also holds the command names for reading and saving the user's own commodities and for fetching
 * trade quotations.
 */
package gnnt.MEBS.QuotationF;

/**
 * 行情常量
 * 
 * @notes static常量
 */
public class QuotationConstants {

	/**
	 * Fully qualified class names kept as strings, so a renamed or moved class is not caught by
	 * the compiler.
	 */
	public static final String MAIN_SERVICE_CLASS = "gnnt.MEBS.QuotationF.services.MainService87";
	public static final String PLUGIN_SERVICE_CLASS = "gnnt.MEBS.QuotationF.service.PluginService87";
	
	/** 交易数据全部字段列表 */
	public static final String ALL_FIELDS_LIST = "No,Name,Code,CurPrice,CurAmount,SellPrice,SellAmount,BuyPrice,BuyAmount,TotalAmount,UpValue,UpRate,ReverseCount,Balance,OpenPrice,HighPrice,LowPrice,YesterBalance,TotalMoney,AmountRate,ConsignRate,MarketName";
	/** 交易数据基本字段列表 */
	public static final String SUMMARY_FIELDS_LIST = "Code,Name,CurPrice,CurAmount,SellPrice,SellAmount,BuyPrice,BuyAmount,TotalAmount,UpValue,ReverseCount,Balance,OpenPrice,HighPrice,LowPrice,YesterBalance";
	/** 获取自选商品 */
	public static final String GET_CUSTOM_INFO_CMD = "getcustominfo";
	/** 保存自选商品 */
	public static final String SET_CUSTOM_INFO_CMD = "setcustominfo";
	/** 获取交易行情 */
	public static final String GET_TRADE_QUOTATION_CMD = "gettradequotation";

}
