/*
 * Every five seconds, until stopped, builds 100 made-up sort rows that differ only in commodity
 * id. When the main activity's main graph reports the top-list page id, it pushes the rows into
 * that page and asks the activity to redraw. The main activity is read once when the thread
 * starts, so if it is null then, each pass only sleeps. stopThread sets a volatile flag and
 * interrupts the thread, which cuts the sleep short so the loop ends at its next check.
 */
package gnnt.MEBS.QuotationF.Test;

import gnnt.MEBS.QuotationF.Activitys.MainActivity;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.page.BasePage;
import gnnt.MEBS.QuotationF.page.SortedQuotePage;
import gnnt.MEBS.QuotationF.responseVO.SortResponseVO;
import gnnt.MEBS.QuotationF.responseVO.SortResponseVO.Sort;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.Vector;

/**
 * 每5秒生成测试用排序行情数据并刷新列表页
 */
public class HeartThread extends Thread {
    String tag = getClass().getName();
    /**
     * Volatile so that the write made by stopThread on another thread is seen by the loop in run
     * without delay.
     */
    private volatile boolean stopped = false;

    /**
     * 结束线程
     */
    public void stopThread() {
        GnntLog.d(tag, "stop HeartThread");
        stopped = true;
        try {
            // Wakes a pending sleep(5000); run swallows the InterruptedException and then sees
            // stopped, so stopping does not wait out the rest of the five seconds.
            this.interrupt();
        } catch (Exception ex) {
        }
    }


    @Override
    public void run() {
        // Fetched once, outside the loop, so a main activity created later is not picked up by
        // this thread.
        MainActivity mainActivity = QuotationManager.getInstance().getMainActivity();
        while (!stopped) {
            try {
                Vector<Sort> vector = new Vector<Sort>();

                if (mainActivity != null) {
                    for (int i = 0; i < 100; i++) {
                        // Sort is an inner class, so each row needs its own enclosing
                        // SortResponseVO instance to be created.
                        Sort sort = new SortResponseVO().new Sort();
                        sort.amountRate = 1;
                        sort.balancePrice = 100;
                        sort.buyAmount = 100;
                        sort.buyPrice = 100;
                        sort.closePrice = 100;
                        sort.commodityID = "商品fffffffffffffffff" + i;
                        sort.consignRate = 100;
                        sort.curAmount = 10;
                        sort.curPrice = 888;
                        sort.highPrice = 999;
                        sort.lowPrice = 666;
                        sort.marketID = "01";
                        sort.openPrice = 800;
                        sort.reserveCount = 1090;
                        sort.sellAmount = 6;
                        sort.sellPrice = 809;
                        sort.totalAmount = 999;
                        sort.totalMoney = 99900;

                        vector.add(sort);
                    }
                    // The cast to SortedQuotePage below rests only on this page id check; any
                    // exception it throws is logged by the catch and the loop carries on.
                    if (mainActivity.getQuotationView().getMainGraph().getPageId() == BasePage.PAGE_TOP) {   //如果是列表视图，更新数据
                        SortedQuotePage multiQuote = (SortedQuotePage) mainActivity.getQuotationView().getMainGraph();
                        multiQuote.setSortList(vector);
                        mainActivity.refreshQuotationView();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                GnntLog.e(tag, e.toString());
            } finally {
                try {
                    // In finally, so the five-second pause also follows a pass that threw, and the
                    // loop does not spin on repeated errors.
                    sleep(5000);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
