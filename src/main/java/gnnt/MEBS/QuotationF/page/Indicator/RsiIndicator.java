/*
 * Draws relative strength for 6, 12 and 24 bars. calculate gives each period its own array.
 * fillRsi keeps running sums of gains and losses over recent close-to-close changes (period - 1
 * changes for the first value, period afterwards) and writes 100 × gains / (gains + losses) from
 * index period - 1 onward. draw widens the range over each line from its period and plots all
 * three.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

public class RsiIndicator	extends IndicatorBase {
	
	private final int[] periods = new int[] { 6, 12, 24 };

	public RsiIndicator(ChartLayout layout,int precision) 
	{
		super(layout,precision);
		title = "RSI(" + periods[0] + "," + periods[1] + "," + periods[2] + ")";
		lineNames = new String[] { "RSI1", "RSI2", "RSI3" };
		styleType = 2;
	}

	@Override
	public void draw(Canvas canvas, Rect chartRect, KLineData[] klines) 
	{
		// Empty input returns before anything is drawn.
		if (klines == null || klines.length == 0)
		{
			return;
		}
		super.draw(canvas, chartRect, klines);
		calculate();
		maxValue = 0;
		minValue = 10000;
		for (int i = 0; i < periods.length; i++)
		{
			updateRange(lines[i],periods[i]);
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
		lines = new float[periods.length][klines.length];
		if ((klines == null) || (klines.length == 0)) 
		{
			return;
		}
		for (int i = 0; i < periods.length; i++) 
		{
			fillRsi(periods[i], lines[i]);
		}
	}

	private void fillRsi(int period, float[] rsi) 
	{
		// A period longer than the data leaves its array all zeros.
		if ((period > klines.length) || (period < 1))
		{
			return;
		}

		float sumUp = 0;
		float sumDown = 0;
		float preUp = 0;
		float preDown = 0;

		int i;
		for (i = 1; i < period; i++) 
		{
			if (klines[i].closePrice > klines[i - 1].closePrice)
			{
				sumUp += klines[i].closePrice - klines[i - 1].closePrice;
			} 
			else 
			{
				sumDown += klines[i - 1].closePrice - klines[i].closePrice;
			}
		}

		// With no movement in the first window the value starts at the neutral 50; later flat
		// windows repeat the previous value.
		if ((sumUp + sumDown) == 0) 
		{
			rsi[period - 1] = 50;
		} 
		else 
		{
			// E.g. gains 3 and losses 1 give 100 × 3/4 = 75.
			rsi[period - 1] = 100 * (sumUp / (sumUp + sumDown));
		}

		for (i = period; i < klines.length; i++) 
		{
			sumUp -= preUp;
			sumDown -= preDown;
			// An unchanged close lands in the else branch and adds zero to the losses.
			if (klines[i].closePrice > klines[i - 1].closePrice) 
			{
				sumUp += klines[i].closePrice - klines[i - 1].closePrice;
			} 
			else 
			{
				sumDown += klines[i - 1].closePrice - klines[i].closePrice;
			}
			if ((sumUp + sumDown) == 0) 
			{
				rsi[i] = rsi[i - 1];
			} 
			else 
			{
				rsi[i] = 100 * (sumUp / (sumUp + sumDown));
			}

			// Records the change that leaves the window on the next step, so the sums slide
			// without rescanning.
			preUp = 0;
			preDown = 0;
			if (klines[i - period + 1].closePrice > klines[i - period].closePrice) 
			{
				preUp = klines[i - period + 1].closePrice - klines[i - period].closePrice;
			} 
			else 
			{
				preDown = klines[i - period].closePrice - klines[i - period + 1].closePrice;
			}
		}
	}
}
