package gnnt.MEBS.FrameWork.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.Stack;

/**
 * 管理已打开的Activity：BaseActivity在创建时压栈、销毁时出栈；退出应用时停止服务并结束所有Activity
 */
public class ActivityStack {

	private static ActivityStack instance = null;

	private static Stack<Activity> activities = new Stack<Activity>();

	/** 应用是否已经退出（进程仍在时再次打开需从启动页开始） */
	private boolean stopped = false;

	private String tag = getClass().getName();

	private ActivityStack() {
	}

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/**
	 * 获取已打开的指定类名的Activity，没有时返回null
	 */
	public static Activity findActivity(String className) {
		for (Activity activity : activities) {
			if (activity.getClass().getName().equals(className)) {
				return activity;
			}
		}
		return null;
	}

	public static Stack<Activity> getActivities() {
		return activities;
	}

	public void pushActivity(Activity activity) {
		GnntLog.d(tag, "add activity:" + activity.toString());
		activities.push(activity);
	}

	public void removeActivity(Activity activity) {
		GnntLog.d(tag, "remove activity:" + activity.toString());
		activities.remove(activity);
	}

	public boolean isStopped() {
		return stopped;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	/**
	 * 退出应用：停止核心服务并结束堆栈中所有Activity
	 *
	 * @param showDialog 是否先弹出确认对话框
	 */
	public void exitApp(boolean showDialog) {
		if (activities.isEmpty()) {
			return;
		}
		if (showDialog) {
			Activity activity = activities.lastElement();
			DialogTool.createConfirmDialog(activity, "提示", "确定要退出吗？", "确定", "取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							exit();
						}
					}, null, -1).show();
		} else {
			exit();
		}
	}

	private void exit() {
		if (activities.isEmpty()) {
			return;
		}
		stopped = true;
		Activity activity = activities.lastElement();
		int layoutId = SessionManager.getInstance().getDefaultLayoutId();
		String suffix = layoutId > 0 ? String.valueOf(layoutId) : "";
		Intent intent = new Intent("gnnt.MEBS.FrameWork.services.MainService" + suffix);
		intent.setPackage(activity.getPackageName());
		activity.stopService(intent);
		intent = new Intent("gnnt.MEBS.FrameWork.services.FrameWorkService" + suffix);
		intent.setPackage(activity.getPackageName());
		activity.stopService(intent);
		while (!activities.empty()) {
			activity = activities.pop();
			GnntLog.i(tag, "finish activity:" + activity.toString());
			activity.finish();
		}
	}
}
