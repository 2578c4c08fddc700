/*
 * Builds the commodity detail screen from three stacked or side-by-side regions: a title strip
 * with the commodity name and code, a quote panel, and a trend chart. Each draw lays the regions
 * out from the current bounds, then draws the title, the panel and the chart in that order. The
 * landscape flag remembers the previous layout so the chart's selection is cleared only when
 * orientation flips. requestData sends minute, bill and quote requests, and the timer variant
 * sends only bill and quote; both resume from the last item already cached for the commodity.
 * Touch gestures other than fling are passed to the chart painter.
 */
package gnnt.MEBS.QuotationF.page;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import gnnt.MEBS.QuotationF.QuotationConfig;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.VO.MinuteData;
import gnnt.MEBS.QuotationF.VO.QuotationData;
import gnnt.MEBS.QuotationF.VO.TradeInfo;
import gnnt.MEBS.QuotationF.requestVO.BillDataRequestVO;
import gnnt.MEBS.QuotationF.requestVO.MinDataRequestVO;
import gnnt.MEBS.QuotationF.requestVO.QuoteRequestVO;
import gnnt.MEBS.QuotationF.responseVO.BillDataResponseVO;
import gnnt.MEBS.QuotationF.responseVO.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.view.MainView;
import gnnt.MEBS.gnntUtil.tools.DateUtil;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

/**
 * @描述：市场详情页
 */
public class CommodityChartPage extends BasePage
{
	/**
	 * Panel drawn in the sub region; which concrete painter it is depends on market price digits
	 * and trading status, chosen in the constructor.
	 */
	private MeasuredPage barPainter;				//行情详细界面（分时：买卖盘，日k：OHLC button）
	private TrendChartPainter touchHandler;		//走势图绘图类
	/**
	 * Orientation used on the previous draw, compared on each draw to detect a switch.
	 */
	private boolean landscape = false;				//true: 横屏改变      false: 竖屏
	private boolean suspended = false;				//true: 暂停交易
	private CommodityInfo commodity;
	
	private Paint paint = new Paint();				//画笔
	private Rect mainRect, titleRect, subRect;		//走势图、标题、boardinfoView区域
	private Typeface typeface;						//字体
	private Paint.FontMetrics fontMetrics;				//字符测量器
	
	/**
	 * 构造函数
	 * @param bounds 区域
	 * @param activity
	 */
	public CommodityChartPage(Rect bounds, MainView activity)
	{
		super(bounds, activity);
		// If no current commodity is set, neither painter is created and both stay null.
		commodity = QuotationManager.getInstance().getCurCommodityInfo();
		//查询当前商品是否暂停交易
		CommodityPropertyResponseVO.CommodityProperty propertyVO = QuotationManager.getInstance().getCommodityPropertyMap().get(commodity);
		// Status 2 or 3 in the property entry marks the commodity as suspended; a missing entry
		// counts as trading.
		if (propertyVO != null && (propertyVO.status == 2 || propertyVO.status == 3))
		{
			suspended = true;
		}
		else
		{
			suspended = false;
		}
		
		if (commodity != null)
		{
			//走势图绘图类
			touchHandler = new TrendChartPainter(activity, commodity);
			
			//boardinfoview绘图类，即是五档行情，还是commodityQuotePage
			TradeInfo marketDataVO = QuotationManager.getInstance().getMarketDataMap().get(commodity.marketID);
			// A market with priceDigits of 3 gets CommodityQuotePage; any other digit count, or no
			// market entry, gets QuoteInfoPainter.
			if (marketDataVO != null && marketDataVO.priceDigits == 3)
			{
				barPainter = new CommodityQuotePage(activity, commodity);
			}
			else
			{
				barPainter = new QuoteInfoPainter(activity, commodity);
			}
			
			//如果暂停交易，则boardinfoview显示的状态是暂停交易
			if (suspended)
			{
				// Suspension overrides the choice above, so the panel shows the suspended state
				// whatever the market's digits.
				barPainter = new QuotePainter(activity, commodity);
			}
		}
	}
	
	@Override
	public void draw(Canvas g)
	{
		//字体
		typeface = Typeface.create(QuotationConfig.DEFAULT_FONT_FAMILY, Typeface.NORMAL);
		// The font and size are set again on every draw because drawTitle may shrink the paint's
		// text size; fontMetrics taken here also sets the landscape title height.
		paint.setTypeface(typeface);
		paint.setTextSize(DisplayUtil.sp2px(activity, 15));
		fontMetrics = paint.getFontMetrics();
		
		//设置绘图区域
		if (bounds.right > bounds.bottom)
		{ // 横屏，boardinfoView在右侧，标题在boardinfoView之上
			// Taken when bounds.right exceeds bounds.bottom. The chart gets everything left of the
			// panel's width; e.g. right 1280 with a 300-wide panel leaves the chart 0 to 980, and
			// the title above the panel is one line of text tall (metrics bottom minus top).
			mainRect = new Rect(bounds.left, bounds.top, bounds.right - barPainter.getWidth(), bounds.bottom);
			titleRect = new Rect(mainRect.right, bounds.top, bounds.right, (int)(bounds.top + fontMetrics.bottom - fontMetrics.top));
			subRect = new Rect(mainRect.right, titleRect.bottom, bounds.right, bounds.bottom);
			//横竖屏切换时，十字线重置
			if (!landscape)
			{
				// Runs only on the draw that switches from portrait to landscape.
				touchHandler.clearSelection();
			}
			landscape = true;
		}
		else
		{ // 竖屏，boardinfoView在走势图之上
			// Portrait: a 30dp title strip, the panel below it at its own height, then the chart
			// filling the rest.
			titleRect = new Rect(bounds.left, bounds.top, bounds.right, bounds.top + DisplayUtil.dip2px(activity, 30));
			subRect = new Rect(bounds.left, titleRect.bottom, bounds.right, titleRect.bottom + barPainter.getHeight());
			// The +1 leaves a one-pixel gap between panel and chart.
			mainRect = new Rect(bounds.left, subRect.bottom + 1, bounds.right, bounds.bottom);
			//横竖屏切换时，十字线重置
			if (landscape)
			{
				touchHandler.clearSelection();
			}
			landscape = false;
		}
		
		// drawTitle relies on titleRect having been computed just above.
		drawTitle(g);
		barPainter.draw(g, subRect, 5, landscape);
		touchHandler.draw(g, mainRect, progressDialog);	
	}
	
	/**
	 * 发送网络请求
	 */
	@Override
	public void requestData()
	{
		CommodityInfo curCommodityInfo = QuotationManager.getInstance().getCurCommodityInfo();
		QuotationData data = QuotationManager.getInstance().getCommodityData(curCommodityInfo);
		
		//请求分时数据，以最后一个分时点（即时间、日期）的时间、日期为起始时间查询。
		MinDataRequestVO minRequestVO = new MinDataRequestVO();
		minRequestVO.oneOrManyType = 1;//1.取一个商品
		minRequestVO.commodityInfoList.add(curCommodityInfo);
		// The minute request resumes from the last cached minute point's date (its index) and
		// time; with nothing cached both are 0.
		if (data != null && data.minuteData != null && data.minuteData.size() > 0)
		{
			MinuteData min = data.minuteData.get(data.minuteData.size()-1);
			minRequestVO.date = min.index;
			minRequestVO.time = min.time;
		}
		else
		{
			minRequestVO.date = 0;
			minRequestVO.time = 0;
		}
		QuotationManager.getInstance().getSendThread().enqueue(minRequestVO);
		
		//请求taq数据，从标题定时器上个周期的最后一条结束；第一次为10条
		BillDataRequestVO taqRequestVO = new BillDataRequestVO();
		taqRequestVO.commodityInfo = curCommodityInfo;
		taqRequestVO.isJoinCalculate = false;
		// With cached bills the request starts one past the last number, e.g. last num 57 asks
		// from 58 with endNum -1; with none it asks with startNum -1 and endNum 10.
		if (data != null && data.bills != null && data.bills.size() > 0)
		{
			BillDataResponseVO.BillData bill = data.bills.get(data.bills.size()-1);
			taqRequestVO.startNum = bill.num + 1;
			taqRequestVO.endNum = -1;
		}
		else
		{
			taqRequestVO.startNum = -1;
			taqRequestVO.endNum = 10;
		}
		QuotationManager.getInstance().getSendThread().enqueue(taqRequestVO);
		
		//请求盘口数据
		QuoteRequestVO boardinfoRequestVO = new QuoteRequestVO();
		boardinfoRequestVO.commodityInfo = curCommodityInfo;
		// The quote request carries the last quote's time as yyyyMMddHHmmss, or "0" when no quote
		// is cached.
		if (data != null && data.quote != null)
		{
			boardinfoRequestVO.time = DateUtil.formatDate(data.quote.time, "yyyyMMddHHmmss");
		}
		else
		{
			boardinfoRequestVO.time = "0";
		}
		QuotationManager.getInstance().getSendThread().enqueue(boardinfoRequestVO);
	}
	
	@Override
	protected void askForDataOnTimer()
	{
		// Same bill and quote requests as requestData, except isJoinCalculate is true and no
		// minute request is sent.
		CommodityInfo curCommodityInfo = QuotationManager.getInstance().getCurCommodityInfo();
		QuotationData data = QuotationManager.getInstance().getCommodityData(curCommodityInfo);
		
		//请求taq，从标题定时器上个周期的最后一条结束
		BillDataRequestVO taqRequestVO = new BillDataRequestVO();
		taqRequestVO.commodityInfo = curCommodityInfo;
		taqRequestVO.isJoinCalculate = true;
		if (data != null && data.bills != null && data.bills.size() > 0)
		{
			BillDataResponseVO.BillData bill = data.bills.get(data.bills.size()-1);
			taqRequestVO.startNum = bill.num + 1;
			taqRequestVO.endNum = -1;
		}
		else
		{
			taqRequestVO.startNum = -1;
			taqRequestVO.endNum = 10;
		}
		QuotationManager.getInstance().getSendThread().enqueue(taqRequestVO);
		
		//请求盘口数据
		QuoteRequestVO boardinfoRequestVO = new QuoteRequestVO();
		boardinfoRequestVO.commodityInfo = curCommodityInfo;
		if (data != null && data.quote != null)
		{
			boardinfoRequestVO.time = DateUtil.formatDate(data.quote.time, "yyyyMMddHHmmss");
		}
		else
		{
			boardinfoRequestVO.time = "0";
		}
		QuotationManager.getInstance().getSendThread().enqueue(boardinfoRequestVO);
	}

	/**
	 * 绘制标题
	 * 
	 * @param g
	 */
	private void drawTitle(Canvas g)
	{
		CommodityPropertyResponseVO.CommodityProperty propertyVO = QuotationManager.getInstance().getCommodityPropertyMap().get(commodity);
		String name = null;
		if (propertyVO != null)
		{
			name = propertyVO.commodityName;
		}
		else
		{
			// Placeholder shown until property data for the commodity arrives.
			name = "————";
		}

		paint.setColor(QuotationManager.getInstance().getRhColor().foregroundColor);
		// 商品名称
		float textSize = paint.getTextSize();
		// Shrinks the text one unit per pass while name plus code, measured as one joined string,
		// is wider than the title strip; fontMetrics is refreshed each pass so the baseline below
		// follows the new size.
		while (paint.measureText(name + commodity.commodityID) > titleRect.width())
		{ // 宽度不够
			textSize--;
			paint.setTextSize(DisplayUtil.sp2px(activity, textSize));
			fontMetrics = paint.getFontMetrics();
		}
		// The baseline sits so the font's descent lands on the title's bottom edge.
		g.drawText(name, titleRect.left, titleRect.bottom - fontMetrics.bottom, paint);

		// 商品代码
		paint.setColor(QuotationManager.getInstance().getRhColor().titleColor);
		name = commodity.commodityID;
		// The code is right-aligned to the title's right edge at the same size and baseline as the
		// name.
		g.drawText(name, titleRect.right - paint.measureText(name), titleRect.bottom - fontMetrics.bottom, paint);
	}
	
	@Override
	public int getPageId() 
	{
		return PAGE_MIN_LINE;
	}

	@Override
	public void reloadPage() 
	{
		//行情详细界面重新加载数据，请求网络
		activity.showProgressDialog();
		// Reload reuses the timer request set, so minute data is not requested again here.
		askForDataOnTimer();
		activity.hideRefreshProgress();
	}

	@Override
	public boolean onTap(MotionEvent e) 
	{
		return touchHandler.handleTouchDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) 
	{
		// Flings are never consumed by this page.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent,
			float xDelta, float yDelta) 
	{
		return touchHandler.handleScroll(downEvent, currentEvent, xDelta, yDelta);
	}

	@Override
	public boolean onLongTap(MotionEvent e) 
	{
		return touchHandler.handleTouch(e);
	}

	@Override
	public boolean isScrollable() 
	{
		// Returns whatever clearSelection reports, so each call also resets the chart's selection.
		return (touchHandler.clearSelection());
	}
	
	@Override
	public void clearData()
	{
		// Releases the chart painter and closes the progress dialog if it is still showing.
		touchHandler.release();
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}
}
