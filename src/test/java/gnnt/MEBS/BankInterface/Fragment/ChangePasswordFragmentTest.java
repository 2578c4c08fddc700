package gnnt.MEBS.BankInterface.Fragment;

import static gnnt.MEBS.BankInterface.BankTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;

import gnnt.MEBS.BankInterface.ResourceIds.StringIds;
import gnnt.MEBS.BankInterface.ResourceIds.ViewIds;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.BankProtocols;
import stub.State;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChangePasswordFragmentTest {
	@After
	public void tearDown() {
		settle();
	}

	private State state;
	private View screen;

	@Before
	public void setUp() {
		state = freshServer();
		screen = show(enterMain(state), ViewIds.btnChgPwd);
	}

	@Test
	public void changesFundsPassword() {
		AlertDialog done = change(FUNDS_PWD, "pw7654321");
		assertEquals(done.getContext().getString(StringIds.chgpwdSuccess), message(done));
		assertEquals("", text(screen, ViewIds.etOldPwd));
		assertEquals("pw7654321", fundsPassword());
	}

	@Test
	public void wrongOldPasswordIsRefused() {
		assertEquals("原资金密码错误", message(change("999999", "pw7654321")));
		assertEquals(FUNDS_PWD, fundsPassword());
	}

	private AlertDialog change(String oldPwd, String newPwd) {
		type(screen, ViewIds.etOldPwd, oldPwd);
		type(screen, ViewIds.etNewPwd, newPwd);
		type(screen, ViewIds.etConfirmPwd, newPwd);
		return awaitDialog(() -> screen.findViewById(ViewIds.btnOk).performClick());
	}

	private String fundsPassword() {
		synchronized (state) {
			return BankProtocols.data(state).firm(TRADER).FUNDS_PASSWORD;
		}
	}
}
