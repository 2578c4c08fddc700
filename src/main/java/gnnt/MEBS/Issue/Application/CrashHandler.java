/*
 * Singleton uncaught-exception handler: after init installs it as the default, a crash is logged,
 * the app's activities are closed on a new thread, and the process is then killed with exit code
 * 1.
 */
package gnnt.MEBS.Issue.Application;

import android.content.Context;
import android.os.Process;

import gnnt.MEBS.Issue.Utils.ActivityManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;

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
		// handleException returns false only for a null throwable, so the saved handler runs only
		// then. Every other case sleeps three seconds on the crashing thread, letting the exit
		// thread run, and then kills the process.
		if(!handleException(ex) && defaultHandler != null){
			//如果没有处理，让系统处理
			defaultHandler.uncaughtException(thread, ex);
		}else{
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				if(e!=null)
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
		GnntLog.e(TAG, ex.getMessage());
		
		//在新线程中退出应用
		new Thread(){
			@Override
			public void run() {
				ActivityManager.getInstance().exitApp();
			}
		}.start();
		return true;
	}
}
