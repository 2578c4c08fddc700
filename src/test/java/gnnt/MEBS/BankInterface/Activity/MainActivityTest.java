package gnnt.MEBS.BankInterface.Activity;

import static gnnt.MEBS.BankInterface.BankTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.SparseArray;

import gnnt.MEBS.BankInterface.Fragment.BalanceFragment;
import gnnt.MEBS.BankInterface.Fragment.BaseFragment;
import gnnt.MEBS.BankInterface.Fragment.ChangePasswordFragment;
import gnnt.MEBS.BankInterface.Fragment.FundsRecordsFragment;
import gnnt.MEBS.BankInterface.Fragment.InFundsFragment;
import gnnt.MEBS.BankInterface.Fragment.OutFundsFragment;
import gnnt.MEBS.BankInterface.ResourceIds.ViewIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainActivityTest {
	@After
	public void tearDown() {
		settle();
	}


	/** Each tab shows its own screen and hides the one before; Home goes back to the host. */
	@Test
	public void tabsShowTheirScreensAndHomeReturnsToHost() {
		MainActivity main = enterMain(freshServer());
		int[] tabs = { ViewIds.btnOut, ViewIds.btnQuery, ViewIds.btnChgPwd, ViewIds.btnCxye, ViewIds.btnIn };
		Class<?>[] screens = { OutFundsFragment.class, FundsRecordsFragment.class, ChangePasswordFragment.class,
				BalanceFragment.class, InFundsFragment.class };
		SparseArray<BaseFragment> map = main.fragmentMap;
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			BaseFragment shown = map.get(tabs[i]);
			assertTrue(screens[i].isInstance(shown));
			for (int j = 0; j < map.size(); j++) {
				assertEquals(map.valueAt(j) != shown, map.valueAt(j).isHidden());
			}
		}
		assertEquals(5, map.size());

		main.findViewById(ViewIds.btnHome).performClick();
		assertEquals(MAIN_ACTION, shadowOf(main).getNextStartedActivity().getAction());
	}
}
