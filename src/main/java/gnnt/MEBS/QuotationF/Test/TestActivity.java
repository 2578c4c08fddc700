/*
 * Gives a manual screen for firing quotation requests. Twenty layout buttons share one listener,
 * and onButtonClick reads the market and commodity fields, rejects the click if either is empty,
 * then picks a send method by view id. Most send methods fill one request object from those fields
 * and enqueue it on the manager's send thread; the five-minute and day-line requests go to its
 * HTTP thread instead. Three sort cursors and a page cursor persist across clicks, so repeated
 * presses step through sort types and pages. testAddBillList drives mergeBillList with fixed
 * batches and logs the resulting num sequence.
 */
package gnnt.MEBS.QuotationF.Test;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import gnnt.MEBS.QuotationF.Activitys.BaseActivity;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.requestVO.BillDataRequestVO;
import gnnt.MEBS.QuotationF.requestVO.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.requestVO.DateTimeRequestVO;
import gnnt.MEBS.QuotationF.requestVO.HeartRequestVO;
import gnnt.MEBS.QuotationF.requestVO.IndustryDictRequestVO;
import gnnt.MEBS.QuotationF.requestVO.MarketSortRequestVO;
import gnnt.MEBS.QuotationF.requestVO.MinDataRequestVO;
import gnnt.MEBS.QuotationF.requestVO.MinLineIntervalRequestVO;
import gnnt.MEBS.QuotationF.requestVO.MyCommodityRequestVO;
import gnnt.MEBS.QuotationF.requestVO.QuoteRequestVO;
import gnnt.MEBS.QuotationF.requestVO.RegionDictRequestVO;
import gnnt.MEBS.QuotationF.requestVO.SetPageRequestVO;
import gnnt.MEBS.QuotationF.requestVO.SortRequestVO;
import gnnt.MEBS.QuotationF.requestVO.TradeSectionRequestVO;
import gnnt.MEBS.QuotationF.requestVO.http.DayLineHttpRequestVO;
import gnnt.MEBS.QuotationF.requestVO.http.FiveMinLineHttpRequestVO;
import gnnt.MEBS.QuotationF.responseVO.BillDataResponseVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TestActivity extends BaseActivity {
    private EditText marketInput;
    private EditText commodityInput;
    /**
     * Refreshed from the input fields on every click before dispatch, so every send method uses
     * the text current at that click.
     */
    String marketID;
    String commodityID;
    /**
     * Sized to match the twenty ids in buttonIds; the wiring loop indexes buttonIds by this
     * array's length, so the two must keep the same count or the loop throws or leaves buttons
     * unwired.
     */
    private Button[] sendButtons = new Button[20];

    /**
     * One listener for all buttons; it only forwards to onButtonClick, which decides what to send
     * from the clicked view's id.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onButtonClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.q_testlayout);
        marketInput = (EditText) findViewById(ResourceIds.Id.et_marketID);
        commodityInput = (EditText) findViewById(ResourceIds.Id.et_commodityID);

        // The order only has to cover every button wired in the layout. Which request a button
        // sends is chosen by id in onButtonClick, not by its position here.
        int[] buttonIds = {
                ResourceIds.Id.btn_send_0,
                ResourceIds.Id.btn_send_3,
                ResourceIds.Id.btn_send_4,
                ResourceIds.Id.btn_send_5,
                ResourceIds.Id.btn_send_6,
                ResourceIds.Id.btn_send_7,
                ResourceIds.Id.btn_send_8,
                ResourceIds.Id.btn_send_9,
                ResourceIds.Id.btn_send_10,
                ResourceIds.Id.btn_send_12,
                ResourceIds.Id.btn_send_13,
                ResourceIds.Id.btn_send_15,
                ResourceIds.Id.btn_send_16,
                ResourceIds.Id.btn_send_19,
                ResourceIds.Id.btn_send_5min,
                ResourceIds.Id.btn_send_day,
                ResourceIds.Id.btn_send_all,
                ResourceIds.Id.btn_send_51,
                ResourceIds.Id.btn_send_55,
                ResourceIds.Id.btn_clear,
        };
        // A button id missing from the layout gives a null from findViewById and a
        // NullPointerException on the next line.
        for (int i = 0; i < sendButtons.length; i++) {
            sendButtons[i] = (Button) findViewById(buttonIds[i]);
            sendButtons[i].setOnClickListener(buttonClickListener);
        }
    }

    /**
     * Next sort type for the ascending-sort button; it runs 0 to 9, skips 3 and is reset to 0 by
     * the clear button.
     */
    byte sortTypeIndex = 0;
    /**
     * Next sort type for the descending-sort button (button 51); it runs 0 to 9 and wraps back to
     * 0.
     */
    byte sortTypeIndex51 = 0;
    /**
     * Next sort type for button 55; it runs 0 to 9 and wraps back to 0.
     */
    byte sortTypeIndex55 = 0;
    /**
     * Page cursor for sendSetPage; it cycles 0 to 7 and the clear button does not reset it.
     */
    int pageIndex = 0;

    @SuppressLint("ShowToast")
    public void onButtonClick(View view) {
        GnntLog.d("click", "~~~");
        marketID = marketInput.getText().toString();
        commodityID = commodityInput.getText().toString();
        // Both fields must hold text for every button, including requests that use neither value
        // and the clear button; an empty field only shows a toast and sends nothing.
        if (marketID == null || commodityID == null || marketID.isEmpty() || commodityID.isEmpty()) {
            Toast.makeText(this, "请输入商品代码和市场代码！", Toast.LENGTH_SHORT).show();
            return;
        }

        GnntLog.e("activity", view.getId() + "");
        int id = view.getId();
        // Dispatch by view id; a click from an id not listed here falls through and does nothing.
        if (id == ResourceIds.Id.btn_send_0) {
            sendHeartbeat();
        } else if (id == ResourceIds.Id.btn_send_3) {
            sendCommodityProperty();
        } else if (id == ResourceIds.Id.btn_send_4) {
            sendQuote();
        } else if (id == ResourceIds.Id.btn_send_5) {
            sendSortAscending();
        } else if (id == ResourceIds.Id.btn_send_6) {
            sendMinData();
        } else if (id == ResourceIds.Id.btn_send_7) {
            sendBillData();
        } else if (id == ResourceIds.Id.btn_send_8) {
            sendTradeSection();
        } else if (id == ResourceIds.Id.btn_send_9) {
            sendDateTime();
        } else if (id == ResourceIds.Id.btn_send_10) {
            sendMarketSort();
        } else if (id == ResourceIds.Id.btn_send_12) {
            sendMinLineInterval();
        } else if (id == ResourceIds.Id.btn_send_13) {
            sendSetPage(0);
        } else if (id == ResourceIds.Id.btn_send_15) {
            sendIndustryDict();
        } else if (id == ResourceIds.Id.btn_send_16) {
            sendRegionDict();
        } else if (id == ResourceIds.Id.btn_send_19) {
            sendMyCommodity();
        } else if (id == ResourceIds.Id.btn_send_5min) {
            sendFiveMinLine();
        } else if (id == ResourceIds.Id.btn_send_day) {
            sendDayLine();
        } else if (id == ResourceIds.Id.btn_send_all) {
            sendAll();
        } else if (id == ResourceIds.Id.btn_send_51) {
            sendSortDescending();
        } else if (id == ResourceIds.Id.btn_send_55) {
            sendSortByPrice();
        } else if (id == ResourceIds.Id.btn_clear) {
            resetSortState();
        }

    }

    private void sendHeartbeat() {  //大厅行情心跳
        HeartRequestVO vo = new HeartRequestVO();
        // Enqueued on the send thread, so the request goes out asynchronously after this method
        // returns.
        QuotationManager.getInstance().getSendThread().enqueue(vo);
    }

    private void sendCommodityProperty() {
        CommodityPropertyRequestVO vo = new CommodityPropertyRequestVO();
        vo.marketID = marketID;
        vo.commodityID = commodityID;
        vo.date = 0;
        vo.time = 0;
        QuotationManager.getInstance().getSendThread().enqueue(vo);
    }

    private void sendQuote() {  //报价请求
        QuoteRequestVO vo = new QuoteRequestVO();
        vo.commodityInfo = new CommodityInfo(marketID, commodityID);
        // Unlike the other requests, the time here is a string.
        vo.time = "0";
        QuotationManager.getInstance().getSendThread().enqueue(vo);
    }

    /**
     * Trace: clicks send types 0, 1 and 2; the fourth click finds 3, bumps the cursor to 4 and
     * returns without sending; after type 9 is sent the cursor is 10, and the next click wraps it
     * to 0 and sends type 0. Wrapping above 9 keeps the byte from overflowing.
     */
    private void sendSortAscending() {  //自动选择排序类型，正序；跳过类型3
        if (sortTypeIndex > 9) {
            sortTypeIndex = 0;
        }
        if (sortTypeIndex == 3) {
            sortTypeIndex++;
            return;
        }
        GnntLog.e(tag, "5 sortType=" + sortTypeIndex);
        SortRequestVO vo = new SortRequestVO();
        vo.marketID = marketID;
        vo.sortType = sortTypeIndex;
        // Ascending order over rows 1 to 10; sendSortDescending differs from this only in
        // sequenceType 1 and in not skipping type 3.
        vo.sequenceType = 0;
        vo.startNum = 1;
        vo.endNum = 10;
        // The cursor advances before enqueueing, so the next click moves on even if the send
        // thread later fails.
        ++sortTypeIndex;
        QuotationManager.getInstance().getSendThread().enqueue(vo);
    }

    /**
     * Same cycle as sendSortAscending, but every type from 0 to 9 is sent, with sequenceType 1.
     */
    private void sendSortDescending() {  //51
        if (sortTypeIndex51 > 9) {
            sortTypeIndex51 = 0;
        }
        GnntLog.e(tag, "51 sortType=" + sortTypeIndex51);
        SortRequestVO vo = new SortRequestVO();
        vo.marketID = marketID;
        vo.sortType = sortTypeIndex51;
        vo.sequenceType = 1;
        vo.startNum = 1;
        vo.endNum = 10;
        ++sortTypeIndex51;
        QuotationManager.getInstance().getSendThread().enqueue(vo);
    }

    /**
     * Same wrapping cycle as sendSortDescending, but with sequenceType 0 and only rows 1 to 5
     * requested.
     */
    private void sendSortByPrice() {  //55
        if (sortTypeIndex55 > 9) {
            sortTypeIndex55 = 0;
        }
        GnntLog.e(tag, "55 sortType=" + sortTypeIndex55);
        SortRequestVO vo = new SortRequestVO();
        vo.marketID = marketID;
        vo.sortType = sortTypeIndex55;
        vo.sequenceType = 0;
        vo.startNum = 1;
        vo.endNum = 5;
        ++sortTypeIndex55;
        QuotationManager.getInstance().getSendThread().enqueue(vo);
    }

    /**
     * Only the three sort cursors return to 0; pageIndex keeps its place.
     */
    private void resetSortState() {
        sortTypeIndex = 0;
        sortTypeIndex51 = 0;
        sortTypeIndex55 = 0;
    }

    private void sendMinData() {
        MinDataRequestVO vo = new MinDataRequestVO();
        vo.oneOrManyType = 1;
        // The loop runs once, so the request carries a single commodity entry built from the
        // current inputs.
        for (int i = 0; i < 1; i++) {
            vo.commodityInfoList.add(new CommodityInfo(marketID, commodityID));
        }

        vo.date = 0;
        vo.time = 0;
        QuotationManager.getInstance().getSendThread().enqueue(vo);
    }

    private void sendBillData() {  //明细行情请求
        BillDataRequestVO vo = new BillDataRequestVO();
        vo.commodityInfo = new CommodityInfo(marketID, commodityID);
        // Asks for the bill range from start 0 to end -1 with an empty moreStr, as passed straight
        // into the request.
        vo.startNum = 0;
        vo.endNum = -1;
        vo.moreStr = "";
        QuotationManager.getInstance().getSendThread().enqueue(vo);
    }

    private void sendTradeSection() {  //交易节时间分界线
        TradeSectionRequestVO vo = new TradeSectionRequestVO();
        vo.marketID = marketID;
        QuotationManager.getInstance().getSendThread().enqueue(vo);
    }

    private void sendDateTime() {  //大厅行情时间请求
        DateTimeRequestVO vo = new DateTimeRequestVO();
        vo.marketID = marketID;
        QuotationManager.getInstance().getSendThread().enqueue(vo);
    }

    /**
     * Asks for a market ranking of 5 entries for the entered market.
     */
    private void sendMarketSort() { //市场排名请求
        MarketSortRequestVO vo = new MarketSortRequestVO();
        vo.marketID = marketID;
        vo.num = 5;
        QuotationManager.getInstance().getSendThread().enqueue(vo);
    }

    private void sendMinLineInterval() { //分钟分界线频率
        MinLineIntervalRequestVO vo = new MinLineIntervalRequestVO();
        QuotationManager.getInstance().getSendThread().enqueue(vo);
    }

    /**
     * The page sent comes from pageIndex: after page 7 is sent the cursor becomes 8 and wraps to
     * 0, so presses cycle 0 to 7.
     */
    private void sendSetPage(int index) { //置顶页请求
        SetPageRequestVO vo = new SetPageRequestVO();
        vo.curPage = pageIndex;
        GnntLog.e(tag, "page=" + pageIndex);
        pageIndex++;
        if (pageIndex > 7) {
            pageIndex = 0;
        }
        QuotationManager.getInstance().getSendThread().enqueue(vo);
    }

    private void sendIndustryDict() { //行业字典请求
        IndustryDictRequestVO vo = new IndustryDictRequestVO();
        QuotationManager.getInstance().getSendThread().enqueue(vo);
    }

    private void sendRegionDict() { //地区字典请求
        RegionDictRequestVO vo = new RegionDictRequestVO();
        QuotationManager.getInstance().getSendThread().enqueue(vo);
    }

    private void sendMyCommodity() { //我的自选行情请求
        MyCommodityRequestVO vo = new MyCommodityRequestVO();
        CommodityInfo commodityInfo = new CommodityInfo(marketID, commodityID);
        // The watch list sent holds just the one commodity from the input fields.
        vo.myCommodityList.add(commodityInfo);
        QuotationManager.getInstance().getSendThread().enqueue(vo);
    }

    private void sendFiveMinLine() { //5分钟线请求
        FiveMinLineHttpRequestVO vo = new FiveMinLineHttpRequestVO();
        vo.marketID = marketID;
        vo.commodityID = commodityID;
        // Goes to the HTTP thread rather than the send thread, as does sendDayLine.
        QuotationManager.getInstance().getHttpThread().enqueue(vo);
    }

    private void sendDayLine() { //日k线数据
        DayLineHttpRequestVO vo = new DayLineHttpRequestVO();
        vo.marketID = marketID;
        vo.commodityID = commodityID;
        QuotationManager.getInstance().getHttpThread().enqueue(vo);
    }


    /**
     * Merges five fixed batches into an empty list and logs the nums after each of the first four
     * merges. Traced through mergeBillList, the list becomes 10..19, then 5..19, then 0..19, then
     * 0..19 with 30..39 appended, and finally 0..39 once batch 12..31 fills in 20..29 and skips
     * the nums already held.
     */
    public void testAddBillList(View v) {  //测试添加明细
        Vector<BillDataResponseVO.BillData> billDataList = new Vector<BillDataResponseVO.BillData>();
        List<BillDataResponseVO.BillData> newBillDataList = new ArrayList<BillDataResponseVO.BillData>();
        int i;
        for (i = 10; i < 20; i++) {
            BillDataResponseVO.BillData billData = new BillDataResponseVO().new BillData();
            billData.num = i;
            newBillDataList.add(billData);
        }
        billDataList = mergeBillList(billDataList, newBillDataList);

        newBillDataList = new ArrayList<BillDataResponseVO.BillData>();
        for (i = 0; i < billDataList.size(); i++) {
            GnntLog.e(tag, "num=" + billDataList.get(i).num);
        }
        for (i = 5; i < 11; i++) {
            BillDataResponseVO.BillData billData = new BillDataResponseVO().new BillData();
            billData.num = i;
            newBillDataList.add(billData);
        }
        billDataList = mergeBillList(billDataList, newBillDataList);

        newBillDataList = new ArrayList<BillDataResponseVO.BillData>();
        for (i = 0; i < billDataList.size(); i++) {
            GnntLog.e(tag, "num=" + billDataList.get(i).num);
        }
        for (i = 0; i < 5; i++) {
            BillDataResponseVO.BillData billData = new BillDataResponseVO().new BillData();
            billData.num = i;
            newBillDataList.add(billData);
        }
        billDataList = mergeBillList(billDataList, newBillDataList);

        newBillDataList = new ArrayList<BillDataResponseVO.BillData>();
        for (i = 0; i < billDataList.size(); i++) {
            GnntLog.e(tag, "num=" + billDataList.get(i).num);
        }
        for (i = 30; i < 40; i++) {
            BillDataResponseVO.BillData billData = new BillDataResponseVO().new BillData();
            billData.num = i;
            newBillDataList.add(billData);
        }
        billDataList = mergeBillList(billDataList, newBillDataList);

        newBillDataList = new ArrayList<BillDataResponseVO.BillData>();
        for (i = 0; i < billDataList.size(); i++) {
            GnntLog.e(tag, "num=" + billDataList.get(i).num);
        }
        for (i = 12; i < 32; i++) {
            BillDataResponseVO.BillData billData = new BillDataResponseVO().new BillData();
            billData.num = i;
            newBillDataList.add(billData);
        }
        billDataList = mergeBillList(billDataList, newBillDataList);

        newBillDataList = new ArrayList<BillDataResponseVO.BillData>();
        for (i = 0; i < billDataList.size(); i++) {
            GnntLog.e(tag, "num=" + billDataList.get(i).num);
        }
    }

    /**联网数据与本地数组合并
     */
    private Vector<BillDataResponseVO.BillData> mergeBillList(Vector<BillDataResponseVO.BillData> billDataList, List<BillDataResponseVO.BillData> newBillDataList) {
        // A null or empty batch returns the held list as given, even when that list is null.
        if (newBillDataList == null || newBillDataList.size() <= 0) {
            return billDataList;
        } else {
            // A null held list is replaced by a new empty Vector, so the merge below always has a
            // list to insert into.
            if (billDataList == null) {
                billDataList = new Vector<BillDataResponseVO.BillData>();
            }

            // Start position = count of held items with num < the batch's first num. Example:
            // list 10..19 and batch 5..10 give 0, so inserting starts at the front.
            BillDataResponseVO.BillData firstBillData = newBillDataList.get(0);
            // The merge acts as an ordered merge only when the held list and the batch are both in
            // ascending num order; items are placed by comparison and never sorted.
            int currentResponseBeginIndex = 0;
            for (int j = 0; j < billDataList.size(); j++) {
                if (billDataList.get(j).num < firstBillData.num) {
                    currentResponseBeginIndex++;
                }
            }

            // The cursor first passes held items with a smaller num, then moves on one slot per
            // batch item, whether the item is inserted or skipped. In the example, 5..9 go to
            // slots 0..4. Then 10 meets the held 10 at slot 5 and is skipped, giving 5..19.
            for (int k = 0; k < newBillDataList.size(); k++) {
                // Moves the cursor past held items whose num is below the current batch item, so
                // each insert lands before the first held item that is not smaller.
                while ((billDataList.size() > currentResponseBeginIndex)
                        && (newBillDataList.get(k).num > billDataList
                        .get(currentResponseBeginIndex).num)) {
                    currentResponseBeginIndex++;
                }
                // After the while, any held item at the cursor has a num at least the batch
                // item's, so this holds only on equal nums: the held item is kept and the batch
                // duplicate is dropped.
                if ((billDataList.size() > currentResponseBeginIndex)
                        && (newBillDataList.get(k).num >= billDataList
                        .get(currentResponseBeginIndex).num)) {
                    currentResponseBeginIndex++;
                    continue;
                } else {

                    // Inserts when the cursor is past the end or the held item is larger; the
                    // post-increment keeps the cursor on that same larger held item, now shifted
                    // one slot right.
                    billDataList.add(currentResponseBeginIndex++,
                            newBillDataList.get(k));
                }
            }
        }
        // Returns the same Vector that was passed in, changed in place, or the new one made when
        // the input was null.
        return billDataList;
    }

    /**
     * Fires fifteen of the single-request methods in order; the watch-list, descending-sort and
     * price-sort requests are not included. It also advances the ascending-sort and page cursors
     * just as pressing their own buttons would.
     */
    private void sendAll() {
        sendHeartbeat();
        sendCommodityProperty();
        sendQuote();
        sendSortAscending();
        sendMinData();
        sendBillData();
        sendTradeSection();
        sendDateTime();
        sendMarketSort();
        sendMinLineInterval();
        sendSetPage(0);
        sendIndustryDict();
        sendRegionDict();
        sendFiveMinLine();
        sendDayLine();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
