/*
 * Computes a single WVAD line over 6 bars. Each bar contributes its close-open move as a share of
 * its high-low range, weighted by totalAmount/1000; the series is then smoothed by calcMa and
 * multiplied by the period. draw computes it, fits the range from index 6 and draws the grid and
 * line.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

/**
 * @描述：WVAD指标
 */
public class WvadIndicator extends IndicatorBase
{
	private final int[] periods = { 6 };
	
	/**
	 * 构造函数
	 * @param layout
	 * @param precision
	 */
	public WvadIndicator(ChartLayout layout, int precision)
	{
		super(layout, precision);
		title = "WVAD";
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
		lineNames = new String[] { "" };
		decimalPlaces = 2;
	}

	@Override
	public void draw(Canvas g, Rect rc, KLineData[] klines)
	{
		super.draw(g, rc, klines);
		calculate();

		maxValue = -1E38f;
		minValue = 1E38f;

		// Range fitting and drawing start at index 6, the period length.
		updateRange(lines[0], periods[0]);
		// draw the lines
		drawGrid(g, 2);
		drawLine(g, lines[0], periods[0], QuotationManager.getInstance().getRhColor().seriesColors[0]);
	}

	@Override
	public void calculate()
	{
		lines = new float[1][];
		// Requires at least one bar and a period between 1 and the bar count; otherwise lines[0]
		// stays null.
		if (klines != null && klines.length > 0 && !(periods[0] > klines.length) && !(periods[0] < 1))
		{
			int n = periods[0];
			lines[0] = new float[klines.length];
			float[] wvad = lines[0];
			for (int i = 0; i < klines.length; ++i)
			{
				float sp = klines[i].highPrice - klines[i].lowPrice;
				// A bar with no range has no direction and adds nothing.
				if (sp > 0)
				{
					float a = klines[i].closePrice - klines[i].openPrice;
					// E.g. open 10, close 12, high 13, low 9, totalAmount 5000 gives 2/4*5000/1000
					// = 2.5.
					wvad[i] = a / sp * klines[i].totalAmount / 1000;
				}
				else
				{
					wvad[i] = 0;
				}
			}
			// 计算平滑移动平均值
			calcMa(0, klines.length, n, lines[0], lines[0]);
			for (int i = 0; i < klines.length; ++i)
			{
				// Multiplying by n scales the smoothed values back up to the size of an n-bar
				// total.
				lines[0][i] *= n;
			}
		}
	}

}
