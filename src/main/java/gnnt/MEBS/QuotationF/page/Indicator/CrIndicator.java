/*
 * Builds the CR energy line over 26 bars plus three moving averages of it (10, 20 and 40 bars) and
 * draws all four. calculate fills lines[0] through calcCR, then passes lines[0] to calcMa three
 * times, each with 26 as the first argument and its own period, writing lines[1] to lines[3]; draw
 * starts each average at 26 plus its period.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

public class CrIndicator extends IndicatorBase {
    private final int[] periods = {26, 10, 20, 40};

    public CrIndicator(ChartLayout layout, int iPrecision) {
        super(layout, iPrecision);
        // The title becomes CR(26,10,20,40).
        title = "CR";
        title += "(";
        for (int i = 0; i < periods.length; ++i) {
            if(i > 0) title += ",";
            title += periods[i];
        }
        title += ")";
        lineNames = new String[]{"CR", "a", "b", "c"};
        lineCount = 2;
    }

    @Override
    public void draw(Canvas canvas, Rect displayPort, KLineData[] data) {
        super.draw(canvas, displayPort, data);

        calculate();

        maxValue = -10000;
        minValue = 10000;

        updateRange(lines[0], periods[0]);
        updateRange(lines[1], periods[0] + periods[1]);
        updateRange(lines[2], periods[0] + periods[2]);
        updateRange(lines[3], periods[0] + periods[3]);

        drawGrid(canvas, 2);

        drawLine(canvas, lines[0], periods[0], QuotationManager.getInstance().getRhColor().seriesColors[0]);
        drawLine(canvas, lines[1], periods[0] + periods[1], QuotationManager.getInstance().getRhColor().seriesColors[1]);
        drawLine(canvas, lines[2], periods[0] + periods[2], QuotationManager.getInstance().getRhColor().seriesColors[2]);
        drawLine(canvas, lines[3], periods[0] + periods[3], QuotationManager.getInstance().getRhColor().seriesColors[3]);
    }

    @Override
    public void calculate() {
        lines = new float[4][];
        if(klines == null || klines.length <= 0) return;

        int n = periods[0];

        for(int i = 0; i < 4; ++i) lines[i] = new float[klines.length];

        calcCR(n, lines[0]);
        calcMa(periods[0], klines.length, periods[1], lines[0], lines[1]);
        calcMa(periods[0], klines.length, periods[2], lines[0], lines[2]);
        calcMa(periods[0], klines.length, periods[3], lines[0], lines[3]);
    }

    private void calcCR(int n, float[] cr) {
        // With fewer than n bars CR stays all zero, and calcMa is still called on it.
        if(klines.length < n) return;

        float upsum = 0;
        float downsum = 0;
        int i = 0;

        // Each term uses the previous bar's midpoint m=(high+low)/2: the up part is max(0,
        // high-m), the down part max(0, m-low). For a prior bar with high 10 and low 8 (m=9) and a
        // bar with high 11 and low 8.5, up adds 2 and down adds 0.5.
        for(i = 1; i < n; ++i) {
            float value = (klines[i - 1].highPrice + klines[i - 1].lowPrice) / 2f;
            upsum += ((klines[i].highPrice - value) > 0 ? (klines[i].highPrice - value) : 0);
            downsum += ((value - klines[i].lowPrice) > 0 ? (value - klines[i].lowPrice) : 0);
        }

        float precr = 0;
        for(i = n; i < klines.length; ++i) {
            float value = (klines[i - 1].highPrice + klines[i - 1].lowPrice) / 2f;
            upsum += ((klines[i].highPrice - value) > 0 ? (klines[i].highPrice - value) : 0);
            downsum += ((value - klines[i].lowPrice) > 0 ? (value - klines[i].lowPrice) : 0);

            // When the down sum is zero the last CR, or 0 at first, is kept.
            cr[i] = precr;
            if(downsum != 0) cr[i] = upsum / downsum * 100.0f;
            precr = cr[i];

            // The leaving bar i-n+1 is measured against the midpoint of bar i-n, the same pair
            // used when it entered.
            value = (klines[i - n].highPrice + klines[i - n].lowPrice) / 2.0f;
            upsum -= ((klines[i - n + 1].highPrice - value) > 0 ? (klines[i - n + 1].highPrice - value) : 0);
            downsum -= ((value - klines[i - n + 1].lowPrice) > 0 ? (value - klines[i - n + 1].lowPrice) : 0);
        }
    }
}
