/*
 * Plots the AR and BR sentiment lines over a 26-bar window. draw runs the base draw, which
 * supplies klines, then calculate fills lines[0] with AR and lines[1] with BR before the range is
 * reset, widened and both lines are painted. Both calculations slide one window: prime n-1 bars
 * from index 1, then at each bar add the newest, emit the ratio and drop the oldest.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

public class BrarIndicator extends IndicatorBase {
    private final int[] periods = {26};

    public BrarIndicator(ChartLayout layout, int iPrecision) {
        super(layout, iPrecision);
        // With the single period the title reads BRAR(26).
        title = "BRAR";
        title += "(";
        for (int i = 0; i < periods.length; ++i) {
            if(i > 0) title += ",";
            title += periods[i];
        }
        title += ")";
        lineNames = new String[] {"AR", "BR"};
        lineCount = 2;
    }

    @Override
    public void draw(Canvas canvas, Rect displayPort, KLineData[] data) {
        super.draw(canvas, displayPort, data);

        calculate();

        maxValue = -10000;
        minValue = 10000;

        updateRange(lines[0], periods[0] + 1);
        updateRange(lines[1], periods[0] + 1);

        drawGrid(canvas, 2);

        drawLine(canvas, lines[0], periods[0] + 1, QuotationManager.getInstance().getRhColor().seriesColors[0]);
        drawLine(canvas, lines[1], periods[0] + 1, QuotationManager.getInstance().getRhColor().seriesColors[1]);
    }

    @Override
    public void calculate() {
        lines = new float[2][];
        // With no bars both entries of lines stay null.
        if(klines == null || klines.length <= 0) return;

        lines[0] = new float[klines.length];
        lines[1] = new float[klines.length];

        calcAR(periods[0], lines[0]);
        calcBR(periods[0], lines[1]);
    }

    private void calcAR(int n, float[] ar) {
        // Too few bars leaves AR all zero; with exactly n bars the main loop never runs either.
        if(klines.length < n) return;

        float upsum = 0;
        float downsum = 0;
        int i = 0;

        // Index 0 is skipped so the window always holds n bars: after priming bars 1..n-1, the
        // first pass at i=n covers bars 1..n, 26 bars for n=26.
        for(i = 1; i < n; ++i) {
            upsum += (klines[i].highPrice - klines[i].openPrice);
            downsum += (klines[i].openPrice - klines[i].lowPrice);
        }

        float prear = 0;
        for(i = n; i < klines.length; ++i) {
            upsum += (klines[i].highPrice - klines[i].openPrice);
            downsum += (klines[i].openPrice - klines[i].lowPrice);

            // A zero open-low sum keeps the previous AR, or 0 before any value exists; entries
            // below n remain 0.
            ar[i] = prear;
            if(downsum != 0) ar[i] = upsum / downsum * 100f;

            prear = ar[i];

            // Removing bar i-n+1 leaves the window i-n+2..i for the next pass to extend.
            upsum -= (klines[i - n + 1].highPrice - klines[i - n + 1].openPrice);
            downsum -= (klines[i - n + 1].openPrice - klines[i - n + 1].lowPrice);
        }
    }

    private void calcBR(int n, float[] br) {
        if(klines.length < n) return;

        float upsum = 0;
        float downsum = 0;
        int i = 0;

        // BR compares each bar with the prior close, so bar 0 has no term; negative gaps count as
        // zero.
        for(i = 1; i < n; ++i) {
            float value = klines[i].highPrice - klines[i - 1].closePrice;
            if(value <= 0) value = 0;
            upsum += value;

            value = klines[i - 1].closePrice - klines[i].lowPrice;
            if(value <= 0) value = 0;
            downsum += value;
        }

        float prebr = 0;
        for(i = n; i < klines.length; ++i) {
            float value = klines[i].highPrice - klines[i - 1].closePrice;
            if(value <= 0) value = 0;
            upsum += value;

            value = klines[i - 1].closePrice - klines[i].lowPrice;
            if(value <= 0) value = 0;
            downsum += value;

            br[i] = prebr;
            if(downsum != 0) br[i] = upsum / downsum * 100f;

            prebr = br[i];

            // The leaving term pairs bar i-n+1 with the close of bar i-n, the same pair used when
            // it was added.
            value = klines[i - n + 1].highPrice - klines[i - n].closePrice;
            if(value <= 0) value = 0;
            upsum -= value;

            value = klines[i - n].closePrice - klines[i - n + 1].lowPrice;
            if(value <= 0) value = 0;
            downsum -= value;
        }
    }
}
