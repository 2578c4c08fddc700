package gnnt.MEBS.BankInterface.services;

import static gnnt.MEBS.BankInterface.BankTestSupport.*;
import static org.junit.Assert.assertTrue;

import gnnt.MEBS.BankInterface.Activity.MainActivity;
import gnnt.MEBS.BankInterface.utils.ActivityManager;
import gnnt.MEBS.CommunicateService.Plugin.IPluginService;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PluginServiceTest {
	@After
	public void tearDown() {
		settle();
	}


	/** The host logs the trader out through the module's plug-in service: every bank screen closes. */
	@Test
	public void logoutFromHostClosesTheModule() throws Exception {
		MainActivity main = enterMain(freshServer());
		List<Activity> open = new ArrayList<>(ActivityManager.getActivityStack());

		PluginService service = Robolectric.setupService(PluginService.class);
		IPluginService.Stub.asInterface(service.onBind(new Intent("gnnt.MEBS.BankInterface.service.PluginService87"))).logout();

		assertTrue(open.size() == 2 && open.contains(main));
		for (Activity a : open) {
			assertTrue(a.isFinishing());
		}
	}
}
