package gnnt.MEBS.BankInterface.ThreadTool;

import gnnt.MEBS.BankInterface.task.BaseTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ThreadPool backed by a ThreadPoolExecutor over the given queue.
 */
public class ThreadPoolImpl implements ThreadPool
{
  private ThreadPoolExecutor executor;

  @SuppressWarnings("unchecked")
  public ThreadPoolImpl(int corePoolSize, int maximumPoolSize, int maxTaskSize, long keepAliveTime, TimeUnit unit, BlockingQueue<BaseTask> workQueue)
  {
    // Only BaseTasks are ever queued, so the queue can serve the executor as a Runnable queue.
    this.executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit,
        (BlockingQueue<Runnable>) (BlockingQueue<?>) workQueue);
  }

  public void submit(BaseTask task)
  {
    this.executor.execute(task);
  }

  public void shutdown()
  {
    this.executor.shutdown();
  }
}
