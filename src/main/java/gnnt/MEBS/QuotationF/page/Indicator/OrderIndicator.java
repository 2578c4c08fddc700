/*
 * Draws a volume-style panel from each bar's tradeCount with 5- and 10-bar moving averages.
 * calculate builds the averages with running sums. draw sets the range from zero to the highest
 * visible tradeCount, lets the averages adjust it, then draws the grid, one bar per visible candle
 * and the two average lines. The bars scale by the bounds the range step leaves, so the order in
 * draw matters.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

public class OrderIndicator	extends IndicatorBase {
	
	private final int[] periods = new int[] { 5,10 };

	public OrderIndicator(ChartLayout layout,int precision) {
		super(layout,precision);
		title = "ORDER";
		this.styleType = 0;
		lineNames = new String[periods.length];
		for (int i = 0; i < periods.length; i++) {
			lineNames[i] = "MA" + periods[i];
		}
	}

	@Override
	public void draw(Canvas canvas, Rect chartRect, KLineData[] klines) 
	{
		super.draw(canvas, chartRect, klines);
		calculate();
		// Overwrites both bounds, so it must come before the updateRange calls.
		computeMaxVolume();

		for (int i = 0; i < periods.length; i++)
		{
			updateRange(lines[i],periods[i] - 1);
		}

		drawGrid(canvas,0);
		drawVolumeBars(canvas);

		for (int i = 0; i < periods.length; i++)
		{
			drawLine(canvas,lines[i],periods[i] - 1,QuotationManager.getInstance().getRhColor().seriesColors[i]);
		}
	}

	@Override
	public void calculate() {
		lines = new float[periods.length][];
		for (int i = 0; i < periods.length; i++) 
		{
			computeVolumeMa(i);
		}
	}

	private void computeMaxVolume() 
	{
		maxValue = 0.0F;
		minValue = 0.0F;
		for (int i = layout.startIndex; i <= layout.endIndex; i++)
		{
			if (klines[i].tradeCount > maxValue) 
			{
				maxValue = klines[i].tradeCount;
			}
		}
	}

	private void drawVolumeBars(Canvas canvas) 
	{
		// An empty range would make rangePerPixel zero, so nothing is drawn.
		if (maxValue - minValue == 0)
		{
			return;
		}
		
		if (chartRect.height() - topMargin <= 0)
		{
			return;
		}

		int halfBodyWidth;
		// Body half-width from bar width: below 3 px a bar is a single line; otherwise (width + 1)
		// / 3 is truncated and made odd, e.g. width 8 gives 3 and width 6 gives 2, then 1.
		if (layout.barWidth < 3.0F)
		{
			halfBodyWidth = 0;
		}
		else
		{
			halfBodyWidth = (int) ((layout.barWidth + 1.0F) / 3.0F);
		}

		if (((halfBodyWidth % 2) == 0) && (halfBodyWidth > 0))
		{
			halfBodyWidth -= 1;
		}

		int top = 0;
		float x = (float) (chartRect.left + layout.barWidth / 2.0F);
		float rangePerPixel = (maxValue - minValue) / (chartRect.height() - topMargin);
		int baseY = chartRect.top + topMargin;
		for (int i = layout.startIndex; i <= layout.endIndex; i++) 
		{
			// Scales tradeCount into the height below topMargin; each bar runs down to one pixel
			// above chartRect.bottom.
			top = baseY + (int) ((maxValue - klines[i].tradeCount) / rangePerPixel);
			// Bars whose open is above the close are filled with upColor and are one pixel wider
			// on the right; bars whose close is higher are outlined in downColor; unchanged ones
			// in labelColor.
			if (klines[i].openPrice > klines[i].closePrice) 
			{
				paint.setColor(QuotationManager.getInstance().getRhColor().upColor);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect((int) x - halfBodyWidth, top, x + halfBodyWidth + 1, chartRect.bottom - 1, paint);
			}
			else if (klines[i].openPrice < klines[i].closePrice)
			{
				paint.setColor(QuotationManager.getInstance().getRhColor().downColor);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect((int) x - halfBodyWidth, top, x + halfBodyWidth, chartRect.bottom - 1, paint);
			}
			else 
			{
				paint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect((int) x - halfBodyWidth, top, x + halfBodyWidth, chartRect.bottom - 1, paint);
			}
			x += layout.barWidth;
		}
	}

	private void computeVolumeMa(int index)
	{
		if ((klines == null) || (klines.length == 0))
		{
			return;
		}

		int period = periods[index];
		if ((period > klines.length) || (period < 1))
		{
			return;
		}

		lines[index] = new float[klines.length];
		float[] values = lines[index];
		double total = 0;
		float preData = 0;
		int i;
		// Primes the sum with the first period - 1 counts. Each step then adds the new count,
		// stores the mean and remembers the oldest count to subtract next; e.g. with period 5,
		// index 4 averages indices 0..4 and index 5 drops index 0.
		for (i = 0; i < period - 1; i++) 
		{
			total += klines[i].tradeCount;
		}
		for (i = period - 1; i < klines.length; i++) 
		{
			total -= preData;
			total += klines[i].tradeCount;
			values[i] = (float) (total / period);
			preData = klines[i - period + 1].tradeCount;
		}
	}
}
