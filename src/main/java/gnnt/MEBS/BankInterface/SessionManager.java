package gnnt.MEBS.BankInterface;

import gnnt.MEBS.BankInterface.Activity.MainActivity;
import gnnt.MEBS.BankInterface.VO.ERefreshDataType;
import gnnt.MEBS.BankInterface.utils.ActivityManager;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

import java.util.HashMap;

/**
 * <p>Title:会话管理器 </p>
 *
 * <p>Description:会话管理器 </p>
 */

public class SessionManager {

	/** 用户名*/
	private String userId;

	/** 会话ID*/
	private long sessionId;

	/** 工作域*/
	private String mainAction;
	
	/** 是否接受任务*/
	private boolean acceptTask = true;
	
	/** 刷新数据类型的最后刷新时间*/
	private HashMap<ERefreshDataType, Long> refreshTimes = new HashMap<ERefreshDataType,Long>();

	/** 通信器*/
	private HTTPCommunicate communicator;
	
	private static volatile SessionManager instance;
	
	private SessionManager(){}
	
	public void initCommunicate(String communicateURL){
		this.communicator = new HTTPCommunicate(communicateURL);
	}
	
	public static SessionManager getInstance(){
		if(null == instance)
		{
			synchronized (SessionManager.class)
			{
				if(null == instance)
				{
					instance = new SessionManager();
				}
			}
		}
		return instance;
	}
	
	public HTTPCommunicate getCommunicator()
	{
		return communicator;
	}
	
	public HashMap<ERefreshDataType, Long> getRefreshTimes()
	{
		return refreshTimes;
	}
	
	/**
	 * 通知刷新数据
	 * @param refreshDataType 刷新的数据类型
	 */
	public void notifyRefresh(final ERefreshDataType refreshDataType)
	{
		this.refreshTimes.put(refreshDataType, System.currentTimeMillis());
		final MainActivity mainActivity = (MainActivity)ActivityManager.findActivity(MainActivity.class.getName());
		
		if(null != mainActivity)
		{
			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mainActivity.refreshData(refreshDataType);
				}
			});
		}
	}
	
	public void clearRefreshTimes()
	{
		if(null != refreshTimes && refreshTimes.size() > 0)
		{
			this.refreshTimes.clear();
		}
	}
	
	/**
	 * 重置清空
	 */
	public void reset()
	{
		clearRefreshTimes();
		userId = null;
		sessionId = 0;
		mainAction = null;
		refreshTimes = null;
		communicator = null;
		acceptTask = true;
		instance = null;
	}

	/**
	 * 是否接受任务
	 * @return 是否接受任务
	 */
	public boolean isAcceptTask()
	{
		return this.acceptTask;
	}
	
	/**
	 * 接受任务
	 * @param acceptTask 默认接受任务为true
	 */
	public void setAcceptTask(boolean acceptTask)
	{
		this.acceptTask = acceptTask;
	}
	
	/**
	 * 获取用户信息
	 * @return 用户信息
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * 设置用户信息
	 * @param userID 用户信息
	 */
	public void setUserId(String userID) {
		this.userId = userID;
	}

	/**
	 * 获取本次会话ID
	 * @return 本次会话ID
	 */
	public long getSessionId() {
		return sessionId;
	}

	/**
	 * 设置本次会话ID
	 * @param sessionID 本次会话ID
	 */
	public void setSessionId(long sessionID) {
		this.sessionId = sessionID;
	}

	/**
	 * 获取主action
	 * @return 主action
	 */
	public String getMainAction() {
		return mainAction;
	}

	/**
	 * 设置主action
	 * @param mainAction 主action
	 */
	public void setMainAction(String mainAction) {
		this.mainAction = mainAction;
	}
	
	
	
}
