package gnnt.MEBS.Issue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import gnnt.MEBS.Issue.Activity.MainActivity;
import gnnt.MEBS.Issue.Activity.WelcomeActivity;
import gnnt.MEBS.Issue.Utils.ActivityManager;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.Issue.services.PluginService;
import stub.StubServer;

/**
 * Does in tests what the host and Android do around the module: the host has logged the trader in
 * on the (stand-in) trade server and opens WelcomeActivity with the trade extras; Android creates
 * the services and the activities the module starts.
 */
public class IssueHost {
	public static final String TRADER = "0001";
	public static final String URL = "http://" + StubServer.HOST + ":" + StubServer.PLATFORM_PORT
			+ "/issue_tradeweb/communicateServlet";

	public ActivityController<WelcomeActivity> welcome;
	public ActivityController<MainActivity> main;
	private ServiceController<MainService> mainService;
	private ServiceController<PluginService> pluginService;

	/** A trader session opened on the stand-in server, as the host's login does. */
	public static long login() {
		return StubServer.start().state().openSession("trader", TRADER).id;
	}

	/** The extras the host starts the module with. */
	public static Intent hostIntent(long sessionID) {
		return new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
				.putExtra("traderID", TRADER).putExtra("sessionID", sessionID).putExtra("moduleID", "17")
				.putExtra("commodityID", "").putExtra("communicateUrl", URL).putExtra("marketID", 87)
				.putExtra("mainAction", "gnnt.MEBS.FrameWork.activitys.OneMarketMainActivity");
	}

	public WelcomeActivity open(long sessionID) {
		welcome = Robolectric.buildActivity(WelcomeActivity.class, hostIntent(sessionID)).setup();
		return welcome.get();
	}

	/** Runs the main looper until the condition holds (WelcomeActivity loads on a worker), up to 20 s. */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	/** Runs the module's start to the end: services created, MainActivity shown. */
	public MainActivity enter() throws InterruptedException {
		open(login());
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertNotNull("MainActivity not started", next[0]);
		idle();
		createStartedServices();
		main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().visible();
		idle();
		return main.get();
	}

	/** Creates the services the module asked for with startService, as Android would. */
	public void createStartedServices() {
		Application app = RuntimeEnvironment.getApplication();
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if ("gnnt.MEBS.Issue.services.MainService87".equals(started.getAction())) {
				mainService = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1);
			} else if ("gnnt.MEBS.Issue.service.PluginService87".equals(started.getAction())) {
				pluginService = Robolectric.buildService(PluginService.class, started).create().startCommand(0, 1);
			}
		}
	}

	/** Leaves the module through its own exit and stops what Android would stop. */
	public void close() {
		if (main != null) {
			main.pause().stop().destroy();
		}
		if (mainService != null) {
			mainService.destroy();
		}
		if (pluginService != null) {
			pluginService.destroy();
		}
		ActivityManager.getInstance().exitApp();
		if (ActivityManager.getActivityStack() != null) {
			ActivityManager.getActivityStack().clear();
		}
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
