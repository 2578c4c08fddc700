package gnnt.MEBS.IPostRepVOToUI.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import gnnt.MEBS.IPostRepVOToUI.task.PoolTask;

/**
 * 固定容量的共享线程池，容量取第一次创建时的poolSize
 */
class DefaultTaskThreadPool implements TaskThreadPool {

	static int poolSize = 1;

	private static DefaultTaskThreadPool instance;

	private final ExecutorService executor;

	private DefaultTaskThreadPool(int size) {
		executor = Executors.newFixedThreadPool(size);
	}

	static synchronized TaskThreadPool getInstance() {
		if (instance == null) {
			instance = new DefaultTaskThreadPool(poolSize);
		}
		return instance;
	}

	@Override
	public void execute(PoolTask pt) {
		executor.execute(pt);
	}

	@Override
	public void shutdown() {
		executor.shutdown();
	}
}
