/*
 * Draws DMA, the 10-bar minus the 50-bar moving average, and AMA, a 10-bar average of DMA. Both
 * averages come from calcMa into lines[0] and lines[1]; once the difference is taken, lines[1] is
 * reused for AMA, so the subtraction has to finish first.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

public class DmaIndicator extends IndicatorBase {
    private final int[] periods = {10, 50};
    
    public DmaIndicator(ChartLayout layout, int iPrecision) {
        super(layout, iPrecision);
        title = "DMA";
        title += "(";
        for (int i = 0; i < periods.length; ++i) {
            if(i > 0) title += ",";
            title += periods[i];
        }
        title += ")";
        lineNames = new String[] {"DMA", "AMA"};
        lineCount = 2;
    }

    @Override
    public void draw(Canvas canvas, Rect displayPort, KLineData[] data) {
        super.draw(canvas, displayPort, data);

        calculate();

        maxValue = -10000;
        minValue = 10000;

        updateRange(lines[0], periods[1] - 1);
        updateRange(lines[1], periods[0] + periods[1] - 2);

        drawGrid(canvas, 2);

        drawLine(canvas, lines[0], periods[1] - 1, QuotationManager.getInstance().getRhColor().seriesColors[0]);
        drawLine(canvas, lines[1], periods[0] + periods[1] - 2, QuotationManager.getInstance().getRhColor().seriesColors[1]);
    }

    @Override
    public void calculate() {
        lines = new float[2][];
        if(klines == null || klines.length <= 0) return;

        int n1 = periods[0];
        int n2 = periods[1];

        // Fewer than 50 bars leaves both lines zero.
        if(klines.length < Math.max(n1, n2)) return;

        int i;
        for(i = 0; i < 2; ++i) {
            lines[i] = new float[klines.length];
        }

        float dma[] = lines[0];
        float ama[] = lines[1];

        calcMa(periods[0], dma);
        calcMa(periods[1], ama);

        // From index 49 (periods[1]-1) on, DMA becomes the difference of the two averages.
        for(i = periods[1] - 1; i < klines.length; ++i) {
            dma[i] -= ama[i];
        }

        // AMA averages DMA from index 49 with period 10; draw begins it at 10+50-2=58.
        calcMa(periods[1] - 1, klines.length, periods[0], dma, ama);
    }
}
