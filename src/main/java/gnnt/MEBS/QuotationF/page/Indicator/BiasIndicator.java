/*
 * Computes two BIAS lines, for 6 and 12 bars: the percentage by which each close sits above or
 * below its n-bar moving average. draw computes, fits the range from each line's first computed
 * bar, then draws the grid and both lines.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

/**
 * @描述：BIAS指标
 */
public class BiasIndicator extends IndicatorBase
{
	/**
	 * Period lengths; the title, line names and colors follow this order.
	 */
	private final int[] periods = { 6, 12 };
	
	/**
	 * 构造函数
	 * @param layout
	 * @param precision
	 */
	public BiasIndicator(ChartLayout layout, int precision)
	{
		super(layout, precision);

		title = "BIAS";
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
			lineNames[i] = "BIAS" + (i + 1);
		}
		decimalPlaces = 2;
	}

	@Override
	public void draw(Canvas g, Rect rc, KLineData[] klines)
	{
		super.draw(g, rc, klines);
		calculate();

		maxValue = -10000.0f;
		minValue = 10000.0f;

		for (int i = 0; i < periods.length; ++i)
		{
			// Each line's range and drawing start at index n-1, the first bar with a full average.
			updateRange(lines[i], periods[i] - 1);
		}
		// draw the lines
		drawGrid(g, 2);
		for (int i = 0; i < periods.length; ++i)
		{
			drawLine(g, lines[i], periods[i] - 1, QuotationManager.getInstance().getRhColor().seriesColors[i]);
		}
	}

	@Override
	public void calculate()
	{
		lines = new float[periods.length][];
		if (klines != null && klines.length > 0)
		{
			// Covers both entries of periods.
			for (int i = 0; i < 2; ++i)
			{
				// A period longer than the data leaves that line null.
				if (periods[i] > klines.length || periods[i] <= 0)
				{
					continue;
				}
				lines[i] = new float[klines.length];
				computeBias(periods[i], lines[i]);
			}
		}
	}

	/**
	 * 计算BIAS
	 * @param n
	 * @param bias
	 */
	private void computeBias(int n, float[] bias)
	{
		if (bias == null)
		{
			return;
		}

		// After calcMa the loop below treats each entry from n-1 onward as the n-bar average.
		calcMa(n, bias);
		// Zeroing the slot before the first average makes the zero-average fallback at i = n-1
		// copy 0; for n = 6 that slot is index 4.
		bias[n - 2] = 0;
		for (int i = (n - 1); i < klines.length; ++i)
		{
			if (bias[i] != 0)
			{
				// E.g. close 105 against an average of 100 gives 5.
				bias[i] = (klines[i].closePrice - bias[i]) / bias[i] * 100;
			}
			else
			{
				bias[i] = bias[i - 1];// 若均价为0，则和前一天的bias值一样
			}
		}
	}

}
