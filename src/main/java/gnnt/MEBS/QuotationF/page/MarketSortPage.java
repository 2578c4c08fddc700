/*
 * Draws a grid of nine ranking tables. Each shows up to maxRows commodities with code, current
 * price, the ranked value and, when several or no market IDs are configured, a market code column.
 * requestData asks the server for maxRows entries per table; marketSorts is assigned from outside
 * and read as nine consecutive blocks of maxRows entries, one per table. Each draw rebuilds
 * paints, column widths and cell rectangles, paints headers and rows shifted by scrollOffset,
 * flushes the view and XOR-highlights the selected row, which also sets QuotationManager's current
 * commodity. Taps and long taps hit-test rowRects, and scrolls move scrollOffset within
 * 0..maxScroll.
 */
package gnnt.MEBS.QuotationF.page;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PixelXorXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import gnnt.MEBS.QuotationF.QuotationConfig;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.VO.TradeInfo;
import gnnt.MEBS.QuotationF.requestVO.MarketSortRequestVO;
import gnnt.MEBS.QuotationF.responseVO.CommodityPropertyResponseVO.CommodityProperty;
import gnnt.MEBS.QuotationF.responseVO.MarketSortResponseVO.MarketSort;
import gnnt.MEBS.QuotationF.util.PriceFormatter;
import gnnt.MEBS.QuotationF.view.MainView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.List;

/**
 * 市场排名页面
 */
public class MarketSortPage extends BasePage {
    private static final int DEFAULT_ROW_SPAN = 2;
    /**
     * Number of entries requested per table, and number of rows drawn per cell.
     */
    public int maxRows = 7;
    /**
     * Entry j belongs to table j / maxRows; with maxRows 7, entry 15 is the second row of table 2.
     */
    public List<MarketSort> marketSorts;

    /**
     * rowRects holds the screen rectangle of each marketSorts entry and is rebuilt on each draw
     * with data; cellRects holds the nine table rectangles.
     */
    private Rect[] rowRects, cellRects;
    /**
     * Index of the highlighted entry, shared by marketSorts and rowRects.
     */
    private int currentIndex = 0;
    /**
     * Vertical scroll in pixels, clamped to 0..maxScroll by layoutColumns and onScroll.
     */
    private int scrollOffset;
    private int maxScroll;
    private int nameColWidth, priceColWidth, valueColWidth, marketColWidth;

    private Paint textPaint = new Paint();
    private Paint headerPaint = new Paint();

    private Typeface titleTypeface;
    private Typeface smallTypeface;
    private FontMetrics smallFontMetrics;
    private FontMetrics titleFontMetrics;
    private int smallTextHeight;
    private int titleTextHeight;

    float scale = 1.0f;
    private int columnCount = 0;

    /**
     * Index i titles cellRects[i] and also selects the value format in drawCell.
     */
    private String headerTitles[] = new String[9];

    public MarketSortPage(Rect bounds, MainView mainView) {
        super(bounds, mainView);
        headerTitles[0] = activity.getString(ResourceIds.String.UpRateList);
        headerTitles[1] = activity.getString(ResourceIds.String.DownRateList);
        headerTitles[2] = activity.getString(ResourceIds.String.SwingList);
        headerTitles[3] = activity.getString(ResourceIds.String.MinUpRateList);
        headerTitles[4] = activity.getString(ResourceIds.String.MinDownRateList);
        headerTitles[5] = activity.getString(ResourceIds.String.VolRateList);
        headerTitles[6] = activity.getString(ResourceIds.String.ConsignRateDesc);
        headerTitles[7] = activity.getString(ResourceIds.String.ConsignRateAsce);
        headerTitles[8] = activity.getString(ResourceIds.String.MoneyList);
    }

    @Override
    public void requestData() {
        MarketSortRequestVO marketSortRequest = new MarketSortRequestVO();
        String hqMarketID = QuotationManager.getInstance().getHqMarketId();
        // Stored market IDs are ';'-separated but are sent ','-separated, so "1;2" becomes "1,2".
        if (hqMarketID != null && hqMarketID.length() > 0) {
            hqMarketID = hqMarketID.replaceAll(";", ",");
        }
        marketSortRequest.marketID = hqMarketID;
        // drawRows reads the reply as nine blocks of this size.
        marketSortRequest.num = maxRows;
        QuotationManager.getInstance().getSendThread().enqueue(marketSortRequest);
    }

    @Override
    protected void askForDataOnTimer() {
        requestData();
    }

    @Override
    public void draw(Canvas canvas) {
        long start = System.currentTimeMillis();
        // Order matters: cell rectangles must exist before headers and rows are drawn into them,
        // and drawRows must rebuild rowRects before paintHighlight uses them.
        initPaints(canvas);
        layoutColumns();
        drawHeaders(canvas);
        drawRows(canvas);
        mainView.flushToSurface();
        paintHighlight(currentIndex);

        long end = System.currentTimeMillis();
        if (end - start > 500) {
            GnntLog.e(logTag, "costTime=" + (end - start));
        }
    }

    private void initPaints(Canvas canvas) {
        smallTypeface = Typeface.create(QuotationConfig.DEFAULT_FONT_FAMILY, Typeface.NORMAL);
        titleTypeface = Typeface.create(QuotationConfig.DEFAULT_FONT_FAMILY, Typeface.NORMAL);

        textPaint.setTypeface(smallTypeface);
        textPaint.setTextSize(DisplayUtil.sp2px(activity, 12));

        headerPaint.setTypeface(titleTypeface);
        headerPaint.setTextSize(DisplayUtil.sp2px(activity, 15));

        smallFontMetrics = textPaint.getFontMetrics();
        smallTextHeight = (int) (smallFontMetrics.bottom - smallFontMetrics.top);

        titleFontMetrics = headerPaint.getFontMetrics();
        titleTextHeight = (int) (titleFontMetrics.bottom - titleFontMetrics.top);

        textPaint.setAntiAlias(true);
        headerPaint.setAntiAlias(true);

        // Base widths are reset on every draw because layoutColumns scales them in place; without
        // the reset the scaling would compound.
        nameColWidth = DisplayUtil.dip2px(activity, 50);
        priceColWidth = DisplayUtil.dip2px(activity, 40);
        valueColWidth = DisplayUtil.dip2px(activity, 60);
        marketColWidth = DisplayUtil.dip2px(activity, 60);
    }

    private void layoutColumns() {
        int width = nameColWidth + priceColWidth + valueColWidth;
        String hqMarketID = QuotationManager.getInstance().getHqMarketId();
        // 多个市场时增加市场名称列
        if (hqMarketID == null || hqMarketID.length() == 0 || hqMarketID.split(";").length > 1) {
            width += marketColWidth;
        }

        // Cell height is the title band plus maxRows text rows with 2 px gaps, plus a 2 px bottom
        // margin.
        int height = titleTextHeight + (smallTextHeight + 2) * maxRows + 2;
        // As many whole cells as fit across, then every width is stretched to fill the page. With
        // 150 + 60 = 210 px per cell and a 480 px page, columnCount is 2, scale is 480/420 ≈ 1.143
        // and cells become about 240 px wide, since the int products truncate.
        columnCount = bounds.width() / width;
        scale = ((float) bounds.width()) / (columnCount * width);
        width *= scale;
        nameColWidth *= scale;
        priceColWidth *= scale;
        valueColWidth *= scale;
        marketColWidth *= scale;

        cellRects = new Rect[9];

        int left = bounds.left;
        int top = bounds.top;
        // Cells fill left to right, wrapping every columnCount cells; with two columns the nine
        // tables take five rows, the last holding one cell.
        for (int i = 0; i < cellRects.length; i++) {
            if (i != 0 && i % columnCount == 0) {
                left = bounds.left;
                top += height;
            }
            cellRects[i] = new Rect(left, top, left + width, top + height);
            left = left + width;
        }
        // This is how far the grid extends below the page. When the grid fits, the value is
        // negative and the two clamps leave scrollOffset at 0.
        maxScroll = top + height - bounds.bottom;
        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
    }

    private void drawHeaders(Canvas canvas) {
        String title;
        int width;
        for (int i = 0; i < cellRects.length; i++) {
            Rect r = cellRects[i];
            // This mutation does not build up across draws because layoutColumns creates fresh
            // rectangles each time; drawRows then reads the shifted positions.
            r.top -= scrollOffset;
            r.bottom -= scrollOffset;

            headerPaint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
            headerPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(r.left, r.top, r.right, r.bottom, headerPaint);

            title = headerTitles[i];
            width = (int) headerPaint.measureText(title);

            headerPaint.setColor(QuotationManager.getInstance().getRhColor().titleBackgroundColor);
            headerPaint.setStyle(Paint.Style.FILL);
            // The title band is inset one pixel on each side so the stroked outline stays visible.
            canvas.drawRect(r.left + 1, r.top, r.right - 1, r.top + titleTextHeight + 2, headerPaint);

            headerPaint.setColor(QuotationManager.getInstance().getRhColor().titleColor);
            // Centers the title horizontally; subtracting the font's bottom metric puts the
            // baseline so that descenders end at the band's text height.
            canvas.drawText(title, r.left + (r.width() - width) / 2, r.top + titleTextHeight - titleFontMetrics.bottom,
                    headerPaint);
        }
    }

    private void drawRows(Canvas canvas) {
        if (marketSorts == null || marketSorts.size() == 0) {
            return;
        }
        // One rectangle per entry, so a hit index is directly a marketSorts index.
        rowRects = new Rect[marketSorts.size()];

        for (int i = 0; i < cellRects.length; i++) {

            Rect r = cellRects[i];
            int x = r.left + 1;
            // y starts at the bottom of the first data row, just below the title band; text
            // baselines sit the font's bottom metric above it.
            int y = r.top + titleTextHeight + 2 + smallTextHeight;
            // Cell i shows entries i*maxRows to (i+1)*maxRows-1; with maxRows 7, table 2 shows
            // entries 14 to 20.
            for (int j = i * maxRows; j < (i + 1) * maxRows; j++) {
                if (j >= marketSorts.size()) {
                    // Running out of entries ends the whole draw, because every later cell starts
                    // at a higher index.
                    return;
                }
                // Stored for every entry, visible or not, so rowRects indices stay aligned with
                // marketSorts.
                rowRects[j] = new Rect(x, y - smallTextHeight - 2, r.right, y);
                // Only rows overlapping the page vertically are painted.
                if (y > 0 && y - smallTextHeight - 2 < bounds.bottom) {
                    MarketSort row = marketSorts.get(j);
                    String commodityID = row.commodityID;
                    CommodityProperty property = QuotationManager.getInstance()
                            .getCommodityPropertyMap().get(new CommodityInfo(row.marketID, row.commodityID));
                    // Without a known commodity property, the price is shown with 0 decimals.
                    int dp = 0;
                    if (property != null) {
                        dp = property.getPrecision();
                    }
                    textPaint.setColor(QuotationManager.getInstance().getRhColor().crossLineColor);
                    canvas.drawText(commodityID, x, y - smallFontMetrics.bottom, textPaint);

                    x = x + nameColWidth;
                    // Status 0, 1 and 2 pick the down, up and label colors; any other status keeps
                    // crossLineColor from the code column. This color carries into the value
                    // column for tables 0 to 5.
                    if (row.status == 0) {
                        textPaint.setColor(QuotationManager.getInstance().getRhColor().downColor);
                    } else if (row.status == 1) {
                        textPaint.setColor(QuotationManager.getInstance().getRhColor().upColor);
                    } else if (row.status == 2) {
                        textPaint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
                    }
                    canvas.drawText(PriceFormatter.formatDecimal(row.curPrice, dp), x, y - smallFontMetrics.bottom, textPaint);

                    x = x + priceColWidth;
                    // x now points at the ranked value column.
                    drawCell(canvas, row, i, dp, x, y);

                    String hqMarketID = QuotationManager.getInstance().getHqMarketId();
                    if (hqMarketID == null || hqMarketID.length() == 0 || hqMarketID.split(";").length > 1) {
                        x = x + marketColWidth;
                        TradeInfo tradeInfo = QuotationManager.getInstance().getMarketDataMap()
                                .get(row.marketID);
                        // Falls back to "--" when the market is unknown or has no code.
                        String marketCode = "--";
                        if (tradeInfo != null) {
                            marketCode = tradeInfo.code;
                            if (marketCode == null || "".equals(marketCode)) {
                                marketCode = "--";
                            }
                        }
                        textPaint.setColor(QuotationManager.getInstance().getRhColor().crossLineColor);
                        canvas.drawText(marketCode, x, y - smallFontMetrics.bottom, textPaint);
                    }
                }
                // x returns to the cell's left edge, and y drops one text row plus a 2 px gap.
                x = r.left + 1;
                y = y + smallTextHeight + 2;
            }
        }
    }

    /**
     * Formats the ranked value by table index. Tables 0 to 4 and 6 to 7 get two decimals and a
     * percent sign; 5 and 8 get two decimals only. Tables 6 to 8 switch to the label color, and
     * the rest keep the price status color from drawRows.
     */
    private void drawCell(Canvas canvas, MarketSort row, int i, int dp, int x, int y) {
        String text = "";

        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                if (row.status == 0) {
                    text += "+";
                } else if (row.status == 1) {
                    text += "+";
                }
                text = PriceFormatter.formatDecimal(row.value, 2) + "%";
                break;
            case 5:
                text = PriceFormatter.formatDecimal(row.value, 2);
                break;
            case 6:
            case 7:
                textPaint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
                text = PriceFormatter.formatDecimal(row.value, 2) + "%";
                break;
            case 8:
                textPaint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
                text = PriceFormatter.formatDecimal(row.value, 2);
                break;
        }
        canvas.drawText(text, x, y - smallFontMetrics.bottom, textPaint);
    }

    /**
     * 用异或模式绘制选中行的高亮，并设置当前商品
     */
    private void paintHighlight(int newIndex) {
        // Returns before any view callback or dialog dismissal when there are no rows or the index
        // is past the last row.
        if (rowRects == null || newIndex >= rowRects.length) {
            return;
        }

        long start = System.currentTimeMillis();
        Canvas canvas = mainView.getCanvas();
        // Without a canvas, it still reports the draw and closes the dialog but leaves
        // currentIndex and the current commodity unchanged.
        if (canvas == null) {
            mainView.onGraphDrawn(canvas);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            return;
        }
        try {
            int oldIndex = currentIndex;
            // XOR drawing undoes itself: painting the old row's rectangle again removes its
            // highlight, and painting the new one adds it, so nothing else needs redrawing.
            textPaint.setXfermode(new PixelXorXfermode(QuotationManager.getInstance().getRhColor().foregroundColor));
            textPaint.setColor(QuotationManager.getInstance().getRhColor().selectionColor);
            if (oldIndex != newIndex) {
                canvas.drawRect(rowRects[oldIndex], textPaint);
            }
            canvas.drawRect(rowRects[newIndex], textPaint);
            // Cleared so later text drawn with textPaint is not XORed.
            textPaint.setXfermode(null);
        } catch (Exception e) {
        } finally {
            // finally reports the finished draw and closes the dialog even if a rectangle draw
            // throws.
            mainView.onGraphDrawn(canvas);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        currentIndex = newIndex;
        MarketSort row = marketSorts.get(newIndex);
        // The selected row's market and commodity become QuotationManager's current commodity.
        QuotationManager.getInstance().setCurCommodityInfo(new CommodityInfo(row.marketID, row.commodityID));

        long end = System.currentTimeMillis();
        if (end - start > 500) {
            GnntLog.e(logTag, "paintHighlight costTime=" + (end - start));
        }
    }

    /**
     * 继承BasePage,getPageId()
     */
    @Override
    public int getPageId() {
        return PAGE_MARKET_SORT;
    }

    /**
     * @see BasePage#reloadPage()
     */
    @Override
    public void reloadPage() {
        // Fetches fresh data once through the same path the poller uses.
        activity.showProgressDialog();
        askForDataOnTimer();
        activity.hideRefreshProgress();
    }

    @Override
    public boolean onTap(MotionEvent e) {
        if (rowRects == null || rowRects.length == 0) {
            return false;
        }
        for (int i = 0; i < rowRects.length; i++) {
            // Touch coordinates are truncated to ints, and the first rectangle containing them
            // wins.
            if (rowRects[i].contains((int) e.getX(), (int) e.getY())) {
                int newIndex = i;
                if (currentIndex != newIndex) {
                    paintHighlight(newIndex);
                }
                // Repaints and reports the tap as handled even when the already selected row is
                // tapped again.
                mainView.repaint();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Returns false at either end so the gesture counts as unhandled; a positive distanceY
        // raises scrollOffset, moving the grid up.
        if (distanceY < 0 && scrollOffset == 0) {
            return false;
        }
        if (distanceY > 0 && scrollOffset == maxScroll) {
            return false;
        }
        // The compound assignment truncates the float distance, so movements under one pixel are
        // dropped.
        scrollOffset += distanceY;
        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
        return true;
    }

    @Override
    public boolean onLongTap(MotionEvent e) {
        if (rowRects == null || rowRects.length == 0) {
            return false;
        }
        for (int i = 0; i < rowRects.length; i++) {
            if (rowRects[i].contains((int) e.getX(), (int) e.getY())) {
                int newIndex = i;
                if (currentIndex != newIndex) {
                    paintHighlight(newIndex);
                }
                // A long tap selects the row like a tap but never repaints and always reports the
                // gesture as unhandled.
                return false;
            }
        }
        return false;
    }

    /**
     * 继承BasePage.clearData()
     */
    @Override
    protected void clearData() {
        // Empties the list object and drops it. Clearing rowRects makes taps and highlighting do
        // nothing until the next draw with data.
        if (marketSorts != null) {
            marketSorts.clear();
            marketSorts = null;
        }
        rowRects = null;

    }
}
