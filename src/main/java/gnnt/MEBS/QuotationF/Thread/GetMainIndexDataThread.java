/*
 * Runs an idle loop that wakes every 10 seconds and does nothing else, until requestStop sets the
 * flag and interrupts the sleep so run can return.
 */
package gnnt.MEBS.QuotationF.Thread;

import gnnt.MEBS.gnntUtil.log.GnntLog;

public class GetMainIndexDataThread extends Thread {
    private volatile boolean stopped = false;
    String logTag = getClass().getName();

    public void requestStop() {
        GnntLog.d(this.logTag, "stop GetMainIndexDataThread");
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
                sleep(10000);
            } catch (InterruptedException localInterruptedException) {
            }
        }
    }
}
