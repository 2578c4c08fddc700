/*
 * Derives a 21-bar commodity channel index from typical price (high+low+close)/3 and plots it from
 * index n-1. calculate keeps a rolling mean of typical price in lines[1], then divides each bar's
 * distance from that mean by 0.015 times the mean absolute deviation over the same window.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

public class CciIndicator extends IndicatorBase {
    private final int[] periods = {21};

    public CciIndicator(ChartLayout layout, int iPrecision) {
        super(layout, iPrecision);
        title = "CCI";
        lineNames = new String[]{""};
        lineCount = 2;
    }

    @Override
    public void draw(Canvas canvas, Rect displayPort, KLineData[] data) {
        super.draw(canvas, displayPort, data);

        calculate();

        maxValue = -10000;
        minValue = 10000;

        updateRange(lines[0], periods[0] - 1);

        drawGrid(canvas, 2);

        drawLine(canvas, lines[0], periods[0] - 1, QuotationManager.getInstance().getRhColor().seriesColors[0]);
    }

    @Override
    public void calculate() {
        lines = new float[2][];
        if(klines == null || klines.length <= 0) return;

        int n = periods[0];

        // n must be at least 2 because cci[n-2] is written and then read below.
        if(n > klines.length || n < 2) return;

        lines[0] = new float[klines.length];
        lines[1] = new float[klines.length];

        float cci[] = lines[0];
        float ma[] = lines[1];

        double s = 0;

        for(int i = 0; i < n - 1; ++i) {
            s += ((klines[i].highPrice + klines[i].lowPrice + klines[i].closePrice) / 3.0f);
        }

        // prec holds the typical price that leaves the window on the next pass; starting at 0
        // makes the first pass at i=n-1 sum bars 0..n-1.
        float prec = 0;

        for(int i = n - 1; i < klines.length; ++i) {
            s -= prec;
            s += ((klines[i].highPrice + klines[i].lowPrice + klines[i].closePrice) / 3.0f);

            ma[i] = (float)(s / (double)n);

            prec = (klines[i - n + 1].highPrice + klines[i - n + 1].lowPrice + klines[i - n + 1].closePrice) / 3.0f;
        }
        
        // Seeds the carry-over read at i=n-1 when that window's deviation is zero.
        cci[n-2] = 0;
        
        for(int i = n - 1; i < klines.length; ++i) {
            s = 0;

            for(int j = i - n + 1; j <= i; ++j) {
                s += Math.abs((klines[j].highPrice + klines[j].lowPrice + klines[j].closePrice) / 3.0f - ma[i]);
            }

            // A flat window, where all typical prices equal the mean, would divide by zero, so the
            // previous value is repeated.
            if(s == 0.0) cci[i] = cci[i - 1];
            else
                cci[i] = (float)(((klines[i].highPrice + klines[i].lowPrice + klines[i].closePrice) / 3.0f - ma[i]) / (0.015 * s / (double)n));
        }
    }
}
