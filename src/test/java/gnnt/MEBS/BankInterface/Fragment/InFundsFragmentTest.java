package gnnt.MEBS.BankInterface.Fragment;

import static gnnt.MEBS.BankInterface.BankTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import gnnt.MEBS.BankInterface.ResourceIds.StringIds;
import gnnt.MEBS.BankInterface.ResourceIds.ViewIds;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.BankProtocols;
import stub.State;

/** Deposit: bank account to market funds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InFundsFragmentTest {
	@After
	public void tearDown() {
		settle();
	}

	private State state;
	private View screen;

	@Before
	public void setUp() {
		state = freshServer();
		screen = enterMain(state).fragmentMap.get(ViewIds.btnIn).getView();
		pickBank(screen, "建设银行");
	}

	@Test
	public void depositMovesMoneyFromBankToMarket() {
		type(screen, ViewIds.etFund, "500.50");
		type(screen, ViewIds.etPwd, FUNDS_PWD);
		type(screen, ViewIds.etBankPwd, "888888");
		AlertDialog done = submitConfirmed(screen);

		assertEquals(done.getContext().getString(StringIds.inFundsSuccess), message(done));
		assertEquals("", text(screen, ViewIds.etFund));
		assertFunds("5500.50", "2499.50");
	}

	@Test
	public void wrongBankPasswordIsRefused() {
		type(screen, ViewIds.etFund, "100");
		type(screen, ViewIds.etPwd, FUNDS_PWD);
		type(screen, ViewIds.etBankPwd, "000000");
		assertEquals("银行密码错误", message(submitConfirmed(screen)));
		assertFunds("5000.00", "3000.00");
	}

	@Test
	public void emptyAmountIsNotSent() {
		type(screen, ViewIds.etPwd, FUNDS_PWD);
		int dialogs = ShadowDialog.getShownDialogs().size();
		screen.findViewById(ViewIds.btnOk).performClick();
		EditText fund = (EditText) screen.findViewById(ViewIds.etFund);
		assertEquals(screen.getContext().getString(StringIds.notisEmpty), String.valueOf(fund.getError()));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	private void assertFunds(String market, String bank) {
		synchronized (state) {
			BankProtocols.Firm firm = BankProtocols.data(state).firm(TRADER);
			assertEquals(new BigDecimal(market), firm.MARKET_FUNDS);
			assertEquals(new BigDecimal(bank), firm.ACCOUNTS.get(1).BALANCE);
		}
	}
}
