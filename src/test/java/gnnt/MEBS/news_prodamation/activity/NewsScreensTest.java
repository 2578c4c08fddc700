package gnnt.MEBS.news_prodamation.activity;

import static gnnt.MEBS.news_prodamation.NewsHost.await;
import static gnnt.MEBS.news_prodamation.NewsHost.context;
import static gnnt.MEBS.news_prodamation.NewsHost.idle;
import static gnnt.MEBS.news_prodamation.NewsHost.mode;
import static gnnt.MEBS.news_prodamation.NewsHost.storeModes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.news_prodamation.NewsHost;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO.NewsMode;
import gnnt.MEBS.news_prodamation.VO.response.NewsResponseVO;
import gnnt.MEBS.news_prodamation.db.NewsDatabase;

@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

	@Before
	public void setUp() {
		NewsHost.logon();
	}

	@Test
	public void welcomeAsksForModesAndClosesOnTheNetworkError() throws Exception {
		final Activity welcome = Robolectric.buildActivity(NewsWelcomeActivity.class).setup().get();
		// the client's own reply when the server cannot be reached
		final String message = "网络繁忙，请稍后重试！";
		assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle());
		assertFalse(welcome.isFinishing());

		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void mainShowsATabAndPageForEachChosenMode() throws Exception {
		storeModes(mode("1", "要闻", 1, 2), mode("2", "行业", 2, 1), mode("3", "数据", 3, -1));
		final Activity main = Robolectric.buildActivity(NewsMainActivity.class).setup().visible().get();
		idle();

		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radiogroup_news_nav);
		assertEquals(2, tabs.getChildCount());
		assertEquals("行业", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertEquals("要闻", ((RadioButton) tabs.getChildAt(1)).getText().toString());
		assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_news_page);
		assertEquals(2, pager.getAdapter().getCount());

		// No cached news and no news server: the page ends its first load on the empty text.
		final ViewPager pages = pager;
		assertTrue(await(() -> pages.findViewById(R.id.tv_news_empty) != null
				&& pages.findViewById(R.id.tv_news_empty).getVisibility() == View.VISIBLE));

		((RadioButton) tabs.getChildAt(1)).setChecked(true);
		idle();
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void mainClosesAtOnceWithoutANewsServerAddress() {
		SessionManager.getInstance().setNpFrontMachineUrl(null);
		Activity main = Robolectric.buildActivity(NewsMainActivity.class).setup().get();
		assertTrue(main.isFinishing());
	}

	@Test
	public void historySearchKeepsTheKeyAndOpensTheSearch() {
		Activity history = Robolectric.buildActivity(NewsHistorySearchActivity.class).setup().get();
		((EditText) history.findViewById(R.id.edit_text)).setText(" 黄金 ");
		history.findViewById(R.id.button_search).performClick();
		idle();

		Intent next = shadowOf(history).getNextStartedActivity();
		assertEquals(NewsSearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("黄金", next.getStringExtra("key"));
		assertEquals("黄金", new ClientUtils(context()).getNewsHistorySearch());
		// the key and the "clear history" row
		assertEquals(2, ((ListView) history.findViewById(R.id.listview_news_history)).getAdapter().getCount());
	}

	@Test
	public void searchFindsCachedNewsAndOpensItsDetailPage() {
		NewsResponseVO.News news = new NewsResponseVO.News();
		news.setNewsID("5");
		news.setTitle("黄金价格上涨");
		news.setIntro("国际金价走高");
		news.setCreateTime("2026-12-18 09:30");
		news.setDetailUrl("news?mid=1&id=5");
		NewsDatabase.getInstance(context()).insertNews(1, news);

		Intent intent = new Intent(context(), NewsSearchActivity.class).putExtra("key", "黄金");
		Activity search = Robolectric.buildActivity(NewsSearchActivity.class, intent).setup().get();
		ListView list = (ListView) search.findViewById(R.id.listview_news_search);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("黄金", ((TextView) search.findViewById(R.id.news_search_title)).getText().toString());

		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		String url = NewsHost.INFO_URL + "news?mid=1&id=5";
		assertEquals(url, detail.getStringExtra("EXTRA_URL"));

		Activity page = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
		WebView webView = (WebView) page.findViewById(R.id.webview_detail);
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
		assertEquals("资讯详情", ((TextView) page.findViewById(R.id.np_title)).getText().toString());
	}

	@Test
	public void orderMovesAHiddenModeIntoTheTabsAndReportsTheChange() {
		storeModes(mode("1", "要闻", 1, 1), mode("2", "行业", 2, 2), mode("3", "数据", 3, -1));
		Activity order = Robolectric.buildActivity(NewsOrderActivity.class).setup().get();
		GridView selected = (GridView) order.findViewById(R.id.dragGrid_news_order);
		ListView hidden = (ListView) order.findViewById(R.id.listView_news_order);
		assertEquals(2, selected.getAdapter().getCount());
		assertEquals(1, hidden.getAdapter().getCount());

		hidden.performItemClick(null, 0, 0);
		assertEquals(3, selected.getAdapter().getCount());
		order.findViewById(R.id.imgBtn_back).performClick();

		assertTrue(order.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
		List<NewsMode> modes = NewsDatabase.getInstance(context()).getUserModes();
		assertEquals(3, modes.size());
		assertEquals("数据", modes.get(2).getName());
	}

}
