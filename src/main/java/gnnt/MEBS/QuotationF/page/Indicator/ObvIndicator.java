/*
 * Draws on-balance volume and its 12-bar moving average. calculate accumulates OBV bar by bar and
 * hands it to calcMa for the average. draw takes the range from the OBV line alone, then plots
 * both lines.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

public class ObvIndicator	extends IndicatorBase {
	private final int[] periods = new int[] { 12 };

	public ObvIndicator(ChartLayout layout,int precision) {
		super(layout,precision);
		title = "OBV";
		lineNames = new String[] { "", "MA" + periods[0] };
		styleType = 2;
	}

	@Override
	public void draw(Canvas canvas, Rect chartRect, KLineData[] klines) 
	{
		super.draw(canvas, chartRect, klines);
		calculate();
		// Extreme start values, so the first OBV values seen replace both bounds.
		maxValue = -1E38F;
		minValue = 1E38F;
		updateRange(lines[0],0);
		drawGrid(canvas,2);
		drawLine(canvas,lines[0],0,QuotationManager.getInstance().getRhColor().seriesColors[0]);
		drawLine(canvas,lines[1],periods[0],QuotationManager.getInstance().getRhColor().seriesColors[1]);
	}

	@Override
	public void calculate() 
	{
		lines = new float[2][];
		if ((klines == null) || (klines.length <= 0))
		{
			return;
		}

		int period = periods[0];
		lines[0] = new float[klines.length];
		lines[1] = new float[klines.length];
		float[] OBV = lines[0];
		// The running total starts at zero on the first bar. Each later bar adds or subtracts its
		// totalAmount divided by 1000 as its close rose or fell; an unchanged close carries the
		// total over.
		OBV[0] = 0;
		for (int i = 1; i < klines.length; i++) 
		{
			if (klines[i].closePrice > klines[i - 1].closePrice)
			{
				OBV[i] = OBV[i - 1] + klines[i].totalAmount/1000L;
			} 
			else if (klines[i].closePrice < klines[i - 1].closePrice) 
			{
				OBV[i] = OBV[i - 1] - klines[i].totalAmount/1000L;
			} 
			else 
			{
				OBV[i] = OBV[i - 1];
			}
		}

		calcMa(1,klines.length, period, OBV, lines[1]);
	}
}
