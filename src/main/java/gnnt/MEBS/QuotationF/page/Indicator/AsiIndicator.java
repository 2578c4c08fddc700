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
	 * @param pos
	 * @param precision
	 */
	public AsiIndicator(ChartLayout pos, int precision)
	{
		super(pos, precision);
		name = "ASI";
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

		updateRange(values[0], 1);
		// draw the lines
		drawGrid(g, 2);
		drawLine(g, values[0], 0, QuotationManager.getInstance().getRhColor().seriesColors[0]);
	}

	@Override
	public void requestData()
	{
		values = new float[1][];
		if (data != null && data.length > 0)
		{
			values[0] = new float[data.length];
			float[] asi = values[0];
			// The first bar has no previous close, so ASI starts at 0.
			asi[0] = 0.0f;
			float si = 0.0f;
			for (int i = 1; i < data.length; ++i)
			{
				float r1  = Math.abs(data[i].highPrice - data[i-1].closePrice);
				float r2  = Math.abs(data[i].lowPrice - data[i-1].closePrice);
				float r3  = Math.abs(data[i].highPrice - data[i-1].lowPrice);
				float r4  = Math.abs(data[i-1].closePrice - data[i-1].openPrice);
				float a = data[i].closePrice - data[i-1].closePrice;
				float b = data[i].closePrice - data[i].openPrice;
				float c = data[i-1].closePrice - data[i-1].openPrice;
				float h = a + b / 2 + c;
				float d = 0;
				float r = 0;
				// The three checks are not exclusive; on a tie the later branch overwrites r, so
				// r3 wins over r2, and r2 wins over r1.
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
		        d = Math.max(r1, r2);
		        // When the larger swing is zero, si keeps the previous bar's value instead of
		        // being reset.
		        if (d != 0)
		        {
		            si = 50 * h / r * d / 3;
		        }
		        asi[i] = asi[i-1] + si;
			}
		}
	}

}
