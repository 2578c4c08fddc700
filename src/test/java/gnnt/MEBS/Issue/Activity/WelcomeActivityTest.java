package gnnt.MEBS.Issue.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import gnnt.MEBS.Issue.IssueHost;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources.IdRes;
import gnnt.MEBS.Issue.IssueResources.StringRes;
import gnnt.MEBS.Issue.Utils.StateItemLists;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WelcomeActivityTest {
	private final IssueHost host = new IssueHost();

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void hostOpensModuleAndMainScreenShowsTabsAndSideMenu() throws Exception {
		MainActivity main = host.enter();

		// What the loader got from the trade server.
		assertEquals(2, IssueManager.getInstance().getCommodityMap().size());
		assertEquals("普洱茶饼", IssueManager.getInstance().getCommodityMap().get("600001").getCommodityName());
		assertEquals("买", StateItemLists.findStateValue(StateItemLists.directionStates, 1));
		assertNull("the host gives no delivery page", main.getIntent().getStringExtra("URL"));

		RadioGroup tabs = (RadioGroup) main.findViewById(IdRes.bottom_layout);
		assertEquals(4, tabs.getChildCount());
		assertTrue(main.radioOrder.isChecked());
		assertFalse(main.getSlidingMenu().isMenuShowing());
		main.findViewById(IdRes.btnMore).performClick();
		IssueHost.idle();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		ExpandableListView menu = (ExpandableListView) main.findViewById(IdRes.main_right_listview);
		assertEquals(4, menu.getExpandableListAdapter().getGroupCount());
		assertEquals(IssueHost.TRADER, ((TextView) main.findViewById(IdRes.txtUserID)).getText().toString());
	}

	@Test
	public void missingSessionShowsErrorAndCloses() {
		Intent intent = IssueHost.hostIntent(0).putExtra("sessionID", 0L);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(welcome.getString(StringRes.illegalArgumentException),
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		IssueHost.idle();
		assertTrue(welcome.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void sessionUnknownToServerEndsInExitDialog() throws Exception {
		IssueHost.login();
		host.open(1L);

		assertTrue(IssueHost.await(() -> ShadowDialog.getLatestDialog() != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("会话已失效，请重新登录", shadowOf((AlertDialog) dialog).getMessage().toString());
	}
}
