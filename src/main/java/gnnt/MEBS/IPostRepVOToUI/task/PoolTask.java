package gnnt.MEBS.IPostRepVOToUI.task;

/**
 * 交给多线程池执行的子任务
 */
public abstract class PoolTask implements Runnable {
}
