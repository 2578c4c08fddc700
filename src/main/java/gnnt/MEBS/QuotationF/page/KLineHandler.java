package gnnt.MEBS.QuotationF.page;

import android.app.ProgressDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import gnnt.MEBS.QuotationF.ColorTheme;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.VO.KLineData;
import gnnt.MEBS.QuotationF.VO.QuotationData;
import gnnt.MEBS.QuotationF.page.Indicator.AsiIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.BiasIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.BollIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.BrarIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.CciIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.ChartLayout;
import gnnt.MEBS.QuotationF.page.Indicator.CrIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.DmaIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.DmiIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.EmvIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.ExpmaIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.IndicatorBase;
import gnnt.MEBS.QuotationF.page.Indicator.MacdIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.MikeIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.ObvIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.OrderIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.PsyIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.RocIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.RsiIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.SarIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.TrixIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.VolumeIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.VrIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.WilliamsRIndicator;
import gnnt.MEBS.QuotationF.page.Indicator.WvadIndicator;
import gnnt.MEBS.QuotationF.responseVO.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.util.PriceFormatter;
import gnnt.MEBS.QuotationF.view.MainView;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Draws the K-line chart of KLinePage: the bars of the chosen cycle (type 0 candles, 1 US bars,
 * 2 close line) with MA5/10/20 in the upper pane, the chosen indicator in the lower pane and, after
 * a tap, a crosshair on the tapped bar. Scrolling moves the bar window (or the crosshair while it
 * shows); reaching the oldest bar asks KLinePage for the older history.
 */
public class KLineHandler {
    private static final int[] MA_PERIODS = {5, 10, 20};

    private KLinePage page;
    private MainView mainView;
    private CommodityInfo commodityInfo;
    private ChartLayout layout = new ChartLayout();
    private IndicatorBase indicator;
    private int indicatorIndex = -1;
    /** Bars between the newest bar and the right end of the window. */
    private int scrollOffset = 0;
    /** Fractional bars scrolled and not yet applied. */
    private float pendingScroll = 0;
    private KLineData[] bars;
    private float[][] maLines = new float[MA_PERIODS.length][];
    /** The cycle a K-line request was already sent for while there were no bars. */
    private int requestedCycle = -1;
    private Rect priceRect = new Rect();
    private Rect indicatorRect = new Rect();
    private Paint paint = new Paint();
    private float maxPrice;
    private float minPrice;

    public KLineHandler(KLinePage page, MainView mainView, CommodityInfo commodityInfo) {
        this.page = page;
        this.mainView = mainView;
        this.commodityInfo = commodityInfo;
        paint.setAntiAlias(true);
        layout.barWidth = DisplayUtil.dip2px(mainView.getContext(), 6.0F);
    }

    /**
     * Hides the crosshair and returns to the newest bars. False when either was in use, so that
     * back (MainView.consumeBackPress) first clears them, as TrendChartPainter.clearSelection does.
     */
    public boolean reset() {
        boolean changed = layout.cursorIndex >= 0 || scrollOffset != 0;
        layout.cursorIndex = -1;
        scrollOffset = 0;
        pendingScroll = 0;
        return !changed;
    }

    public void clearData() {
        bars = null;
        requestedCycle = -1;
        reset();
    }

    public boolean setKLineType(int type) {
        if (type == page.getKLineType()) {
            return false;
        }
        page.setKLineType(type);
        return true;
    }

    public boolean setKLineCycle(int cycle) {
        if (cycle == page.getKLineCycle()) {
            return false;
        }
        page.setKLineCycle(cycle);
        reset();
        page.requestKLine();
        return true;
    }

    public boolean setKLineIndicator(int index) {
        if (index == page.getKLineIndicator()) {
            return false;
        }
        page.setKLineIndicator(index);
        return true;
    }

    public void draw(Canvas canvas, Rect rect, ProgressDialog progressDialog) {
        ColorTheme theme = QuotationManager.getInstance().getRhColor();
        paint.setTextSize(DisplayUtil.sp2px(mainView.getContext(), 11.0F));
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.bottom - fm.top);
        int precision = getPrecision();

        bars = loadBars(page.getKLineCycle());
        if (bars == null || bars.length == 0) {
            // Nothing cached for this cycle yet: ask once and show an empty frame.
            if (requestedCycle != page.getKLineCycle()) {
                requestedCycle = page.getKLineCycle();
                page.requestKLine();
            }
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        int split = rect.top + (rect.height() - textHeight) * 2 / 3;
        priceRect.set(rect.left, rect.top, rect.right - 1, split);
        indicatorRect.set(rect.left, split + textHeight, rect.right - 1, rect.bottom - 1);

        int count = bars == null ? 0 : bars.length;
        int visible = Math.max(1, (int) (priceRect.width() / layout.barWidth));
        scrollOffset = Math.max(0, Math.min(scrollOffset, count - visible));
        layout.endIndex = count - 1 - scrollOffset;
        layout.startIndex = Math.max(0, layout.endIndex - visible + 1);
        if (layout.cursorIndex > layout.endIndex || layout.cursorIndex >= count) {
            layout.cursorIndex = layout.endIndex;
        } else if (layout.cursorIndex >= 0 && layout.cursorIndex < layout.startIndex) {
            layout.cursorIndex = layout.startIndex;
        }

        for (int i = 0; i < MA_PERIODS.length; i++) {
            maLines[i] = movingAverage(bars, MA_PERIODS[i]);
        }
        drawPriceChart(canvas, theme, fm, precision);
        drawDateAxis(canvas, theme, fm, split);

        if (count > 0) {
            if (indicator == null || indicatorIndex != page.getKLineIndicator()) {
                indicatorIndex = page.getKLineIndicator();
                indicator = createIndicator(indicatorIndex, precision);
            }
            indicator.setTextSize(paint.getTextSize());
            indicator.draw(canvas, indicatorRect, bars);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(theme.borderColor);
            canvas.drawRect(indicatorRect, paint);
        }
        drawCrosshair(canvas, theme, fm, precision);
    }

    public boolean onScroll(MotionEvent e0, MotionEvent e1, float distanceX, float distanceY) {
        if (bars == null || bars.length == 0) {
            return false;
        }
        if (layout.cursorIndex >= 0) {
            int index = indexAt(e1.getX());
            if (index == layout.cursorIndex) {
                return false;
            }
            layout.cursorIndex = index;
            return true;
        }
        // Dragging right (negative distanceX) shows older bars.
        pendingScroll -= distanceX / layout.barWidth;
        int steps = (int) pendingScroll;
        if (steps == 0) {
            return false;
        }
        pendingScroll -= steps;
        int visible = Math.max(1, (int) (priceRect.width() / layout.barWidth));
        int maxOffset = Math.max(0, bars.length - visible);
        int offset = Math.max(0, Math.min(scrollOffset + steps, maxOffset));
        if (steps > 0 && offset == maxOffset && scrollOffset != maxOffset) {
            // Arrived at the oldest bar: load the previous history file, if any.
            page.requestHistory();
        }
        if (offset == scrollOffset) {
            return false;
        }
        scrollOffset = offset;
        return true;
    }

    /** A tap on the chart shows the crosshair on the tapped bar, a second tap hides it. */
    public boolean onLongTap(MotionEvent e) {
        if (bars == null || bars.length == 0) {
            return false;
        }
        if (layout.cursorIndex >= 0) {
            layout.cursorIndex = -1;
        } else {
            layout.cursorIndex = indexAt(e.getX());
        }
        return true;
    }

    private int indexAt(float x) {
        int index = layout.startIndex + (int) ((x - priceRect.left) / layout.barWidth);
        return Math.max(layout.startIndex, Math.min(index, layout.endIndex));
    }

    private int getPrecision() {
        CommodityPropertyResponseVO.CommodityProperty property = QuotationManager.getInstance()
                .getCommodityPropertyMap().get(commodityInfo);
        return property != null ? property.getPrecision() : 2;
    }

    /** The bars of a cycle: 1 day, 2 week, 3 month, 4 five minutes, 5/6/7 15/30/60 minutes. */
    private KLineData[] loadBars(int cycle) {
        QuotationData data = QuotationManager.getInstance().getCommodityData(commodityInfo);
        if (data == null) {
            return null;
        }
        switch (cycle) {
            case 1:
                return data.dayKLines;
            case 2:
                return buildWeekBars(data.dayKLines);
            case 3:
                return data.monthKLines;
            case 5:
                return joinMinuteBars(data.minKLines, 3);
            case 6:
                return joinMinuteBars(data.minKLines, 6);
            case 7:
                return joinMinuteBars(data.minKLines, 12);
            default:
                return data.minKLines;
        }
    }

    /** Day bars (yyyyMMdd) joined per Monday-to-Sunday week. */
    static KLineData[] buildWeekBars(KLineData[] days) {
        if (days == null) {
            return null;
        }
        List<KLineData> weeks = new ArrayList<KLineData>();
        KLineData week = null;
        long weekKey = Long.MIN_VALUE;
        Calendar calendar = Calendar.getInstance();
        for (KLineData day : days) {
            calendar.clear();
            calendar.set((int) (day.date / 10000), (int) (day.date / 100 % 100) - 1, (int) (day.date % 100));
            long epochDay = Math.floorDiv(calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET), 86400000L);
            // 1970-01-01 was a Thursday, so +3 starts each week on Monday.
            long key = Math.floorDiv(epochDay + 3, 7);
            if (week == null || key != weekKey) {
                week = day.copy();
                weeks.add(week);
                weekKey = key;
            } else {
                join(week, day);
            }
        }
        return weeks.toArray(new KLineData[weeks.size()]);
    }

    /** Five-minute bars (yyyyMMddHHmm) joined by n within each day. */
    static KLineData[] joinMinuteBars(KLineData[] mins, int n) {
        if (mins == null) {
            return null;
        }
        List<KLineData> result = new ArrayList<KLineData>();
        KLineData bar = null;
        int inBar = 0;
        for (KLineData min : mins) {
            if (bar == null || inBar == n || bar.date / 10000 != min.date / 10000) {
                bar = min.copy();
                result.add(bar);
                inBar = 1;
            } else {
                join(bar, min);
                inBar++;
            }
        }
        return result.toArray(new KLineData[result.size()]);
    }

    /** Adds the later bar next to bar; the joined bar keeps the later date and reserve. */
    private static void join(KLineData bar, KLineData next) {
        bar.highPrice = Math.max(bar.highPrice, next.highPrice);
        bar.lowPrice = Math.min(bar.lowPrice, next.lowPrice);
        bar.closePrice = next.closePrice;
        bar.date = next.date;
        bar.totalAmount += next.totalAmount;
        bar.totalMoney += next.totalMoney;
        bar.tradeCount = next.tradeCount;
        bar.averagePrice = bar.totalAmount > 0 ? (float) (bar.totalMoney / bar.totalAmount) : next.averagePrice;
    }

    private static float[] movingAverage(KLineData[] data, int n) {
        if (data == null || data.length < n) {
            return null;
        }
        float[] ma = new float[data.length];
        double sum = 0;
        for (int i = 0; i < data.length; i++) {
            sum += data[i].closePrice;
            if (i >= n) {
                sum -= data[i - n].closePrice;
            }
            if (i >= n - 1) {
                ma[i] = (float) (sum / n);
            }
        }
        return ma;
    }

    private IndicatorBase createIndicator(int index, int precision) {
        switch (index) {
            case 0: return new AsiIndicator(layout, precision);
            case 1: return new BiasIndicator(layout, precision);
            case 2: return new BollIndicator(layout, precision);
            case 3: return new BrarIndicator(layout, precision);
            case 4: return new CciIndicator(layout, precision);
            case 5: return new CrIndicator(layout, precision);
            case 6: return new DmaIndicator(layout, precision);
            case 7: return new DmiIndicator(layout, precision);
            case 8: return new EmvIndicator(layout, precision);
            case 9: return new ExpmaIndicator(layout, precision);
            case 10: return new MacdIndicator(layout, precision);
            case 11: return new MikeIndicator(layout, precision);
            case 12: return new ObvIndicator(layout, precision);
            case 13: return new PsyIndicator(layout, precision);
            case 14: return new RocIndicator(layout, precision);
            case 15: return new RsiIndicator(layout, precision);
            case 16: return new SarIndicator(layout, precision);
            case 17: return new TrixIndicator(layout, precision);
            case 18: return new VrIndicator(layout, precision);
            case 19: return new WilliamsRIndicator(layout, precision);
            case 20: return new WvadIndicator(layout, precision);
            case 21: return new OrderIndicator(layout, precision);
            default: return new VolumeIndicator(layout, precision);
        }
    }

    private float priceToY(float price) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int top = priceRect.top + (int) Math.ceil(fm.bottom - fm.top);
        if (maxPrice <= minPrice) {
            return (top + priceRect.bottom) / 2.0F;
        }
        return top + (maxPrice - price) * (priceRect.bottom - top) / (maxPrice - minPrice);
    }

    private float barX(int index) {
        return priceRect.left + layout.barWidth / 2.0F + (index - layout.startIndex) * layout.barWidth;
    }

    private void drawPriceChart(Canvas canvas, ColorTheme theme, Paint.FontMetrics fm, int precision) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(theme.borderColor);
        canvas.drawRect(priceRect, paint);
        if (bars == null || bars.length == 0) {
            return;
        }
        maxPrice = -1E38F;
        minPrice = 1E38F;
        for (int i = layout.startIndex; i <= layout.endIndex; i++) {
            maxPrice = Math.max(maxPrice, bars[i].highPrice);
            minPrice = Math.min(minPrice, bars[i].lowPrice);
            for (float[] ma : maLines) {
                if (ma != null && ma[i] > 0) {
                    maxPrice = Math.max(maxPrice, ma[i]);
                    minPrice = Math.min(minPrice, ma[i]);
                }
            }
        }
        // Scale: highest, middle and lowest price.
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i <= 2; i++) {
            float price = maxPrice - (maxPrice - minPrice) * i / 2;
            float y = priceToY(price);
            paint.setColor(theme.gridColor);
            canvas.drawLine(priceRect.left, y, priceRect.right, y, paint);
            paint.setColor(theme.axisColor);
            canvas.drawText(PriceFormatter.formatDecimal(price, precision), priceRect.left + 2,
                    i == 2 ? y - fm.bottom : y - fm.top, paint);
        }

        int type = page.getKLineType();
        float half = Math.max(0, (layout.barWidth - 2) / 2.0F);
        float lastX = 0;
        float lastY = 0;
        for (int i = layout.startIndex; i <= layout.endIndex; i++) {
            KLineData k = bars[i];
            float x = barX(i);
            // downColor (red) marks a rise and upColor (green) a fall, as on the minute chart.
            int color = k.closePrice > k.openPrice ? theme.downColor
                    : (k.closePrice < k.openPrice ? theme.upColor : theme.labelColor);
            paint.setColor(color);
            if (type == 2) {
                paint.setColor(theme.foregroundColor);
                float y = priceToY(k.closePrice);
                if (i > layout.startIndex) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                lastX = x;
                lastY = y;
            } else if (type == 1) {
                canvas.drawLine(x, priceToY(k.highPrice), x, priceToY(k.lowPrice), paint);
                canvas.drawLine(x - half, priceToY(k.openPrice), x, priceToY(k.openPrice), paint);
                canvas.drawLine(x, priceToY(k.closePrice), x + half, priceToY(k.closePrice), paint);
            } else {
                float top = priceToY(Math.max(k.openPrice, k.closePrice));
                float bottom = priceToY(Math.min(k.openPrice, k.closePrice));
                canvas.drawLine(x, priceToY(k.highPrice), x, top, paint);
                canvas.drawLine(x, bottom, x, priceToY(k.lowPrice), paint);
                // A rising candle is hollow, a falling one filled.
                paint.setStyle(k.closePrice > k.openPrice ? Paint.Style.STROKE : Paint.Style.FILL);
                canvas.drawRect(x - half, top, x + half, Math.max(bottom, top + 1), paint);
                paint.setStyle(Paint.Style.FILL);
            }
        }
        // MA lines and their legend at the crosshair bar or the newest visible bar.
        int index = layout.cursorIndex >= 0 ? layout.cursorIndex : layout.endIndex;
        float legendX = priceRect.left + 2;
        for (int m = 0; m < MA_PERIODS.length; m++) {
            float[] ma = maLines[m];
            int color = theme.seriesColors[m % theme.seriesColors.length];
            paint.setColor(color);
            if (ma == null) {
                continue;
            }
            int start = Math.max(layout.startIndex, MA_PERIODS[m] - 1);
            for (int i = start + 1; i <= layout.endIndex; i++) {
                canvas.drawLine(barX(i - 1), priceToY(ma[i - 1]), barX(i), priceToY(ma[i]), paint);
            }
            if (index >= MA_PERIODS[m] - 1) {
                String text = "MA" + MA_PERIODS[m] + ":" + PriceFormatter.formatDecimal(ma[index], precision);
                canvas.drawText(text, legendX, priceRect.top - fm.top, paint);
                legendX += paint.measureText(text) + 8;
            }
        }
    }

    private void drawDateAxis(Canvas canvas, ColorTheme theme, Paint.FontMetrics fm, int split) {
        if (bars == null || bars.length == 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(theme.axisColor);
        float baseline = split - fm.top;
        String first = formatDate(bars[layout.startIndex].date);
        canvas.drawText(first, priceRect.left, baseline, paint);
        String last = formatDate(bars[layout.endIndex].date);
        canvas.drawText(last, priceRect.right - paint.measureText(last), baseline, paint);
    }

    /** yyyyMMdd as yyyy-MM-dd, yyyyMMddHHmm as MM-dd HH:mm. */
    static String formatDate(long date) {
        if (date > 99999999L) {
            return String.format("%02d-%02d %02d:%02d", date / 1000000 % 100, date / 10000 % 100,
                    date / 100 % 100, date % 100);
        }
        return String.format("%04d-%02d-%02d", date / 10000, date / 100 % 100, date % 100);
    }

    private void drawCrosshair(Canvas canvas, ColorTheme theme, Paint.FontMetrics fm, int precision) {
        if (layout.cursorIndex < 0 || bars == null || layout.cursorIndex >= bars.length) {
            return;
        }
        KLineData k = bars[layout.cursorIndex];
        float x = barX(layout.cursorIndex);
        float y = priceToY(k.closePrice);
        paint.setColor(theme.crossLineColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(x, priceRect.top, x, indicatorRect.bottom, paint);
        canvas.drawLine(priceRect.left, y, priceRect.right, y, paint);

        String[] texts = {formatDate(k.date),
                "O " + PriceFormatter.formatDecimal(k.openPrice, precision),
                "H " + PriceFormatter.formatDecimal(k.highPrice, precision),
                "L " + PriceFormatter.formatDecimal(k.lowPrice, precision),
                "C " + PriceFormatter.formatDecimal(k.closePrice, precision),
                "V " + k.totalAmount};
        float width = 0;
        for (String text : texts) {
            width = Math.max(width, paint.measureText(text));
        }
        float lineHeight = fm.bottom - fm.top;
        // The box sits on the side away from the crosshair.
        float left = x < priceRect.centerX() ? priceRect.right - width - 6 : priceRect.left + 2;
        float top = priceRect.top + lineHeight;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(theme.backgroundColor);
        canvas.drawRect(left, top, left + width + 4, top + lineHeight * texts.length + 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(theme.crossLineColor);
        canvas.drawRect(left, top, left + width + 4, top + lineHeight * texts.length + 2, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(theme.foregroundColor);
        for (int i = 0; i < texts.length; i++) {
            canvas.drawText(texts[i], left + 2, top + lineHeight * i - fm.top, paint);
        }
    }
}
