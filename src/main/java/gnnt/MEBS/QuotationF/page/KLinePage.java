/*
 * Displays a commodity's K-line chart together with a quote panel and a header of three setting
 * buttons, and keeps their data fresh through queued requests. On construction it loads the saved
 * type, cycle and indicator and builds a KLineHandler and a quote sub-panel. Each draw first lays
 * out the title, sub-panel and chart rectangles, then paints the header, sub-panel and chart. The
 * header button rectangles are assigned in drawHeader, and the touch handlers test against them.
 * Request methods read the commodity that is current at call time and send incremental requests
 * built from the last bar, quote or bill already held.
 */
package gnnt.MEBS.QuotationF.page;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;

import gnnt.MEBS.QuotationF.Activitys.SetActivity;
import gnnt.MEBS.QuotationF.QuotationConfig;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.R;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.VO.QuotationData;
import gnnt.MEBS.QuotationF.VO.TradeInfo;
import gnnt.MEBS.QuotationF.page.Indicator.IndicatorBase;
import gnnt.MEBS.QuotationF.requestVO.BillDataRequestVO;
import gnnt.MEBS.QuotationF.requestVO.KLineRequestVO;
import gnnt.MEBS.QuotationF.requestVO.QuoteRequestVO;
import gnnt.MEBS.QuotationF.requestVO.http.DayLineHttpRequestVO;
import gnnt.MEBS.QuotationF.requestVO.http.FiveMinLineHttpRequestVO;
import gnnt.MEBS.QuotationF.responseVO.BillDataResponseVO;
import gnnt.MEBS.QuotationF.responseVO.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.util.QuotationPreferences;
import gnnt.MEBS.QuotationF.view.MainView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DateUtil;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;

public class KLinePage extends BasePage {
    /**
     * Same values as the ids used by buildKLineTypeItems, which uses literals rather than these
     * constants.
     */
    private static final int KLINE_TYPE = 0;
    private static final int USA_LINE_TYPE = 1;
    private static final int POLY_LINE_TYPE = 2;
    /**
     * The title, chart and sub-panel rectangles are rebuilt on every draw, so each hit test uses
     * the most recent layout.
     */
    private Rect titleRect;
    private Rect chartRect;
    private Rect subChartRect;
    /**
     * Assigned only in drawHeader, so the long-tap hit tests depend on at least one draw having
     * run.
     */
    private Rect typeButtonRect;
    private Rect cycleButtonRect;
    private Rect indicatorButtonRect;
    private Typeface typeface;
    private Paint.FontMetrics fontMetrics;
    private Paint paint = new Paint();
    /**
     * Orientation used by the previous draw; comparing against it lets draw reset the handler only
     * when the orientation actually changes.
     */
    private boolean isLandscape = false;
    /**
     * One of the ids 1 to 7 from buildCycleItems; cycles 1 and 2 share the daily request and 4 to
     * 7 share the minute request.
     */
    private int kLineCycle = 1;
    private int kLineType = 0;
    /**
     * 22 is also the fallback used when an indicator result carries no selection.
     */
    private int kLineIndicator = 22;
    private boolean hasMarketSubChart = false;
    private boolean isSuspended = false;
    /**
     * Captured once at construction; drawHeader and the handler use this commodity, while the
     * request methods re-read the current one each time.
     */
    private CommodityInfo commodityInfo = QuotationManager.getInstance().getCurCommodityInfo();
    private MeasuredPage subChart;
    private KLineHandler kLineHandler;
    private QuotationPreferences settings;

    /**
     * Works out the suspension state and the sub-panel before any draw, because draw sizes the
     * layout from subChart and from both flags.
     */
    public KLinePage(Rect _rc, MainView mainView) {
        super(_rc, mainView);

        CommodityPropertyResponseVO.CommodityProperty commodityType = QuotationManager.getInstance().getCommodityPropertyMap().get(commodityInfo);
        // Status 2 or 3 marks the commodity as suspended; a missing property entry counts as not
        // suspended.
        if ((commodityType != null) && ((commodityType.status == 2) || (commodityType.status == 3))) {
            isSuspended = true;
        } else {
            isSuspended = false;
        }
        if (settings == null) {
            settings = new QuotationPreferences(activity);
        }
        // Type, indicator and cycle come from preferences, so a new page starts with the last
        // choices saved through the setters.
        kLineType = settings.getKLineType();
        kLineIndicator = settings.getKLineIndicator();
        kLineCycle = settings.getKLineCycle();
        kLineHandler = new KLineHandler(this, mainView, commodityInfo);
        TradeInfo marketDataVO = QuotationManager.getInstance().getMarketDataMap().get(commodityInfo.marketID);
        // A market with priceDigits equal to 3 gets the market quote page and the
        // three-button-wide landscape layout; any other market, or one with no entry, gets the
        // compact quote painter.
        if ((marketDataVO != null) && (marketDataVO.priceDigits == 3)) {
            hasMarketSubChart = true;
            subChart = new CommodityQuotePage(mainView, commodityInfo);
        } else {
            subChart = new QuoteInfoPainter(mainView, commodityInfo);
        }
        // Suspension takes precedence over the choice above, but hasMarketSubChart keeps its
        // value, so a suspended market-subchart commodity still uses the wide landscape layout.
        if (isSuspended) {
            subChart = new QuotePainter(mainView, commodityInfo);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Text size is reset here on every frame because drawHeader shrinks it to fit and then
        // switches it to the button size.
        typeface = Typeface.create(QuotationConfig.DEFAULT_FONT_FAMILY, Typeface.NORMAL);
        paint.setTypeface(typeface);
        paint.setTextSize(DisplayUtil.sp2px(activity, 15.0F));
        fontMetrics = paint.getFontMetrics();
        // Width greater than height is treated as landscape: the chart sits on the left and the
        // title and sub-panel share a column on the right.
        if (bounds.right > bounds.bottom) {
            int buttonWidth;
            if ((hasMarketSubChart) || (isSuspended)) {
                buttonWidth = DisplayUtil.dip2px(activity, 47.0F);
                // With the fixed button column, 47dp at density 2 is 94px, so the chart gives up
                // 282px and the title is two text lines tall, one for the name and one for the
                // buttons.
                chartRect = new Rect(bounds.left, bounds.top, bounds.right - buttonWidth * 3, bounds.bottom);
                titleRect = new Rect(chartRect.right, bounds.top, bounds.right, bounds.top + (int) (fontMetrics.bottom - fontMetrics.top) * 2);
            } else {
                // Otherwise the right column is as wide as the sub-panel reports and the title is
                // one text line tall.
                chartRect = new Rect(bounds.left, bounds.top, bounds.right - subChart.getWidth(), bounds.bottom);
                titleRect = new Rect(chartRect.right, bounds.top, bounds.right, (int) ((float) bounds.top + fontMetrics.bottom - fontMetrics.top));
            }
            subChartRect = new Rect(chartRect.right, titleRect.bottom, bounds.right, bounds.bottom);
            if (!isLandscape) {
                // Resetting only on the switch into landscape keeps the handler's scroll and zoom
                // state across ordinary redraws.
                kLineHandler.reset();
            }
            isLandscape = true;
        } else {
            // Portrait stacks a 30dp title, the sub-panel at its own height, and the chart below
            // with a one-pixel gap.
            titleRect = new Rect(bounds.left, bounds.top, bounds.right, bounds.top + DisplayUtil.dip2px(activity, 30.0F));
            subChartRect = new Rect(bounds.left, titleRect.bottom, bounds.right, titleRect.bottom + subChart.getHeight());
            chartRect = new Rect(bounds.left, subChartRect.bottom + 1, bounds.right, bounds.bottom);
            if (isLandscape) {
                kLineHandler.reset();
            }
            isLandscape = false;
        }
        // The header is painted first because it assigns the button rectangles and leaves the
        // paint in the button text state.
        drawHeader(canvas);
        subChart.draw(canvas, subChartRect, 5, isLandscape);
        kLineHandler.draw(canvas, chartRect, progressDialog);
    }

    @Override
    public void requestData() {
        // Builds the full startup batch: a K-line request, then a quote request, then a bill
        // request, all on the send thread.
        CommodityInfo commodityInfo = QuotationManager.getInstance().getCurCommodityInfo();
        QuotationData commodityData = QuotationManager.getInstance().getCommodityData(commodityInfo);

        KLineRequestVO kLineRequestVO = new KLineRequestVO();
        if (settings == null) {
            settings = new QuotationPreferences(activity);
        }
        // The cycle is re-read from preferences here rather than taken from the field, so the
        // first request matches the saved choice.
        kLineCycle = settings.getKLineCycle();
        kLineRequestVO.commodityInfo = commodityInfo;
        // Cycles 1 and 2 both request type 0 data; week bars are not requested separately from day
        // bars.
        if ((1 == kLineCycle) || (2 == kLineCycle)) {
            kLineRequestVO.kLintType = 0;
            if ((commodityData != null) && (commodityData.dayKLines != null) && (commodityData.dayKLines.length > 0)) {
                // The date of the newest stored bar is the start time, so only newer bars are
                // asked for; 0 is sent when no bars are held yet.
                kLineRequestVO.startTime = commodityData.dayKLines[(commodityData.dayKLines.length - 1)].date;
            } else {
                kLineRequestVO.startTime = 0L;
            }
        } else if (3 == kLineCycle) {
            kLineRequestVO.kLintType = 2;
            if ((commodityData != null) && (commodityData.monthKLines != null) && (commodityData.monthKLines.length > 0)) {
                kLineRequestVO.startTime = commodityData.monthKLines[(commodityData.monthKLines.length - 1)].date;
            } else {
                kLineRequestVO.startTime = 0L;
            }
        } else {
            kLineRequestVO.kLintType = 5;
            if ((commodityData != null) && (commodityData.minKLines != null) && (commodityData.minKLines.length > 0)) {
                kLineRequestVO.startTime = commodityData.minKLines[(commodityData.minKLines.length - 1)].date;
            } else {
                kLineRequestVO.startTime = 0L;
            }
        }
        QuotationManager.getInstance().getSendThread().enqueue(kLineRequestVO);
        QuoteRequestVO quoteRequestVO = new QuoteRequestVO();
        quoteRequestVO.commodityInfo = commodityInfo;
        if ((commodityData != null) && (commodityData.quote != null)) {
            // The quote is requested from the held quote's time in yyyyMMddHHmmss form, or from
            // "0" when there is none.
            quoteRequestVO.time = DateUtil.formatDate(commodityData.quote.time, "yyyyMMddHHmmss");
        } else {
            quoteRequestVO.time = "0";
        }
        QuotationManager.getInstance().getSendThread().enqueue(quoteRequestVO);

        BillDataRequestVO billDataRequestVO = new BillDataRequestVO();
        billDataRequestVO.commodityInfo = commodityInfo;
        billDataRequestVO.isJoinCalculate = false;
        BillDataResponseVO.BillData lastBillData;
        if ((commodityData != null) && (commodityData.bills != null) && (commodityData.bills.size() > 0)) {
            lastBillData = commodityData.bills.get(commodityData.bills.size() - 1);
            // Continues after the newest held bill: if the last bill's num is 57, this asks from
            // 58 with endNum -1.
            billDataRequestVO.startNum = (lastBillData.num + 1L);
            billDataRequestVO.endNum = -1L;
        } else {
            // With no bills held, startNum -1 with endNum 10 is sent instead.
            billDataRequestVO.startNum = -1L;
            billDataRequestVO.endNum = 10L;
        }
        QuotationManager.getInstance().getSendThread().enqueue(billDataRequestVO);
    }

    @Override
    protected void askForDataOnTimer() {
        // Periodic refresh sends only bills and then the quote; K-lines are not requested on the
        // timer.
        CommodityInfo commodityInfo = QuotationManager.getInstance().getCurCommodityInfo();
        QuotationData commodityData = QuotationManager.getInstance().getCommodityData(commodityInfo);

        BillDataRequestVO billDataRequestVO = new BillDataRequestVO();
        billDataRequestVO.commodityInfo = commodityInfo;
        // isJoinCalculate is set only for the minute cycles 4 to 7, and it uses the field cycle
        // rather than reloading preferences.
        if ((kLineCycle == 4) || (kLineCycle == 5) || (kLineCycle == 6) || (kLineCycle == 7)) {
            billDataRequestVO.isJoinCalculate = true;
        } else {
            billDataRequestVO.isJoinCalculate = false;
        }
        BillDataResponseVO.BillData lastBillData;
        if ((commodityData != null) && (commodityData.bills != null) && (commodityData.bills.size() > 0)) {
            lastBillData = commodityData.bills.get(commodityData.bills.size() - 1);
            billDataRequestVO.startNum = (lastBillData.num + 1L);
            billDataRequestVO.endNum = -1L;
        } else {
            billDataRequestVO.startNum = -1L;
            billDataRequestVO.endNum = 10L;
        }
        QuotationManager.getInstance().getSendThread().enqueue(billDataRequestVO);

        QuoteRequestVO quoteRequestVO = new QuoteRequestVO();
        quoteRequestVO.commodityInfo = commodityInfo;
        if ((commodityData != null) && (commodityData.quote != null)) {
            quoteRequestVO.time = DateUtil.formatDate(commodityData.quote.time, "yyyyMMddHHmmss");
        } else {
            quoteRequestVO.time = "0";
        }
        QuotationManager.getInstance().getSendThread().enqueue(quoteRequestVO);
    }

    /**
     * Sends the K-line request alone, with the same cycle-to-type mapping and start-time rule as
     * requestData, but based on the field cycle.
     */
    public void requestKLine() {
        CommodityInfo commodityInfo = QuotationManager.getInstance().getCurCommodityInfo();
        QuotationData commodityData = QuotationManager.getInstance().getCommodityData(commodityInfo);

        KLineRequestVO kLineRequestVO = new KLineRequestVO();
        kLineRequestVO.commodityInfo = commodityInfo;
        if ((1 == kLineCycle) || (2 == kLineCycle)) {
            kLineRequestVO.kLintType = 0;
            if ((commodityData != null) && (commodityData.dayKLines != null) && (commodityData.dayKLines.length > 0)) {
                kLineRequestVO.startTime = commodityData.dayKLines[(commodityData.dayKLines.length - 1)].date;
            } else {
                kLineRequestVO.startTime = 0L;
            }
        } else if (3 == kLineCycle) {
            kLineRequestVO.kLintType = 2;
            if ((commodityData != null) && (commodityData.monthKLines != null) && (commodityData.monthKLines.length > 0)) {
                kLineRequestVO.startTime = commodityData.monthKLines[(commodityData.monthKLines.length - 1)].date;
            } else {
                kLineRequestVO.startTime = 0L;
            }
        } else {
            kLineRequestVO.kLintType = 5;
            if ((commodityData != null) && (commodityData.minKLines != null) && (commodityData.minKLines.length > 0)) {
                // Only logs when the newest minute bar is null; the next line still reads its
                // date.
                if (commodityData.minKLines[(commodityData.minKLines.length - 1)] == null) {
                    GnntLog.e(logTag, "------------?????");
                }
                kLineRequestVO.startTime = commodityData.minKLines[(commodityData.minKLines.length - 1)].date;
            } else {
                kLineRequestVO.startTime = 0L;
            }
        }
        QuotationManager.getInstance().getSendThread().enqueue(kLineRequestVO);
    }

    /**
     * Returns true only when an HTTP history request was queued and the progress dialog shown; a
     * null data set, cycle 3, or a zero history count for the cycle's group returns false.
     */
    public boolean requestHistory() {
        CommodityInfo commodityInfo = QuotationManager.getInstance().getCurCommodityInfo();
        QuotationData commodityData = QuotationManager.getInstance().getCommodityData(commodityInfo);
        if ((commodityData != null) && ((1 == kLineCycle) || (2 == kLineCycle))) {
            if (commodityData.dayHistoryCount > 0) {
                // Day and week cycles fetch day history, and cycles 4 to 7 fetch the five-minute
                // history; both requests carry only the market and commodity ids.
                activity.showProgressDialog();
                DayLineHttpRequestVO dayLineHttpRequestVO = new DayLineHttpRequestVO();
                dayLineHttpRequestVO.marketID = commodityInfo.marketID;
                dayLineHttpRequestVO.commodityID = commodityInfo.commodityID;
                QuotationManager.getInstance().getHttpThread().enqueue(dayLineHttpRequestVO);
                return true;
            }
        } else if ((commodityData != null) && ((4 == kLineCycle) || (5 == kLineCycle) || (6 == kLineCycle) || (7 == kLineCycle))) {
            if (commodityData.minHistoryCount > 0) {
                activity.showProgressDialog();
                FiveMinLineHttpRequestVO fiveMinLineHttpRequestVO = new FiveMinLineHttpRequestVO();
                fiveMinLineHttpRequestVO.marketID = commodityInfo.marketID;
                fiveMinLineHttpRequestVO.commodityID = commodityInfo.commodityID;
                QuotationManager.getInstance().getHttpThread().enqueue(fiveMinLineHttpRequestVO);
                return true;
            }
        }
        return false;
    }

    /**
     * Paints the commodity name and id, then three gradient buttons placed from right to left, and
     * stores each button rectangle for the long-tap hit tests.
     */
    private void drawHeader(Canvas canvas) {
        CommodityPropertyResponseVO.CommodityProperty commodityProperty = QuotationManager.getInstance().getCommodityPropertyMap().get(commodityInfo);
        String str;
        if (commodityProperty != null) {
            str = commodityProperty.commodityName;
        } else {
            // Placeholder shown until the commodity's property entry is available.
            str = "————";
        }
        int gap = DisplayUtil.dip2px(activity, 2.0F);
        int buttonWidth = DisplayUtil.dip2px(activity, 45.0F);
        float startY;
        paint.setColor(QuotationManager.getInstance().getRhColor().crossLineColor);
        paint.setShader(null);
        paint.setTypeface(typeface);
        int titleWidth;
        int buttonTop;
        // In the two-row landscape header, the name uses the full width on the first text line and
        // the buttons start below it. Otherwise the name shares the single row with the buttons,
        // so three buttons and their gaps are taken off its width.
        if (((hasMarketSubChart) && (isLandscape)) || ((isSuspended) && (isLandscape))) {
            titleWidth = titleRect.width();
            startY = titleRect.top - fontMetrics.top;
            buttonTop = (int) ((float) titleRect.top + fontMetrics.bottom - fontMetrics.top);
        } else {
            titleWidth = titleRect.width() - (buttonWidth + gap) * 3;
            startY = titleRect.bottom - fontMetrics.bottom;
            buttonTop = titleRect.top;
        }
        float fontSize = paint.getTextSize();
        // Shrinks the text one step at a time until name plus id fit, refreshing the font metrics
        // each time so that later positions use the final size.
        while (paint.measureText(str + commodityInfo.commodityID) > titleWidth) {
            fontSize -= 1.0F;
            paint.setTextSize(DisplayUtil.sp2px(activity, fontSize));
            fontMetrics = paint.getFontMetrics();
        }
        canvas.drawText(str, titleRect.left, startY, paint);
        // The id is drawn right after the name, separated by one gap, in the title color.
        float x = titleRect.left + paint.measureText(str) + gap;
        paint.setColor(QuotationManager.getInstance().getRhColor().titleColor);
        str = commodityInfo.commodityID;
        canvas.drawText(str, x, startY, paint);
        // With right 1080, gap 4px and button 90px, the type button starts at 986, the cycle
        // button at 892 and the indicator button at 798.
        x = titleRect.right - gap - buttonWidth;
        typeButtonRect = new Rect((int) x, buttonTop, (int) x + buttonWidth, titleRect.bottom);
        // The vertical black-white-white-black gradient spans from the top of the canvas to the
        // button bottom and is used for all three buttons.
        Shader mShader = new LinearGradient(0.0F, 0.0F, 0.0F, typeButtonRect.bottom, new int[]{Color.BLACK, Color.WHITE, Color.WHITE, Color.BLACK}, null, Shader.TileMode.CLAMP);
        paint.setTextSize(DisplayUtil.sp2px(activity, 12.0F));
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(Color.BLACK);
        fontMetrics = paint.getFontMetrics();
        paint.setShader(mShader);
        canvas.drawRoundRect(new RectF(typeButtonRect), 20.0F, 20.0F, paint);
        str = activity.getString(R.string.KLineType);
        float stratX = typeButtonRect.left + (buttonWidth - paint.measureText(str)) / 2.0F;
        // Centers the text vertically: the bottom minus half the spare height is the descent line,
        // and subtracting fontMetrics.bottom then gives the baseline.
        startY = typeButtonRect.bottom - (typeButtonRect.height() - (fontMetrics.bottom - fontMetrics.top)) / 2.0F;
        // The shader is cleared before the label so the text is drawn in solid black rather than
        // in the gradient.
        paint.setShader(null);
        canvas.drawText(str, stratX, startY - fontMetrics.bottom, paint);

        x -= (buttonWidth + gap);
        cycleButtonRect = new Rect((int) x, buttonTop, (int) x + buttonWidth, titleRect.bottom);
        paint.setShader(mShader);
        canvas.drawRoundRect(new RectF(cycleButtonRect), 20.0F, 20.0F, paint);
        str = activity.getString(R.string.Cycle);
        stratX = cycleButtonRect.left + (buttonWidth - paint.measureText(str)) / 2.0F;
        startY = cycleButtonRect.bottom - (cycleButtonRect.height() - (fontMetrics.bottom - fontMetrics.top)) / 2.0F;
        paint.setShader(null);
        canvas.drawText(str, stratX, startY - fontMetrics.bottom, paint);

        x -= (buttonWidth + gap);
        indicatorButtonRect = new Rect((int) x, buttonTop, (int) x + buttonWidth, titleRect.bottom);
        paint.setShader(mShader);
        canvas.drawRoundRect(new RectF(indicatorButtonRect), 20.0F, 20.0F, paint);
        str = activity.getString(R.string.Indicator);
        stratX = indicatorButtonRect.left + (buttonWidth - paint.measureText(str)) / 2.0F;
        startY = indicatorButtonRect.bottom - (indicatorButtonRect.height() - (fontMetrics.bottom - fontMetrics.top)) / 2.0F;
        paint.setShader(null);
        canvas.drawText(str, stratX, startY - fontMetrics.bottom, paint);
    }

    public int getKLineType() {
        return kLineType;
    }

    /**
     * Each setter updates the field and also persists the value, so the next constructor restores
     * it.
     */
    public void setKLineType(int kLineType) {
        this.kLineType = kLineType;
        settings.setKLineType(kLineType);
    }

    public int getKLineIndicator() {
        return kLineIndicator;
    }

    public void setKLineIndicator(int kLineIndicator) {
        this.kLineIndicator = kLineIndicator;
        settings.setKLineIndicator(kLineIndicator);
    }

    public int getKLineCycle() {
        return kLineCycle;
    }

    public void setKLineCycle(int kLineCycle) {
        this.kLineCycle = kLineCycle;
        settings.setKLineCycle(kLineCycle);
    }

    @Override
    public int getPageId() {
        return PAGE_KLINE;
    }

    /**
     * Shows the progress dialog, sends the timer batch of bills and quote, and then asks the
     * activity to redraw.
     */
    @Override
    public void reloadPage() {
        activity.showProgressDialog();
        askForDataOnTimer();
        activity.refreshQuotationView();
    }

    @Override
    public boolean onTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e0, MotionEvent e1, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Scrolls are passed to the handler only when the gesture started inside the chart.
     */
    @Override
    public boolean onScroll(MotionEvent e0, MotionEvent e1, float distanceX, float distanceY) {
        if (chartRect.contains((int) e0.getX(), (int) e0.getY())) {
            return kLineHandler.onScroll(e0, e1, distanceX, distanceY);
        }
        return false;
    }

    /**
     * Returns true only when the chart handler reports a change; opening a settings screen returns
     * false.
     */
    @Override
    public boolean onLongTap(MotionEvent e1) {
        boolean isRefresh = false;
        int x = (int) e1.getX();
        int y = (int) e1.getY();
        Intent intent;
        Bundle bundle;
        // The buttons are tested only inside the title rectangle, and each one launches
        // SetActivity with the request code that handleActivityResult checks for: 0 type, 1 cycle,
        // 2 indicator.
        if (titleRect.contains(x, y)) {
            if (cycleButtonRect.contains(x, y)) {
                intent = new Intent(activity, SetActivity.class);
                bundle = new Bundle();
                bundle.putString("SetTitle", activity.getString(R.string.SetKLineCycle));
                // The current value is passed as the preselected wheel item, and it matches the
                // ids of the items built below.
                bundle.putInt("WheelCurItem", kLineCycle);
                bundle.putSerializable("WheelItemList", buildCycleItems());
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 1);
            } else if (typeButtonRect.contains(x, y)) {
                intent = new Intent(activity, SetActivity.class);
                bundle = new Bundle();
                bundle.putString("SetTitle", activity.getString(R.string.SetKLineType));
                bundle.putInt("WheelCurItem", kLineType);
                bundle.putSerializable("WheelItemList", buildKLineTypeItems());
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 0);
            } else if (indicatorButtonRect.contains(x, y)) {
                intent = new Intent(activity, SetActivity.class);
                bundle = new Bundle();
                bundle.putString("SetTitle", activity.getString(R.string.SetKLineIndicator));
                bundle.putInt("WheelCurItem", kLineIndicator);
                bundle.putSerializable("WheelItemList", buildIndicatorItems());
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 2);
            }
        } else if (chartRect.contains(x, y)) {
            isRefresh = kLineHandler.onLongTap(e1);
        }
        return isRefresh;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Continues only when the result code is 0 and an intent is present; any other result is
        // ignored.
        if (resultCode != 0) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == 0) {//K线类型
            // The new value goes to the handler, and the view is redrawn only when the handler
            // reports a change; when "selected" is absent, the current value is used.
            int type = data.getIntExtra("selected", kLineType);
            if (kLineHandler.setKLineType(type)) {
                activity.refreshQuotationView();
            }
        } else if (requestCode == 1) {//K线周期
            int cycle = data.getIntExtra("selected", kLineCycle);
            if (kLineHandler.setKLineCycle(cycle)) {
                activity.refreshQuotationView();
            }
        } else if (requestCode == 2) {//指标
            int indicator = data.getIntExtra("selected", 22);
            if (kLineHandler.setKLineIndicator(indicator)) {
                activity.refreshQuotationView();
            }
        }
    }

    private ArrayList<SetActivity.WheelItem> buildKLineTypeItems() {
        ArrayList<SetActivity.WheelItem> wheelItemList = new ArrayList<>();
        wheelItemList.add(new SetActivity.WheelItem(0, activity.getString(R.string.KLine)));
        wheelItemList.add(new SetActivity.WheelItem(1, activity.getString(R.string.USALine)));
        wheelItemList.add(new SetActivity.WheelItem(2, activity.getString(R.string.PolyLine)));
        return wheelItemList;
    }

    private ArrayList<SetActivity.WheelItem> buildIndicatorItems() {
        ArrayList<SetActivity.WheelItem> wheelItemList = new ArrayList<>();
        String[] kLineIndicatorName = activity.getResources().getStringArray(R.array.kLineIndicator);
        // Item ids are positions, with each indicator name paired with the resource string at the
        // same index, so the resource array needs at least as many entries as INDICATOR_NAMES.
        for (int i = 0; i < IndicatorBase.INDICATOR_NAMES.length; i++) {
            wheelItemList.add(new SetActivity.WheelItem(i, IndicatorBase.INDICATOR_NAMES[i] + " " + kLineIndicatorName[i]));
        }
        return wheelItemList;
    }

    private ArrayList<SetActivity.WheelItem> buildCycleItems() {
        ArrayList<SetActivity.WheelItem> wheelItemList = new ArrayList<>();
        // These ids 1 to 7 are the cycle values tested by the request methods and stored by
        // setKLineCycle.
        wheelItemList.add(new SetActivity.WheelItem(1, activity.getString(R.string.DayLine)));
        wheelItemList.add(new SetActivity.WheelItem(2, activity.getString(R.string.WeekLine)));
        wheelItemList.add(new SetActivity.WheelItem(3, activity.getString(R.string.MonthLine)));
        wheelItemList.add(new SetActivity.WheelItem(4, activity.getString(R.string.MinLine5)));
        wheelItemList.add(new SetActivity.WheelItem(5, activity.getString(R.string.MinLine15)));
        wheelItemList.add(new SetActivity.WheelItem(6, activity.getString(R.string.MinLine30)));
        wheelItemList.add(new SetActivity.WheelItem(7, activity.getString(R.string.MinLine60)));
        return wheelItemList;
    }

    @Override
    public boolean isScrollable() {
        // The answer is whatever the handler's reset returns, so asking also resets the chart
        // state.
        return kLineHandler.reset();
    }

    @Override
    public void clearData() {
        // Only the handler's chart data is cleared; the page's layout and settings stay as they
        // are.
        kLineHandler.clearData();
    }
}
