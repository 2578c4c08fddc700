/*
 * Computes and draws six MIKE support and resistance lines over a 12-bar window. calculate fills
 * lines[0] with the rolling lowest low and lines[1] with the rolling highest high. It then reuses
 * those two arrays in place: each index reads its low and high before writing the WR and MR values
 * over them. adjustBounds widens the value range over all six series from index 12, and draw plots
 * them from that same index.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

public class MikeIndicator	extends BaseIndicator {
	private final int[] periods = new int[] {12};

	public MikeIndicator(ChartLayout layout,int precision) {
		super(layout,1,precision);
		title = "MIKE";
		title += "(";
		for (int i = 0; i < periods.length; i++) {
			if (i > 0) {
				title += ",";
			}
			title += periods[i];
		}
		title += ")";
		lineNames = new String[] { "WR", "MR", "SR", "WS", "MS", "SS" };
		styleType = 2;
	}

	@Override
	public void draw(Canvas canvas, Rect chartRect, KLineData[] klines)
	{
		// calculate reads the klines field and runs here before super.draw, so the field is set
		// first.
		this.klines = klines;
		calculate();
		super.draw(canvas, chartRect, klines);
		for (int i = 0; i < 6; i++) 
		{
			drawLine(canvas,lines[i],periods[0],QuotationManager.getInstance().getRhColor().seriesColors[i / 1]);
		}
	}
	
	@Override
	protected void adjustBounds() 
	{
		super.adjustBounds();
		for (int i = 0; i < 6; i++) 
		{
			updateRange(lines[i],periods[0]);
		}
	}

	@Override
	public void calculate() 
	{
		// Six null slots; on empty input or fewer bars than the period they stay null.
		lines = new float[6][];
		if ((klines == null) || (klines.length <= 0)) 
		{
			return;
		}
		
		int period = periods[0];
		if ((period > klines.length) || (period < 1)) 
		{
			return;
		}

		for (int i = 0; i < 6; i++) 
		{
			lines[i] = new float[klines.length];
		}

		fillLowest(period, lines[0]);
		fillHighest(period, lines[1]);

		for (int i = period - 1; i < klines.length; i++) {
			float close = klines[i].closePrice;
			float lowest = lines[0][i];
			float highest = lines[1][i];
			// Typical price; e.g. close 10, high 12, low 8 give mid 10, then WR 12, MR 14, SR 16,
			// WS 8, MS 6, SS 4.
			float mid = (close + highest + lowest) / 3;

			lines[0][i] = mid - lowest + mid;
			lines[1][i] = highest - lowest + mid;
			lines[2][i] = 2 * highest - lowest;
			lines[3][i] = mid - (highest - mid);
			lines[4][i] = mid - (highest - lowest);
			lines[5][i] = 2 * lowest - highest;
		}
	}

	private void fillLowest(int period, float[] data)
	{
		if ((klines == null) || (klines.length == 0))
		{
			return;
		}

		if ((period > klines.length) || (period < 1))
		{
			return;
		}
		
		for (int i = period - 1; i < klines.length; i++) 
		{
			// The window of period bars ending at i is scanned in full for each index; indices
			// before period - 1 stay 0.
			double min = klines[i - period + 1].lowPrice;
			for (int j = i - period + 2; j <= i; j++) 
			{
				if (min > klines[j].lowPrice)
				{
					min = klines[j].lowPrice;
				}
			}
			data[i] = (float) min;
		}
	}

	private void fillHighest(int period, float[] data)
	{
		if ((klines == null) || (klines.length == 0))
		{
			return;
		}

		if ((period > klines.length) || (period < 1))
		{
			return;
		}
		
		for (int i = period - 1; i < klines.length; i++) 
		{
			// Same window as fillLowest, keeping the largest high.
			double max = klines[i - period + 1].highPrice;
			for (int j = i - period + 2; j <= i; j++) 
			{
				if (max < klines[j].highPrice)
				{
					max = klines[j].highPrice;
				}
			}
			data[i] = (float) max;
		}
	}
}
