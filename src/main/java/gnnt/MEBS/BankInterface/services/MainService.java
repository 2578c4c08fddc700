/*
 * Runs an Android service that owns a static thread pool for BaseTask work. onCreate builds the
 * pool, scaled to the CPU core count, and onDestroy shuts it down. The static submitTask hands
 * tasks to the pool, so it depends on onCreate having run first.
 */
package gnnt.MEBS.BankInterface.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import gnnt.MEBS.BankInterface.SessionManager;
import gnnt.MEBS.BankInterface.ThreadTool.ThreadPool;
import gnnt.MEBS.BankInterface.ThreadTool.ThreadPoolFactory;
import gnnt.MEBS.BankInterface.task.BaseTask;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DevicesInfo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MainService extends Service {
	String tag = getClass().getName();
	private MainBinder binder = new MainBinder();
	private static ThreadPool threadPool;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		int coreNum = DevicesInfo.getNumCores();
		GnntLog.d(tag, "coreNum=" + coreNum);
		// Pool sizes grow with the core count. With 4 cores the first two arguments are 10 and 18,
		// and the queue holds up to 1,000,000 tasks.
		threadPool = ThreadPoolFactory.createPool(
				2 * coreNum + 2,
				4 * coreNum + 2,
				100, 2L, TimeUnit.MINUTES,
				new ArrayBlockingQueue<BaseTask>(1000000)
		);

		GnntLog.d(tag, "Service is Created");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		GnntLog.d(tag, "Service is Started");
		// START_STICKY asks Android to recreate the service if its process is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		threadPool.shutdown();
		GnntLog.d(tag, "Service is Destroyed");

	}

	/**
	 * 绑定服务
	 */
	public class MainBinder extends Binder {
	}

	public static void submitTask(BaseTask task) {
		// A null task, or any task while the session is not accepting tasks, is dropped without
		// notice. The progress dialog is shown on the caller's thread before the pool runs the
		// task.
		if (task != null && SessionManager.getInstance().isAcceptTask()) {
			task.showProgressDialog();
			threadPool.submit(task);
		}
	}

}
