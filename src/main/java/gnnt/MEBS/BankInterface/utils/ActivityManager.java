package gnnt.MEBS.BankInterface.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import gnnt.MEBS.BankInterface.ResourceIds.StringIds;
import gnnt.MEBS.BankInterface.SessionManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.Stack;

/**
 * <p>Title: Activity管理</p>
 *
 * <p>Description: 记录本模块打开的Activity，可一次全部关闭</p>
 */
public class ActivityManager {

	private static volatile ActivityManager instance;

	/** 本模块的Activity堆栈 */
	private static Stack<Activity> activityStack = new Stack<Activity>();

	private String tag = getClass().getName();

	private ActivityManager() {
	}

	public static ActivityManager getInstance() {
		if (instance == null) {
			synchronized (ActivityManager.class) {
				if (instance == null) {
					instance = new ActivityManager();
				}
			}
		}
		return instance;
	}

	public static Stack<Activity> getActivityStack() {
		return activityStack;
	}

	/**
	 * 获取已打开的指定Activity
	 * @param className Activity的完整类名
	 * @return 找不到时为null
	 */
	public static Activity findActivity(String className) {
		synchronized (activityStack) {
			for (Activity activity : activityStack) {
				if (activity.getClass().getName().equals(className)) {
					return activity;
				}
			}
		}
		return null;
	}

	public void pushActivity(Activity activity) {
		GnntLog.d(tag, "add activity:" + activity);
		activityStack.push(activity);
	}

	public void removeActivity(Activity activity) {
		GnntLog.d(tag, "remove activity:" + activity);
		activityStack.remove(activity);
	}

	/**
	 * 关闭本模块所有Activity并清空会话
	 */
	public void finishAll() {
		synchronized (activityStack) {
			while (!activityStack.empty()) {
				Activity activity = activityStack.pop();
				GnntLog.i(tag, "finish activity:" + activity);
				activity.finish();
			}
		}
		SessionManager.getInstance().reset();
	}

	/**
	 * 在栈顶Activity上显示提示框，确认后退出本模块
	 * @param msg 提示信息
	 */
	public void showMessageDialog(final String msg) {
		if (activityStack.empty()) {
			return;
		}
		final Activity activity = activityStack.lastElement();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Dialog dialog = DialogTool.createMessageDialog(activity,
						activity.getString(StringIds.confirmDialogTitle), msg,
						activity.getString(StringIds.confirmDialogPositiveBtnName),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finishAll();
							}
						}, -1);
				dialog.show();
			}
		});
	}
}
