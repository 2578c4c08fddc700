/*
 * Plots a 14-bar ease-of-movement line and its 9-bar moving average, drawing the average only when
 * 9 does not exceed the bar count.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

/**
 * 简易波动指标
 */
public class EmvIndicator extends IndicatorBase {
    private final int[] periods = {14, 9};

    public EmvIndicator(ChartLayout layout, int iPrecision) {
        super(layout, iPrecision);
        title = "EMV";
        title += "(";
        for (int i = 0; i < periods.length; ++i) {
            if(i > 0) title += ",";
            title += periods[i];
        }
        title += ")";
        lineNames = new String[] {"", "EMVMA"};
        lineCount = 2;
    }

    @Override
    public void draw(Canvas canvas, Rect displayPort, KLineData[] data) {
    	// Returns before the base draw, so nothing is painted for null or empty data.
    	if(data == null || data.length == 0) return;
        super.draw(canvas, displayPort, data);

        calculate();

        maxValue = -10000;
        minValue = 10000;

        updateRange(lines[0], periods[0]);
        if(periods[1] > 0 && periods[1] <= klines.length) updateRange(lines[1], periods[0] + periods[1] - 1);

        drawGrid(canvas, 2);

        drawLine(canvas, lines[0], periods[0], QuotationManager.getInstance().getRhColor().seriesColors[0]);
        if(periods[1] > 0 && periods[1] <= klines.length) drawLine(canvas, lines[1], periods[0] + periods[1] - 1, QuotationManager.getInstance().getRhColor().seriesColors[1]);
    }

    @Override
    public void calculate() {
        lines = new float[2][];

        int n = periods[0];
        int m = periods[1];

        // n larger than the bar count leaves both entries of lines null.
        if(klines == null || n > klines.length || n < 1) return;

        lines[0] = new float[klines.length];
        lines[1] = new float[klines.length];

        float emv[] = lines[0];
        float ma[] = lines[1];

        emv[n - 1] = 0;
        
        for(int i = n; i < klines.length; ++i) {
            emv[i] = 0;
            if(klines[i].totalAmount > 0) {
                // Each value is half the change in high+low over n bars times the current bar's
                // range: high+low rising from 20 to 24 with a range of 2 gives 4. Bars with
                // totalAmount 0 or less stay 0.
                emv[i] = ((klines[i].highPrice + klines[i].lowPrice - klines[i - n].highPrice - klines[i - n].lowPrice) / 2f) * (klines[i].highPrice - klines[i].lowPrice);
            }
        }

        // The average is taken from index n with window m; draw begins it at 14+9-1=22 behind the
        // same m check.
        if(m <= klines.length && m > 0) calcMa(n, klines.length, m, emv, ma);
    }
}
