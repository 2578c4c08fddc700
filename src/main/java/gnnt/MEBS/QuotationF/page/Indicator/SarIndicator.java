/*
 * Computes a stop-and-reverse series over the bars and draws it as one dot per bar. draw stores
 * the bars and runs calculate, which fills lines[0] with SAR prices and lines[1] with trend flags.
 * It then lets the base class draw, and drawSarDots paints the dots colored by flag. With fewer
 * than periods[0] bars both lines stay null and drawSarDots returns at once. adjustBounds pads the
 * value range so dots at the extremes still fit.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

/*
 * @description: 计算SAR线,只有一条
 * channel:0 sar
 * channel:1 sign
 */
public class SarIndicator extends BaseIndicator {
    /** 有效周期 */
    private final int[] periods = {5};

    /** 0/1: 上升/下降, 16/17: 上升/下降转向点 */
    private final int UP_SIGN = 0;
    private final int DOWN_SIGN = 1;
    private final int UP_TURN_SIGN = 16;
    private final int DOWN_TURN_SIGN = 17;

    /**
     * 计算并绘制SAR线
     * @param layout ChartLayout
     * @param precision 精度
     */
    public SarIndicator(ChartLayout layout, int precision) {
        super(layout, 0, precision);
        this.title = "SAR(" + this.periods[0] + ")";
        this.lineNames = new String[]{""};
    }

    @Override
    public void draw(Canvas canvas, Rect chartRect, KLineData[] data) {
        this.klines = data;
        this.calculate();
        super.draw(canvas, chartRect, data);

        // Index 0 is the down color and index 1 the up color, so DOWN_SIGN bars get upColor,
        // UP_SIGN bars get downColor, and the turn flags 16 and 17 get crossLineColor.
        int[] colors = {QuotationManager.getInstance().getRhColor().downColor,
                QuotationManager.getInstance().getRhColor().upColor, QuotationManager.getInstance().getRhColor().crossLineColor};

        // Index periods[0]-1, here 4, is the first bar that calculate fills.
        this.drawSarDots(canvas, this.periods[0] - 1, this.lines[0], this.lines[1], colors);
    }

    @Override
    public void calculate() {
        int n = this.periods[0];
        this.lines = new float[2][];
        if (this.klines == null || this.klines.length <= 0) {
            return;
        }
        // The seed reads closes at n-1, n-2 and n-3, so n must be at least 3 and the bars must
        // reach index n-1.
        if (n > this.klines.length || n < 3) {
            return;
        }

        for (int i = 0; i < 2; ++i) {
            this.lines[i] = new float[this.klines.length];
        }

        float[] sar = this.lines[0];
        float[] flag = this.lines[1];
        float step = 0.02F;
        // A move against the previous close marks a turn. If the last two closes are equal, the
        // earlier pair decides, and three equal closes count as an upward turn.
        if (this.klines[n - 1].closePrice < this.klines[n - 2].closePrice) {
            flag[n - 1] = this.klines[n - 2].closePrice <= this.klines[n - 3].closePrice ? DOWN_SIGN : DOWN_TURN_SIGN;
        } else if (this.klines[n - 1].closePrice > this.klines[n - 2].closePrice) {
            flag[n - 1] = this.klines[n - 2].closePrice >= this.klines[n - 3].closePrice ? UP_SIGN : UP_TURN_SIGN;
        } else if (this.klines[n - 2].closePrice < this.klines[n - 3].closePrice) {
            flag[n - 1] = DOWN_SIGN;
        } else if (this.klines[n - 2].closePrice > this.klines[n - 3].closePrice) {
            flag[n - 1] = UP_SIGN;
        } else {
            flag[n - 1] = UP_TURN_SIGN;
        }

        int j;
        // A down start places SAR at the highest high of bars 0..n-1, and an up start at the
        // lowest low; the ±1e36 sentinels lose the first comparison.
        if (flag[n - 1] == DOWN_SIGN || flag[n - 1] == DOWN_TURN_SIGN) {
            sar[n - 1] = -1.0E36F;

            for (j = n - 1; j >= 0; --j) {
                sar[n - 1] = Math.max(sar[n - 1], this.klines[j].highPrice);
            }
        } else {
            sar[n - 1] = 1.0E36F;

            for (j = n - 1; j >= 0; --j) {
                sar[n - 1] = Math.min(sar[n - 1], this.klines[j].lowPrice);
            }
        }

        for (int i = n; i < this.klines.length; ++i) {
            // A close crossing the previous SAR reverses the trend; otherwise SAR moves by step
            // toward the previous bar's price.
            if (flag[i - 1] != UP_SIGN && flag[i - 1] != UP_TURN_SIGN) {
                if (this.klines[i].closePrice > sar[i - 1]) {
                    // A reversal to up restarts SAR at the lowest low of bars i-n+1..i and resets
                    // step to 0.02.
                    sar[i] = 1.0E36F;

                    for (j = i; j > i - n; --j) {
                        sar[i] = Math.min(sar[i], this.klines[j].lowPrice);
                    }

                    flag[i] = UP_TURN_SIGN;
                    step = 0.02F;
                } else {
                    // Example: SAR 100, previous low 90 and step 0.02 give 100 + 0.02 * (90 - 100)
                    // = 99.8; step then grows by 0.02 while it is below 0.2.
                    sar[i] = sar[i - 1] + step * (this.klines[i - 1].lowPrice - sar[i - 1]);
                    if (step < 0.2F) {
                        step += 0.02F;
                    }

                    flag[i] = DOWN_SIGN;
                }
            } else if (this.klines[i].closePrice < sar[i - 1]) {
                sar[i] = -1.0E36F;

                for (j = i; j > i - n; --j) {
                    sar[i] = Math.max(sar[i], this.klines[j].highPrice);
                }

                flag[i] = DOWN_TURN_SIGN;
                step = 0.02F;
            } else {
                sar[i] = sar[i - 1] + step * (this.klines[i - 1].highPrice - sar[i - 1]);
                if (step < 0.2F) {
                    step += 0.02F;
                }

                flag[i] = UP_SIGN;
            }
        }

    }

    @Override
    protected void adjustBounds() {
        super.adjustBounds();
        this.updateRange(this.lines[0], this.periods[0]);
        if (this.chartRect.height() > this.topMargin) {
            float diff = this.maxValue - this.minValue;
            // Pads each end by half a bar width in value units. Example: a range of 100, barWidth
            // 10 and 200 pixels of height below the margin give 5 * 100 / 200 = 2.5.
            this.maxValue += this.layout.barWidth / 2.0F * diff / (float) (this.chartRect.height() - this.topMargin);
            this.minValue -= this.layout.barWidth / 2.0F * diff / (float) (this.chartRect.height() - this.topMargin);
        }
    }

    /**
     * Draws a barWidth-sized circle per visible bar, centered vertically on its SAR price; n is
     * the first bar that has a value.
     */
    private void drawSarDots(Canvas canvas, int n, float[] sar, float[] flag,  int[] UpDnColor) {
        if(sar == null || flag == null)return;
        Rect plot = new Rect(this.chartRect.left, this.chartRect.top + this.topMargin, this.chartRect.right, this.chartRect.bottom - this.topMargin);

        // A zero range or an empty plot would divide by zero in unit or y.
        if (this.maxValue - this.minValue == 0.0F || plot.height() <= 0) {
            return;
        }

        int start;
        if (this.layout.startIndex < n) {
            start = n;
        } else {
            start = this.layout.startIndex;
        }

        float x = plot.left + (float) (start - this.layout.startIndex) * this.layout.barWidth;
        // unit is value per pixel, so maxValue maps to plot.top and lower prices go downward.
        float unit = (this.maxValue - this.minValue) / (float) plot.height();

        for (int i = start; i <= this.layout.endIndex; ++i) {
            float y = (float) plot.top + (this.maxValue - sar[i]) / unit;
            if (flag[i] == this.DOWN_SIGN) {
                this.paint.setColor(UpDnColor[1]);
            } else if (flag[i] == this.UP_SIGN) {
                this.paint.setColor(UpDnColor[0]);
            } else {
                this.paint.setColor(UpDnColor[2]);
            }

            // Coordinates are truncated to whole pixels, and a 0-360 sweep draws the full oval.
            canvas.drawArc(new RectF((float) ((int) x), (float) ((int) (y - this.layout.barWidth / 2.0F)), (float) ((int) (x + this.layout.barWidth)), (float) ((int) (y + this.layout.barWidth / 2.0F))), 0.0F, 360.0F, false, this.paint);
            x += this.layout.barWidth;
        }

    }

}
