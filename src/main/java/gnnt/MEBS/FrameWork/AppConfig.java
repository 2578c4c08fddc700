/*
 * Static client settings: the request servlet and market index addresses, component and package
 * names, a welcome ad path, a detail URL key, the page size and the request type codes.
 * communicateServiceUrl alone is not final; SessionManager reads it when it builds its request
 * communicator, so a later change reaches only communicators built afterward.
 */
package gnnt.MEBS.FrameWork;

/**
 * 客户端配置类
 */
public class AppConfig {

	/**
	 * 请求服务页面地址
	 */
	public static String communicateServiceUrl = "http://m.market.example:30900/custommarket_tradeweb/communicateServlet";
	
	/**
	 * 加载市场的URL
	 */
	public final static String marketIndexUrl = "http://a.market.example:30300/filestore/update/custommarket_index.html";

	public final static String wechatAppId = "YOUR_WECHAT_APP_ID";

	public final static String mainServiceName = "gnnt.MEBS.FrameWork.services.MainService";

	public final static String mainActivityName = "gnnt.MEBS.FrameWork.activitys.MainActivity";
	
	public final static String oneMainActivityName = "gnnt.MEBS.FrameWork.activitys.OneMainActivity";
	
	public final static String appPackageName = "cn.com.gnnt";
	
	public final static String welcomeAdPath = "/noticeandnews/ad/welcomeAd.html";

	
	public final static String detailUrlKey = "detailUrl";
	
	public final static int pageSize = 100;

	public final static int requestTypeNotice = 3;
	
	public final static int requestTypeTrade = 4;
	
	public final static int requestTypeQuery = 1;
	
	public final static int requestTypeAccount = 6;
	
}
