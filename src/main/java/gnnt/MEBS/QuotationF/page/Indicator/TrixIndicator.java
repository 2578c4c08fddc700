/*
 * Computes a TRIX pair of lines from closing prices and draws them. calculate takes a 12-period
 * EMA of closes into lines[0]. It then runs three calcMa passes that alternate lines[0] and
 * lines[1] as the fourth and fifth arguments, each starting periods[0]-1 bars later; the last pass
 * uses period periods[1] and targets lines[1]. draw resets the value range, widens it from each
 * line's first valid index, and draws both lines.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

/*
 * @description: 计算TRIX线
 */
public class TrixIndicator extends IndicatorBase {
    /** 有效周期 */
    private final int[] periods = {12, 9};

    /**
     * @param layout ChartLayout
     */
    public TrixIndicator(ChartLayout layout, int digits) {
        super( layout, digits);
        this.title = "TRIX";
        this.title += "(";

        for(int i = 0; i < this.periods.length; ++i) {
            if (i > 0) {
                this.title += ",";
            }

            this.title += this.periods[i];
        }

        this.title += ")";
        this.lineNames  = new String[]{"", ""};
        this.lineCount = 2;
    }

    @Override
    public void draw(Canvas canvas, Rect chartRect, KLineData[] data) {
        super.draw(canvas, chartRect, data);
        // calculate reads this.klines, not the data argument.
        this.calculate();
        // The ±10000 start values discard any earlier range before updateRange widens it from both
        // lines.
        this.maxValue = -10000.0F;
        this.minValue = 10000.0F;
        // The first valid index of lines[0] is 12*3-3 = 33; lines[1] starts 9-1 = 8 bars later, at
        // 41.
        this.updateRange(this.lines[0], this.periods[0] * 3 - 3);
        this.updateRange(this.lines[1], this.periods[0] * 3 - 3 + this.periods[1] - 1);
        this.drawGrid(canvas, 2);

        this.drawLine(canvas, this.lines[0], this.periods[0] * 3 - 3, QuotationManager.getInstance().getRhColor().seriesColors[0]);
        this.drawLine(canvas, this.lines[1], this.periods[0] * 3 - 3 + this.periods[1] - 1, QuotationManager.getInstance().getRhColor().seriesColors[1]);
    }

    @Override
    public void calculate() {
        this.lines = new float[2][];
        if (this.klines == null || this.klines.length <= 0) {
            return;
        }
        this.lines[0] = new float[this.klines.length];
        this.lines[1] = new float[this.klines.length];
        this.computeEma(this.periods[0], this.lines[0]);
        this.calcMa(this.periods[0] - 1, this.klines.length, this.periods[0], this.lines[0], this.lines[1]);
        this.calcMa(this.periods[0] * 2 - 2, this.klines.length, this.periods[0], this.lines[1], this.lines[0]);
        this.calcMa(this.periods[0] * 3 - 3, this.klines.length, this.periods[1], this.lines[0], this.lines[1]);
    }

    private void computeEma(int n, float[] expma) {
        // For n = 12, xs = 2/13, about 0.154; the series is seeded with the first close.
        float xs = 2.0F / (n + 1);
        expma[0] = this.klines[0].closePrice;

        for(int i = 1; i < this.klines.length; ++i) {
            expma[i] = expma[i - 1] + (this.klines[i].closePrice - expma[i - 1]) * xs;
        }

    }
}
