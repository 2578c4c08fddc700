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
	 * @param pos
	 * @param precision
	 */
	public WvadIndicator(ChartLayout pos, int precision)
	{
		super(pos, precision);
		name = "WVAD";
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
		labels = new String[] { "" };
		decimalPlaces = 2;
	}

	@Override
	public void draw(Canvas g, Rect rc, KLineData[] data)
	{
		super.draw(g, rc, data);
		requestData();

		maxValue = -1E38f;
		minValue = 1E38f;

		updateRange(values[0], periods[0]);
		// draw the lines
		drawGrid(g, 2);
		drawLine(g, values[0], periods[0], QuotationManager.getInstance().getRhColor().seriesColors[0]);
	}

	@Override
	public void requestData()
	{
		values = new float[1][];
		// Needs at least one bar and a period between 1 and the number of bars, otherwise
		// values[0] stays null.
		if (data != null && data.length > 0 && !(periods[0] > data.length) && !(periods[0] < 1))
		{
			int n = periods[0];
			values[0] = new float[data.length];
			float[] wvad = values[0];
			for (int i = 0; i < data.length; ++i)
			{
				float sp = data[i].highPrice - data[i].lowPrice;
				// A bar with no range adds its full volume divided by 1000, with no direction.
				if (sp > 0)
				{
					float a = data[i].closePrice - data[i].openPrice;
					wvad[i] = a / sp * data[i].totalAmount / 1000;
				}
				else
				{
					wvad[i] = data[i].totalAmount / 1000.0f;
				}
			}
			// 计算平滑移动平均值
			computeSmoothed(0, data.length, n, values[0], values[0]);
			// Multiplying the smoothed average by n turns it back into a rolling sum; with n = 6,
			// an average of 2 gives 12.
			for (int i = 0; i < data.length; ++i)
			{
				values[0][i] *= n;
			}
		}
	}

}
