package gnnt.MEBS.QuotationF.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.util.ActivityManager;
import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.Test.SetIPPortActivity;
import gnnt.MEBS.QuotationF.Test.TestActivity;
import gnnt.MEBS.QuotationF.Test.TestWelcomeActivity;
import gnnt.MEBS.QuotationF.Thread.HttpThread;
import gnnt.MEBS.QuotationF.Thread.SendThread;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.VO.KLineData;
import gnnt.MEBS.QuotationF.VO.QuotationData;
import gnnt.MEBS.QuotationF.VO.TradeInfo;
import gnnt.MEBS.QuotationF.page.BasePage;
import gnnt.MEBS.QuotationF.page.BillListPage;
import gnnt.MEBS.QuotationF.page.CommodityChartPage;
import gnnt.MEBS.QuotationF.page.CommodityQuotePage;
import gnnt.MEBS.QuotationF.page.Indicator.IndicatorBase;
import gnnt.MEBS.QuotationF.page.KLinePage;
import gnnt.MEBS.QuotationF.page.MarketSortPage;
import gnnt.MEBS.QuotationF.page.MyCommodityPage;
import gnnt.MEBS.QuotationF.page.SortedQuotePage;
import gnnt.MEBS.QuotationF.requestVO.KLineRequestVO;
import gnnt.MEBS.QuotationF.responseVO.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.responseVO.QuotetResponseVO;
import gnnt.MEBS.QuotationF.responseVO.SortResponseVO;
import gnnt.MEBS.QuotationF.view.MainView;
import gnnt.MEBS.QuotationF.view.Wheel.WheelView;

/**
 * Each screen of the module opens on the state WelcomeActivity and the first server replies
 * leave, with no server behind the send thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowFontPaint.class)
public class ScreensTest {
	private final CommodityInfo commodity = new CommodityInfo("1", "C01");
	private SendThread sendThread;

	@Before
	public void setUp() throws Exception {
		QuotationManager manager = QuotationManager.getInstance();
		manager.init("127.0.0.1", 1, 2, RuntimeEnvironment.getApplication());
		manager.setHqMarketId("1");
		sendThread = new SendThread();
		manager.setSendThread(sendThread);
		manager.setHttpThread(new HttpThread());

		TradeInfo market = new TradeInfo();
		market.name = "1";
		market.code = "市场一";
		manager.getMarketDataMap().put("1", market);
		CommodityPropertyResponseVO.CommodityProperty property = new CommodityPropertyResponseVO().new CommodityProperty();
		property.marketID = "1";
		property.commodityID = "C01";
		property.commodityName = "商品一";
		property.minFloat = 0.01F;
		manager.getCommodityPropertyMap().put(commodity, property);
		QuotationData data = new QuotationData();
		data.commodity = commodity;
		data.dayKLines = dayBars(60);
		data.monthKLines = dayBars(3);
		data.minKLines = minuteBars(40);
		manager.putCommodityData(commodity, data);
		manager.setCurCommodityInfo(commodity);
	}

	@After
	public void tearDown() {
		MainActivity main = QuotationManager.getInstance().getMainActivity();
		if (main != null) {
			main.getQuotationView().getMainGraph().stopPage();
		}
		// Finishes the screens left on the module's activity stack and resets QuotationManager.
		ActivityManager.getInstance().exit();
		QuotationManager.getInstance().reset();
	}

	private static KLineData[] dayBars(int n) {
		KLineData[] bars = new KLineData[n];
		for (int i = 0; i < n; i++) {
			KLineData k = new KLineData();
			k.date = 20240101 + (i / 28) * 100 + i % 28;
			k.openPrice = 100 + i % 7;
			k.closePrice = 101 + (i * 3) % 5;
			k.highPrice = 108;
			k.lowPrice = 98;
			k.totalAmount = 1000 + i;
			k.tradeCount = 500 + i;
			bars[i] = k;
		}
		return bars;
	}

	/** Five-minute bars of one day, dated by their end (yyyyMMddHHmm). */
	private static KLineData[] minuteBars(int n) {
		KLineData[] bars = dayBars(n);
		for (int i = 0; i < n; i++) {
			int minutes = 9 * 60 + 5 * (i + 1);
			bars[i].date = 202403040000L + (minutes / 60) * 100 + minutes % 60;
		}
		return bars;
	}

	/**
	 * Gives MainView a 480x640 surface (which repaints the page into its cache) and draws the
	 * page once more where its exceptions are not caught.
	 */
	static void draw(MainView view) {
		draw(view, 480, 640);
	}

	static void draw(MainView view, int width, int height) {
		view.surfaceCreated(view.getHolder());
		view.layout(0, 0, width, height);
		view.surfaceChanged(view.getHolder(), 0, width, height);
		idle();
		view.getMainGraph().draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mainActivityOpensOnTheMinuteChartAndShowsEachPage() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainView view = activity.getQuotationView();
		assertTrue(view.getMainGraph() instanceof CommodityChartPage);
		draw(view);

		((RadioButton) activity.findViewById(ResourceIds.Id.menu_kline)).setChecked(true);
		assertTrue(view.getMainGraph() instanceof KLinePage);
		draw(view);

		((RadioButton) activity.findViewById(ResourceIds.Id.menu_sort)).setChecked(true);
		assertTrue(view.getMainGraph() instanceof SortedQuotePage);
		draw(view);

		((RadioButton) activity.findViewById(ResourceIds.Id.menu_mycommodity)).setChecked(true);
		assertTrue(view.getMainGraph() instanceof MyCommodityPage);
		draw(view);

		view.onMenuSelected(ResourceIds.String.menu_bill);
		assertTrue(view.getMainGraph() instanceof BillListPage);
		draw(view);

		view.onMenuSelected(ResourceIds.String.menu_marketsort);
		assertTrue(view.getMainGraph() instanceof MarketSortPage);
		draw(view);
		idle();
	}

	/** A canvas that keeps the x of each text it draws. */
	private static Canvas textCanvas(final Map<String, Float> texts) {
		return new Canvas(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.put(text, x);
				super.drawText(text, x, y, paint);
			}
		};
	}

	@Test
	public void oneLevelPanelDrawsTheBookVolumes() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		QuotetResponseVO vo = new QuotetResponseVO();
		QuotetResponseVO.Quote quote = vo.new Quote();
		QuotetResponseVO.BSPriceAmount level = vo.new BSPriceAmount();
		level.sellPrice = 861;
		level.sellAmount = 37;
		level.buyPrice = 860;
		level.buyAmount = 42;
		quote.bsList.add(level);
		QuotationManager.getInstance().getCommodityData(commodity).quote = quote;
		Map<String, Float> texts = new HashMap<String, Float>();
		new CommodityQuotePage(activity.getQuotationView(), commodity).draw(textCanvas(texts), new Rect(0, 0, 480, 200), 1, false);
		assertTrue(texts.containsKey("37"));
		assertTrue(texts.containsKey("42"));
	}

	@Test
	public void sortedListKeepsItsColumnWidthsWhenSortedAgain() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) activity.findViewById(ResourceIds.Id.menu_sort)).setChecked(true);
		MainView view = activity.getQuotationView();
		SortedQuotePage page = (SortedQuotePage) view.getMainGraph();
		draw(view);
		String name = activity.getString(ResourceIds.String.Name);
		Float[] nameX = new Float[2];
		for (int i = 0; i < 2; i++) {
			// A sort empties the list and measures the columns again once rows arrive.
			page.reloadPage();
			SortResponseVO.Sort row = new SortResponseVO().new Sort();
			row.marketID = "1";
			row.commodityID = "C01";
			page.getSortList().add(row);
			Map<String, Float> texts = new HashMap<String, Float>();
			page.draw(textCanvas(texts));
			nameX[i] = texts.get(name);
		}
		assertNotNull(nameX[0]);
		assertEquals(nameX[0], nameX[1]);
	}

	@Test
	public void kLinePageAsksForTheBarsItShows() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) activity.findViewById(ResourceIds.Id.menu_kline)).setChecked(true);
		KLinePage page = (KLinePage) activity.getQuotationView().getMainGraph();
		page.setKLineCycle(1);
		page.requestData();
		// The day cycle asks for day bars (type 0) from the newest cached bar on.
		KLineRequestVO request = null;
		for (Object queued : queued()) {
			if (queued instanceof KLineRequestVO) {
				request = (KLineRequestVO) queued;
			}
		}
		assertEquals(0, request.kLintType);
		assertEquals(dayBars(60)[59].date, request.startTime);
	}

	private java.util.Collection<?> queued() throws Exception {
		java.lang.reflect.Field f = SendThread.class.getDeclaredField("requestQueue");
		f.setAccessible(true);
		return (java.util.Collection<?>) f.get(sendThread);
	}

	@Test
	public void kLineChartDrawsEachCycleTypeAndIndicatorWithCrosshair() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) activity.findViewById(ResourceIds.Id.menu_kline)).setChecked(true);
		MainView view = activity.getQuotationView();
		KLinePage page = (KLinePage) view.getMainGraph();
		draw(view);
		// A tap in the chart shows the crosshair, which then follows the finger.
		MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 240, 400, 0);
		assertTrue(page.onLongTap(tap));
		MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 400, 0);
		page.onScroll(tap, move, 140, 0);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888));
		for (int cycle = 1; cycle <= 7; cycle++) {
			page.setKLineCycle(cycle);
			for (int type = 0; type <= 2; type++) {
				page.setKLineType(type);
				page.draw(canvas);
			}
		}
		page.setKLineCycle(1);
		for (int i = 0; i < IndicatorBase.INDICATOR_NAMES.length; i++) {
			page.setKLineIndicator(i);
			page.draw(canvas);
		}
		// Back first hides the crosshair.
		assertFalse(view.consumeBackPress());
		assertTrue(view.consumeBackPress());
	}

	private static <T extends Activity> T open(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		idle();
		return activity;
	}

	@Test
	public void otherScreensOpen() {
		// The market choice opens first after the first login.
		assertNotNull(open(OnceMarketsActivity.class).findViewById(ResourceIds.Id.dragGridView));
		open(MainActivity.class);

		SetDataTimeSpaceActivity interval = open(SetDataTimeSpaceActivity.class);
		// The default interval, 3000 ms, is the second entry of requestdata_interval_time.
		assertEquals(1, ((WheelView) interval.findViewById(ResourceIds.Id.setdatatimespce)).getCurrentItem());
		SetStyleActivity style = open(SetStyleActivity.class);
		assertEquals(5, ((WheelView) style.findViewById(ResourceIds.Id.setstyle)).getViewAdapter().getItemCount());
		SetMultiQuoteItemActivity columns = open(SetMultiQuoteItemActivity.class);
		ListView shown = (ListView) columns.findViewById(ResourceIds.Id.setmultiquoteitem_curlist);
		int count = shown.getAdapter().getCount();
		// Taking out the last column but one leaves the last column chosen: it can't move down.
		shown.performItemClick(shown.getAdapter().getView(count - 2, null, shown), count - 2, count - 2);
		columns.findViewById(ResourceIds.Id.setmultiquoteitem_toleft).performClick();
		assertEquals(count - 1, shown.getAdapter().getCount());
		assertFalse(columns.findViewById(ResourceIds.Id.setmultiquoteitem_down).isEnabled());
		assertNotNull(open(SearchActivity.class).findViewById(ResourceIds.Id.lvCommodity));
		assertNotNull(open(TestActivity.class).findViewById(ResourceIds.Id.btn_send_all));
		assertNotNull(open(SetIPPortActivity.class).findViewById(ResourceIds.Id.etIP));

		Application app = RuntimeEnvironment.getApplication();
		while (shadowOf(app).getNextStartedActivity() != null) {
			// drop the screens started so far
		}
		open(TestWelcomeActivity.class);
		assertEquals("gnnt.MEBS.QuotationF.Activitys.Action.WelcomeActivity",
				shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void setActivityShowsTheWheelItemsItIsGiven() {
		ArrayList<SetActivity.WheelItem> items = new ArrayList<SetActivity.WheelItem>();
		items.add(new SetActivity.WheelItem(1, "日线"));
		items.add(new SetActivity.WheelItem(2, "周线"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetActivity.class);
		intent.putExtra("SetTitle", "设置K线周期");
		intent.putExtra(SetActivity.WHEEL_CUR_ITEM_EXTRA, 2);
		intent.putExtra(SetActivity.WHEEL_ITEMS_EXTRA, items);
		SetActivity activity = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
		activity.findViewById(ResourceIds.Id.btnSave).performClick();
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(2, result.getIntExtra("selected", -1));
	}

	@Test
	public void searchFindsCommodityByCodePrefix() {
		Robolectric.buildActivity(MainActivity.class).setup();
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) activity.findViewById(ResourceIds.Id.etSearchCommodity)).setText("C0");
		ListView list = (ListView) activity.findViewById(ResourceIds.Id.lvCommodity);
		assertEquals(1, list.getAdapter().getCount());
	}
}
