package gnnt.MEBS.FrameWork.applications;

import android.content.Context;
import android.os.Process;

import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 未捕获异常处理：记录异常，结束所有Activity后退出进程
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CrashHandler";

	private static CrashHandler instance = new CrashHandler();

	// 系统的异常处理器
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		//保存系统默认异常处理器，并把自己设为默认异常处理器
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleException(ex) && defaultHandler != null) {
			//如果没有处理，让系统处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				GnntLog.e(TAG, e.getMessage());
			}
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}

	private boolean handleException(final Throwable ex) {
		if (ex == null) {
			return false;
		}
		GnntLog.e(TAG, String.valueOf(ex.getMessage()));

		//在新线程中退出应用
		new Thread() {
			@Override
			public void run() {
				ActivityStack.getInstance().exitApp(false);
			}
		}.start();
		return true;
	}
}
