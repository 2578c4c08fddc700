package gnnt.MEBS.FrameWork.thread;

/**
 * 核心服务的任务分发线程。通讯任务由MainService.submitTask直接交给线程池执行，
 * 本线程只在服务存活期间等待，直到stopDispatch结束
 */
public class TaskDispatchThread extends Thread {

	private boolean running = true;

	public TaskDispatchThread() {
		super("TaskDispatchThread");
		setDaemon(true);
	}

	@Override
	public void run() {
		synchronized (this) {
			while (running) {
				try {
					wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	public synchronized void stopDispatch() {
		running = false;
		notifyAll();
	}
}
