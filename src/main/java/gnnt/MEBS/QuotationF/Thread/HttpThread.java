/*
 * Downloads history K-line files over HTTP for one commodity at a time and merges them into that
 * commodity's QuotationData in QuotationManager. run takes requests from a queue that holds at
 * most one and sends protocol 100 to fetchDayLine and 101 to fetchFiveMinLine. Each fetch method
 * builds a URL numbered by the remaining history count, reads it with loadKLineData and merges the
 * bars. It then lowers the count so the next request gets the next file, and refreshes the view
 * when the K-line page shows that commodity.
 */
package gnnt.MEBS.QuotationF.Thread;


import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.VO.KLineData;
import gnnt.MEBS.QuotationF.VO.QuotationData;
import gnnt.MEBS.QuotationF.page.BasePage;
import gnnt.MEBS.QuotationF.requestVO.http.DayLineHttpRequestVO;
import gnnt.MEBS.QuotationF.requestVO.http.FiveMinLineHttpRequestVO;
import gnnt.MEBS.QuotationF.requestVO.http.HttpRequestVO;
import gnnt.MEBS.QuotationF.util.ActivityManager;
import gnnt.MEBS.QuotationF.util.PriceFormatter;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.GZIPInputStream;

public class HttpThread extends Thread {
    private String logTag = getClass().getName();
    private volatile boolean stopped = false;
    private BlockingQueue<HttpRequestVO> requestQueue = new LinkedBlockingQueue<>();

    /**
     * Synchronized so that the offer and the trim run as one step across callers. With a limit of
     * 1, a request that is still waiting is dropped when a newer one arrives; a request that run
     * has already taken is not affected.
     */
    public synchronized void enqueue(HttpRequestVO httpRequestVO) {
        this.requestQueue.offer(httpRequestVO);
        // only the newest request is kept
        int iBuf = 1;
        while (this.requestQueue.size() > iBuf) {
            this.requestQueue.remove();
        }
    }

    @Override
    public void run() {
        while (!this.stopped) {
            try {
                // take blocks until a request arrives. An interrupt from requestStop makes it
                // throw; the catch below logs that, and the loop then sees the stopped flag.
                HttpRequestVO httpRequestVO = this.requestQueue.take();
                switch (httpRequestVO.getProtocolName()) {
                    case 100:
                        fetchDayLine(httpRequestVO);
                        break;
                    case 101:
                        fetchFiveMinLine(httpRequestVO);
                }
            } catch (Exception e) {
                GnntLog.e(this.logTag, e.toString());
            }
        }
    }

    /**
     * Clearing the queue discards pending downloads, and the interrupt wakes a thread that is
     * blocked in take.
     */
    public void requestStop() {
        GnntLog.d(this.logTag, "stop HttpThread");
        this.stopped = true;
        this.requestQueue.clear();
        try {
            interrupt();
        } catch (Exception e) {
        }
    }

    /**
     * Opens the URL through NetWorkFile, using the top activity on ActivityManager's stack, and
     * reads it through GZIP. The data is a count followed by that many 40-byte records: an int
     * date, five floats (open, high, low, close, average), a long amount, a float money value and
     * an int trade count. A count of 0 gives an empty list.
     */
    public List<KLineData> loadKLineData(String strURL) throws MalformedURLException, NullPointerException, IOException {
        InputStream inputStream = NetWorkFile.getNetWorkCacheFileInputStream(ActivityManager.getActivityStack().lastElement(), strURL);
        DataInputStream input = null;
        try {
            GZIPInputStream gzin = new GZIPInputStream(inputStream);
            input = new DataInputStream(gzin);
            List<KLineData> kLineDataList = new ArrayList<>();

            int count = input.readInt();
            for (int i = 0; i < count; i++) {
                KLineData k = new KLineData();
                // dates are stored as offsets from 1997
                int date = input.readInt();
                // Seven or more characters select the long form: a raw value of 10310930 becomes
                // 199710310930, while 310 becomes 19970310.
                if (("" + date).length() > 6) {
                    k.date = (199700000000L + date);
                } else {
                    k.date = (19970000 + date);
                }
                k.openPrice = input.readFloat();
                k.highPrice = input.readFloat();
                k.lowPrice = input.readFloat();
                k.closePrice = input.readFloat();

                k.averagePrice = input.readFloat();
                k.totalAmount = input.readLong();
                k.totalMoney = input.readFloat();

                k.tradeCount = input.readInt();
                kLineDataList.add(k);
            }

            return kLineDataList;
        } finally {
            // Closing the outer stream also closes the GZIP and raw streams beneath it. The raw
            // stream is closed directly only when the wrapping was never reached, for example when
            // the GZIP header could not be read.
            if (input != null) {
                input.close();
            } else if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    private void fetchDayLine(HttpRequestVO httpRequestVO) {
        DayLineHttpRequestVO dayLineHttpRequestVO = (DayLineHttpRequestVO) httpRequestVO;
        CommodityInfo commodityInfo = new CommodityInfo(dayLineHttpRequestVO.marketID, dayLineHttpRequestVO.commodityID);
        QuotationData commodityData = QuotationManager.getInstance().getCommodityData(commodityInfo);
        if (commodityData == null) {
            return;
        }
        // A count of 0 or below means there are no day files left to fetch.
        if (commodityData.dayHistoryCount <= 0) {
            return;
        }
        String strURL = "";
        try {
            // The file number is the current count: with dayHistoryCount 3 this asks for
            // .../day/3.zip, and the decrement below makes the next request ask for 2.zip.
            strURL = QuotationManager.getInstance().getHttpBaseUrl() + "data/split/" + dayLineHttpRequestVO.marketID.trim() + "/" + dayLineHttpRequestVO.commodityID.trim() + "/day/" + commodityData.dayHistoryCount + ".zip";
            GnntLog.d(this.logTag, "Get Day : " + strURL);
            List<KLineData> kLineDataList = loadKLineData(strURL);
            if ((kLineDataList != null) && (kLineDataList.size() > 0)) {
                // The merged array replaces the stored one. The count drops only when the file
                // held at least one bar, so an empty file is requested again next time.
                commodityData.dayKLines = PriceFormatter.mergeKLines(kLineDataList, commodityData.dayKLines);
                commodityData.dayHistoryCount -= 1;
            }
            // This refresh check runs even when nothing was merged. It redraws only when the main
            // graph shows the K-line page and the current commodity is this one.
            if ((QuotationManager.getInstance().getMainActivity().getQuotationView().getMainGraph().getPageId() == BasePage.PAGE_KLINE) && (QuotationManager.getInstance().getCurCommodityInfo().equals(commodityData.commodity))) {
                QuotationManager.getInstance().getMainActivity().refreshQuotationView();
            }
        } catch (MalformedURLException e) {
            GnntLog.e(this.logTag, "MalformedURLException strURL=" + strURL);
        } catch (NullPointerException e) {
            GnntLog.e(this.logTag, "NullPointerException strURL=" + strURL);
        } catch (IOException e) {
            GnntLog.e(this.logTag, "IOException strURL=" + strURL);
        } catch (Exception e) {
            GnntLog.e(this.logTag, "Exception strURL=" + strURL);
        }
    }

    private void fetchFiveMinLine(HttpRequestVO httpRequestVO) {
        FiveMinLineHttpRequestVO fiveMinLineHttpRequestVO = (FiveMinLineHttpRequestVO) httpRequestVO;
        CommodityInfo commodityInfo = new CommodityInfo(fiveMinLineHttpRequestVO.marketID, fiveMinLineHttpRequestVO.commodityID);
        QuotationData commodityData = QuotationManager.getInstance().getCommodityData(commodityInfo);
        if (commodityData == null) {
            return;
        }
        if (commodityData.minHistoryCount <= 0) {
            return;
        }
        String strURL = "";
        try {
            strURL = QuotationManager.getInstance().getHttpBaseUrl() + "data/split/" + fiveMinLineHttpRequestVO.marketID.trim() + "/" + fiveMinLineHttpRequestVO.commodityID.trim() + "/5min/" + commodityData.minHistoryCount + ".zip";
            GnntLog.d(this.logTag, "Get 5MinLine : " + strURL);
            List<KLineData> kLineDataList = loadKLineData(strURL);
            if ((kLineDataList != null) && (kLineDataList.size() > 0)) {
                commodityData.minKLines = PriceFormatter.mergeKLines(kLineDataList, commodityData.minKLines);
                commodityData.minHistoryCount -= 1;
                // fill in missing average prices
                for (int i = 0; i < commodityData.minKLines.length; i++) {
                    // The negated test also catches NaN. A bar with totalMoney 5000 and
                    // totalAmount 100 gets 50. A bar with no amount copies the previous bar's
                    // value, which is already filled because the loop runs forward, and a first
                    // bar with no amount uses its close price.
                    if (!(commodityData.minKLines[i].averagePrice > 0.0F)) {
                        if (commodityData.minKLines[i].totalAmount > 0L) {
                            commodityData.minKLines[i].averagePrice = ((float) (commodityData.minKLines[i].totalMoney / commodityData.minKLines[i].totalAmount));
                        } else if (i > 0) {
                            commodityData.minKLines[i].averagePrice = commodityData.minKLines[(i - 1)].averagePrice;
                        } else {
                            commodityData.minKLines[i].averagePrice = commodityData.minKLines[i].closePrice;
                        }
                    }
                }
                // Unlike in fetchDayLine, this refresh happens only after bars were merged.
                if ((QuotationManager.getInstance().getMainActivity().getQuotationView().getMainGraph().getPageId() == BasePage.PAGE_KLINE) && (QuotationManager.getInstance().getCurCommodityInfo().equals(commodityData.commodity))) {
                    QuotationManager.getInstance().getMainActivity().refreshQuotationView();
                }

            }
        } catch (MalformedURLException e) {
            GnntLog.e(this.logTag, "MalformedURLException strURL=" + strURL);
        } catch (IOException e) {
            GnntLog.e(this.logTag, "IOException strURL=" + strURL);
        } catch (Exception e) {
            GnntLog.e(this.logTag, "Exception strURL=" + strURL);
        }
    }
}
