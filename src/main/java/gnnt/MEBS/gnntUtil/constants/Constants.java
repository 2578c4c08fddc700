/*
 * Collects string constants naming market, trade, module, trader, session, user, PIN, server
 * address and port, commodity and update values, plus a cache path and a settings key. Each is a
 * plain literal, so code that stores a value under a constant and code that reads it with the same
 * constant agree on the key.
 */
package gnnt.MEBS.gnntUtil.constants;

public class Constants {
    /**
     * 市场ID
     */
    public static final String MARKET_ID = "marketID";
	
    /**
     * Key for market information, next to the market ID key above.
     */
    public static final String MARKET_INFO = "marketInfo";

    /**
     * 行情市场ID
     */
    public static final String HQMARKETID = "hqMarketID";
    /**
     * 交易商品ID
     */
	public static final String TRADE_COMMODITYID = "tradeCommodityID";
    /**
     * 交易市场ID
     */
	public static final String TRADE_MARKETID = "tradeMarketID";
    /**
     * 组件ID
     */
	public static final String MODULE_ID = "moduleID";
    /**
     * 主界面回传action名称
     */
	public static final String MAINACTION_NAME = "mainAction";
    /**
     * 交易员ID
     */
	public static final String TRADERID_NAME = "traderID";
    /**
     * 会话ID
     */
	public static final String SESSIONID_NAME = "sessionID";
    /**
     * 用户id
     */
	public static final String USERID = "userID";
    /**
     * 交易pin码
     */
	public static final String PINCODE = "pinCode";
    /**
     * 交易服务器地址
     */
	public static final String COMMUNICATEURL_NAME = "communicateUrl";
     /**
      * 行情服务器ip
      */
	public static final String QUOTATIONIP_NAME = "quotationIP";
     /**
      * 行情服务器socket服务端口
      */
	public static final String QUOTATIONPORT_NAME = "quotationSocketPort";
     /**
      * 行情服务器http服务端口
      */
	public static final String QUOTATIONHTTPPORT_NAME = "quotationHttpPort";
     /**
      * 商品ID
      */
	public static final String COMMODITYID_NAME = "commodityID";
     /**
      * 更新地址
      */
	public static final String UPDATEURL = "updateurl";

	/**
	 * Value for the cache path; unlike most entries here it has no doc comment naming its use.
	 */
	public static final String CACHE_PATH = "zhyhCache";

    /**
     * Key for settings held as JSON, going by its name and value.
     */
    public static final String SETTING_JSON = "settingJson";
}
