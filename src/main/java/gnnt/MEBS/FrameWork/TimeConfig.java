package gnnt.MEBS.FrameWork;

/**
 * 时间常量配置类
 */
public class TimeConfig {

	/**
	 * 心跳响应超时时间，单位：毫秒
	 */
	public final static int heartbeatTimeoutMillis = 3*60*1000;
	
	/**
	 * 会话超时时间，单位：毫秒
	 */
	public final static int sessionTimeoutMillis = 30*60*1000;
	/**
	 * 请求失败后重发间隔时间，单位：毫秒
	 */
	public final static int retryIntervalMillis = 2*1000;

}
