/*
 * Draws the user's watched commodities as a quote table on a shared canvas, sorted by one chosen
 * column, and turns taps, flings and scrolls into selection, paging, sorting and horizontal
 * scrolling. The constructor builds the column set, enqueues a quote request, sorts, starts a
 * thread that flashes current-price cells, and picks the first selected row. Each draw runs a
 * fixed sequence: paints and font metrics, rows per page, column widths from the visible quotes,
 * header, rows, then the XOR selection bar, and finally a flush to the surface. When several
 * markets are shown, drawRows rebuilds displayList with market-name rows and filler rows so that
 * each page starts with a market name. The gesture handlers only change firstRowIndex,
 * selectedRow, sortKey and scrollOffsetX, and the next draw reads them; the highlight thread reads
 * displayList, firstRowIndex, rowsPerPage and normalPaint alongside the drawing code.
 */
package gnnt.MEBS.QuotationF.page;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelXorXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import gnnt.MEBS.QuotationF.QuotationConfig;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.VO.ListColumn;
import gnnt.MEBS.QuotationF.VO.TradeInfo;
import gnnt.MEBS.QuotationF.requestVO.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.requestVO.MyCommodityRequestVO;
import gnnt.MEBS.QuotationF.responseVO.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.responseVO.MyCommodityResponseVO;
import gnnt.MEBS.QuotationF.util.PriceFormatter;
import gnnt.MEBS.QuotationF.view.MainView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyCommodityPage extends BasePage {
    /**
     * Paint for row text and for every XOR rectangle (selection bar and price flash). Its Xfermode
     * is set before each XOR draw and reset to null afterwards. The highlight thread shares it
     * with the drawing code.
     */
    private Paint normalPaint = new Paint();
    /**
     * Paint for header titles and for market-name and filler rows; drawCell changes its text size,
     * and initPaints sets it back to 18 sp at the start of each draw.
     */
    private Paint boldPaint = new Paint();
    /**
     * Column key passed to CommodityComparator and marked with an arrow in the header; changed
     * only by toggleSort.
     */
    private String sortKey = "Code";
    /**
     * Selected row relative to firstRowIndex, so the selected quote is
     * displayList.get(firstRowIndex + selectedRow); the constructor sets it to 0 or 1 depending on
     * whether row 0 is a market-name row.
     */
    private int selectedRow = 1;
    /**
     * Number of whole rows that fit below the header, recomputed on every draw; it stays 0 until
     * the first draw, so gesture handlers that run before then page by 0 rows.
     */
    private int rowsPerPage = 0;
    /**
     * 1 makes CommodityComparator negate its result (descending, header arrow ↓); 0 sorts
     * ascending (arrow ↑).
     */
    private byte sortOrder = 1;
    /**
     * Index in displayList of the top visible row; paging moves it in steps of rowsPerPage.
     */
    private int firstRowIndex = 0;
    /**
     * Horizontal shift in pixels applied to every column except the pinned first one; onScroll
     * keeps it between -max and 0.
     */
    private int scrollOffsetX = 0;
    /**
     * Sum in sp of the widths of all columns in columnOrder, rebuilt by computeColumnWidths;
     * onScroll uses it to find how far the table can scroll.
     */
    private int totalColumnWidth = 0;
    /**
     * Set to true by reloadPage and by vertical scrolls, and to false by horizontal scrolls and by
     * computeColumnWidths whenever maxQuote holds a commodity id.
     */
    private boolean isVerticalScroll = true;
    /**
     * Scratch quote that computeColumnWidths refills on each draw with the per-field maxima of the
     * visible rows; it is created once and reused.
     */
    private MyCommodityResponseVO.MyCommodityQuote maxQuote = null;
    /**
     * Background flasher for current-price cells, started in the constructor and stopped by
     * clearData.
     */
    private PriceHighlightThread highlightThread;
    /**
     * Rows as drawn on screen, including market-name and filler rows in multi-market mode; it
     * starts as a copy of the manager's list and drawRows replaces or rebuilds it on every draw.
     */
    private ArrayList<MyCommodityResponseVO.MyCommodityQuote> displayList = new ArrayList<MyCommodityResponseVO.MyCommodityQuote>(
            QuotationManager.getInstance().getMyCommodityList());

    /**
     * Column definitions keyed by column name; each width is in sp and is converted to pixels with
     * sp2px when drawn.
     */
    private Hashtable<String, ListColumn> columnItems;
    /**
     * Left-to-right column keys; entry 0 is the pinned column that stays in place while the rest
     * scroll.
     */
    private String[] columnOrder;
    /**
     * Vertical gap in pixels added below each row of text; the row pitch is rowTextHeight +
     * ROW_PADDING.
     */
    private static final int ROW_PADDING = 5;
    /**
     * Padding in sp added on each side of measured text when widening a column, so most columns
     * get 2 × 5 = 10 sp on top of their text width.
     */
    private static final int COLUMN_PADDING = 5;
    public static final int SCROLL_STEP_ROWS = 3;
    private Typeface normalTypeface;
    private Typeface boldTypeface;
    private Paint.FontMetrics normalFontMetrics;
    private Paint.FontMetrics boldFontMetrics;
    /**
     * Pixel height of one row of normal text (font bottom minus top), set in initPaints.
     */
    private int rowTextHeight;
    private int headerTextHeight;
    /**
     * Eight-character sample whose measured width caps the Name column and sets maxNameWidth.
     */
    private static final String WIDTH_SAMPLE_TEXT = "计算宽度八个汉字";
    /**
     * Widest allowed name text in sp; drawCell shrinks the font of longer names until they fit
     * this width.
     */
    private int maxNameWidth;



    /**
     * Builds the page with the given bounds and view and starts its highlight thread; the thread
     * runs until clearData stops it.
     */
    public MyCommodityPage(Rect _rc, MainView mainView) {
        super(_rc, mainView);

        // Columns must exist before toggleSort below, because toggleSort looks up the sort column
        // in columnItems.
        initColumns();

        firstRowIndex = 0;
        // Enqueues one quote request for the watched list. toggleSort is then called with the
        // current key "Code", which flips sortOrder from 1 to 0 and resets firstRowIndex, so the
        // list starts in ascending code order when that column is sortable.
        askForDataOnTimer();
        // 排序待管理的商品
        toggleSort(sortKey);

        highlightThread = new PriceHighlightThread();
        highlightThread.start();

        // Single-market mode is a positive marketId together with an hqMarketId that is null or
        // has at most one ';'-separated entry. For example "1;2" splits into two entries, which
        // selects grouped mode, where row 0 is a market-name row and selection starts at row 1.
        if (QuotationManager.getInstance().getMarketId() > 0 && (QuotationManager.getInstance().getHqMarketId() == null
                || QuotationManager.getInstance().getHqMarketId().split(";").length <= 1)) {
            selectedRow = 0;
        } else {
            selectedRow = 1;
        }

    }

    /**
     * Repaints the whole page in a fixed order and then pushes the canvas to the screen.
     */
    @Override
    public void draw(Canvas canvas) {

        // Font metrics must be set first because calcRowsPerPage and all row positions depend on
        // rowTextHeight and headerTextHeight.
        initPaints(canvas);
        calcRowsPerPage();
        // Widths are measured before drawRows rebuilds displayList, so they are based on the list
        // left by the previous draw.
        computeColumnWidths();
        drawHeader(canvas);
        drawRows(canvas);
        // The selection bar is XOR-drawn after the rows so that it inverts the text already
        // painted; it also makes the selected row the current commodity.
        updateSelection();

        mainView.flushToSurface();
    }

    /**
     * Enqueues a property request (date and time 0) for each watched commodity whose property is
     * not yet in the manager's map. drawRows calls it when it meets a missing property, so until
     * the map is filled each such draw enqueues these requests again. Errors are only logged.
     */
    @Override
    public void requestData() {
        try {
            // Iterates over a copy of the manager's list, not over the list itself.
            ArrayList<MyCommodityResponseVO.MyCommodityQuote> myCommodityList = new ArrayList<MyCommodityResponseVO.MyCommodityQuote>(
                    QuotationManager.getInstance().getMyCommodityList());
            for (Iterator<MyCommodityResponseVO.MyCommodityQuote> i = myCommodityList.iterator(); i.hasNext(); ) {
                MyCommodityResponseVO.MyCommodityQuote quote = i.next();
                CommodityInfo commodityInfo = new CommodityInfo(quote.marketID, quote.commodityID);
                CommodityPropertyResponseVO.CommodityProperty p = QuotationManager
                        .getInstance().getCommodityPropertyMap().get(commodityInfo);
                if (p == null) {
                    CommodityPropertyRequestVO request = new CommodityPropertyRequestVO();
                    request.marketID = commodityInfo.marketID;
                    request.commodityID = commodityInfo.commodityID;
                    request.date = 0;
                    request.time = 0;
                    QuotationManager.getInstance().getSendThread().enqueue(request);
                }
            }
        } catch (Exception e) {
            GnntLog.e(logTag, e.toString());
        }
    }

    @Override
    public int getPageId() {
        return PAGE_MY_COMMODITY;
    }

    /**
     * Sends one request that lists the market and commodity id of every watched commodity; nothing
     * is enqueued when the list is empty, and errors are only logged.
     */
    @Override
    protected void askForDataOnTimer() {
        try {
            ArrayList<MyCommodityResponseVO.MyCommodityQuote> myCommodityList = new ArrayList<MyCommodityResponseVO.MyCommodityQuote>(
                    QuotationManager.getInstance().getMyCommodityList());
            if (myCommodityList.size() != 0) {
                MyCommodityRequestVO request = new MyCommodityRequestVO();
                for (Iterator<MyCommodityResponseVO.MyCommodityQuote> i = myCommodityList.iterator(); i.hasNext(); ) {
                    MyCommodityResponseVO.MyCommodityQuote quote = i.next();
                    request.myCommodityList.add(new CommodityInfo(quote.marketID, quote.commodityID));
                }
                QuotationManager.getInstance().getSendThread().enqueue(request);
            }
        } catch (Exception e) {
            GnntLog.e(logTag, e.toString());
        }
    }

    /**
     * Shows the progress dialog and asks for fresh quotes. updateSelection dismisses
     * progressDialog when it is showing, at the end of the next draw.
     */
    @Override
    public void reloadPage() {
        activity.showProgressDialog();
        askForDataOnTimer();
        activity.hideRefreshProgress();
        isVerticalScroll = true;
    }

    /**
     * Loads the column definitions and then the display order; called once, from the constructor.
     */
    private void initColumns() {
        columnItems = ListColumn.buildColumns(activity);
        updateColumnOrder();
    }

    /**
     * Reloads the column key order from ListColumn; onFling also calls it when a fling does not
     * change the page.
     */
    public void updateColumnOrder() {

        // Both modes load the item names with the same argument, so the column order does not
        // depend on single- or multi-market mode.
        if (QuotationManager.getInstance().getMarketId() > 0 && (QuotationManager.getInstance().getHqMarketId() == null
                || QuotationManager.getInstance().getHqMarketId().split(";").length <= 1)) {
            columnOrder = ListColumn.loadItemNames(activity, false);
        } else {
            columnOrder = ListColumn.loadItemNames(activity, false);
        }
    }

    /**
     * Runs at the start of every draw. It recreates both typefaces, sets the sizes to 15 sp (rows)
     * and 18 sp (header) in pixels, and derives the two text heights. The reset to 18 sp also
     * undoes the size changes that drawCell makes for market-name and filler rows.
     */
    private void initPaints(Canvas _canvas) {
        // 初始化Type Face
        normalTypeface = Typeface.create(QuotationConfig.DEFAULT_FONT_FAMILY, Typeface.NORMAL);
        boldTypeface = Typeface.create(QuotationConfig.DEFAULT_FONT_FAMILY, Typeface.BOLD);

        normalPaint.setTypeface(normalTypeface);
        normalPaint.setTextSize(DisplayUtil.sp2px(activity, 15.0F));

        boldPaint.setTypeface(boldTypeface);
        boldPaint.setTextSize(DisplayUtil.sp2px(activity, 18.0F));

        normalFontMetrics = normalPaint.getFontMetrics();
        // For example, a font top of -16 and bottom of 4 gives a 20-pixel row.
        rowTextHeight = (int) (normalFontMetrics.bottom - normalFontMetrics.top);

        boldFontMetrics = boldPaint.getFontMetrics();
        headerTextHeight = (int) (boldFontMetrics.bottom - boldFontMetrics.top);

    }

    private void calcRowsPerPage() {
        // Integer division drops any partial row. For example, a height of 800, a header of 24 and
        // a row pitch of 20 + 5 = 25 give 776 / 25 = 31 rows; a very short page gives 0.
        rowsPerPage = (bounds.height() - headerTextHeight) / (rowTextHeight + ROW_PADDING);

    }

    /**
     * Widens columns so that the largest visible values fit, and sums the widths for horizontal
     * scrolling. Widths only grow from one draw to the next, except that Name is capped at the
     * sample-text width.
     */
    private void computeColumnWidths() {
        // Visible row count. For example, 40 rows with firstRowIndex 31 and 31 rows per page leave
        // 9 rows to measure.
        int count = rowsPerPage;
        if (displayList.size() - firstRowIndex < rowsPerPage) {
            count = displayList.size() - firstRowIndex;
        }
        List<MyCommodityResponseVO.MyCommodityQuote> sortList = displayList;
        if (maxQuote == null) {
            maxQuote = new MyCommodityResponseVO.MyCommodityQuote();
        }
        // Converted to sp so that it compares directly with sp widths measured in drawCell.
        maxNameWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(WIDTH_SAMPLE_TEXT));
        MyCommodityResponseVO.MyCommodityQuote data = null;
        // Seeds maxQuote from the first visible row that has an id, so the maxima cover only the
        // current page. If no visible row has an id, the values from the previous draw are kept.
        for (int i = firstRowIndex; i < firstRowIndex + count; i++) {
            if (sortList.get(i).commodityID != null) {
                maxQuote.commodityID = sortList.get(i).commodityID;
                maxQuote.yesterBalancePrice = sortList.get(i).yesterBalancePrice;
                maxQuote.openPrice = sortList.get(i).openPrice;
                maxQuote.highPrice = sortList.get(i).highPrice;
                maxQuote.lowPrice = sortList.get(i).lowPrice;
                maxQuote.curPrice = sortList.get(i).curPrice;
                maxQuote.totalAmount = sortList.get(i).totalAmount;
                maxQuote.totalMoney = sortList.get(i).totalMoney;
                maxQuote.curAmount = sortList.get(i).curAmount;
                maxQuote.consignRate = sortList.get(i).consignRate;
                maxQuote.amountRate = sortList.get(i).amountRate;
                maxQuote.balancePrice = sortList.get(i).balancePrice;
                maxQuote.reserveCount = sortList.get(i).reserveCount;
                maxQuote.buyAmount = sortList.get(i).buyAmount;
                maxQuote.sellAmount = sortList.get(i).sellAmount;
                maxQuote.buyPrice = sortList.get(i).buyPrice;
                maxQuote.sellPrice = sortList.get(i).sellPrice;
                break;
            }
        }
        if (maxQuote.commodityID != null) {
            isVerticalScroll = false;
        }
        // Filler and market-name rows have no commodityID and are skipped. Every other visible row
        // raises each numeric maximum and lengthens the longest id.
        for (int i = firstRowIndex; i < firstRowIndex + count; i++) {
            data = displayList
                    .get(i);
            if (data.commodityID == null) {
                GnntLog.d(logTag, "commodityID = null");
                continue;
            }
            // The longest id is chosen by character count, not by measured width.
            if (data.commodityID.length() > maxQuote.commodityID.length()) {
                maxQuote.commodityID = data.commodityID;
            }
            if (data.yesterBalancePrice > maxQuote.yesterBalancePrice) {
                maxQuote.yesterBalancePrice = data.yesterBalancePrice;
            }
            if (data.openPrice > maxQuote.openPrice) {
                maxQuote.openPrice = data.openPrice;
            }
            if (data.highPrice > maxQuote.highPrice) {
                maxQuote.highPrice = data.highPrice;
            }
            if (data.lowPrice > maxQuote.lowPrice) {
                maxQuote.lowPrice = data.lowPrice;
            }
            if (data.curPrice > maxQuote.curPrice) {
                maxQuote.curPrice = data.curPrice;
            }
            if (data.totalAmount > maxQuote.totalAmount) {
                maxQuote.totalAmount = data.totalAmount;
            }
            if (data.totalMoney > maxQuote.totalMoney) {
                maxQuote.totalMoney = data.totalMoney;
            }
            if (data.curAmount > maxQuote.curAmount) {
                maxQuote.curAmount = data.curAmount;
            }
            if (data.consignRate > maxQuote.consignRate) {
                maxQuote.consignRate = data.consignRate;
            }
            if (data.amountRate > maxQuote.amountRate) {
                maxQuote.amountRate = data.amountRate;
            }
            if (data.balancePrice > maxQuote.balancePrice) {
                maxQuote.balancePrice = data.balancePrice;
            }
            if (data.reserveCount > maxQuote.reserveCount) {
                maxQuote.reserveCount = data.reserveCount;
            }
            if (data.buyAmount > maxQuote.buyAmount) {
                maxQuote.buyAmount = data.buyAmount;
            }
            if (data.sellAmount > maxQuote.sellAmount) {
                maxQuote.sellAmount = data.sellAmount;
            }
            if (data.buyPrice > maxQuote.buyPrice) {
                maxQuote.buyPrice = data.buyPrice;
            }
            if (data.sellPrice > maxQuote.sellPrice) {
                maxQuote.sellPrice = data.sellPrice;
            }

            // Pixel widths are converted to sp to match ListColumn.width.
            float commodityIDWidth = DisplayUtil.px2sp(mainView.getActivity(), normalPaint.measureText(data.commodityID));

            // 加入商品名称
            CommodityPropertyResponseVO.CommodityProperty p = QuotationManager
                    .getInstance().getCommodityPropertyMap()
                    .get(new CommodityInfo(data.marketID, data.commodityID));
            // "--" stands in for a commodity whose property or name has not arrived yet.
            String name = "--";
            if (p != null) {
                if (p.commodityName != null) {
                    name = p.commodityName;
                } else {
                    GnntLog.d(logTag, "commodityProperty.commodityName= null");
                }
            } else {
                GnntLog.d(logTag, " commodityProperty = null ");
            }
            float nameWidth = DisplayUtil.px2sp(mainView.getActivity(), normalPaint.measureText(name));

            // The market column shows the market code from the market data map, or "--" when the
            // market is unknown or its code is null or empty.
            TradeInfo temp = QuotationManager.getInstance()
                    .getMarketDataMap().get(data.marketID);
            String marketName;
            if (temp == null) {
                marketName = "--";
            } else {
                marketName = temp.code;
                if (marketName == null || "".equals(marketName)) {
                    marketName = "--";
                }
            }
            float marketNameWidth = DisplayUtil.px2sp(mainView.getActivity(),
                    normalPaint.measureText(marketName));
            // "Code", "Name", "MarketName" and the other keys looked up below must exist in
            // columnItems, since their widths are read without a null check.
            ListColumn nameItem = columnItems.get("Code");
            // Code grows to its text width plus padding whenever it is not already wider. Name and
            // MarketName grow only when narrower than the bare text: a column 60 wide with text 62
            // wide becomes 72, but with text 58 wide it stays 60.
            if (nameItem.width <= commodityIDWidth + COLUMN_PADDING * 2) {
                nameItem.width = (int) commodityIDWidth + COLUMN_PADDING * 2;
            }
            nameItem = columnItems.get("Name");
            if (nameItem.width < nameWidth) {
                nameItem.width = (int) nameWidth + COLUMN_PADDING * 2;
            }
            nameItem = columnItems.get("MarketName");
            if (nameItem.width < marketNameWidth) {
                nameItem.width = (int) marketNameWidth + COLUMN_PADDING * 2;
            }
        }

        // Caps Name at the sample-text width plus padding; drawCell shrinks longer names to fit.
        ListColumn nameItem = columnItems.get("Name");
        float defaultMaxNameWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(WIDTH_SAMPLE_TEXT));
        if (nameItem.width > defaultMaxNameWidth + (COLUMN_PADDING * 2)) {
            nameItem.width = (int) defaultMaxNameWidth + (COLUMN_PADDING * 2);
        }

        ListColumn nameItem_code = columnItems.get("Code");
        ListColumn nameItem_curPrice = columnItems
                .get("CurPrice");
        ListColumn nameItem_curAmount = columnItems
                .get("CurAmount");
        ListColumn nameItem_askPrice = columnItems
                .get("SellPrice");
        ListColumn nameItem_askSize = columnItems
                .get("SellAmount");
        ListColumn nameItem_bidPrice = columnItems
                .get("BuyPrice");
        ListColumn nameItem_bidSize = columnItems
                .get("BuyAmount");
        ListColumn nameItem_totalAmount = columnItems
                .get("TotalAmount");
        ListColumn nameItem_reserveCount = columnItems
                .get("ReverseCount");
        ListColumn nameItem_balance = columnItems.get("Balance");
        ListColumn nameItem_openPrice = columnItems
                .get("OpenPrice");
        ListColumn nameItem_highPrice = columnItems
                .get("HighPrice");
        ListColumn nameItem_lowPrice = columnItems.get("LowPrice");

        ListColumn nameItem_yesBalance = columnItems
                .get("YesterBalance");
        ListColumn nameItem_totalMoney = columnItems
                .get("TotalMoney");
        ListColumn nameItem_rate = columnItems.get("AmountRate");
        ListColumn nameItem_consignRate = columnItems
                .get("ConsignRate");
        // 确保列的初始宽度足够展示表中显示的数字

        int CommodityID = DisplayUtil.px2sp(activity,  normalPaint.measureText(maxQuote.commodityID == null ? "" : maxQuote.commodityID))
                + COLUMN_PADDING * 2;
        // Each numeric column is measured from maxQuote's largest value. Prices use String.valueOf
        // of the raw float rather than the precision-formatted text that drawValue draws, and
        // large totals use formatBigNumber as drawn. Open, High and Low add four paddings (20 sp)
        // instead of two.
        int CurPrice = DisplayUtil.px2sp(activity,  normalPaint.measureText(String
                .valueOf(maxQuote.curPrice)))
                + COLUMN_PADDING * 2;
        int CurAmount = DisplayUtil.px2sp(activity,  normalPaint.measureText(String
                .valueOf(maxQuote.curAmount)))
                + COLUMN_PADDING * 2;
        int SellPrice = DisplayUtil.px2sp(activity,  normalPaint.measureText(String
                .valueOf(maxQuote.sellPrice)))
                + COLUMN_PADDING * 2;
        int SellAmount = DisplayUtil.px2sp(activity,  normalPaint.measureText(String
                .valueOf(maxQuote.sellAmount)))
                + COLUMN_PADDING * 2;
        int BuyPrice = DisplayUtil.px2sp(activity,  normalPaint.measureText(String
                .valueOf(maxQuote.buyPrice)))
                + COLUMN_PADDING * 2;
        int BuyAmount = DisplayUtil.px2sp(activity,  normalPaint.measureText(String
                .valueOf(maxQuote.buyAmount)))
                + COLUMN_PADDING * 2;
        int TotalAmount = DisplayUtil.px2sp(activity,  normalPaint.measureText(StrConvertTool
                .formatBigNumber(maxQuote.totalAmount)))
                + COLUMN_PADDING * 2;
        int ReserveCount = DisplayUtil.px2sp(activity,  normalPaint.measureText(StrConvertTool
                .formatBigNumber(maxQuote.reserveCount)))
                + COLUMN_PADDING * 2;
        int Balance = DisplayUtil.px2sp(activity,  normalPaint.measureText(String
                .valueOf(maxQuote.balancePrice)))
                + COLUMN_PADDING * 2;
        int OpenPrice = DisplayUtil.px2sp(activity,  normalPaint.measureText(String
                .valueOf(maxQuote.openPrice)))
                + COLUMN_PADDING * 4;
        int HighPrice = DisplayUtil.px2sp(activity,  normalPaint.measureText(String
                .valueOf(maxQuote.highPrice)))
                + COLUMN_PADDING * 4;
        int LowPrice = DisplayUtil.px2sp(activity,  normalPaint.measureText(String
                .valueOf(maxQuote.lowPrice)))
                + COLUMN_PADDING * 4;
        int YesBalance = DisplayUtil.px2sp(activity,  normalPaint.measureText(String
                .valueOf(maxQuote.yesterBalancePrice)))
                + COLUMN_PADDING * 2;
        int TotalMoney = DisplayUtil.px2sp(activity,  normalPaint.measureText(StrConvertTool
                .formatBigNumber(maxQuote.totalMoney)))
                + COLUMN_PADDING * 2;
        int Rate = DisplayUtil.px2sp(activity, normalPaint.measureText(String
                .valueOf(maxQuote.amountRate)))
                + COLUMN_PADDING * 2;
        // ConsignRate is measured with its "%" suffix and four paddings.
        int ConsignRate = DisplayUtil.px2sp(activity, normalPaint.measureText(String
                .valueOf(maxQuote.consignRate) + "%"))
                + COLUMN_PADDING * 4;

        // Each column is only widened here, never narrowed, so a column stays as wide as the
        // largest value it has shown.
        if (nameItem_code.width < CommodityID) {
            nameItem_code.width = CommodityID;
        }
        if (nameItem_curPrice.width < CurPrice) {
            nameItem_curPrice.width = CurPrice;
        }
        if (nameItem_curAmount.width < CurAmount) {
            nameItem_curAmount.width = CurAmount;
        }
        if (nameItem_askPrice.width < SellPrice) {
            nameItem_askPrice.width = SellPrice;
        }
        if (nameItem_askSize.width < SellAmount) {
            nameItem_askSize.width = SellAmount;
        }
        if (nameItem_bidPrice.width < BuyPrice) {
            nameItem_bidPrice.width = BuyPrice;
        }
        if (nameItem_bidSize.width < BuyAmount) {
            nameItem_bidSize.width = BuyAmount;
        }
        if (nameItem_totalAmount.width < TotalAmount) {
            nameItem_totalAmount.width = TotalAmount;
        }
        if (nameItem_reserveCount.width < ReserveCount) {
            nameItem_reserveCount.width = ReserveCount;
        }
        if (nameItem_balance.width < Balance) {
            nameItem_balance.width = Balance;
        }
        if (nameItem_openPrice.width < OpenPrice) {
            nameItem_openPrice.width = OpenPrice;
        }
        if (nameItem_highPrice.width < HighPrice) {
            nameItem_highPrice.width = HighPrice;
        }
        if (nameItem_lowPrice.width < LowPrice) {
            nameItem_lowPrice.width = LowPrice;
        }
        if (nameItem_yesBalance.width < YesBalance) {
            nameItem_yesBalance.width = YesBalance;
        }
        if (nameItem_totalMoney.width < TotalMoney) {
            nameItem_totalMoney.width = TotalMoney;
        }
        if (nameItem_rate.width < Rate) {
            nameItem_rate.width = Rate;
        }
        if (nameItem_consignRate.width < ConsignRate) {
            nameItem_consignRate.width = ConsignRate;
        }

        // Every key in columnOrder must have a column, because width is read without the null
        // check that drawHeader and drawRows apply.
        totalColumnWidth = 0;
        for (int i = 0; i < columnOrder.length; i++) {
            ListColumn colInfo = columnItems.get(columnOrder[i]);
            totalColumnWidth += colInfo.width;
        }
    }

    /**
     * Clamps selectedRow to a visible commodity row, XOR-draws its bar, and makes that quote the
     * current commodity. Every path ends with onGraphDrawn and dismisses a showing progress
     * dialog, even when the view has no canvas.
     */
    private void updateSelection() {
        Canvas canvas = mainView.getCanvas();
        if (canvas == null) {
            mainView.onGraphDrawn(canvas);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            return;
        }
        try {
            int count = rowsPerPage;
            if (displayList.size() - firstRowIndex < rowsPerPage) {
                count = displayList.size() - firstRowIndex;
            }
            // The selection moves back to the last visible row when the page is shorter. With an
            // empty page, count - 1 is -1 and is replaced by 1; the lookup below then throws, the
            // catch swallows it, and the finally block still runs.
            if (selectedRow >= count) {
                selectedRow = count - 1;
                if (selectedRow < 0) {
                    selectedRow = 1;// 避免数组越界
                }
            }
            // Steps one row off a filler row (up) or a market-name row (down); the pagination in
            // drawRows keeps the neighbouring row a commodity.
            if (displayList.get(firstRowIndex + selectedRow).isEmptyLine) {
                selectedRow--;
            } else if (displayList.get(firstRowIndex + selectedRow).isMarketNameLine) {
                selectedRow++;
            }
            // Top of the selected row. For example, top 0, row 2, text height 20 and header 24
            // give 0 + 2 × 25 + 24 + 5 = 79, so the bar covers y 79 to 99, the same band as that
            // row's text.
            float oldY = bounds.top + selectedRow * (rowTextHeight + ROW_PADDING)
                    + headerTextHeight + ROW_PADDING;
            // 反选新的合约
            PixelXorXfermode ux = new PixelXorXfermode(QuotationManager
                    .getInstance().getRhColor().backgroundColor);
            // XOR with the background colour means drawing the same rectangle a second time
            // restores the pixels, which is how moveSelection later erases this bar.
            normalPaint.setXfermode(ux);
            normalPaint.setColor(QuotationManager.getInstance().getRhColor().selectionColor);

            if (displayList.size() != 0) {
                canvas.drawRect(bounds.left, oldY, bounds.right, rowTextHeight + oldY, normalPaint);
            }

            // Cleared so that later text drawn with normalPaint is painted normally.
            normalPaint.setXfermode(null);

            // 更换当前商品
            MyCommodityResponseVO.MyCommodityQuote quote = displayList
                    .get(firstRowIndex + selectedRow);
            // The current commodity follows the highlighted row on every draw.
            QuotationManager.getInstance().setCurCommodityInfo(
                    new CommodityInfo(quote.marketID, quote.commodityID));
        } catch (Exception e) {
        } finally {
            mainView.onGraphDrawn(canvas);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Moves the bar to relative row iNewPos without a full redraw. The old band is XOR-drawn again
     * to erase it and the new band is XOR-drawn to set it, which relies on the old bar being on
     * the canvas exactly as updateSelection left it.
     */
    private void moveSelection(int iNewPos) {
        Canvas canvas = mainView.getCanvas();
        try {
            // Same row-top formula as updateSelection, so both rectangles line up with the drawn
            // bars.
            float oldY = bounds.top + selectedRow * (rowTextHeight + ROW_PADDING)
                    + headerTextHeight + ROW_PADDING;
            float newY = bounds.top + iNewPos * (rowTextHeight + ROW_PADDING)
                    + headerTextHeight + ROW_PADDING;
            // 取消旧的选择
            PixelXorXfermode ux = new PixelXorXfermode(QuotationManager
                    .getInstance().getRhColor().backgroundColor);
            normalPaint.setXfermode(ux);
            normalPaint.setColor(QuotationManager.getInstance().getRhColor().selectionColor);

            canvas.drawRect(bounds.left, oldY, bounds.right, rowTextHeight + oldY, normalPaint);

            // 反选新的合约
            canvas.drawRect(bounds.left, newY, bounds.right, newY + rowTextHeight,
                    normalPaint);
            normalPaint.setXfermode(null);
        } catch (Exception e) {
        } finally {
            mainView.onGraphDrawn(canvas);
        }
        // selectedRow changes only after drawing. The current-commodity update is outside the try
        // block, so an index error there reaches the caller.
        selectedRow = iNewPos;
        // 更换当前商品
        MyCommodityResponseVO.MyCommodityQuote quote = displayList
                .get(firstRowIndex + selectedRow);
        QuotationManager.getInstance().setCurCommodityInfo(
                new CommodityInfo(quote.marketID,
                        quote.commodityID));
    }

    /**
     * Draws the header band and the titles, each right-aligned at its column's right edge. The
     * pinned first column is drawn last, over any scrolled title that slid beneath it.
     */
    private void drawHeader(Canvas _canvas) {
        // Columns other than the first start at the scrolled position.
        float x = bounds.left + scrollOffsetX;
        // The band ends at the absolute y headerTextHeight, and titles sit on the baseline
        // headerTextHeight minus the font's bottom.
        float y = headerTextHeight;

        // 绘制Header数据
        ListColumn colInfo;
        String strName;

        boldPaint.setColor(QuotationManager.getInstance().getRhColor().titleBackgroundColor);
        _canvas.drawRect(bounds.left, bounds.top, bounds.right, headerTextHeight, boldPaint);

        float lastAreaWidth = 0;
        String lastAreaStrName = "";
        Paint lastPaint = null;
        for (int i = 0; i < columnOrder.length; i++) {
            colInfo = columnItems.get(columnOrder[i]);
            if (colInfo == null) {
                continue;
            }
            strName = colInfo.title;
            // The sort column gets an arrow and its own colour: sortOrder 1 gives "↓" with
            // downColor, and 0 gives "↑" with selectionColor.
            if (sortKey.equals(columnOrder[i])) {
                if (sortOrder == 1) {
                    boldPaint.setColor(QuotationManager.getInstance()
                            .getRhColor().downColor);
                    strName += "↓";
                } else {
                    boldPaint.setColor(QuotationManager.getInstance()
                            .getRhColor().selectionColor);
                    strName += "↑";
                }
            } else {
                boldPaint.setColor(QuotationManager.getInstance().getRhColor().headerTextColor);
            }
            // x is advanced before drawing, so it is this column's right edge; widths in sp become
            // pixels here.
            x += (float) DisplayUtil.sp2px(mainView.getActivity(), colInfo.width);
            // A copy of the paint keeps the first column's title colour, because boldPaint's
            // colour changes for the columns drawn after it.
            if (i == 0) {
                // 第一列固定显示，最后单独绘制
                lastAreaWidth = DisplayUtil.sp2px(mainView.getActivity(), colInfo.width);
                lastAreaStrName = strName;
                lastPaint = new Paint(boldPaint);
                continue;
            }
            // Skips columns that have scrolled completely off the left side.
            if (x < bounds.left) {
                continue;
            }
            float strLen = boldPaint.measureText(strName);
            float bottom =  boldFontMetrics.bottom;
            _canvas.drawText(strName, x - strLen, y - bottom, boldPaint);
            // The first column whose right edge passes the view is still drawn, then the loop
            // stops.
            if (x > bounds.right) {
                break;
            }
        }
        // Repaints the pinned area so that scrolled titles do not show through, then draws the
        // pinned title right-aligned within it.
        boldPaint.setColor(QuotationManager.getInstance().getRhColor().titleBackgroundColor);
        _canvas.drawRect(bounds.left, bounds.top, bounds.left + lastAreaWidth, headerTextHeight, boldPaint);
        float strLen = boldPaint.measureText(lastAreaStrName);
        _canvas.drawText(lastAreaStrName, bounds.left + lastAreaWidth - strLen, y - boldFontMetrics.bottom, lastPaint);
    }


    /**
     * Rebuilds displayList for the current mode, fixes firstRowIndex if it now points past the
     * end, and draws one page of rows. Cells are right-aligned at their column's right edge, and
     * the first column is painted last over a background block so it stays fixed.
     */
    private void drawRows(Canvas canvas) {
        // Counts rows with missing properties so that requestData runs at most once per draw.
        int null_i = 0;

        // Single-market mode shows a flat copy of the manager's list, in the order set by
        // sortQuotes.
        if (QuotationManager.getInstance().getMarketId() > 0 && (QuotationManager.getInstance().getHqMarketId() == null
                || QuotationManager.getInstance().getHqMarketId().split(";").length <= 1)) {
            displayList = new ArrayList<MyCommodityResponseVO.MyCommodityQuote>(
                    QuotationManager.getInstance().getMyCommodityList());
        } else {
            displayList.clear();
            // Grouped mode: one market-name row, then that market's quotes, for each entry of the
            // grouped map in its iteration order.
            LinkedHashMap classifyCommodityMap = QuotationManager
                    .getInstance().getGroupedMyCommodities();
            Set set = classifyCommodityMap.entrySet();
            for (Iterator i = set.iterator(); i.hasNext(); ) {
                Map.Entry<String, List<MyCommodityResponseVO.MyCommodityQuote>> entry = (Map.Entry) i
                        .next();

                // Market-name rows carry only marketID and the flag, so commodityID is null and
                // the other loops treat them as filler.
                MyCommodityResponseVO.MyCommodityQuote marketNameQuote = new MyCommodityResponseVO.MyCommodityQuote();
                marketNameQuote.isMarketNameLine = true;
                marketNameQuote.marketID = entry.getKey();
                displayList.add(marketNameQuote);
                displayList.addAll(entry.getValue());
            }
            // 在每页的最后一行插入空行或市场名称行，保证分页后每页都以市场名称开头
            for (int i = -1; i + rowsPerPage < displayList.size(); i += rowsPerPage) {
                // A market name that would end a page is pushed to the next page by an empty row.
                // For example, with 3 rows per page, [H_A, a1, H_B, b1] becomes [H_A, a1, empty,
                // H_B, b1].
                if (displayList.get(i + rowsPerPage).isMarketNameLine) {
                    MyCommodityResponseVO.MyCommodityQuote emptyQuote = new MyCommodityResponseVO.MyCommodityQuote();
                    emptyQuote.isEmptyLine = true;
                    displayList.add(i + rowsPerPage, emptyQuote);
                } else if (!displayList.get(i + rowsPerPage).isEmptyLine) {
                    // Stops when the commodity ending the page is the last row.
                    if (displayList.size() <= i + rowsPerPage + 1) {
                        break;
                    }
                    // A different marketID on the next row means that row is already a market-name
                    // row, so the next page starts correctly.
                    if (!displayList.get(i + rowsPerPage).marketID.equals(
                            displayList.get(i + rowsPerPage + 1).marketID)) {
                        continue;
                    }
                    MyCommodityResponseVO.MyCommodityQuote marketNameQuote = new MyCommodityResponseVO.MyCommodityQuote();
                    marketNameQuote.isMarketNameLine = true;
                    marketNameQuote.marketID = displayList
                            .get(i + rowsPerPage + 1).marketID;
                    displayList.add(i + rowsPerPage + 1, marketNameQuote);
                }
            }
        }
        // With nothing to draw, only the header remains; updateSelection still runs afterwards.
        if (displayList.size() == 0) {
            return;
        }
        // If the list has shrunk below the current page, moves back one page and selects its last
        // row; for example, firstRowIndex 62 with 31 rows per page and 50 rows becomes 31.
        if (displayList.size() != 0 && firstRowIndex > displayList.size() - 1) {
            firstRowIndex -= rowsPerPage;
            selectedRow = rowsPerPage - 1;
        }

        // y is the baseline of the first row: the header, one gap, then one text height below the
        // top.
        float x = bounds.left + scrollOffsetX;
        float y = bounds.top + headerTextHeight + ROW_PADDING + rowTextHeight;

        MyCommodityResponseVO.MyCommodityQuote quote = null;
        int count = rowsPerPage;
        if (displayList.size() - firstRowIndex < rowsPerPage) {
            count = displayList.size() - firstRowIndex;
        }
        String name = "";
        // Pixel width of the pinned first column, taken from the first commodity row drawn.
        float splitAreaWidth = 0;
        int iPrecision;
        Paint splitPaint = null;
        int num;
        for (int i = 0; i < count; i++) {

            num = i + firstRowIndex;
            quote = displayList.get(num);
            // Filler rows have no commodityID. Only their column 0 cell is drawn here, and y still
            // moves on so later rows keep their places.
            if (quote.commodityID == null) {
                GnntLog.d(logTag, "commodityID = null");
                if (quote.isMarketNameLine || quote.isEmptyLine) {
                    // Only the first column's key draws anything for these rows; drawCell
                    // positions them itself, so x does not matter.
                    drawCell(columnOrder[0], bounds.left + splitAreaWidth, y, num, name, quote, canvas, 0, 0);
                }
                y += rowTextHeight + ROW_PADDING;
                continue;
            }

            CommodityPropertyResponseVO.CommodityProperty commodityProperty = QuotationManager
                    .getInstance().getCommodityPropertyMap()
                    .get(new CommodityInfo(quote.marketID, quote.commodityID));
            name = "--";
            iPrecision = 0;
            // 将合约的名称替换为中文名
            if (commodityProperty != null) {
                if (commodityProperty.commodityName != null) {
                    name = commodityProperty.commodityName;
                    iPrecision = commodityProperty.getPrecision();
                } else {
                    GnntLog.d(logTag, "commodityProperty.commodityName= null");
                }
            } else {
                // Requests properties once per draw; the name shows "--" and the precision is 0
                // until they arrive.
                if (null_i < 1) {
                    requestData();
                }
                null_i++;
                GnntLog.d(logTag, " commodityProperty = null ");
            }

            // 上一交易日结算价格
            float sttlPrice = quote.yesterBalancePrice;

            // Column 0 only records the pinned width and creates the background paint; its text is
            // drawn after the loop over the scrolled cells.
            for (int j = 0; j < columnOrder.length; j++) {
                ListColumn colInfo = columnItems
                        .get(columnOrder[j]);
                if (colInfo == null) {
                    continue;
                }
                x += (float)DisplayUtil.sp2px(mainView.getActivity(), colInfo.width);
                if (j == 0) {
                    if (splitAreaWidth == 0) {
                        splitAreaWidth = DisplayUtil.sp2px(mainView.getActivity(), colInfo.width);
                    }
                    if (splitPaint == null) {
                        splitPaint = new Paint();
                        splitPaint.setAntiAlias(true);
                        splitPaint.setColor(QuotationManager.getInstance().getRhColor().backgroundColor);
                    }
                    continue;
                }
                if (x < bounds.left) {
                    continue;
                }

                // Records the on-screen rectangle of the current-price cell for the highlight
                // thread, and resets isDraw because a fresh draw has no flash on it. The left edge
                // is clamped to the pinned column's right edge: x 150, column 80 px and pinned
                // width 100 give op 70, which becomes 100. A cell fully under the pinned column
                // gets a null rectangle.
                if (columnOrder[j].equals("CurPrice")) {
                    quote.isDraw = false;
                    int op = ((int) x - DisplayUtil.sp2px(activity, colInfo.width));
                    if (x < bounds.left + splitAreaWidth) {
                        quote.curPriceRect = null;
                    } else {
                        if (op <= bounds.left + (int) splitAreaWidth) {
                            op = bounds.left + (int) splitAreaWidth;
                        }
                        quote.curPriceRect = new Rect(op, (int) y
                                - rowTextHeight, (int) x, (int) y);
                    }
                }
                drawCell(columnOrder[j], x, y, num, name, quote, canvas, iPrecision, sttlPrice);

                // Stops after the first cell whose right edge passes the view.
                if (x > bounds.right) {
                    break;
                }
            }
            // Covers scrolled cells under the pinned area with background, then draws the first
            // column's value there.
            canvas.drawRect(bounds.left, y - rowTextHeight, bounds.left + splitAreaWidth, y, splitPaint);
            drawCell(columnOrder[0], bounds.left + splitAreaWidth, y, num, name, quote, canvas, iPrecision, sttlPrice);

            // Resets x to the scrolled start and moves y down one row pitch for the next row.
            x = bounds.left + scrollOffsetX;
            y += rowTextHeight + ROW_PADDING;
        }
    }

    /**
     * Draws one cell of a row, chosen by column key. Market-name and filler rows draw only under
     * the first column's key; commodity rows dispatch to text drawing or drawValue with a
     * per-column precision.
     */
    private void drawCell(String itemName, float x, float y, int num, String name,
                          MyCommodityResponseVO.MyCommodityQuote quote, Canvas canvas,
                          int iPrecision, float sttlPrice) {

        String strText = new String();
        // The market code is drawn at the left edge in 16 sp headerTextColor. The size lasts until
        // initPaints sets it back at the start of the next draw.
        if (quote.isMarketNameLine == true) {
            if (columnOrder[0].equals(itemName)) {
                if (QuotationManager.getInstance().getMarketDataMap()
                        .containsKey(quote.marketID)) {
                    strText = QuotationManager
                            .getInstance().getMarketDataMap()
                            .get(quote.marketID).code;
                } else {
                    strText = "--";
                }
                // A market present in the map may still have a null code.
                if (strText == null) {
                    strText = "--";
                }
                boldPaint.setColor(QuotationManager.getInstance().getRhColor().headerTextColor);
                boldPaint.setTextSize(DisplayUtil.sp2px(activity, 16));
                canvas.drawText(strText, bounds.left, y - normalFontMetrics.bottom, boldPaint);
            }
        } else if (quote.isEmptyLine == true) {
            // Filler rows show a marker whose right edge is at half of bounds.right, moved down by
            // ROW_PADDING and drawn in highlightColor.
            if (columnOrder[0].equals(itemName)) {
                strText = "︾";
                boldPaint.setTextSize(DisplayUtil.sp2px(activity, 18));
                boldPaint.setColor(QuotationManager.getInstance().getRhColor().highlightColor);
                float strLen = boldPaint.measureText(strText);
                canvas.drawText(strText, bounds.right / 2 - strLen, y - normalFontMetrics.bottom + ROW_PADDING, boldPaint);
            }
        } else {
            // The row number counts only commodity rows. For example, in [H_A, a1, a2, H_B, b1],
            // row index 4 has two non-commodity rows before it, so no becomes 2 and "3" is shown.
            // Each such cell scans the list from the start.
            if (itemName.equals("No")) {
                // 商品行,判断前面是类目行或者为空行要求减一
                if (displayList.get(num).isMarketNameLine || displayList.get(num).isEmptyLine) {
                    return;
                }
                int no = num;
                for (int i = 0; i < num; i++) {
                    if (displayList.get(i).isMarketNameLine || displayList.get(i).isEmptyLine) {
                        no--;
                        continue;
                    }
                }
                strText = String.valueOf(no + 1);
                normalPaint.setColor(QuotationManager.getInstance().getRhColor().foregroundColor);

                float strLen = normalPaint.measureText(strText);
                canvas.drawText(strText, x - strLen, y - normalFontMetrics.bottom, normalPaint);

                return;
            } else if (itemName.equals("Name")) {
                // Long names are shrunk 1 pixel of text size at a time until their sp width is
                // within maxNameWidth, then drawn, and the original size is restored for later
                // cells.
                strText = name;
                normalPaint.setColor(QuotationManager.getInstance().getRhColor().foregroundColor);
                int nameWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(strText));
                float defaultTextSize = normalPaint.getTextSize();
                float scaleTextSize = defaultTextSize;
                // 名称过长时缩小字号
                while (nameWidth > maxNameWidth) {
                    scaleTextSize -= 1;
                    normalPaint.setTextSize(scaleTextSize);
                    nameWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(strText));
                }
                normalPaint.setTextSize(scaleTextSize);
                float strLen = normalPaint.measureText(strText);
                canvas.drawText(strText, x - strLen, y - normalFontMetrics.bottom, normalPaint);
                normalPaint.setTextSize(defaultTextSize);
                return;
            } else if (itemName.equals("Code")) {
                // Unlike the other branches, Code has no return, so it falls through to the end of
                // the method.
                strText = quote.commodityID;
                normalPaint.setColor(QuotationManager.getInstance().getRhColor().foregroundColor);
                float strLen = normalPaint.measureText(strText);
                canvas.drawText(strText, x - strLen, y - normalFontMetrics.bottom, normalPaint);
            } else if (itemName.equals("CurPrice")) {
                drawValue(canvas, quote.curPrice, "", itemName,iPrecision,
                        sttlPrice, x, y);
                return;
            } else if (itemName.equals("Balance")) {
                drawValue(canvas, quote.balancePrice, "", itemName,iPrecision,
                        sttlPrice, x, y);
                return;
            } else if (itemName.equals("UpValue")) {
                // Change against the previous settlement, treated as 0 when either price is 0; for
                // example, 105 against 100 gives 5, shown as "+5".
                float up;
                if (sttlPrice == 0 || quote.curPrice == 0) {
                    up = 0;
                } else {
                    up = quote.curPrice - sttlPrice;
                }
                drawValue(canvas, up, "", itemName,iPrecision,
                        sttlPrice, x, y);
                return;
            } else if (itemName.equals("UpRate")) {
                // Percentage change; for example, 105 against 100 gives 5.00 and is shown as
                // "5.00%". It is passed a reference of 0, so its colour follows its sign.
                float up;
                if (sttlPrice <= 0 || quote.curPrice <= 0) {
                    up = 0;
                } else {
                    up = (quote.curPrice - sttlPrice) / sttlPrice * 100;
                }
                drawValue(canvas, up, "", itemName,2,
                        0, x, y);
                return;
            } else if (itemName.equals("YesterBalance")) {
                drawValue(canvas, quote.yesterBalancePrice, "", itemName,iPrecision,
                        sttlPrice, x, y);
                return;
            } else if (itemName.equals("OpenPrice")) {
                drawValue(canvas, quote.openPrice, "", itemName,iPrecision,
                        sttlPrice, x, y);
                return;
            } else if (itemName.equals("BuyPrice")) {
                drawValue(canvas, quote.buyPrice, "", itemName,iPrecision,
                        sttlPrice, x, y);
                return;
            } else if (itemName.equals("SellPrice")) {
                drawValue(canvas, quote.sellPrice, "", itemName,iPrecision,
                        sttlPrice, x, y);
                return;
            } else if (itemName.equals("BuyAmount")) {
                // Volumes are drawn with precision 0.
                drawValue(canvas, quote.buyAmount, "", itemName,0,
                        sttlPrice, x, y);
                return;
            } else if (itemName.equals("SellAmount")) {
                drawValue(canvas, quote.sellAmount, "", itemName,0,
                        sttlPrice, x, y);
                return;
            } else if (itemName.equals("HighPrice")) {
                drawValue(canvas, quote.highPrice, "", itemName,iPrecision,
                        sttlPrice, x, y);
                return;
            } else if (itemName.equals("LowPrice")) {
                drawValue(canvas, quote.lowPrice, "", itemName,iPrecision,
                        sttlPrice, x, y);
                return;
            } else if (itemName.equals("TotalAmount")) {
                drawValue(canvas, quote.totalAmount, "", itemName,0,
                        sttlPrice, x, y);
                return;
            } else if (itemName.equals("TotalMoney")) {
                drawValue(canvas, quote.totalMoney, "", itemName,iPrecision,
                        sttlPrice, x, y);
                return;
            } else if (itemName.equals("ReverseCount")) {
                drawValue(canvas, quote.reserveCount, "", itemName,0,
                        sttlPrice, x, y);
                return;
            } else if (itemName.equals("CurAmount")) {
                drawValue(canvas, quote.curAmount, "", itemName,0,
                        sttlPrice, x, y);
                return;
            } else if (itemName.equals("AmountRate")) {
                // AmountRate and ConsignRate use two decimals; ConsignRate also gets the "%"
                // suffix.
                drawValue(canvas, quote.amountRate, "", itemName,2,
                        sttlPrice, x, y);
                return;
            } else if (itemName.equals("ConsignRate")) {
                drawValue(canvas, quote.consignRate, "%", itemName,2,
                        sttlPrice, x, y);
                return;
            } else if (itemName.equals("MarketName")) {
                // Same market-code lookup and "--" fallback as the width pass.
                TradeInfo temp = QuotationManager.getInstance()
                        .getMarketDataMap().get(quote.marketID);
                if (temp == null) {
                    strText = "--";
                } else {
                    strText = temp.code;
                    if (strText == null || "".equals(strText)) {
                        strText = "--";
                    }
                }
                normalPaint.setColor(QuotationManager.getInstance().getRhColor().foregroundColor);
                float strLen = normalPaint.measureText(strText);
                canvas.drawText(strText, x - strLen, y - normalFontMetrics.bottom, normalPaint);
                return;
            }
        }


    }

    /**
     * Picks a colour by column key, builds the text, and draws it right-aligned at x. Zero values
     * become a dash, and large totals use formatBigNumber.
     */
    private void drawValue(Canvas canvas, double num, String strSuffix, String itemName,
    		int iPrecision, float sttlPrice, float x, float y) {
    	StringBuffer sb = new StringBuffer();
        // Volume columns and AmountRate use volumeColor; ReverseCount, TotalMoney, ConsignRate and
        // YesterBalance have fixed colours; UpValue is coloured by its sign and gets a "+" when
        // positive.
        if (itemName.equals("TotalAmount")|| itemName.equals("CurAmount")
                		||itemName.equals("BuyAmount") ||itemName.equals("SellAmount")|| itemName.equals("AmountRate")) {
        	normalPaint.setColor(QuotationManager.getInstance().getRhColor().volumeColor);
		}else if(itemName.equals("ReverseCount")){
			normalPaint.setColor(QuotationManager.getInstance().getRhColor().lineColor);
        } else if(itemName.equals("TotalMoney")){
        	normalPaint.setColor(QuotationManager.getInstance().getRhColor().foregroundColor);
		}else if(itemName.equals("ConsignRate")){
			normalPaint.setColor(QuotationManager.getInstance().getRhColor().foregroundColor);
        }else if(itemName.equals("YesterBalance")){
			normalPaint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
        }else if(itemName.equals("UpValue")){
			if (num > 0) {
                sb.append("+");
                normalPaint.setColor(QuotationManager.getInstance().getRhColor().downColor);
            } else if (num == 0) {
                normalPaint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
            } else {
                normalPaint.setColor(QuotationManager.getInstance().getRhColor().upColor);
            }
        }else {
        	// Prices are compared with the previous settlement: higher gets downColor, equal or
        	// zero gets labelColor, lower gets upColor. For example, with a settlement of 100, 98
        	// gets upColor; UpRate, passed a reference of 0, is coloured by its sign this way.
        	if (num > sttlPrice) {
                normalPaint.setColor(QuotationManager.getInstance().getRhColor().downColor);
            } else if (num == sttlPrice || num == 0.0) {
                normalPaint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
            } else {
                normalPaint.setColor(QuotationManager.getInstance().getRhColor().upColor);
            }
		}

    	// UpRate shows a dash for exactly 0 or -100, otherwise the value at the given precision
    	// followed by "%".
    	if (itemName.equals("UpRate")) {
        	if(num != -100.0 && num != 0.0){
        		sb.append(PriceFormatter.formatDecimal(num, iPrecision));
        		sb.append("%");
            }else {
            	sb.append("—");
            }
        }else {
        	// Any other zero value shows a dash; the suffix is still appended, so a ConsignRate of
        	// 0 reads "—%".
        	if(num == 0.0){
            	sb.append("—");
            }else {
    			sb.append(PriceFormatter.formatDecimal(num,iPrecision));
    		}
		}

        sb.append(strSuffix); // suffix such as %
        // The width is measured for right alignment against x.
        float strLen = normalPaint.measureText(sb.toString());

        // Non-zero TotalMoney, TotalAmount and ReverseCount are drawn as formatBigNumber text
        // instead of the text built above, keeping the colour already chosen.
        if (num != 0.0 && (itemName.equals("TotalMoney") || itemName.equals("TotalAmount") || itemName.equals("ReverseCount"))) {
            String valueString = StrConvertTool.formatBigNumber(num);
            strLen = normalPaint.measureText(valueString);
            canvas.drawText(valueString, x - strLen, y - normalFontMetrics.bottom, normalPaint);
        } else {
            canvas.drawText(sb.toString(), x - strLen, y - normalFontMetrics.bottom, normalPaint);
        }

    }

    /**
     * Maps a touch point to a visible row and moves the selection there. Each row's hit band is
     * rowTextHeight + ROW_PADDING tall, starting below the header.
     */
    private void selectRowAt(int x, int y) {
        if (QuotationManager.getInstance().getMyCommodityList() == null) {
            return;
        }
        int listLength = displayList.size();
        if (listLength <= 0) {
            return;
        }

        int xx = bounds.left;
        // The row bands begin one gap below the header, like the drawn rows.
        int yy = bounds.top + headerTextHeight + ROW_PADDING; // 第一行起点坐标

        int count = listLength - firstRowIndex;
        if (count > rowsPerPage) {
            count = rowsPerPage;
        }
        for (int i = 0; i < count; i++) {
            // With bounds.left at 0, the horizontal test is simply 0 < x < bounds.right.
            if (x > xx && x < bounds.right + xx && y > yy
                    && y < yy + rowTextHeight + ROW_PADDING) {
                // Taps on the selected row or on a filler row change nothing but still end the
                // search.
                if (i != selectedRow && !displayList.get(firstRowIndex + i).isMarketNameLine
                        && !displayList.get(firstRowIndex + i).isEmptyLine) {
                    moveSelection(i);
                }
                return;
            }
            yy += rowTextHeight + ROW_PADDING;            //第i条起点坐标
        }
    }

    /**
     * A long press below the header selects a row. In the header it toggles sorting on the column
     * under the finger and returns true when the list was re-sorted.
     */
    @Override
    public boolean onLongTap(MotionEvent e) {

        boolean bNeedRepaint = false;
        int x = (int) e.getX();
        int y = (int) e.getY();
        // Compared with the absolute headerTextHeight, the same line where drawHeader's band ends.
        if (y > headerTextHeight) {
            selectRowAt(x, y);
        } else {
            // Hit positions follow drawHeader: the first column is tested at its fixed place, and
            // the others at scrolled positions that include the first column's width.
            int iLeft = bounds.left + scrollOffsetX;
            ListColumn colInfo;
            int colWidth;
            for (int i = 0; i < columnOrder.length; i++) {
                colInfo = columnItems.get(columnOrder[i]);
                if (colInfo == null) {
                    continue;
                }
                colWidth = DisplayUtil.sp2px(activity, colInfo.width);
                if (i == 0) {
                    if (x > bounds.left && x < bounds.left + colWidth) {
                        bNeedRepaint = toggleSort(columnOrder[i]);
                        return bNeedRepaint;
                    }
                } else {
                    if (x > iLeft && x < iLeft + colWidth) {
                        bNeedRepaint = toggleSort(columnOrder[i]);
                        return bNeedRepaint;
                    }
                }
                // The scan stops once the running edge passes the right side of the view.
                iLeft += colWidth;
                if (iLeft > bounds.right) {
                    return bNeedRepaint;
                }
            }
        }
        return bNeedRepaint;
    }

    /**
     * Returns false for a missing or unsortable column (sortId -1). Choosing the current column
     * again flips the order and returns to the top; choosing a new one sorts ascending and keeps
     * the current page. For example, "Code" descending (1) tapped again becomes 0.
     */
    private boolean toggleSort(String strSortItem) {
        boolean b = false;
        ListColumn colInfo = columnItems.get(strSortItem);
        if (colInfo != null && colInfo.sortId != -1) {
            if (sortKey.equals(strSortItem)) {
                sortOrder = (sortOrder == 1) ? (byte) 0 : (byte) 1;
                firstRowIndex = 0;
            } else {
                sortOrder = 0;
                sortKey = strSortItem;
            }
            // Sorting changes the manager's list, which drawRows copies on the next draw.
            sortQuotes();
            b = true;
        }
        return b;

    }

    /**
     * Sorts the manager's list in place with the current key and order.
     */
    public void sortQuotes() {
        CommodityComparator comparator = new CommodityComparator(
                sortKey, sortOrder);
        Collections.sort(QuotationManager.getInstance().getMyCommodityList(),
                comparator);
    }

    /**
     * Plain touches are handled as taps.
     */
    @Override
    public boolean handleTouch(MotionEvent e) {
        return onTap(e);
    }

    /**
     * A tap on a commodity row selects it and asks the view to switch to its minute-line view.
     * Taps on filler rows, in gaps or above the rows return false.
     */
    @Override
    public boolean onTap(MotionEvent e) {

        int listLength = displayList.size();
        if (listLength <= 0) {
            return false;
        }

        int x = (int) e.getX();
        int y = (int) e.getY();

        int xx = bounds.left;
        int yy = bounds.top + headerTextHeight + ROW_PADDING; // 第一行起点坐标

        int count = listLength - firstRowIndex;
        if (count > rowsPerPage) {
            count = rowsPerPage;
        }
        for (int i = 0; i < count; i++) {
            // The hit band here is only the text height, so taps in the gap between rows miss.
            if (x > xx && x < bounds.right + xx && y > yy && y < yy + rowTextHeight) {
                if (!displayList.get(firstRowIndex + i).isMarketNameLine
                        && !displayList.get(firstRowIndex + i).isEmptyLine) {
                    // 处理品种切换
                    MyCommodityResponseVO.MyCommodityQuote quote = displayList
                            .get(firstRowIndex + i);
                    GnntLog.d(logTag, "onLongPress" + quote.commodityID);
                    // selectRowAt repeats the row search with a taller band and moves the
                    // selection bar.
                    selectRowAt(x, y);
                    mainView.checkMinlineRadio();
                    return true;
                }
                return false;
            }
            yy += rowTextHeight + ROW_PADDING;             //第i条起点坐标
        }
        return false;
    }

    /**
     * Vertical flings page through displayList and return true when the page changed. Horizontal
     * flings are ignored.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        boolean bNeedRepaint = false;
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            return bNeedRepaint;
        } else {// 拖动商品品种的，
            int listLength = displayList.size();
            if (listLength <= 0) {
                return bNeedRepaint;
            }
            // A downward fling shows the previous page: it steps back by rowsPerPage (1 when
            // rowsPerPage is 1 or less), clamps at 0, and selects the last row of that page.
            if (velocityY > 0) {
                //手指由上往下拖动，页面往上，商品品种往上
                if (firstRowIndex > 0) {
                    firstRowIndex -= ((rowsPerPage - 1) > 0) ? rowsPerPage : 1;
                    if (firstRowIndex < 0) {
                        firstRowIndex = 0;
                    }
                    // The relative row is limited by the list length, then moved up once if it
                    // lands on a filler row.
                    selectedRow = rowsPerPage - 1;
                    if (selectedRow >= listLength) {
                        selectedRow = listLength - 1;
                    }
                    if (displayList.get(selectedRow + firstRowIndex).isEmptyLine) {
                        selectedRow--;
                    }
                    return true;
                }
            } else {
                //手指由下往上拖动，页面往下  商品品种往下
                if (firstRowIndex + rowsPerPage < listLength) {
                    // An upward fling shows the next page only when rows remain past it. It
                    // selects the first row, or row 1 when the page starts with a market name.
                    firstRowIndex += ((rowsPerPage - 1) > 0) ? rowsPerPage : 1;
                    selectedRow = 0;
                    if (displayList.get(firstRowIndex).isMarketNameLine) {
                        selectedRow = 1;
                    }
                    return true;
                }
            }

            // Reached only when neither direction could move the page.
            updateColumnOrder();
        }
        return bNeedRepaint;
    }

    /**
     * Horizontal drags shift every column except the first and return true when the offset
     * changed. Vertical drags only set the flag and need no repaint.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        boolean bNeedRepaint = false;
        if (Math.abs(distanceY) > Math.abs(distanceX)) {
            isVerticalScroll = true;
            bNeedRepaint = false;
        } else {// 控制横向滚动
            isVerticalScroll = false;

            // Nothing happens when the table is already at its left limit of 0 and the finger
            // moves right (negative distanceX).
            if (scrollOffsetX != 0 || distanceX >= 0) {
                // 最后一个显示出来之后就不向左边移动了。
                int max = DisplayUtil.sp2px(mainView.getActivity(), totalColumnWidth
                        - columnItems.get(columnOrder[0]).width
                        - columnItems.get(columnOrder[columnOrder.length - 1]).width);
                // The limit is the total width minus the first and last columns. For example, 500
                // − 80 − 60 = 360 sp, converted to pixels. Once the offset equals -max, further
                // leftward drags (positive distanceX) are ignored.
                if (scrollOffsetX != 0 - max || distanceX <= 0) {
                    // The compound assignment truncates toward zero: an offset of 0 with a
                    // distanceX of 3.7 becomes -3.
                    scrollOffsetX -= distanceX;
                    bNeedRepaint = true;
                    if (scrollOffsetX > 0) {
                        scrollOffsetX = 0;
                    }
                    if (scrollOffsetX < 0 - max) {
                        scrollOffsetX = 0 - max;
                    }
                }
            }
        }
        return bNeedRepaint;
    }

    /**
     * Stops the highlight thread and returns to the top; nothing in this class starts another
     * thread afterwards.
     */
    @Override
    public void clearData() {
        if (highlightThread != null) {
            highlightThread.stopThread();
            highlightThread = null;
        }
        firstRowIndex = 0;
    }

    /**
     * Jumps to a row index with no bounds check; drawRows moves back one page if it lies past the
     * end.
     */
    public void sendPageRequest(int startPos) {
        firstRowIndex = startPos;
    }

    /**
     * Relative to firstRowIndex; updateSelection clamps it on the next draw.
     */
    public void setSelectedRow(int iRow) {
        selectedRow = iRow;
    }

    /**
     * Orders quotes by the column key given at construction. A non-zero second argument negates
     * every result, giving descending order.
     */
    public class CommodityComparator implements Comparator {
        private String sortItem;
        private byte descending;

        public CommodityComparator(String strSortItem, byte isDescend) {
            sortItem = strSortItem;
            descending = isDescend;
        }

        /**
         * Returns negative, zero or positive for the chosen key. Keys with no branch compare as 0,
         * so Collections.sort, which is stable, leaves the order unchanged.
         */
        public int compareQuotes(MyCommodityResponseVO.MyCommodityQuote q1, MyCommodityResponseVO.MyCommodityQuote q2) {
            int diff = 0;
            if (sortItem.equals("Code")) {
                diff = q1.commodityID.compareTo(q2.commodityID);
            } else if (sortItem.equals("CurPrice")) {
                diff = ((q1.curPrice < q2.curPrice) ? -1
                        : (q1.curPrice > q2.curPrice) ? 1
                        : 0);
            } else if (sortItem.equals("TotalAmount")) {
                diff = ((q1.totalAmount < q2.totalAmount) ? -1
                        : (q1.totalAmount > q2.totalAmount) ? 1
                        : 0);
            } else if (sortItem.equals("UpValue")) {
                // Change is taken as 0 when either price is zero or negative, as in drawCell.
                float f1,f2;
                if(q1.yesterBalancePrice <= 0 || q1.curPrice <= 0){
                    f1 = 0;
                }else{
                    f1 = q1.curPrice - q1.yesterBalancePrice;
                }
                if(q2.yesterBalancePrice <= 0 || q2.curPrice <= 0){
                    f2 = 0;
                }else{
                    f2 = q2.curPrice - q2.yesterBalancePrice;
                }
                diff = ((f1 < f2) ? -1 : (f1 > f2) ? 1 : 0);
            }else if (sortItem.equals("UpRate")) {
                float f1,f2;
            	// Only a zero settlement gives 0; a zero curPrice with a settlement of 100 gives
            	// (0 − 100) / 100 × 100 = −100.
            	if(q1.yesterBalancePrice == 0){
            		f1 = 0;
            	}else{
            		f1 = (q1.curPrice - q1.yesterBalancePrice) / q1.yesterBalancePrice * 100;
            	}
            	if(q2.yesterBalancePrice == 0){
            		f2 = 0;
            	}else{
            		f2 = (q2.curPrice - q2.yesterBalancePrice) / q2.yesterBalancePrice * 100;
            	}
            	diff = ((f1 < f2) ? -1 : (f1 > f2) ? 1 : 0);
            } else if (sortItem.equals("TotalMoney")) {
                diff = ((q1.totalMoney < q2.totalMoney) ? -1
                        : (q1.totalMoney > q2.totalMoney) ? 1
                        : 0);
            } else if (sortItem.equals("AmountRate")) {
                diff = (q1.amountRate < q2.amountRate) ? -1
                        : (q1.amountRate > q2.amountRate) ? 1
                        : 0;
            } else if (sortItem.equals("ConsignRate")) {
                diff = ((q1.consignRate < q2.consignRate) ? -1
                        : (q1.consignRate > q2.consignRate) ? 1
                        : 0);
            }

            if (descending != 0) {
                diff = 0 - diff;
            }
            return diff;
        }

        /**
         * Casts both objects to quotes and compares them.
         */
        @Override
        public int compare(Object o1, Object o2) {
            return compareQuotes((MyCommodityResponseVO.MyCommodityQuote) o1, (MyCommodityResponseVO.MyCommodityQuote) o2);
        }
    }

    /**
     * Flashes the current-price cells of visible rows once per second by XOR-drawing their
     * rectangles on and off, paced by each quote's hightLightTime counter.
     */
    public class PriceHighlightThread extends Thread {
        String tag = this.getClass().getName();
        /**
         * volatile so that the loop sees stopThread's write made on another thread.
         */
        private volatile boolean stopped = false;

        public PriceHighlightThread() {
        }

        /**
         * Sets the flag, then interrupts to cut short the one-second sleep. The loop rechecks the
         * flag and ends.
         */
        public void stopThread() {
            GnntLog.d(tag, "stop PaintCurPriceHLThread");
            this.stopped = true;
            try {
                interrupt();
            } catch (Exception e) {
            }
        }

        @Override
        public void run() {

            // Each pass walks the rows on screen, then sleeps one second, including after errors.
            while (!stopped) {
                try {
                    if (QuotationManager.getInstance().getMyCommodityList() == null
                            || QuotationManager
                            .getInstance().getMyCommodityList().size() == 0) {

                        // The continue still runs the finally block, so an empty list is checked
                        // again after one second.
                        continue;
                    }
                    // The visible window is taken from displayList, the list drawRows pages
                    // through, so indexes here match the rows on screen. Filler rows are skipped.
                    int count = rowsPerPage;
                    if (displayList.size()
                            - firstRowIndex < rowsPerPage) {
                        count = displayList.size()
                                - firstRowIndex;
                    }
                    for (int i = 0; i < count; i++) {
                        int num = i + firstRowIndex;
                        MyCommodityResponseVO.MyCommodityQuote quote = displayList
                                .get(num);
                        if (quote.isMarketNameLine || quote.isEmptyLine) {
                            continue;
                        }
                        // The first commodity row without a recorded rectangle ends this pass, so
                        // the rows below it wait for a later pass.
                        if (quote.curPriceRect == null) {
                            break;
                        }
                        // 用异或模式闪烁最新价，高亮计时归零时取消高亮
                        if (quote.hightLightTime == 0 && quote.isDraw == true) {
                            // A value of 0 with the flash on erases it by drawing the same XOR
                            // rectangle again. Starting from 3, the pass that sees 3 turns the
                            // flash on and counts down to 2; later passes go to 1 and then 0; the
                            // pass after that turns it off, so the flash lasts about three
                            // seconds.
                            Canvas canvas = mainView.getCanvas();
                            try {
                                PixelXorXfermode ux = new PixelXorXfermode(
                                        QuotationManager.getInstance().getRhColor().backgroundColor);
                                normalPaint.setXfermode(ux);
                                normalPaint.setColor(QuotationManager.getInstance().getRhColor().highlightColor);
                                // A stop requested during the pass skips the draw, but
                                // onGraphDrawn still runs in the finally block.
                                if (!stopped) {
                                    canvas.drawRect(quote.curPriceRect,
                                            normalPaint);
                                }
                                normalPaint.setXfermode(null);
                                quote.isDraw = false;
                            } catch (Exception e) {
                            } finally {
                                mainView.onGraphDrawn(canvas);
                            }
                        } else if (quote.hightLightTime == 3
                                && quote.isDraw == false) {
                            // A value of 3 with the flash off turns it on; drawRows sets isDraw
                            // back to false whenever it redraws the cell.
                            Canvas canvas = mainView.getCanvas();
                            try {
                                PixelXorXfermode ux = new PixelXorXfermode(
                                        QuotationManager.getInstance().getRhColor().backgroundColor);
                                normalPaint.setXfermode(ux);
                                normalPaint.setColor(QuotationManager.getInstance().getRhColor().highlightColor);
                                if (!stopped) {
                                    canvas.drawRect(quote.curPriceRect,
                                            normalPaint);
                                }
                                normalPaint.setXfermode(null);
                                quote.isDraw = true;
                            } catch (Exception e) {
                            } finally {
                                mainView.onGraphDrawn(canvas);
                            }
                        }
                        // The counter counts down once per pass and stays at 0.
                        if (quote.hightLightTime > 0) {
                            quote.hightLightTime--;
                        }
                    }
                } catch (Exception e) {
                    // Errors in a pass are logged and the loop carries on.
                    GnntLog.e(tag, e.toString());
                } finally {
                    try {
                        // An interrupt from stopThread only ends the sleep early; the loop then
                        // exits because stopped is true.
                        sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

}
