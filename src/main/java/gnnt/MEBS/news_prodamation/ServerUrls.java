package gnnt.MEBS.news_prodamation;

/**
 * 服务器相关URL
 */
public class ServerUrls {
	/** 更新页面地址 */
	public final static String updateUrl = "http://203.0.113.10:30011/nuclear_mgr/filestore/update/index.html";
	/** 资讯服务器请求位置 */
	public static String noticeUrl = "http://203.0.113.20:30200/news_notice/communicateServlet";
}
