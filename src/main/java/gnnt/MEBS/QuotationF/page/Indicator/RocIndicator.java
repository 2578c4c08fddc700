/*
 * Draws the 12-bar rate of change of the close as a percentage, plus a 6-bar average of it.
 * calculate fills roc from index 12 and passes it to calcMa. draw takes the range from the rate
 * line only and plots the average from index 12 + 6.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

public class RocIndicator	extends IndicatorBase {
	private final int[] periods = new int[] { 12, 6 };

	public RocIndicator(ChartLayout layout,int precision) {
		super(layout,precision);
		title = "ROC";
		title += "(";
		for (int i = 0; i < periods.length; i++) 
		{
			if (i > 0) 
			{
				title += ",";
			}
			title += periods[i];
		}
		title += ")";
		lineNames = new String[] { "", "ROCMA" };
		styleType = 2;
	}

	@Override
	public void draw(Canvas canvas, Rect chartRect, KLineData[] klines) 
	{
		super.draw(canvas, chartRect, klines);
		calculate();
		maxValue = -10000;
		minValue = 10000;
		updateRange(lines[0],periods[0] + 1);
		drawGrid(canvas,2);
		drawLine(canvas,lines[0],periods[0] + 1,QuotationManager.getInstance().getRhColor().seriesColors[0]);
		drawLine(canvas,lines[1],periods[0] + periods[1],QuotationManager.getInstance().getRhColor().seriesColors[1]);
	}

	@Override
	public void calculate() 
	{
		lines = new float[2][];
		if ((klines == null) || (klines.length <= 0))
		{
			return;
		}

		int period = periods[0];
		int maPeriods = periods[1];
		// With fewer bars than the period both lines stay null.
		if ((klines.length < period) || (period < 1))
		{
			return;
		}

		lines[0] = new float[klines.length];
		lines[1] = new float[klines.length];
		float[] roc = lines[0];
		roc[period - 1] = 0;
		for (int i = period; i < klines.length; i++) 
		{
			// A zero close 12 bars back would divide by zero, so the previous value is repeated.
			if (klines[i - period].closePrice == 0) 
			{
				roc[i] = roc[i - 1];
			} 
			else 
			{
				// E.g. close 110 against 100 twelve bars earlier gives (1.1 - 1) × 100 = 10.
				roc[i] = (klines[i].closePrice / klines[i - period].closePrice - 1) * 100;
			}
		}

		calcMa(1,klines.length, maPeriods, roc, lines[1]);
	}
}
