/*
 * Every 10 seconds queues a heartbeat request on the send thread, when one exists. It also clears
 * the manager's socket once more than 20 seconds have passed since ReceiveThread.lastReceiveTime;
 * while the socket is null, SendThread waits in 5-second sleeps instead of sending.
 */
package gnnt.MEBS.QuotationF.Thread;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.requestVO.HeartRequestVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;


public class HeartThread extends Thread {
    private volatile boolean stopped = false;
    String logTag = getClass().getName();

    public void requestStop() {
        GnntLog.d(this.logTag, "stop HeartThread");

        this.stopped = true;
        try {
            interrupt();
        } catch (Exception e) {
        }
    }

    @Override
    public void run() {
        while (!this.stopped) {
            try {
                if (QuotationManager.getInstance().getSendThread() != null) {
                    HeartRequestVO heartRequestVO = new HeartRequestVO();
                    QuotationManager.getInstance().getSendThread().enqueue(heartRequestVO);
                }
                // drop the connection when nothing was received for 20 seconds
                if (System.currentTimeMillis() - ReceiveThread.lastReceiveTime > 20000L) {
                    // Only the manager's reference is cleared here; this method makes no close
                    // call on the socket.
                    QuotationManager.getInstance().setSocket(null);
                }
            } catch (Exception e) {
                GnntLog.e(this.logTag, e.getMessage());
            } finally {
                try {
                    // The pause sits in finally, so a failing round still waits 10 seconds before
                    // the next heartbeat.
                    sleep(10000L);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
