package gnnt.MEBS.QuotationF.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import gnnt.MEBS.CommunicateService.FrameWork.IFrameWorkService;
import gnnt.MEBS.CommunicateService.FrameWork.Version;
import gnnt.MEBS.CommunicateService.Plugin.IPluginService;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.VO.QuotationData;
import gnnt.MEBS.QuotationF.VO.TradeInfo;
import gnnt.MEBS.QuotationF.page.BillListPage;
import gnnt.MEBS.QuotationF.page.CommodityChartPage;
import gnnt.MEBS.QuotationF.page.KLinePage;
import gnnt.MEBS.QuotationF.page.MarketSortPage;
import gnnt.MEBS.QuotationF.page.MyCommodityPage;
import gnnt.MEBS.QuotationF.responseVO.BillDataResponseVO;
import gnnt.MEBS.QuotationF.responseVO.MyCommodityResponseVO.MyCommodityQuote;
import gnnt.MEBS.QuotationF.responseVO.SortResponseVO.Sort;
import gnnt.MEBS.QuotationF.services.PluginService;
import gnnt.MEBS.QuotationF.util.QuotationPreferences;
import gnnt.MEBS.QuotationF.view.MainView;
import gnnt.MEBS.QuotationF.view.SelectMarketView;
import gnnt.MEBS.QuotationF.page.SortedQuotePage;
import gnnt.MEBS.QuotationF.util.ActivityManager;
import gnnt.MEBS.QuotationF.services.MainService;
import stub.StubServer;

/**
 * The module started the way the host starts it.
 */
@RunWith(RobolectricTestRunner.class)
// Font metrics in proportion to the text size (the charts divide by text heights) on a screen as
// wide as the test surface.
@Config(application = android.app.Application.class, qualifiers = "w480dp-h640dp", shadows = ShadowFontPaint.class)
public class WelcomeActivityTest {

	/** The stand-in's quotation ports, as the host gets them from its quotationserverinfo reply. */
	private static final int SOCKET_PORT = 30500;
	private static final int HTTP_PORT = 30501;

	private ServiceController<MainService> service;
	private final FakeHost host = new FakeHost();
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	/** The threads that ran before this test. */
	private final Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());

	/** The host's FrameWorkService as the module sees it through IFrameWorkService. */
	static class FakeHost extends IFrameWorkService.Stub {
		final Map<String, String> settings = new HashMap<String, String>();
		String trade;

		public Version getVersion() {
			return null;
		}

		public void exitTrade(int marketID, int tradeModelID) {
		}

		public void goTrade(String marketID, String commodityID, String pluginAction) {
			trade = marketID + "/" + commodityID + "/" + pluginAction;
		}

		public void saveCustomSetting(int mode, String key, String value) {
			settings.put(mode + key, value);
		}

		public void goQuotaionF(String commodityID, String pluginAction) {
		}
	}

	@After
	public void tearDown() throws InterruptedException {
		// The screens end as the system ends them, which stops their pages' polling threads.
		for (ActivityController<? extends Activity> screen : screens) {
			screen.pause().stop().destroy();
		}
		if (service != null) {
			service.destroy();
		}
		// Finishes the screens left on the module's activity stack and resets QuotationManager.
		ActivityManager.getInstance().exit();
		// What the module's threads still do as they end (a reply handled, a socket closed) would
		// land in the next test's QuotationManager: wait for them, then start from a clean one.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getClass().getName().startsWith("gnnt.MEBS.QuotationF.Thread.")) {
				thread.join(2000);
			}
		}
		QuotationManager.getInstance().reset();
	}

	/** The extras SingleMainActivity.logonQuotation puts on the intent: no platform address. */
	private Intent hostIntent(String ip) {
		Intent intent = hostIntent(ip, 1, 2, "1");
		intent.removeExtra("communicateUrl");
		intent.putExtra("tradeMarketID", "1");
		intent.putExtra("tradeCommodityID", "C01");
		return intent;
	}

	/**
	 * The extras of the one-market host (FrameWorkService.openQuotationServer): no commodity from
	 * the quotes tile, the market's quotation id from its HQI "1|87", the platform's address.
	 */
	private Intent hostIntent(String ip, int socketPort, int httpPort, String hqMarketID) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
		intent.putExtra("quotationIP", ip);
		intent.putExtra("quotationSocketPort", socketPort);
		intent.putExtra("quotationHttpPort", httpPort);
		intent.putExtra("mainAction", "gnnt.MEBS.FrameWork.activitys.OneMainActivity87");
		intent.putExtra("marketID", 87);
		intent.putExtra("hqMarketID", hqMarketID);
		intent.putExtra("marketInfo", "[{\"ID\":\"87\",\"NAME\":\"示范商品交易市场\",\"HQI\":\"1|87\"}]");
		intent.putExtra("communicateUrl", "http://m.market.example:30900/custommarket_tradeweb/communicateServlet");
		return intent;
	}

	/**
	 * Starts the module against the stand-in server as the host starts it (WelcomeActivity, then
	 * the services it starts), and opens the screen it goes on to once the market list arrives.
	 */
	private Activity openModule(Intent intent) throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, "gnnt.MEBS.FrameWork.services.FrameWorkService"), host);
		Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
		service = Robolectric.buildService(MainService.class).create();
		Intent next = await(() -> shadowOf(app).getNextStartedActivity());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return open(screen, next);
	}

	private <A extends Activity> A open(Class<A> screen, Intent intent) {
		ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.add(controller);
		return controller.get();
	}

	/**
	 * The extras of the many-market host (FrameWork MainActivity.logonQuotation): a signed-in user,
	 * the platform's address, every market with quotations and no quotation ids of its own.
	 */
	private Intent manyMarketHostIntent() {
		Intent intent = hostIntent("127.0.0.1", SOCKET_PORT, HTTP_PORT, null);
		intent.putExtra("mainAction", "gnnt.MEBS.FrameWork.activitys.MainActivity");
		intent.putExtra("marketID", -1);
		intent.putExtra("userID", "testuser");
		intent.putExtra("sessionID", 1L);
		intent.putExtra("updateurl", "http://files.example:30300");
		intent.putExtra("marketInfo", "[{\"ID\":\"87\",\"NAME\":\"示范商品交易市场\",\"HQI\":\"1|87\"},"
				+ "{\"ID\":\"4\",\"NAME\":\"东方艺术品交易所\",\"HQI\":\"1|4\"},"
				+ "{\"ID\":\"12\",\"NAME\":\"南方茶叶交易中心\",\"HQI\":\"1|12\"}]");
		return intent;
	}

	/** The one-market host opening the quotes of a commodity (the Issue module's holding row). */
	private MainActivity openCommodity(String commodityID) throws Exception {
		Intent intent = hostIntent("127.0.0.1", SOCKET_PORT, HTTP_PORT, "87");
		intent.putExtra("tradeMarketID", "87");
		intent.putExtra("tradeCommodityID", commodityID);
		MainActivity main = (MainActivity) openModule(intent);
		ScreensTest.draw(main.getQuotationView());
		return main;
	}

	private static QuotationData data(String marketID, String commodityID) {
		return QuotationManager.getInstance().getCommodityData(new CommodityInfo(marketID, commodityID));
	}

	private static MotionEvent touch(float x, float y) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
	}

	private static List<String> codes(List<Sort> rows) {
		List<String> codes = new ArrayList<String>();
		for (Sort row : rows) {
			codes.add(row.commodityID);
		}
		return codes;
	}

	/** Runs the main looper until the condition gives a value (or true), for at most 20 s. */
	static <T> T await(Supplier<T> condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			ScreensTest.idle();
			T value = condition.get();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
		}
	}

	@Test
	public void hostExtrasStartBothServices() {
		Robolectric.buildActivity(WelcomeActivity.class, hostIntent("127.0.0.1")).setup();

		QuotationManager manager = QuotationManager.getInstance();
		assertEquals("http://127.0.0.1:2/hqApplet/", manager.getHttpBaseUrl());
		assertEquals("C01", manager.getCurCommodityInfo().commodityID);
		assertEquals(87, manager.getMarketId());

		Application app = RuntimeEnvironment.getApplication();
		Intent main = shadowOf(app).getNextStartedService();
		assertEquals("gnnt.MEBS.QuotationF.services.MainService87", main.getAction());
		assertEquals(app.getPackageName(), main.getPackage());
		Intent plugin = shadowOf(app).getNextStartedService();
		assertEquals("gnnt.MEBS.QuotationF.service.PluginService87", plugin.getAction());
		assertEquals(app.getPackageName(), plugin.getPackage());
	}

	@Test
	public void hostNameInsteadOfAddressStartsNoService() {
		Robolectric.buildActivity(WelcomeActivity.class, hostIntent("quote.example")).setup();

		assertNull(QuotationManager.getInstance().getHttpBaseUrl());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void mainServiceRunsWithoutServerAndStopsItsThreads() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class, hostIntent("127.0.0.1")).setup();
		ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		assertNotNull(QuotationManager.getInstance().getSendThread());
		// Nothing listens on port 1: the connection fails and the threads keep waiting.
		assertNull(QuotationManager.getInstance().getSocket());

		service.destroy();
		assertNull(QuotationManager.getInstance().getSendThread());
	}

	@Test
	public void openFromTheHostShowsTheQuotesOfItsMarket() throws Exception {
		MainActivity main = (MainActivity) openModule(hostIntent("127.0.0.1", SOCKET_PORT, HTTP_PORT, "87"));
		SortedQuotePage page = (SortedQuotePage) main.getQuotationView().getMainGraph();
		ScreensTest.draw(main.getQuotationView());
		await(() -> page.getSortList().size() == 7);
		assertEquals("87", page.getSortList().get(0).marketID);
	}

	@Test
	public void firstRunChoosesMarketsAndTheHostKeepsTheChoice() throws Exception {
		OnceMarketsActivity choice = (OnceMarketsActivity) openModule(manyMarketHostIntent());
		GridView grid = (GridView) choice.findViewById(ResourceIds.Id.dragGridView);
		await(() -> grid.getAdapter().getCount() == 3);
		// A search narrows the grid; choosing a match checks it and clears the search.
		((EditText) choice.findViewById(ResourceIds.Id.etSearch)).setText("茶叶");
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		choice.findViewById(ResourceIds.Id.btn_save).performClick();

		assertEquals("87;12", host.settings.get("100selectMarket"));
		assertEquals("4", host.settings.get("100noSelectMarket"));
		assertTrue(choice.isFinishing());
		Intent next = shadowOf(choice).getNextStartedActivity();
		MainActivity main = open(MainActivity.class, next);
		SelectMarketView bar = (SelectMarketView) main.findViewById(ResourceIds.Id.selectMarketView);
		assertEquals(2, marketLabels(bar).size());
	}

	/** The market labels of the market bar by market id. */
	private static Map<String, View> marketLabels(SelectMarketView bar) {
		Map<String, View> labels = new HashMap<String, View>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i).getTag() instanceof TradeInfo) {
				labels.put(((TradeInfo) bar.getChildAt(i).getTag()).name, bar.getChildAt(i));
			}
		}
		return labels;
	}

	@Test
	public void switchMarketThenPageAndSortTheList() throws Exception {
		// A user who chose markets before and shows the price as the first column.
		QuotationManager.getInstance().setUserId("testuser");
		QuotationPreferences prefs = new QuotationPreferences(RuntimeEnvironment.getApplication());
		prefs.setFirstLoginQuotation(false);
		prefs.setMultiQuoteItem("CurPrice,Name,Code");
		MainActivity main = (MainActivity) openModule(manyMarketHostIntent());
		MainView view = main.getQuotationView();
		SortedQuotePage page = (SortedQuotePage) view.getMainGraph();
		ScreensTest.draw(view, 480, 110);
		SelectMarketView bar = (SelectMarketView) main.findViewById(ResourceIds.Id.selectMarketView);
		assertEquals(View.VISIBLE, main.findViewById(ResourceIds.Id.llSelectMarket).getVisibility());
		// The list opens on the first market; a tap on another market's label shows that one.
		await(() -> page.getSortList().size() > 1);
		assertEquals("87", page.getSortList().get(0).marketID);
		marketLabels(bar).get("4").performClick();
		await(() -> page.getSortList().size() > 1 && "4".equals(page.getSortList().get(0).marketID));
		marketLabels(bar).get("87").performClick();
		await(() -> page.getSortList().size() > 1 && "87".equals(page.getSortList().get(0).marketID));
		List<String> first = codes(page.getSortList());
		assertEquals("600000", first.get(0));

		// A fling up shows the next rows, starting with the last row shown.
		view.onFling(touch(100, 100), touch(100, 20), 0, -2000);
		await(() -> page.getSortList().size() > 0 && !codes(page.getSortList()).get(0).equals("600000"));
		assertEquals(first.get(first.size() - 1), page.getSortList().get(0).commodityID);

		// A tap on the price header sorts by price, rising; a second tap, falling.
		view.onSingleTapUp(touch(5, 2));
		await(() -> sortedByPrice(page.getSortList(), 1));
		view.onSingleTapUp(touch(5, 2));
		await(() -> sortedByPrice(page.getSortList(), -1));
	}

	private static boolean sortedByPrice(List<Sort> list, int direction) {
		List<Sort> rows = new ArrayList<Sort>(list);
		for (int i = 1; i < rows.size(); i++) {
			if (Float.compare(rows.get(i).curPrice, rows.get(i - 1).curPrice) * direction < 0) {
				return false;
			}
		}
		return rows.size() > 1;
	}

	@Test
	public void myCommoditiesAddShowAndRemove() throws Exception {
		MainActivity main = openCommodity("600002");
		main.findViewById(ResourceIds.Id.addMyCommodity).performClick();
		assertEquals(View.VISIBLE, main.findViewById(ResourceIds.Id.delMyCommodity).getVisibility());
		((RadioButton) main.findViewById(ResourceIds.Id.menu_mycommodity)).setChecked(true);
		assertTrue(main.getQuotationView().getMainGraph() instanceof MyCommodityPage);
		ScreensTest.draw(main.getQuotationView());
		MyCommodityQuote mine = await(() -> {
			List<MyCommodityQuote> list = QuotationManager.getInstance().getMyCommodityList();
			return list.size() == 1 && list.get(0).curPrice > 0 ? list.get(0) : null;
		});
		assertEquals("600002", mine.commodityID);

		main.findViewById(ResourceIds.Id.delMyCommodity).performClick();
		assertTrue(QuotationManager.getInstance().getMyCommodityList().isEmpty());
		assertNull(new QuotationPreferences(main).getMyCommodities());
	}

	@Test
	public void minuteChartWithQuotePanelAndCrosshair() throws Exception {
		MainActivity main = openCommodity("600001");
		CommodityChartPage page = (CommodityChartPage) main.getQuotationView().getMainGraph();
		QuotationData data = await(() -> {
			QuotationData d = data("87", "600001");
			return d != null && d.quote != null && d.minuteData != null && d.minuteData.size() > 1
					&& d.bills != null ? d : null;
		});
		assertEquals(5, data.quote.bsList.size());
		ScreensTest.draw(main.getQuotationView());
		// A long press in the chart shows the crosshair; back first hides it.
		page.onTap(touch(240, 500));
		ScreensTest.draw(main.getQuotationView());
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void kLineOfEachCycleFromSocketAndHistory() throws Exception {
		MainActivity main = openCommodity("600003");
		((RadioButton) main.findViewById(ResourceIds.Id.menu_kline)).setChecked(true);
		KLinePage page = (KLinePage) main.getQuotationView().getMainGraph();
		ScreensTest.draw(main.getQuotationView());
		page.setKLineCycle(1);
		page.requestKLine();
		QuotationData data = await(() -> {
			QuotationData d = data("87", "600003");
			return d != null && d.dayKLines != null && d.dayHistoryCount > 0 ? d : null;
		});
		int socketDays = data.dayKLines.length;
		// Older days come from the history files over HTTP.
		assertTrue(page.requestHistory());
		await(() -> data.dayKLines.length > socketDays);
		for (int cycle : new int[] { 3, 4 }) {
			page.setKLineCycle(cycle);
			page.requestKLine();
		}
		await(() -> data.monthKLines != null && data.minKLines != null);
		assertTrue(data.monthKLines[data.monthKLines.length - 1].date < 100000000L);
		assertTrue(data.minKLines[data.minKLines.length - 1].date > 100000000L);
		for (int type = 0; type <= 2; type++) {
			page.setKLineType(type);
			ScreensTest.draw(main.getQuotationView());
		}
		// A tap in the chart shows the crosshair; back first hides it.
		assertTrue(page.onLongTap(touch(240, 500)));
		main.onBackPressed();
		assertFalse(main.isFinishing());
	}

	@Test
	public void tradeDetailsAndRankingsOpenTheCommodity() throws Exception {
		MainActivity main = openCommodity("600006");
		MainView view = main.getQuotationView();
		view.onMenuSelected(ResourceIds.String.menu_bill);
		assertTrue(view.getMainGraph() instanceof BillListPage);
		ScreensTest.draw(view);
		await(() -> data("87", "600006") != null && data("87", "600006").bills != null
				&& data("87", "600006").bills.size() > 0);
		// The page shows the bills numbered pageStart + 1 to pageEnd, each once.
		List<String> times = new ArrayList<>();
		view.getMainGraph().draw(new Canvas(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				if (text.matches("\\d\\d:\\d\\d:\\d\\d")) {
					times.add(text);
				}
			}
		});
		int pageStart = ReflectionHelpers.getField(view.getMainGraph(), "pageStart");
		int pageEnd = ReflectionHelpers.getField(view.getMainGraph(), "pageEnd");
		assertEquals(pageEnd - pageStart, times.size());
		for (BillDataResponseVO.BillData bill : new ArrayList<>(data("87", "600006").bills)) {
			if (bill.num == pageStart + 1) {
				int t = bill.tradeTime;
				assertEquals(String.format("%02d:%02d:%02d", t / 10000, t / 100 % 100, t % 100), times.get(0));
			}
		}

		view.onMenuSelected(ResourceIds.String.menu_marketsort);
		MarketSortPage rankings = (MarketSortPage) view.getMainGraph();
		ScreensTest.draw(view);
		await(() -> rankings.marketSorts != null && rankings.marketSorts.size() > 0);
		ScreensTest.draw(view);
		String first = rankings.marketSorts.get(0).commodityID;
		// A long press on the first row of the first ranking (below its 15sp title, rows 12sp)
		// makes it the current commodity.
		android.graphics.Paint paint = new android.graphics.Paint();
		paint.setTextSize(gnnt.MEBS.gnntUtil.tools.DisplayUtil.sp2px(main, 15));
		int titleHeight = (int) (paint.getFontMetrics().bottom - paint.getFontMetrics().top);
		view.onLongPress(touch(20, titleHeight + 8));
		assertEquals(first, QuotationManager.getInstance().getCurCommodityInfo().commodityID);
		((RadioButton) main.findViewById(ResourceIds.Id.menu_minline)).setChecked(true);
		assertTrue(view.getMainGraph() instanceof CommodityChartPage);
	}

	@Test
	public void searchByPinyinPrefixAddsAFavouriteAndOpensIt() throws Exception {
		MainActivity main = openCommodity("600001");
		await(() -> QuotationManager.getInstance().getCommodityPropertyMap().size() == 7);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) search.findViewById(ResourceIds.Id.etSearchCommodity)).setText("hm");
		ListView list = (ListView) search.findViewById(ResourceIds.Id.lvCommodity);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(ResourceIds.Id.ivSelected).performClick();
		assertEquals("600002", QuotationManager.getInstance().getMyCommodityList().get(0).commodityID);
		list.performItemClick(row, 0, 0);
		assertEquals("600002", QuotationManager.getInstance().getCurCommodityInfo().commodityID);
		assertTrue(search.isFinishing());
	}

	@Test
	public void serverPushReplacesPollingAndStyleSticks() throws Exception {
		MainActivity main = (MainActivity) openModule(hostIntent("127.0.0.1", SOCKET_PORT, HTTP_PORT, "87"));
		SortedQuotePage page = (SortedQuotePage) main.getQuotationView().getMainGraph();
		ScreensTest.draw(main.getQuotationView());
		await(() -> page.getSortList().size() == 7);

		// The first interval, server push (-1), stops polling and tells the server the page.
		SetDataTimeSpaceActivity interval = Robolectric.buildActivity(SetDataTimeSpaceActivity.class).setup().get();
		((gnnt.MEBS.QuotationF.view.Wheel.WheelView) interval.findViewById(ResourceIds.Id.setdatatimespce)).setCurrentItem(0);
		interval.findViewById(ResourceIds.Id.btnSaveRefreshTime).performClick();
		assertEquals(-1, page.getRefreshInterval());
		page.getSortList().clear();
		await(() -> page.getSortList().size() == 7);

		SetStyleActivity style = Robolectric.buildActivity(SetStyleActivity.class).setup().get();
		((gnnt.MEBS.QuotationF.view.Wheel.WheelView) style.findViewById(ResourceIds.Id.setstyle)).setCurrentItem(2);
		style.findViewById(ResourceIds.Id.btnSaveStyle).performClick();
		assertEquals(2, QuotationManager.getInstance().getRhColor().styleId);
		assertEquals(2, new QuotationPreferences(main).getStyle());

		// The second shown column (the price) moved up to the first place.
		SetMultiQuoteItemActivity columns = Robolectric.buildActivity(SetMultiQuoteItemActivity.class).setup().get();
		ListView shown = (ListView) columns.findViewById(ResourceIds.Id.setmultiquoteitem_curlist);
		shown.performItemClick(shown.getAdapter().getView(1, null, shown), 1, 1);
		columns.findViewById(ResourceIds.Id.setmultiquoteitem_up).performClick();
		columns.findViewById(ResourceIds.Id.setmultiquoteitem_save_btn).performClick();
		assertTrue(new QuotationPreferences(main).getMultiQuoteItem().startsWith("CurPrice,Name,"));
		ScreensTest.draw(main.getQuotationView());
	}

	@Test
	public void testScreenSendsAProtocolAndTheReplyIsKept() throws Exception {
		openModule(hostIntent("127.0.0.1", SOCKET_PORT, HTTP_PORT, "87"));
		gnnt.MEBS.QuotationF.Test.TestActivity test = Robolectric.buildActivity(gnnt.MEBS.QuotationF.Test.TestActivity.class).setup().get();
		((EditText) test.findViewById(ResourceIds.Id.et_marketID)).setText("87");
		((EditText) test.findViewById(ResourceIds.Id.et_commodityID)).setText("600003");
		test.findViewById(ResourceIds.Id.btn_send_4).performClick();
		test.findViewById(ResourceIds.Id.btn_send_9).performClick();
		await(() -> data("87", "600003") != null && data("87", "600003").quote != null);
		TradeInfo market = QuotationManager.getInstance().getMarketDataMap().get("87");
		await(() -> market.openHour > 20000000);
	}

	@Test
	public void operatorNameTradingAndLogout() throws Exception {
		MainActivity main = openCommodity("600005");
		main.findViewById(ResourceIds.Id.txtQuotationTitle).performClick();
		await(() -> "本地模拟行情服务".equals(ShadowToast.getTextOfLatestToast()));

		main.findViewById(ResourceIds.Id.btn_trade).performClick();
		assertEquals("87/600005/gnnt.MEBS.QuotationF.service.PluginService87", host.trade);

		// The host logs the module out through its plug-in service.
		PluginService plugin = Robolectric.buildService(PluginService.class).create().get();
		IPluginService.Stub.asInterface(plugin.onBind(null)).logout();
		assertTrue(main.isFinishing());
	}

	@Test
	public void backToTheHostLeavesTheModule() throws Exception {
		MainActivity main = (MainActivity) openModule(hostIntent("127.0.0.1", SOCKET_PORT, HTTP_PORT, "87"));
		((RadioButton) main.findViewById(ResourceIds.Id.menu_main)).setChecked(true);
		assertEquals("gnnt.MEBS.FrameWork.activitys.OneMainActivity87",
				shadowOf(main).getNextStartedActivity().getAction());
		assertTrue(main.isFinishing());
	}

	@Test
	public void aDroppedConnectionReconnects() throws Exception {
		MainActivity main = (MainActivity) openModule(hostIntent("127.0.0.1", SOCKET_PORT, HTTP_PORT, "87"));
		SortedQuotePage page = (SortedQuotePage) main.getQuotationView().getMainGraph();
		ScreensTest.draw(main.getQuotationView());
		await(() -> page.getSortList().size() == 7);
		java.net.Socket dropped = QuotationManager.getInstance().getSocket();
		dropped.shutdownInput();
		await(() -> QuotationManager.getInstance().getSocket() != dropped);
		page.getSortList().clear();
		await(() -> page.getSortList().size() == 7);
	}
}
