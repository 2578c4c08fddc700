/*
 * Overlays three exponential moving averages of close (5, 20 and 50 bars) on the base chart. draw
 * stores the bars and runs calculate before the base draw, and the overridden adjustBounds adds
 * each average to the range from index period-1.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

public class ExpmaIndicator extends BaseIndicator {
    private final int[] maPeriods = {5, 20, 50};

    public ExpmaIndicator(ChartLayout layout, int iPrecision) {
        super(layout, 0, iPrecision);
        title = "EXPMA";
        lineNames = new String[maPeriods.length];
        for (int i = 0; i < maPeriods.length; ++i) {
            lineNames[i] = "MA" + maPeriods[i];
        }
    }

    @Override
    public void draw(Canvas canvas, Rect displayPort, KLineData[] data) {
    	// klines is set and values computed before the base draw, presumably so adjustBounds can
    	// widen the range with them.
    	if(data == null || data.length == 0) return;
        klines = data;

        calculate();

        super.draw(canvas, displayPort, data);

        for (int i = 0; i < maPeriods.length; ++i) {
            drawLine(canvas, lines[i], 0, QuotationManager.getInstance().getRhColor().seriesColors[i]);
        }
    }

    @Override
    public void calculate() {
        lines = new float[maPeriods.length][];

        for (int i = 0; i < maPeriods.length; ++i) {
            lines[i] = new float[klines.length];
            calcEma(maPeriods[i], lines[i]);
        }
    }

    private void calcEma(int n, float[] expma) {
        // Smoothing factor 2/(n+1): for n=5 it is 1/3, so closes 10 then 13 give 10 then 11.
        float xs = 2f / (n + 1);
        // Seeded with the first close, which needs at least one bar; draw's empty check provides
        // it.
        expma[0] = klines[0].closePrice;
        for (int i = 1; i < klines.length; ++i) {
            expma[i] = (klines[i].closePrice - expma[i - 1]) * xs + expma[i - 1];
        }
    }

    @Override
    protected void adjustBounds() {
        super.adjustBounds();

        for (int i = 0; i < maPeriods.length; ++i) {
            // Ranges start at index 4, 19 and 49, while draw paints each line from index 0.
            updateRange(lines[i], maPeriods[i] - 1);
        }
    }
}
