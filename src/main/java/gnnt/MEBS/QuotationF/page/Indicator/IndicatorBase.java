package gnnt.MEBS.QuotationF.page.Indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.ColorTheme;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.KLineData;
import gnnt.MEBS.QuotationF.util.PriceFormatter;

/**
 * Base of the K-line indicators. A subclass computes its lines from klines in calculate(), sets
 * the value range with updateRange and draws with drawGrid and drawLine. Lines are indexed like
 * klines; only the bars of the shared ChartLayout window are drawn.
 */
public abstract class IndicatorBase {
	/** Names of the indicators in the order of the indicator setting (KLineHandler builds them). */
	public static final String[] INDICATOR_NAMES = { "ASI", "BIAS", "BOLL", "BRAR", "CCI", "CR", "DMA", "DMI",
			"EMV", "EXPMA", "MACD", "MIKE", "OBV", "PSY", "ROC", "RSI", "SAR", "TRIX", "VR", "W%R", "WVAD",
			"ORDER", "VOL" };

	protected ChartLayout layout;
	/** 价格精度 */
	protected int precision;
	/** 图例中数值的小数位数 */
	protected int decimalPlaces;
	protected String title = "";
	protected String[] lineNames = new String[0];
	/** Number of lines the subclass computes; the legend follows lineNames. */
	protected int lineCount;
	/** Set by the subclasses that take it from their style; the base does not read it. */
	protected int styleType;
	protected float[][] lines;
	protected KLineData[] klines;
	protected float maxValue;
	protected float minValue;
	/** 绘制区域 */
	protected Rect chartRect;
	/** Height of the legend row above the plot. */
	protected int topMargin;
	protected Paint paint = new Paint();

	public IndicatorBase(ChartLayout layout, int precision) {
		this.layout = layout;
		this.precision = precision;
		this.decimalPlaces = precision;
		paint.setAntiAlias(true);
	}

	/**
	 * Takes the area and the bars; the legend row height comes from the paint's text size, which
	 * the caller may set beforehand.
	 */
	public void draw(Canvas canvas, Rect rect, KLineData[] data) {
		this.chartRect = rect;
		this.klines = data;
		Paint.FontMetrics fm = paint.getFontMetrics();
		topMargin = (int) Math.ceil(fm.bottom - fm.top);
	}

	/** 计算指标数据 */
	public abstract void calculate();

	public void setTextSize(float textSize) {
		paint.setTextSize(textSize);
	}

	/** Widens maxValue/minValue with the visible values of line, from index from on. */
	protected void updateRange(float[] line, int from) {
		if (line == null) {
			return;
		}
		int start = Math.max(from, layout.startIndex);
		int end = Math.min(layout.endIndex, line.length - 1);
		for (int i = start; i <= end; i++) {
			if (line[i] > maxValue) {
				maxValue = line[i];
			}
			if (line[i] < minValue) {
				minValue = line[i];
			}
		}
	}

	/** y of a value inside the plot below the legend row. */
	protected float valueToY(float value) {
		return chartRect.top + topMargin + (maxValue - value) * (chartRect.height() - topMargin) / (maxValue - minValue);
	}

	/**
	 * Draws the frame, three grid lines with their values (digits decimals) and the legend: the
	 * title and each line's name and value at the crosshair bar, or at the last visible bar.
	 */
	protected void drawGrid(Canvas canvas, int digits) {
		ColorTheme theme = QuotationManager.getInstance().getRhColor();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(theme.borderColor);
		canvas.drawRect(chartRect, paint);
		Paint.FontMetrics fm = paint.getFontMetrics();
		paint.setStyle(Paint.Style.FILL);
		if (maxValue > minValue && chartRect.height() > topMargin) {
			for (int i = 0; i <= 2; i++) {
				float value = maxValue - (maxValue - minValue) * i / 2;
				float y = valueToY(value);
				paint.setColor(theme.gridColor);
				canvas.drawLine(chartRect.left, y, chartRect.right, y, paint);
				paint.setColor(theme.axisColor);
				float textY = i == 0 ? y - fm.top : (i == 2 ? y - fm.bottom : y - (fm.top + fm.bottom) / 2);
				canvas.drawText(PriceFormatter.formatDecimal(value, digits), chartRect.left + 2, textY, paint);
			}
		}
		float x = chartRect.left + 2;
		float baseline = chartRect.top - fm.top;
		paint.setColor(theme.titleColor);
		canvas.drawText(title, x, baseline, paint);
		x += paint.measureText(title) + 8;
		int index = layout.cursorIndex >= 0 ? layout.cursorIndex : layout.endIndex;
		for (int i = 0; lines != null && i < lineNames.length && i < lines.length; i++) {
			if (lines[i] == null || index < 0 || index >= lines[i].length) {
				continue;
			}
			String text = lineNames[i] + ":" + PriceFormatter.formatDecimal(lines[i][index], decimalPlaces);
			paint.setColor(theme.seriesColors[i % theme.seriesColors.length]);
			canvas.drawText(text, x, baseline, paint);
			x += paint.measureText(text) + 8;
		}
	}

	/** Joins the visible values of line, from index from on, in one colour. */
	protected void drawLine(Canvas canvas, float[] line, int from, int color) {
		if (line == null || maxValue <= minValue || chartRect.height() <= topMargin) {
			return;
		}
		int start = Math.max(from, layout.startIndex);
		int end = Math.min(layout.endIndex, line.length - 1);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		float lastX = 0;
		float lastY = 0;
		for (int i = start; i <= end; i++) {
			float x = chartRect.left + layout.barWidth / 2.0F + (i - layout.startIndex) * layout.barWidth;
			float y = valueToY(line[i]);
			if (i > start) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			lastX = x;
			lastY = y;
		}
	}

	/** Simple moving average of the close over n bars into ma, from index n - 1 on. */
	protected void calcMa(int n, float[] ma) {
		if (klines == null || n < 1 || n > klines.length) {
			return;
		}
		double sum = 0;
		for (int i = 0; i < klines.length; i++) {
			sum += klines[i].closePrice;
			if (i >= n) {
				sum -= klines[i - n].closePrice;
			}
			if (i >= n - 1) {
				ma[i] = (float) (sum / n);
			}
		}
	}

	/**
	 * Moving average over n values of src, which is valid from index from on: ma[i] for i from
	 * from + n - 1 to to - 1. src and ma may be the same array.
	 */
	protected void calcMa(int from, int to, int n, float[] src, float[] ma) {
		if (src == null || ma == null || n < 1 || from < 0 || from + n - 1 >= to) {
			return;
		}
		float[] result = new float[to];
		double sum = 0;
		for (int i = from; i < to; i++) {
			sum += src[i];
			if (i >= from + n) {
				sum -= src[i - n];
			}
			if (i >= from + n - 1) {
				result[i] = (float) (sum / n);
			}
		}
		System.arraycopy(result, from + n - 1, ma, from + n - 1, to - (from + n - 1));
	}
}
