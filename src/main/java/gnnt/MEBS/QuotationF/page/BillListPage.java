/*
 * Draws a paged table of individual trades for the commodity currently selected in
 * QuotationManager, and keeps the cached trade list continuous by requesting missing ranges. Each
 * draw reads the current commodity and its cached QuotationData, lays out the title and table
 * areas, fits as many side-by-side column groups as the visible widths allow, and computes rows
 * per group. It then picks the page window [pageStart, pageEnd) in trade numbers and draws the
 * header and rows. requestData and askForDataOnTimer fetch either the latest 50 trades or
 * everything after the last cached one, while requestBillRange fills gaps before the first cached
 * trade. Vertical flings change currentPage and rerun updatePage.
 */
package gnnt.MEBS.QuotationF.page;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import gnnt.MEBS.QuotationF.QuotationConfig;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.VO.QuotationData;
import gnnt.MEBS.QuotationF.requestVO.BillDataRequestVO;
import gnnt.MEBS.QuotationF.requestVO.QuoteRequestVO;
import gnnt.MEBS.QuotationF.responseVO.BillDataResponseVO;
import gnnt.MEBS.QuotationF.responseVO.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.util.PriceFormatter;
import gnnt.MEBS.QuotationF.view.MainView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐笔成交列表页，分页显示成交明细
 */
public class BillListPage extends BasePage
{
	/**
	 * One table column: its header text, whether it is drawn, and its base pixel width before
	 * columnScale stretches it. The header text is also the key drawBills matches on to decide
	 * which trade field to print.
	 */
	public class BillColumn
	{
		private String name;
		private boolean visible;
		private int width;

		public BillColumn(String name, boolean visible, int width)
		{
			this.name = name;
			this.visible = visible;
			this.width = width;
		}

		public String getName()
		{
			return name;
		}

		public boolean isVisible()
		{
			return visible;
		}

		public int getWidth()
		{
			return width;
		}
	}

	// 文本与背景的距离
	private static final int PADDING = 2;

	/**
	 * List order is the left-to-right order inside every group, and drawHeader and drawBills both
	 * walk it the same way, so titles and values line up.
	 */
	private List<BillColumn> columns = new ArrayList<BillColumn>();
	// 数据内容的画笔
	private Paint contentPaint = new Paint();
	// 标题的画笔
	private Paint titlePaint = new Paint();
	// 数据内容画笔的度量信息
	private Paint.FontMetrics contentFontMetrics;
	// 标题画笔的度量信息
	private Paint.FontMetrics titleFontMetrics;
	// 标题部分的框
	private Rect titleRect;
	// 表格部分的框
	private Rect tableRect;
	// 表格中的一行高度（像素）
	private int lineHeight;
	// 标题区的高度（像素）
	private int titleHeight;
	// 将表格部分分为多列显示
	private int groupCount;

	// 当前显示的逐笔信息为第几页
	private int currentPage;
	// 总共可以显示的页数
	private int totalPages;
	// 每列显示几条信息
	private int rowsPerColumn;
	// 当前页开始显示的信息流水号
	private int pageStart;
	// 当前页结束显示的信息流水号
	private int pageEnd;
	// 列宽放大系数
	float columnScale = 1f;
	// 当前选中的品种
	private CommodityInfo commodityInfo;
	// 当前选中品种的行情状态数据
	private QuotationData commodityData;

	/**
	 * Time, Price and CurAmount are shown and OpenAmount and CloseAmount are hidden, so the
	 * visible base width is 60 + 50 + 45 = 155 dp.
	 */
	public BillListPage(Rect bounds, final MainView mainView)
	{
		super(bounds, mainView);
		// 三个参数分别是字段名字，是否显示，列宽
		columns.add(new BillColumn(activity.getString(ResourceIds.String.Time),
				true, DisplayUtil.dip2px(activity, 60)));
		columns.add(new BillColumn(activity.getString(ResourceIds.String.Price),
				true, DisplayUtil.dip2px(activity, 50)));
		columns.add(new BillColumn(
				activity.getString(ResourceIds.String.CurAmount), true, DisplayUtil.dip2px(activity, 45)));
		columns.add(new BillColumn(
				activity.getString(ResourceIds.String.OpenAmount), false, DisplayUtil.dip2px(activity, 40)));
		columns.add(new BillColumn(
				activity.getString(ResourceIds.String.CloseAmount), false, DisplayUtil.dip2px(activity, 40)));
	}

	@Override
	public void requestData()
	{
		// Reads the manager's current commodity rather than the commodityInfo field, which is only
		// refreshed by draw.
		final CommodityInfo commodityInfo = QuotationManager.getInstance()
				.getCurCommodityInfo();
		final QuotationData commodityData = QuotationManager.getInstance()
				.getCommodityData(commodityInfo);

		// 发送报价请求
		QuoteRequestVO quoteRequest = new QuoteRequestVO();
		quoteRequest.commodityInfo = commodityInfo;
		// A quote is requested only when none is cached yet, and the bill request below is always
		// sent.
		if (commodityData == null || commodityData.quote == null)
		{
			quoteRequest.time = "0";
			QuotationManager.getInstance().getSendThread().enqueue(quoteRequest);
		}

		BillDataRequestVO billRequest = new BillDataRequestVO();
		billRequest.commodityInfo = commodityInfo;
		billRequest.isJoinCalculate = false;
		if (commodityData == null || commodityData.bills == null
				|| commodityData.bills.size() <= 0)
		{
			// 没有数据时，取最近50条
			billRequest.startNum = -1;
			billRequest.endNum = 50;
		} else
		{
			// 已有数据时，请求最后一条之后的所有数据
			BillDataResponseVO.BillData lastBill = commodityData.bills
					.get(commodityData.bills.size() - 1);
			// For example, a last cached num of 120 asks for trades from 121 on.
			billRequest.startNum = lastBill.num + 1;
			billRequest.endNum = -1;
		}
		QuotationManager.getInstance().getSendThread().enqueue(billRequest);
	}

	// 定时发送的数据请求，只请求逐笔数据
	@Override
	protected void askForDataOnTimer()
	{
		// Same bill request as requestData but without the quote request, so the timer only tops
		// up trades after the last cached one.
		final CommodityInfo commodityInfo = QuotationManager.getInstance()
				.getCurCommodityInfo();
		final QuotationData commodityData = QuotationManager.getInstance()
				.getCommodityData(commodityInfo);

		BillDataRequestVO billRequest = new BillDataRequestVO();
		billRequest.commodityInfo = commodityInfo;
		billRequest.isJoinCalculate = false;
		if (commodityData == null || commodityData.bills == null
				|| commodityData.bills.size() <= 0)
		{
			// 没有数据时，取最近50条
			billRequest.startNum = -1;
			billRequest.endNum = 50;
		} else
		{
			// 已有数据时，请求最后一条之后的所有数据
			BillDataResponseVO.BillData lastBill = commodityData.bills
					.get(commodityData.bills.size() - 1);
			billRequest.startNum = lastBill.num + 1;
			billRequest.endNum = -1;
		}
		QuotationManager.getInstance().getSendThread().enqueue(billRequest);
	}

	// 检查是否已有该范围的数据，如果没有，则发送剩余范围的数据请求
	private void requestBillRange(long startNum, long endNum)
	{
		// Works on the commodityInfo and commodityData fields saved by the last draw, and ignores
		// a negative end or an inverted range.
		if (commodityInfo == null || endNum < 0 || endNum < startNum)
			return;

		boolean showDlg = false;
		if ((commodityData == null || commodityData.bills == null || commodityData.bills
				.size() <= 0))
		{
			showDlg = true;
		} else
		{
			BillDataResponseVO.BillData lastBill = commodityData.bills
					.get(commodityData.bills.size() - 1);
			BillDataResponseVO.BillData firstBill = commodityData.bills.get(0);

			// Nothing is sent when the range already lies within the cache, which spans from the
			// first cached num to one past the last.
			if (startNum >= firstBill.num && endNum <= lastBill.num + 1)
				return;
			// Otherwise the request is widened to cover the cache too: the end is raised to the
			// last num, and the start is the first cached num unless it asks below it. For
			// example, with a cache of 51..120 and a request for 20..51, 20..120 is sent with the
			// dialog.
			if (endNum < lastBill.num)
				endNum = lastBill.num;
			if (startNum > firstBill.num)
				startNum = firstBill.num;
			else
				showDlg = true;
		}

		// The progress dialog shows only when the cache is empty or the request reaches below the
		// first cached trade.
		if (showDlg)
			activity.showProgressDialog();
		
		BillDataRequestVO billRequest = new BillDataRequestVO();
		billRequest.commodityInfo = commodityInfo;
		billRequest.startNum = startNum;
		billRequest.endNum = endNum;
		QuotationManager.getInstance().getSendThread().enqueue(billRequest);
	}

	@Override
	public void draw(Canvas canvas)
	{
		// Timing covers the whole draw, and only draws slower than 500 ms are logged.
		long startTime = System.currentTimeMillis();

		// The steps below must run in this order. setupLayout sets tableRect and the line heights,
		// the width and row steps use them to set groupCount and rowsPerColumn, updatePage uses
		// those for the page window, and drawBills reads that window.
		commodityInfo = QuotationManager.getInstance().getCurCommodityInfo();
		commodityData = QuotationManager.getInstance().getCommodityData(
				commodityInfo);

		setupLayout(canvas);
		computeColumnWidths();
		computeRowsPerColumn();
		updatePage();
		drawHeader(canvas);
		drawBills(canvas);

		long endTime = System.currentTimeMillis();

		if (endTime - startTime > 500)
			GnntLog.e(logTag, "costTime=" + (endTime - startTime));
	}

	/**
	 * 初始化画笔，并计算标题与表格的区域
	 */
	private void setupLayout(Canvas canvas)
	{
		// Paints are rebuilt on every draw: content text at 12 sp and title text at 15 sp.
		Typeface contentTypeface = Typeface.create(
				QuotationConfig.DEFAULT_FONT_FAMILY, Typeface.NORMAL);
		Typeface titleTypeface = Typeface.create(
				QuotationConfig.DEFAULT_FONT_FAMILY, Typeface.NORMAL);
		contentPaint.setTypeface(contentTypeface);
		contentPaint.setTextSize(DisplayUtil.sp2px(activity, 12));
		titlePaint.setTypeface(titleTypeface);
		titlePaint.setTextSize(DisplayUtil.sp2px(activity, 15));
		// 计算每行的高度
		contentFontMetrics = contentPaint.getFontMetrics();
		// Row height is the font's full top-to-bottom extent, and each row later adds PADDING.
		lineHeight = (int) (contentFontMetrics.bottom - contentFontMetrics.top);
		titleFontMetrics = titlePaint.getFontMetrics();
		// The title strip above the table uses this same height, and the table starts right below
		// it.
		titleHeight = (int) (titleFontMetrics.bottom - titleFontMetrics.top);

		contentPaint.setAntiAlias(true);
		titlePaint.setAntiAlias(true);
		// 计算标题框的区域
		titleRect = new Rect(bounds.left, bounds.top, bounds.right,
				(int) (bounds.top + titleFontMetrics.bottom - titleFontMetrics.top));
		// 计算表格的区域
		tableRect = new Rect(bounds.left, titleRect.bottom, bounds.right - 1,
				bounds.bottom - 1);
	}

	private void computeColumnWidths()
	{
		// Sums the base widths of the visible columns only, giving the width of one group.
		int width = 0;
		for (int i = 0; i < columns.size(); i++)
		{
			if (columns.get(i).isVisible())
				width += columns.get(i).getWidth();
		}
		// The number of side-by-side column groups that fit. It is kept at least 1 even if the
		// visible columns are wider than the table, as later divisions by groupCount need it positive.
		groupCount = Math.max(1, (int) (tableRect.width() / width));
		
		// Stretches the columns so the groups fill the table exactly. For example, a 400 px table
		// with a 155 px group gives groupCount 2 and columnScale 400 / 310 ≈ 1.29. When one group
		// is wider than the table, the scale drops below 1.
		columnScale = (float)tableRect.width() / (float)(groupCount * width);
	}

	private void computeRowsPerColumn()
	{
		// The column header row is taken off the table height first. For example, height 300,
		// titleHeight 20 and lineHeight 16 give 280 / 18 = 15 rows.
		rowsPerColumn = (int) ((tableRect.height() - titleHeight) / (lineHeight + PADDING));
	}

	/**
	 * Returns true only when the chosen page starts at or after the first cached trade, so it can
	 * be drawn from the cache. Otherwise it requests the gap down to the first cached num and
	 * returns false, and onFling passes that result on.
	 */
	private boolean updatePage()
	{
		boolean result = false;
		if (commodityData != null && commodityData.bills != null)
		{
			int billCount = commodityData.bills.size();
			if (billCount <= 0)
				return result;
			
			// 最后一条数据的num即为数据个数
			long dataCount = commodityData.bills.get(billCount - 1).num;
			// The page size is rowsPerColumn * groupCount, and a partial page counts as one. For
			// example, a last num of 95 with a page size of 30 gives 3 full pages plus 1, so 4.
			int totalPages = (int) dataCount / (rowsPerColumn * groupCount);
			if (dataCount % (rowsPerColumn * groupCount) != 0)
				totalPages += 1;

			// Since && binds tighter than ||, this jumps to the last page on first display, when
			// the page count changed while the last page was shown, or when the count shrank to or
			// below the current page.
			if (pageStart == 0 && pageEnd == 0
					|| totalPages != this.totalPages && currentPage == this.totalPages
					|| totalPages < this.totalPages && currentPage >= totalPages)
			{
				// 首次显示，或页数变化且当前在最后一页（或超出新的页数）时，显示最后一页
				this.pageEnd = (int) dataCount;
				this.totalPages = totalPages;
				this.currentPage = this.totalPages;
				// For example, page 4 with a page size of 30 starts at 90 and shows nums 91..95,
				// because pageEnd is the data count.
				this.pageStart = (this.currentPage - 1) * rowsPerColumn * groupCount;
				this.pageStart = (pageStart < 0) ? 0 : pageStart;

				// 保持数据的连续性，请求这一页到已有数据之间的所有数据
				if (this.pageStart >= commodityData.bills.get(0).num)
					return true;
				else
					requestBillRange(this.pageStart,
							commodityData.bills.get(0).num);
				// The range request was sent, so the caller must not treat the page as ready.
				result = false;
			} else if (totalPages<this.totalPages && currentPage<totalPages)
			{
				// The page count shrank but the current page still exists, so currentPage is kept
				// and the window is a full page.
				this.pageEnd = this.currentPage * rowsPerColumn * groupCount;
				this.totalPages = totalPages;
				this.pageStart = (this.currentPage - 1) * rowsPerColumn * groupCount;
				this.pageStart = (pageStart < 0) ? 0 : pageStart;
				
				if (this.pageStart >= commodityData.bills.get(0).num)
					return true;
				else
					requestBillRange(this.pageStart,
							commodityData.bills.get(0).num);
			} else
			{
				// 其它情况，pageStart按当前页计算，pageEnd为显示的后一个数据序号
				this.totalPages = totalPages;
				// For example, page 2 with a page size of 30 gives pageStart 30 and pageEnd 60,
				// and pageEnd is clamped to the data count on the last page.
				this.pageStart = (this.currentPage - 1) * rowsPerColumn * groupCount;
				this.pageEnd = this.currentPage * rowsPerColumn * groupCount;
				this.pageEnd = (pageEnd > dataCount) ? (int) dataCount
						: pageEnd;
				
				if (pageStart >= commodityData.bills.get(0).num)
					result = true;
				else
					requestBillRange(pageStart,
							commodityData.bills.get(0).num);
			}
		}
		return result;
	}

	/**
	 * Draws the title with the page indicator on the right, the table border, the group dividers,
	 * the header separator and the right-aligned column titles for every group.
	 */
	private void drawHeader(Canvas canvas)
	{
		// 显示标题
		CommodityPropertyResponseVO.CommodityProperty commodityProperty = QuotationManager.getInstance()
				.getCommodityPropertyMap().get(commodityInfo);
		String header = "";
		String commodityName = "";
		if (commodityProperty != null)
			commodityName = commodityProperty.commodityName;
		header += commodityName + " " + commodityInfo.commodityID + " "
				+ activity.getString(ResourceIds.String.TradeList);
		titlePaint.setColor(QuotationManager.getInstance().getRhColor().crossLineColor);
		canvas.drawText(header,
				tableRect.left + PADDING, titleRect.bottom - titleFontMetrics.bottom,
				titlePaint);
		
		// 右侧显示多少页
		String strText = activity.getString(ResourceIds.String.PagePrefix) + currentPage
				+ activity.getString(ResourceIds.String.PageSuffix) + " " + activity.getString(ResourceIds.String.TotalPagePrefix)
				+ totalPages + activity.getString(ResourceIds.String.TotalPageSuffix);
		titlePaint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
		canvas.drawText(strText,
				tableRect.right - PADDING - titlePaint.measureText(strText),
				titleRect.bottom - titleFontMetrics.bottom, titlePaint);
		
		
		titlePaint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
		
		titlePaint.setStyle(Paint.Style.STROKE);
		// 显示表格的边框
		canvas.drawRect(tableRect, titlePaint);
		titlePaint.setStyle(Paint.Style.FILL);
		
		// 绘制分列线
		for (int i = 1; i < groupCount; i++)
		{
			// Divider positions use the same integer expression, width / groupCount * i, that
			// drawBills uses to offset each group, so rows stay between the lines.
			canvas.drawLine(tableRect.left + tableRect.width() / groupCount * i,
					tableRect.top,
					tableRect.left + tableRect.width() / groupCount * i,
					tableRect.bottom, titlePaint);
		}

		// 绘制标题行与数据行的分隔线
		canvas.drawLine(tableRect.left, tableRect.top + titleHeight,
				tableRect.right, tableRect.top + titleHeight, titlePaint);

		// 显示列标题
		titlePaint.setColor(QuotationManager.getInstance().getRhColor().titleColor);
		for (int i = 0; i < groupCount; i++)
		{
			int x = tableRect.left + tableRect.width() / groupCount * i;
			// 绘制列标题
			for (int j = 0; j < columns.size(); j++)
			{
				if (columns.get(j).isVisible())
				{
					// x moves to the column's scaled right edge first, and the title is then drawn
					// ending at x, so it is right-aligned.
					x += columns.get(j).width * columnScale;
					String str = columns.get(j).getName();
					int strWidth = (int) titlePaint.measureText(str);
					// A baseline of top minus the font's top puts the title's ascent at the
					// table's top edge.
					canvas.drawText(str, x - strWidth, tableRect.top
							- titleFontMetrics.top, titlePaint);
				}
			}
		}
	}

	private void drawBills(Canvas canvas)
	{
		// A cached quote is required because price colouring compares against its
		// yesterBalancePrice.
		if (commodityData == null || commodityData.quote == null
				|| commodityData.bills == null
				|| commodityData.bills.size() == 0)
			return;

		CommodityPropertyResponseVO.CommodityProperty commodityProperty = QuotationManager.getInstance()
				.getCommodityPropertyMap().get(commodityInfo);
		// Without a property entry, prices print with precision 0 and productType -1, so direction
		// arrows are still shown.
		int precision = 0;
		int productType = -1;
		if (commodityProperty != null)
		{
			precision = commodityProperty.getPrecision();
			productType = commodityProperty.status;
		}

		// 起始位置在表格顶部的基础上加上列标题的高度、间距和一行数据的高度
		int startY = tableRect.top + titleHeight + PADDING + PADDING + lineHeight;
		int y = startY;
		// bills is a window that starts at bill num bills[0].num, so the page start is shifted
		// into a list index. Nums count from 1, so the page's first bill is num pageStart + 1. For
		// example, pageStart 80 with a first num of 51 gives index 30.
		int startIndex = pageStart + 1 - commodityData.bills.get(0).num;
		startIndex = (startIndex < 0) ? 0 : startIndex;
		
		// A page holds pageEnd - pageStart trades. Continuing the example, pageStart 80 and
		// pageEnd 110 with startIndex 30 give endIndex 59, which is clamped to the last list
		// index.
		int endIndex = pageEnd + startIndex - pageStart - 1;
		endIndex = (endIndex >= commodityData.bills.size()) ? commodityData.bills.size() - 1
				: endIndex;
		
		for (int i = startIndex; i <= endIndex; i++)
		{
			int x = tableRect.left;

			// 如果是多列显示，则移动startY和x，以便开始显示下一列
			x += tableRect.width() / groupCount * ((i - startIndex) / rowsPerColumn);
			// Every rowsPerColumn rows, y returns to the top. With 15 rows, the 16th trade of the
			// page starts the second group.
			if ((i - startIndex) % rowsPerColumn == 0)
				y = startY;

			BillDataResponseVO.BillData bill_pre = null;
			// The previous trade is taken by list index, even when it lies before the page start,
			// so a page's first row still gets a per-trade volume. Only list index 0 has none.
			if (i > 0)
				bill_pre = commodityData.bills.elementAt(i - 1);

			BillDataResponseVO.BillData bill = commodityData.bills
					.elementAt(i);

			for (int j = 0; j < columns.size(); j++)
			{
				BillColumn billFieldInfo = columns.get(j);
				// 如果不显示，则continue
				if (!billFieldInfo.isVisible())
					continue;

				else if (billFieldInfo.getName().equals(
						activity.getString(ResourceIds.String.Time)))
				{
					// 93005 turns into 09:30:05. This assumes tradeTime is an HHmmss integer.
					String str = PriceFormatter.formatHhmmss(bill.tradeTime);
					contentPaint.setColor(QuotationManager.getInstance().getRhColor().axisColor);
					// Each value is right-aligned to the scaled right edge of its column, as the
					// titles are.
					x += billFieldInfo.getWidth() * columnScale;
					canvas.drawText(str, x - contentPaint.measureText(str), y
							- contentFontMetrics.bottom, contentPaint);
				} else if (billFieldInfo.getName().equals(
						activity.getString(ResourceIds.String.Price)))
				{
					String str = PriceFormatter.formatDecimal(bill.curPrice, precision);
					// Colour comes from comparing the trade price with the quote's
					// yesterBalancePrice, and equal prices use labelColor.
					if (bill.curPrice > commodityData.quote.yesterBalancePrice)
						contentPaint.setColor(QuotationManager.getInstance().getRhColor().downColor);
					else if (bill.curPrice < commodityData.quote.yesterBalancePrice)
						contentPaint.setColor(QuotationManager.getInstance().getRhColor().upColor);
					else
						contentPaint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
					x += billFieldInfo.getWidth() * columnScale;
					canvas.drawText(str, x - contentPaint.measureText(str), y
							- contentFontMetrics.bottom, contentPaint);
				} else if (billFieldInfo.getName().equals(
						activity.getString(ResourceIds.String.CurAmount)))// 显示本笔量
				{
					String str = "";
					// totalAmount is cumulative, so the per-trade volume is the difference from
					// the previous trade. For example, 1500 then 1520 shows 20, and the first
					// cached trade shows its totalAmount.
					if (bill_pre == null)
						str = String.valueOf(bill.totalAmount);
					else
						str = String.valueOf((int) (bill.totalAmount - bill_pre.totalAmount));
					contentPaint.setColor(QuotationManager.getInstance().getRhColor().volumeColor);
					// Room for one arrow plus PADDING is kept at the column's right, so the number
					// ends before the arrow drawn at x.
					x += (billFieldInfo.getWidth() * columnScale - contentPaint.measureText("↑") - PADDING);
					canvas.drawText(str, x - contentPaint.measureText(str), y
							- contentFontMetrics.bottom, contentPaint);                                                            

					// 品种状态为2或3时不显示方向
					if (productType != 2 && productType != 3)
					{
						// 显示方向
						//方向（0代表向上，1代表向下，2代表方向不确定）
						byte buySellFlag = 2;
						if (bill_pre == null)
							buySellFlag = 2;
						else
						{
							// A previous buy price at or below 0.001 is treated as empty and gives
							// flag 1.
							if (bill_pre.buyPrice <= 0.001f)//如果前一笔买价为空则flag=1
								buySellFlag = 1;
							else
							{
								// A price at or above the previous ask gives 0, at or below the
								// previous bid gives 1, and a price between them goes to whichever
								// side is nearer, using distances scaled by 1000 and truncated.
								// For example, bid 10.0, ask 10.4 and price 10.1 give distances of
								// about 300 and 100, so flag 1.
								if (bill.curPrice >= bill_pre.sellPrice)
									buySellFlag = 0;
								else if (bill.curPrice <= bill_pre.buyPrice)
									buySellFlag = 1;
								else
								{
									//bill_pre的卖价与bill.curPrice的差值 与bill.curPrice与bill_pre的买价的差值比较
									int buySellDiff_up = (int)((bill_pre.sellPrice - bill.curPrice)*1000);
									float buySellDiff_dwn = (int)((bill.curPrice - bill_pre.buyPrice)*1000);
									if (buySellDiff_up < buySellDiff_dwn)
										buySellFlag = 0;
									else if (buySellDiff_up > buySellDiff_dwn)
										buySellFlag = 1;
									else
										buySellFlag = 2;
								}
							}
						}
						if (buySellFlag == 0)
						{
							str = "↑";
							contentPaint.setColor(QuotationManager.getInstance().getRhColor().downColor);
						} else if (buySellFlag == 1)
						{
							str = "↓";
							contentPaint.setColor(QuotationManager.getInstance().getRhColor().upColor);
						} else
						{
							str = "-";
							contentPaint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
						}
						// The marker is drawn starting at x, in the space reserved to the right of
						// the number.
						canvas.drawText(str, x, y - contentFontMetrics.bottom,
								contentPaint);
					}
				} else if (billFieldInfo.getName().equals(
						activity.getString(ResourceIds.String.OpenAmount)))// 开仓量
				{
					// Drawn only if this column is made visible, which the constructor does not
					// do.
					String str = String.valueOf(bill.openAmount);
					x += billFieldInfo.getWidth() * columnScale;
					contentPaint.setColor(QuotationManager.getInstance().getRhColor().axisColor);
					canvas.drawText(str, x - contentPaint.measureText(str), y
							- contentFontMetrics.bottom, contentPaint);
				} else if (billFieldInfo.getName().equals(
						activity.getString(ResourceIds.String.CloseAmount)))// 平仓量
				{
					String str = String.valueOf(bill.closeAmount);
					x += billFieldInfo.getWidth() * columnScale;
					contentPaint.setColor(QuotationManager.getInstance().getRhColor().axisColor);
					canvas.drawText(str, x - contentPaint.measureText(str), y
							- contentFontMetrics.bottom, contentPaint);
				}
			}

			// Each row takes lineHeight plus PADDING, matching the divisor in
			// computeRowsPerColumn.
			y += lineHeight + PADDING;
		}

		// Reached only when rows could be drawn, so a dialog shown while loading stays up until
		// trades and a quote are cached.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	public int getPageId()
	{
		return PAGE_BILL_LIST;
	}

	@Override
	public void reloadPage()
	{
		// Shows the dialog, asks for trades after the last cached one, and redraws. drawBills
		// dismisses the dialog once data is present.
		activity.showProgressDialog();
		askForDataOnTimer();
		activity.refreshQuotationView();
	}

	@Override
	public boolean onTap(MotionEvent event)
	{
		// Taps, scrolls and long taps are not consumed by this page.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		boolean drawHandled = false;
		// Horizontal flings are ignored. An upward fling (negative velocityY) moves to the next
		// page and a downward one to the previous, kept within 1..totalPages. The totalPages > 1
		// check also blocks paging before any draw has set the layout fields.
		if (Math.abs(velocityX) > Math.abs(velocityY))
		{
		} else if (totalPages > 1 && !(velocityY < 0 && currentPage == totalPages)
				&& !(velocityY > 0 && currentPage == 1))
		{
			if (velocityY < 0)
				currentPage += 1;
			else
				currentPage -= 1;
			drawHandled = updatePage();
		}
		return drawHandled;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		return false;
	}

	@Override
	public boolean onLongTap(MotionEvent event)
	{
		return false;
	}

	@Override
	protected void clearData()
	{
	}
}
