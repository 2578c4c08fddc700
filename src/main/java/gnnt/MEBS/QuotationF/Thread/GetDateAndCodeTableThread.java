/*
 * Every 60 seconds, while a send thread exists and a current market ID is set, queues two requests
 * for that market on the send thread: a date/time request and a commodity property request. The
 * property request carries two numbers taken from the market's cached TradeInfo, or zeros when
 * nothing is cached yet. A failure in any round is logged, and the loop still pauses before the
 * next round, until requestStop ends it.
 */
package gnnt.MEBS.QuotationF.Thread;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.TradeInfo;
import gnnt.MEBS.QuotationF.requestVO.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.requestVO.DateTimeRequestVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

public class GetDateAndCodeTableThread extends Thread {
    private volatile boolean stopped = false;
    String logTag = getClass().getName();

    /**
     * Sets the flag first, then interrupts, so a thread in its 60-second sleep wakes at once and
     * sees the flag at the loop check.
     */
    public void requestStop() {
        GnntLog.d(this.logTag, "stop GetDateAndCodeTableThread");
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
                    try {
                        String marketID = QuotationManager.getInstance().getCurMarketId();
                        if (marketID != null) {
                            if (marketID.length() > 0) {
                                DateTimeRequestVO dateRequestVO = new DateTimeRequestVO();
                                dateRequestVO.marketID = marketID;
                                QuotationManager.getInstance().getSendThread().enqueue(dateRequestVO);

                                TradeInfo marketDataVO = QuotationManager.getInstance().getMarketDataMap().get(marketID);
                                CommodityPropertyRequestVO commodityPropertyRequestVO = new CommodityPropertyRequestVO();
                                commodityPropertyRequestVO.marketID = marketID;

                                // With no cached entry for the market, both fields go out as 0;
                                // otherwise they are copied from the cached entry's unitAmount and
                                // tradeStatus.
                                if (marketDataVO == null) {
                                    commodityPropertyRequestVO.date = 0;
                                    commodityPropertyRequestVO.time = 0;
                                } else {
                                    commodityPropertyRequestVO.date = marketDataVO.unitAmount;
                                    commodityPropertyRequestVO.time = marketDataVO.tradeStatus;
                                }
                                QuotationManager.getInstance().getSendThread().enqueue(commodityPropertyRequestVO);
                            }
                        }
                    } catch (Exception e) {
                        GnntLog.e(this.logTag, e.toString());
                    }
                }
            } catch (Exception e) {
                GnntLog.e(this.logTag, e.getMessage());
            } finally {
                try {
                    // The pause sits in finally, so it also follows a failed round; an interrupt
                    // just ends the pause early.
                    sleep(60000);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
