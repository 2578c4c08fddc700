/*
 * Holds one user session's trading state as a lazily built singleton: the HTTP client, the user,
 * session and market IDs, a commodity map, order and trade lists, and refresh times per data type.
 * load checks the user and session, queries commodities and system time through the communicator,
 * deletes cache files from other trade days and restores cached trades and orders. save writes
 * them back along with preference values, and reset saves, clears and drops the instance.
 * initCommunicate must run before load, and the user, session and market IDs must be set first
 * because they key the requests and the cache file names.
 */
package gnnt.MEBS.Issue;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.Issue.Activity.MainActivity;
import gnnt.MEBS.Issue.Utils.ActivityManager;
import gnnt.MEBS.Issue.Utils.IssuePreferences;
import gnnt.MEBS.Issue.Utils.OrderInfoFileCache;
import gnnt.MEBS.Issue.Utils.TradeInfoFileCache;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.VO.request.CommodityQueryReqVO;
import gnnt.MEBS.Issue.VO.request.SysTimeQueryReqVO;
import gnnt.MEBS.Issue.VO.response.CommodityQueryRepVO;
import gnnt.MEBS.Issue.VO.response.CommodityQueryRepVO.M_CommodityInfo;
import gnnt.MEBS.Issue.VO.response.OrderQueryRepVO.M_OrderInfo;
import gnnt.MEBS.Issue.VO.response.SysTimeQueryRepVO;
import gnnt.MEBS.Issue.VO.response.TradeQueryRepVO;
import gnnt.MEBS.Issue.VO.response.TradeQueryRepVO.M_TradeInfo;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IssueManager {

	private String userID;
	private long sessionID;
	private int marketID; // 市场ID
	private String commodityName;
	private String moduleID; // 被调度模块ID
	private String mainAction; // 应用编号
	private String tradeDay;
	private long orderLastUpdateTime;
	private long lastBroadcastID;
	/**
	 * Only read and set through its accessors; reset restores it to true.
	 */
	private boolean acceptTaskFlag = true;
	private static volatile IssueManager instance;
	private HTTPCommunicate communicator; // 通信客户端
	/**
	 * Holds the last refresh time in milliseconds for each data type and is filled by
	 * notifyRefresh; load replaces the map and reset sets it to null.
	 */
	private HashMap<ERefreshDataType, Long> refreshTimes = new HashMap<ERefreshDataType, Long>();
	 
	private HashMap<String, M_CommodityInfo> commodityMap = new HashMap<String, M_CommodityInfo>();
	private List<M_OrderInfo> orderInfoList = new ArrayList<M_OrderInfo>();
	/**
	 * Created afresh by load and null until then, which the null checks in save and clearData
	 * allow for.
	 */
	private List<M_TradeInfo> tradeInfoList;

	private IssueManager() {

	}

	public void initCommunicate(String communicateURL) {
		communicator = new HTTPCommunicate(communicateURL);
	}

	/**
	 * Double-checked locking: the volatile field lets the unlocked first read see a fully built
	 * object, and the lock stops two threads from both creating one.
	 */
	public static IssueManager getInstance() {
		if (instance == null) {
			synchronized (IssueManager.class) {
				if (instance == null) {
					instance = new IssueManager();
				}
			}
		}

		return instance;
	}

	/**
	 * Throws IllegalArgumentException before any request if the user ID is null or empty or the
	 * session ID is zero or below. A non-zero retcode from either query throws with the server's
	 * message, and the steps already done stay in place.
	 */
	public void load() throws Exception {

		if (getUserID() == null || getUserID().length() == 0) {

			throw new IllegalArgumentException("userID is null");
		}
		if (getSessionID() <= 0) {
			throw new IllegalArgumentException("sessionID is null");
		}
		IssuePreferences sharedPreferenceUtils = new IssuePreferences(
				ActivityManager.getActivityStack().lastElement());
		this.refreshTimes = new HashMap<ERefreshDataType, Long>();
		this.setLastBroadcastID(sharedPreferenceUtils.getLastBroadcastId());
		// 获取商品信息
		CommodityQueryReqVO commodityQueryReqVO = new CommodityQueryReqVO();
		commodityQueryReqVO.setUserID(this.getUserID());
		commodityQueryReqVO.setSessionID(this.getSessionID());
		CommodityQueryRepVO commodityQueryRepVO = (CommodityQueryRepVO) this
				.getCommunicator().getResponseVO(commodityQueryReqVO);

		if (commodityQueryRepVO.getResult().getRetcode() != 0) {
			throw new Exception(commodityQueryRepVO.getResult().getRetMessage());
		} else {
			int rotalRecords = commodityQueryRepVO.getResult()
					.getTotalRecords();
			if (rotalRecords > 0) {
				// Commodities are keyed by ID, so a repeated ID keeps the last entry, and entries
				// from an earlier load stay in the map.
				for (int i = 0; i < commodityQueryRepVO.getResultList()
						.getCommodityList().size(); i++) {
					M_CommodityInfo commodityInfo = commodityQueryRepVO
							.getResultList().getCommodityList().get(i);

					commodityMap.put(commodityInfo.getCommodityID(),
							commodityInfo);
				}
			}

		}
		// 向服务器发送查询申请
		SysTimeQueryReqVO sysTimeQueryReqVO = new SysTimeQueryReqVO();
		sysTimeQueryReqVO.setUserID(this.getUserID());
		sysTimeQueryReqVO.setSessionID(this.getSessionID());
		sysTimeQueryReqVO.setCurlogon(1);
		SysTimeQueryRepVO respSysTime = (SysTimeQueryRepVO) this
				.getCommunicator().getResponseVO(sysTimeQueryReqVO);

		if (respSysTime.getResult().getRetcode() != 0) {
			throw new Exception(respSysTime.getResult().getRetMessage());
		} else {
			// The trade day must be set here, before the cache names below are built, because
			// every one of those names ends with it.
			tradeDay = respSysTime.getResult().getTradeDay();
			// 每次启动清除上个交易日的缓存数据
			File file = new File(Path.getExternalStorageDirectory()
					+ IssueKeys.ISSUE_BUFFER_DIR + "/");
			// listFiles returns null when the directory is missing, so the loop is skipped;
			// otherwise only this day's caches survive.
			if (file.listFiles() != null) {
				for (File item : file.listFiles()) {
					if (!item.getName().endsWith(
							this.getInstance().getTradeDay2())) {
						item.delete();
					}
				}
			}
			this.tradeInfoList = new ArrayList<TradeQueryRepVO.M_TradeInfo>();
			TradeInfoFileCache tradeSerialization = new TradeInfoFileCache();
			// The cache name joins user, market, key and trade day; for example, user u1, market 3
			// and day D give u1_3issueTradeBufferD, the same name that save writes.
			List<M_TradeInfo> bufferTradeInfoList = tradeSerialization
					.loadFromFile(userID
							+ "_"
							+ marketID
							+ IssueKeys.ISSUE_TRADE_BUFFER_KEY
							+ tradeDay);
			if (bufferTradeInfoList != null && bufferTradeInfoList.size() > 0) {
				for (M_TradeInfo bufferTradeInfo : bufferTradeInfoList) {
					tradeInfoList.add(bufferTradeInfo);
				}
			}
			OrderInfoFileCache orderSerialization = new OrderInfoFileCache();
			List<M_OrderInfo> bufferOrderInfoList = orderSerialization
					.loadFromFile(userID
							+ "_"
							+ marketID
							+ IssueKeys.ISSUE_ORDER_BUFFER_KEY
							+ tradeDay);
			if (bufferOrderInfoList != null && bufferOrderInfoList.size() > 0) {

				// Cached orders are appended to the existing list, and the saved order update time
				// is restored only when the cache held orders.
				for (M_OrderInfo bufferOrderInfo : bufferOrderInfoList) {
					orderInfoList.add(bufferOrderInfo);
				}
				this.orderLastUpdateTime = sharedPreferenceUtils.getOrderLastUpdateTime();
			}
		}
	}

	/**
	 * A list is written only when it holds more than MIN_BUFFER_SIZE entries, so 5 orders are not
	 * saved but 6 are. The order update time is stored only together with the orders, while the
	 * broadcast ID is always stored.
	 */
	public void save() {
		IssuePreferences sharedPreferenceUtils = new IssuePreferences(
				ActivityManager.getActivityStack().lastElement());
		if (this.tradeInfoList != null
				&& this.tradeInfoList.size() > IssueConfig.MIN_BUFFER_SIZE) {
			TradeInfoFileCache tradeSerialization = new TradeInfoFileCache();
			tradeSerialization.saveToFile(tradeInfoList, userID + "_"
					+ marketID	+ IssueKeys.ISSUE_TRADE_BUFFER_KEY
					+ tradeDay);
		}
		if (this.orderInfoList != null
				&& this.orderInfoList.size() > IssueConfig.MIN_BUFFER_SIZE) {
			OrderInfoFileCache orderSerialization = new OrderInfoFileCache();
			orderSerialization.saveToFile(orderInfoList, userID + "_"
					+ marketID 	
					+ IssueKeys.ISSUE_ORDER_BUFFER_KEY
					+ tradeDay);
			sharedPreferenceUtils.setOrderLastUpdateTime(this.orderLastUpdateTime);
		}

		sharedPreferenceUtils.setLastBroadcastId(lastBroadcastID);
	}

	public HTTPCommunicate getCommunicator() {
		return communicator;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getModuleID() {
		return moduleID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public String getMainAction() {
		return mainAction;
	}

	public void setMainAction(String mainAction) {
		this.mainAction = mainAction;
	}

	public int getMarketID() {
		return marketID;
	}

	public void setMarketID(int marketID) {
		this.marketID = marketID;
	}

	public HashMap<String, M_CommodityInfo> getCommodityMap() {
		return commodityMap;
	}

	public List<M_OrderInfo> getOrderInfoList() {
		return orderInfoList;
	}

	public List<M_TradeInfo> getTradeInfoList() {
		return tradeInfoList;
	}

	public void setTradeInfoList(List<M_TradeInfo> tradeInfoList) {
		this.tradeInfoList = tradeInfoList;
	}

	public String getTradeDay2() {
		return tradeDay;
	}

	public long getOrderLastUpdateTime() {
		return orderLastUpdateTime;
	}

	public void setOrderLastUpdateTime(long orderLastUpdateTime) {
		this.orderLastUpdateTime = orderLastUpdateTime;
	}

	public long getLastBroadcastID() {
		return lastBroadcastID;
	}

	public void setLastBroadcastID(long lastBroadcastID) {
		this.lastBroadcastID = lastBroadcastID;
	}

	public HashMap<ERefreshDataType, Long> getRefreshTimes() {
		return refreshTimes;
	}

	/**
	 * Records the current time for the type, then, if the main activity is found, posts the
	 * fragment refresh to its UI thread whatever thread calls this; with no main activity, only
	 * the time is recorded.
	 */
	public void notifyRefresh(final ERefreshDataType refreshDataType) {
		this.refreshTimes.put(refreshDataType, System.currentTimeMillis());
		final MainActivity mainActivity = (MainActivity) ActivityManager
                .findActivity(MainActivity.class.getName());

        if (mainActivity != null) {

            mainActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    mainActivity.refreshCurrentFragment(refreshDataType);
                }
            });

        }

	}

	public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	/**
	 * Empties the collections in place, so lists already handed out by the getters are emptied
	 * too; the user, session and market fields are kept.
	 */
	public void clearData() {
		if (commodityMap != null && commodityMap.size() > 0) {
			commodityMap.clear();
		}
		if (tradeInfoList != null && tradeInfoList.size() > 0) {
			tradeInfoList.clear();
		}
		if (orderInfoList != null && orderInfoList.size() > 0) {
			orderInfoList.clear();
		}
		if (refreshTimes != null && refreshTimes.size() > 0) {
			refreshTimes.clear();
		}
		tradeDay = null;
	}

	/**
	 * Saves before clearing so the lists are written while still full. Clearing instance makes the
	 * next getInstance build a new object, while this one is left with null refreshTimes and
	 * communicator.
	 */
	public void reset() {
		this.save();
		this.clearData();
		mainAction = null;
		userID = null;
		sessionID = 0;
		acceptTaskFlag = true;
		refreshTimes = null;
		communicator = null;
		instance = null;
	}

	public boolean isAcceptTaskFlag() {
		return acceptTaskFlag;
	}

	public void setAcceptTaskFlag(boolean acceptTaskFlag) {
		this.acceptTaskFlag = acceptTaskFlag;
	}

}
