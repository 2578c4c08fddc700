/*
 * Contract for a pool that takes BaseTask submissions and can be shut down.
 */
package gnnt.MEBS.BankInterface.ThreadTool;

import gnnt.MEBS.BankInterface.task.BaseTask;

public abstract interface ThreadPool
{
  public abstract void submit(BaseTask paramBaseTask);
  
  public abstract void shutdown();
}
