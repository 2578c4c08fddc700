/*
 * Paints a commodity's quote panel onto a caller-supplied Canvas and Rect. It draws a border, then
 * eight rows of two label/value pairs split by 1 px separators, then as many of the latest trade
 * ticks as fit in the space left below. On each draw the quote, the trade ticks, the theme and the
 * current market come from the QuotationManager singleton, so nothing is cached between frames
 * except the commodity property. Prices are coloured up, down or flat against yesterday's
 * settlement price by getPriceColor. getHeight and getWidth size the panel from the same font
 * metrics used for painting.
 */
package gnnt.MEBS.QuotationF.page;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import gnnt.MEBS.QuotationF.Activitys.MainActivity;
import gnnt.MEBS.QuotationF.ColorTheme;
import gnnt.MEBS.QuotationF.QuotationConfig;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.VO.QuotationData;
import gnnt.MEBS.QuotationF.VO.TradeInfo;
import gnnt.MEBS.QuotationF.responseVO.BillDataResponseVO;
import gnnt.MEBS.QuotationF.responseVO.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.responseVO.QuotetResponseVO;
import gnnt.MEBS.QuotationF.util.PriceFormatter;
import gnnt.MEBS.QuotationF.view.MainView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;


/**
 * 行情页面行情信息组件
 */
public class QuotePainter implements MeasuredPage {
	/**
	 * Used only as the log tag when a draw call runs slow.
	 */
	private String tag = getClass().getName();

	// 样式
	public static final int STYLE_LEFT = 0;
	public static final int STYLE_RIGHT = 2;

	// view
	private MainView mainView = null; // 指向需要显示的view对象

	// activity
	protected MainActivity activity = null; // 指向需要显示表格的Activity对象

	// 画笔
	private Typeface typeface = null; // 字体
	/**
	 * Read after each paint setup; every text baseline is placed at the row's bottom minus
	 * fontMetrics.bottom so descenders stay inside the row.
	 */
	private Paint.FontMetrics fontMetrics = null; // 字体度量
	private Paint paint = new Paint(); // 画笔
	/**
	 * Height of one text row in pixels, taken from the font's top-to-bottom extent; every row in
	 * both the fields and the tick list advances y by this amount.
	 */
	private int lineHeight = 0; // 行高

	// 主题颜色
	private ColorTheme colors = null;

	/**
	 * Looked up once in the constructor and never refreshed by draw; when null the prices are
	 * formatted with precision 0.
	 */
	private CommodityPropertyResponseVO.CommodityProperty commodityProperty = null; // 所属品种属性对象

	private CommodityInfo commodityInfo  = null;
	
	/**
	 * Placeholder for missing values; its measured width also serves as a horizontal spacer in
	 * drawBillList.
	 */
	private String emptyText = "--"; // 没有数据时显示

	/** 构造函数，QuotePainter组件类 */
	public QuotePainter(MainView mainView, CommodityInfo commodityInfo) {
		super();

		/*
		 * 检查参数，为空抛异常
		 */
		if (mainView == null || commodityInfo == null) {
			// Both arguments are dereferenced right away below, so a null one is rejected up
			// front.
			throw new IllegalArgumentException(
					"mainView or commodityInfo is null ");
		}

		this.mainView = mainView;
		this.commodityInfo  = commodityInfo;

		activity = this.mainView.getActivity();
		// Map lookup keyed by the CommodityInfo object itself; the result may be null, which draw
		// treats as precision 0.
		commodityProperty  = QuotationManager.getInstance().getCommodityPropertyMap().get(commodityInfo);
		typeface = android.graphics.Typeface.create(QuotationConfig.DEFAULT_FONT_FAMILY, android.graphics.Typeface.NORMAL);
		paint.setTypeface(typeface);
		// 10 sp is converted to pixels for the activity's display density, so the panel scales
		// with the user's font and screen settings.
		paint.setTextSize(DisplayUtil.sp2px(activity, 10));
		this.fontMetrics = paint.getFontMetrics();
		// For example, a top of -10.5 and a bottom of 2.7 give a lineHeight of 13 after
		// truncation.
		this.lineHeight = (int) (fontMetrics.bottom - fontMetrics.top);
	}

	@Override
	/** 获取高度 */
	public int getHeight() {
		int height = 0;
		// The eight field rows take eight line heights, so the other three leave room for about
		// three tick rows. The 4 px covers the two 1 px separator steps plus the border. With
		// lineHeight 13 this is 11*13+4 = 147.
		height += lineHeight * 11;
		height += 4;
		return height;
	}

	@Override
	/** 获取宽度 */
	public int getWidth() {
		int width = 0;
		// "a" stands for the width of one digit or Latin character and "中" for one CJK label
		// character; the widths are truncated to int before use.
		int wa = (int) paint.measureText("a");
		int wz = (int) paint.measureText("中");

		width += wz * 4; // 两列标签
		width += wa * 15; // 两列数据
		width += 2; // 留出边缘
		return width;
	}

	@Override
	/** 绘制报价 */
	public void draw(Canvas canvas, Rect rc, int showBuySellNum,
			boolean isH) {
		/*
		 * 检查参数
		 */
		if (rc == null) {
			// Only rc is checked; a null canvas fails at the first draw call.
			throw new IllegalArgumentException(" rc is null! ");
		}

		/*
		 * 初始化内部变量
		 */
		this.typeface = android.graphics.Typeface.create(
				QuotationConfig.DEFAULT_FONT_FAMILY,
				android.graphics.Typeface.NORMAL);
		// Repeats the constructor's paint setup so that each frame starts from the same typeface,
		// size and metrics, whatever an earlier frame left set.
		paint.setTypeface(typeface);
		paint.setTextSize(DisplayUtil.sp2px(activity, 10));
		this.fontMetrics = paint.getFontMetrics();
		this.lineHeight = (int) (fontMetrics.bottom - fontMetrics.top);

		// 用于计算绘图函数消耗的时间
		long startTime = System.currentTimeMillis();

		/*
		 * 获取报价数据
		 */
		QuotetResponseVO.Quote quote = null;
		// When the manager has no data for this commodity, quote stays null and every field below
		// falls back to emptyText.
		if(QuotationManager.getInstance().getCommodityData(commodityInfo) != null){
			quote = QuotationManager.getInstance().getCommodityData(commodityInfo).quote;
		}
		// Re-read on every frame so a theme change shows on the next draw.
		colors = QuotationManager.getInstance().getRhColor();
		
		/*
		 * 有效数字
		 */
		int precision = 0;
		if (commodityProperty  != null) {
			precision = commodityProperty.getPrecision();
		}
		
		/*
		 * 计算矩形区域
		 */
		Rect quoteRect = new Rect(rc.left, rc.top, rc.right, rc.bottom);

		/*
		 * 绘制报价边框
		 */
		paint.setColor(colors.gridColor);
		paint.setStyle(Paint.Style.STROKE);
		// Right and bottom are pulled in by 1 so the stroked border stays inside rc.
		canvas.drawRect(quoteRect.left, quoteRect.top, quoteRect.right - 1,
				quoteRect.bottom - 1, paint);
		paint.setStyle(Paint.Style.FILL);

		/*
		 * 绘制报价字段
		 */
		this.drawQuoteFields(canvas, quote, quoteRect, precision, isH);

		// 绘图函数消耗时间
		long endTime = System.currentTimeMillis();
		// Logs only frames slower than 500 ms, as an error-level entry.
		if (endTime - startTime > 500) {
			GnntLog.e(tag, "costTime=" + (endTime - startTime));
		}
	}

	/** 绘制报价字段 */
	private void drawQuoteFields(Canvas canvas, QuotetResponseVO.Quote quote, Rect quoteRect,
			int precision, boolean isH) {
		String valueStr = null;
		// Each row puts its left label at left+2 and right-aligns the left value to end 2 px
		// before the midpoint. The second label starts at the midpoint, and the second value ends
		// 2 px before the right edge. y tracks the bottom of the current row.
		float x = quoteRect.left;
		float y = quoteRect.top;

		x = quoteRect.left;
		y += lineHeight;
		paint.setColor(colors.titleColor);
		canvas.drawText(
				activity.getString(ResourceIds.String.OutAmount),
				x + 2, y - fontMetrics.bottom, paint);// 委卖
		paint.setColor(colors.volumeColor);
		// Only a positive amount is shown; zero or negative prints "--" in labelColor.
		if (quote != null && quote.outAmount > 0) {
			valueStr = String.valueOf(quote.outAmount);
		} else {
			paint.setColor(colors.labelColor);
			valueStr = emptyText;
		}
		x = (quoteRect.left + quoteRect.right) / 2;
		canvas.drawText(valueStr, x - paint.measureText(valueStr) - 2,
				y - fontMetrics.bottom, paint);

		paint.setColor(colors.titleColor);
		canvas.drawText(
				activity.getString(ResourceIds.String.InAmount),
				x, y - fontMetrics.bottom, paint);// 委买
		paint.setColor(colors.volumeColor);
		if (quote != null && quote.inAmount > 0) {
			valueStr = String.valueOf(quote.inAmount);
		} else {
			paint.setColor(colors.labelColor);
			valueStr = emptyText;
		}
		x = quoteRect.right;
		canvas.drawText(valueStr, x - paint.measureText(valueStr) - 2, y
				- fontMetrics.bottom, paint);

		// The separator sits 1 px below the row, and y keeps that extra pixel so the next row
		// starts below the line.
		y += 1;// +1 是隔线位置
		paint.setColor(colors.gridColor);
		canvas.drawLine(quoteRect.left, y, quoteRect.right, y, paint);

		x = quoteRect.left;
		y += lineHeight;
		paint.setColor(colors.titleColor);
		canvas.drawText(activity.getString(
				ResourceIds.String.CurPrice), x + 2,
				y - fontMetrics.bottom, paint);
		if (quote != null && quote.curPrice > 0) {
			// Coloured by comparing with yesterday's settlement price; the balance, open, high and
			// low cells use the same rule.
			paint.setColor(getPriceColor(quote.curPrice, quote.yesterBalancePrice));

			valueStr = PriceFormatter.formatDecimal(quote.curPrice, precision);
		} else {
			paint.setColor(colors.labelColor);
			valueStr = emptyText;
		}
		x = (quoteRect.left + quoteRect.right) / 2;
		canvas.drawText(valueStr, x - paint.measureText(valueStr) - 2,
				y - fontMetrics.bottom, paint);

		paint.setColor(colors.titleColor);
		canvas.drawText(activity.getString(
				ResourceIds.String.Balance), x,
				y - fontMetrics.bottom, paint);
		if (quote != null && quote.balancePrice > 0) {
			paint.setColor(getPriceColor(quote.balancePrice, quote.yesterBalancePrice));

			valueStr = PriceFormatter.formatDecimal(quote.balancePrice, precision);
		} else {
			paint.setColor(colors.labelColor);
			valueStr = emptyText;
		}
		x = quoteRect.right;
		canvas.drawText(valueStr, x - paint.measureText(valueStr) - 2, y
				- fontMetrics.bottom, paint);

		x = quoteRect.left;
		y += lineHeight;
		paint.setColor(colors.titleColor);
		canvas.drawText(
				activity.getString(ResourceIds.String.UpValue),
				x + 2, y - fontMetrics.bottom, paint);
		if (quote != null && quote.curPrice > 0) {
			paint.setColor(getPriceColor(quote.curPrice, quote.yesterBalancePrice));

			// The change is the current price minus yesterday's settlement price. For example,
			// 105.5 - 100 at precision 1 prints "5.5" in upColor.
			valueStr = PriceFormatter.formatDecimal(quote.curPrice - quote.yesterBalancePrice,
					precision);
		} else {
			paint.setColor(colors.labelColor);
			valueStr = emptyText;
		}
		x = (quoteRect.left + quoteRect.right) / 2;
		canvas.drawText(valueStr, x - paint.measureText(valueStr) - 2,
				y - fontMetrics.bottom, paint);

		paint.setColor(colors.titleColor);
		canvas.drawText(activity
				.getString(ResourceIds.String.OpenPrice), x, y
				- fontMetrics.bottom, paint);
		if (quote != null && quote.openPrice > 0) {
			paint.setColor(getPriceColor(quote.openPrice, quote.yesterBalancePrice));

			valueStr = PriceFormatter.formatDecimal(quote.openPrice, precision);
		} else {
			paint.setColor(colors.labelColor);
			valueStr = emptyText;
		}
		x = quoteRect.right;
		canvas.drawText(valueStr, x - paint.measureText(valueStr) - 2, y
				- fontMetrics.bottom, paint);

		x = quoteRect.left;
		y += lineHeight;
		paint.setColor(colors.titleColor);
		canvas.drawText(activity
				.getString(ResourceIds.String.UpRate), x + 2,
				y - fontMetrics.bottom, paint);
		// Also requires a positive base price, which keeps the division below from dividing by
		// zero. For example, (105 - 100) / 100 * 100 prints "5.00%".
		if (quote != null && quote.curPrice > 0 && quote.yesterBalancePrice > 0) {
			paint.setColor(getPriceColor(quote.curPrice, quote.yesterBalancePrice));

			valueStr = PriceFormatter.formatDecimal((quote.curPrice - quote.yesterBalancePrice)
					/ quote.yesterBalancePrice * 100, 2) + "%";
		} else {
			paint.setColor(colors.labelColor);
			valueStr = emptyText;
		}
		x = (quoteRect.left + quoteRect.right) / 2;
		canvas.drawText(valueStr, x - paint.measureText(valueStr) - 2,
				y - fontMetrics.bottom, paint);

		paint.setColor(colors.titleColor);
		canvas.drawText(activity
				.getString(ResourceIds.String.HighPrice), x, y
				- fontMetrics.bottom, paint);
		if (quote != null && quote.highPrice > 0) {
			paint.setColor(getPriceColor(quote.highPrice, quote.yesterBalancePrice));

			valueStr = PriceFormatter.formatDecimal(quote.highPrice, precision);
		} else {
			paint.setColor(colors.labelColor);
			valueStr = emptyText;
		}
		x = quoteRect.right;
		canvas.drawText(valueStr, x - paint.measureText(valueStr) - 2, y
				- fontMetrics.bottom, paint);

		x = quoteRect.left;
		y += lineHeight;
		paint.setColor(colors.titleColor);
		canvas.drawText(activity
				.getString(ResourceIds.String.CurAmount), x + 2,
				y - fontMetrics.bottom, paint);
		// Unlike the first row, a zero current amount is printed as "0" rather than "--"; total
		// volume and amount rate below follow the same rule.
		if (quote != null) {
			paint.setColor(colors.volumeColor);
			valueStr = String.valueOf(quote.curAmount);
		} else {
			paint.setColor(colors.labelColor);
			valueStr = emptyText;
		}
		x = (quoteRect.left + quoteRect.right) / 2;
		canvas.drawText(valueStr, x - paint.measureText(valueStr) - 2,
				y - fontMetrics.bottom, paint);

		paint.setColor(colors.titleColor);
		canvas.drawText(activity
				.getString(ResourceIds.String.LowPrice), x, y
				- fontMetrics.bottom, paint);
		if (quote != null && quote.lowPrice > 0) {
			paint.setColor(getPriceColor(quote.lowPrice, quote.yesterBalancePrice));

			valueStr = PriceFormatter.formatDecimal(quote.lowPrice, precision);
		} else {
			paint.setColor(colors.labelColor);
			valueStr = emptyText;
		}
		x = quoteRect.right;
		canvas.drawText(valueStr, x - paint.measureText(valueStr) - 2, y
				- fontMetrics.bottom, paint);

		x = quoteRect.left;
		y += lineHeight;
		paint.setColor(colors.titleColor);
		canvas.drawText(activity
				.getString(ResourceIds.String.TotalVolume), x + 2,
				y - fontMetrics.bottom, paint);
		if (quote != null) {
			paint.setColor(colors.volumeColor);
			valueStr = String.valueOf(quote.totalAmount);
		} else {
			paint.setColor(colors.labelColor);
			valueStr = emptyText;
		}
		x = (quoteRect.left + quoteRect.right) / 2;
		canvas.drawText(valueStr, x - paint.measureText(valueStr) - 2,
				y - fontMetrics.bottom, paint);

		paint.setColor(colors.titleColor);
		canvas.drawText(activity.getString(
				ResourceIds.String.AmountRate), x, y
				- fontMetrics.bottom, paint);
		if (quote != null) {
			paint.setColor(colors.volumeColor);

			valueStr = PriceFormatter.formatDecimal(quote.amountRate, 2);
		} else {
			paint.setColor(colors.labelColor);
			valueStr = emptyText;
		}
		x = quoteRect.right;
		canvas.drawText(valueStr, x - paint.measureText(valueStr) - 2, y
				- fontMetrics.bottom, paint);

		x = quoteRect.left;
		y += lineHeight;
		paint.setColor(colors.titleColor);
		canvas.drawText(activity.getString(
				ResourceIds.String.YesterdayLast), x + 2,
				y - fontMetrics.bottom, paint);
		if (quote != null) {
			// Yesterday's settlement price is always drawn in labelColor. When quote is null, the
			// placeholder keeps titleColor from the label drawn just before.
			paint.setColor(colors.labelColor);

			valueStr = PriceFormatter.formatDecimal(quote.yesterBalancePrice,
					precision);
		} else {
			valueStr = emptyText;
		}
		x = (quoteRect.left + quoteRect.right) / 2;
		canvas.drawText(valueStr, x - paint.measureText(valueStr) - 2,
				y - fontMetrics.bottom, paint);

		paint.setColor(colors.titleColor);
		// Pre-set so the branch with reserveCount <= 0, which assigns no value, still prints "--".
		valueStr = "--";
		String quotationLabel = "--";
		TradeInfo tmpMarketInfo  = QuotationManager.getInstance().getMarketDataMap().get(QuotationManager.getInstance().getCurMarketId());
		int curMarketType = tmpMarketInfo.priceDigits;
		// The current market's priceDigits is compared with QuotationConfig.displayMode. When they
		// are equal, this cell shows reserveChange; otherwise it shows total volume as a
		// percentage of reserveCount.
		if (QuotationConfig.displayMode == curMarketType) {
			quotationLabel = activity.getString( ResourceIds.String.ReserveChange);
		} else {
			quotationLabel = activity.getString(ResourceIds.String.ChangeRate);
		}
		canvas.drawText(quotationLabel,x, y - fontMetrics.bottom, paint);
		if (quote != null) {
			paint.setColor(colors.volumeColor);
			if (QuotationConfig.displayMode == curMarketType) {
				valueStr = (quote.reserveChange + "");
			} else {
				if (quote.reserveCount > 0) {
					// Dividing by the double keeps the fraction. For example, a totalAmount of 300
					// over a reserveCount of 1200 prints "25.00%".
					valueStr = PriceFormatter.formatDecimal(
							quote.totalAmount
									/ (double) quote.reserveCount * 100, 2)
							+ "%";
				} else {
					paint.setColor(colors.labelColor);
				}
			}
		} else {
			paint.setColor(colors.labelColor);
			valueStr = emptyText;
		}
		x = quoteRect.right;
		canvas.drawText(valueStr, x - paint.measureText(valueStr) - 2, y
				- fontMetrics.bottom, paint);

		x = quoteRect.left;
		y += lineHeight;
		paint.setColor(colors.titleColor);
		canvas.drawText(activity
				.getString(ResourceIds.String.TotalMoney), x + 2,
				y - fontMetrics.bottom, paint);
		if (quote != null) {
			paint.setColor(colors.volumeColor);
			// Formatted with the commodity's price precision. When quote is null, the placeholder
			// keeps titleColor from the label.
			valueStr = PriceFormatter.formatDecimal(quote.totalMoney, precision);
		} else {
			valueStr = emptyText;
		}
		x = (quoteRect.left + quoteRect.right) / 2;

		// This row has no right-hand pair. With isH the value is right-aligned to the panel's
		// right edge; otherwise it ends at the midpoint like the other left-column values.
		if (isH) {
			x = quoteRect.right;
			canvas.drawText(valueStr, x - paint.measureText(valueStr) - 2, y
					- fontMetrics.bottom, paint);
		} else {
			canvas.drawText(valueStr, x - paint.measureText(valueStr) - 2, y
					- fontMetrics.bottom, paint);
		}

		y += 1;// +1 是隔线位置
		paint.setColor(colors.gridColor);
		canvas.drawLine(quoteRect.left, y, quoteRect.right, y, paint);

		// The tick list is drawn only when some space is left below the last separator.
		if (y < quoteRect.bottom) {
			Rect lastBillRect = new Rect(quoteRect.left, (int) y,
					quoteRect.right, quoteRect.bottom);
			QuotationData commodityData  = QuotationManager.getInstance().getCommodityData(commodityInfo );
			this.drawBillList(canvas, commodityData , commodityProperty ,lastBillRect, precision, isH);
		}
	}

	/** 绘制委托明细 */
	private void drawBillList(Canvas canvas, QuotationData commodityData ,
			CommodityPropertyResponseVO.CommodityProperty commodityProperty, Rect lastBillRect,
			int precision, boolean isH) {
		/*
		 * 检查参数，无效则不绘制
		 */
		if (lastBillRect.bottom <= 0) {
			// A rectangle ending at or above the top edge has no visible area.
			return;
		}

		// Ticks need the quote too, because its yesterBalancePrice sets their colours.
		if (commodityData  == null || commodityData .quote == null || commodityData .bills == null) {
			return;
		}

		/*
		 * 计算委托明细行数
		 */
		int iShow = (lastBillRect.bottom - lastBillRect.top) / lineHeight;
		int iSize = commodityData .bills.size();
		if (iSize <= 0) {
			return;
		}
		if (iSize < iShow) {
			iShow = iSize;
		}

		float x1 = lastBillRect.left + 1;
		float yA = lastBillRect.top;
		String txtQuan = "";
		// Walks the last iShow entries of the bills vector in order, one row each.
		for (int i = iSize - iShow; i < iSize; i++) {
			x1 = lastBillRect.left + 1;
			yA += lineHeight;
			if (i > commodityData .bills.size()) {
				return;
			}
			BillDataResponseVO.BillData billPre = null;
			// The previous entry turns the cumulative totalAmount into this tick's own volume. For
			// example, 1500 followed by 1520 prints 20. The first entry in the vector has no
			// predecessor and prints its total as it stands.
			if (i > 0) {
				billPre = commodityData .bills.elementAt(i - 1);
			}
			BillDataResponseVO.BillData bill = commodityData .bills.elementAt(i);

			// The trade time is an HHmmss integer; 93015 ends as "09:30:15".
			txtQuan = PriceFormatter.formatHhmmss(bill.tradeTime);
			paint.setColor(colors.axisColor);
			canvas.drawText(
					txtQuan,
					2 + x1,
					yA - fontMetrics.bottom,
					paint);
			// The price column starts after the time text plus a 10 px gap, so its position
			// follows the measured time width.
			x1 = x1 + paint.measureText(txtQuan);

			txtQuan = PriceFormatter.formatDecimal(bill.curPrice, precision);
			// Each tick's price is coloured against yesterday's settlement price from the same
			// quote.
			paint.setColor(getPriceColor(bill.curPrice, commodityData.quote.yesterBalancePrice));

			x1 = x1 + 10;

			canvas.drawText(txtQuan, 2 + x1, yA
					- fontMetrics.bottom, paint);

			if (billPre == null) {
				txtQuan = String.valueOf(bill.totalAmount);
			} else {
				txtQuan = String
						.valueOf((int) (bill.totalAmount - billPre.totalAmount));
			}
			paint.setColor(colors.volumeColor);
			// With isH the volume is right-aligned, leaving a gap the width of "--" at the edge.
			// Otherwise it starts one "--" width past the midpoint and is left-aligned there.
			if (isH) {
				x1 = lastBillRect.right - paint.measureText(emptyText)
						- paint.measureText(txtQuan);
			} else {
				x1 = (lastBillRect.right + lastBillRect.left) / 2
						+ paint.measureText(emptyText);
			}

			canvas.drawText(txtQuan, x1 - 2, yA
					- fontMetrics.bottom, paint);

		}
	}

	/**
	 * 按价格与基准价的高低取涨、跌或平的颜色
	 */
	private int getPriceColor(float price, float basePrice) {
		// Equal prices give the neutral labelColor. The theme is fetched from the manager on each
		// call rather than from the cached colors field.
		if (price > basePrice) {
			return QuotationManager.getInstance().getRhColor().upColor;
		} else if (price < basePrice) {
			return QuotationManager.getInstance().getRhColor().downColor;
		} else {
			return QuotationManager.getInstance().getRhColor().labelColor;
		}
	}
}
