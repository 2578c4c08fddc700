package gnnt.MEBS.QuotationF;

import android.graphics.Typeface;

/**
 * 行情配置类
 * 
 * @notes 通用常量
 */
public class QuotationConfig {

	/** 行情接口的读取超时时间(Socket) */
	public static final int SOCKET_READ_TIMEOUT_MS = 10000;
	/** 行情接口的读取超时时间(HTTP) */
	public static final int HTTP_READ_TIMEOUT_MS = 20000;
	/** 行情接口的连接超时时间(Socket) */
	public static final int CONNECT_TIMEOUT_MS = 3000;
	/** 行情接口的连接超时时间(HTTP) */
	public static final int HTTP_CONNECT_TIMEOUT_MS = 10000;
	/** 行情自动刷新频率（毫秒） */
	public static final int REFRESH_INTERVAL_MS = 60000;
	/** 行情商品数据最大缓冲量 */
	public static final int MAX_CACHED_COMMODITIES = 50;
	/** 返回码标志 FLAG_NONE */
	public static final int FLAG_NONE = 0;
	/** DEFAULT 默认 */
	public static final int FLAG_DEFAULT = 0;
	/** DISABLED 禁用 */
	public static final int FLAG_DISABLED = 0;
	/** 排序标志 SORT_DESCENDING 降序 */
	public static final int SORT_DESCENDING = 2;
	/** 排序标志 SORT_ASCENDING 升序 */
	public static final int SORT_ASCENDING = 1;
	/** 分时图默认刷新间隔 */
	public static final int MINLINE_DEFAULT_INTERVAL = 60;
	/** socket请求最大重连数 */
	public static final int MAX_RETRY_COUNT = 5;

	/**
	 * Not final, so the font can be changed at runtime for the whole app.
	 */
	public static String DEFAULT_FONT_FAMILY = "sans-serif";

	
	/** 1网格，2列表 */
	public static int displayMode = 1;
}
