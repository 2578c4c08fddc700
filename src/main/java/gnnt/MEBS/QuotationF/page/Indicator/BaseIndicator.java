package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.ColorTheme;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;

/**
 * Base of the indicators drawn over the price: the range is the visible prices, widened by the
 * subclass in adjustBounds, and the bars are drawn under the lines. A subclass computes its lines
 * before calling draw.
 */
public abstract class BaseIndicator extends IndicatorBase {
	/** 0: the close as a line, 1: each bar as high-low with open and close ticks. */
	protected int barStyle;

	public BaseIndicator(ChartLayout layout, int barStyle, int precision) {
		super(layout, precision);
		this.barStyle = barStyle;
	}

	@Override
	public void draw(Canvas canvas, Rect rect, KLineData[] data) {
		super.draw(canvas, rect, data);
		maxValue = -1E38F;
		minValue = 1E38F;
		adjustBounds();
		if (maxValue < minValue) {
			maxValue = minValue = 0;
		}
		drawGrid(canvas, precision);
		drawBars(canvas);
	}

	/** Sets the range to the visible prices; subclasses widen it with their lines. */
	protected void adjustBounds() {
		if (klines == null) {
			return;
		}
		for (int i = layout.startIndex; i <= layout.endIndex && i < klines.length; i++) {
			float high = barStyle == 1 ? klines[i].highPrice : klines[i].closePrice;
			float low = barStyle == 1 ? klines[i].lowPrice : klines[i].closePrice;
			if (high > maxValue) {
				maxValue = high;
			}
			if (low < minValue) {
				minValue = low;
			}
		}
	}

	private void drawBars(Canvas canvas) {
		if (klines == null || maxValue <= minValue || chartRect.height() <= topMargin) {
			return;
		}
		ColorTheme theme = QuotationManager.getInstance().getRhColor();
		if (barStyle != 1) {
			float[] close = new float[klines.length];
			for (int i = 0; i < klines.length; i++) {
				close[i] = klines[i].closePrice;
			}
			drawLine(canvas, close, 0, theme.foregroundColor);
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		float tick = layout.barWidth / 3.0F;
		for (int i = layout.startIndex; i <= layout.endIndex && i < klines.length; i++) {
			KLineData k = klines[i];
			float x = chartRect.left + layout.barWidth / 2.0F + (i - layout.startIndex) * layout.barWidth;
			// Red (downColor) for a rise and green (upColor) for a fall, as on the K-line chart.
			paint.setColor(k.closePrice > k.openPrice ? theme.downColor
					: (k.closePrice < k.openPrice ? theme.upColor : theme.labelColor));
			canvas.drawLine(x, valueToY(k.highPrice), x, valueToY(k.lowPrice), paint);
			canvas.drawLine(x - tick, valueToY(k.openPrice), x, valueToY(k.openPrice), paint);
			canvas.drawLine(x, valueToY(k.closePrice), x + tick, valueToY(k.closePrice), paint);
		}
	}
}
