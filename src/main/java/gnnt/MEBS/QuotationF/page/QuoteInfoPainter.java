/*
 * Paints a quote panel for one commodity on an Android Canvas: a bid/ask ladder on the left and a
 * grid of price and volume figures on the right. When room is left under the right-hand grid, the
 * most recent trades are listed there. The entry point is draw(), which splits the given rectangle
 * and calls drawBuySellSection and then drawQuoteSection; drawQuoteSection in turn calls
 * drawLastBills. All three share one Paint plus the lineHeight and fontMetrics measured from it,
 * and they read quote data and colours from the QuotationManager singleton. Every row is laid out
 * by adding lineHeight to a running y and drawing text on the baseline y - fontMetrics.bottom, so
 * the text sits inside the row that ends at y.
 */
package gnnt.MEBS.QuotationF.page;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import gnnt.MEBS.QuotationF.ColorTheme;
import gnnt.MEBS.QuotationF.QuotationConfig;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.Activitys.MainActivity;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.VO.QuotationData;
import gnnt.MEBS.QuotationF.responseVO.BillDataResponseVO;
import gnnt.MEBS.QuotationF.responseVO.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.responseVO.QuotetResponseVO;
import gnnt.MEBS.QuotationF.util.PriceFormatter;
import gnnt.MEBS.QuotationF.view.MainView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;


/**
 * 分时表格视图
 */
public class QuoteInfoPainter implements MeasuredPage {
    public static final int MODE_SIMPLE = 0; // 简单显示
    public final static int MODE_FULL = 2; // 完全显示

    private String logTag = getClass().getName();
    protected MainActivity activity; // 主Activity
    private MainView mainView;
    private ColorTheme colors; // 风格配色方案
    private CommodityInfo commodityInfo; // 当前商品
    private CommodityPropertyResponseVO.CommodityProperty commodityProperty; //商品属性
    /**
     * Indexed by level number 0 to 4, so a ladder row can be labelled only when its index is below
     * five.
     */
    private String[] levelLabels = {"①", "②", "③", "④", "⑤"}; // 对应买卖档数的标签
    /**
     * Placeholder drawn for any missing or non-positive value. drawLastBills also uses its width
     * to reserve the arrow column.
     */
    private String emptyValue = "--"; // 当前无数据时的显示内容
    private Typeface typeface; // 文字样式
    private Paint paint = new Paint(); // 画笔
    private Paint.FontMetrics fontMetrics; // 文字参数类
    /**
     * Height of one text row, computed as fontMetrics.bottom minus fontMetrics.top. Every row and
     * the fixed page height are multiples of it.
     */
    private int lineHeight; // 文字行高

    /**
     * 构造函数
     */
    public QuoteInfoPainter(MainView mainView, CommodityInfo commodityInfo) {
        // Both arguments are needed: mainView supplies the activity used for strings and sp
        // conversion, and commodityInfo is the key for every data lookup.
        if (mainView == null || commodityInfo == null)
            throw new IllegalArgumentException("mainView or commodityInfo is null ");

        this.mainView = mainView;
        this.commodityInfo = commodityInfo;
        this.activity = mainView.getActivity();
        // The property map may not have this commodity yet, so this value can be null. draw() then
        // fetches it again.
        this.commodityProperty = QuotationManager.getInstance().getCommodityPropertyMap().get(commodityInfo);

        typeface = Typeface.create(QuotationConfig.DEFAULT_FONT_FAMILY, Typeface.NORMAL);
        paint.setTypeface(typeface);
        paint.setTextSize(DisplayUtil.sp2px(activity, 10.0F));
        fontMetrics = paint.getFontMetrics();
        // Truncated to int, so rows land on whole pixels.
        lineHeight = (int) (fontMetrics.bottom - fontMetrics.top);
    }

    @Override
    public int getHeight() {
        // Eleven rows hold the title row plus five sell rows and five buy rows, the most that
        // levelLabels can label; 4 extra pixels are added on top.
        return lineHeight * 11 + 4;
    }

    @Override
    public int getWidth() {
        // The width is nine widths of a CJK character plus 28 widths of the letter a, plus 2
        // pixels, all measured with the paint set up in the constructor.
        return 9 * (int) paint.measureText("中") + 28 * (int) paint.measureText("a") + 2;
    }

    @Override
    public void draw(Canvas canvas, Rect rc, int showBuySellNum, boolean hStyle) {
        // While the commodity property is missing, this frame draws nothing and only tries the
        // lookup again, so a later draw can succeed once the property map is filled.
        if (commodityProperty == null) {
            commodityProperty = QuotationManager.getInstance().getCommodityPropertyMap().get(commodityInfo);
            return;
        }

        if (rc == null)
            throw new IllegalArgumentException(" rc is null! ");

        // The font and text size are reset and measured again before each drawing, so that
        // lineHeight and fontMetrics match the paint that the sections are about to use.
        typeface = Typeface.create(QuotationConfig.DEFAULT_FONT_FAMILY, Typeface.NORMAL);
        paint.setTypeface(typeface);
        paint.setTextSize(DisplayUtil.sp2px(activity, 10.0F));
        fontMetrics = paint.getFontMetrics();
        lineHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        long startTime = System.currentTimeMillis();

        // 获取数据
        QuotetResponseVO.Quote quote = null;
        // The quote may be missing. Each section then draws its labels with placeholder values.
        if (QuotationManager.getInstance().getCommodityData(commodityInfo) != null) {
            quote = QuotationManager.getInstance().getCommodityData(commodityInfo).quote;
        }
        // Colours are read again on each draw, so a theme change takes effect on the next paint.
        colors = QuotationManager.getInstance().getRhColor();
        int precision = commodityProperty != null ? commodityProperty.getPrecision() : 0;

        // 分区显示
        Rect bsRect, quoteRect;
        if (hStyle) {
            // The width is divided by 100 as an int before it is multiplied by 45, so it is
            // rounded down first. For example, a width of 430 gives 4 * 45 = 180 pixels, not 193.
            bsRect = new Rect(rc.left, rc.top, rc.left + (rc.right - rc.left) / 100 * 45, rc.bottom);        // 买卖盘区域（横版走势里盘口信息占45/100宽）
        } else {
            bsRect = new Rect(rc.left, rc.top, rc.left + (rc.right - rc.left) / 2, rc.bottom);             // 买卖盘区域（左方）
        }
        // The quote area takes whatever width remains to the right of the ladder.
        quoteRect = new Rect(bsRect.right, rc.top, rc.right, rc.bottom);   // 行情数据区域（右方）

        // 画边框
        paint.setColor(colors.gridColor);
        paint.setStyle(Paint.Style.STROKE);
        // One pixel is taken off the right and bottom edges so the stroke stays inside each
        // rectangle.
        canvas.drawRect(bsRect.left, bsRect.top, bsRect.right - 1, bsRect.bottom - 1, paint);
        canvas.drawRect(quoteRect.left, quoteRect.top, quoteRect.right - 1, quoteRect.bottom - 1, paint);
        // FILL is restored because the text drawing that follows expects it.
        paint.setStyle(Paint.Style.FILL);

        drawBuySellSection(canvas, quote, bsRect, precision, showBuySellNum, hStyle);   // 买卖盘数据
        drawQuoteSection(canvas, quote, quoteRect, precision);                         // 其他行情信息

        long endTime = System.currentTimeMillis();
        // Only frames slower than half a second are logged.
        if (endTime - startTime > 500L)
            GnntLog.e(logTag, "costTime=" + (endTime - startTime));
    }

    /**
     * 绘制买卖盘区域
     *
     * @param canvas 画布
     * @param quote  数据
     */
    private void drawBuySellSection(Canvas canvas, QuotetResponseVO.Quote quote,
                                    Rect bsRect, int precision, int showBuySellNum, boolean hStyle) {
        String text;
        float y, middleX, middleYEnd;

        // 绘制买卖盘标题
        paint.setColor(colors.titleColor);
        // The first row ends one lineHeight below the top; the title row's text is drawn on the
        // baseline derived from it.
        y = bsRect.top + lineHeight;
        if (hStyle) {
            // In horizontal style the ladder's price column ends at 60% of its width. Otherwise it
            // ends at the midpoint, using int division.
            middleX = bsRect.left + (bsRect.right - bsRect.left) / 100.0F * 60.0F;                       // 买卖盘分割线（横版（60））
            // The x where the right-hand title (consign difference) starts, one pixel past the
            // price column's right edge.
            middleYEnd = middleX + 1;
        } else {
            middleX = (bsRect.left + bsRect.right) / 2;                                // 买卖盘分割线
            middleYEnd = middleX + 1;
        }

        // 计算买卖比例
        float[] configArray = computeBuySellRatio(quote, showBuySellNum);

        // 委比
        String title = activity.getString(ResourceIds.String.ConsignRate);
        canvas.drawText(title, bsRect.left + 2, y - fontMetrics.bottom, paint);
        if (configArray != null) {
            // The colour follows the sign of the difference compared with zero: positive uses
            // upColor, negative uses downColor, zero uses labelColor.
            paint.setColor(priceColor(configArray[1], 0));
            text = PriceFormatter.formatDecimal(configArray[0], 2) + "%";
        } else {
            paint.setColor(colors.labelColor);
            text = emptyValue;
        }
        canvas.drawText(text, middleX - paint.measureText(text) - 2, y - fontMetrics.bottom, paint);

        // 委差
        paint.setColor(colors.titleColor);
        title = activity.getString(ResourceIds.String.ConsignDiff);
        canvas.drawText(title, middleYEnd, y - fontMetrics.bottom, paint);
        if (configArray != null) {
            paint.setColor(priceColor(configArray[1], 0));
            // Only the size of the difference is printed; its sign is shown by the colour alone.
            text = PriceFormatter.formatDecimal(Math.abs(configArray[1]), 0);
        } else {
            paint.setColor(colors.labelColor);
            text = emptyValue;
        }
        canvas.drawText(text, bsRect.right - paint.measureText(text) - 2, y - fontMetrics.bottom, paint);
        // One pixel below the title row, where the separator under it is drawn.
        y += 1;
        paint.setColor(colors.gridColor);
        canvas.drawLine(bsRect.left, y, bsRect.right, y, paint);

        // 绘制卖档明细
        for (int ii = showBuySellNum - 1; ii >= 0; ii--) {
            y += lineHeight;
            // Rows that would pass the bottom edge are skipped, but y still advances for each
            // level.
            if (y < bsRect.bottom) {
                String strPrice = emptyValue, strVolume = emptyValue;
                // A level that the list does not contain leaves its row blank, with no label and
                // no placeholder.
                if (quote != null && quote.bsList != null && quote.bsList.size() > ii) {
                    title = activity.getString(ResourceIds.String.Sell) + levelLabels[ii];
                    paint.setColor(colors.titleColor);
                    canvas.drawText(title, bsRect.left + 2, y - fontMetrics.bottom, paint);
                    // A non-positive price means the level is empty. Both columns then show the
                    // placeholder in labelColor.
                    if (quote.bsList.get(ii).sellPrice > 0) {
                        strPrice = PriceFormatter.formatDecimal(quote.bsList.get(ii).sellPrice, precision);
                        // Each price is coloured against the previous settlement price: above it
                        // uses upColor, below it uses downColor.
                        paint.setColor(priceColor(quote.bsList.get(ii).sellPrice, quote.yesterBalancePrice));
                        canvas.drawText(strPrice, middleX - paint.measureText(strPrice) - 2, y - fontMetrics.bottom, paint);

                        paint.setColor(colors.volumeColor);
                        strVolume = String.valueOf(quote.bsList.get(ii).sellAmount);
                        canvas.drawText(strVolume, bsRect.right - paint.measureText(strVolume) - 2, y - fontMetrics.bottom, paint);
                    } else {
                        paint.setColor(colors.labelColor);
                        canvas.drawText(strPrice, middleX - paint.measureText(strPrice) - 2, y - fontMetrics.bottom, paint);
                        canvas.drawText(strVolume, bsRect.right - paint.measureText(strVolume) - 2, y - fontMetrics.bottom, paint);
                    }
                }
            }
        }

        // 中间分割线
        y += 1;
        paint.setColor(colors.gridColor);
        canvas.drawLine(bsRect.left, y, bsRect.right, y, paint);

        // 绘制买档明细
        for (int ii = 0; ii < showBuySellNum; ii++) {
            y += lineHeight;

            if (y < bsRect.bottom) {
                String strPrice = emptyValue, strVolume = emptyValue;
                if (quote != null && quote.bsList != null && quote.bsList.size() > ii) {
                    title = activity.getString(ResourceIds.String.Buy) + levelLabels[ii];
                    paint.setColor(colors.titleColor);
                    canvas.drawText(title, bsRect.left + 2, y - fontMetrics.bottom, paint);
                    if (quote.bsList.get(ii).buyPrice > 0) {
                        strPrice = PriceFormatter.formatDecimal(quote.bsList.get(ii).buyPrice, precision);
                        paint.setColor(priceColor(quote.bsList.get(ii).buyPrice, quote.yesterBalancePrice));
                        canvas.drawText(strPrice, middleX - paint.measureText(strPrice) - 2, y - fontMetrics.bottom, paint);

                        paint.setColor(colors.volumeColor);
                        strVolume = String.valueOf(quote.bsList.get(ii).buyAmount);
                        canvas.drawText(strVolume, bsRect.right - paint.measureText(strVolume) - 2, y - fontMetrics.bottom, paint);
                    } else {
                        paint.setColor(colors.labelColor);
                        canvas.drawText(strPrice, middleX - paint.measureText(strPrice) - 2, y - fontMetrics.bottom, paint);
                        canvas.drawText(strVolume, bsRect.right - paint.measureText(strVolume) - 2, y - fontMetrics.bottom, paint);
                    }
                }
            }
        }

        // 底部分割线
        if (y < bsRect.bottom - 10) {
            y += 1;
            paint.setColor(colors.gridColor);
            canvas.drawLine(bsRect.left, y, bsRect.right, y, paint);
        }
    }

    /**
     * 绘制行情区域
     *
     * @param canvas 画布
     * @param quote  数据
     */
    private void drawQuoteSection(Canvas canvas, QuotetResponseVO.Quote quote, Rect quoteRect, int precision) {
        String text;
        float y;

        // 绘制行情数据
        paint.setColor(colors.titleColor);
        // The grid has two columns. A label starts at the left edge or at the centre, and its
        // value is right-aligned against the centre or the right edge.
        y = quoteRect.top + lineHeight;

        String title = activity.getString(ResourceIds.String.OutAmount);
        canvas.drawText(title, quoteRect.left + 2, y - fontMetrics.bottom, paint);

        paint.setColor(colors.volumeColor);
        // Outer volume, and inner volume in the next cell, show the placeholder unless they are
        // positive.
        if (quote != null && quote.outAmount > 0) {
            text = String.valueOf(quote.outAmount);
        } else {
            paint.setColor(colors.labelColor);
            text = emptyValue;
        }
        // Right-aligned to end 2 pixels before the centre line, where the second column's label
        // begins.
        canvas.drawText(text, (quoteRect.left + quoteRect.right) / 2 - paint.measureText(text) - 2, y - fontMetrics.bottom, paint);

        paint.setColor(colors.titleColor);
        title = activity.getString(ResourceIds.String.InAmount);
        canvas.drawText(title, (quoteRect.left + quoteRect.right) / 2, y - fontMetrics.bottom, paint);

        paint.setColor(colors.volumeColor);
        if (quote != null && quote.inAmount > 0) {
            text = String.valueOf(quote.inAmount);
        } else {
            paint.setColor(colors.labelColor);
            text = emptyValue;
        }
        canvas.drawText(text, quoteRect.right - paint.measureText(text) - 2, y - fontMetrics.bottom, paint);

        // 第一条横线
        y += 1;
        paint.setColor(colors.gridColor);
        canvas.drawLine(quoteRect.left, y, quoteRect.right, y, paint);

        // 最新价和结算价
        y += lineHeight;
        paint.setColor(colors.titleColor);
        title = activity.getString(ResourceIds.String.CurPrice);
        canvas.drawText(title, quoteRect.left + 2, y - fontMetrics.bottom, paint);

        // A non-positive current price is treated as no trade yet, so the placeholder is shown.
        if (quote != null && quote.curPrice > 0) {
            paint.setColor(priceColor(quote.curPrice, quote.yesterBalancePrice));
            text = PriceFormatter.formatDecimal(quote.curPrice, precision);
        } else {
            paint.setColor(colors.labelColor);
            text = emptyValue;
        }
        canvas.drawText(text, (quoteRect.left + quoteRect.right) / 2 - paint.measureText(text) - 2, y - fontMetrics.bottom, paint);


        paint.setColor(colors.titleColor);
        title = activity.getString(ResourceIds.String.Balance);
        canvas.drawText(title, (quoteRect.left + quoteRect.right) / 2, y - fontMetrics.bottom, paint);

        if (quote != null && quote.balancePrice > 0) {
            paint.setColor(priceColor(quote.balancePrice, quote.yesterBalancePrice));
            text = PriceFormatter.formatDecimal(quote.balancePrice, precision);
        } else {
            paint.setColor(colors.labelColor);
            text = emptyValue;
        }
        canvas.drawText(text, quoteRect.right - paint.measureText(text) - 2, y - fontMetrics.bottom, paint);

        // 涨跌和开盘价
        y += lineHeight;
        paint.setColor(colors.titleColor);
        title = activity.getString(ResourceIds.String.UpValue);
        canvas.drawText(title, quoteRect.left + 2, y - fontMetrics.bottom, paint);

        // The change is the current price minus the previous settlement price, formatted with the
        // commodity's precision. It is shown only when a current price exists.
        if (quote != null && quote.curPrice > 0) {
            paint.setColor(priceColor(quote.curPrice, quote.yesterBalancePrice));
            text = PriceFormatter.formatDecimal(quote.curPrice - quote.yesterBalancePrice, precision);
        } else {
            paint.setColor(colors.labelColor);
            text = emptyValue;
        }
        canvas.drawText(text, (quoteRect.left + quoteRect.right) / 2 - paint.measureText(text) - 2, y - fontMetrics.bottom, paint);


        paint.setColor(colors.titleColor);
        title = activity.getString(ResourceIds.String.OpenPrice);
        canvas.drawText(title, (quoteRect.left + quoteRect.right) / 2, y - fontMetrics.bottom, paint);

        if (quote != null && quote.openPrice > 0) {
            paint.setColor(priceColor(quote.openPrice, quote.yesterBalancePrice));
            text = PriceFormatter.formatDecimal(quote.openPrice, precision);
        } else {
            paint.setColor(colors.labelColor);
            text = emptyValue;
        }
        canvas.drawText(text, quoteRect.right - paint.measureText(text) - 2, y - fontMetrics.bottom, paint);

        // 涨幅和最高价
        y += lineHeight;
        paint.setColor(colors.titleColor);
        title = activity.getString(ResourceIds.String.UpRate);
        canvas.drawText(title, quoteRect.left + 2, y - fontMetrics.bottom, paint);

        // The rate needs a positive previous settlement price because it divides by it. For
        // example, 105 against 100 gives (5 / 100) * 100 = 5.00%.
        if (quote != null && quote.curPrice > 0 && quote.yesterBalancePrice > 0) {
            paint.setColor(priceColor(quote.curPrice, quote.yesterBalancePrice));
            text = PriceFormatter.formatDecimal(((quote.curPrice - quote.yesterBalancePrice) / quote.yesterBalancePrice) * 100f, 2) + '%';
        } else {
            paint.setColor(colors.labelColor);
            text = emptyValue;
        }
        canvas.drawText(text, (quoteRect.left + quoteRect.right) / 2 - paint.measureText(text) - 2, y - fontMetrics.bottom, paint);


        paint.setColor(colors.titleColor);
        title = activity.getString(ResourceIds.String.HighPrice);
        canvas.drawText(title, (quoteRect.left + quoteRect.right) / 2, y - fontMetrics.bottom, paint);

        if (quote != null && quote.highPrice > 0) {
            paint.setColor(priceColor(quote.highPrice, quote.yesterBalancePrice));
            text = PriceFormatter.formatDecimal(quote.highPrice, precision);
        } else {
            paint.setColor(colors.labelColor);
            text = emptyValue;
        }
        canvas.drawText(text, quoteRect.right - paint.measureText(text) - 2, y - fontMetrics.bottom, paint);

        // 现量 和 最低价
        y += lineHeight;
        paint.setColor(colors.titleColor);
        title = activity.getString(ResourceIds.String.CurAmount);
        canvas.drawText(title, quoteRect.left + 2, y - fontMetrics.bottom, paint);

        // Current volume and total volume are printed whenever a quote exists, even when they are
        // zero.
        if (quote != null) {
            paint.setColor(colors.volumeColor);
            text = String.valueOf(quote.curAmount);
        } else {
            paint.setColor(colors.labelColor);
            text = emptyValue;
        }
        canvas.drawText(text, (quoteRect.left + quoteRect.right) / 2 - paint.measureText(text) - 2, y - fontMetrics.bottom, paint);


        paint.setColor(colors.titleColor);
        title = activity.getString(ResourceIds.String.LowPrice);
        canvas.drawText(title, (quoteRect.left + quoteRect.right) / 2, y - fontMetrics.bottom, paint);

        if (quote != null && quote.lowPrice > 0) {
            paint.setColor(priceColor(quote.lowPrice, quote.yesterBalancePrice));
            text = PriceFormatter.formatDecimal(quote.lowPrice, precision);
        } else {
            paint.setColor(colors.labelColor);
            text = emptyValue;
        }
        canvas.drawText(text, quoteRect.right - paint.measureText(text) - 2, y - fontMetrics.bottom, paint);

        // 总量 和 量比
        y += lineHeight;
        paint.setColor(colors.titleColor);
        title = activity.getString(ResourceIds.String.TotalVolume);
        canvas.drawText(title, quoteRect.left + 2, y - fontMetrics.bottom, paint);

        if (quote != null) {
            paint.setColor(colors.volumeColor);
            text = String.valueOf(quote.totalAmount);
        } else {
            paint.setColor(colors.labelColor);
            text = emptyValue;
        }
        canvas.drawText(text, (quoteRect.left + quoteRect.right) / 2 - paint.measureText(text) - 2, y - fontMetrics.bottom, paint);

        paint.setColor(colors.titleColor);
        title = activity.getString(ResourceIds.String.AmountRate);
        canvas.drawText(title, (quoteRect.left + quoteRect.right) / 2, y - fontMetrics.bottom, paint);

        if (quote != null) {
            paint.setColor(colors.volumeColor);
            // The volume ratio always uses two decimals, whatever the commodity's precision.
            text = PriceFormatter.formatDecimal(quote.amountRate, 2);
        } else {
            paint.setColor(colors.labelColor);
            text = emptyValue;
        }
        canvas.drawText(text, quoteRect.right - paint.measureText(text) - 2, y - fontMetrics.bottom, paint);

        // 昨收 和 持仓变化（或）换手率
        y += lineHeight;
        paint.setColor(colors.titleColor);
        title = activity.getString(ResourceIds.String.YesterdayLast);
        canvas.drawText(title, quoteRect.left + 2, y - fontMetrics.bottom, paint);

        if (quote != null) {
            // With no quote, the placeholder is drawn in the title colour still set on the paint
            // from the label above.
            paint.setColor(colors.labelColor);
            text = PriceFormatter.formatDecimal(quote.yesterBalancePrice, precision);
        } else {
            text = emptyValue;
        }
        canvas.drawText(text, (quoteRect.left + quoteRect.right) / 2 - paint.measureText(text) - 2, y - fontMetrics.bottom, paint);

        paint.setColor(colors.titleColor);
        // The default text stays in place when the turnover branch below has a non-positive
        // position count.
        text = "--";
        // The priceDigits of the current market's data is compared with
        // QuotationConfig.displayMode. When they are equal, the cell shows the position change;
        // otherwise it shows the turnover rate.
        int curMarketType = QuotationManager.getInstance().getMarketDataMap().get(QuotationManager.getInstance().getCurMarketId()).priceDigits;
        title = (QuotationConfig.displayMode == curMarketType) ? activity.getString(ResourceIds.String.ReserveChange) : activity.getString(ResourceIds.String.ChangeRate);
        canvas.drawText(title, (quoteRect.left + quoteRect.right) / 2, y - fontMetrics.bottom, paint);

        if (quote != null) {
            paint.setColor(colors.volumeColor);
            if (QuotationConfig.displayMode == curMarketType) {
                //持仓变化
                text = quote.reserveChange + "";
            } else {
                //换手率
                if (quote.reserveCount > 0) {
                    // Turnover is the total volume over the position count, as a percentage. For
                    // example, 500 over 2000 gives 25.00%.
                    double change = ((double) (quote.totalAmount)) / ((double) (quote.reserveCount)) * 100f;
                    text = PriceFormatter.formatDecimal(change, 2) + "%";
                } else {
                    paint.setColor(colors.labelColor);
                }
            }
        } else {
            paint.setColor(colors.labelColor);
            text = emptyValue;
        }
        canvas.drawText(text, quoteRect.right - paint.measureText(text) - 2, y - fontMetrics.bottom, paint);

        // 总金额
        y += lineHeight;
        paint.setColor(colors.titleColor);
        title = activity.getString(ResourceIds.String.TotalMoney);
        canvas.drawText(title, quoteRect.left + 2, y - fontMetrics.bottom, paint);

        if (quote != null) {
            paint.setColor(colors.volumeColor);
            // The total amount is formatted with the commodity's price precision.
            text = PriceFormatter.formatDecimal(quote.totalMoney, precision);
        } else {
            text = emptyValue;
        }
        canvas.drawText(text, quoteRect.right - paint.measureText(text) - 2, y - fontMetrics.bottom, paint);

        //底部分割线
        y += 1;
        paint.setColor(colors.gridColor);
        canvas.drawLine(quoteRect.left, y, quoteRect.right, y, paint);

        if (y < quoteRect.bottom) {
            // The trade list starts at the separator's y and runs to the bottom of the quote area.
            Rect lastBillRect = new Rect(quoteRect.left, (int) y, quoteRect.right, quoteRect.bottom);
            QuotationData commodityData = QuotationManager.getInstance().getCommodityData(commodityInfo);
            drawLastBills(canvas, commodityData, commodityProperty, lastBillRect, precision);
        }
    }

    /**
     * 绘制最新成交明细
     *
     * @param canvas        画布
     * @param commodityData 数据
     */
    private void drawLastBills(Canvas canvas, QuotationData commodityData,
                               CommodityPropertyResponseVO.CommodityProperty commodityProperty, Rect lastBillRect, int precision) {
        // Nothing is drawn without a quote, which supplies the reference price for colours, or
        // without a list of bills.
        if (lastBillRect.bottom <= 0 || commodityData == null || commodityData.quote == null || commodityData.bills == null)
            return;
        // The number of whole rows that fit. For example, a height of 60 with a lineHeight of 15
        // gives 4 rows.
        int iShow = (lastBillRect.bottom - lastBillRect.top) / lineHeight;                            // 表格中显示的记录数量(只显示lastbill个成交)
        int iSize = commodityData.bills.size();                                                        // 实际成交记录数

        if (iSize <= 0) return;
        // Fewer bills than rows means all of them are shown.
        if (iSize < iShow) iShow = iSize;

        float x, y;
        x = lastBillRect.left + 1;
        y = lastBillRect.top;
        // The newest iShow bills are shown, oldest at the top. For example, 10 bills and 4 rows
        // give indexes 6 to 9.
        for (int ii = iSize - iShow; ii < iSize; ii++) {
            x = lastBillRect.left + 1;
            y += lineHeight;
            if (ii > commodityData.bills.size()) break;
            BillDataResponseVO.BillData billPre = null;
            // The previous bill is needed both for the volume difference and for the direction
            // guess. Index 0 has no previous bill.
            if (ii > 0) {
                billPre = commodityData.bills.elementAt(ii - 1);
            }
            BillDataResponseVO.BillData bill = commodityData.bills.elementAt(ii);            // 成交记录

            // 时间
            String text = PriceFormatter.formatHhmmss(bill.tradeTime);
            paint.setColor(colors.axisColor);
            canvas.drawText(text, x + 2, y - fontMetrics.bottom, paint);
            // The price starts after the time text plus a 10-pixel gap.
            x += paint.measureText(text);

            // 价格
            text = PriceFormatter.formatDecimal(bill.curPrice, precision);
            paint.setColor(priceColor(bill.curPrice, commodityData.quote.yesterBalancePrice));
            x += 10;
            canvas.drawText(text, x + 2, y - fontMetrics.bottom, paint);

            // totalAmount is cumulative, so one trade's volume is the difference from the previous
            // bill. The first bill in the list shows its total as it is.
            if (billPre == null)
                text = String.valueOf(bill.totalAmount);
            else
                text = String.valueOf((int) (bill.totalAmount - billPre.totalAmount));
            paint.setColor(colors.volumeColor);
            // The volume is right-aligned so that it leaves room for the arrow column, which is as
            // wide as the placeholder text.
            canvas.drawText(text, lastBillRect.right - paint.measureText(emptyValue) - paint.measureText(text) - 2,
                    y - fontMetrics.bottom, paint);

            // Direction arrows are skipped when the commodity status is 2 or 3.
            if (commodityProperty != null && commodityProperty.status != 3 && commodityProperty.status != 2) {
                byte lastAction; // 0买,1卖,2未知
                if (billPre == null) { // 定单列表中第一条记录
                    lastAction = 2;
                } else if (billPre.buyPrice <= 0.001F) {
                    lastAction = 1;
                } else if (bill.curPrice >= billPre.sellPrice) {
                    lastAction = 0;
                } else if (bill.curPrice <= billPre.buyPrice) {
                    lastAction = 1;
                } else {
                    // Between bid and ask, the nearer side wins. Distances are scaled by 1000 and
                    // cut to int. For example, bid 10.0, ask 10.4 and price 10.3 give roughly 100
                    // against 300, so it is a buy.
                    int sell = (int) ((billPre.sellPrice - bill.curPrice) * 1000);
                    int buy = (int) ((bill.curPrice - billPre.buyPrice) * 1000);
                    if (sell < buy) {
                        lastAction = 0;
                    } else if (sell > buy) {
                        lastAction = 1;
                    } else {
                        // Equal distances leave the direction unknown, shown as the placeholder.
                        lastAction = 2;
                    }
                }
                if (lastAction == 0) {
                    text = "↑";
                    paint.setColor(colors.upColor);
                } else if (lastAction == 1) {
                    text = "↓";
                    paint.setColor(colors.downColor);
                } else {
                    text = emptyValue;
                    paint.setColor(colors.labelColor);
                }
                // Right-aligned 3 pixels inside the right edge, in the space the volume text left
                // free.
                canvas.drawText(text, lastBillRect.right - paint.measureText(text) - 1 - 2,
                        y - fontMetrics.bottom, paint);
            }
        }
    }

    /**
     * 计算买卖比例
     *
     * @param quote 数据
     * @return 0买比，1买差值
     */
    private float[] computeBuySellRatio(QuotetResponseVO.Quote quote, int showBuySellNum) {
        float[] array = new float[2];
        float buyCount = 0, sellCount = 0;

        if (quote != null && quote.bsList != null && quote.bsList.size() > 0) {
            // Only the first showBuySellNum levels are counted, capped at the list size.
            for (int ii = 0; ii < showBuySellNum && ii < quote.bsList.size(); ii++) {
                buyCount += quote.bsList.get(ii).buyAmount;
                sellCount += quote.bsList.get(ii).sellAmount;
            }
            // With no volume on either side, the result is zeros rather than a division by zero.
            if (buyCount == 0 && sellCount == 0) {
                array[1] = 0;
                array[0] = 0;
            } else {
                array[1] = buyCount - sellCount;
                // The ratio is (buy - sell) / (buy + sell) * 100. For example, 300 bought and 100
                // sold give 50 with a difference of 200.
                array[0] = ((buyCount - sellCount) / (buyCount + sellCount)) * 100f;
            }
        } else {
            return null;
        }
        return array;
    }

    /**
     * 根据价格获取相应的颜色
     */
    private int priceColor(float price, float compare) {
        // The colour is read from the manager on every call rather than from the cached colors
        // field. Equal prices get labelColor.
        return price > compare ? QuotationManager.getInstance().getRhColor().upColor
                : price < compare ? QuotationManager.getInstance().getRhColor().downColor : QuotationManager.getInstance().getRhColor().labelColor;
    }
}
