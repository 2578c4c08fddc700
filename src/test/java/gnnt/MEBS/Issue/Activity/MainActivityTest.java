package gnnt.MEBS.Issue.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gnnt.MEBS.Issue.IssueHost;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources.IdRes;
import gnnt.MEBS.Issue.Fragment.AdditionalPlacementFragment;
import gnnt.MEBS.Issue.Fragment.BillLoadingCostFragment;
import gnnt.MEBS.Issue.Fragment.BillLoadingQueryFragment;
import gnnt.MEBS.Issue.Fragment.ChangeBillLoadingFragment;
import gnnt.MEBS.Issue.Fragment.CommodityQueryFragment;
import gnnt.MEBS.Issue.Fragment.FirmInfoFragment;
import gnnt.MEBS.Issue.Fragment.HoldingDetailFragment;
import gnnt.MEBS.Issue.Fragment.HoldingFragment;
import gnnt.MEBS.Issue.Fragment.IssueCommodityFragment;
import gnnt.MEBS.Issue.Fragment.IssueOrderFragment;
import gnnt.MEBS.Issue.Fragment.IssueTradeFragment;
import gnnt.MEBS.Issue.Fragment.CurrentAdditionalPlacementFragment;
import gnnt.MEBS.Issue.Fragment.BillLoadingRegisterFragment;
import gnnt.MEBS.Issue.Fragment.OrderCancelFragment;
import gnnt.MEBS.Issue.Fragment.OrderFragment;
import gnnt.MEBS.Issue.Fragment.OrderQueryFragment;
import gnnt.MEBS.Issue.Fragment.TradeQueryFragment;

/**
 * MainActivity as the module's start leaves it: each side-menu item shows its screen; Home and
 * back lead out of the module.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainActivityTest {
	private final IssueHost host = new IssueHost();
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = host.enter();
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void opensOnOrderTabAndEachSideMenuItemShowsItsScreen() {
		assertShown(OrderFragment.class);

		activity.findViewById(IdRes.btnMore).performClick();
		idle();
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		ExpandableListView menu = (ExpandableListView) activity.findViewById(IdRes.main_right_listview);
		assertNotNull(menu);
		assertEquals(4, menu.getExpandableListAdapter().getGroupCount());

		Class<?>[][] screens = {
				{},
				{OrderCancelFragment.class, CommodityQueryFragment.class, TradeQueryFragment.class,
						OrderQueryFragment.class, HoldingFragment.class, HoldingDetailFragment.class},
				{IssueCommodityFragment.class, IssueOrderFragment.class, IssueTradeFragment.class,
						CurrentAdditionalPlacementFragment.class, AdditionalPlacementFragment.class},
				{BillLoadingRegisterFragment.class, BillLoadingQueryFragment.class, ChangeBillLoadingFragment.class,
						BillLoadingCostFragment.class}};
		for (int group = 1; group < screens.length; group++) {
			assertEquals(screens[group].length, menu.getExpandableListAdapter().getChildrenCount(group));
			for (int child = 0; child < screens[group].length; child++) {
				activity.getSlidingMenu().showMenu(false);
				menu.expandGroup(group);
				idle();
				int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
				menu.performItemClick(null, flat, child);
				idle();
				assertFalse(activity.getSlidingMenu().isMenuShowing());
				assertShown(screens[group][child]);
			}
		}

		// Group 0 is the order screen itself.
		activity.getSlidingMenu().showMenu(false);
		menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
		idle();
		assertTrue(activity.radioOrder.isChecked());
		assertShown(OrderFragment.class);

		// The funds tab, the one bottom tab the menu has no item for.
		activity.radioFirm.setChecked(true);
		idle();
		assertShown(FirmInfoFragment.class);
	}

	@Test
	public void homeOpensTheHostsMainScreen() {
		activity.findViewById(IdRes.btnHome).performClick();

		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(IssueManager.getInstance().getMainAction(), home.getAction());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backOnMainScreenLeavesTheModule() {
		activity.onBackPressed();

		assertTrue(activity.isFinishing());
		Application app = RuntimeEnvironment.getApplication();
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals("gnnt.MEBS.Issue.services.MainService87", stopped.getAction());
		assertEquals(app.getPackageName(), stopped.getPackage());
		assertEquals("gnnt.MEBS.Issue.service.PluginService87", shadowOf(app).getNextStoppedService().getAction());
		assertEquals(null, IssueManager.getInstance().getUserID());
	}

	/** The one fragment on screen in the content area is of the given class. */
	private void assertShown(Class<?> type) {
		Fragment shown = null;
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment != null && fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null
					&& fragment.getId() == IdRes.fragment_content) {
				assertEquals("more than one screen shown", null, shown);
				shown = fragment;
			}
		}
		assertNotNull("no screen shown, expected " + type.getSimpleName(), shown);
		assertEquals(type, shown.getClass());
	}

	private static void idle() {
		IssueHost.idle();
	}
}
