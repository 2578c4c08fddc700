/*
 * Runs on a background thread that reads responses from the quotation socket and merges each one
 * into caches held by the QuotationManager singleton: per-commodity QuotationData (quote, trades,
 * minute line, K-lines), per-market TradeInfo and commodity properties. run waits until a socket
 * exists, reads one command byte, and lets ResponseVO.getResponseVO parse the rest of the frame
 * from the same stream. dispatch then picks a handler by protocol number. Most handlers merge new
 * records into the cached ones and then call refreshQuotationView on the main activity when its
 * current page shows that data. Any read, parse or handler failure closes the stream and clears
 * the socket, so the loop waits for a new one. The market-info handler also decides which markets
 * to display, stores that choice in preferences and starts the next activity.
 */
package gnnt.MEBS.QuotationF.Thread;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.R;
import gnnt.MEBS.QuotationF.Activitys.MainActivity;
import gnnt.MEBS.QuotationF.Activitys.OnceMarketsActivity;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.VO.KLineData;
import gnnt.MEBS.QuotationF.VO.MinuteData;
import gnnt.MEBS.QuotationF.VO.QuotationData;
import gnnt.MEBS.QuotationF.VO.TradeInfo;
import gnnt.MEBS.QuotationF.page.BasePage;
import gnnt.MEBS.QuotationF.page.KLinePage;
import gnnt.MEBS.QuotationF.page.MarketSortPage;
import gnnt.MEBS.QuotationF.page.SortedQuotePage;
import gnnt.MEBS.QuotationF.responseVO.BillDataResponseVO;
import gnnt.MEBS.QuotationF.responseVO.BillDataResponseVO.BillData;
import gnnt.MEBS.QuotationF.responseVO.ClearResponseVO;
import gnnt.MEBS.QuotationF.responseVO.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.responseVO.CommodityPropertyResponseVO.CommodityProperty;
import gnnt.MEBS.QuotationF.responseVO.DateTimeResponseVO;
import gnnt.MEBS.QuotationF.responseVO.GetServicerNameResponse;
import gnnt.MEBS.QuotationF.responseVO.KLineResponseVO;
import gnnt.MEBS.QuotationF.responseVO.MarketInfoResponseVO;
import gnnt.MEBS.QuotationF.responseVO.MarketInfoResponseVO.MarketInfo;
import gnnt.MEBS.QuotationF.responseVO.MarketSortResponseVO;
import gnnt.MEBS.QuotationF.responseVO.MinDataResponseVO;
import gnnt.MEBS.QuotationF.responseVO.MinDataResponseVO.MinData;
import gnnt.MEBS.QuotationF.responseVO.MinLineIntervalResponseVO;
import gnnt.MEBS.QuotationF.responseVO.MyCommodityResponseVO;
import gnnt.MEBS.QuotationF.responseVO.MyCommodityResponseVO.MyCommodityQuote;
import gnnt.MEBS.QuotationF.responseVO.QuotetResponseVO;
import gnnt.MEBS.QuotationF.responseVO.QuotetResponseVO.Quote;
import gnnt.MEBS.QuotationF.responseVO.ResponseVO;
import gnnt.MEBS.QuotationF.responseVO.SortResponseVO;
import gnnt.MEBS.QuotationF.responseVO.SortResponseVO.Sort;
import gnnt.MEBS.QuotationF.responseVO.TradeSectionResponseVO;
import gnnt.MEBS.QuotationF.responseVO.TradeSectionResponseVO.TradeSection;
import gnnt.MEBS.QuotationF.util.ActivityManager;
import gnnt.MEBS.QuotationF.util.PriceFormatter;
import gnnt.MEBS.QuotationF.util.QuotationPreferences;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * 接收行情服务器数据并分发处理的线程
 */
public class ReceiveThread extends Thread
{
  /**
   * Tag for every log line, taken from the runtime class name.
   */
  private String logTag = getClass().getName();
  /**
   * Static and public. It is set right after each command byte arrives, before the body is parsed,
   * so it records the arrival even when parsing then fails.
   */
  public static long lastReceiveTime = System.currentTimeMillis();
  /**
   * Despite its name, true means stop: the loop in run continues only while this is false. It is
   * volatile so the write made by stopThread on another thread is seen by the loop.
   */
  private volatile boolean running = false;

  /**
   * Sets the stop flag and then interrupts the thread so a pending sleep(500) ends at once. An
   * interrupt does not unblock a socket read, so while the loop waits in readByte it ends only
   * after that read returns or fails.
   */
  public void stopThread()
  {
    GnntLog.d(logTag, "stop ReceiveThread");

    running = true;
    try
    {
      // The resulting InterruptedException in the sleep is swallowed, and the loop condition then
      // sees the stop flag.
      interrupt();
    }
    catch (Exception e)
    {

    }
  }

  @Override
  public void run()
  {
    // The stream is kept across iterations so that bytes already buffered from the socket are not
    // lost between frames. It is rebuilt only after it has been dropped.
    DataInputStream reader = null;

    while (!running)
    {
      // With no socket, the old reader is discarded so the next socket gets its own stream, and
      // the thread polls every 500 ms until a socket appears or stop is requested.
      if (QuotationManager.getInstance().getSocket() == null)
      {
        reader = null;
        try
        {
          sleep(500);
        }
        catch (InterruptedException e1)
        {

        }
        continue;
      }

      try
      {
        // Wrapped once per socket. Every frame after that is read through this same buffered
        // stream.
        if (reader == null)
          reader = new DataInputStream(
              new BufferedInputStream(QuotationManager.getInstance()
                  .getSocket().getInputStream()));

        // Each frame starts with a single command byte. At end of stream readByte throws
        // EOFException, which is handled below.
        byte cmd = reader.readByte();

        lastReceiveTime = System.currentTimeMillis();

        // A command of -1 is still parsed and dispatched. It is only left out of the log.
        if (cmd != -1)
          GnntLog.d(logTag, "Receive cmd: " + cmd);
        // The parser consumes the frame body from the same reader. It may return null, which
        // dispatch ignores.
        ResponseVO responseVO = ResponseVO.getResponseVO(cmd, reader);
        dispatch(responseVO);
      }
      catch (EOFException err)
      {
        // 捕捉服务端关闭连接，超时强制关闭连接

        err.printStackTrace();
        // Closing the DataInputStream also closes the socket's input stream, and closing that
        // stream closes the socket. Clearing the socket afterwards sends the loop back to its 500
        // ms wait until a new socket is set.
        if (reader != null)
        {
          try
          {
            reader.close();
          }
          catch (IOException e)
          {

          }
          reader = null;
        }
        GnntLog.e(logTag, err.toString());
        QuotationManager.getInstance().setSocket(null);
      }
      catch (Exception e)
      {
        // Every other exception takes this path, including exceptions thrown inside dispatch and
        // its handlers, such as a failed cast. Each of them drops the connection just like end of
        // stream does.
        e.printStackTrace();
        if (reader != null)
        {
          try
          {
            reader.close();
          }
          catch (IOException e1)
          {

          }
          reader = null;
        }
        GnntLog.e(logTag, e.toString());
        QuotationManager.getInstance().setSocket(null);
      }
    }
    GnntLog.d(logTag, "ReceiveThread Exit !");
  }

  /**
   * Chooses a handler by protocol number and casts the response to the matching subtype. A cast
   * that does not match throws into run, which drops the connection. Numbers without a case and
   * null responses are ignored.
   */
  private void dispatch(ResponseVO responseVO)
  {

    if (responseVO != null)
    {
      switch (responseVO.getProtocolName())
      {
        // Protocol 0 has no handler. Its response is only logged.
        case 0:
          GnntLog.d(logTag, responseVO.toString());
          break;

        case 3:
          GnntLog.i(logTag, "getCommodityProperty");
          handleCommodityProperty((CommodityPropertyResponseVO) responseVO);
          break;

        case 21:
          handleKLine((KLineResponseVO) responseVO);
          break;

        case 4:
          handleQuote((QuotetResponseVO) responseVO);
          break;

        case 7:
          handleBillData((BillDataResponseVO) responseVO);
          break;

        case 6:
          handleMinData((MinDataResponseVO) responseVO);
          break;

        case 8:
          handleTradeSection((TradeSectionResponseVO) responseVO);
          break;

        case 9:
          handleDateTime((DateTimeResponseVO) responseVO);
          break;

        case 1:
          GnntLog.i(logTag, "get MarketInfo");
          handleMarketInfo((MarketInfoResponseVO) responseVO);
          break;

        case 14:
          handleClear((ClearResponseVO) responseVO);
          break;

        case 22:
          showServicerName((GetServicerNameResponse) responseVO);
          break;

        case 12:
          // Stores the minute-line interval. getIndexByDateHhmmss later uses it in buildMinLines
          // and handleMinData to map a trade time to a minute slot.
          MinLineIntervalResponseVO minLineIntervalResponseVO = (MinLineIntervalResponseVO) responseVO;
          QuotationManager.getInstance().setMinlineInterval(
              minLineIntervalResponseVO.timeInterval);
          break;

        case 5:
          GnntLog.i(logTag, "getSort");
          handleSort((SortResponseVO) responseVO);
          break;

        case 19:
          handleMyCommodity((MyCommodityResponseVO) responseVO);
          break;

        case 10:
          handleMarketSort((MarketSortResponseVO) responseVO);
          break;

      }
    }
  }

  // 显示服务器返回的运营商名称
  private void showServicerName(final GetServicerNameResponse responseVO)
  {
    // A Toast must be shown on the UI thread, so it is posted there. The response parameter is
    // final so the Runnable can read it.
    QuotationManager.getInstance().getMainActivity()
        .runOnUiThread(new Runnable()
        {
          public void run()
          {
            Toast.makeText(QuotationManager.getInstance().getMainActivity(),
                responseVO.getServicerName(), Toast.LENGTH_LONG).show();
          }
        });

  }

  /**
   * Ensures a cache entry exists for the commodity, merges the received bars into the K-line array
   * chosen by kLineType, and refreshes the view if the K-line page shows this commodity.
   */
  private void handleKLine(KLineResponseVO kLineResponseVO)
  {
    if (kLineResponseVO == null)
      return;

    CommodityInfo commodityInfo = kLineResponseVO.commodityInfo;
    QuotationData commodityData = QuotationManager.getInstance()
        .getCommodityData(commodityInfo);
    if (commodityData == null)
    {
      commodityData = new QuotationData();
      commodityData.commodity = commodityInfo;
      QuotationManager.getInstance().putCommodityData(commodityInfo,
          commodityData);
    }

    // Type 0 fills dayKLines, type 2 fills monthKLines and type 5 fills minKLines. Any other type
    // is ignored, but the page check below still runs.
    switch (kLineResponseVO.kLineType)
    {
      case 0:
        commodityData.dayKLines = PriceFormatter.mergeKLines(
            kLineResponseVO.kLineDataList, commodityData.dayKLines);
        // The history count is taken from preFileNO only while it still holds -1. Later responses
        // for the same commodity leave it unchanged.
        if (commodityData.dayHistoryCount == -1)
          commodityData.dayHistoryCount = kLineResponseVO.preFileNO;
        break;

      case 2:
        commodityData.monthKLines = PriceFormatter.mergeKLines(
            kLineResponseVO.kLineDataList, commodityData.monthKLines);
        break;

      case 5:
        commodityData.minKLines = PriceFormatter.mergeKLines(
            kLineResponseVO.kLineDataList, commodityData.minKLines);
        // The same once-only rule applies to the minute history count.
        if (commodityData.minHistoryCount == -1)
          commodityData.minHistoryCount = kLineResponseVO.preFileNO;
        break;
    }

    // 如果当前页面是K线，就刷新该页面
    if (QuotationManager.getInstance().getMainActivity().getQuotationView()
        .getMainGraph().getPageId() == BasePage.PAGE_KLINE
        && QuotationManager.getInstance().getCurCommodityInfo()
            .equals(commodityData.commodity))
    {
      // The refresh happens for any kLineType, including types the switch ignores, as long as the
      // K-line page shows this commodity.
      QuotationManager.getInstance().getMainActivity()
          .refreshQuotationView();
    }
  }

  /**
   * Unlike handleSort, this does not merge anything. The page's rows and its maxRows are replaced
   * outright, and only while the market-sort page is current. Null or empty lists are dropped.
   */
  private void handleMarketSort(MarketSortResponseVO responseVO)
  {
    if (responseVO == null || responseVO.marketSortList == null
        || responseVO.marketSortList.size() == 0)
      return;

    if (BasePage.PAGE_MARKET_SORT == QuotationManager.getInstance()
        .getMainActivity().getQuotationView().getMainGraph().getPageId())
    {
      List<MarketSortResponseVO.MarketSort> marketSortList = responseVO.marketSortList;

      MarketSortPage page_MarketSort = (MarketSortPage) QuotationManager
          .getInstance().getMainActivity().getQuotationView().getMainGraph();

      // num from the response becomes the page's row limit.
      page_MarketSort.maxRows = responseVO.num;
      page_MarketSort.marketSorts = marketSortList;

      QuotationManager.getInstance().getMainActivity()
          .refreshQuotationView();
    }
  }

  /**
   * Merges ranking rows into the vector owned by the top page, matching rows by commodityID. It
   * acts only when no current market is set, or when the first new row belongs to the current
   * market. Afterwards it stores the response date and time on the page and refreshes.
   */
  private void handleSort(SortResponseVO sortResponseVO)
  {
    List<SortResponseVO.Sort> sortList = sortResponseVO.sortList;
    if (sortList.size() == 0)
      return;

    if (BasePage.PAGE_TOP == QuotationManager.getInstance()
        .getMainActivity().getQuotationView().getMainGraph().getPageId())
    {
      if ((QuotationManager.getInstance().getCurMarketId() == null)
          || (QuotationManager.getInstance().getCurMarketId().length() <= 0)
          || (sortList.get(0).marketID
              .equals(QuotationManager.getInstance().getCurMarketId())))
      {
        SortedQuotePage page_MultiQuote = (SortedQuotePage) QuotationManager
            .getInstance().getMainActivity().getQuotationView().getMainGraph();

        // This is the page's own vector, so the changes below are made in place.
        Vector<Sort> curSortList = page_MultiQuote.getSortList();

        if (curSortList.size() == 0)
        {
          curSortList.addAll(sortList);
        }
        else
        {
          boolean bFound;
          Sort sort;
          // For each new row, the cached rows are searched linearly. Cost grows with the product
          // of the two sizes.
          for (int i = 0; i < sortList.size(); i++)
          {
            bFound = false;

            for (int j = 0; j < curSortList.size(); j++)
            {
              sort = curSortList.get(j);

              // Each cached row's market is checked against the new row's market. On the first
              // mismatch the whole update stops. Rows merged in earlier iterations stay, but the
              // date, time and refresh below are skipped.
              if (!sort.marketID.equals(sortList.get(i).marketID))
              {
                // 如果市场不一致，直接返回
                return;
              }

              if (sort.commodityID.equals(sortList.get(i).commodityID))
              {
                // A changed price marks the new row with hightLightTime 3. For example, a cached
                // price of 100.0 and a new price of 101.0 set 3. An equal price leaves the new
                // row's own value.
                if (sort.curPrice != sortList.get(i).curPrice)
                  sortList.get(i).hightLightTime = 3;

                // The new row object replaces the cached one at the same position, so the
                // displayed order stays stable.
                curSortList.set(j, sortList.get(i));
                bFound = true;

                break;
              }
            }

            // A commodity not seen before is appended at the end.
            if (!bFound)
              curSortList.add(sortList.get(i));
          }
        }

        page_MultiQuote.setPreAskDate(sortResponseVO.date);
        page_MultiQuote.setPreAskTime(sortResponseVO.time);
        QuotationManager.getInstance().getMainActivity()
            .refreshQuotationView();
      }
    }
  }

  /**
   * Merges quotes into the manager's my-commodity list, matching by both market and commodity ID,
   * but only while that page is current. Empty responses are ignored.
   */
  private void handleMyCommodity(MyCommodityResponseVO myCommodityResponseVO)
  {
    List<MyCommodityQuote> myCommodityList = myCommodityResponseVO.myCommodityList;
    if (myCommodityList.size() == 0)
      return;

    if (BasePage.PAGE_MY_COMMODITY == QuotationManager.getInstance()
        .getMainActivity().getQuotationView().getMainGraph().getPageId())
    {
      ArrayList<MyCommodityResponseVO.MyCommodityQuote> curMyCommodityList = QuotationManager
          .getInstance().getMyCommodityList();

      // The merge runs only when the list already holds entries. An empty list gets nothing added
      // here and no refresh happens.
      if (curMyCommodityList.size() != 0)
      {
        boolean bFound;
        MyCommodityQuote data;
        for (int i = 0; i < myCommodityList.size(); i++)
        {
          bFound = false;

          for (int j = 0; j < curMyCommodityList.size(); j++)
          {
            data = curMyCommodityList.get(j);

            if (data.marketID.equals(myCommodityList.get(i).marketID)
                && (data.commodityID
                    .equals(myCommodityList.get(i).commodityID)))
            {
              // Highlighting needs a non-zero cached price. A first price of 0 to 12.5 is not
              // highlighted, but 12.5 to 12.6 is.
              if ((0 != curMyCommodityList.get(j).curPrice)
                  && (data.curPrice != myCommodityList.get(i).curPrice))
                myCommodityList.get(i).hightLightTime = 3;

              curMyCommodityList.set(j, myCommodityList.get(i));
              bFound = true;

              break;
            }
          }

          if (!bFound)
            curMyCommodityList.add(myCommodityList.get(i));
        }

        QuotationManager.getInstance().getMainActivity()
            .refreshQuotationView();
      }
    }
  }

  /**
   * Inserts new trades into the cached vector in ascending num order and skips any num already
   * present at the cursor. Both lists are walked as if they were sorted by num. Example: cached
   * [1,2,5] and new [2,3,6]. The cursor starts at 1. 2 matches, so the cursor moves to 2. 3 is
   * inserted at 2, giving [1,2,3,5]. 6 passes 5 and is appended, giving [1,2,3,5,6].
   */
  private void mergeBillData(Vector<BillData> billDataList,
      List<BillData> newBillDataList)
  {
    if (newBillDataList == null || newBillDataList.size() <= 0)
    {
      return;
    }

    if (billDataList == null)
      billDataList = new Vector<BillData>();

    // 和行情缓存中的成交进行合并，剔除重复数据
    int insertPosition = 0;
    // This first pass places the cursor at the first cached trade whose num is not below the first
    // new trade's num.
    BillDataResponseVO.BillData firstNew = newBillDataList.get(0);
    for (int i = 0; i < billDataList.size()
        && billDataList.get(i).num < firstNew.num; i++)
    {
      insertPosition++;
    }
    for (int i = 0; i < newBillDataList.size(); i++)
    {
      // Moves the cursor past cached trades that are smaller than the current new one. Because of
      // this, new trades that arrive out of order can still reach a later position.
      while (billDataList.size() > insertPosition
          && newBillDataList.get(i).num > billDataList.get(insertPosition).num)
        insertPosition++;
      // A new record whose num equals the cached one at the cursor is treated as already
      // present and is not inserted. Only the cursor advances.
      if (billDataList.size() > insertPosition
          && newBillDataList.get(i).num == billDataList.get(insertPosition).num)
      {
        insertPosition++;
      }
      else
      {
        // Inserting and then moving the cursor past the inserted trade keeps the next new trade
        // after it.
        billDataList.add(insertPosition++, newBillDataList.get(i));
      }
    }

  }

  /**
   * Merges new trades into the commodity's cache while holding its lock. When isJoinCalculate is
   * set and this commodity is current, it also extends the minute line or the minute-cycle K-line.
   * It then advances the market's openHour and closeHour. The view refresh happens after the lock
   * is released.
   */
  private void handleBills(
      QuotationData commodityData,
      List<BillDataResponseVO.BillData> billDataList,
      TradeInfo marketDataVO,
      boolean isJoinCalculate)
  {
    if (billDataList.size() > 0)
    {
      // The page id is read once, before the lock, and the same value is used both for the rebuild
      // choice and for the refresh.
      int curPage = QuotationManager.getInstance().getMainActivity()
          .getQuotationView().getMainGraph().getPageId();
      // Locks on the same QuotationData that handleMinData locks on, so merges into one
      // commodity's series do not overlap.
      synchronized (commodityData)
      {
        // The newest cached trade is captured before the merge. Its cumulative totals are the
        // baseline from which buildMin5KLines computes per-bar differences.
        BillData lastBillData = null;
        if (commodityData.bills != null && commodityData.bills.size() > 0)
        {
          lastBillData = commodityData.bills
              .get(commodityData.bills.size() - 1);
        }
        mergeBillData(commodityData.bills, billDataList);
        if (isJoinCalculate
            && QuotationManager.getInstance().getCurCommodityInfo()
                .equals(commodityData.commodity))
        {
          // 如果当前页面，已经是分时线了，就从新构建分时图数据

          if (curPage == BasePage.PAGE_MIN_LINE)
          {

            buildMinLines(commodityData, billDataList, marketDataVO);

          }
          else if (curPage == BasePage.PAGE_KLINE)
          {
            KLinePage page = ((KLinePage) QuotationManager.getInstance()
                .getMainActivity().getQuotationView().getMainGraph());
            // 分钟周期的K线
            if (page.getKLineCycle() == 4
                || page.getKLineCycle() == 5
                || page.getKLineCycle() == 6
                || page.getKLineCycle() == 7)
            {
              // Only K-line cycles 4 through 7 are rebuilt from trades. Other cycles get just the
              // refresh below.
              buildMin5KLines(commodityData, billDataList, marketDataVO,
                  lastBillData);
            }
          }

        }
        // 维护交易日期时间
        if (billDataList.get(billDataList.size() - 1).tradeDate > marketDataVO.openHour)
          marketDataVO.openHour = billDataList
              .get(billDataList.size() - 1).tradeDate;
        // Each field moves forward independently: openHour to the last new trade's tradeDate and
        // closeHour to its tradeTime, and only when the new value is larger. fillMin5KLines
        // receives these two values.
        if (billDataList.get(billDataList.size() - 1).tradeTime > marketDataVO.closeHour)
          marketDataVO.closeHour = billDataList
              .get(billDataList.size() - 1).tradeTime;
      }

      // 如果当前页面是分时、K线、行情报价，就刷新该页面
      if ((curPage == BasePage.PAGE_MIN_LINE
          || curPage == BasePage.PAGE_KLINE || curPage == BasePage.PAGE_BILL_LIST)
          && QuotationManager.getInstance().getCurCommodityInfo()
              .equals(commodityData.commodity))
      {
        // The trade-list page is refreshed too, even though no trade-derived series was rebuilt
        // for it.
        QuotationManager.getInstance().getMainActivity()
            .refreshQuotationView();
      }
    }
  }

  /**
   * Extends the minute-cycle K-line in commodityData.minKLines from new trades. totalAmount and
   * totalMoney in a trade are cumulative, so each bar adds the difference from the previous trade.
   */
  private void buildMin5KLines(QuotationData commodityData,
      List<BillDataResponseVO.BillData> billDataList,
      TradeInfo marketDataVO, BillData lastBillData)
  {
    // 重新计算分钟周期的K线
    KLineData[] m_MinKDataEx;
    KLineData kData = null;
    long date;
    long totalAmount = 0;
    double totalMoney = 0;
    // With no trades, the gap filling below is skipped as well.
    if (billDataList == null || billDataList.size() == 0)
    {
      // 如果没有成交，就直接返回
      return;
    }

    int nLen;

    // 补上空缺的数据
    List<KLineData> kLineDataList = PriceFormatter.fillMin5KLines(
        commodityData.commodity,
        commodityData.minKLines, marketDataVO.openHour,
        marketDataVO.closeHour, commodityData.quote.yesterBalancePrice);
    // fillMin5KLines fills in the missing bars up to the market's current date and time, using
    // yesterday's settlement price, before the trades are applied. This makes the last array
    // element the bar that new trades extend. The call reads commodityData.quote, so a quote must
    // be cached first.
    if (kLineDataList != null && kLineDataList.size() > 0)
    {
      commodityData.minKLines = PriceFormatter.mergeKLines(
          kLineDataList, commodityData.minKLines);
    }

    // The property's unit divides the average price below. Without a property, the plain
    // money-per-amount ratio is used.
    CommodityProperty commodityProperty = QuotationManager
        .getInstance().getCommodityPropertyMap().get(commodityData.commodity);
    m_MinKDataEx = commodityData.minKLines;
    // Without an earlier trade the baseline stays 0, so the first trade's full cumulative amount
    // and money go into its bar.
    if (lastBillData != null)
    {
      totalMoney = lastBillData.totalMoney;
      totalAmount = lastBillData.totalAmount;
    }
    if (m_MinKDataEx != null && m_MinKDataEx.length > 0)
    {
      // Work continues from the newest existing bar, which may come from the server or from the
      // gap filling above.
      kData = m_MinKDataEx[m_MinKDataEx.length - 1];
    }
    for (int i = 0; i < billDataList.size(); i++)
    {

      BillData bill = billDataList.get(i);

      // A trade with a non-positive price is skipped before the baseline update. Its volume is
      // therefore counted in the next valid trade's difference.
      if (bill.curPrice <= 0)
        continue;

      // The bar key is tradeDate times 10000 plus the helper's result divided by 100. For example,
      // if getNextFiveMinuteTime returns 93500, the key is tradeDate*10000 + 935.
      date = bill.tradeDate * 10000L
          + PriceFormatter.getNextFiveMinuteTime(bill.tradeTime) / 100;

      // A key at or before the last bar's key updates that bar. Late trades never open an earlier
      // bar.
      if (kData != null && date <= kData.date)
      {
        // 如果是同一个5分钟就修改该区间的价格
        if (bill.curPrice > kData.highPrice)
          kData.highPrice = bill.curPrice;
        if (bill.curPrice < kData.lowPrice)
          kData.lowPrice = bill.curPrice;
        kData.closePrice = bill.curPrice;
        kData.tradeCount = bill.reserveCount;
        // Adds only the growth since the previous trade. For example, a baseline totalAmount of
        // 1000 and a trade total of 1030 add 30 to the bar.
        kData.totalAmount += bill.totalAmount - totalAmount;
        kData.totalMoney += bill.totalMoney - totalMoney;
      }
      else
      {
        // 生成一个新的区间
        if (kData != null)
        {

          // The array grows by one through a copy, and the field is then pointed at the new array.
          // Code still holding the old array keeps seeing the old length.
          nLen = commodityData.minKLines.length;
          KLineData[] m_kData = new KLineData[nLen + 1];

          for (int j = 0; j < nLen; j++)
          {
            m_kData[j] = commodityData.minKLines[j];
          }

          kData = new KLineData();
          m_kData[nLen] = kData;

          commodityData.minKLines = m_kData;

        }
        else
        {
          kData = new KLineData();
          commodityData.minKLines = new KLineData[1];
          commodityData.minKLines[0] = kData;
        }
        // A new KLineData starts with zero totals, so the += lines below store only this trade's
        // difference.
        kData.date = date;
        kData.openPrice = bill.curPrice;
        kData.highPrice = bill.curPrice;
        kData.lowPrice = bill.curPrice;
        kData.closePrice = bill.curPrice;
        kData.tradeCount = bill.reserveCount;
        kData.totalAmount += bill.totalAmount - totalAmount;
        kData.totalMoney += bill.totalMoney - totalMoney;
      }

      // The baseline moves to this trade's cumulative totals for the next difference.
      totalAmount = bill.totalAmount;
      // The baseline keeps double precision for the next delta.
      totalMoney = bill.totalMoney;

      // Average price is totalMoney / totalAmount / unit. For example, 50000 / 10 / 10 gives 500.
      // With totalAmount 0 the double division yields Infinity or NaN instead of throwing.
      if (commodityProperty != null)
        kData.averagePrice = (float) (kData.totalMoney
            / kData.totalAmount / commodityProperty.unit);
      else
        kData.averagePrice = (float) (kData.totalMoney / kData.totalAmount);

    }
  }

  /**
   * Writes trade values into minute slots at indexes from getIndexByDateHhmmss. Slots between the
   * last cached one and the target are filled with copies of the slot before them. The loop stops
   * at the first trade that maps to a slot before the last cached slot, or at once when there is
   * no minute line yet.
   */
  private void buildMinLines(QuotationData commodityData,
      List<BillDataResponseVO.BillData> billDataList,
      TradeInfo marketDataVO)
  {

    MinuteData minuteData;
    int index;

    List<TradeSection> tradeSectionList = PriceFormatter
        .getTradeSections(commodityData.commodity);

    for (int i = 0; i < billDataList.size(); i++)
    {
      index = PriceFormatter.getIndexByDateHhmmss(billDataList.get(i).tradeDate,
          billDataList.get(i).tradeTime, tradeSectionList,
          QuotationManager.getInstance().getMinlineInterval());
      // break, not continue, so every later trade in this batch is left out of the minute line as
      // well.
      if (commodityData.minuteData == null
          || index < commodityData.minuteData.size() - 1)
        break;
      minuteData = null;
      // The same slot as the last cached one is overwritten in place.
      if (index == commodityData.minuteData.size() - 1)
        minuteData = commodityData.minuteData.elementAt(index);
      else
      {
        // Appends slots up to and including the target index. Each new slot copies the one before
        // it, and the slot at the target is then overwritten below. For example, size 10 and index
        // 12 append slots 10, 11 and 12, and minuteData ends as slot 12.
        for (int j = commodityData.minuteData.size(); j <= index; j++)
        {
          minuteData = new MinuteData();
          if (j > 0)
          {
            minuteData.index = commodityData.minuteData
                .elementAt(j - 1).index;
            minuteData.time = commodityData.minuteData.elementAt(j - 1).time;

            minuteData.curPrice = commodityData.minuteData
                .elementAt(j - 1).curPrice;
            minuteData.totalAmount = commodityData.minuteData
                .elementAt(j - 1).totalAmount;
            minuteData.totalMoney = commodityData.minuteData
                .elementAt(j - 1).totalMoney;
            minuteData.volume = commodityData.minuteData.elementAt(j - 1).volume;
            minuteData.avgPrice = commodityData.minuteData
                .elementAt(j - 1).avgPrice;
          }

          commodityData.minuteData.addElement(minuteData);
        }
      }

      // The index field holds the trade date, not the slot position.
      minuteData.index = billDataList.get(i).tradeDate;
      minuteData.time = billDataList.get(i).tradeTime;
      minuteData.curPrice = billDataList.get(i).curPrice;
      minuteData.totalAmount = billDataList.get(i).totalAmount;
      minuteData.totalMoney = billDataList.get(i).totalMoney;
      minuteData.volume = billDataList.get(i).reserveCount;
      minuteData.avgPrice = billDataList.get(i).balancePrice;

    }

  }

  /**
   * Builds the commodity key from the response, makes sure a cache entry and its trade vector
   * exist, and hands the trades to handleBills together with the market's TradeInfo from the map.
   */
  private void handleBillData(BillDataResponseVO billDataResponseVO)
  {
    if (billDataResponseVO == null)
    {
      return;
    }
    List<BillDataResponseVO.BillData> billDataList = billDataResponseVO.billDataList;
    if (billDataList == null || billDataList.size() == 0)
    {
      return;
    }
    CommodityInfo commodityInfo = new CommodityInfo(
        billDataResponseVO.marketID,
        billDataResponseVO.commodityID);
    QuotationData commodityData = QuotationManager
        .getInstance().getCommodityData(commodityInfo);
    TradeInfo marketDataVO = QuotationManager.getInstance()
        .getMarketDataMap().get(billDataResponseVO.marketID);
    if (commodityData == null)
    {
      commodityData = new QuotationData();
      commodityData.commodity = commodityInfo;
      QuotationManager.getInstance().putCommodityData(commodityInfo,
          commodityData);
    }
    // mergeBillData inserts into this vector, so it must exist before the call.
    if (commodityData.bills == null)
      commodityData.bills = new Vector<BillData>();
    handleBills(commodityData, billDataList, marketDataVO,
        billDataResponseVO.isJoinCalculate);
  }

  /**
   * Merges server minute records into the commodity's minute line while holding the same lock as
   * handleBills. It handles rollbacks to an earlier slot and fills gaps, then refreshes the
   * minute-line or K-line page for this commodity.
   */
  private void handleMinData(MinDataResponseVO minDataResponseVO)
  {
    if (minDataResponseVO == null)
    {
      return;
    }
    List<MinDataResponseVO.MinData> minDataList = minDataResponseVO.minDataList;
    if (minDataList == null || minDataList.size() == 0)
    {
      return;
    }
    CommodityInfo commodityInfo = new CommodityInfo(
        minDataResponseVO.marketID,
        minDataResponseVO.commodityID);
    QuotationData commodityData = QuotationManager.getInstance()
        .getCommodityData(commodityInfo);
    if (commodityData == null)
    {
      commodityData = new QuotationData();
      commodityData.commodity = commodityInfo;
      QuotationManager.getInstance().putCommodityData(commodityInfo,
          commodityData);
    }

    synchronized (commodityData)
    {
      Vector<MinuteData> myMinDataList = commodityData.minuteData;
      if (myMinDataList == null)
        commodityData.minuteData = myMinDataList = new Vector<MinuteData>();
      // 和行情缓存中的分时数据进行合并，剔除重复数据
      MinuteData minuteData;
      int index0;
      int index;
      MinData minData;

      // index0 is the next slot expected to be filled. It starts at the current size.
      index0 = myMinDataList.size();
      List<TradeSection> tradeSectionList = PriceFormatter
          .getTradeSections(commodityData.commodity);

      for (int i = 0; i < minDataList.size(); i++)
      {
        minData = minDataList.get(i);

        index = PriceFormatter.getIndexByDateHhmmss(minData.tradeDate,
            minData.tradeTime, tradeSectionList, QuotationManager
                .getInstance().getMinlineInterval());
        // A record for a slot before the last cached one counts as a rollback. Slots from the end
        // down to that index are removed and the fill resumes from there. For example, with size
        // 20 and index 15, slots 19 down to 15 are removed and index0 becomes 14. The gap loop
        // then appends a copy of slot 13 at position 15, which is overwritten below.
        if (index < myMinDataList.size() - 1)
        {
          // 回退点，直接删除到移动指针，再从该该位置添加
          for (int j = myMinDataList.size() - 1; j >= index; j--)
          {
            commodityData.minuteData.remove(j);
          }
          index0 = myMinDataList.size() - 1;
        }

        // Gap slots copy the previous slot's values. Only a slot at position 0 starts from
        // yesterday's settlement price as both price and average, and only if a quote is cached.
        for (int j = index0;
            j < index; j++)
        {

          minuteData = new MinuteData();
          if (j > 0)
          {
            minuteData.index = commodityData.minuteData
                .elementAt(j - 1).index;
            minuteData.time = commodityData.minuteData.elementAt(j - 1).time;
            minuteData.curPrice = commodityData.minuteData
                .elementAt(j - 1).curPrice;
            minuteData.totalAmount = commodityData.minuteData
                .elementAt(j - 1).totalAmount;
            minuteData.totalMoney = commodityData.minuteData
                .elementAt(j - 1).totalMoney;
            minuteData.avgPrice = commodityData.minuteData
                .elementAt(j - 1).avgPrice;
            minuteData.volume = commodityData.minuteData
                .elementAt(j - 1).volume;
          }
          else if (commodityData.quote != null)
          {
            // 第一个，就用昨结算作为均价和最新价
            minuteData.curPrice = commodityData.quote.yesterBalancePrice;
            minuteData.avgPrice = commodityData.quote.yesterBalancePrice;
          }
          commodityData.minuteData.addElement(minuteData);
        }
        if (index >= commodityData.minuteData.size() - 1)
        {
          if (index == commodityData.minuteData.size() - 1)
          {
            minuteData = commodityData.minuteData.lastElement();
          }
          else
          {
            // index equals the size, so the slot is appended rather than reused.
            minuteData = new MinuteData();
            commodityData.minuteData.addElement(minuteData);
          }

          minuteData.index = minData.tradeDate;
          minuteData.time = minData.tradeTime;
          minuteData.curPrice = minData.curPrice;
          minuteData.totalAmount = minData.totalAmount;
          minuteData.volume = minData.reserveCount;
          minuteData.avgPrice = minData.averPrice;
          // The next record's gap fill starts right after the slot just written.
          index0 = index + 1;
        }

      }
    }

    // 如果当前页面是分时、K线，就刷新该页面
    int curPage = QuotationManager.getInstance().getMainActivity()
        .getQuotationView().getMainGraph().getPageId();
    if ((curPage == BasePage.PAGE_MIN_LINE || curPage == BasePage.PAGE_KLINE)
        && QuotationManager.getInstance().getCurCommodityInfo()
            .equals(commodityInfo))
    {
      QuotationManager.getInstance().getMainActivity()
          .refreshQuotationView();
    }
  }

  /**
   * The cached quote is replaced wholesale, or a new cache entry is created around it.
   * buildMin5KLines and handleMinData read its yesterBalancePrice.
   */
  private void handleQuote(QuotetResponseVO quotetResponseVO)
  {
    Quote quote = quotetResponseVO.quote;
    if (quote == null)
    {
      return;
    }
    CommodityInfo commodityInfo = new CommodityInfo(quote.marketID,
        quote.commodityID);
    QuotationData commodityData = QuotationManager.getInstance()
        .getCommodityData(commodityInfo);
    if (commodityData == null)
    {
      commodityData = new QuotationData();
      commodityData.commodity = commodityInfo;
      commodityData.quote = quote;
      QuotationManager.getInstance().putCommodityData(commodityInfo,
          commodityData);
    }
    else
      commodityData.quote = quote;

    // 如果当前页面是分时、K线，就刷新该页面
    int curPage = QuotationManager.getInstance().getMainActivity()
        .getQuotationView().getMainGraph().getPageId();
    if ((curPage == BasePage.PAGE_MIN_LINE || curPage == BasePage.PAGE_KLINE)
        && QuotationManager.getInstance().getCurCommodityInfo()
            .equals(commodityInfo))
    {
      QuotationManager.getInstance().getMainActivity()
          .refreshQuotationView();
    }
  }

  /**
   * Only the per-commodity cache is emptied. Market entries and commodity properties stay.
   */
  private void handleClear(ClearResponseVO responseVO)
  {
    // 清空行情缓存的全部数据
    QuotationManager.getInstance().getCommodityDataMap().clear();
  }

  /**
   * Creates the market entry if needed and stores the server date in openHour and the time in
   * closeHour. Unlike handleBills, this overwrites both even when the new values are smaller.
   */
  private void handleDateTime(DateTimeResponseVO dateTimeResponseVO)
  {
    TradeInfo marketDataVO = QuotationManager.getInstance()
        .getMarketDataMap().get(dateTimeResponseVO.marketID);
    if (marketDataVO == null)
    {
      marketDataVO = new TradeInfo();
      marketDataVO.name = dateTimeResponseVO.marketID;
      QuotationManager.getInstance().getMarketDataMap()
          .put(dateTimeResponseVO.marketID, marketDataVO);
    }
    marketDataVO.openHour = dateTimeResponseVO.date;
    marketDataVO.closeHour = dateTimeResponseVO.time;
  }

  /**
   * When no markets are known yet, it filters the server's markets, reconciles the saved display
   * and hidden lists, requests data for the first displayed market and moves to the next activity.
   * Otherwise it only adds the filtered markets to the map.
   */
  private void handleMarketInfo(MarketInfoResponseVO marketInfoResponseVO)
  {

    if (QuotationManager.getInstance().getMarketDataMap().size() == 0)
    {
      // The activity at the top of the stack provides the context for preferences, toasts and
      // navigation, and it is finished once navigation starts.
      final Activity activity = ActivityManager.getActivityStack()
          .lastElement();
      List<MarketInfo> marketInfoList = marketInfoResponseVO.marketInfoList;
      QuotationPreferences sharedPreferenceUtils = new QuotationPreferences(
          activity);
      ArrayList<String> displayMarket = sharedPreferenceUtils
          .getDisplayMarkets();

      ArrayList<String> allMarket = new ArrayList<String>();
      boolean isSetDisplayMarket = true;
      boolean isChanged = false;

      if (displayMarket == null || displayMarket.size() == 0)
      {
        isSetDisplayMarket = false;
      }
      String[] hqMarketIDs = null;
      if (QuotationManager.getInstance().getHqMarketId() != null
          && QuotationManager.getInstance().getHqMarketId().length() > 0)
        hqMarketIDs = QuotationManager.getInstance().getHqMarketId()
            .split(";");
      // flag true means skip the market. With configured market IDs (';'-separated), only the
      // listed markets are kept. Without them, only the markets in the HQI set are kept, or all
      // markets when there is no HQI set (no platform market list).
      boolean flag;
      Set<String> hqiSet = QuotationManager.getInstance().getHqiSet();// 获取HQI市场的市场编号
      for (int i = 0; i < marketInfoList.size(); i++)
      {
        flag = false;
        // flag ends false only if some configured ID matches. Each mismatch sets it to true and a
        // match breaks out. For example, with "A;B", market B is kept and market C is skipped.
        if (hqMarketIDs != null && hqMarketIDs.length > 0)
        {
          for (int j = 0; j < hqMarketIDs.length; j++)
          {
            if (hqMarketIDs[j].equals(marketInfoList.get(i).marketID))
            {
              flag = false;
              break;
            }
            else
              flag = true;
          }
        }
        else
        {
          if (hqiSet == null || hqiSet.contains(marketInfoList.get(i).marketID))
          {
            flag = false;
          }
          else
          {
            flag = true;
          }
        }
        if (!flag)
        {
          // Entries are keyed by market ID. Note the field mapping: name gets marketID, code gets
          // marketName, priceDigits gets marketType and amountDigits gets commodityNum.
          TradeInfo marketDataVO = new TradeInfo();
          marketDataVO.name = marketInfoList.get(i).marketID;
          marketDataVO.code = marketInfoList.get(i).marketName;
          marketDataVO.priceDigits = marketInfoList.get(i).marketType;
          marketDataVO.amountDigits = marketInfoList.get(i).commodityNum;
          QuotationManager.getInstance().getMarketDataMap()
              .put(marketDataVO.name, marketDataVO);
          // allMarket keeps the accepted IDs in the server's order. The display-list logic below
          // reconciles against it.
          allMarket.add(marketDataVO.name);

        }
      }

      // 只指定了一个一键行情市场时，直接显示该市场的报价
      if (QuotationManager.getInstance().getHqMarketId() != null
          && QuotationManager.getInstance().getHqMarketId().length() != 0
          && QuotationManager.getInstance().getHqMarketId().split(";").length <= 1)
      {
        // A non-empty configured ID string gives at least one element when split, so this branch
        // covers exactly one configured market, for example "A" or "A;".
        if (allMarket.size() > 0)
        {
          QuotationManager.getInstance().requestMarketData(
              allMarket.get(0));
          activity.startActivity(new Intent(activity,
              MainActivity.class));
          activity.finish();
        }
        else
        {
          // With no accepted market, the user only sees a toast and the current activity stays
          // open.
          activity.runOnUiThread(new Runnable()
          {
            @Override
            public void run()
            {
              Toast.makeText(
                  activity,
                  activity.getString(R.string.NoMarket),
                  Toast.LENGTH_LONG).show();
            }
          });
        }
        // Returning here skips the saved display preferences entirely.
        return;
      }

      // 修改登陆时最后登陆用户保存的显示市场和不显示市场
      // 因为之前显示的市场也可能会包含有服务器取消掉的市场，故作所有的市场处理
      if (QuotationManager.getInstance().getMarketId() > 0)
      {
        // A positive market id overrides any saved choice. Every accepted market is displayed and
        // the hidden list is cleared.
        displayMarket = allMarket;
        sharedPreferenceUtils.setDisplayMarkets(allMarket);
        sharedPreferenceUtils
            .setUnDisplayMarkets(new ArrayList<String>());
      }
      else if (isSetDisplayMarket)
      {
        // 1.先对之前显示的市场进行处理，删除服务器已不存在的市场
        Iterator<String> iterator = displayMarket.iterator();
        // Saved display markets that the server no longer lists are removed.
        while (iterator.hasNext())
        {

          // 与服务器返回的所有市场进行对比
          String marketID = iterator.next();
          boolean isExist = false;
          for (String tempMarketID : allMarket)
          {
            if (marketID.equals(tempMarketID))
            {
              isExist = true;
              break;
            }
          }
          if (!isExist)
          {
            isChanged = true;
            iterator.remove();
          }
        }

        // 2.对新增的市场进行处理
        allMarket.removeAll(displayMarket);// 剔除服务器返回的市场中已在本类保存的显示市场中存在的市场
        // By this point allMarket holds only markets that are not already on the display list.
        ArrayList<String> unDisplayMarket = sharedPreferenceUtils
            .getUnDisplayMarkets();
        // If pruning removed every saved display market, all remaining markets become displayed.
        if (displayMarket.size() == 0)
        {
          // 显示市场已全部被剔除，直接把显示市场设为对比过滤（已排除已存在的市场）后的所有市场
          displayMarket.addAll(allMarket);
          isChanged = true;
        }
        else if (unDisplayMarket == null || unDisplayMarket.size() == 0)
        {
          // 显示市场被保存了，不显示市场未被保存，直接把新增市场添加到显示市场中
          unDisplayMarket = new ArrayList<String>();
          // With no hidden list saved, every new market is displayed.
          if (allMarket.size() > 0)
          {
            isChanged = true;
            displayMarket.addAll(allMarket);
          }
        }
        else
        {
          // 显示市场和不显示市场均有保存
          // 1.此时先遍历已保存的不显示的市场，删除已被服务器移除的市场
          Iterator<String> unDisplayIt = unDisplayMarket.iterator();
          // Hidden IDs missing from allMarket are dropped. Since allMarket now excludes displayed
          // markets, a hidden ID that is also displayed is dropped too.
          while (unDisplayIt.hasNext())
          {
            String undisplayMarketId = unDisplayIt.next();
            if (!allMarket.contains(undisplayMarketId))
            {
              unDisplayIt.remove();
              isChanged = true;
            }
          }

          // 2.此时再对本地不显示的市场和新增加的市场进行判断
          // 此时仍然以不显示市场为主，删除本类已保存的不显示市场包含在新增市场中的市场
          allMarket.removeAll(unDisplayMarket);
          // After hidden markets are taken out, whatever remains in allMarket is neither displayed
          // nor hidden, and it is added to the display list.
          if (allMarket.size() > 0)
          {
            // 此时新增的市场保存到显示市场中
            isChanged = true;
            displayMarket.addAll(allMarket);
          }
        }
        // 有一个过滤规则：1.已存在的市场不参与重新查询 2.显示市场优先级大于不显示市场
        if (isChanged)
        {
          // Preferences are written only when a list actually changed.
          sharedPreferenceUtils.setDisplayMarkets(displayMarket);
          sharedPreferenceUtils.setUnDisplayMarkets(unDisplayMarket);
        }
      }
      else
      {
        // 显示市场未被保存，直接把显示市场设为服务器返回的所有市场
        displayMarket = allMarket;
        // With no saved display list, every accepted market is displayed and nothing is hidden.
        sharedPreferenceUtils.setDisplayMarkets(allMarket);
        sharedPreferenceUtils
            .setUnDisplayMarkets(new ArrayList<String>());
      }

      if (displayMarket.size() > 0)
      {
        // Data is requested for the first display market before the activity switch.
        QuotationManager.getInstance().requestMarketData(
            displayMarket.get(0));

        // 判断是否是第一次登录
        if (sharedPreferenceUtils.isFirstLoginQuotation()
            && QuotationManager.getInstance().getHttpCommunicate() != null
            && (QuotationManager.getInstance().getMarketId() < 0))
        {
          // 若是第一次登录，进入设置市场显示或者不显示的页面
          activity.startActivity(new Intent(activity,
              OnceMarketsActivity.class));
        }
        else
        {
          // The market-selection screen opens only on first login, when HTTP communication exists
          // and the market id is negative. Every other case goes straight to MainActivity.
          activity.startActivity(new Intent(activity, MainActivity.class));
        }
        activity.finish();
      }
      else
      {
        activity.runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            Toast.makeText(activity, activity.getString(R.string.NoMarket),
                Toast.LENGTH_LONG).show();
          }

        });
      }
    }
    else
    {

      // 只添加指定的市场
      List<MarketInfo> marketInfoList = marketInfoResponseVO.marketInfoList;
      String[] hqMarketIDs = null;
      if (QuotationManager.getInstance().getHqMarketId() != null
          && QuotationManager.getInstance().getHqMarketId().length() > 0)
        hqMarketIDs = QuotationManager.getInstance().getHqMarketId()
            .split(";");
      Set<String> hqiSet = QuotationManager.getInstance().getHqiSet();
      boolean flag;
      // The filter is the same as in the first-time branch. A market already in the map is
      // replaced by a fresh TradeInfo, so values that handleTradeSection or handleDateTime stored
      // on the old object can no longer be reached through the map.
      for (int i = 0; i < marketInfoList.size(); i++)
      {
        flag = false;
        if (hqMarketIDs != null && hqMarketIDs.length > 0)
        {
          for (int j = 0; j < hqMarketIDs.length; j++)
          {
            if (hqMarketIDs[j].equals(marketInfoList.get(i).marketID))
            {
              flag = false;
              break;
            }
            else
              flag = true;
          }
        }
        else if (hqiSet != null && !hqiSet.contains(marketInfoList.get(i).marketID))
        {
          flag = true;
        }
        if (!flag)
        {
          TradeInfo marketDataVO = new TradeInfo();
          marketDataVO.name = marketInfoList.get(i).marketID;
          marketDataVO.code = marketInfoList.get(i).marketName;
          marketDataVO.priceDigits = marketInfoList.get(i).marketType;
          marketDataVO.amountDigits = marketInfoList.get(i).commodityNum;
          QuotationManager.getInstance().getMarketDataMap()
              .put(marketDataVO.name, marketDataVO);
        }
      }

    }

  }

  /**
   * Stores each property under its market and commodity key, then makes sure a market entry
   * exists. When the list has more than one entry and a view exists, it records the response date
   * and time on that market and refreshes the list pages.
   */
  private void handleCommodityProperty(
      CommodityPropertyResponseVO commodityPropertyResponseVO)
  {
    List<CommodityProperty> commodityPropertyList = commodityPropertyResponseVO.commodityPropertyList;
    if (commodityPropertyList.size() == 0)
      return;
    String marketID = null;
    CommodityProperty commodityProperty;
    GnntLog.i(logTag, "getCommodityProperty size=" + commodityPropertyList.size());
    for (int i = 0; i < commodityPropertyList.size(); i++)
    {
      commodityProperty = commodityPropertyList.get(i);
      // Only the first entry's market is used below, even if later entries name other markets.
      if (marketID == null)
        marketID = commodityProperty.marketID;
      QuotationManager
          .getInstance()
          .getCommodityPropertyMap()
          .put(
              new CommodityInfo(commodityProperty.marketID,
                  commodityProperty.commodityID), commodityProperty);
    }
    TradeInfo marketDataVO = QuotationManager.getInstance()
        .getMarketDataMap().get(marketID);
    if (marketDataVO == null)
    {
      marketDataVO = new TradeInfo();
      marketDataVO.name = marketID;
      QuotationManager.getInstance().getMarketDataMap()
          .put(marketID, marketDataVO);
    }
   
    // The properties are already stored at this point. Without a view, only the date/time update
    // and the refresh are skipped.
    if(QuotationManager.getInstance().getMainActivity() == null
       || QuotationManager.getInstance().getMainActivity().getQuotationView() == null
       || QuotationManager.getInstance().getMainActivity()
       .getQuotationView().getMainGraph() == null)
    {
      return;
    }
    
    int curPage = QuotationManager.getInstance().getMainActivity()
        .getQuotationView().getMainGraph().getPageId();
    // A multi-entry list sets the market's unitAmount to the response date and tradeStatus to the
    // response time. It refreshes the top or my-commodity page. A single entry refreshes only the
    // my-commodity page.
    if (commodityPropertyList.size() > 1)
    {
      marketDataVO.unitAmount = commodityPropertyResponseVO.date;
      marketDataVO.tradeStatus = commodityPropertyResponseVO.time;
      if(curPage == BasePage.PAGE_TOP || curPage == BasePage.PAGE_MY_COMMODITY)
        QuotationManager.getInstance().getMainActivity()
        .refreshQuotationView();
    }
    else if(curPage == BasePage.PAGE_MY_COMMODITY)
      QuotationManager.getInstance().getMainActivity()
        .refreshQuotationView();
  }

  /**
   * Replaces the market's trade sections with the received list, creating the market entry if
   * needed. It refreshes the minute-line or K-line page when the current market matches.
   */
  private void handleTradeSection(
      TradeSectionResponseVO tradeSectionResponseVO)
  {
    List<TradeSection> tradeSetionList = tradeSectionResponseVO.tradeSetionList;
    TradeInfo marketDataVO = QuotationManager.getInstance()
        .getMarketDataMap().get(tradeSectionResponseVO.marketID);
    if (marketDataVO == null)
    {
      marketDataVO = new TradeInfo();
      marketDataVO.name = tradeSectionResponseVO.marketID;
      QuotationManager
          .getInstance()
          .getMarketDataMap()
          .put(tradeSectionResponseVO.marketID,
              marketDataVO);
    }
    marketDataVO.tradeSections = tradeSetionList;
    // The sections are stored before this check, so they are kept even when no view exists yet.
    if(QuotationManager.getInstance().getMainActivity() == null
       || QuotationManager.getInstance().getMainActivity().getQuotationView() == null
       || QuotationManager.getInstance().getMainActivity()
       .getQuotationView().getMainGraph() == null)
    {
      return;
    }    
    int curPage = QuotationManager.getInstance().getMainActivity()
        .getQuotationView().getMainGraph().getPageId();
    // 如果当前页面是分时线或者K线，就刷新该页面
    if ((curPage == BasePage.PAGE_MIN_LINE || curPage == BasePage.PAGE_KLINE)
        && QuotationManager.getInstance().getCurMarketId()
            .equals(tradeSectionResponseVO.marketID))
    {
      // The match is by market only, not by commodity, so any commodity of that market on these
      // pages is refreshed.
      QuotationManager.getInstance().getMainActivity()
          .refreshQuotationView();
    }

  }
}
