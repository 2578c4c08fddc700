package gnnt.MEBS.IPostRepVOToUI.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import gnnt.MEBS.IPostRepVOToUI.task.PoolTask;

public class TaskThreadPools {
	
	/**
	 * 创建指定容量的线程池
	 * @param capacity	线程池容量
	 * @return
	 */
	public static TaskThreadPool create(int capacity){
		DefaultTaskThreadPool.poolSize = capacity;
		return DefaultTaskThreadPool.getInstance();
	}

	/**
	 * 创建指定参数的线程池
	 * @param corePoolSize
	 * @param maximumPoolSize
	 * @param maxTaskSize
	 * @param keepAliveTime
	 * @param unit
	 * @param workQueue
	 * @return
	 */
	public static TaskThreadPool create(int corePoolSize,
            int maximumPoolSize,
            int maxTaskSize,
            long keepAliveTime,
            TimeUnit unit,
            BlockingQueue<PoolTask> workQueue){
		return new ConfigurableTaskThreadPool(corePoolSize,maximumPoolSize,maxTaskSize,keepAliveTime,unit,workQueue);
	}

}
