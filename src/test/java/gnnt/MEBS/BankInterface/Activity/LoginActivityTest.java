package gnnt.MEBS.BankInterface.Activity;

import static gnnt.MEBS.BankInterface.BankTestSupport.*;
import static org.junit.Assert.assertTrue;

import gnnt.MEBS.BankInterface.ResourceIds.ViewIds;
import gnnt.MEBS.BankInterface.ServiceConfig;
import gnnt.MEBS.BankInterface.services.MainService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginActivityTest {
	private ServiceController<MainService> service;

	@After
	public void tearDown() {
		settle();
		service.destroy();
	}

	/** Stand-alone entry: the trader logs in on the bank server itself, then reaches the main screen. */
	@Test
	public void loginOpensMain() {
		// the setting the screen reads: the stand-in's bank server
		ServiceConfig.COMMUNICATE_URL = communicateUrl(freshServer());
		service = Robolectric.buildService(MainService.class).create();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login.getWindow().getDecorView(), ViewIds.etUserName, TRADER);
		type(login.getWindow().getDecorView(), ViewIds.etPassword, TRADER_PASSWORD);
		login.findViewById(ViewIds.login).performClick();

		assertTrue(next(login) instanceof MainActivity);
		assertTrue(login.isFinishing());
	}
}
