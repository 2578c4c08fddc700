package gnnt.MEBS.Issue.Fragment;

import static gnnt.MEBS.Issue.IssueHost.await;
import static gnnt.MEBS.Issue.IssueHost.awaitDialog;
import static gnnt.MEBS.Issue.IssueHost.message;
import static gnnt.MEBS.Issue.IssueHost.press;
import static gnnt.MEBS.Issue.IssueHost.row;
import static gnnt.MEBS.Issue.IssueHost.rows;
import static gnnt.MEBS.Issue.IssueHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gnnt.MEBS.Issue.IssueHost;
import gnnt.MEBS.Issue.IssueResources.IdRes;
import gnnt.MEBS.Issue.IssueResources.StringRes;
import gnnt.MEBS.Issue.Activity.MainActivity;

/** Subscribing to an issue and additional placement, with their records by dates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IssueJobsTest {
	private final IssueHost host = new IssueHost();

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void subscribeWithinLimitsThenOrdersAndTradesByDates() throws Exception {
		MainActivity main = host.enter();
		View issues = host.show(2, 0).getView();
		assertTrue(await(() -> rows(issues).getCount() == 2));
		assertEquals("600003", text(row(issues, 0), IdRes.tvCommodityID));

		row(issues, 0).findViewById(IdRes.txtIssue).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// His limit 1000 of the 100000 offered; 500000 yuan would pay for 9950.
		assertTrue(await(() -> "1000".equals(text(popup, IdRes.txtMaxAble))));
		assertEquals("10", text(popup, IdRes.txtMinChangeSum));
		((EditText) popup.findViewById(IdRes.etIssueSum)).setText("100");
		popup.findViewById(IdRes.btnSubmit).performClick();
		Dialog confirm = awaitDialog(null);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(main.getString(StringRes.issueSuccess), message(awaitDialog(confirm)));

		View orders = host.show(2, 1).getView();
		orders.findViewById(IdRes.btnQuery).performClick();
		assertTrue(await(() -> rows(orders).getCount() == 1));
		assertEquals("1", text(row(orders, 0), IdRes.tvStartNumber));
		assertEquals("100", text(row(orders, 0), IdRes.tvEndNumber));
		View trades = host.show(2, 2).getView();
		trades.findViewById(IdRes.btnQuery).performClick();
		assertTrue(await(() -> rows(trades).getCount() == 1));
		assertEquals("5,000.00", text(row(trades, 0), IdRes.tvIC));
	}

	@Test
	public void placementWithinShareThenHistory() throws Exception {
		MainActivity main = host.enter();
		View offers = host.show(2, 3).getView();
		assertTrue(await(() -> rows(offers).getCount() == 2));
		// Half of his 200 lots of 600001.
		assertEquals("100", text(row(offers, 0), IdRes.tvAdvanceReissueQuantity));

		row(offers, 0).findViewById(IdRes.txtPlacement).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(IdRes.etPlacementSum)).setText("40");
		assertEquals("3,600.00", text(popup, IdRes.txtPlacementHuokuan));
		popup.findViewById(IdRes.btnOk).performClick();
		Dialog confirm = awaitDialog(null);
		press(DialogInterface.BUTTON_POSITIVE);
		awaitDialog(confirm);
		assertTrue(await(() -> "60".equals(text(row(offers, 0), IdRes.tvAdvanceReissueQuantity))));
		assertEquals("40", text(row(offers, 0), IdRes.tvReissueQTY));

		View history = host.show(2, 4).getView();
		history.findViewById(IdRes.btnQuery).performClick();
		assertTrue(await(() -> rows(history).getCount() == 1));
		assertEquals("40", text(row(history, 0), IdRes.tvReissueQTY));
	}
}
