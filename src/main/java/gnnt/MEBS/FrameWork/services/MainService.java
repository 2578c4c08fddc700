/*
 * Starts a shared task thread pool and a task dispatch thread when the service is created, and
 * shuts both down on destroy before exiting the app through ActivityStack. Tasks go to the pool
 * through the static submitTask, so the service must have been created before any task is
 * submitted. The binder returned to clients has no methods of its own.
 */
package gnnt.MEBS.FrameWork.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import gnnt.MEBS.FrameWork.Task.CommunicateTask;
import gnnt.MEBS.FrameWork.thread.TaskDispatchThread;
import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.IPostRepVOToUI.task.PoolTask;
import gnnt.MEBS.IPostRepVOToUI.threadpool.TaskThreadPool;
import gnnt.MEBS.IPostRepVOToUI.threadpool.TaskThreadPools;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DevicesInfo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 核心服务
 */
public class MainService extends Service
{

    String              logTag       = this.getClass().getName();

    private LocalBinder binder       = new LocalBinder();

    /**
     * Static so that submitTask can reach it without a service instance; it stays null until
     * onCreate runs.
     */
    private static TaskThreadPool threadPool;

    private TaskDispatchThread taskThread;

    @Override
    public IBinder onBind(Intent arg0)
    {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        // Returning true asks Android to call onRebind when clients bind again after all have
        // unbound.
        return true;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        int coreNum = DevicesInfo.getNumCores();
        GnntLog.d(logTag, "coreNum=" + coreNum);
        // Pool sizes scale with the core count: with 4 cores, 10 core threads and up to 18
        // threads, idle threads ending after 2 minutes, and a queue bounded at 1,000,000 tasks.
        threadPool = TaskThreadPools.create(coreNum * 2 + 2, coreNum * 4 + 2, 100,
                2L, TimeUnit.MINUTES,
                new ArrayBlockingQueue<PoolTask>(1000000));
        taskThread = new TaskDispatchThread();
        taskThread.start();
        GnntLog.d(logTag, "Service is Created");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        GnntLog.d(logTag, "Service is Started");
        // START_STICKY asks the system to restart the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stopping the pool and the dispatch thread before exiting the app ends background task
        // work before the activities are closed.
        threadPool.shutdown();
        taskThread.stopDispatch();
        ActivityStack.getInstance().exitApp(false);
        GnntLog.d(logTag, "Service is Destroyed");
    }

    public class LocalBinder extends Binder
    {
    }

    /**
     * Null tasks are ignored; a non-null task shows its progress dialog on the calling thread
     * before it is queued on the pool.
     */
    public static void submitTask(CommunicateTask task)
    {
        if (task != null)
        {
            task.showProgressDialog();
            threadPool.execute(task);
        }
    }

}
