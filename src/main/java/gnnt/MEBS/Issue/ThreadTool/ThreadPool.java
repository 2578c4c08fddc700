package gnnt.MEBS.Issue.ThreadTool;

/**
 * 任务线程池
 */
public interface ThreadPool {
	void execute(Runnable task);

	void shutdown();
}
