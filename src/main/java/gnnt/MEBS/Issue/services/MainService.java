/*
 * Android service that owns the shared worker pool for request tasks and a background system-time
 * query thread. onCreate sizes the pool from the CPU core count and starts the thread, and
 * onDestroy shuts both down. Other code hands work in through the static submitTask. The pool is
 * held in a static field that only onCreate sets, so submitTask works only after the service has
 * been created.
 */
package gnnt.MEBS.Issue.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import gnnt.MEBS.Issue.Task.BaseRepTask;
import gnnt.MEBS.Issue.ThreadTool.ThreadPool;
import gnnt.MEBS.Issue.ThreadTool.ThreadPoolFactory;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DevicesInfo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 类名: MainService 
 * 描述: 后台服务
 */
public class MainService extends Service {
	String TAG = this.getClass().getName();
	private LocalBinder binder = new LocalBinder();
	/**
	 * Static so submitTask can reach it without a service reference. It is null until onCreate
	 * runs and is shut down in onDestroy.
	 */
	private static ThreadPool threadPool;
	private gnnt.MEBS.Issue.Thread.SysTimeQueryThread serviceThread;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return this.binder;
	}
	
	public class LocalBinder extends Binder {
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true makes the system call onRebind when clients bind again after all have
		// unbound.
		return true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		int coreNum = DevicesInfo.getNumCores();
		GnntLog.d(TAG,"coreNum="+coreNum);
		// On a 4-core device the two sizes come out as 10 (4*2+2) and 18 (4*4+2). The queue
		// accepts up to 1,000,000 waiting tasks.
		threadPool = ThreadPoolFactory.createThreadPool(coreNum*2+2,coreNum*4+2, 100, 2L, TimeUnit.MINUTES,new ArrayBlockingQueue<Runnable>(1000000));
		serviceThread = new gnnt.MEBS.Issue.Thread.SysTimeQueryThread();
		serviceThread.start();
		GnntLog.d(TAG, "Service is Created");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		GnntLog.d(TAG, "Service is Started");
		// START_STICKY asks the system to recreate the service after killing it, passing a null
		// intent.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		threadPool.shutdown();
		serviceThread.stopThread();
		GnntLog.d(TAG, "Service is Destroyed");
	}
	
	public static void submitTask(BaseRepTask task){
		// A null task, or one arriving while IssueManager is not accepting tasks, is dropped
		// without error. Otherwise the progress dialog is shown before the task is queued.
		if (task != null && IssueManager.getInstance().isAcceptTaskFlag()) {
			task.showProgressDialog();
			threadPool.execute(task);
		}
	}
}
