/*
 * String constants for service class names, the cache directory, and the key parts of the trade
 * and order cache file names.
 */
package gnnt.MEBS.Issue;

public class IssueKeys {
	
	/**
	 * 超级菜单服务的类名
	 */
	public static final String MAIN_SERVICE_CLASS = "gnnt.MEBS.Issue.services.MainService87";
	/**
	 * 插件服务的类名
	 */
	public static final String PLUGIN_SERVICE_CLASS = "gnnt.MEBS.Issue.service.PluginService87";
	/**
	 * Directory under external storage in which load deletes every file whose name does not end
	 * with the current trade day.
	 */
	public static final String ISSUE_BUFFER_DIR = "issueBuffer";
	/**
	 * 成交缓存键值
	 */
	public static final String ISSUE_TRADE_BUFFER_KEY = "issueTradeBuffer";
	/**
	 * 委托缓存键值
	 */
	public static final String ISSUE_ORDER_BUFFER_KEY = "issueOrderBuffer";
}
