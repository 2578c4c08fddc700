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
	private final int[] periods = { 10 };

	/**
	 * 构造函数
	 * @param pos
	 * @param precision
	 */
	public BollIndicator(ChartLayout pos, int precision)
	{
		super(pos, 1, precision);

		name = "BOLL";
		name += "(";
		for (int i = 0; i < periods.length; ++i)
		{
			if (i > 0)
			{
				name += ",";
			}
			name += periods[i];
		}
		name += ")";
		labels = new String[] { "MID", "UPPER", "LOWER" };
		decimalPlaces = 2;
	}

	@Override
	public void draw(Canvas g, Rect rc, KLineData[] data)
	{
		this.data = data;
		// Values must exist before super.draw, since prepareLines reads them to set the range.
		requestData();
		super.draw(g, rc, data);

		for (int i = 0; i < 3; ++i)
		{
			drawLine(g, values[i], (periods[0] * 2 - 2), QuotationManager.getInstance().getRhColor().seriesColors[i]);
		}
	}

	@Override
	protected void prepareLines()
	{
		super.prepareLines();
		for (int i = 0; i < 3; ++i)
		{
			updateRange(values[i], (periods[0] * 2 - 2));
		}
	}

	/**
	 * 计算BOLL
	 */
	@Override
	public void requestData()
	{
		values = new float[3][];
		if (data == null || data.length <= 0)
		{
			return;
		}

		int n = periods[0];
		if (n > data.length || n < 1)
		{
			return;
		}

		// The first band value needs 2n-1 bars (n for the average, then n deviations); with n = 10
		// that is 19 bars, and fewer leaves all bands null.
		if ((n + n - 2) >= data.length)
		{
			return;
		}

		// mid band, upper band and lower band
		for (int i = 0; i < 3; ++i)
		{
			values[i] = new float[data.length];
		}
		float[] b0 = values[0];
		float[] b1 = values[1];
		float[] b2 = values[2];

		// mid band = simple moving average
		float x = 0;
		computeMovingAverage(n, b0);

		// Seeds the sum of squared deviations with the n-1 bars before the first band index.
		for (int i = n - 1; i < (n + n - 2); ++i)
		{
			float y = data[i].closePrice - b0[i];
			x += y * y;
		}
		float dropE = 0;

		for (int i = n + n - 2; i < data.length; ++i)
		{
			// A sliding window: drop the oldest squared deviation, add the newest, so x always
			// covers n bars.
			x -= dropE;

			float y = data[i].closePrice - b0[i];
			x += y * y;
			// The band width is 1.805 times the standard deviation over n bars.
			y = (float) Math.sqrt(x / n) * 1.805f;
			b1[i] = b0[i] + y;
			b2[i] = b0[i] - y;

			y = data[i - n + 1].closePrice - b0[i - n + 1];
			dropE = y * y;
		}
	}
}
