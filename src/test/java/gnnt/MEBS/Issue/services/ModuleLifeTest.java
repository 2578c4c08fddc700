package gnnt.MEBS.Issue.services;

import static gnnt.MEBS.Issue.IssueHost.await;
import static gnnt.MEBS.Issue.IssueHost.awaitDialog;
import static gnnt.MEBS.Issue.IssueHost.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gnnt.MEBS.CommunicateService.Plugin.IPluginService;
import gnnt.MEBS.Issue.IssueHost;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources.IdRes;
import gnnt.MEBS.Issue.IssueResources.StringRes;
import gnnt.MEBS.Issue.Activity.MainActivity;
import gnnt.MEBS.Issue.Activity.NotifyActivity;
import gnnt.MEBS.Issue.Fragment.TradeJobsTest;
import gnnt.MEBS.Issue.Thread.SysTimeQueryThread;
import gnnt.MEBS.gnntUtil.tools.Path;
import stub.IssueProtocols;
import stub.StubServer;

/** The module's background poll, and its end by the host's remote logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModuleLifeTest {
	private final IssueHost host = new IssueHost();

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void pollNotifiesTradesReloadsOnNewDayAndExitsOnLostSession() throws Exception {
		MainActivity main = host.enter();
		NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		java.lang.reflect.Field field = MainService.class.getDeclaredField("serviceThread");
		field.setAccessible(true);
		SysTimeQueryThread poll = (SysTimeQueryThread) field.get(host.mainService.get());
		// The service's first pass brings the server's broadcast; a trade after that pass is new.
		assertTrue(await(() -> shadowOf(notices).getAllNotifications().size() == 1));
		TradeJobsTest.buy("100.50", 5);
		next(poll);
		assertTrue(await(() -> shadowOf(notices).getAllNotifications().size() == 2));
		String trades = main.getString(StringRes.tradeMsgTitle);
		Notification trade = null;
		for (Notification n : shadowOf(notices).getAllNotifications()) {
			trade = trades.equals(shadowOf(n).getContentTitle().toString()) ? n : trade;
		}
		assertEquals(String.format(main.getString(StringRes.tradeMsg), 13, "600001", "5"),
				shadowOf(trade).getContentText().toString());
		Intent open = shadowOf(trade.contentIntent).getSavedIntent();
		Activity notify = Robolectric.buildActivity(NotifyActivity.class, open).setup().get();
		assertEquals(shadowOf(trade).getContentText().toString(),
				IssueHost.text(notify.getWindow().getDecorView(), IdRes.txtNotification));

		String today = IssueManager.getInstance().getTradeDay2();
		IssueProtocols.nextTradeDay(StubServer.start().state());
		next(poll);
		assertTrue(await(() -> !today.equals(IssueManager.getInstance().getTradeDay2())));

		StubServer.start().state().closeSession(IssueHost.lastSession);
		next(poll);
		assertEquals("会话已失效，请重新登录", message(awaitDialog(null)));
		IssueHost.press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("exitTrade 1,2", host.frameWork.calls.get(0));
		assertTrue(main.isFinishing());
	}

	/** Once the poll has made its pass and sleeps its 30 s, ends the sleep. */
	private static void next(SysTimeQueryThread poll) throws InterruptedException {
		assertTrue(await(() -> {
			StackTraceElement[] stack = poll.getStackTrace();
			return stack.length > 1 && "sleep".equals(stack[0].getMethodName())
					&& SysTimeQueryThread.class.getName().equals(stack[1].getClassName());
		}));
		poll.interrupt();
	}

	@Test
	public void hostLogoutEndsModuleAndSavesTheOrderCache() throws Exception {
		MainActivity main = host.enter();
		for (int i = 0; i < 6; i++) {
			TradeJobsTest.buy("95.00", 1);
		}
		View orders = host.show(1, 3).getView();
		assertTrue(await(() -> IssueHost.rows(orders).getCount() == 6));
		File cache = new File(Path.getExternalStorageDirectory() + "issueBuffer/",
				"0001_87issueOrderBuffer" + IssueManager.getInstance().getTradeDay2());
		cache.delete();

		IPluginService plugin = IPluginService.Stub.asInterface(host.pluginService.get().onBind(new Intent()));
		plugin.logout();
		IssueHost.idle();

		assertTrue(main.isFinishing());
		assertNull(IssueManager.getInstance().getUserID());
		assertTrue(cache.getPath(), cache.length() > 0);
	}
}
