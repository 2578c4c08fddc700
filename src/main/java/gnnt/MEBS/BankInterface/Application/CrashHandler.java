/*
 * Replaces the thread default uncaught-exception handler with a singleton that logs the error,
 * finishes all tracked activities on a new thread, waits three seconds and then kills the process.
 * init must run before crashes are caught; it remembers the earlier default handler, which is only
 * used when handleException returns false, that is for a null throwable.
 */
package gnnt.MEBS.BankInterface.Application;

import android.content.Context;

import gnnt.MEBS.BankInterface.utils.ActivityManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.lang.Thread.UncaughtExceptionHandler;

public class CrashHandler implements UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";
	private static CrashHandler INSTANCE = new CrashHandler();
	private UncaughtExceptionHandler previousHandler;

	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context ctx) {
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleException(ex) && previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		} else {
			try {
				// Every non-null throwable takes this branch, so the pause gives the
				// activity-finishing thread time before the process is killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				if (e != null) {
					GnntLog.e(TAG, e.getMessage());
				}
			}

			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}

		GnntLog.e(TAG, ex.getMessage());

		new Thread() {
			public void run() {
				ActivityManager.getInstance().finishAll();
			}
		}.start();

		return true;

	}

}
