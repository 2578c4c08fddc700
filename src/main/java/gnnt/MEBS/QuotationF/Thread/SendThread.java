/*
 * Sends queued requests, one at a time, over the socket held by QuotationManager. run waits in
 * 5-second sleeps while the socket is null; otherwise it blocks on the queue and writes the next
 * request. An IOException clears the socket, which pauses sending until the socket is set again.
 * Once stopped, the thread closes and clears the socket before it exits.
 */
package gnnt.MEBS.QuotationF.Thread;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.requestVO.RequestVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SendThread extends Thread {
    private String logTag = getClass().getName();
    private volatile boolean stopped = false;

    private BlockingQueue<RequestVO> requestQueue = new LinkedBlockingQueue<>();

    /**
     * At most five requests wait at a time; each newer one pushes out the oldest, which is logged
     * with its protocol number.
     */
    public synchronized void enqueue(RequestVO requestVO) {
        this.requestQueue.offer(requestVO);
        int iBuf = 5;

        while (this.requestQueue.size() > iBuf) {
            RequestVO removeRequestVO = this.requestQueue.remove();
            GnntLog.w(this.logTag, "remove requestVO " + (int) removeRequestVO.getProtocolName());
        }
    }

    @Override
    public void run() {
        while (!this.stopped) {
            if (QuotationManager.getInstance().getSocket() == null) {
                try {
                    sleep(5000L);
                    continue;
                } catch (InterruptedException localInterruptedException2) {
                    continue;
                }
            }
            try {
                RequestVO requestVO = this.requestQueue.take();
                GnntLog.d(this.logTag, "Send cmd:" + (int) requestVO.getProtocolName());

                // The socket is fetched again after take returns, because the wait in take may be
                // long.
                requestVO.sendRequest(QuotationManager.getInstance().getSocket());
            } catch (IOException e) {
                GnntLog.e(this.logTag, e.getMessage());
                QuotationManager.getInstance().setSocket(null);
            } catch (Exception e) {
                GnntLog.e(this.logTag, e.toString());
            }
        }
        try {
            if (QuotationManager.getInstance().getSocket() != null) {
                QuotationManager.getInstance().getSocket().close();
                QuotationManager.getInstance().setSocket(null);
            }
        } catch (IOException localIOException) {
        }
        GnntLog.d(this.logTag, "SendThread Exit !");
    }

    /**
     * Clearing the queue drops unsent requests, and the interrupt wakes run from take or from its
     * sleep.
     */
    public void requestStop() {
        GnntLog.d(this.logTag, "stop SendThread");
        this.stopped = true;
        this.requestQueue.clear();
        try {
            interrupt();
        } catch (Exception e) {
        }
    }
}
