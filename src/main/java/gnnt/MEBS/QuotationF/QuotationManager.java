/*
 * Process-wide singleton holding the quotation module's state: the server address and a lazily
 * opened socket, the send and HTTP worker threads, per-market reference data, commodity properties
 * and a quote cache. It also keeps the user's own commodity list, the colour theme and session
 * values. init must run first to validate and store the server address. requestMarketData then
 * queues whatever reference data is still missing on the send thread. The quote cache drops its
 * oldest entry on read once it holds more than QuotationConfig.MAX_CACHED_COMMODITIES. reset
 * closes the socket, clears this state and drops the singleton, so the next getInstance builds a
 * fresh one.
 */
package gnnt.MEBS.QuotationF;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.QuotationF.Activitys.MainActivity;
import gnnt.MEBS.QuotationF.Thread.HttpThread;
import gnnt.MEBS.QuotationF.Thread.SendThread;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.VO.QuotationData;
import gnnt.MEBS.QuotationF.VO.TradeInfo;
import gnnt.MEBS.QuotationF.adapter.MarketListAdapter;
import gnnt.MEBS.QuotationF.adapter.MarketListAdapter.MarketItem;
import gnnt.MEBS.QuotationF.entity.MarketInfo;
import gnnt.MEBS.QuotationF.requestVO.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.requestVO.DateTimeRequestVO;
import gnnt.MEBS.QuotationF.requestVO.TradeSectionRequestVO;
import gnnt.MEBS.QuotationF.responseVO.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.responseVO.CommodityPropertyResponseVO.CommodityProperty;
import gnnt.MEBS.QuotationF.responseVO.MyCommodityResponseVO;
import gnnt.MEBS.QuotationF.responseVO.MyCommodityResponseVO.MyCommodityQuote;
import gnnt.MEBS.QuotationF.util.ActivityManager;
import gnnt.MEBS.QuotationF.util.QuotationPreferences;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 行情管理类
 */
@SuppressLint("SimpleDateFormat")
public class QuotationManager {
	private String TAG = this.getClass().getName();
	/**
	 * Volatile so a thread that sees a non-null instance also sees its fully constructed fields,
	 * which the double-checked locking in getInstance relies on.
	 */
	private static volatile QuotationManager instance;
	/** socket */
	private Socket socket = null;
	/** socket ip */
	private String socketIp;
	/** socket port */
	private int socketPort;
	/** http base url */
	private String httpBaseUrl;
	/** 当前行情类型 */
	private String curMarketId;
	/**
	 * Null until initHttpCommunicate is called.
	 */
	private HTTPCommunicate httpCommunicate;
	/** 商品信息 */
	private CommodityInfo curCommodityInfo = new CommodityInfo("", "");
	/** socket线程 */
	private SendThread sendThread;
	/** http线程 */
	private HttpThread httpThread;

	/** 市场数据 K:行情类型 V:参考数据 */
	private Hashtable<String, TradeInfo> marketDataMap = new Hashtable<String, TradeInfo>();
	/** 商品属性 K:商品信息 V:商品属性 */
	private Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> commodityPropertyMap = new Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty>();
	/** 商品数据 K:商品信息 V:行情数据 */
	private Hashtable<CommodityInfo, QuotationData> commodityDataMap = new Hashtable<CommodityInfo, QuotationData>();

	/** 分时周期 */
	private int minlineInterval = QuotationConfig.MINLINE_DEFAULT_INTERVAL;
	/** 我的商品数据是否有变化 */
	private boolean myDataChanged = false;
	/** 行情类型表 Map<code, MarketItem> */
	private Map<String, MarketListAdapter.MarketItem> adapterMap = new LinkedHashMap<String,MarketListAdapter.MarketItem>();
	private String allMarketIds = "";
	private String marketJsonString = "";
	/**
	 * Null until setMyCommodityList runs; after that it is never null, since that setter replaces
	 * null with an empty list.
	 */
	private ArrayList<MyCommodityResponseVO.MyCommodityQuote> myCommodityList;
	private int marketId;
	/**
	 * Cache refreshed by getMainActivity. setCurCommodityInfo reads this field directly instead.
	 */
	private MainActivity mainActivity;
	private String hqMarketId;
	private String userId;
	private String sessionId;
	private String code;
	private String mainAction;
	private String updateUrl;
	private ColorTheme rhColor;
	private Set<String> hqiSet;

	/**
	 * Private so instances come only from getInstance.
	 */
	private QuotationManager() {

	}

	public String getAllMarketIds() {
		return allMarketIds;
	}

	public void setAllMarketIds(String allMarketIDs) {
		this.allMarketIds = allMarketIDs;
	}

	/**
	 * Double-checked locking on a volatile field.
	 */
	public static QuotationManager getInstance() {
		if (instance == null) {
			synchronized (QuotationManager.class) {
				// The second check inside the lock stops two threads that both saw null from each
				// creating an instance.
				if (instance == null) {
					instance = new QuotationManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param strSocketIP
	 *            行情服务器地址
	 * @param socketPort
	 *            行情服务器端口
	 * @param httpPort
	 *            HTTP服务接口
	 */
	public void init(String strSocketIP, int socketPort, int httpPort,
			Context context) throws Exception {
		GnntLog.d(TAG, "init start......");
		if (strSocketIP == null) {
			throw new IllegalArgumentException("strSocketIP is illegal");
		}
		// Saved commodities and style are loaded before the address checks, so they are applied
		// even when init then throws.
		QuotationPreferences sharedPreferenceUtils = new QuotationPreferences(
				context);
		getInstance().setMyCommodityList(sharedPreferenceUtils.getMyCommodities());// 初始化自选商品
		// 初始化行情风格
		getInstance().setRhColor(
				new ColorTheme(sharedPreferenceUtils.getStyle()));
		// Accepts dotted IPv4 only, four parts without leading zeros: the first part must be 1-255
		// and the rest 0-255. A first part of 0, a part written like 01, or any host name fails
		// the match.
		String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])"
				+ "\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)"
				+ "\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)"
				+ "\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
		if (!strSocketIP.matches(regex)) {
			throw new IllegalArgumentException("strSocketIP is illegal");
		}
		// Ports are only range-checked, so 0 passes.
		if (socketPort < 0 || socketPort > 65535) {
			throw new IllegalArgumentException("socketPort is illegal");
		}
		if (httpPort < 0 || httpPort > 65535) {
			throw new IllegalArgumentException("httpPort is illegal");
		}

		try {
			socketIp = strSocketIP;
			this.socketPort = socketPort;
			httpBaseUrl = "http://" + strSocketIP + ":" + httpPort
					+ "/hqApplet/";
			GnntLog.d(TAG, "init finish!!!");
		} catch (Exception e) {
			GnntLog.d(TAG, "init Error!!!");
		}
	}

	public void initHttpCommunicate(String communicateURL) {
		httpCommunicate = new HTTPCommunicate(communicateURL);
	}

	public HTTPCommunicate getHttpCommunicate() {
		return httpCommunicate;
	}

	public Hashtable<String, TradeInfo> getMarketDataMap() {
		return marketDataMap;
	}

	public String getHttpBaseUrl() {
		return httpBaseUrl;
	}

	/**
	 * 连接服务器
	 */
	public Socket getSocket() {
		// Connects lazily under the class lock. The second null check makes concurrent callers
		// share one socket. A failed connection is only logged, so this returns null and the next
		// call tries to connect again.
		if (socket == null) {
			synchronized (QuotationManager.class) {
				try {
					if (socket == null) {
						socket = new Socket(socketIp, socketPort);
						GnntLog.i(TAG, "connected " + socket.toString());
					}
				} catch (UnknownHostException eHost) {
					GnntLog.e(TAG, eHost.toString());
				} catch (IOException eIO) {
					GnntLog.e(TAG, eIO.toString());
				}
			}
		}
		return socket;
	}

	/**
	 * 主动关闭服务器
	 */
	public void setSocket(Socket socket) {
		// Passing null closes the current socket before clearing it. Passing a socket replaces the
		// field without closing the old one.
		if (socket == null && this.socket != null) {
			try {
				this.socket.close();
			} catch (IOException e1) {
			}
		}
		this.socket = socket;
	}

	public SendThread getSendThread() {
		return sendThread;
	}

	public void setSendThread(SendThread sendThread) {
		this.sendThread = sendThread;
	}

	public HttpThread getHttpThread() {
		return httpThread;
	}

	public void setHttpThread(HttpThread httpThread) {
		this.httpThread = httpThread;
	}

	public String getCurMarketId() {

		return curMarketId;
	}

	/**
	 * Records the market as current, then queues on the send thread only the requests whose data
	 * marketDataMap still lacks. Commodity properties are requested when unitAmount is not
	 * positive, trade sections when the list is null or empty, and date/time when openHour is not
	 * positive. For a market with no entry at all, all three are queued. setSendThread must have
	 * been called first.
	 */
	public void requestMarketData(String curMarketID) {
		this.curMarketId = curMarketID;
		TradeInfo marketDataVO = marketDataMap.get(this.curMarketId);
		if (marketDataVO == null || marketDataVO.unitAmount <= 0) {
			CommodityPropertyRequestVO commodityPropertyRequestVO = new CommodityPropertyRequestVO();
			commodityPropertyRequestVO.marketID = curMarketID;
			commodityPropertyRequestVO.date = 0;
			commodityPropertyRequestVO.time = 0;
			getInstance().getSendThread().enqueue(
					commodityPropertyRequestVO);
		}

		if (marketDataVO == null || marketDataVO.tradeSections == null
				|| marketDataVO.tradeSections.size() <= 0) {
			TradeSectionRequestVO requestVO = new TradeSectionRequestVO();
			requestVO.marketID = this.curMarketId;
			sendThread.enqueue(requestVO);
		}

		if (marketDataVO == null || marketDataVO.openHour <= 0) {
			DateTimeRequestVO dateTimeRequestVO = new DateTimeRequestVO();
			dateTimeRequestVO.marketID = curMarketID;
			getInstance().getSendThread()
					.enqueue(dateTimeRequestVO);
		}
	}

	public Hashtable<CommodityInfo, CommodityProperty> getCommodityPropertyMap() {
		return commodityPropertyMap;
	}

	public Hashtable<CommodityInfo, QuotationData> getCommodityDataMap() {
		return commodityDataMap;
	}

	/**
	 * Evicts at most one entry per call, and only when the cache holds more than
	 * MAX_CACHED_COMMODITIES (50). With 51 entries, one call brings the cache back to 50 before
	 * the lookup.
	 */
	public QuotationData getCommodityData(CommodityInfo commodityInfo) {
		if (commodityDataMap.size() > QuotationConfig.MAX_CACHED_COMMODITIES) {
			CommodityInfo removeCommodityInfo = null;
			// The scan starts from the current time and keeps the entry with the smallest
			// timestamp, the least recently updated quote.
			long lastUpdateTime = System.currentTimeMillis();

			Iterator<CommodityInfo> itr = commodityDataMap.keySet().iterator();
			while (itr.hasNext()) {
				CommodityInfo tempCommodityInfo = itr.next();
				QuotationData tempCommodityData = commodityDataMap
						.get(tempCommodityInfo);

				if (tempCommodityData.timestamp < lastUpdateTime) {
					lastUpdateTime = tempCommodityData.timestamp;
					removeCommodityInfo = tempCommodityInfo;
				}
			}

			commodityDataMap.remove(removeCommodityInfo);
			GnntLog.d(TAG, "remove " + removeCommodityInfo.toString());
		}

		return commodityDataMap.get(commodityInfo);
	}

	/**
	 * 插入商品
	 */
	public void putCommodityData(CommodityInfo commodityInfo,
			QuotationData commodityData) {
		// Null keys or values are skipped, since Hashtable rejects both.
		if (commodityInfo != null && commodityData != null) {
			commodityDataMap.put(commodityInfo, commodityData);
		}
	}

	public ColorTheme getRhColor() {
		return rhColor;
	}

	public void setRhColor(ColorTheme rhColor) {
		this.rhColor = rhColor;
	}

	public int getMinlineInterval() {
		return minlineInterval;
	}

	public void setMinlineInterval(int minlineInterval) {
		this.minlineInterval = minlineInterval;
	}

	public int getMarketId() {
		return marketId;
	}

	public void setMarketId(int marketID) {
		this.marketId = marketID;
	}

	/**
	 * The MainActivity reference is cached while the lookup still finds the same one. While none is
	 * found, null is returned.
	 */
	public MainActivity getMainActivity() {
		if (this.mainActivity != null
				&& this.mainActivity == ActivityManager.findActivity(MainActivity.class.getName())) {
			return this.mainActivity;
		}
		Activity activity = ActivityManager
				.findActivity(MainActivity.class.getName());
		if (activity != null) {
			this.mainActivity = (MainActivity) activity;
			return this.mainActivity;
		} else {
			this.mainActivity = null;
			return null;
		}
	}

	public ArrayList<MyCommodityQuote> getMyCommodityList() {
		return myCommodityList;
	}

	public void setMyCommodityList(
			ArrayList<MyCommodityQuote> myCommodityList) {
		// A null list becomes an empty one, which getGroupedMyCommodities needs for its copy.
		if (myCommodityList == null) {
			this.myCommodityList = new ArrayList<MyCommodityQuote>();
		} else {
			this.myCommodityList = myCommodityList;
		}

	}

	/**
	 * Groups the user's commodities by market ID, keeping first-seen order inside each group, then
	 * orders the groups by size, largest first. It works on a shallow copy of the list, so
	 * myCommodityList itself keeps its entries. Example: markets A, B, A, C, A, B give A with 3
	 * entries, then B with 2, then C with 1.
	 */
	public LinkedHashMap<String, List<MyCommodityQuote>> getGroupedMyCommodities() {
		List<MyCommodityResponseVO.MyCommodityQuote> myCommodityQuoteList = new ArrayList<MyCommodityResponseVO.MyCommodityQuote>(
				myCommodityList);

		LinkedHashMap<String, List<MyCommodityResponseVO.MyCommodityQuote>> map = new LinkedHashMap<String, List<MyCommodityResponseVO.MyCommodityQuote>>();
		List<List<MyCommodityResponseVO.MyCommodityQuote>> sortList = new ArrayList<List<MyCommodityResponseVO.MyCommodityQuote>>();

		for (int i = 0; i < myCommodityQuoteList.size(); i++) {
			// "ghx" marks entries already placed in a group. A stored entry with that market ID is
			// skipped as well.
			if (myCommodityQuoteList.get(i).marketID.equals("ghx")) {
				continue;
			} else {
				List<MyCommodityQuote> list = new ArrayList<MyCommodityQuote>();
				MyCommodityResponseVO.MyCommodityQuote commodity = myCommodityQuoteList
						.get(i);
				list.add(commodity);
				for (int j = i + 1; j < myCommodityQuoteList.size(); j++) {
					if (myCommodityQuoteList.get(j).marketID
							.equals(myCommodityQuoteList.get(i).marketID)) {
						list.add(myCommodityQuoteList.get(j));
						// The placeholder takes the grouped entry's slot in the copy, so the outer
						// loop skips it later.
						MyCommodityQuote mcq = new MyCommodityQuote();
						mcq.marketID = "ghx";
						myCommodityQuoteList.set(j, mcq);
					}
				}
				sortList.add(list);
			}
		}

		// 按分组大小降序排序
		for (int i = 0; i < sortList.size(); i++) {
			for (int j = i + 1; j < sortList.size(); j++) {
				// Swap-based selection: after the inner loop, slot i holds the largest remaining
				// group, which is why the group can go into the map straight away, keyed by the
				// market ID of its first entry.
				if (sortList.get(j).size() > sortList.get(i).size()) {
					List<MyCommodityQuote> list = new ArrayList<MyCommodityQuote>(
							sortList.get(j));
					sortList.set(j, sortList.get(i));
					sortList.set(i, list);
				}
			}
			// 将排序后的结果放到LinkedHashMap中
			map.put(sortList.get(i).get(0).marketID, sortList.get(i));
		}
		return map;
	}

	public Map<String, MarketItem> getAdapterMap() {
		return adapterMap;
	}

	public String getMainAction() {
		return mainAction;
	}

	public void setMainAction(String mainAction) {
		this.mainAction = mainAction;
	}

	public CommodityInfo getCurCommodityInfo() {
		return curCommodityInfo;
	}

	public void setCurCommodityInfo(CommodityInfo curCommodityInfo) {
		this.curCommodityInfo = curCommodityInfo;
		// Uses the cached field rather than getMainActivity, so the buttons update and market data
		// is requested only after getMainActivity has found the activity.
		if (this.mainActivity != null) {
			this.mainActivity.updateMyCommodityButtons(curCommodityInfo);
			this.requestMarketData(curCommodityInfo.marketID);
		}
	}

	public String getHqMarketId() {
		return hqMarketId;
	}

	public void setHqMarketId(String hqMarketID) {
		this.hqMarketId = hqMarketID;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionid) {
		this.sessionId = sessionid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userid) {
		this.userId = userid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isMyDataChanged() {
		return myDataChanged;
	}

	public void setMyDataChanged(boolean isMyDataChange) {
		this.myDataChanged = isMyDataChange;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getMarketJsonString() {
		return marketJsonString;
	}

	public void setMarketJsonString(String marketJsonString) {
		this.marketJsonString = marketJsonString;
	}

	/**
	 * Returns an empty list when no JSON is stored. Otherwise Gson parses marketJsonString as a
	 * JSON array of MarketInfo objects on every call.
	 */
	public List<MarketInfo> getMarketList() {
		List<MarketInfo> marketList = new ArrayList<MarketInfo>();
		if (!TextUtils.isEmpty(marketJsonString)) {
			Gson gson = new Gson();
			marketList = gson.fromJson(marketJsonString,
					new TypeToken<List<MarketInfo>>() {
					}.getType());
		}
		return marketList;
	}

	public void setHqiSet(Set<String> hqiSet) {
		this.hqiSet = hqiSet;
	}

	public Set<String> getHqiSet() {
		return hqiSet;
	}

	/**
	 * Socket close errors are only logged. Fields not touched here, such as the user's
	 * commodities, theme, session and user IDs, stay on this object. Nulling instance makes the
	 * next getInstance return a fresh manager with defaults, while references already held still
	 * point at this reset object.
	 */
	public void reset() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e1) {
			GnntLog.e(TAG, "onDestroy:IOException");
		}

		sendThread = null;
		httpThread = null;

		socket = null;
		socketIp = null;
		socketPort = 0;
		httpBaseUrl = null;

		marketDataMap = new Hashtable<String, TradeInfo>();
		commodityPropertyMap = new Hashtable<CommodityInfo, CommodityProperty>();
		commodityDataMap = new Hashtable<CommodityInfo, QuotationData>();
		adapterMap = new LinkedHashMap<String,MarketListAdapter.MarketItem>();

		curCommodityInfo = new CommodityInfo("", "");
		allMarketIds = "";

		instance = null;
	}

}
