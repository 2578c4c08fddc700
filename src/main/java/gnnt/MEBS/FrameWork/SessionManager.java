/*
 * Process-wide singleton holding the logged-on user and market, server addresses, cached trade
 * model and server data, and the HTTPCommunicate clients used for requests. The request
 * communicator is built in the constructor from AppConfig, while the NP and quotation
 * communicators are built only when their URL setters run, so their getters return null before
 * that. clearSession wipes login data and, unless the logout flag is set, drops the collections
 * and the singleton itself, so the next getInstance starts an empty session.
 */
package gnnt.MEBS.FrameWork;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonUserInfo;
import gnnt.MEBS.FrameWork.VO.SystemInfoVO;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.response.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeModelInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 
 * session管理类，单例模式
 * 
 * 
 */
public class SessionManager {

	// 是否退出
	private boolean isLogout = false;

	private LogonUserInfo logonUser;
	/**
	 * 请求服务HTTPCommunicate实例
	 */
	private HTTPCommunicate communicate;
	/**
	 * NP的HTTPCommunicate实例
	 */
	private HTTPCommunicate npCommunicate;
	/**
	 * 行情服务HTTPCommunicate实例
	 */
	private HTTPCommunicate quotationCommunicate;
	/**
	 * 系统信息
	 */
	private SystemInfoVO systemInfo;

	private LogonMarketInfo logonMarket;

	private String hqMarketId;


	/**
	 * 保存市场交易模块信息集合
	 */
	private Hashtable<Integer, TradeModelVO> tradeModelVOs = new Hashtable<Integer, TradeModelVO>();

	/**
	 * 保存对按钮处理的功能模块映射的集合
	 */
	private Hashtable<String, CustomMarketResponseVO.ModelInfo> modelInfoByName = new Hashtable<String, CustomMarketResponseVO.ModelInfo>();

	private int defaultLayoutId = 87;

	/**
	 * 获取所有交易服务信息
	 */
	private Map<String,ArrayList<TradeServerInfoResponseVO.TradeServerInfo>> tradeServerInfos = new HashMap<String, ArrayList<TradeServerInfoResponseVO.TradeServerInfo>>();
	/**
	 * 获取所有用户的交易模块
	 */
	private Map<String, ArrayList<TradeModelInfoResponseVO.TradeModelInfo>> tradeModelInfos = new HashMap<String, ArrayList<TradeModelInfoResponseVO.TradeModelInfo>>();

	private String curTradeModeId;
	
	private String fileServiceUrl;
	
	private String npInformationUrl;
	
	private String npFrontMachineUrl;

	private String quotationUrl;
	
	private String tempCommodityId;

	/**
	 * Raw JSON text of the market list; getMarketList parses it and fills it from ClientUtils when
	 * it is empty.
	 */
	private String allMarketInfo;
	



	private String url;



	/**
	 * Uses the cached JSON when present, otherwise the copy stored by ClientUtils, parsed with
	 * Gson as a list of MarketInfo. When nothing parses, an empty list is returned and the stored
	 * update time is set to 0, so the result is never null.
	 */
	public List<MarketResponseVO.MarketInfo> getMarketList(Context context) {
		ClientUtils clientUtils = new ClientUtils(context);
		List<MarketResponseVO.MarketInfo> marketInfoList = null;
		if(TextUtils.isEmpty(allMarketInfo)){
			allMarketInfo = clientUtils.getCustomMarket();
		}
		if (!TextUtils.isEmpty(allMarketInfo)) {
			Gson gson = new Gson();
			marketInfoList = gson.fromJson(allMarketInfo,
					new TypeToken<List<MarketResponseVO.MarketInfo>>() {
					}.getType());
		}
		if (marketInfoList == null) {
			marketInfoList = new ArrayList<MarketResponseVO.MarketInfo>();
			clientUtils.setUpdateTime(0L);
		}
		return marketInfoList;
	}

	public String getAllMarketInfo() {
		return allMarketInfo;
	}

	public void setAllMarketInfo(String allMarketInfo) {
		this.allMarketInfo = allMarketInfo;
	}

	private CustomMarketResponseVO customMarketResponse;


	public String getQuotationUrl() {
		return quotationUrl;
	}

	public void setQuotationUrl(String quotationUrl) {
		// Each call replaces the quotation communicator with one for the new URL, and the previous
		// one is dropped.
		this.quotationCommunicate = new HTTPCommunicate(quotationUrl);
		this.quotationUrl = quotationUrl;
	}

	public String getNpFrontMachineUrl() {
		return npFrontMachineUrl;
	}

	public void setNpFrontMachineUrl(String npFrontMachineUrl) {
		this.npCommunicate = new HTTPCommunicate(npFrontMachineUrl);
		this.npFrontMachineUrl = npFrontMachineUrl;
	}

	public String getNpInformationUrl() {
		return npInformationUrl;
	}

	public void setNpInformationUrl(String npInformationUrl) {
		// Unlike the NP front machine and quotation setters, this only stores the string and
		// builds no communicator.
		this.npInformationUrl = npInformationUrl;

	}

	public String getFileServiceUrl() {
		return fileServiceUrl;
	}

	public void setFileServiceUrl(String fileServiceUrl) {
		this.fileServiceUrl = fileServiceUrl;
	}

	public String getCurTradeModeId() {
		return curTradeModeId;
	}

	public void setCurTradeModeId(String curTradeModeId) {
		this.curTradeModeId = curTradeModeId;
	}

	public Map<String, ArrayList<TradeServerInfoResponseVO.TradeServerInfo>> getTradeServerInfos() {
		return tradeServerInfos;
	}

	public Map<String, ArrayList<TradeModelInfoResponseVO.TradeModelInfo>> getTradeModelInfos() {
		return tradeModelInfos;
	}

	public String getHqMarketId() {
		return hqMarketId;
	}

	public void setHqMarketId(String hqMarketId) {
		this.hqMarketId = hqMarketId;
	}

	/**
	 * Returns the stored commodity ID and resets it to an empty string, so the value is handed out
	 * once; a second call before setTempCommodityId gets the empty string.
	 */
	public String popTempCommodityId() {
		String temtpCommodityId = tempCommodityId;
		tempCommodityId = "";
		return temtpCommodityId;
	}

	public void setTempCommodityId(String tempCommodityId) {
		this.tempCommodityId = tempCommodityId;
	}
	
	
	public int getDefaultLayoutId() {
		return defaultLayoutId;
	}

	public SystemInfoVO getSystemInfo() {
		return systemInfo;
	}

	public void setSystemInfo(SystemInfoVO systemInfo) {
		this.systemInfo = systemInfo;
	}

	private SessionManager() {
		// Because the constructor builds the request communicator, getCommunicate returns a
		// non-null client on any instance.
		createCommunicate();
	}

	private static volatile SessionManager instance;

	/**
	 * Double-checked locking on a volatile field; clearSession can also set instance to null, after
	 * which the next call creates a new session.
	 */
	public static SessionManager getInstance() {
		if (instance == null) {
			synchronized (SessionManager.class) {
				if (instance == null) {
					instance = new SessionManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Reads AppConfig.communicateServiceUrl at call time; since that field is not final, a change
	 * to it reaches requests only through this call or a new instance.
	 */
	public void createCommunicate() {
		this.communicate = new HTTPCommunicate(AppConfig.communicateServiceUrl);
	}

	/**
	 * When isLogout is true the instance stays and its collections are emptied but kept, so
	 * LogoutHelper still sees the flag afterward; when false the collections become null and the
	 * instance is dropped. Communicators, URLs, modelInfoByName and the custom market response are
	 * left as they are.
	 */
	public void clearSession() {

		logonUser = null;

		if(tradeModelVOs!=null){
			tradeModelVOs.clear();
		}

		if(tradeServerInfos!=null){
			tradeServerInfos.clear();
		}
		if(tradeModelInfos!=null){
			tradeModelInfos.clear();
		}

		systemInfo = null;

		logonMarket = null;

		if(!isLogout){
			if(tradeModelVOs!=null){
				tradeModelVOs = null;
			}

			if(tradeServerInfos!=null){
				tradeServerInfos = null;
			}
			if(tradeModelInfos!=null){
				tradeModelInfos = null;
			}
			instance = null;
		}


	}

	public boolean isLogout() {
		return isLogout;
	}

	public void setLogout(boolean isLogout) {
		this.isLogout = isLogout;
	}

	public LogonMarketInfo getLogonMarket() {
		return logonMarket;
	}

	public void setLogonMarket(LogonMarketInfo logonMarket) {
		this.logonMarket = logonMarket;
	}

	public HTTPCommunicate getNpCommunicate() {
		return npCommunicate;
	}


	public HTTPCommunicate getCommunicate() {
		return communicate;
	}

	public HTTPCommunicate getQuotationCommunicate() {
		return quotationCommunicate;
	}

	public LogonUserInfo getLogonUser() {
		return logonUser;
	}

	public void setLogonUser(LogonUserInfo logonUser) {
		this.logonUser = logonUser;
	}

	public Hashtable<Integer, TradeModelVO> getTradeModelVOs() {
		return tradeModelVOs;
	}

	public Hashtable<String, CustomMarketResponseVO.ModelInfo> getModelInfoByName() {
		return modelInfoByName;
	}

	/**
	 * custom tab 请求返回
	 */
	public CustomMarketResponseVO getCustomMarketResponse() {
		return customMarketResponse;
	}

	public void setCustomMarketResponse(
			CustomMarketResponseVO customMarketResponse) {
		this.customMarketResponse = customMarketResponse;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
