/*
 * Computes Bollinger bands for 10 bars: a middle line of the moving average of closes, and upper
 * and lower lines at the middle plus and minus 1.805 times the root of a rolling mean of squared
 * deviations. The lines are computed before the base draw so adjustBounds can fit the range over
 * all three, and all are drawn from index 2n-2.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

/**
 * @描述：BOLL指标 
 */
public class BollIndicator extends BaseIndicator
{
	/**
	 * Single period n used for both the average and the deviation window.
	 */
	private final int[] periods = { 10 };

	/**
	 * 构造函数
	 * @param layout
	 * @param precision
	 */
	public BollIndicator(ChartLayout layout, int precision)
	{
		super(layout, 1, precision);

		title = "BOLL";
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
		lineNames = new String[] { "MID", "UPPER", "LOWER" };
		decimalPlaces = 2;
	}

	@Override
	public void draw(Canvas g, Rect rc, KLineData[] klines)
	{
		this.klines = klines;
		// Values must exist before super.draw, since adjustBounds reads them to set the range.
		calculate();
		super.draw(g, rc, klines);

		for (int i = 0; i < 3; ++i)
		{
			// Bands are drawn from index 2n-2, 18 for n = 10, the first bar with a full deviation
			// window.
			drawLine(g, lines[i], (periods[0] * 2 - 2), QuotationManager.getInstance().getRhColor().seriesColors[i]);
		}
	}

	@Override
	protected void adjustBounds()
	{
		super.adjustBounds();
		for (int i = 0; i < 3; ++i)
		{
			// Widens the base range over all three bands from the same start index used for
			// drawing.
			updateRange(lines[i], (periods[0] * 2 - 2));
		}
	}

	/**
	 * 计算BOLL
	 */
	@Override
	public void calculate()
	{
		lines = new float[3][];
		if (klines == null || klines.length <= 0)
		{
			return;
		}

		int n = periods[0];
		if (n > klines.length || n < 1)
		{
			return;
		}

		// Needs more than 2n-2 bars, at least 19 for n = 10; with fewer, all three lines stay
		// null.
		if ((n + n - 2) >= klines.length)
		{
			return;
		}

		// mid band, upper band and lower band
		for (int i = 0; i < 3; ++i)
		{
			lines[i] = new float[klines.length];
		}
		float[] b0 = lines[0];
		float[] b1 = lines[1];
		float[] b2 = lines[2];

		// mid band = simple moving average
		float x = 0;
		calcMa(n, b0);

		// Seeds the sum with n-1 squared deviations, indexes 9 to 17 for n = 10, so the first full
		// window closes at 2n-2.
		for (int i = n - 1; i < (n + n - 2); ++i)
		{
			float y = klines[i].closePrice - b0[i];
			x += y * y;
		}
		float dropE = 0;

		// Each step drops the oldest squared deviation and adds the current one; at i = 18 the sum
		// covers 9..18, then dev at 9 is stored and removed at i = 19 to give 10..19.
		for (int i = n + n - 2; i < klines.length; ++i)
		{
			x -= dropE;

			float y = klines[i].closePrice - b0[i];
			x += y * y;
			y = (float) Math.sqrt(x / n) * 1.805f;
			b1[i] = b0[i] + y;
			b2[i] = b0[i] - y;

			y = klines[i - n + 1].closePrice - b0[i - n + 1];
			dropE = y * y;
		}
	}
}
