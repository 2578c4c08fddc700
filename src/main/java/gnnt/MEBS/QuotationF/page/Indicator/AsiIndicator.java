/*
 * Computes the accumulative swing index as one line. Each bar's swing value comes from its high,
 * low, open and close together with the previous bar's close, low and open, and is added to a
 * running total. draw computes the line, resets the value range, fits it, then draws the grid and
 * the line.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

/**
 * @描述：ASI指标
 */
public class AsiIndicator extends IndicatorBase
{
	/**
	 * 构造函数
	 * @param layout
	 * @param precision
	 */
	public AsiIndicator(ChartLayout layout, int precision)
	{
		super(layout, precision);
		title = "ASI";
		lineNames = new String[] { "" };
		decimalPlaces = 2;
	}

	@Override
	public void draw(Canvas g, Rect rc, KLineData[] klines)
	{
		super.draw(g, rc, klines);
		calculate();

		// Extreme sentinels so the first value seen by updateRange replaces both bounds.
		maxValue = -1E38f;
		minValue = 1E38f;

		updateRange(lines[0], 1);
		// draw the lines
		drawGrid(g, 2);
		drawLine(g, lines[0], 0, QuotationManager.getInstance().getRhColor().seriesColors[0]);
	}

	@Override
	public void calculate()
	{
		// With no bars lines[0] stays null.
		lines = new float[1][];
		if (klines != null && klines.length > 0)
		{
			lines[0] = new float[klines.length];
			float[] asi = lines[0];
			// The first bar has no predecessor, so the total starts at 0.
			asi[0] = 0.0f;
			float si = 0.0f;
			for (int i = 1; i < klines.length; ++i)
			{
				float r1  = Math.abs(klines[i].highPrice - klines[i-1].closePrice);
				float r2  = Math.abs(klines[i].lowPrice - klines[i-1].closePrice);
				float r3  = Math.abs(klines[i].highPrice - klines[i-1].lowPrice);
				float r4  = Math.abs(klines[i-1].closePrice - klines[i-1].openPrice);
				float a = klines[i].closePrice - klines[i-1].closePrice;
				float b = klines[i].closePrice - klines[i].openPrice;
				float c = klines[i-1].closePrice - klines[i-1].openPrice;
				float h = a + b / 2 + c;
				float d = 0;
				float r = 0;
				// The three checks are not exclusive; on a tie the later branch wins, e.g. r1 = r3
				// as the largest uses the r3 formula.
				if (r1 >= r2 && r1 >= r3)
		        {
		            r = r1 + r2 / 2 + r4 / 4;
		        }
		        if (r2 >= r1 && r2 >= r3)
		        {
		            r = r2 + r1 / 2 + r4 / 4;
		        }
		        if (r3 >= r1 && r3 >= r2)
		        {
		            r = r3 + r4 / 4;
		        }
		        // d is at least as large as r1 and r2, and r is at least the largest of r1, r2,
		        // r3, so a nonzero d also keeps r above zero for the division.
		        d = Math.max(r1, r2);
		        // When the larger swing is zero, si is reset to zero for this bar.
		        if (d != 0)
		        {
		            si = 50 * h / r * d / 3;
		        }
		        else
		        {
		            si = 0.0f;
		        }
		        asi[i] = asi[i-1] + si;
			}
		}
	}

}
