/*
 * Draws one commodity's intraday chart onto a canvas: a price panel with price and average lines
 * sits over a volume panel with volume bars and a reserve line, along with a time axis and side
 * labels. draw() refreshes the shared market data and computes the price range. drawGrid then lays
 * out the panels and labels, and drawTrace plots the points using the rectangles and the snapped
 * price range that drawGrid leaves in fields. The touch and scroll handlers pick a point and draw
 * an XOR crosshair and a floating info box onto the view's canvas. They do nothing until draw()
 * has created the rectangles.
 */
package gnnt.MEBS.QuotationF.page;

import android.app.ProgressDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelXorXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import gnnt.MEBS.QuotationF.Activitys.MainActivity;
import gnnt.MEBS.QuotationF.QuotationConfig;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.R;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.VO.MinuteData;
import gnnt.MEBS.QuotationF.VO.QuotationData;
import gnnt.MEBS.QuotationF.VO.TradeInfo;
import gnnt.MEBS.QuotationF.responseVO.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.responseVO.TradeSectionResponseVO;
import gnnt.MEBS.QuotationF.util.PriceFormatter;
import gnnt.MEBS.QuotationF.view.MainView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.Date;
import java.util.List;

/**
 * 分析图走势图的绘制类
 */
public class TrendChartPainter {
    /**
     * Class name used as the tag when slow drawing is logged.
     */
    private String logTag = this.getClass().getName();;

    private MainView chartView;
    private CommodityInfo commodityInfo;
    private QuotationData quoteData; // 分时数据
    private TradeInfo commodityDetail;// 行情信息
    /**
     * Supplies the price precision and the status; draw() stops before drawing anything while this
     * is null.
     */
    private CommodityPropertyResponseVO.CommodityProperty commodityProperty;
    /**
     * Trading sections of the day; their total minutes give pointCount, and their begin and end
     * times label the time axis.
     */
    private List<TradeSectionResponseVO.TradeSection> tradeSections;

    protected MainActivity activity;

    private Rect priceRect; // 分时图价格图表的绘制区域
    private Rect volumeRect; // 分时图成交量图表的绘制区域
    private Rect labelRect; // 悬浮标示绘制区域
    private int pricePrecision; // 商品的价格精度
    /**
     * First set by computePriceRange from the quote, then replaced in drawGrid by a range centred
     * on the base price; priceToY uses whichever value was set last.
     */
    private float maxPrice; // 价格纵轴最大值
    private float minPrice; // 价格纵轴最小值
    /**
     * Largest per-point volume, taken from differences of successive totalAmount values; draw()
     * raises it but never lowers it, so it holds the largest value seen across calls.
     */
    private long maxVolume = 0; // 成交量纵轴最大值
    /**
     * Highest and lowest per-point volume field (the reserve); drawGrid pads both before
     * reserveToY scales the reserve line between them.
     */
    private int maxReserve = 0;
    private int minReserve = 0;

    private Typeface typeface;
    private Paint paint = new Paint();
    private Paint.FontMetrics fontMetrics; // 字体规格信息
    private int textHeight; // 字体高度
    private int charWidth; // 字符宽度

    private int pointCount = 0; // 全天有交易时间的点数
    private int totalPointCount = 0; // 全天的时间完整点数

    /**
     * -1 means no crosshair; otherwise it is the full-point index of the vertical crosshair line,
     * and draw() checks it to decide whether to redraw the crosshair and label.
     */
    private int selectedIndex = -1; // 分时交叉线绘制点
    /**
     * Kept so the next XOR drawing of the same horizontal line erases it.
     */
    private int selectedY = -1;// 手指操作时显示的Y值的坐标位置
    /**
     * Number of minute points after drawTrace pads the list; selectPoint clamps selections to it.
     */
    private int dataCount = 0; // 数据总点数

    /**
     * Throws IllegalArgumentException when either argument is null. Market data, commodity
     * property and trade sections are pulled from QuotationManager, and draw() fetches any of them
     * that are still missing.
     */
    public TrendChartPainter(MainView chartView, CommodityInfo commodity) {
        if (chartView == null || commodity == null)
            throw new IllegalArgumentException("mainView or commodityInfo is null ");
        // 各个参数初始化
        this.chartView = chartView;
        this.commodityInfo = commodity;
        this.activity = chartView.getActivity();
        this.commodityDetail = QuotationManager.getInstance().getMarketDataMap().get(commodity.marketID);
        this.commodityProperty = QuotationManager.getInstance().getCommodityPropertyMap().get(commodity);
        this.tradeSections = PriceFormatter.getTradeSections(commodity);
        // Point counts stay 0 until market data and at least one section are both present;
        // pointIndexToX and fullIndexToX return 0 while they are 0.
        if (commodityDetail != null && tradeSections != null && tradeSections.size() > 0) {
            pointCount = PriceFormatter.getTotalTradeMinutes(this.tradeSections);// 全天的有交易时间点数
            // Example: 240 trade minutes with an interval of 15 give 240 * (60 / 15) = 960 full
            // points; the integer division means an interval of 40 gives a factor of 1.
            totalPointCount = pointCount * (60 / QuotationManager.getInstance().getMinlineInterval());// 全天的时间完整点数
        }
    }

    /**
     * Redraws the whole chart in this order: fetch missing inputs, derive ranges from the current
     * minute data, draw the grid and axis labels, plot the trace, redraw any active crosshair and
     * label, flush the view, dismiss the dialog. It returns early and leaves the dialog showing
     * when sections or the commodity property are missing.
     */
    public void draw(Canvas canvas, Rect rect, ProgressDialog progressDialog) {

        // 各个参数初始化
        if (tradeSections.size() == 0) {
            tradeSections = PriceFormatter.getTradeSections(commodityInfo);
        }
        // With no trading sections there is no time axis to lay out, so nothing is drawn.
        if (tradeSections.size() == 0)
            return;

        if (commodityDetail == null) {
            // The market data may also arrive after construction, so it is fetched again here.
            commodityDetail = QuotationManager.getInstance().getMarketDataMap().get(commodityInfo.marketID);
            if (commodityDetail != null) {
                pointCount = PriceFormatter.getTotalTradeMinutes(this.tradeSections);// 全天的有交易时间点数
                totalPointCount = pointCount * (60 / QuotationManager.getInstance().getMinlineInterval());// 全天的时间完整点数
            }
        }

        // Point counts are recomputed alongside this fetch because the market data may also have
        // arrived since construction.
        if (commodityProperty == null) {
            commodityProperty = QuotationManager.getInstance().getCommodityPropertyMap().get(commodityInfo);
            if (commodityDetail != null && tradeSections != null && tradeSections.size() > 0) {
                pointCount = PriceFormatter.getTotalTradeMinutes(this.tradeSections);// 全天的有交易时间点数
                totalPointCount = pointCount * (60 / QuotationManager.getInstance().getMinlineInterval());// 全天的时间完整点数
            }
        }

        if (commodityProperty == null)
            return;

        // 获取分时数据
        quoteData = QuotationManager.getInstance().getCommodityData(commodityInfo);

        // 计算价格相关数据
        if (quoteData != null) {
            // Sets maxPrice and minPrice from the quote; drawGrid later widens them into an evenly
            // divided range.
            computePriceRange();

            if (quoteData.minuteData != null) {
                // Reserve bounds are rebuilt from zero on each draw, while maxVolume is not reset
                // here.
                this.maxReserve = 0;
                this.minReserve = 0;
                for (int i = 0; i < quoteData.minuteData.size(); i++) {
                    MinuteData item = quoteData.minuteData.elementAt(i);
                    float tem = 0;
                    // totalAmount is cumulative, so a point's volume is its difference from the
                    // previous point, and the first point uses its total as is. Example: totals
                    // 100, 160, 175 give volumes 100, 60, 15.
                    if (i == 0) {
                        tem = item.totalAmount;
                    } else {
                        tem = item.totalAmount - quoteData.minuteData.elementAt(i - 1).totalAmount;
                    }

                    if (maxVolume < tem) {
                        maxVolume = (long) tem;
                    }

                    if (maxReserve < item.volume) {
                        maxReserve = item.volume;
                    }

                    // A minReserve of 0 counts as unset, so a zero minimum is replaced by the next
                    // point's value.
                    if (minReserve == 0 || minReserve > item.volume) {
                        minReserve = item.volume;
                    }
                }
            }
        }

        // 各个参数初始化
        typeface = Typeface.create(QuotationConfig.DEFAULT_FONT_FAMILY,
                Typeface.NORMAL);
        paint.setTypeface(typeface);
        // Text metrics come from a 10sp font; textHeight and charWidth size every margin, grid
        // spacing and label row below.
        paint.setTextSize(DisplayUtil.sp2px(activity, 10f));
        fontMetrics = paint.getFontMetrics();
        textHeight = (int) (fontMetrics.bottom - fontMetrics.top); // 字体高度
        charWidth = (int) paint.measureText("a"); // 字符宽度

        // 画框
        long costTime = System.currentTimeMillis();
        // drawGrid must run before drawTrace. It creates priceRect and volumeRect and rewrites
        // maxPrice, minPrice, maxReserve and minReserve, and the trace's coordinate conversions
        // read all of these.
        drawGrid(canvas, rect);
        long costTime2 = System.currentTimeMillis();
        // Steps taking over 500 ms are logged as errors; the drawing itself is unaffected.
        if (costTime2 - costTime > 500)
            GnntLog.e(logTag, "DrawGrid costTime=" + (costTime2 - costTime));

        // 画价格和成交量
        costTime = System.currentTimeMillis();
        drawTrace(canvas);
        costTime2 = System.currentTimeMillis();
        if (costTime2 - costTime > 500)
            GnntLog.e(logTag, "DrawTrace costTime=" + (costTime2 - costTime));

        // 画十字线和标志
        if (selectedIndex >= 0) {
            // With -1, -1 no new point is chosen; drawCrosshair only draws the saved selectedIndex
            // and selectedY lines, so an active selection survives the redraw.
            drawCrosshair(-1, -1);
            drawLabel();
        }
        // The finished frame is flushed before the progress dialog is closed.
        chartView.flushToSurface();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * 绘制网格
     */
    private void drawGrid(Canvas canvas, Rect rect) {
        // Margins are counted in character widths: nine on the left for price labels and the
        // floating label box, and six on the right for percentages and reserve values.
        int leftWidth = charWidth * 9 - 1; // 左边空出来9个字符宽度来写价格
        int rightWidth = charWidth * 6; // 右边空出来6个字符宽度来写百分比
        // Example with a 600 px rect and textHeight 20: priceRectHeight = 420 - 10 = 410, so
        // priceRect spans top+20 to top+410. volumeRectHeight = 180 - 50 = 130, so volumeRect
        // spans top+430 to top+560, leaving 40 px below for time labels.
        int priceRectHeight = (rect.bottom - rect.top) * 7 / 10 - textHeight / 2;
        int volumeRectHeight = (rect.bottom - rect.top) * 3 / 10 - textHeight * 5 / 2;

        // 价格和成交量表格矩形对象
        priceRect = new Rect(rect.left + leftWidth, rect.top + textHeight,
                rect.right - rightWidth, rect.top + priceRectHeight);
        volumeRect = new Rect(rect.left + leftWidth, priceRect.bottom + textHeight,
                rect.right - rightWidth, priceRect.bottom + textHeight + volumeRectHeight);

        // 悬浮标示绘制区域
        labelRect = new Rect(rect.left + 1, rect.top + textHeight + 3, rect.left
                + leftWidth, rect.top + textHeight * 13 + textHeight * 2 + 1);
        // The label box sits in the left margin, from one row plus 3 px below the top down to 15
        // rows below the top; it is clipped to rect, so short charts lose the lower rows.
        if (labelRect.bottom > rect.bottom) labelRect.bottom = rect.bottom;

        // Example: a 280 px price panel with textHeight 20 gives 280 / 20 * 2 / 3 = 9, which is
        // raised to 10. With an even count and a range symmetric about the base, the middle line
        // falls on the base price.
        int priceGridNum = priceRect.height() / textHeight * 2 / 3; // 2/3是为了空隙大些
        if (priceGridNum % 2 == 1) priceGridNum++;// 数量为偶数个
        // Everything below, including all axis labels, is drawn only when the price panel fits at
        // least one grid row.
        if (priceGridNum > 0) {
            paint.setColor(QuotationManager.getInstance().getRhColor().gridColor);

            // 画价格轴的网格横线
            for (int i = 0; i <= priceGridNum; i++) {
                canvas.drawLine(priceRect.left, priceRect.top + priceRect.height() * i / priceGridNum,
                        priceRect.left + priceRect.width(), priceRect.top + priceRect.height() * i / priceGridNum, paint);
            }

            // 画成交量轴的网格横线
            int volumeGridNum = volumeRect.height() / textHeight * 2 / 3; // 2/3是为了空隙大些
            // At least one volume row, so the divisions by volumeGridNum below never divide by
            // zero.
            if (volumeGridNum <= 0) volumeGridNum = 1;
            for (int i = 0; i <= volumeGridNum; i++) {
                canvas.drawLine(volumeRect.left, volumeRect.top + volumeRect.height() * i / volumeGridNum,
                        volumeRect.left + volumeRect.width(), volumeRect.top + volumeRect.height() * i / volumeGridNum, paint);
            }

            // pointCount may still be 0 if market data arrived late; it is filled in here so the
            // time axis can be laid out.
            if (pointCount == 0 && commodityDetail != null && tradeSections != null)
                pointCount = PriceFormatter.getTotalTradeMinutes(tradeSections);

            // 画网格竖线和时间刻度
            int maxWidth = 0;
            int x = 0;
            int maxX = pointIndexToX(pointCount);
            if (tradeSections != null) {
                // tmpHours lists the section boundaries as point indices: 0 for the start of the
                // day, then the index after each section's end time.
                int[] tmpHours = new int[tradeSections.size() + 1];
                tmpHours[0] = 0;
                for (int i = 0; i < tradeSections.size(); i++) {
                    tmpHours[i + 1] = (PriceFormatter.getIndexByDateTime(tradeSections.get(i).endDate,
                            tradeSections.get(i).endTime, tradeSections) + 1);
                }

                // preTime only supplies a label width for spacing checks, and each drawn label
                // replaces it.
                String preTime = "09:00";
                // Walks the axis in steps of 30 points. A step landing within 10 points of the end
                // jumps to pointCount, so the loop finishes on pointCount and not on a tick just
                // before it.
                for (int i = 0; i <= pointCount; ) {
                    if (i > 0 && (pointCount - i) < 10) i = pointCount;
                    // Tick i marks the end of point i-1, so it is placed at that point's x; tick 0
                    // uses point 0.
                    x = pointIndexToX(i > 0 ? i - 1 : i);
                    boolean isDraw = false;
                    paint.setColor(QuotationManager.getInstance().getRhColor().gridColor);
                    String time2 = "";
                    boolean isTime = false;
                    // A tick that matches a section boundary becomes a solid line. At an inner
                    // boundary, time2 takes the next section's begin time so the label can show
                    // both times.
                    for (int j = 0; j < tmpHours.length; j++) {
                        if (i == tmpHours[j]) {
                            isTime = true;
                            if (j > 0 && j < tradeSections.size()) {
                                time2 = tradeSections.get(j).beginTime + "";
                                while (time2.length() < 4)
                                    time2 = "0" + time2;
                                // Times are HHMM integers padded to four digits, e.g. 930 becomes
                                // 0930 and then 09:30.
                                time2 = time2.substring(0, 2) + ":" + time2.substring(2, 4);
                            }
                        }
                    }

                    if (isTime) {
                        if (i == 0) {
                            // The first and last boundary lines move one pixel outward, off the
                            // first and last data columns.
                            x -= 1;
                        } else if (i == pointCount) {
                            x += 1;
                        }
                        canvas.drawLine(x, priceRect.top, x, priceRect.top
                                + priceRect.height(), paint);
                        canvas.drawLine(x, volumeRect.top, x, volumeRect.top
                                + volumeRect.height(), paint);
                        isDraw = true;
                    } else {
                        // A non-boundary tick gets dashed lines only if it is at least 1.2 label
                        // widths past the previous label and one label width before the right end.
                        // Its time is labelled only if the gap is also at least 0.8 of the
                        // previous label's width.
                        if ((x - maxWidth) > (int) (paint.measureText("09:30") * 1.2)
                                && (maxX - x) > paint.measureText("09:30")) {
                            PriceFormatter.drawDashedLine(canvas, x, priceRect.top, x, priceRect.top
                                    + priceRect.height(), paint); // 画虚线
                            PriceFormatter.drawDashedLine(canvas, x, volumeRect.top, x, volumeRect.top
                                    + volumeRect.height(), paint); // 画虚线
                            if (x - maxWidth >= (int) (paint.measureText(preTime) * 0.8f)) {
                                isDraw = true;
                            }
                        }
                    }

                    // 画时间刻度
                    if (isDraw) {
                        paint.setColor(QuotationManager.getInstance().getRhColor().axisColor);

                        // Tick 0 shows the first section's begin time and the last tick shows the
                        // last section's end time; any other tick shows the time of point i-1
                        // within the sections.
                        int time = 0;
                        if (i == 0) {
                            time = tradeSections.get(0).beginTime;
                        } else if (i == pointCount) {
                            time = tradeSections.get(tradeSections.size() - 1).endTime;
                        } else {
                            time = PriceFormatter.getHhmmByIndex(i - 1, tradeSections);
                        }
                        String strTime = time + "";
                        while (strTime.length() < 4)
                            strTime = "0" + strTime;
                        strTime = strTime.substring(0, 2) + ":" + strTime.substring(2, 4);
                        // At an inner boundary whose end time and next begin time differ, both are
                        // shown, e.g. 11:30/13:00.
                        if (time2.length() > 0 && !strTime.equals(time2)) {
                            strTime = strTime + "/" + time2;
                        }

                        int y = volumeRect.bottom;
                        // When the new label would overlap the previous one, a block in the
                        // foreground colour is painted over the previous label before the new text
                        // is drawn.
                        if (x - maxWidth < (int) (paint.measureText(strTime) * 0.8f)) {
                            paint.setColor(QuotationManager.getInstance().getRhColor().foregroundColor);
                            canvas.drawRect(maxWidth - paint.measureText(preTime) / 2,
                                    volumeRect.top + volumeRect.height() + 1,
                                    maxWidth + paint.measureText(preTime) / 2,
                                    volumeRect.top + volumeRect.height() + 1 + textHeight, paint);
                            paint.setColor(QuotationManager.getInstance().getRhColor().axisColor);// 恢复
                        }
                        // Text is centred on the tick, and its top sits at volumeRect.bottom
                        // because subtracting the negative fontMetrics.top moves the baseline down
                        // by the ascent.
                        canvas.drawText(strTime, x - paint.measureText(strTime) / 2,
                                y - fontMetrics.top, paint);
                        maxWidth = x;// 最大控件宽度
                        preTime = strTime;
                    }

                    if (i >= pointCount) {
                        break;
                    } else {
                        i = i + 30;// 间隔30画
                        if (i > pointCount) {
                            i = pointCount;
                        }
                    }
                }
            } else {
                return;
            }

            // Without a quote there is no base price, so the price, volume and reserve labels are
            // skipped.
            if (quoteData == null || quoteData.quote == null) return;

            // 画价格轴的标识
            if(commodityProperty != null)
                pricePrecision = commodityProperty.getPrecision();
            // The range is rounded up, in units of the last decimal place, to a multiple of
            // priceGridNum so each row gets an equal step. Example with precision 1, range 94.7 to
            // 105.3 and 10 rows: diff 10.6 becomes 106, (int)(106 + 1 - 0.1) = 106, rounded up to
            // 110, so diff is 11.0 and each row is 1.1.
            float diff = maxPrice - minPrice;
            float priceUnit = 1f;
            for (int i = 0; i < pricePrecision; i++) {
                diff *= 10f;
                priceUnit /= 10f;
            }
            // Adding 1 - priceUnit before truncating rounds most fractional counts up, e.g. 105.5
            // gives (int)106.4 = 106.
            int diffInt = (int) (diff + 1f - priceUnit);
            if(diffInt % priceGridNum > 0) diffInt = (diffInt / priceGridNum + 1) * priceGridNum;
            diff = diffInt;
            for (int i = 0; i < pricePrecision; i++) {
                diff /= 10f;
            }
            float preClosePrice;
            Date date = quoteData.quote.time;
            int hhmmss = date.getHours() * 10000 + date.getMinutes() * 100 + date.getSeconds();
            // When the quote time is exactly 09:00:00 and the current price is positive, the axis
            // centres on the open price, and otherwise on yesterBalancePrice. In both cases max
            // and min sit diff / 2 above and below that base.
            if (hhmmss == 90000 && quoteData.quote.curPrice > 0.01f) {
                maxPrice = quoteData.quote.openPrice + diff / 2f;
                minPrice = quoteData.quote.openPrice - diff / 2f;
                preClosePrice = quoteData.quote.openPrice;
            } else {
                maxPrice = quoteData.quote.yesterBalancePrice + diff / 2f;
                minPrice = quoteData.quote.yesterBalancePrice - diff / 2f;
                preClosePrice = quoteData.quote.yesterBalancePrice;
            }
            for (int i = 0; i <= priceGridNum; i++) {
                float valuePrice = maxPrice - (maxPrice - minPrice) * i / priceGridNum;
                // Rows above the base use downColor and rows below use upColor; the row equal to
                // the base gets labelColor and an extra grid line one pixel lower.
                if (valuePrice > preClosePrice) { // 高于基准价
                    paint.setColor(QuotationManager.getInstance().getRhColor().downColor);
                } else if (preClosePrice > valuePrice) {
                    paint.setColor(QuotationManager.getInstance().getRhColor().upColor);
                } else {
                    if (maxPrice > minPrice) {
                        paint.setColor(QuotationManager.getInstance().getRhColor().gridColor);
                        canvas.drawLine(priceRect.left, priceRect.top + priceRect.height() * i / priceGridNum + 1,
                                priceRect.left + priceRect.width(), priceRect.top + priceRect.height()
                                        * i / priceGridNum + 1, paint);
                    }
                    paint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
                }
                String priceText = PriceFormatter.formatDecimal(valuePrice, pricePrecision);
                int x2 = priceRect.left - (int) paint.measureText(priceText) - 1;
                int y2 = priceRect.top + priceRect.height() * i / priceGridNum;
                canvas.drawText(priceText, x2, y2, paint);
                float percent;
                // The percentage is the distance from the base as a share of it, shown without a
                // sign, and a zero base shows 0%. Example: base 1000 and row 1011 give 1.10%.
                if (0 != preClosePrice) {
                    percent = (valuePrice - preClosePrice) * 100f / preClosePrice;  //(现价-前收)/前收 * 100%
                } else {
                    percent = 0;
                }
                if (percent < 0) percent = -percent;
                String percentString = PriceFormatter.formatDecimal(percent, 2);
                if (percent >= 100) percentString = percentString.substring(0, percentString.length() - 1); //保留两位小数，100%+ 之后去掉一位小数
                percentString = percentString + "%";
                canvas.drawText(percentString, priceRect.left + priceRect.width() + 2, y2, paint);
            }

            // 画成交量轴的标识
            if (maxReserve == minReserve) {
                // With both at 0 the range stays 0, and reserveToY puts every point on the bottom
                // line.
                if (minReserve > 0) {
                    maxReserve = maxReserve + volumeGridNum - 1;
                    minReserve = minReserve - 1;
                }
            } else {
                int add = (int) ((maxReserve - minReserve) * 0.1);
                if (add <= 0)
                    add = 1;
                maxReserve = maxReserve + add;
                minReserve = minReserve - add;
            }

            paint.setColor(QuotationManager.getInstance().getRhColor().volumeColor);
            // Volume labels run down from maxVolume at the top in equal steps; the loop stops
            // before the bottom row, which would read 0.
            for (int i = 0; i < volumeGridNum; i++) {
                long valueVolume = maxVolume - maxVolume * i / volumeGridNum;
                String volumeString = StrConvertTool.formatBigNumber(valueVolume);
                int x2 = volumeRect.left - (int) paint.measureText(volumeString);
                int y2 = volumeRect.top + volumeRect.height() * i / volumeGridNum;
                canvas.drawText(volumeString, x2, y2, paint);
            }

            paint.setColor(QuotationManager.getInstance().getRhColor().averageLineColor);
            float size = paint.getTextSize();
            float tempSize = size;

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            // Reserve labels sit right of the volume panel, bounded by the screen width rather
            // than rect. The text size shrinks 1sp at a time until a label fits, the smaller size
            // carries over to later labels, and the size is restored after the loop.
            for (int i = 0; i <= volumeGridNum; i++) {
                long valueReserve = maxReserve - (maxReserve - minReserve) * i / volumeGridNum;
                String reserveString = StrConvertTool.formatBigNumberThanHundredMillion(valueReserve);
                int x2 = volumeRect.left + volumeRect.width() + 1;
                int y2 = volumeRect.top + volumeRect.height() * i / volumeGridNum;
                while (paint.measureText(reserveString) > (screenWidth - x2)) {
                    tempSize -= 1;
                    paint.setTextSize(DisplayUtil.sp2px(activity, tempSize));
                }
                canvas.drawText(reserveString, x2, y2, paint);
            }
            paint.setTextSize(size);// 恢复

        } else {
            return;
        }
    }

    /**
     * 计算价格图表和价格纵轴表示的最大值和最小距
     */
    private void computePriceRange() {

        // Starts from the day's high and low widened to include yesterBalancePrice. These are then
        // replaced by a range that reaches at least maxRange from the base on each side and is
        // symmetric about it.
        if (quoteData.quote != null) {
            if (quoteData.quote != null && quoteData.quote.highPrice < quoteData.quote.yesterBalancePrice) {
                maxPrice = quoteData.quote.yesterBalancePrice;
            } else {
                maxPrice = quoteData.quote.highPrice;
            }
            // A maximum below 0.001 means there is no usable price yet, so minPrice keeps its
            // previous value.
            if (maxPrice < 0.001f) {
                return;
            }
            if (quoteData.quote.lowPrice > quoteData.quote.yesterBalancePrice) {
                minPrice = quoteData.quote.yesterBalancePrice;
            } else {
                minPrice = quoteData.quote.lowPrice;
            }

            // 计算商品最大范围(上下1/1000的距离)
            float maxRange; // 最大幅度
            // maxRange is a fixed 0.0055 for precision 3 and otherwise a thousandth of
            // yesterBalancePrice, e.g. 1 for a base of 1000.
            if (commodityProperty != null && commodityProperty.getPrecision() == 3) {
                maxRange = (float) 5.5 / 1000f;
            } else {
                maxRange = quoteData.quote.yesterBalancePrice / 1000f;
            }
            // With neither high nor low set, the axis runs from 0 to twice the base, which keeps
            // the base in the middle.
            if (quoteData.quote.highPrice == 0.0f && quoteData.quote.lowPrice == 0.0f) {
                minPrice = 0f;
                maxPrice = 2.0f * quoteData.quote.yesterBalancePrice;
            } else {
                float tempHightDiff = 0;
                float tempLowDiff = 0;
                float standerPrice = quoteData.quote.yesterBalancePrice;
                // Example: base 1000, high 1004, low 990, maxRange 1. maxPrice is 1004 with a high
                // diff of 4, and minPrice is 990 with a low diff of 10. The larger diff wins, so
                // maxPrice becomes 1010 and the range is 990 to 1010.
                if (quoteData.quote.highPrice - standerPrice >= maxRange) {
                    maxPrice = quoteData.quote.highPrice;
                    tempHightDiff = quoteData.quote.highPrice - standerPrice;
                } else {
                    maxPrice = standerPrice + maxRange;
                }

                if (standerPrice - quoteData.quote.lowPrice >= maxRange) {
                    minPrice = quoteData.quote.lowPrice;
                    tempLowDiff = standerPrice - quoteData.quote.lowPrice;
                } else {
                    minPrice = standerPrice - maxRange;
                }

                // Mirroring the larger side keeps the base in the middle of the axis; when both
                // diffs are 0 the range is the base ± maxRange.
                if (tempHightDiff > tempLowDiff)
                    minPrice = standerPrice - tempHightDiff;
                if (tempHightDiff < tempLowDiff)
                    maxPrice = standerPrice + tempLowDiff;
            }
        }
    }

    /**
     * 画分时曲线
     */
    private void drawTrace(Canvas canvas) {

        // Skips drawing without a quote, a minute list, a base price of at least 0.01, sections or
        // market data; priceRect must already be set by drawGrid.
        if (quoteData == null || quoteData.quote == null || quoteData.minuteData == null
                || quoteData.quote.yesterBalancePrice < 0.01f || tradeSections == null || commodityDetail == null
                )
            return;

        // Holds the quoteData lock for the whole pass because the loop below reads the minute list
        // and appends to it; other code synchronizing on the same object waits meanwhile.
        synchronized (quoteData) {
            int preX = priceRect.left;

            int preAverY = 0;
            int preY = 0;
            Date date = quoteData.quote.time;
            int hhmmss = date.getHours() * 10000 + date.getMinutes() * 100 + date.getSeconds();
            // Uses the same 09:00:00 test as drawGrid, so the line starts from the base the axis
            // is centred on.
            if (hhmmss == 90000 && quoteData.quote.curPrice > 0.01f) {
                preAverY = priceToY(quoteData.quote.openPrice); // 起点从开盘价开始
                preY = preAverY;
            } else {
                preAverY = priceToY(quoteData.quote.yesterBalancePrice); // 起点从昨结算价开始
                preY = preAverY;
            }

            MinuteData preItem = null;

            // The last existing point is the template for padding; when there is none, an empty
            // point at yesterBalancePrice is used.
            dataCount = quoteData.minuteData.size();
            if (dataCount > 0) {
                preItem = quoteData.minuteData.elementAt(dataCount - 1);
            } else {
                preItem = new MinuteData();
                preItem.avgPrice = quoteData.quote.yesterBalancePrice;
                preItem.curPrice = quoteData.quote.yesterBalancePrice;
                preItem.volume = 0;
                preItem.totalAmount = 0;
                preItem.totalMoney = 0;
            }

            // Pads the shared minute list in place up to the current index by copying the
            // template's prices, volumes and totals. The line therefore runs flat to the current
            // time, and padded points draw no volume bar because their totals repeat.
            int iCurIndex = PriceFormatter.getIndexByDateHhmmss(commodityDetail.openHour, commodityDetail.closeHour, tradeSections, QuotationManager.getInstance().getMinlineInterval());
            for (int i = dataCount; i < iCurIndex + 1; i++) { // 填充数据至最后一个点
                MinuteData tempMinuteData = new MinuteData();
                tempMinuteData.index = commodityDetail.openHour;
                tempMinuteData.time = commodityDetail.closeHour;
                tempMinuteData.avgPrice = preItem.avgPrice;
                tempMinuteData.curPrice = preItem.curPrice;
                tempMinuteData.volume = preItem.volume;
                tempMinuteData.totalAmount = preItem.totalAmount;
                tempMinuteData.totalMoney = preItem.totalMoney;
                quoteData.minuteData.addElement(tempMinuteData);
            }
            dataCount = quoteData.minuteData.size();

            int preReserveY = 0; // 上一点的持仓量Y坐标
            // Each point joins the previous one: the price line in highlightColor, the average
            // line in volumeColor, a volume bar from the bottom and a reserve line in
            // averageLineColor.
            for (int i = 0; i < dataCount; i++) {
                if (i >= quoteData.minuteData.size()) break;
                MinuteData item = quoteData.minuteData.elementAt(i);
                boolean isTime = true;
                // A zero price is overwritten in the shared list with yesterBalancePrice, for both
                // the price and the average.
                if (item.curPrice == 0.0f) {
                    item.curPrice = quoteData.quote.yesterBalancePrice;
                    item.avgPrice = quoteData.quote.yesterBalancePrice;
                }

                int x = fullIndexToX(i); // 时间点
                int y = 0;
                // Prices outside the quote's low-high span keep the previous y, so the line stays
                // flat at those points.
                if (item.curPrice < quoteData.quote.lowPrice
                        || item.curPrice > quoteData.quote.highPrice) {// 超出最高最低价范围
                    y = preY;
                } else {
                    y = priceToY(item.curPrice);
                }

                int y2 = 0;
                float average = item.avgPrice;
                if (average < quoteData.quote.lowPrice
                        || average > quoteData.quote.highPrice) {// 超出最高最低价范围
                    y2 = preAverY;
                } else {
                    y2 = priceToY(average);
                }

                float volume = 0;
                if (i == 0) {
                    volume = item.totalAmount;
                } else {
                    volume = item.totalAmount - quoteData.minuteData.elementAt(i - 1).totalAmount;
                }

                int volumeY = 0;
                int reserveY = 0;

                // The average line is skipped when the commodity status is 2 or 3.
                if (2 != commodityProperty.status && 3 != commodityProperty.status) {
                    paint.setColor(QuotationManager.getInstance().getRhColor().volumeColor);
                    if (isTime) {
                        canvas.drawLine(preX, preAverY, x, y2, paint); // 画均线
                    }
                }

                // Only positive volumes get a bar, and volumeToY scales each bar against
                // maxVolume.
                if (volume > 0.0 && isTime) {
                    volumeY = volumeToY((long) volume);
                    paint.setColor(QuotationManager.getInstance().getRhColor().volumeColor);
                    canvas.drawLine(x, volumeRect.top + volumeRect.height() - 1, x, volumeY, paint);
                }

                // preReserveY is 0 only before the first point, so the reserve line starts at the
                // second point; segments ending at a zero reserve are not drawn.
                reserveY = reserveToY(item.volume);
                if (isTime) {
                    paint.setColor(QuotationManager.getInstance().getRhColor().highlightColor);
                    canvas.drawLine(preX, preY, x, y, paint);

                    // 开始画持仓量
                    if (item.volume > 0 && preReserveY > 0) {
                        paint.setColor(QuotationManager.getInstance().getRhColor().averageLineColor);
                        canvas.drawLine(preX, preReserveY, x, reserveY, paint);
                    }
                }


                // The current point becomes the start of the next point's segments.
                preX = x;
                preY = y;
                preAverY = y2;
                preReserveY = reserveY;
            }
        }
    }

    /**
     * 价格值转换为Y轴坐标时使用
     */
    private int priceToY(float price) {
        // Linear map with minPrice at the bottom edge and maxPrice at the top; a flat range puts
        // everything on the bottom row. Example: range 990 to 1010, top 20, height 400: price 1000
        // gives tmp 200 and y 220.
        if (maxPrice == minPrice) {
            return priceRect.top + priceRect.height() - 1;
        } else {
            int tmp = (int) ((price - minPrice) * priceRect.height() / (maxPrice - minPrice));
            return priceRect.top + priceRect.height() - tmp;
        }
    }

    /**
     * 成交量值转换为Y轴坐标时使用
     */
    private int volumeToY(long volume) {
        // Maps 0 to the bottom row and maxVolume to the top, over height - 1 pixels. Example:
        // height 131, maxVolume 500, volume 250 gives tmp 65, so the bar top is 65 px above the
        // bottom row.
        if (0 >= this.maxVolume) {
            return volumeRect.top + volumeRect.height() - 1;
        } else {
            int tmp = (int) ((double) volume * (volumeRect.height() - 1) / this.maxVolume);
            return volumeRect.top + volumeRect.height() - 1 - tmp;
        }
    }

    /**
     * 持仓量值转换为Y轴坐标时使用
     */
    private int reserveToY(int reserveCount) {
        // Maps minReserve to the bottom row and maxReserve to the top; a zero reserve or a
        // non-positive maximum goes to the bottom row. It relies on drawGrid's padding to keep max
        // and min apart.
        if (this.maxReserve <= 0 || reserveCount == 0) {
            return volumeRect.top + volumeRect.height() - 1;
        } else {
            int tmp = (int) ((double) (reserveCount - this.minReserve) * (volumeRect.height() - 1) / (this.maxReserve - this.minReserve));
            return volumeRect.top + volumeRect.height() - 1 - tmp;
        }
    }

    /**
     * 点索引转换为X轴坐标时使用
     */
    private int pointIndexToX(int index) {
        // Spreads pointCount points over the panel width minus 2 px, from left + 1 to right - 1,
        // and clamps indices past the end to the last point. Example: left 100, width 402, 241
        // points: index 120 maps to 101 + 400 * 120 / 240 = 301.
        if (pointCount == 0) return 0;
        if (index >= pointCount) index = pointCount - 1;
        return priceRect.left + 1 + (priceRect.width() - 2) * index / (pointCount - 1);
    }

    /**
     * 完整点索引转换为X轴坐标时使用
     */
    private int fullIndexToX(int index) {
        // The same mapping over totalPointCount; drawTrace and the crosshair place points with
        // this one, while the time axis uses pointIndexToX.
        if (totalPointCount == 0) return 0;
        if (index >= totalPointCount) index = totalPointCount - 1;
        return priceRect.left + 1 + (priceRect.width() - 2) * index / (totalPointCount - 1);
    }

    /**
     * X轴坐标转换为完整点索引时使用
     */
    private int xToFullIndex(int X) {
        if (totalPointCount == 0) {
            return 0;
        } else {
            // Inverse of fullIndexToX, truncated to an integer; an x left of the panel gives a
            // negative index, which selectPoint rejects. Example: left 100, width 402, 961 points:
            // x 301 gives 200 * 960 / 400 = 480.
            return (X - priceRect.left - 1) * (totalPointCount - 1) / (priceRect.width() - 2);
        }
    }

    /**
     * 清除手指十字线等操作引起的UI改变
     */
    public boolean clearSelection() {
        // Returns false when a selection was cleared and true when there was none; it only resets
        // state, so later draw() calls draw no crosshair.
        if (this.selectedIndex != -1) {
            this.selectedIndex = -1;
            this.selectedY = -1;
            return false;
        } else {
            return true;
        }
    }

    /**
     * 触摸事件
     */
    public boolean handleTouch(MotionEvent event) {
        // Toggles the selection. With none, it selects the point under the finger and returns
        // false; with one, it clears it without redrawing and returns true.
        if (selectedIndex < 0) {
            handleTouchDown(event);
            return false;
        } else {
            this.selectedIndex = -1;
            this.selectedY = -1;
            return true;
        }
    }

    public boolean handleTouchDown(MotionEvent event) {
        // Does nothing while a point is already selected.
        if (selectedIndex == -1)
            selectPoint((int) event.getX(), (int) event.getY());
        return false;
    }

    /**
     * 滑动事件
     */
    public boolean handleScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

        // Only the end position matters; the scroll distances are ignored.
        float x2 = e2.getX();
        float y2 = e2.getY();
        // 通过坐标值查找相应坐标点，并且绘制十字交叉线
        selectPoint((int) x2, (int) y2);

        return false;
    }

    /**
     * 根据手指的坐标获取对应的索引值(如果手指在Y轴上,也返回相应X位置的节点作为selectIndex) 并重绘商品分时图
     */
    private void selectPoint(int x, int y) {
        // 当手指按下或者滑动在商品图表的区域才做动作
        if (priceRect == null || volumeRect == null) return;
        // Touches above the price panel or below the volume panel are ignored, but touches in the
        // gap between the panels still count.
        if (y < priceRect.top || y > volumeRect.top + volumeRect.height()) return;
        int iNewXPos = -1;
        int iNewYPos = -1;

        iNewXPos = xToFullIndex(x);

        // An x beyond the data clamps to the last data point only when nothing is selected yet;
        // while dragging with a selection, the crosshair stays where it was.
        if (iNewXPos < 0 || iNewXPos > totalPointCount - 1) {// 不在时间范围上
            return;
        } else if (iNewXPos > dataCount - 1) {
            iNewXPos = dataCount - 1; // 停止在最后一条数据上
            if (selectedIndex != -1) return;
        }

        // The horizontal line goes at the price of the chosen point, so a point outside the minute
        // list gets no horizontal line.
        if (iNewXPos >= 0 && iNewXPos < quoteData.minuteData.size()) {
            MinuteData data = quoteData.minuteData.get(iNewXPos);
            iNewYPos = priceToY(data.curPrice);
        }

        drawCrosshair(iNewXPos, iNewYPos);
        drawLabel();
    }

    /**
     * 画十字分割线
     */
    private void drawCrosshair(int iNewXPos, int iNewYPos) {
        // Draws in XOR mode, so drawing the same line twice erases it. The saved lines are drawn
        // first to remove them, then the new ones are drawn and saved. Passing -1 for both only
        // draws the saved lines.
        Canvas canvas = chartView.getCanvas();
        paint.setColor(QuotationManager.getInstance().getRhColor().foregroundColor);

        paint.setXfermode(new PixelXorXfermode(QuotationManager.getInstance().getRhColor().foregroundColor));
        paint.setColor(QuotationManager.getInstance().getRhColor().crossLineColor);
        if (selectedIndex >= 0 && selectedIndex <= totalPointCount - 1) {
            int x = fullIndexToX(selectedIndex);
            canvas.drawLine(x, priceRect.top + 1, x, volumeRect.top
                    + volumeRect.height() - 1, paint);
        }
        if (selectedY >= 0) {
            canvas.drawLine(priceRect.left + 1, selectedY, priceRect.right - 1,
                    selectedY, paint);
        }

        if (iNewXPos >= 0 && iNewXPos <= totalPointCount - 1) {
            selectedIndex = iNewXPos;
            int x = fullIndexToX(selectedIndex);

            canvas.drawLine(x, priceRect.top + 1, x, volumeRect.top
                    + volumeRect.height() - 1, paint);
        }
        if (iNewYPos >= 0) {
            selectedY = iNewYPos;
            canvas.drawLine(priceRect.left + 1, iNewYPos, priceRect.right - 1,
                    iNewYPos, paint);
        }
        // Clearing the mode returns the shared paint to normal drawing for later calls.
        paint.setXfermode(null);
    }

    /**
     * 画悬浮标示
     */
    private void drawLabel() {
        long costTime = System.currentTimeMillis();
        // Paints the box in the left margin as title-and-value rows, each one textHeight below the
        // last: time, price, change and change rate, then average, volume and reserve unless
        // tradeStatus is 3.
        if (selectedIndex < 0 || selectedIndex > totalPointCount - 1) return;

        int x = 0;
        int y = 0;
        String text = null;
        String strCurPrice;
        String strCurChange;
        String strCurPercent;
        String strCurBalance;
        String strCurIncrement; // 当前增仓
        String strInterest;     // 持仓量
        MinuteData data;

        Canvas canvas = chartView.getCanvas();
        paint.setStyle(Paint.Style.FILL);

        // 画矩形的填充色
        paint.setColor(QuotationManager.getInstance().getRhColor().foregroundColor);
        canvas.drawRect(labelRect.left, labelRect.top, labelRect.right,
                labelRect.bottom, paint);

        // 画边框
        paint.setColor(QuotationManager.getInstance().getRhColor().axisColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(labelRect.left, labelRect.top, labelRect.right,
                labelRect.bottom, paint);

        // 画标示内容
        paint.setStyle(Paint.Style.FILL);
        x = labelRect.left + 1; // 距离左边框一个像素
        y = labelRect.top + 1 - (int) fontMetrics.top; // 覆盖住边框

        paint.setColor(QuotationManager.getInstance().getRhColor().titleColor);
        canvas.drawText(activity.getString(R.string.Time), x, y, paint);
        y += textHeight;
        // The time is an HHMMSS integer padded to six digits, e.g. 93005 becomes 09:30:05; with a
        // minline interval of 60 only 09:30 is kept.
        text = PriceFormatter.getHhmmssByIndex(selectedIndex, tradeSections, QuotationManager.getInstance().getMinlineInterval()) + "";
        while (text.length() < 6) {
            text = "0" + text;
        }
        text = text.substring(0, 2) + ":" + text.substring(2, 4) + ":" + text.substring(4);
        if (QuotationManager.getInstance().getMinlineInterval() == 60) {
            text = text.substring(0, 5);
        }
        // Values are right-aligned one pixel inside the box border.
        x = labelRect.right - (int) paint.measureText(text) - 1;
        paint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
        canvas.drawText(text, x, y, paint);

        // 画现价
        x = labelRect.left + 1; // 距离左边框一个像素
        y += textHeight;
        paint.setColor(QuotationManager.getInstance().getRhColor().titleColor);
        canvas.drawText(activity.getString(R.string.Price), x, y, paint);

        y += textHeight;
        if (quoteData.minuteData != null) {
            // The minute list is indexed by selectedIndex, which relies on selectPoint having
            // clamped it to existing data.
            data = quoteData.minuteData.elementAt(selectedIndex);
            // 画现价具体数值
            if (data != null) {
                strCurPrice = PriceFormatter.formatDecimal(data.curPrice, pricePrecision);
                // Colours compare with yesterBalancePrice as on the price axis: above uses
                // downColor, below uses upColor and equal uses labelColor.
                if (data.curPrice > quoteData.quote.yesterBalancePrice) {
                    paint.setColor(QuotationManager.getInstance().getRhColor().downColor);
                } else if (data.curPrice < quoteData.quote.yesterBalancePrice) {
                    paint.setColor(QuotationManager.getInstance().getRhColor().upColor);
                } else {
                    paint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
                }
                canvas.drawText(strCurPrice, labelRect.right - (int) paint.measureText(strCurPrice) - 1, y, paint);
            }
            // 画涨跌
            x = labelRect.left + 1; // 距离左边框一个像素
            y += textHeight;
            paint.setColor(QuotationManager.getInstance().getRhColor().titleColor);
            canvas.drawText(activity.getString(R.string.ChangeValue), x, y, paint);
            y += textHeight;
            if (data != null) {
                // Example: a price of 1012 over a base of 1000 shows 12 here and 1.20% in the next
                // row.
                strCurChange = PriceFormatter.formatDecimal(data.curPrice - quoteData.quote.yesterBalancePrice, pricePrecision);
                if (data.curPrice > quoteData.quote.yesterBalancePrice) {
                    paint.setColor(QuotationManager.getInstance().getRhColor().downColor);
                } else if (data.curPrice < quoteData.quote.yesterBalancePrice) {
                    paint.setColor(QuotationManager.getInstance().getRhColor().upColor);
                } else {
                    paint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
                }
                canvas.drawText(strCurChange, labelRect.right - (int) paint.measureText(strCurChange) - 1, y, paint);
            }

            // 画涨跌百分比
            x = labelRect.left + 1; // 距离左边框一个像素
            y += textHeight;
            paint.setColor(QuotationManager.getInstance().getRhColor().titleColor);
            canvas.drawText(activity.getString(R.string.ValueChangeRate), x, y, paint);
            y += textHeight;
            if (data != null) {
                float valueChangeRate;
                // The rate is shown as 0 while yesterBalancePrice is 0.
                if (quoteData.quote.yesterBalancePrice != 0) {
                    valueChangeRate = (data.curPrice - quoteData.quote.yesterBalancePrice) / quoteData.quote.yesterBalancePrice * 100f;              //(现价-前收)/前收 * 100%
                } else {
                    valueChangeRate = 0;
                }
                strCurPercent = PriceFormatter.formatDecimal(valueChangeRate, 2);
                strCurPercent = strCurPercent + "%";
                if (valueChangeRate > 0) {
                    paint.setColor(QuotationManager.getInstance().getRhColor().downColor);
                } else if (valueChangeRate < 0) {
                    paint.setColor(QuotationManager.getInstance().getRhColor().upColor);
                } else {
                    paint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
                }
                canvas.drawText(strCurPercent, labelRect.right - (int) paint.measureText(strCurPercent) - 1, y, paint);
            }

            if (commodityDetail != null && commodityDetail.tradeStatus != 3) {
                // 画成本线(分时均价)
                x = labelRect.left + 1; // 距离左边框一个像素
                y += textHeight;
                paint.setColor(QuotationManager.getInstance().getRhColor().titleColor);
                canvas.drawText(activity.getString(R.string.Balance), x, y, paint);
                y += textHeight;
                if (data != null) {
                    strCurBalance = PriceFormatter.formatDecimal(data.avgPrice, pricePrecision);
                    if (data.avgPrice > quoteData.quote.yesterBalancePrice) {
                        paint.setColor(QuotationManager.getInstance().getRhColor().downColor);
                    } else if (data.avgPrice < quoteData.quote.yesterBalancePrice) {
                        paint.setColor(QuotationManager.getInstance().getRhColor().upColor);
                    } else {
                        paint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
                    }
                    canvas.drawText(strCurBalance, labelRect.right - (int) paint.measureText(strCurBalance) - 1, y, paint);
                }

                // 画成交量
                x = labelRect.left + 1; // 距离左边框一个像素
                y += textHeight;
                paint.setColor(QuotationManager.getInstance().getRhColor().titleColor);
                canvas.drawText(activity.getString(R.string.Volume), x, y, paint);
                y += textHeight;
                if (data != null) {
                    float curVolume;
                    // Volume is the difference of cumulative totals, as in drawTrace.
                    if (selectedIndex == 0) {
                        curVolume = data.totalAmount;
                    } else {
                        curVolume = data.totalAmount - quoteData.minuteData.elementAt(selectedIndex - 1).totalAmount;
                    }
                    strCurIncrement = StrConvertTool.formatBigNumber(curVolume);
                    paint.setColor(QuotationManager.getInstance().getRhColor().volumeColor);
                    canvas.drawText(strCurIncrement, labelRect.right - (int) paint.measureText(strCurIncrement) - 1, y, paint);
                }

                // 画持仓量
                x = labelRect.left + 1; // 距离左边框一个像素
                y += textHeight;
                paint.setColor(QuotationManager.getInstance().getRhColor().titleColor);
                canvas.drawText(activity.getString(R.string.Order), x, y, paint);
                y += textHeight;
                if (data != null) {
                    strInterest = StrConvertTool.formatBigNumber(data.volume);
                    strInterest = strInterest + "";
                    paint.setColor(QuotationManager.getInstance().getRhColor().averageLineColor);
                    canvas.drawText(strInterest, labelRect.right - (int) paint.measureText(strInterest) - 1, y, paint);
                }
            }

            // onGraphDrawn and the slow-draw log run only when minute data exists.
            chartView.onGraphDrawn(canvas);
            long costTime2 = System.currentTimeMillis();
            if (costTime2 - costTime > 500)
                GnntLog.e(logTag, "DrawLabel costTime=" + (System.currentTimeMillis() - costTime));
        }
    }

    public void release() {
    }
}
