/*
 * Draws a volume panel from each bar's totalAmount with 5- and 10-bar moving averages. calculate
 * builds the averages through calculateMa. draw sets the range from zero to the largest visible
 * totalAmount, lets the averages adjust it, then draws the grid, the bars and the average lines.
 * drawVolumeBars scales by the bounds the range step leaves, so it must follow it. Each bar's fill
 * and colour follow its candle's open and close.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

/*
 * @description: VOL指标
 */
public class VolumeIndicator extends IndicatorBase {
    /** 有效周期 */
    private final int[] periods = {5, 10};

    public VolumeIndicator( ChartLayout layout, int digits) {
        super( layout, digits);
        this.title = "VOL";
        this.lineCount = 0;
        this.lineNames = new String[this.periods.length];
        for(int i = 0; i < this.periods.length; ++i) {
            this.lineNames[i] = "MA" + this.periods[i];
        }
    }

    @Override
    public void draw(Canvas canvas, Rect chartRect, KLineData[] data) {
        super.draw(canvas, chartRect, data);
        this.calculate();

        // Overwrites both bounds, so it must precede the updateRange calls.
        this.findVolumeMax();
        for(int i = 0; i < this.periods.length; ++i) {
            this.updateRange(this.lines[i], this.periods[i] - 1);
        }

        this.drawGrid(canvas, 0);
        this.drawVolumeBars(canvas);

        for(int i = 0; i < this.periods.length; ++i) {
            this.drawLine(canvas, this.lines[i], this.periods[i] - 1,
                    QuotationManager.getInstance().getRhColor().seriesColors[i]);
        }

    }

    @Override
    public void calculate() {
        this.lines = new float[this.periods.length][];
        for(int i = 0; i < this.periods.length; ++i) {
            this.calculateMa(i);
        }

    }

    /**
     * 根据当前可见的k线，找出总额最大值作为指标的最大值
     */
    private void findVolumeMax() {
        this.maxValue = 0.0F;
        this.minValue = 0.0F;
        // Only the visible indices layout.startIndex..endIndex are scanned, so the scale follows
        // the screen; those indices must lie inside klines.
        for (int i = this.layout.startIndex; i <= this.layout.endIndex; ++i) {
            if (this.klines[i].totalAmount > this.maxValue) {
                this.maxValue = this.klines[i].totalAmount;
            }
        }
    }

    /**
     * 绘制指标区的柱状图
     * @param canvas
     */
    private void drawVolumeBars(Canvas canvas) {
        // Returns when nothing visible has volume or there is no height below topMargin; either
        // would break the scaling below.
        if(this.maxValue - this.minValue == 0.0F || this.chartRect.height() - this.topMargin <= 0) return;
        int halfBarWidth;
        if (this.layout.barWidth < 3.0F) {
            halfBarWidth = 0;
        } else {
            // Below 3 px the half-width is 0, a one-pixel line; otherwise (barWidth + 1) / 3 is
            // truncated and made odd, e.g. barWidth 12 gives 4, then 3.
            halfBarWidth = (int)((this.layout.barWidth + 1.0F) / 3.0F);
        }

        if (halfBarWidth % 2 == 0 && halfBarWidth > 0) {
            --halfBarWidth;
        }

        // x starts at the centre of the first visible slot and advances by barWidth per bar.
        float x = this.chartRect.left + this.layout.barWidth / 2.0F;
        // Value per pixel; e.g. max 50,000 over 100 px gives 500, so an amount of 20,000 tops out
        // 60 px below the top margin.
        float unit = (this.maxValue - this.minValue) / (this.chartRect.height() - this.topMargin);

        for(int i = this.layout.startIndex; i <= this.layout.endIndex; ++i) {
            int top = this.chartRect.top + this.topMargin + (int)((this.maxValue - this.klines[i].totalAmount) / unit);
            // Candles with open above close are filled with upColor and one pixel wider; rising
            // ones are outlined in downColor; unchanged ones in labelColor.
            if (this.klines[i].openPrice > this.klines[i].closePrice) {
                this.paint.setColor(QuotationManager.getInstance().getRhColor().upColor);
                this.paint.setStyle(Paint.Style.FILL);
                canvas.drawRect((int)x - halfBarWidth, top, x + halfBarWidth + 1.0F, this.chartRect.bottom - 1, this.paint);
            } else if (this.klines[i].openPrice < this.klines[i].closePrice) {
                this.paint.setColor(QuotationManager.getInstance().getRhColor().downColor);
                this.paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect((int)x - halfBarWidth, top, x + halfBarWidth, this.chartRect.bottom - 1, this.paint);
            } else {
                this.paint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
                this.paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect((int)x - halfBarWidth, top, x + halfBarWidth, this.chartRect.bottom - 1, this.paint);
            }

            x += this.layout.barWidth;
        }

    }

    /**
     * 总额均值计算
     * @param index 均值索引
     */
    private void calculateMa(int index) {
        if (this.klines == null || this.klines.length == 0) {
            return;
        }
        int n = this.periods[index];
        // A period longer than the data leaves its line null.
        if (n <= this.klines.length && n >= 1) {
            this.lines[index] = new float[this.klines.length];
            float[] volume = this.lines[index];
            float preVolume = 0.0F;
            double sum = 0.0D;

            int i;
            // Primes the sum with the first n - 1 amounts, so the first average is stored at index
            // n - 1.
            for(i = 0; i < n - 1; ++i) {
                sum += this.klines[i].totalAmount;
            }

            for(i = n - 1; i < this.klines.length; ++i) {
                sum -= preVolume;
                sum += this.klines[i].totalAmount;
                // Stores the window mean, then remembers the oldest amount so the next step
                // subtracts it, e.g. with n 5 index 5 drops index 0.
                volume[i] = (float)(sum / n);
                preVolume = this.klines[i - n + 1].totalAmount;
            }

        }
    }

}
