/*
 * Shared constants: the refresh interval, the login timeout, pool and task limits, the retry and
 * logon error codes, and the minimum list size for caching.
 */
package gnnt.MEBS.Issue;

public class IssueConfig {
	/**
	 * 更新服务器时间、更新商品报价和更新通知的间隔
	 */
	public static long REFRESH_INTERVAL_MS = 3000;
	/**
	 * 登录请求超时时间，单位：毫秒
	 */
	public static final int TIMEOUT_MS = 30000;
	/**
	 * 线程池的基本大小
	 */
	public static final int CORE_POOL_SIZE = 5;
	public static final int BUFFER_FLUSH_SIZE = 5;
	/**
	 * IssueManager.save writes an order or trade list only when the list holds more than this many
	 * entries.
	 */
	public static final int MIN_BUFFER_SIZE = 5;
	public static final int MAX_THREAD_COUNT = 20;
	public static final int MAX_TASK_COUNT = 20;
	/**
	 * 通信返回中，服务器认为需要重新发送的错误码
	 * 不是真正的错误。
	 * 需要客户端重新发送,可以再重试连接中继续。
	 */
	public static final int RETRY_ERROR_CODE = -103;
	
	public static final int LOGON_ERROR_CODE = -1008;
}
