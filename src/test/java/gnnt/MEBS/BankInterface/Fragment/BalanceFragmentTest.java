package gnnt.MEBS.BankInterface.Fragment;

import static gnnt.MEBS.BankInterface.BankTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import gnnt.MEBS.BankInterface.Activity.MainActivity;
import gnnt.MEBS.BankInterface.ResourceIds.ViewIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BalanceFragmentTest {
	@After
	public void tearDown() {
		settle();
	}


	@Test
	public void showsBalancesOfTheChosenBank() {
		MainActivity main = enterMain(freshServer());
		View screen = show(main, ViewIds.btnCxye);
		pickBank(screen, "建设银行");
		type(screen, ViewIds.etPwd, FUNDS_PWD);
		type(screen, ViewIds.etBankPwd, "888888");
		screen.findViewById(ViewIds.btnQuery).performClick();

		await(() -> screen.findViewById(ViewIds.scrollview).getVisibility() == View.VISIBLE);
		assertEquals("4000.00", text(screen, ViewIds.txtAbleBalance));
		assertEquals("4000.00", text(screen, ViewIds.txtAbleOutBalance));
		assertEquals("1000.00", text(screen, ViewIds.txtFrozenBalance));
		assertEquals("5000.00", text(screen, ViewIds.txtMarketBalance));
		assertEquals("3000.00", text(screen, ViewIds.txtBankBalance));
		assertEquals("6227000010220003", text(screen, ViewIds.txtBankAccount));
	}
}
