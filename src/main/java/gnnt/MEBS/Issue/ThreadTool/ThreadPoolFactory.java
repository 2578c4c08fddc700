package gnnt.MEBS.Issue.ThreadTool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Makes ThreadPools backed by a ThreadPoolExecutor over the given queue, as
 * BankInterface.ThreadTool.ThreadPoolFactory.createPool does for that module's tasks.
 */
public class ThreadPoolFactory {
	public static ThreadPool createThreadPool(int corePoolSize, int maximumPoolSize, int maxTaskSize,
			long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
		final ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
				keepAliveTime, unit, workQueue);
		return new ThreadPool() {
			@Override
			public void execute(Runnable task) {
				executor.execute(task);
			}

			@Override
			public void shutdown() {
				executor.shutdown();
			}
		};
	}
}
