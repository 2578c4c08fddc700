package gnnt.MEBS.IPostRepVOToUI.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import android.util.Log;

import gnnt.MEBS.IPostRepVOToUI.task.PoolTask;

/**
 * 按指定参数创建的线程池；排队的任务达到maxTaskSize时丢弃新任务
 */
class ConfigurableTaskThreadPool implements TaskThreadPool {

	private static final String TAG = "ConfigurableTaskThreadPool";

	private final ThreadPoolExecutor executor;

	private final int maxTaskSize;

	@SuppressWarnings("unchecked")
	ConfigurableTaskThreadPool(int corePoolSize, int maximumPoolSize, int maxTaskSize, long keepAliveTime,
			TimeUnit unit, BlockingQueue<PoolTask> workQueue) {
		this.maxTaskSize = maxTaskSize;
		// The executor only ever queues the PoolTasks given to execute().
		executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit,
				(BlockingQueue<Runnable>) (BlockingQueue<?>) workQueue);
	}

	@Override
	public void execute(PoolTask pt) {
		if (executor.getQueue().size() >= maxTaskSize) {
			Log.w(TAG, "task queue full, task dropped");
			return;
		}
		executor.execute(pt);
	}

	@Override
	public void shutdown() {
		executor.shutdown();
	}
}
