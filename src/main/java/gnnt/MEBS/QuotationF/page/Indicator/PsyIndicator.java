/*
 * Draws the psychological line for 12 and 24 bars: the share of rising closes in a sliding window,
 * scaled to 0–100. calculate skips any period longer than the data, leaving that line null.
 * fillPsy keeps a running count of up-closes that gains the newest comparison and drops the
 * oldest.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

public class PsyIndicator	extends IndicatorBase {
	
	private final int[] periods = new int[] { 12, 24 };

	public PsyIndicator(ChartLayout layout,int precision) 
	{
		super(layout,precision);
		title = "PSY";
		lineNames = new String[periods.length];
		for (int i = 0; i < periods.length; i++) 
		{
			lineNames[i] = "PSY" + periods[i];
		}
		styleType = 2;
	}

	@Override
	public void draw(Canvas canvas, Rect chartRect, KLineData[] klines) 
	{
		super.draw(canvas, chartRect, klines);
		calculate();
		maxValue = -10000;
		minValue = 10000;
		for (int i = 0; i < periods.length; i++) 
		{
			updateRange(lines[i], periods[i]);
		}
		drawGrid(canvas,2);
		for (int i = 0; i < periods.length; i++) 
		{
			drawLine(canvas,lines[i],periods[i],QuotationManager.getInstance().getRhColor().seriesColors[i]);
		}
	}

	@Override
	public void calculate() 
	{
		lines = new float[periods.length][];
		if ((klines == null) || (klines.length == 0)) 
		{
			return;
		}

		for (int i = 0; i < periods.length; i++) 
		{
			if ((periods[i] > klines.length) || (periods[i] <= 0)) 
			{
				continue;
			}
			lines[i] = new float[klines.length];
			fillPsy(periods[i], lines[i]);
		}
	}

	private void fillPsy(int period, float[] data) 
	{
		if (data == null)
		{
			return;
		}

		int i;
		double sum = 0;
		// Counts rises among indices 1..period-1 before the first output at index period.
		for (i = 1; i < period; i++)
		{
			if (klines[i].closePrice > klines[i - 1].closePrice)
			{
				sum++;
			}
		}

		for (i = period; i < klines.length; i++) 
		{
			if (klines[i].closePrice > klines[i - 1].closePrice)
			{
				sum++;
			}
			// E.g. 7 rises in 12 comparisons give 58.33; afterwards the oldest comparison is
			// removed so the next step again holds period comparisons.
			data[i] = (float) (sum / period * 100);
			if (klines[i - period + 1].closePrice > klines[i - period].closePrice)
			{
				sum--;
			}
		}
	}
}
