package gnnt.MEBS.Issue.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gnnt.MEBS.Issue.IssueHost;
import gnnt.MEBS.Issue.IssueResources.IdRes;

/**
 * The screens the bill list opens for a bill (with the extras it passes) and the one a
 * notification opens show inside the running module.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DetailScreensTest {
	private final IssueHost host = new IssueHost();

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void billScreensAndNotificationShow() throws Exception {
		host.enter();

		assertEquals("选号", title(ChooseNoActivity.class, new Intent().putExtra("BILL_ID", "B1001")
				.putExtra("COMMODITY_ID", "600001").putExtra("HOLDING_SUM", 20L), IdRes.title));
		assertEquals("网上配送", title(OnlineDistributionActivity.class, new Intent().putExtra("BILL_ID", "B1001"),
				IdRes.title));
		assertEquals("配送信息", title(BillLoadingDeliveryInfoActivity.class,
				new Intent().putExtra("BILL_ID", "B1001"), IdRes.title));
		Intent notification = new Intent().putExtra("title", "成交通知").putExtra("msg", "委托单12，商品600001成交5。");
		assertEquals("成交通知", title(NotifyActivity.class, notification, IdRes.txtNotificationTitle));
		assertEquals("委托单12，商品600001成交5。", title(NotifyActivity.class, notification, IdRes.txtNotification));
	}

	private static String title(Class<? extends Activity> screen, Intent extras, int viewId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
		IssueHost.idle();
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}
}
