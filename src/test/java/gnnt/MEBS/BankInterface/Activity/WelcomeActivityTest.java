package gnnt.MEBS.BankInterface.Activity;

import static gnnt.MEBS.BankInterface.BankTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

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
public class WelcomeActivityTest {
	@After
	public void tearDown() {
		settle();
	}

	private State state;

	@Before
	public void setUp() {
		state = freshServer();
	}

	/** No funds password yet: the module asks for one first, then opens its main screen. */
	@Test
	public void firstEntrySetsFundsPasswordThenOpensMain() {
		WelcomeActivity welcome = launch(extras(state, NEW_TRADER, openSession(state, NEW_TRADER)));
		SetFundsPwdActivity set = (SetFundsPwdActivity) next(welcome);
		((EditText) set.findViewById(ViewIds.etNewPwd)).setText("abc123");
		((EditText) set.findViewById(ViewIds.etConfirmPwd)).setText("abc123");
		set.findViewById(ViewIds.btnOk).performClick();

		assertTrue(next(set) instanceof MainActivity);
		assertTrue(set.isFinishing());
		synchronized (state) {
			assertEquals("abc123", BankProtocols.data(state).firm(NEW_TRADER).FUNDS_PASSWORD);
		}
	}

	@Test
	public void entryWithFundsPasswordOpensMain() {
		WelcomeActivity welcome = launch(extras(state, TRADER, openSession(state, TRADER)));
		assertTrue(next(welcome) instanceof MainActivity);
	}

	@Test
	public void missingLaunchExtraIsRefused() {
		AlertDialog dialog = awaitDialog(() -> launch(extras(state, "", 1)));
		assertEquals(dialog.getContext().getString(StringIds.illegalArgumentException), message(dialog));
	}

	/** A session the server no longer knows ends the module (-103) after the message. */
	@Test
	public void endedSessionClosesModule() {
		WelcomeActivity[] welcome = new WelcomeActivity[1];
		AlertDialog dialog = awaitDialog(() -> welcome[0] = launch(extras(state, TRADER, 42)));
		assertEquals("会话已失效，请重新登录", message(dialog));
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		await(() -> welcome[0].isFinishing());
	}
}
