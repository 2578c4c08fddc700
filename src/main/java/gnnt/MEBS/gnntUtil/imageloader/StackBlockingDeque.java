/*
 * A bounded LinkedBlockingDeque whose offer and remove work at the head, so elements inserted with
 * offer come out newest first.
 */
package gnnt.MEBS.gnntUtil.imageloader;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 自定义后进先出的阻塞队列
 *      支持多线程并发。
 */
public class StackBlockingDeque<T>  extends LinkedBlockingDeque<T>{

	private static final long serialVersionUID = -4114786347960826192L;

    public StackBlockingDeque(int capacity) {
        super(capacity);
    }

	/**
	 * 实现栈的存储，后进先出
	 * 在不阻塞线程的条件下将指定的元素插入队列表头
	 */
	@Override
	public boolean offer(T e) {
		// Returns false when full instead of blocking. add and put are not overridden, so they
		// still insert at the tail.
		return super.offerFirst(e);
	}
	
	/**
	 * 移除并获取队列头
	 */
	@Override
	public T remove() {
		return super.removeFirst();
	}
}
