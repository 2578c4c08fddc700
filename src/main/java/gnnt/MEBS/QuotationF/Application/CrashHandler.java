/*
 * Singleton handler for uncaught exceptions. init saves the previous default handler and installs
 * itself in its place. On a crash it logs the message and asks ActivityManager, on a new thread,
 * to exit. It then waits three seconds and kills the process.
 */
package gnnt.MEBS.QuotationF.Application;

import android.content.Context;

import gnnt.MEBS.QuotationF.util.ActivityManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 类描述：异常处理类
 * <br>全局处理未捕获的异常：记录日志、退出所有界面并结束进程。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;

	// CrashHandler实例
	private static CrashHandler instance = new CrashHandler();

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/**
	 * 
	 * 获取自身的句柄
	 * 
	 * @return
	 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 
	 * 初始化
	 * 
	 * @param cont
	 */
	public void init(Context cont) {
		// 注册系统默认的UncaughtException处理类作为备份
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 将本类注册为系统默认的UncaughtException处理类
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 
	 * 当UncaughtException发生时会转入该函数来处理
	 * 
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, so the saved handler runs only
		// in that case and only if one existed; every other crash ends the process here after a
		// three-second pause.
		if (!handleException(ex) && defaultHandler != null) {
			// 如果用户没有处理该异常,则系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// 退出程序
			try {
				// 等待3秒
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				if (e != null)
					GnntLog.e(TAG, e.getMessage());
			}
			// 结束这个进程
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 
	 * 自定义的crash处理
	 * 
	 * @param ex
	 * @return ex为null时返回false,否则返回true
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		GnntLog.e(TAG, ex.getMessage());
		// exit runs on its own thread while the crashing thread sleeps, giving the screens time to
		// close before the process is killed.
		new Thread() {
			@Override
			public void run() {
				ActivityManager.getInstance().exit();
			}
		}.start();

		return true;
	}
}
