package gnnt.MEBS.BankInterface.ThreadTool;

import gnnt.MEBS.BankInterface.task.BaseTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Holds the one fixed-size pool that ThreadPoolFactory.getPool hands out; poolSize is read when
 * the pool is first made.
 */
class PoolHolder
{
  static int poolSize;
  private static ThreadPool pool;

  static synchronized ThreadPool instance()
  {
    if (pool == null) {
      pool = new ThreadPoolImpl(poolSize, poolSize, Integer.MAX_VALUE, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<BaseTask>());
    }
    return pool;
  }
}
