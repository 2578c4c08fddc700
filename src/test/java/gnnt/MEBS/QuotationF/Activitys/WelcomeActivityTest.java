package gnnt.MEBS.QuotationF.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import gnnt.MEBS.CommunicateService.FrameWork.IFrameWorkService;
import gnnt.MEBS.CommunicateService.FrameWork.Version;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.page.SortedQuotePage;
import gnnt.MEBS.QuotationF.util.ActivityManager;
import gnnt.MEBS.QuotationF.services.MainService;
import stub.StubServer;

/**
 * The module started the way the host starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WelcomeActivityTest {

	/** The stand-in's quotation ports, as the host gets them from its quotationserverinfo reply. */
	private static final int SOCKET_PORT = 30500;
	private static final int HTTP_PORT = 30501;

	private ServiceController<MainService> service;
	private final FakeHost host = new FakeHost();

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
	public void tearDown() {
		MainActivity main = QuotationManager.getInstance().getMainActivity();
		if (main != null && main.getQuotationView() != null) {
			main.getQuotationView().getMainGraph().stopPage();
		}
		if (service != null) {
			service.destroy();
		}
		// Finishes the screens left on the module's activity stack and resets QuotationManager.
		ActivityManager.getInstance().exit();
		QuotationManager.getInstance().reset();
	}

	/** The extras FrameWorkService puts on the intent. */
	private Intent hostIntent(String ip) {
		Intent intent = hostIntent(ip, 1, 2, "1");
		intent.putExtra("tradeMarketID", "1");
		intent.putExtra("tradeCommodityID", "C01");
		return intent;
	}

	/**
	 * The extras of the one-market host (FrameWorkService.openQuotationServer): no commodity from
	 * the quotes tile, the market's quotation id from its HQI "1|87".
	 */
	private Intent hostIntent(String ip, int socketPort, int httpPort, String hqMarketID) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
		intent.putExtra("quotationIP", ip);
		intent.putExtra("quotationSocketPort", socketPort);
		intent.putExtra("quotationHttpPort", httpPort);
		intent.putExtra("mainAction", "gnnt.MEBS.FrameWork.activitys.Action.MainActivity");
		intent.putExtra("marketID", 87);
		intent.putExtra("hqMarketID", hqMarketID);
		intent.putExtra("marketInfo", "[{\"ID\":\"87\",\"NAME\":\"示范商品交易市场\",\"HQI\":\"1|87\"}]");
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
		return Robolectric.buildActivity(screen, next).setup().get();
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
}
