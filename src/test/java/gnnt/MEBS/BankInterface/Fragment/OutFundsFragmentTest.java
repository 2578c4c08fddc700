package gnnt.MEBS.BankInterface.Fragment;

import static gnnt.MEBS.BankInterface.BankTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;

import gnnt.MEBS.BankInterface.ResourceIds.StringIds;
import gnnt.MEBS.BankInterface.ResourceIds.ViewIds;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.BankProtocols;
import stub.State;

/** Withdrawal: market funds to bank account, at most the withdrawable amount. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OutFundsFragmentTest {
	@After
	public void tearDown() {
		settle();
	}

	private State state;
	private View screen;

	@Before
	public void setUp() {
		state = freshServer();
		screen = show(enterMain(state), ViewIds.btnOut);
		pickBank(screen, "工商银行");
		// market funds 5000.00 less 1000.00 frozen
		await(() -> text(screen, ViewIds.txtAbleFund).equals("4,000.00"));
	}

	@Test
	public void withdrawalMovesMoneyFromMarketToBank() {
		type(screen, ViewIds.etFund, "1500");
		type(screen, ViewIds.etPwd, FUNDS_PWD);
		AlertDialog done = submitConfirmed(screen);

		assertEquals(done.getContext().getString(StringIds.outFundsSuccess), message(done));
		assertFunds("3500.00", "21500.00");
	}

	@Test
	public void moreThanWithdrawableIsRefused() {
		type(screen, ViewIds.etFund, "4000.01");
		type(screen, ViewIds.etPwd, FUNDS_PWD);
		assertEquals("可出金额不足", message(submitConfirmed(screen)));
		assertFunds("5000.00", "20000.00");
	}

	private void assertFunds(String market, String bank) {
		synchronized (state) {
			BankProtocols.Firm firm = BankProtocols.data(state).firm(TRADER);
			assertEquals(new BigDecimal(market), firm.MARKET_FUNDS);
			assertEquals(new BigDecimal(bank), firm.ACCOUNTS.get(0).BALANCE);
		}
	}
}
