/*
 * Computes two Williams %R lines, for 14 and 6 bars: how far the close sits below the highest high
 * of the window, as a share of the window's high-low range, giving values from -100 to 0. draw
 * computes both lines, fits the range, then draws the grid and lines.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

/**
 * @描述：W%R指标
 */
public class WilliamsRIndicator extends IndicatorBase
{
	private final int[] periods = { 14, 6 };
	
	/**
	 * 构造函数
	 * @param layout
	 * @param precision
	 */
	public WilliamsRIndicator(ChartLayout layout, int precision)
	{
		super(layout, precision);
		title = "W%R";
		title += "(";
		for (int i = 0; i < periods.length; ++i)
		{
			if (i > 0)
			{
				title += ",";
			}
			title += periods[i];
		}
		title += ")";
		lineNames = new String[periods.length];
		for (int i = 0; i < periods.length; ++i)
		{
			lineNames[i] = "WR" + (i + 1);
		}
		decimalPlaces = 2;
	}

	@Override
	public void draw(Canvas g, Rect rc, KLineData[] klines)
	{
		super.draw(g, rc, klines);
		calculate();

		maxValue = -1E38f;
		minValue = 1E38f;

		for (int i = 0; i < periods.length; ++i)
		{
			// Range fitting and drawing start at index n for each line.
			updateRange(lines[i], periods[i]);
		}
		// draw the lines
		drawGrid(g, 2);
		for (int i = 0; i < periods.length; ++i)
		{
			drawLine(g, lines[i], periods[i], QuotationManager.getInstance().getRhColor().seriesColors[i]);
		}
	}

	@Override
	public void calculate()
	{
		lines = new float[periods.length][];
		if (klines != null && klines.length > 0)
		{
			for (int i = 0; i < periods.length; ++i)
			{
				// The array is allocated even when the period is too long; computeWilliamsR then
				// returns early and leaves it all zeros.
				lines[i] = new float[klines.length];
				computeWilliamsR(periods[i], lines[i]);
			}
		}
	}

	/**
	 * 计算W&R
	 * @param n
	 * @param wms
	 */
	private void computeWilliamsR(int n, float[] wms)
	{
		if (n > klines.length || n < 1)
		{
			return;
		}
		for (int i = (n - 1); i < klines.length; ++i)
		{
			float maxhigh = klines[i].highPrice;
			float minlow = klines[i].lowPrice;
			// Together with bar i this scans indexes i-n+1 to i, exactly n bars.
			for (int j = i - 1; j > i - n; --j)
			{
				maxhigh = Math.max(maxhigh, klines[j].highPrice);
				minlow = Math.min(minlow, klines[j].lowPrice);
			}

			if ((maxhigh - minlow) == 0)
			{
				// The -50 fallback applies to the first computed bar (i = n-1) when its range is
				// flat, since no earlier value exists to copy.
				if (i == n - 1)
				{
					wms[i] = -50;
				}
				else
				{
					wms[i] = wms[i - 1]; // 若最高价等于最低价，则和前一天的W%R值一样
				}
			}
			else
			{
				// E.g. highest 110, lowest 100, close 104 gives -(6)/10*100 = -60; a close at the
				// high gives 0 and at the low -100.
				wms[i] = -(maxhigh - klines[i].closePrice) / (maxhigh - minlow) * 100;
			}
		}
	}

}
