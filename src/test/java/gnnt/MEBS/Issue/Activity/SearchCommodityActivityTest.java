package gnnt.MEBS.Issue.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import gnnt.MEBS.Issue.IssueHost;
import gnnt.MEBS.Issue.IssueResources.IdRes;
import gnnt.MEBS.Issue.VO.SpinnerItem;

/** Commodity search from the order screen: by pinyin initials, the pick goes back to the order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchCommodityActivityTest {
	private final IssueHost host = new IssueHost();

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void pinyinInitialsFindCommodityAndOrderScreenTakesIt() throws Exception {
		MainActivity main = host.enter();
		Spinner commodity = (Spinner) main.findViewById(IdRes.spinnerCommodity);
		assertEquals("600001", ((SpinnerItem) commodity.getSelectedItem()).getKey());

		main.findViewById(IdRes.btnSearch).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		SearchCommodityActivity search = Robolectric.buildActivity(SearchCommodityActivity.class, request.intent)
				.setup().visible().get();
		((EditText) search.findViewById(IdRes.etSearch)).setText("hmcp");
		IssueHost.idle();
		ListView results = (ListView) search.findViewById(IdRes.listSearch);
		assertEquals(1, results.getAdapter().getCount());
		results.getAdapter().getView(0, null, results).performClick();

		assertTrue(search.isFinishing());
		Intent picked = shadowOf(search).getResultIntent();
		assertEquals("600002(红木茶盘)", picked.getStringExtra("COMMODITY"));
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, picked);
		IssueHost.idle();
		assertEquals("600002", ((SpinnerItem) commodity.getSelectedItem()).getKey());
		assertEquals("参考价格：216.00~264.00", ((TextView) main.findViewById(IdRes.txtAblePrice)).getText().toString());

		// The next search starts from the history of picks.
		SearchCommodityActivity again = Robolectric.buildActivity(SearchCommodityActivity.class, request.intent)
				.setup().visible().get();
		ListView history = (ListView) again.findViewById(IdRes.listSearch);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("600002(红木茶盘)", ((SpinnerItem) history.getAdapter().getItem(0)).getValue());
	}
}
