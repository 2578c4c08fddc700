/*
 * Draws the MACD panel from closing prices. draw passes the bars to the base class and calls
 * calculate to fill three series in lines. It then resets the value range, widens it over each
 * series from its warm-up index, and draws the grid, the DIF and DEA lines and a MACD histogram
 * around zero. calculate builds 12- and 26-bar EMAs seeded by simple averages, takes their
 * difference as DIF, smooths DIF into DEA, and stores DIF minus DEA as MACD. drawHistogram scales
 * by the maxValue and minValue left by the range step, so it must run after it.
 */
package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

public class MacdIndicator	extends IndicatorBase {
	 
	/**
	 * Short EMA, long EMA and DEA lengths; the draw offsets come from them, e.g. DIF starts at 26
	 * - 1 = 25 and DEA and MACD at 26 + 9 - 2 = 33.
	 */
	private final int[] periods = new int[] { 12, 26, 9 };

	public MacdIndicator(ChartLayout layout,int precision) 
	{
		super(layout,precision);
		title = "MACD(" + periods[0] + "," + periods[1] + "," + periods[2] + ")";
		lineNames = new String[] { "DIF", "DEA", "MACD" };
		this.styleType = 2;
	}

	@Override
	public void draw(Canvas canvas, Rect chartRect, KLineData[] klines) 
	{
		// Empty input returns before super.draw, so not even the grid is drawn.
		if (klines == null || klines.length == 0)
		{
			return;
		}
		super.draw(canvas, chartRect, klines);
		calculate();
		maxValue = 0;
		minValue = 10000;
		updateRange(lines[0],periods[1] - 1);
		updateRange(lines[1],periods[1] + periods[2] - 2);
		updateRange(lines[2],periods[1] + periods[2] - 2);
		drawGrid(canvas,2);
		drawLine(canvas,lines[0],periods[1] - 1,QuotationManager.getInstance().getRhColor().seriesColors[0]);
		drawLine(canvas,lines[1],periods[1] + periods[2] - 2,QuotationManager.getInstance().getRhColor().seriesColors[1]);
		drawHistogram(canvas,lines[2],periods[1] + periods[2] - 2, QuotationManager.getInstance().getRhColor().downColor, QuotationManager.getInstance().getRhColor().upColor);
	}

	@Override
	public void calculate() 
	{
		// Allocated before the period check, so with fewer bars than a period draw still finds
		// three zero-filled arrays.
		lines = new float[3][klines.length];

		for (int i = 0; i < periods.length; i++) { // 参数合法性检查
			if ((periods[i] > klines.length) || (periods[i] < 1)) {
				return;
			}
		}

		float[] DIF = lines[0];
		float[] DEA = lines[1];
		float[] MACD = lines[2];
		float EMA12 = 0, EMA26 = 0;
		float[] kEMA = new float[3];
		float[] sum = new float[3];
		int[] period = new int[3];
		
		for (int i = 0; i < 3; i++) 
		{
			period[i] = periods[i];
			// EMA weight 2/(n+1): 2/13 ≈ 0.154 for 12 bars and 2/27 ≈ 0.074 for 26.
			kEMA[i] = (float) 2.0 / (period[i] + 1);
			sum[i] = 0;
		}

		for (int i = 0; i < klines.length; i++) 
		{
			float dataToCompute = klines[i].closePrice;

			// EMA12 stays 0 until index 11, where it becomes the mean of the first 12 closes;
			// afterwards each close pulls it by the weight, e.g. EMA 10 and close 13 give 10 + 3 ×
			// 2/13 ≈ 10.46.
			if (i < period[0]) {
				sum[0] += dataToCompute;
				if (i == (period[0] - 1)) {
					EMA12 = sum[0] / period[0];
				} else {
					EMA12 = 0;
				}
			} else {
				EMA12 = EMA12 + (dataToCompute - EMA12) * kEMA[0];
			}

			if (i < period[1]) {
				sum[1] += dataToCompute;
				if (i == (period[1] - 1)) {
					EMA26 = sum[1] / period[1];
				} else {
					EMA26 = 0;
				}
			} else {
				EMA26 = EMA26 + (dataToCompute - EMA26) * kEMA[1];
			}
			// DIF is 0 until both EMAs are seeded, i.e. before index 25.
			if ((i >= period[0] - 1) && (i >= period[1] - 1)) {
				DIF[i] = EMA12 - EMA26;
			} else {
				DIF[i] = 0;
			}

			// DEA is seeded with the sum of DIF over indices up to periods[1] + periods[2] - 2
			// divided by periods[2]; the leading DIF zeros add nothing to that sum.
			if (i < (period[1] + period[2] - 1)) {
				sum[2] += DIF[i];
				if (i == (period[1] + period[2] - 2)) {
					DEA[i] = sum[2] / period[2];
				} else {
					DEA[i] = 0;
				}
			} else {
				// The factor 0.2 equals 2/(9+1), so DEA moves a fifth of the way from its previous
				// value toward the current DIF.
				DEA[i] = (float) ((DIF[i] - DEA[i - 1]) * 0.2) + DEA[i - 1];
			}

			// Before index 33 DEA is 0, so MACD equals DIF there; draw starts the histogram at 33.
			MACD[i] = DIF[i] - DEA[i];

		}
	}

	private void drawHistogram(Canvas canvas, float[] data, int period, int downColor, int upColor) {
		if ((data == null) || (period > klines.length))
			return;
		
		if (maxValue - minValue <= 0)
		{
			return;
		}
		
		if (chartRect.height() - topMargin <= 0)
		{
			return;
		}

		// Bars before the warm-up index are skipped, and x is shifted by the bars skipped so each
		// stroke stays under its candle.
		int startIndex = (layout.startIndex <= period) ? period : layout.startIndex;
		int endIndex = layout.endIndex;
		if (startIndex <= endIndex) 
		{
			float rangePerPixel = (maxValue - minValue) / (chartRect.height() - topMargin);
			float x = (float) (chartRect.left + layout.barWidth / 2.0F
					+ (startIndex - layout.startIndex) * layout.barWidth);
			// baseY is the pixel row of value zero; each stroke runs from there to its value, so
			// positive values rise above it and negative ones hang below.
			int baseY = chartRect.top + topMargin + (int) ((maxValue - 0) / rangePerPixel);
			paint.setColor(downColor);
			for (int i = startIndex; i <= endIndex; i++)
			{
				// Positive values take downColor; zero or negative values take upColor.
				if (data[i] > 0)
					paint.setColor(downColor);
				else
					paint.setColor(upColor);
				canvas.drawLine((int) x, baseY, (int) x, chartRect.top + topMargin + (int) ((maxValue - data[i]) / rangePerPixel), paint);
				x += layout.barWidth;
			}
		}
	}
}
