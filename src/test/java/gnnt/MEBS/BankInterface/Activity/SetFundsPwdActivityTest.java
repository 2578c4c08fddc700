package gnnt.MEBS.BankInterface.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import gnnt.MEBS.BankInterface.ResourceIds.StringIds;
import gnnt.MEBS.BankInterface.ResourceIds.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The checks made before a new funds password is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SetFundsPwdActivityTest {
	private SetFundsPwdActivity screen;
	private EditText newPwd, confirmPwd;

	@Before
	public void setUp() {
		screen = Robolectric.buildActivity(SetFundsPwdActivity.class).setup().get();
		newPwd = (EditText) screen.findViewById(ViewIds.etNewPwd);
		confirmPwd = (EditText) screen.findViewById(ViewIds.etConfirmPwd);
	}

	@Test
	public void passwordShorterThanSixIsRefused() {
		newPwd.setText("abc12");
		confirmPwd.setText("abc12");
		screen.findViewById(ViewIds.btnOk).performClick();
		assertEquals(screen.getString(StringIds.pwdMin6), String.valueOf(newPwd.getError()));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void unconfirmedPasswordIsRefused() {
		newPwd.setText("abc123");
		confirmPwd.setText("abc124");
		screen.findViewById(ViewIds.btnOk).performClick();
		assertEquals(screen.getString(StringIds.confirmpwd_isnotpwd), String.valueOf(confirmPwd.getError()));
		assertNull(ShadowDialog.getLatestDialog());
	}
}
