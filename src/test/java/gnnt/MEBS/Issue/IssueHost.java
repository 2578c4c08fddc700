package gnnt.MEBS.Issue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import gnnt.MEBS.CommunicateService.Constants;
import gnnt.MEBS.CommunicateService.FrameWork.IFrameWorkService;
import gnnt.MEBS.CommunicateService.FrameWork.Version;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.Activity.MainActivity;
import gnnt.MEBS.Issue.Activity.WelcomeActivity;
import gnnt.MEBS.Issue.IssueResources.IdRes;
import gnnt.MEBS.Issue.Utils.ActivityManager;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.Issue.services.PluginService;
import stub.IssueProtocols;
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

	/** The trader session login() opened last. */
	public static long lastSession;
	public ActivityController<WelcomeActivity> welcome;
	public final FakeHost frameWork = new FakeHost();
	public ActivityController<MainActivity> main;
	public ServiceController<MainService> mainService;
	public ServiceController<PluginService> pluginService;

	/** A trader session opened on the stand-in server, as the host's login does; the issue trade server's data as seeded. */
	public static long login() {
		IssueProtocols.reset(StubServer.start().state());
		lastSession = StubServer.start().state().openSession("trader", TRADER).id;
		return lastSession;
	}

	/** The extras the host starts the module with. */
	public static Intent hostIntent(long sessionID) {
		return new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
				.putExtra("traderID", TRADER).putExtra("sessionID", sessionID).putExtra("moduleID", "17")
				.putExtra("commodityID", "").putExtra("communicateUrl", URL).putExtra("marketID", 87)
				.putExtra("mainAction", "gnnt.MEBS.FrameWork.activitys.OneMarketMainActivity");
	}

	public WelcomeActivity open(long sessionID) {
		return open(hostIntent(sessionID));
	}

	/** Starts WelcomeActivity with the extras given; the host's FrameWorkService answers the module's bind. */
	public WelcomeActivity open(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(Constants.FRAMEWORK_SERVICE + 87).setPackage(app.getPackageName()),
				new ComponentName(app.getPackageName(), "gnnt.MEBS.FrameWork.services.FrameWorkService"), frameWork);
		welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
		return welcome.get();
	}

	/** The host's FrameWorkService as far as the module uses it: notes what the module asks of the host. */
	public static final class FakeHost extends IFrameWorkService.Stub {
		public final List<String> calls = new ArrayList<>();

		@Override
		public Version getVersion() {
			Version v = new Version();
			v.setVersionCode(87);
			v.setVersionName("8.7");
			return v;
		}

		@Override
		public void exitTrade(int marketID, int tradeModelID) {
			calls.add("exitTrade " + marketID + "," + tradeModelID);
		}

		@Override
		public void goTrade(String marketID, String commodityID, String pluginAction) {
			calls.add("goTrade " + commodityID);
		}

		@Override
		public void saveCustomSetting(int mode, String key, String value) {
		}

		@Override
		public void goQuotaionF(String commodityID, String pluginAction) {
			calls.add("goQuotaionF " + commodityID + " " + pluginAction);
		}
	}

	/** Runs the main looper until the condition holds (WelcomeActivity loads on a worker), up to 20 s. */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	/** Runs the module's start to the end: services created, MainActivity shown. */
	public MainActivity enter() throws InterruptedException {
		return enter(hostIntent(login()));
	}

	/** The same with the host's extras given. */
	public MainActivity enter(Intent intent) throws InterruptedException {
		open(intent);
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

	/** Opens the screen of a side-menu item as a tap on it does and returns it once it is shown. */
	public Fragment show(int group, int child) {
		MainActivity activity = main.get();
		ExpandableListView menu = (ExpandableListView) activity.findViewById(IdRes.main_right_listview);
		activity.getSlidingMenu().showMenu(false);
		menu.expandGroup(group);
		idle();
		menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
		idle();
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isAdded() && !f.isHidden() && f.getId() == IdRes.fragment_content) {
				return f;
			}
		}
		return null;
	}

	/** The rows of the screen's list (lvCommodity). */
	public static ListAdapter rows(View root) {
		ListAdapter a = list(root).getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Row i of the screen's list as the list draws it. */
	public static View row(View root, int i) {
		return rows(root).getView(i, null, list(root));
	}

	private static ListView list(View root) {
		View v = root.findViewById(IdRes.lvCommodity);
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** Sends a request as the module's screens do (IssueManager's communicator, the trader's session). */
	public static RepVO send(ReqVO request) {
		return IssueManager.getInstance().getCommunicator().getResponseVO(request);
	}

	/** Text of a TextView of the activity (or a view below it). */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Pulls the screen's list down (or up) as a finger does: its refresh listener is told. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void pull(View root, boolean down) throws ReflectiveOperationException {
		PullToRefreshListView list = (PullToRefreshListView) root.findViewById(IdRes.lvCommodity);
		Field two = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		two.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) two.get(list);
		if (listener != null) {
			if (down) {
				listener.onPullDownToRefresh(list);
			} else {
				listener.onPullUpToRefresh(list);
			}
			return;
		}
		Field one = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		one.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener) one.get(list)).onRefresh(list);
	}

	/** The dialog shown last (progress dialogs aside) once it is one other than the given, up to 20 s. */
	public static AlertDialog awaitDialog(Dialog before) throws InterruptedException {
		await(() -> lastDialog() != null && lastDialog() != before);
		return lastDialog();
	}

	/** The dialog shown last, progress dialogs aside. */
	public static AlertDialog lastDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (!(shown.get(i) instanceof ProgressDialog)) {
				return (AlertDialog) shown.get(i);
			}
		}
		return null;
	}

	public static String message(Dialog dialog) {
		return shadowOf((AlertDialog) dialog).getMessage().toString();
	}

	/** Presses a button of the dialog shown last (DialogInterface.BUTTON_...). */
	public static void press(int button) {
		lastDialog().getButton(button).performClick();
		idle();
	}
}
