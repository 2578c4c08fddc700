/*
 * Provides thread pools in two ways: getPool goes through PoolHolder's shared instance, while
 * createPool builds a new ThreadPoolImpl from explicit sizes, keep-alive time and work queue.
 */
package gnnt.MEBS.BankInterface.ThreadTool;

import gnnt.MEBS.BankInterface.task.BaseTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class ThreadPoolFactory
{
  public static ThreadPool getPool(int poolSize)
  {
    // The size goes into a static field before instance() is called, so each call overwrites the
    // value seen by every caller.
    PoolHolder.poolSize = poolSize;
    return PoolHolder.instance();
  }
  
  public static ThreadPool createPool(int corePoolSize, int maximumPoolSize, int maxTaskSize, long keepAliveTime, TimeUnit unit, BlockingQueue<BaseTask> workQueue)
  {
    return new ThreadPoolImpl(corePoolSize, maximumPoolSize, maxTaskSize, keepAliveTime, unit, workQueue);
  }
}
