/*
 * Draws a ranked quotation table for the current market on MainView's canvas and lets the user
 * sort, page, scroll and select rows. The page window (startRow..endRow), the sort key and the
 * direction go into a SortRequestVO that is queued on QuotationManager's send thread. Rows come
 * back through setSortList and are measured into column widths. Each frame then draws the header,
 * the rows and an XOR selection bar. Horizontal scrolling shifts every column except the first by
 * scrollX, and the first column is painted last at the left edge so it stays fixed. A background
 * thread uses the price rectangles and isDraw flags set by drawRows to XOR-highlight current-price
 * cells on a timer.
 */
package gnnt.MEBS.QuotationF.page;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PixelXorXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.view.MotionEvent;

import gnnt.MEBS.QuotationF.QuotationConfig;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.VO.ListColumn;
import gnnt.MEBS.QuotationF.VO.TradeInfo;
import gnnt.MEBS.QuotationF.requestVO.SortRequestVO;
import gnnt.MEBS.QuotationF.responseVO.CommodityPropertyResponseVO.CommodityProperty;
import gnnt.MEBS.QuotationF.responseVO.SortResponseVO;
import gnnt.MEBS.QuotationF.responseVO.SortResponseVO.Sort;
import gnnt.MEBS.QuotationF.util.PriceFormatter;
import gnnt.MEBS.QuotationF.view.MainView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 综合行情排序列表面板
 */
public class SortedQuotePage extends BasePage {

	/**
	 * Offset in pixels from the header's bottom to the first row's box. selectRowAt and onTap step
	 * their hit boxes by textHeight + ROW_PADDING, which matches the drawn row pitch because it
	 * equals ROW_SPACING.
	 */
	private static final int ROW_PADDING = 5;
	/**
	 * Gap in pixels between rows, so each row takes textHeight + ROW_SPACING vertically.
	 * updateVisibleRows, drawRows, drawSelection and moveSelection all use this pitch.
	 */
	private static final int ROW_SPACING = 5;
	// 现价开始高亮时的计数
	public static final int HIGHLIGHTTIME = 3;

	/**
	 * Shared by the row drawing, the selection code and the highlight thread. Each sets an XOR
	 * transfer mode or a temporary text size and resets it afterwards, so any new use must restore
	 * the same state.
	 */
	private Paint normalPaint = new Paint();
	private Paint headerPaint = new Paint();

	// 字体相关
	private float nameTextSize;
	private Typeface normalTypeface;
	private Typeface boldTypeface;
	/**
	 * Recomputed by initPaints on every draw as font metrics bottom minus top, in pixels, for the
	 * current text size.
	 */
	private int textHeight;
	private int headerTextHeight;
	private FontMetrics normalFontMetrics;
	private FontMetrics headerFontMetrics;
	/**
	 * Sample of eight characters whose measured width caps the Name column. Longer names are drawn
	 * at a smaller text size instead of widening the column.
	 */
	private static final String WIDTH_SAMPLE_TEXT = "计算宽度八个汉字";

	// 列模型
	private Hashtable<String, ListColumn> columns;// 列集合
	/**
	 * Column keys in display order. Index 0 is the pinned first column, and the header, the rows
	 * and the hit tests all walk this array left to right.
	 */
	private String[] columnKeys;// 全部可用列
	/**
	 * Key into columns. Its sortId is sent as the request's sortType, and the header marks this
	 * column with an arrow.
	 */
	private String sortKey = "Code";// 当前排序字段
	/**
	 * Index within the visible window, starting at 0, not the rank. drawSelection clamps it to the
	 * list size.
	 */
	private int selectedIndex = 0;// 当前选中行索引
	/**
	 * Derived in updateVisibleRows from the area height. It bounds how many rows are drawn,
	 * measured, tapped and highlighted.
	 */
	private int visibleRows = 0;// 可显示最大行数
	private byte sortDirection = 0; // 0:升序 1:降序
	/**
	 * Rank of the first requested row, counting from 1. Together with endRow it forms the
	 * inclusive window sent to the server, e.g. 1..19 when 19 rows fit. An endRow of 0 means
	 * nothing is requested.
	 */
	private int startRow = 1;
	private int endRow = 0;
	/**
	 * Horizontal offset in pixels, never positive. onScroll clamps it, and drawHeader, drawRows
	 * and onLongTap add it to every column except the first.
	 */
	private int scrollX = 0;
	/**
	 * Sum of the widths, in sp, of every key in columnKeys, filled by measureColumnWidths.
	 * onScroll uses it to limit scrollX.
	 */
	private int totalColumnWidth = 0;
	/**
	 * Echoed back in each request. reloadPage and clearData zero them, and setPreAskDate and
	 * setPreAskTime update them from outside.
	 */
	private int preAskDate = 0;
	private int preAskTime = 0;
	/**
	 * Rows of the current window in rank order, where index j shows rank startRow + j. Both the UI
	 * code and the highlight thread read it.
	 */
	private Vector<Sort> sortList = new Vector<Sort>();
	/**
	 * True while column widths must be measured on the next draw. reloadPage and vertical scrolls
	 * set it; horizontal scrolls clear it, and so does measureColumnWidths once it finds a row
	 * with a commodity ID.
	 */
	private boolean needRecalc = true;
	/**
	 * Reusable row that holds the maximum of each field over the visible rows; it is created on
	 * first use.
	 */
	private Sort maxData = null;
	private PriceHighlightThread highlightThread = null;

	/**
	 * The highlight thread starts before the columns load, but it finds no work until sortList has
	 * rows and drawRows has set their price rectangles.
	 */
	public SortedQuotePage(Rect _rc, MainView _mainView) {
		super(_rc, _mainView);
		highlightThread = new PriceHighlightThread();
		highlightThread.start();
		loadColumns();
	}

	/**
	 * A frame runs as: paints, row count, widths if needed, header, rows, selection bar, then
	 * flush to the surface.
	 */
	@Override
	public void draw(Canvas canvas) {
		// Paints are rebuilt each frame, so textHeight and headerTextHeight are current before
		// updateVisibleRows divides by them.
		initPaints(canvas);

		// If the area now fits a different number of rows, this resets the window to the first
		// page and calls reloadPage.
		updateVisibleRows();

		if (needRecalc)
			measureColumnWidths();

		// The selection bar is XORed over the pixels, so it must come after the rows are painted.
		drawHeader(canvas);
		drawRows(canvas);

		drawSelection();
		mainView.flushToSurface();
	}

	@Override
	protected void askForDataOnTimer() {

		// A periodic refresh repeats the request for the current window with the last date and
		// time stamps.
		requestData();
	}

	@Override
	public int getPageId() {
		return PAGE_TOP;
	}

	/**
	 * Builds one SortRequestVO from the window, the sort settings and the last stamps, and queues
	 * it. Nothing is sent while endRow is 0 or when no send thread exists.
	 */
	@Override
	public void requestData() {
		// 发送排序行情请求
		if (endRow != 0) {
			SortRequestVO sortRequestVO = new SortRequestVO();
			sortRequestVO.marketID = QuotationManager.getInstance()
					.getCurMarketId();
			// startRow can be 0 after onFling's clamp; the request maps it to rank 1.
			sortRequestVO.startNum = startRow == 0 ? 1 : startRow;
			sortRequestVO.endNum = endRow;
			// getSortType yields 0 for a key that has no column entry.
			sortRequestVO.sortType = getSortType(sortKey);
			sortRequestVO.sequenceType = sortDirection;
			sortRequestVO.date = preAskDate;
			sortRequestVO.time = preAskTime;
			if (QuotationManager.getInstance().getSendThread() != null) {
				QuotationManager.getInstance().getSendThread()
						.enqueue(sortRequestVO);
			}
		}
	}

	/**
	 * Clears the rows and stamps so the next response fills the list from scratch. needRecalc
	 * makes the widths get measured again once rows arrive. drawSelection dismisses the progress
	 * dialog once sortList has rows.
	 */
	@Override
	public void reloadPage() {

		activity.showProgressDialog();

		preAskDate = 0;
		preAskTime = 0;
		sortList.clear();

		requestData();
		needRecalc = true;

	}

	/**
	 * Reads the column config again and returns to the first page. With startRow 1, endRow =
	 * visibleRows equals startRow + visibleRows - 1.
	 */
	public void reload() {
		loadColumns();
		// 初始化
		startRow = 1;
		endRow = visibleRows;
		reloadPage();
	}

	/**
	 * 加载列配置
	 */
	private void loadColumns() {
		// Builds new column objects, which resets every width to its configured value;
		// measureColumnWidths depends on starting from these values.
		columns = ListColumn.buildColumns(activity);
		// 关联列索引缓存
		loadColumnKeys();
	}
	
	public void loadColumnKeys(){
		// Key order only. drawHeader and drawRows skip any key that has no entry in columns.
		columnKeys = ListColumn.loadItemNames(activity, false);
	}

	/**
	 * 初始化画笔和度量
	 */
	private void initPaints(Canvas canvas) {

		// Header text is bold at 18 sp and row text is normal at 15 sp, both converted to pixels.
		normalTypeface = Typeface.create(
				QuotationConfig.DEFAULT_FONT_FAMILY, Typeface.NORMAL);
		boldTypeface = Typeface.create(QuotationConfig.DEFAULT_FONT_FAMILY,
				Typeface.BOLD);
		normalPaint.setTypeface(normalTypeface);
		normalPaint.setTextSize(DisplayUtil.sp2px(activity, 15));
		headerPaint.setTypeface(boldTypeface);
		headerPaint.setTextSize(DisplayUtil.sp2px(activity, 18));
		normalFontMetrics = normalPaint.getFontMetrics();
		textHeight = (int) (normalFontMetrics.bottom - normalFontMetrics.top);
		headerFontMetrics = headerPaint.getFontMetrics();
		headerTextHeight = (int) (headerFontMetrics.bottom - headerFontMetrics.top);

	}

	/**
	 * 根据区域高度计算可显示行数
	 */
	private void updateVisibleRows() {
		// Counts the rows that fit below the header. For example, height 600, header 30 and text
		// height 25 give (600 - 30) / (25 + 5) = 19 rows. A change restarts at rank 1 with endRow
		// 19 and reloads.
		int newVisibleRows = (bounds.height() - headerTextHeight)
				/ (textHeight + ROW_SPACING);

		if (newVisibleRows != visibleRows) {
			visibleRows = newVisibleRows;
			startRow = 1;
			endRow = startRow + visibleRows - 1;

			reloadPage();
		}
	}

	/**
	 * 动态计算列宽、行高
	 */
	private void measureColumnWidths() {
		// Only the visible part of sortList is measured. On an empty list needRecalc stays set, so
		// a later draw tries again.
		int strCount = sortList.size();
		if (strCount == 0) {
			return;
		}
		
		if(strCount > visibleRows){
			strCount = visibleRows;
		}
		// Widths start from the configured columns, so the same rows always give the same widths.
		loadColumns();

		// 列最大数字
		if(maxData == null){
			maxData = new SortResponseVO().new Sort();
		}
		// Seeds maxData from the first visible row that has a commodity ID, so the maxima start
		// from real values rather than from an earlier measurement.
		for (int j = 0; j < strCount; j++) {
			if (sortList.get(j).commodityID == null) {
				continue;
			}
			maxData.commodityID = sortList.get(j).commodityID;
			maxData.yesterBalancePrice = sortList.get(j).yesterBalancePrice;
			maxData.openPrice = sortList.get(j).openPrice;
			maxData.highPrice = sortList.get(j).highPrice;
			maxData.lowPrice = sortList.get(j).lowPrice;
			maxData.curPrice = sortList.get(j).curPrice;
			maxData.totalAmount = sortList.get(j).totalAmount;
			maxData.totalMoney = sortList.get(j).totalMoney;
			maxData.curAmount = sortList.get(j).curAmount;
			maxData.consignRate = sortList.get(j).consignRate;
			maxData.amountRate = sortList.get(j).amountRate;
			maxData.balancePrice = sortList.get(j).balancePrice;
			maxData.reserveCount = sortList.get(j).reserveCount;
			maxData.buyAmount = sortList.get(j).buyAmount;
			maxData.sellAmount = sortList.get(j).sellAmount;
			maxData.buyPrice = sortList.get(j).buyPrice;
			maxData.sellPrice = sortList.get(j).sellPrice;
			break;
		}
		// If no visible row had an ID, needRecalc stays true and the next frame measures again.
		if(maxData.commodityID != null){
			needRecalc = false;
		}
		// 列最大宽度
		float maxNameWidth = 0;
		String maxNameStr = "";
		// Takes the per-field maximum over the visible rows. Commodity IDs are compared by length,
		// because the Code column is sized from the longest ID. Each row also widens the Name
		// column to fit its name and records that name in maxNameStr.
		for (int i = 0; i < strCount; i++) {
			Sort sortData = sortList.get(i);
			if (sortData.commodityID == null) {
				GnntLog.d(logTag, "commodityID = null");
				continue;
			} 
			if ((sortData.commodityID).length() > maxData.commodityID
					.length()) {
				maxData.commodityID = sortData.commodityID;
			}
			if (sortData.yesterBalancePrice > maxData.yesterBalancePrice) {
				maxData.yesterBalancePrice = sortData.yesterBalancePrice;
			}
			if (sortData.openPrice > maxData.openPrice) {
				maxData.openPrice = sortData.openPrice;
			}
			if (sortData.highPrice > maxData.highPrice) {
				maxData.highPrice = sortData.highPrice;
			}
			if (sortData.lowPrice > maxData.lowPrice) {
				maxData.lowPrice = sortData.lowPrice;
			}
			if (sortData.curPrice > maxData.curPrice) {
				maxData.curPrice = sortData.curPrice;
			}
			if (sortData.totalAmount > maxData.totalAmount) {
				maxData.totalAmount = sortData.totalAmount;
			}
			if (sortData.totalMoney > maxData.totalMoney) {
				maxData.totalMoney = sortData.totalMoney;
			}
			if (sortData.curAmount > maxData.curAmount) {
				maxData.curAmount = sortData.curAmount;
			}
			if (sortData.consignRate > maxData.consignRate) {
				maxData.consignRate = sortData.consignRate;
			}
			if (sortData.amountRate > maxData.amountRate) {
				maxData.amountRate = sortData.amountRate;
			}
			if (sortData.balancePrice > maxData.balancePrice) {
				maxData.balancePrice = sortData.balancePrice;
			}
			if (sortData.reserveCount > maxData.reserveCount) {
				maxData.reserveCount = sortData.reserveCount;
			}
			if (sortData.buyAmount > maxData.buyAmount) {
				maxData.buyAmount = sortData.buyAmount;
			}
			if (sortData.sellAmount > maxData.sellAmount) {
				maxData.sellAmount = sortData.sellAmount;
			}
			if (sortData.buyPrice > maxData.buyPrice) {
				maxData.buyPrice = sortData.buyPrice;
			}
			if (sortData.sellPrice > maxData.sellPrice) {
				maxData.sellPrice = sortData.sellPrice;
			}

			// 获取商品名称
			CommodityProperty commodityProperty = QuotationManager
					.getInstance().getCommodityPropertyMap()
					.get(new CommodityInfo(sortData.marketID,
							sortData.commodityID));
			String stockName = "--";
			if (commodityProperty != null) {
				if (commodityProperty.commodityName != null) {
					stockName = commodityProperty.commodityName;
				} else {
					GnntLog.d(logTag, "commodityProperty.commodityName= null");
				}
			} else {
				GnntLog.d(logTag, " commodityProperty = null ");
			}
			// Widths are stored in sp (px2sp of the measured pixels) and converted back with sp2px
			// when drawing and hit-testing.
			float width = DisplayUtil.px2sp(activity, normalPaint.measureText(stockName));
			ListColumn column = columns.get("Name");
			if (column.width < width) {
				maxNameStr = stockName;
				column.width = (int) width;
			}
		}

		// 名称列宽度
		ListColumn info = columns.get("Name");
		// Width cap for the Name column. When a name exceeds it, the text size drops by one pixel
		// at a time until maxNameStr fits, and nameTextSize keeps the reduced size for drawCell.
		// Either way the column gets 10 sp of padding.
		maxNameWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(WIDTH_SAMPLE_TEXT));
		float textSize = normalPaint.getTextSize();
		nameTextSize = textSize;
		if (info.width > maxNameWidth) {
			float maxWidth = (float) DisplayUtil.px2sp(activity,
					normalPaint.measureText(maxNameStr));
			while (maxWidth > maxNameWidth) {
				nameTextSize -= 1;
				normalPaint.setTextSize(nameTextSize);
				maxWidth = (float) DisplayUtil.px2sp(activity,
						normalPaint.measureText(maxNameStr));
			}
			info.width = (int) maxNameWidth;
			info.width += 10;
		} else {
			info.width += 10;
		}
		// Restores the standard size so the measurements below and the other cells use it.
		normalPaint.setTextSize(textSize);

		// Each column takes the measured width of its widest value plus padding: 10 sp, or 20 sp
		// for open, high, low and consign rate. The three large-number columns measure the
		// formatBigNumber text they display. A column only grows: a configured 60 sp stays 60 when
		// the measured width is 48 + 10 = 58.
		ListColumn codeInfo = columns.get("Code");
		ListColumn curPriceColumn = columns.get("CurPrice");
		ListColumn curAmountColumn = columns.get("CurAmount");
		ListColumn sPriceColumn = columns.get("SellPrice");
		ListColumn sMountColumn = columns.get("SellAmount");
		ListColumn bPriceColumn = columns.get("BuyPrice");
		ListColumn bMountColumn = columns.get("BuyAmount");
		ListColumn totalColumn = columns.get("TotalAmount");
		ListColumn countColumn = columns.get("ReverseCount");
		ListColumn priceColumn = columns.get("Balance");
		ListColumn openColumn = columns.get("OpenPrice");
		ListColumn hightColumn = columns.get("HighPrice");
		ListColumn lowColumn = columns.get("LowPrice");
		ListColumn yesterdayColumn = columns.get("YesterBalance");
		ListColumn totalMoneyColumn = columns.get("TotalMoney");
		ListColumn amountRateColumn = columns.get("AmountRate");
		ListColumn consignRateColumn = columns.get("ConsignRate");

		// 代码列宽度
		int codeWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(maxData.commodityID == null ? "" : maxData.commodityID))+10;
		// 现价列宽度
		int curPriceWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(String.valueOf(maxData.curPrice)))+10;
		// 现量列宽度
		int curAmountWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(String.valueOf(maxData.curAmount)))+10;
		// 卖价列宽度
		int sellPriceWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(String.valueOf(maxData.sellPrice)))+10;
		// 卖量列宽度
		int sellAmountWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(String.valueOf(maxData.sellAmount)))+10;
		// 买价列宽度
		int buyPriceWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(String.valueOf(maxData.buyPrice)))+10;
		// 买量列宽度
		int buyAmountWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(String.valueOf(maxData.buyAmount)))+10;
		// 总量列宽度
		int totalAmountWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(StrConvertTool.formatBigNumber(maxData.totalAmount)))+10;
		// 持仓列宽度
		int reserveCountWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(StrConvertTool.formatBigNumber(maxData.reserveCount)))+10;
		// 结算列宽度
		int balancePriceWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(String.valueOf(maxData.balancePrice)))+10;
		// 开盘列宽度
		int openPriceWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(String.valueOf(maxData.openPrice)))+20;
		// 最高列宽度
		int highPriceWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(String.valueOf(maxData.highPrice)))+20;
		// 最低列宽度
		int lowPriceWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(String.valueOf(maxData.lowPrice)))+20;
		// 昨收列宽度
		int yesterBalanceWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(String.valueOf(maxData.yesterBalancePrice)))+10;
		// 总金额列宽度
		int totalMoneyWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(StrConvertTool.formatBigNumber(maxData.totalMoney)))+10;
		// 量比列宽度
		int amountRateWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(String.valueOf(maxData.amountRate)))+10;
		// 委比列宽度
		int consignRateWidth = DisplayUtil.px2sp(activity, normalPaint.measureText(String.valueOf(maxData.consignRate)+"%"))+20;

		if(codeInfo.width < codeWidth){
			codeInfo.width = codeWidth;
		}
		if(curPriceColumn.width < curPriceWidth){
			curPriceColumn.width = curPriceWidth;
		}
		if(curAmountColumn.width < curAmountWidth){
			curAmountColumn.width = curAmountWidth;
		}
		if(sPriceColumn.width < sellPriceWidth){
			sPriceColumn.width = sellPriceWidth;
		}
		if(sMountColumn.width < sellAmountWidth){
			sMountColumn.width = sellAmountWidth;
		}
		if(bPriceColumn.width < buyPriceWidth){
			bPriceColumn.width = buyPriceWidth;
		}
		if(bMountColumn.width < buyAmountWidth){
			bMountColumn.width = buyAmountWidth;
		}
		if(totalColumn.width < totalAmountWidth){
			totalColumn.width = totalAmountWidth;
		}
		if(countColumn.width < reserveCountWidth){
			countColumn.width = reserveCountWidth;
		}
		if(priceColumn.width < balancePriceWidth){
			priceColumn.width = balancePriceWidth;
		}
		if(openColumn.width < openPriceWidth){
			openColumn.width = openPriceWidth;
		}
		if(hightColumn.width < highPriceWidth){
			hightColumn.width = highPriceWidth;
		}
		if(lowColumn.width < lowPriceWidth){
			lowColumn.width = lowPriceWidth;
		}
		if(yesterdayColumn.width < yesterBalanceWidth){
			yesterdayColumn.width = yesterBalanceWidth;
		}
		if(totalMoneyColumn.width < totalMoneyWidth){
			totalMoneyColumn.width = totalMoneyWidth;
		}
		if(amountRateColumn.width < amountRateWidth){
			amountRateColumn.width = amountRateWidth;
		}
		if(consignRateColumn.width < consignRateWidth){
			consignRateColumn.width = consignRateWidth;
		}
		
		// Sums every key, including the pinned first column, in sp.
		totalColumnWidth = 0;
		for (int j = 0; j < columnKeys.length; j++) {
			ListColumn listColumn = columns.get(columnKeys[j]);
			totalColumnWidth += listColumn.width;
		}
	}

	/**
	 * Returns the live list held in the field. After setSortList replaces it, the highlight thread
	 * sees the new list on its next pass.
	 */
	public Vector<Sort> getSortList() {
		return sortList;
	}

	public void setSortList(Vector<Sort> sortList) {
		this.sortList = sortList;
	}

	public void setPreAskDate(int preAskDataDate) {
		this.preAskDate = preAskDataDate;
	}

	public void setPreAskTime(int preAskDataTime) {
		this.preAskTime = preAskDataTime;
	}

	/**
	 * Paints the selection bar with XOR against the background color, so painting the same
	 * rectangle again restores the pixels; moveSelection relies on this. The canvas is always
	 * passed back through onGraphDrawn. The progress dialog closes once rows exist, even when no
	 * canvas is available.
	 */
	private void drawSelection() {

		Canvas g = mainView.getCanvas();
		if (g == null) {
			mainView.onGraphDrawn(g);
			if(progressDialog != null && progressDialog.isShowing() && getSortList() != null && getSortList().size()>0){
				progressDialog.dismiss();
			}
			return;
		}

		try {

			// Keeps the selection inside a shorter list. For example, index 7 with 5 rows becomes
			// 4.
			if (sortList.size() > 0 && selectedIndex >= sortList.size()) {
				selectedIndex = sortList.size() - 1;
				if (selectedIndex < 0) {
					selectedIndex = 0;
				}
			}
			// Row i starts at bounds.top + i * (textHeight + 5) + headerTextHeight + 5. With top
			// 0, header 30 and text height 25, row 2 spans 95 to 120.
			float y = bounds.top + selectedIndex * (textHeight + ROW_SPACING)
					+ headerTextHeight + ROW_PADDING;
			Xfermode xFermode = new PixelXorXfermode(
					QuotationManager.getInstance().getRhColor().backgroundColor);
			normalPaint.setXfermode(xFermode);
			normalPaint.setColor(QuotationManager.getInstance().getRhColor().selectionColor);
			g.drawRect(bounds.left, y, bounds.right, y + textHeight,
					normalPaint);
			normalPaint.setXfermode(null);

			// Publishes the selected row as the current commodity. With an empty list this get
			// throws, and the catch skips publishing.
			Sort sortData = sortList.get(selectedIndex);
			QuotationManager.getInstance().setCurCommodityInfo(
					new CommodityInfo(sortData.marketID, sortData.commodityID));
		} catch (Exception e) {
		} finally {
			mainView.onGraphDrawn(g);
			if(progressDialog != null && progressDialog.isShowing() && getSortList() != null && getSortList().size()>0){
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * XORs the old row's rectangle to erase the bar and the new row's rectangle to draw it. It
	 * then records iNewPos and publishes that row's commodity.
	 */
	private void moveSelection(int iNewPos) {

		Canvas g = mainView.getCanvas();
		try {
			// 擦除旧行,绘制选中行
			float y = bounds.top + selectedIndex
					* (textHeight + ROW_SPACING) + headerTextHeight
					+ ROW_PADDING;
			float y2 = bounds.top + iNewPos
					* (textHeight + ROW_SPACING) + headerTextHeight
					+ ROW_PADDING;

			Xfermode xFermode = new PixelXorXfermode(
					QuotationManager.getInstance().getRhColor().backgroundColor);
			normalPaint.setXfermode(xFermode);
			normalPaint.setColor(QuotationManager.getInstance().getRhColor().selectionColor);
			g.drawRect(bounds.left, y, bounds.right, y
					+ textHeight, normalPaint);
			g.drawRect(bounds.left, y2, bounds.right, y2 + textHeight,
					normalPaint);
			normalPaint.setXfermode(null);

		} catch (Exception e) {
		} finally {
			mainView.onGraphDrawn(g);
		}

		selectedIndex = iNewPos;
		Sort sortData = sortList.get(selectedIndex);
		QuotationManager.getInstance().setCurCommodityInfo(
				new CommodityInfo(sortData.marketID, sortData.commodityID));
	}

	/**
	 * 渲染表头
	 */
	private void drawHeader(Canvas g) {
		// x tracks each column's right edge, starting from scrollX. Titles are right-aligned to
		// that edge by subtracting their measured width.
		float x = bounds.left + scrollX;
		float y = headerTextHeight;

		headerPaint.setColor(QuotationManager.getInstance().getRhColor().titleBackgroundColor);
		g.drawRect(bounds.left, bounds.top, bounds.right, headerTextHeight,
				headerPaint);

		// 第一列特殊处理
		float firstColWidth = 0;
		String firstColStrName = "";
		Paint p = null;

		for (int i = 0; i < columnKeys.length; i++) {
			ListColumn info = columns.get(columnKeys[i]);
			if (info == null) {
				continue;
			}

			String strName = info.title;
			// The sort column's title gets an arrow and a color: ↓ with upColor when descending, ↑
			// with selectionColor when ascending.
			if (sortKey.equals(columnKeys[i])) {
				if (sortDirection == 1) {
					headerPaint.setColor(QuotationManager.getInstance()
							.getRhColor().upColor);
					strName += "↓";
				} else {
					headerPaint.setColor(QuotationManager.getInstance()
							.getRhColor().selectionColor);
					strName += "↑";
				}
			} else {
				headerPaint.setColor(QuotationManager.getInstance()
						.getRhColor().titleColor);
			}

			x += DisplayUtil.sp2px(activity, info.width);

			// 第一列
			if (i == 0) {
				// The first column is only recorded here, with a copy of the paint that holds its
				// title color, and is drawn after the loop.
				firstColWidth = DisplayUtil.sp2px(activity, info.width);
				firstColStrName = strName;
				p = new Paint(headerPaint);
			} else {

				// Columns scrolled fully past the left edge are skipped. Drawing stops after the
				// first column whose right edge passes bounds.right.
				if (x < bounds.left) {
					continue;
				}

				float strLen = headerPaint.measureText(strName);
				g.drawText(strName, x - strLen, y - headerFontMetrics.bottom,
						headerPaint);
				if (x > bounds.right) {
					break;
				}
			}
		}

		// 绘制第一列的矩形框
		headerPaint.setColor(QuotationManager.getInstance().getRhColor().titleBackgroundColor);
		// A background box over the pinned column hides any scrolled titles beneath it before the
		// first title is drawn at the fixed left edge.
		g.drawRect(bounds.left, bounds.top, bounds.left + firstColWidth, headerTextHeight,
				headerPaint);

		// 题头第一列在绘制到Canvas最后
		float strLen = headerPaint.measureText(firstColStrName);
		g.drawText(firstColStrName, bounds.left + firstColWidth - strLen, y
				- headerFontMetrics.bottom, p);
	}

	/**
	 * 渲染数据行
	 */
	private void drawRows(Canvas g) {

		if (sortList.size() == 0) {
			return;
		}

		float x = bounds.left + scrollX;
		// y is the bottom of the current row's text box: bounds.top + header + padding +
		// textHeight. It advances by textHeight + ROW_SPACING for each row.
		float y = bounds.top + headerTextHeight + ROW_PADDING + textHeight;
		int strCount = sortList.size();
		if (strCount > visibleRows) {
			strCount = visibleRows;
		}

		float firstColWidth = 0;
		Paint p = null;

		for (int j = 0; j < strCount; j++) {
			// The rank shown in the No column is startRow + j.
			int num = startRow + j;
			if (j > sortList.size()) {
				break;
			}

			Sort sortData = sortList.get(j);
			// 获取商品名称
			if (sortData.commodityID == null) {
				GnntLog.d(logTag, "commodityID = null");
				continue;
			}
			CommodityProperty commodityProperty = QuotationManager
					.getInstance().getCommodityPropertyMap()
					.get(new CommodityInfo(sortData.marketID,
							sortData.commodityID));
			String stockName = "--";
			int iPrecision = 0;
			if (commodityProperty != null) {
				if (commodityProperty.commodityName != null) {
					stockName = commodityProperty.commodityName;
					iPrecision = commodityProperty.getPrecision();
				} else {
					GnntLog.d(logTag, "commodityProperty.commodityName= null");
				}
			} else {
				GnntLog.d(logTag, " commodityProperty = null ");
			}

			// 昨收价格
			float close = sortData.yesterBalancePrice;

			// 绘制每个字段
			for (int i = 0; i < columnKeys.length; i++) {

				ListColumn info = columns.get(columnKeys[i]);
				if (info == null) {
					continue;
				}

				x += DisplayUtil.sp2px(activity, info.width);
				if (i == 0) {
					if (firstColWidth == 0) {
						firstColWidth = DisplayUtil.sp2px(activity, info.width);
					}
					if (p == null) {
						p = new Paint();
						p.setAntiAlias(true);
						p.setColor(QuotationManager.getInstance().getRhColor().backgroundColor);
					}
				} else {

					if (x < bounds.left) {
						continue;
					}

					// Records the visible part of the current-price cell as curPriceRect for the
					// highlight thread. The left side is clipped to the pinned column's edge, and
					// the rect is null when the cell is scrolled fully under it. isDraw resets
					// because this repaint removed any highlight.
					if (columnKeys[i].equals("CurPrice")) {
						sortData.isDraw = false;
						int left = ((int) x - DisplayUtil.sp2px(activity, info.width));
						if (x < bounds.left + firstColWidth) {
							sortData.curPriceRect = null;
						} else {
							if (left <= bounds.left + (int) firstColWidth) {
								left = bounds.left + (int) firstColWidth;
							}
							sortData.curPriceRect = new Rect(left, (int) y
									- textHeight, (int) x, (int) y);
						}
					}

					// 绘制单元格
					drawCell(columnKeys[i], x, y, num, stockName, sortData, g,
							iPrecision, close);

					if (x > bounds.right) {
						break;
					}
				}
			}

			// 第一列最后绘制，覆盖滚动到其下方的内容
			g.drawRect(bounds.left, y - textHeight - 5, bounds.left
					+ firstColWidth, y, p);

			// The first column cell is drawn at the fixed left edge after a background box covers
			// whatever scrolled beneath it. With scrollX -200 and a 100 px first column, the
			// second column's right edge is bounds.left - 100 plus its own width, and any part of
			// it left of bounds.left + 100 is hidden.
			drawCell(columnKeys[0], bounds.left + firstColWidth, y, num,
					stockName, sortData, g, iPrecision, close);

			// 换行
			x = bounds.left + scrollX;
			y += (textHeight + ROW_SPACING);
		}
	}

	/**
	 * Maps a column key to its field and format. The text is right-aligned at x, with its baseline
	 * at y minus the font's bottom. Names use nameTextSize and then restore the normal size. Keys
	 * that match no branch draw nothing.
	 */
	private void drawCell(String itemName, float x, float y, int num,
			String stockName, Sort sortData, Canvas g, int iPrecision,
			float close) {

		float strLen;
		if (itemName.equals("No")) {
			String strText = String.valueOf(num);
			normalPaint.setColor(QuotationManager.getInstance().getRhColor().foregroundColor);

			strLen = normalPaint.measureText(strText);
			g.drawText(strText, x - strLen, y - normalFontMetrics.bottom,
					normalPaint);
		} else if (itemName.equals("Name")) {
			String strText = stockName;
			float textSize = normalPaint.getTextSize();
			normalPaint.setTextSize(nameTextSize);
			normalPaint.setColor(QuotationManager.getInstance().getRhColor().foregroundColor);

			strLen = normalPaint.measureText(strText);
			g.drawText(strText, x - strLen, y - normalFontMetrics.bottom,
					normalPaint);
			normalPaint.setTextSize(textSize);
		} else if (itemName.equals("Code")) {
			String strText = sortData.commodityID;
			normalPaint.setColor(QuotationManager.getInstance().getRhColor().foregroundColor);
			strLen = normalPaint.measureText(strText);
			g.drawText(strText, x - strLen, y - normalFontMetrics.bottom,
					normalPaint);
		} else if (itemName.equals("CurPrice")) {

			drawNumber(g, (sortData.curPrice), "", itemName, iPrecision, close,
					x, y);
		} else if (itemName.equals("Balance")) {
			drawNumber(g, (sortData.balancePrice), "", itemName, iPrecision,
					close, x, y);
		} else if (itemName.equals("UpValue")) {
			// UpValue is the current price minus the previous settlement, and 0 when either is 0.
			// For example, 105 against 100 gives +5.
			drawNumber(g, ((close != 0 && sortData.curPrice != 0) ? (sortData.curPrice - close): 0), "",
					itemName, iPrecision, close, x, y);
		}else if (itemName.equals("UpRate")) {
			// UpRate is a percentage with 2 decimals. close is passed as 0 so the color follows
			// the sign: 105 against 100 gives 5.00% in upColor.
			drawNumber(g, ((close > 0 && sortData.curPrice > 0) ? (sortData.curPrice- close) /close * 100 : 0), "",
					itemName, 2, 0, x, y);
		}else if (itemName.equals("YesterBalance")) {
			drawNumber(g, sortData.yesterBalancePrice, "", itemName, iPrecision,
					close, x, y);
		} else if (itemName.equals("OpenPrice")) {
			drawNumber(g, sortData.openPrice, "", itemName, iPrecision, close,
					x, y);
		} else if (itemName.equals("BuyPrice")) {
			drawNumber(g, sortData.buyPrice, "", itemName, iPrecision, close,
					x, y);
		} else if (itemName.equals("SellPrice")) {
			drawNumber(g, sortData.sellPrice, "", itemName, iPrecision, close,
					x, y);
		} else if (itemName.equals("BuyAmount")) {
			drawNumber(g, sortData.buyAmount, "", itemName, 0, close, x, y);
		} else if (itemName.equals("SellAmount")) {
			drawNumber(g, sortData.sellAmount, "", itemName, 0, close, x, y);
		} else if (itemName.equals("HighPrice")) {
			drawNumber(g, sortData.highPrice, "", itemName, iPrecision, close,
					x, y);
		} else if (itemName.equals("LowPrice")) {
			drawNumber(g, sortData.lowPrice, "", itemName, iPrecision, close, x,
					y);
		} else if (itemName.equals("TotalAmount")) {
			drawNumber(g, sortData.totalAmount, "", itemName, 0, close, x, y);
		} else if (itemName.equals("TotalMoney")) {
			drawNumber(g, sortData.totalMoney, "", itemName, iPrecision, close,
					x, y);
		} else if (itemName.equals("ReverseCount")) {
			drawNumber(g, sortData.reserveCount, "", itemName, 0, close, x, y);
		} else if (itemName.equals("CurAmount")) {

			drawNumber(g, sortData.curAmount, "", itemName, 0, close, x, y);
		} else if (itemName.equals("AmountRate")) {
			drawNumber(g, sortData.amountRate, "", itemName, 2, close, x, y);
		} else if (itemName.equals("ConsignRate")) {
			drawNumber(g, sortData.consignRate, "%", itemName, 2, close, x, y);
		}
	}

	/**
	 * Sets the color first, then the text. Volume columns use volumeColor, and UpValue is colored
	 * by sign with a "+" for gains. Price columns compare against close: above is up, equal or 0
	 * is neutral, below is down.
	 */
	private void drawNumber(Canvas g, double num, String strSuffix,
			String itemName, int iPrecision, float close, float x, float y) {
		float strLen;
		StringBuffer formatedNum = new StringBuffer();

		if (itemName.equals("TotalAmount")
				|| itemName.equals("CurAmount")
				|| itemName.equals("BuyAmount")
				|| itemName.equals("SellAmount")
				|| itemName.equals("AmountRate")) {
			normalPaint.setColor(QuotationManager.getInstance().getRhColor().volumeColor);
		} else{
			if (itemName.equals("ReverseCount")) {
				normalPaint.setColor(QuotationManager.getInstance()
						.getRhColor().lineColor);
			} else if (itemName.equals("TotalMoney")) {
				normalPaint.setColor(QuotationManager.getInstance()
						.getRhColor().foregroundColor);
			} else if (itemName.equals("ConsignRate")) {
				normalPaint.setColor(QuotationManager.getInstance()
						.getRhColor().foregroundColor);
			} else if (itemName.equals("YesterBalance")) {
				normalPaint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
			} else if (itemName.equals("UpValue")) {
				if (num > 0) {
					formatedNum.append("+");
					normalPaint.setColor(QuotationManager.getInstance().getRhColor().upColor);
				} else if (num == 0) {
					normalPaint.setColor(QuotationManager.getInstance().getRhColor().labelColor);
				} else {
					normalPaint.setColor(QuotationManager.getInstance().getRhColor().downColor);
				}
			} else {
				if (num > close) {
					normalPaint.setColor(QuotationManager.getInstance()
							.getRhColor().upColor);
				} else if (num == close || num == 0) {
					normalPaint.setColor(QuotationManager.getInstance()
							.getRhColor().labelColor);
				} else {
					normalPaint.setColor(QuotationManager.getInstance()
							.getRhColor().downColor);
				}
			} 
		}
		
		// A zero value prints a dash instead of a number. UpRate also prints a dash at -100.
		if(itemName.equals("UpRate")){
			if(num == -100 || num ==0){
				formatedNum.append("—");
			}else{
				formatedNum.append(PriceFormatter.formatDecimal(num, iPrecision));
				formatedNum.append("%");
			}
		}else{
			if(num==0){
				formatedNum.append("—");
			}else{
				formatedNum.append(PriceFormatter.formatDecimal(num, iPrecision));
			}
		}
		formatedNum.append(strSuffix);
		strLen = normalPaint.measureText(formatedNum.toString());
		// Nonzero TotalMoney, TotalAmount and ReverseCount values are drawn with formatBigNumber
		// instead of the precision format, and without the suffix.
		if (num != 0
				&& (itemName.equals("TotalMoney")
						|| itemName.equals("TotalAmount") || itemName.equals("ReverseCount"))) {
			String str = StrConvertTool.formatBigNumber(num);
			strLen = normalPaint.measureText(str);
			g.drawText(str, x - strLen, y - normalFontMetrics.bottom,
					normalPaint);
		} else {
			g.drawText(formatedNum.toString(), x - strLen, y
					- normalFontMetrics.bottom, normalPaint);
		}
	}

	/**
	 * 获取排序字段ID
	 */
	private byte getSortType(String strSortItem) {
		// Returns the column's sortId narrowed to a byte, or 0 when the key, columns or the entry
		// is missing.
		byte type = 0;
		if (strSortItem == null || columns == null) {
			return type;
		}

		ListColumn info = columns.get(strSortItem);
		if (info != null) {
			type = (byte) info.sortId;
		}

		return type;
	}

	/**
	 * Walks down from the first row's top in steps of textHeight + ROW_PADDING. It moves the
	 * selection to the first row whose box holds the point, over the whole list length. Tapping
	 * the row already selected changes nothing.
	 */
	private void selectRowAt(int x, int y) {
		int listLength = sortList.size();
		if (listLength > 0) {
			int xx = bounds.left;
			int yy = bounds.top + headerTextHeight + ROW_PADDING;
			for (int i = 0; i < listLength; i++) {
				if ((x > xx) && (x < (bounds.right + xx))
						&& (y > yy) && (y < (yy + textHeight + ROW_PADDING))) {
					if (i != selectedIndex) {
						moveSelection(i);
					}
					return;
				}
				yy += textHeight + ROW_PADDING;
			}
		}
	}

	/**
	 * A touch below the header selects a row. A touch on the header sorts by the column whose span
	 * contains x. The first column's span is fixed at the left edge, while the others start at
	 * bounds.left + scrollX, as in drawHeader.
	 */
	@Override
	public boolean onLongTap(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();

		// 点击数据区域时选择行
		if (y > headerTextHeight) {
			selectRowAt(x, y);
			return false;
		}

		// 列头点击排序
		int iLeft = bounds.left + scrollX;
		for (int i = 0; i < columnKeys.length; i++) {
			ListColumn info = columns.get(columnKeys[i]);
			if (info == null) {
				continue;
			}

			int width = DisplayUtil.sp2px(activity, info.width);
			if (i == 0) {
				// 第一列
				if ((x > bounds.left) && (x < (bounds.left + width))) {
					sortByColumn(columnKeys[i]);
					break;
				}
			} else {
				if ((x > iLeft) && (x < (iLeft + width))) {
					sortByColumn(columnKeys[i]);
					break;
				}
			}

			iLeft += width;
			if (iLeft > bounds.right) {
				break;
			}
		}

		return false;
	}

	/**
	 * A sortId of -1 marks a column that cannot sort. Tapping the current key again flips the
	 * direction and returns to rank 1. A new key starts ascending. Either way reloadPage fetches
	 * again.
	 */
	private void sortByColumn(String strSortItem) {
		ListColumn info = columns.get(strSortItem);
		if (info == null || info.sortId == -1) {
			return;
		}
		// 切换排序方向
		if (sortKey.equals(strSortItem)) {
			sortDirection = sortDirection != 1 ? (byte) 1 : (byte) 0;
			startRow = 1;
			endRow = startRow + visibleRows - 1;
		} else {
			// 修改排序字段，升序
			sortDirection = 0;
			sortKey = strSortItem;
		}

		reloadPage();
	}

	/**
	 * Plain touches take the same row-selection path as onTap.
	 */
	@Override
	public boolean handleTouch(MotionEvent event) {
		return onTap(event);
	}

	/**
	 * 处理长按事件
	 */
	@Override
	public boolean onTap(MotionEvent event) {
		int listLength = sortList.size();
		if (listLength > 0) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int xx = bounds.left;
			int yy = bounds.top + headerTextHeight + ROW_PADDING;
			int count = listLength;
			if(count > visibleRows){
				count = visibleRows;
			}
			for (int i = 0; i < count; i++) {
				if ((x > xx) && (x < (bounds.right + xx))
						&& (y > yy) && (y < yy + textHeight + ROW_PADDING)) {
					Sort sortData =  sortList.get(i);
					GnntLog.d(logTag, "onLongPress"+sortData.commodityID);
					selectRowAt(x, y);
					mainView.checkMinlineRadio();
					return true;
				}
				yy += textHeight + ROW_PADDING;
			}
		}
		return false;
	}

	/**
	 * 页面滑动事件 处理上下滚动行情
	 */
	@Override
	public boolean onFling(MotionEvent e0, MotionEvent e1, float velocityX,
			float velocityY) {
		// Only vertical flings page. A page moves by visibleRows - 1 (at least 1), keeping one row
		// of overlap: with 19 rows, startRow 1 becomes 19 and endRow 37, and back again. The
		// market's amountDigits value serves as the total row count.
		boolean currField = false;
		// 方向判断
		if (Math.abs(velocityX) > Math.abs(velocityY)) {
			return currField;
		}

		if (QuotationManager.getInstance().getMarketDataMap() == null) {
			return currField;
		}
		TradeInfo marketDataVO = QuotationManager.getInstance()
				.getMarketDataMap()
				.get(QuotationManager.getInstance().getCurMarketId());
		if (marketDataVO == null) {
			return currField;
		}

		int commodityNum = marketDataVO.amountDigits;
		// 移动显示区域
		if (visibleRows < commodityNum || startRow > 1) {
			// Negative velocityY shows the next page and is refused once endRow reaches the count.
			// Positive velocity on the first page is refused too.
			if (velocityY < 0 && endRow >= commodityNum) {
				return currField;
			}

			if (velocityY > 0 && startRow <= 1) {
				return currField;
			}

			// Resets the widths to config; reloadPage sets needRecalc so they are measured for the
			// new rows.
			loadColumns();

			if (commodityNum > 0) {
				if (velocityY > 0) { // 显示上一页
					if (startRow > 1) { // 向前滚动
						startRow -= (visibleRows - 1 > 1) ? visibleRows - 1 : 1;
						endRow = startRow + visibleRows - 1;
						if (startRow < 0) {
							startRow = 0;
						}

						// 选择最后一行
						selectedIndex = visibleRows - 1;
						if (selectedIndex >= commodityNum) {
							selectedIndex = commodityNum - 1;
						}
					}
				} else { // 显示下一页
					if (startRow + visibleRows <= commodityNum) {
						startRow += (visibleRows - 1 > 1) ? visibleRows - 1 : 1;
						endRow = startRow + visibleRows - 1;

						// 回到顶部
						selectedIndex = 0;
					}
				}
			}

			reloadPage();
		}
		return currField;
	}

	/**
	 * 页面滚动事件
	 */
	@Override
	public boolean onScroll(MotionEvent e0, MotionEvent e1, float distanceX,
			float distanceY) {
		// Vertical drags only mark the widths for measuring again. Horizontal drags move scrollX
		// by -distanceX within [-totalWidth, 0], and clearing needRecalc keeps the widths steady
		// during the drag.
		boolean currField = false;

		// 方向判断
		if (Math.abs(distanceY) > Math.abs(distanceX)) {
			needRecalc = true;
			return currField;
		}

		needRecalc = false;
		// 当第一列在最左侧时，左滑屏幕无效果
		if (scrollX == 0 && distanceX < 0) {
			return currField;
		}

		// 控制第一列最大滚动宽度
		int totalWidth = totalColumnWidth
				- columns.get(columnKeys[0]).width
				- columns.get(columnKeys[(columnKeys.length - 1)]).width;
		totalWidth = DisplayUtil.sp2px(activity, totalWidth);
		// Already at the right limit, so a further drag in that direction does nothing.
		if (scrollX == 0 - totalWidth && distanceX > 0) {
			return currField;
		}

		scrollX = (int) (scrollX - distanceX);
		// ScrollX不大于0
		if (scrollX > 0) {
			scrollX = 0;
		}
		// 控制第一列最大滚动宽度
		if (scrollX < 0 - totalWidth) {
			scrollX = 0 - totalWidth;
		}
		return true;
	}

	/**
	 * 生命周期结束
	 */
	@Override
	protected void clearData() {
		// Stops and drops the highlight thread, then returns to the unrequested state. endRow 0
		// blocks requestData until a window is set again, by reload or by a change in visible
		// rows.
		if (highlightThread != null) {
			highlightThread.stopThread();
			highlightThread = null;
		}
		startRow = 1;
		endRow = 0;
		preAskDate = 0;
		preAskTime = 0;
		sortList.clear();
	}

	/**
	 * 循环遍历当前页面所有项现价的高亮显示属性
	 */
	public class PriceHighlightThread extends Thread {
		String tag = getClass().getName();

		/**
		 * Volatile so that stopThread's write is seen by the run loop on the other thread.
		 */
		private volatile boolean stopped = false;

		/**
		 * interrupt ends the one-second sleep early, and the loop exits at its next check of
		 * stopped.
		 */
		public void stopThread() {
			GnntLog.d(tag, "stop PaintCurPriceHLThread");
			stopped = true;
			try {
				this.interrupt();
			} catch (Exception e) {
			}
		}

		/**
		 * Runs once a second over the visible rows, up to the first row without a curPriceRect. A
		 * row whose hightLightTime equals HIGHLIGHTTIME and is not drawn gets an XOR highlight.
		 * When its counter reaches 0 with isDraw set, the same XOR erases it. Counting down from
		 * 3: drawn at 3, then 2, 1, 0, erased on the fourth pass.
		 */
		@Override
		public void run() {
			while (true) {
				if (stopped) {
					break;
				}
				try {
					if (sortList.size() == 0) {
						// continue still runs the finally block, so an empty list waits a second
						// instead of spinning.
						continue;
					}
					int count = sortList.size();
					if (count > visibleRows) {
						count = visibleRows;
					}
					for (int i = 0; i < count; i++) {
						if (i > sortList.size()) {
							break;
						}

						Sort sortData = sortList.get(i);
						// Ends this pass at the first row with no rectangle, meaning one not yet
						// drawn or scrolled under the pinned column.
						if (sortData.curPriceRect == null) {
							break;
						}

						if (sortData.hightLightTime == 0 && sortData.isDraw) {
							Canvas g = mainView.getCanvas();
							try {
								Xfermode xFermode = new PixelXorXfermode(
										QuotationManager.getInstance()
												.getRhColor().backgroundColor);
								normalPaint.setXfermode(xFermode);
								normalPaint.setColor(QuotationManager
										.getInstance().getRhColor().highlightColor);
								if (!stopped) {
									g.drawRect(sortData.curPriceRect,
											normalPaint);
								}
								normalPaint.setXfermode(null);
								sortData.isDraw = false;

							} catch (Exception e) {
							} finally {
								mainView.onGraphDrawn(g);
							}
						} else if (sortData.hightLightTime == HIGHLIGHTTIME
								&& !sortData.isDraw) {
							Canvas g = mainView.getCanvas();
							try {
								Xfermode xFermode = new PixelXorXfermode(
										QuotationManager.getInstance()
												.getRhColor().backgroundColor);
								normalPaint.setXfermode(xFermode);
								normalPaint.setColor(QuotationManager
										.getInstance().getRhColor().highlightColor);
								if (!stopped) {
									g.drawRect(sortData.curPriceRect,
											normalPaint);
								}
								normalPaint.setXfermode(null);
								sortData.isDraw = true;
							} catch (Exception e) {
							} finally {
								mainView.onGraphDrawn(g);
							}
						}
						// Counts down once per pass, so the erase branch fires once the counter
						// reaches 0.
						if (sortData.hightLightTime > 0) {
							sortData.hightLightTime--;
						}
					}
				} catch (Exception e) {
					GnntLog.e(tag, e.toString());
				} finally {
					try {
						// Sets the pace of the highlight cycle; an interrupt from stopThread cuts
						// it short.
						sleep(1000);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

}
