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
