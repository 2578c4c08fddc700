/*
 * Contract for a pool that runs PoolTask jobs and can be shut down.
 */
package gnnt.MEBS.IPostRepVOToUI.threadpool;

import gnnt.MEBS.IPostRepVOToUI.task.PoolTask;

public interface TaskThreadPool {

	/**
	 * 执行指定的子任务
	 * @param pt
	 */
	void execute(PoolTask pt);
	
	/**
	 * 关闭多线程池
	 */
	void shutdown();

}
