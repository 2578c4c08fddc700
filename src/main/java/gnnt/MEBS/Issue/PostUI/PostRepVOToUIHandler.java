/*
 * Hands a RepVO to one registered listener by posting it through an Android Handler, so the
 * listener runs on the Handler's thread instead of the caller's.
 */
package gnnt.MEBS.Issue.PostUI;

import android.os.Handler;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 通过handler post来更新UI
 */
public class PostRepVOToUIHandler {

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this object must
     * be created on a thread that has one, normally the UI thread.
     */
    Handler handler = new Handler();
    private OnReceiveRepVOListener listener; //接收通知的UI

    public void setListener(OnReceiveRepVOListener listener) {
        this.listener = listener;
    }

    /**
     * 将通信所得到的RepVO发送给监听者
     */
    public void postRepVO(RepVO repVO) {
        handler.post(new ReceiveRepVORunnable(repVO));
    }

    /**
     * 将收到的RepVO对象封装到这个Runnable中, 然后通过handler通知监听者
     */
    private class ReceiveRepVORunnable implements Runnable {
        private RepVO repVO;

        public ReceiveRepVORunnable(RepVO repVO) {
            this.repVO = repVO;
        }

        @Override
        public void run() {
            if (listener!= null) {
                listener.onReceiveRepVO(repVO);
            }
        }
    }

}
