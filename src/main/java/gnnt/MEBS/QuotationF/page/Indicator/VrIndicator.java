/*
 * Computes a volume ratio from bar volumes split by close direction, plus its moving average, and
 * draws both. calculate keeps running totals of totalAmount for up, down and unchanged bars over a
 * sliding window, so each bar costs one add and one subtract. With fewer than 25 bars both arrays
 * stay zero-filled. draw sets the range from the VR line alone, then draws VR from index 25 and
 * the average from index 29.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

/*
 * @description: 计算VR线
 */
public class VrIndicator extends IndicatorBase {
    /** 有效周期 */
    private final int[] periods = {25, 5};

    public VrIndicator(ChartLayout layout, int digits) {
        super(layout, digits);
        this.title = "VR";
        this.title += "(";

        for(int i = 0; i < this.periods.length; ++i) {
            if (i > 0) {
                this.title += ",";
            }

            this.title += this.periods[i];
        }

        this.title += ")";
        this.lineNames  = new String[]{"", "MA"};
        this.lineCount = 2;
    }

    @Override
    public void draw(Canvas canvas, Rect chartRect, KLineData[] data) {
        super.draw(canvas, chartRect, data);
        this.calculate();
        this.maxValue = -10000.0F;
        this.minValue = 10000.0F;
        this.updateRange(this.lines[0], this.periods[0]);
        this.drawGrid(canvas, 2);
        this.drawLine(canvas, this.lines[0], this.periods[0], QuotationManager.getInstance().getRhColor().seriesColors[0]);
        this.drawLine(canvas, this.lines[1], this.periods[0] + this.periods[1] - 1, QuotationManager.getInstance().getRhColor().seriesColors[1]);
    }

    @Override
    public void calculate() {
        this.lines = new float[2][];
        if (this.klines == null || this.klines.length <= 0) {
            return;
        }
        this.lines[0] = new float[this.klines.length];
        this.lines[1] = new float[this.klines.length];
        int n = this.periods[0];
        int n2 = this.periods[1];
        float[] vr = this.lines[0];
        float[] maVr = this.lines[1];
        float valueU = 0.0F;
        float valueD = 0.0F;
        float valueC = 0.0F;
        if (this.klines.length < n) {
            return;
        }

        // Seed value, used if the denominator is zero at n-1.
        vr[n - 2] = 100.0F;

        int i;
        // Bar 0 has no previous close, so the first window covers only bars 1..n-1.
        for(i = 1; i < n; ++i) {
            if (this.klines[i].closePrice == this.klines[i - 1].closePrice) {
                valueC += (float)this.klines[i].totalAmount;
            } else if (this.klines[i].closePrice > this.klines[i - 1].closePrice) {
                valueU += (float)this.klines[i].totalAmount;
            } else {
                valueD += (float)this.klines[i].totalAmount;
            }
        }

        if (valueC / 2.0F + valueD == 0.0F) {
            vr[n - 1] = vr[n - 2];
        } else {
            // Example: U = 300, D = 100, C = 200 gives (100 + 300) / (100 + 100) * 100 = 200. A
            // zero denominator repeats the previous value.
            vr[n - 1] = (valueC / 2.0F + valueU) / (valueC / 2.0F + valueD) * 100.0F;
        }

        for(i = n; i < this.klines.length; ++i) {
            if (this.klines[i].closePrice == this.klines[i - 1].closePrice) {
                valueC += (float)this.klines[i].totalAmount;
            } else if (this.klines[i].closePrice > this.klines[i - 1].closePrice) {
                valueU += (float)this.klines[i].totalAmount;
            } else {
                valueD += (float)this.klines[i].totalAmount;
            }

            if (valueC / 2.0F + valueD == 0.0F) {
                vr[i] = vr[i - 1];
            } else {
                vr[i] = (valueC / 2.0F + valueU) / (valueC / 2.0F + valueD) * 100.0F;
            }

            // Removal happens after the value is computed, so each value from n onward covers bars
            // i-n+1..i, each bar classified against its own previous close.
            if (this.klines[i - n + 1].closePrice == this.klines[i - n].closePrice) {
                valueC -= (float)this.klines[i - n + 1].totalAmount;
            } else if (this.klines[i - n + 1].closePrice > this.klines[i - n].closePrice) {
                valueU -= (float)this.klines[i - n + 1].totalAmount;
            } else {
                valueD -= (float)this.klines[i - n + 1].totalAmount;
            }
        }

        // The average pass starts at index n and uses period n2.
        this.calcMa(n, this.klines.length, n2, vr, maVr);
    }
}
