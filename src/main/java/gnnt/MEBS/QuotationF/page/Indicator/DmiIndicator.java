/*
 * Produces the directional movement lines +DI, -DI, ADX and ADXR with windows 7, 6 and 5, drawing
 * four of the five buffers. calculate runs in fixed stages: true range and directional moves per
 * bar, 7-bar sliding sums turned into +DI and -DI, DX from those, ADX from DX through calcMa, then
 * ADXR. With shared buffers, an array may be overwritten only after the stage reading its earlier
 * contents is done; lines[4] is scratch and never drawn.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

public class DmiIndicator extends IndicatorBase {
    private final int[] periods = {7, 6, 5};

    public DmiIndicator(ChartLayout layout, int iPrecision) {
        super(layout, iPrecision);
        title = "DMI";
        title += "(";
        for (int i = 0; i < periods.length; ++i) {
            if(i > 0) title += ",";
            title += periods[i];
        }
        title += ")";
        lineNames = new String[] {"+DI", "-DI", "ADX", "ADXR"};
        lineCount = 2;
    }

    @Override
    public void draw(Canvas canvas, Rect displayPort, KLineData[] data) {
        super.draw(canvas, displayPort, data);

        calculate();

        maxValue = -10000;
        minValue = 10000;

        updateRange(lines[0], periods[0]);
        updateRange(lines[1], periods[0]);
        updateRange(lines[2], periods[0] + periods[1] - 1);
        updateRange(lines[3], periods[0] + periods[1] + periods[2] - 1);

        drawGrid(canvas, 2);

        drawLine(canvas, lines[0], periods[0], QuotationManager.getInstance().getRhColor().seriesColors[0]);
        drawLine(canvas, lines[1], periods[0], QuotationManager.getInstance().getRhColor().seriesColors[1]);
        drawLine(canvas, lines[2], periods[0] + periods[1] - 1, QuotationManager.getInstance().getRhColor().seriesColors[2]);
        drawLine(canvas, lines[3], periods[0] + periods[1] + periods[2] - 1, QuotationManager.getInstance().getRhColor().seriesColors[3]);
    }

    @Override
    public void calculate() {
        lines = new float[5][];
        if(klines == null || klines.length <= 0) return;

        int n = periods[0];
        int m = periods[1];
        int k = periods[2];

        int i;
        for(i = 0; i < 5; ++i) {
            lines[i] = new float[klines.length];
        }

        // Buffers are shared: TR/ADX, +DM/ADXR and -DM/DX reuse the same arrays
        float pdi[] = lines[0];
        float mdi[] = lines[1];
        float tr[] = lines[2];
        float adx[] = lines[2];
        float adxr[] = lines[3];
        float pdm[] = lines[3];
        float mdm[] = lines[4];
        float dx[] = lines[4];

        // Fewer than 7 bars leaves every line zero.
        if(klines.length < n) return;

        float valueA = 0;
        float valueB = 0;
        float valueC = 0;

        for(i = 1; i < klines.length; ++i) {
            valueA = Math.abs(klines[i].highPrice - klines[i].lowPrice);
            valueB = Math.abs(klines[i].highPrice - klines[i - 1].closePrice);
            valueC = Math.abs(klines[i].lowPrice - klines[i - 1].closePrice);
            // True range is the largest of high-low and the gaps of high and low to the prior
            // close; index 0 stays 0.
            tr[i] = Math.max(valueA, Math.max(valueB, valueC));

            valueA = klines[i].highPrice - klines[i - 1].highPrice;
            valueB = klines[i - 1].lowPrice - klines[i].lowPrice;
            if(valueA <= 0) valueA = 0;
            if(valueB <= 0) valueB = 0;

            pdm[i] = 0;
            mdm[i] = 0;

            // Only the larger positive move counts; equal moves, including both zero, give no
            // directional movement on that bar.
            if(valueA > valueB) {
                pdm[i] = valueA;
            } else if(valueA < valueB) {
                mdm[i] = valueB;
            }
        }

        valueA = 0;
        valueB = 0;
        valueC = 0;

        // Sums start at index 1, so the first window at i=n covers bars 1..n and each later one
        // the n bars ending at i.
        for(i = 1; i < n; ++i) {
            valueA += tr[i];
            valueB += pdm[i];
            valueC += mdm[i];
        }

        float prepdi = 0;
        float premdi = 0;

        for(i = n; i < klines.length; ++i) {
            valueA += tr[i];
            valueB += pdm[i];
            valueC += mdm[i];

            // A zero true-range sum repeats each line's previous value, 0 at first: premdi carries
            // +DI and prepdi carries -DI.
            pdi[i] = premdi;
            mdi[i] = prepdi;

            if(valueA != 0) {
                pdi[i] = (valueB / valueA) * 100.0f;
                mdi[i] = (valueC / valueA) * 100.0f;
            }

            premdi = pdi[i];
            prepdi = mdi[i];

            valueA -= tr[i - n + 1];
            valueB -= pdm[i - n + 1];
            valueC -= mdm[i - n + 1];
        }

        for(i = n; i < klines.length; ++i) {
            if(pdi[i] + mdi[i] != 0) {
                // DX goes into the -DM buffer, which nothing reads after the sums above.
                dx[i] = (Math.abs(pdi[i] - mdi[i]) / Math.abs(pdi[i] + mdi[i])) * 100.0f;
            } else dx[i] = 0;
        }

        // calcMa receives dx and the adx buffer with n and m; ADX overwrites the finished
        // true-range array, and draw starts it at 7+6-1=12.
        calcMa(n, klines.length, m, dx, adx);

        // ADXR averages ADX with its value k bars earlier, first at 7+6+5-1=17; below that index
        // lines[3] still holds +DM values.
        for(i = n + m + k - 1; i < klines.length; ++i) {
            adxr[i] = (adx[i] + adx[i - k]) / 2f;
        }
    }
}
