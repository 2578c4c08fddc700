/*
 * Hands a RepVO from any thread to the thread that created the poster, where the current listener
 * receives it.
 */
package gnnt.MEBS.BankInterface.PostUI;

import android.os.Handler;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 投递一个RepVO对象到创建此对象的线程（通常为UI线程）中<br/>
 * 监听器的onReceive方法在该线程中运行
 */
public class RepVOPoster {

	private OnReceiveRepVOListener listener;
	Handler handler = new Handler();

	
	public void setListener(OnReceiveRepVOListener listener) {
		this.listener = listener;
	}

	public void postRepVO(RepVO repVO) {
		handler.post(new PostRunnable(repVO));
	}
	
	private class PostRunnable implements Runnable {

		private RepVO repVO;

		public PostRunnable(RepVO repVO) {
			this.repVO = repVO;
		}

		@Override
		public void run() {
			// The listener is read when the runnable runs, so with no listener set the response is
			// dropped.
			if (listener != null) {
				listener.onReceive(repVO);
			}
		}
	}
}
