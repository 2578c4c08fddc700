package gnnt.MEBS.BankInterface;

/**
 * <p>Title: 服务常量配置</p>
 *
 * <p>Description: 服务常量配置</p>
 */

public class ServiceConfig {

	/** 与服务器通信的URL */
	public static String COMMUNICATE_URL = "http://203.0.113.38:8080/BankInterfaceMobileServer/communicateServlet";

	
	public static final String MAIN_SERVICE_CLASS = "gnnt.MEBS.BankInterface.services.MainService87";
	public static final String PLUGIN_SERVICE_CLASS = "gnnt.MEBS.BankInterface.service.PluginService87";
}
