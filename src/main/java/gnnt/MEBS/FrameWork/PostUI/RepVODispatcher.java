/*
 * Hands a RepVO from any thread to the single registered ReceiveRepVOListener by posting it to a
 * Handler, so the listener runs on the thread whose looper created the dispatcher.
 */
package gnnt.MEBS.FrameWork.PostUI;

import android.os.Handler;

import gnnt.MEBS.HttpTrade.VO.RepVO;

public class RepVODispatcher {
    /**
     * 传输数据接口
     */
    private ReceiveRepVOListener responseListener;
    Handler uiHandler = new Handler();

    public void setResponseListener(ReceiveRepVOListener responseListener) {
        this.responseListener = responseListener;
    }

    public void postRepVO(RepVO repVO) {
        this.uiHandler.post(new DispatchRunnable(repVO));
    }

    private class DispatchRunnable implements Runnable {
        private RepVO repVO;

        public DispatchRunnable(RepVO repVO) {
            this.repVO = repVO;
        }

        @Override
        public void run() {
            // The listener is read when the runnable runs, so a listener set or cleared after
            // posting decides who gets the result.
            if (responseListener != null) {
                responseListener.onReceiveRepVO(repVO);
            }
        }
    }
}
