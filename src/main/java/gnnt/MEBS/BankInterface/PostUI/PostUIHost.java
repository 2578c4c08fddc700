/*
 * Lets an object supply its Activity and receive RepVO responses on the UI thread.
 */
package gnnt.MEBS.BankInterface.PostUI;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 实现此接口的对象，可以使用onReceive(...)方法接收投递到UI线程的RepVO对象
 */
public interface PostUIHost {

	public Activity getActivity();
	public void onReceive(RepVO repVO);
}
