package gnnt.MEBS.QuotationF.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.util.ActivityManager;
import gnnt.MEBS.QuotationF.services.MainService;

/**
 * The module started the way the host starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WelcomeActivityTest {

	@After
	public void tearDown() {
		// Finishes the screens left on the module's activity stack and resets QuotationManager.
		ActivityManager.getInstance().exit();
		QuotationManager.getInstance().reset();
	}

	/** The extras FrameWorkService puts on the intent. */
	private Intent hostIntent(String ip) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
		intent.putExtra("quotationIP", ip);
		intent.putExtra("quotationSocketPort", 1);
		intent.putExtra("quotationHttpPort", 2);
		intent.putExtra("mainAction", "gnnt.MEBS.FrameWork.activitys.Action.MainActivity");
		intent.putExtra("marketID", 87);
		intent.putExtra("hqMarketID", "1");
		intent.putExtra("tradeMarketID", "1");
		intent.putExtra("tradeCommodityID", "C01");
		intent.putExtra("marketInfo", "[]");
		return intent;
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
}
