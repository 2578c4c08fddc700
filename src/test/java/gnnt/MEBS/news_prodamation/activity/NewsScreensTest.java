package gnnt.MEBS.news_prodamation.activity;

import static gnnt.MEBS.news_prodamation.NewsHost.await;
import static gnnt.MEBS.news_prodamation.NewsHost.context;
import static gnnt.MEBS.news_prodamation.NewsHost.idle;
import static gnnt.MEBS.news_prodamation.NewsHost.page;
import static gnnt.MEBS.news_prodamation.NewsHost.pull;
import static gnnt.MEBS.news_prodamation.NewsHost.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.news_prodamation.NewsDataHolder;
import gnnt.MEBS.news_prodamation.NewsHost;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO.NewsMode;
import gnnt.MEBS.news_prodamation.adapter.NewsListAdapter;
import gnnt.MEBS.news_prodamation.db.NewsDatabase;
import gnnt.MEBS.news_prodamation.view.PollViewPager;
import stub.NewsProtocols;
import stub.StubServer;

/** The news jobs, opened as the host opens them, against the stand-in news server. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {
	private Activity main;

	@Before
	public void setUp() {
		NewsHost.logon();
	}

	/** The host's news entry: the welcome screen loads modes, tops and ads, then opens the tabs. */
	private Activity openNews() throws Exception {
		final Activity welcome = Robolectric.buildActivity(NewsWelcomeActivity.class).setup().get();
		assertTrue(await(() -> welcome.isFinishing()));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(NewsMainActivity.class.getName(), next.getComponent().getClassName());
		main = Robolectric.buildActivity(NewsMainActivity.class, next).setup().visible().get();
		idle();
		return main;
	}

	private PullToRefreshListView list() throws Exception {
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_news_page);
		return (PullToRefreshListView) page(pager, 0).findViewById(R.id.list_news_page);
	}

	private NewsListAdapter rows() throws Exception {
		return (NewsListAdapter) ((android.widget.HeaderViewListAdapter) list().getRefreshableView().getAdapter())
				.getWrappedAdapter();
	}

	/** Clicks news row i as the list reports it (after its two headers). */
	private void click(int i) throws Exception {
		ListView view = list().getRefreshableView();
		view.performItemClick(null, i + 2, 0);
	}

	@Test
	public void openNewsStoresModesTopsAndAdsAndShowsATabForEachMode() throws Exception {
		openNews();
		assertEquals(3, NewsDatabase.getInstance(context()).getAllModes().size());
		assertEquals(2, NewsDataHolder.getInstance().getNewsTopList().size());
		assertEquals(2, NewsDataHolder.getInstance().getNewsTopADList().size());
		assertEquals(2, NewsDataHolder.getInstance().getNewsListADList().size());

		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radiogroup_news_nav);
		assertEquals(3, tabs.getChildCount());
		assertEquals("市场动态", ((RadioButton) tabs.getChildAt(1)).getText().toString());
		((RadioButton) tabs.getChildAt(1)).setChecked(true);
		idle();
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager_news_page)).getCurrentItem());
	}

	@Test
	public void welcomeMovesOnWhenAnAdReplyFails() throws Exception {
		StubServer.Handler getad = StubServer.handler("getad");
		StubServer.register("getad", (p, state) -> "5".equals(p.get("TYPE")) ? StubServer.Reply.error(-1, "广告服务暂停")
				: getad.handle(p, state));
		try {
			openNews();
		} finally {
			StubServer.register("getad", getad);
		}
		assertNull(NewsDataHolder.getInstance().getNewsListADList());
		assertEquals(2, NewsDataHolder.getInstance().getNewsTopADList().size());
	}

	@Test
	public void mainClosesAtOnceWithoutANewsServerAddress() {
		SessionManager.getInstance().setNpFrontMachineUrl(null);
		assertTrue(Robolectric.buildActivity(NewsMainActivity.class).setup().get().isFinishing());
	}

	@Test
	public void newsListPagesDownAndUpWithItsInlineAd() throws Exception {
		openNews();
		// mode 1 has news 1-13, 9 withdrawn: the newest ten, and its inline ad at index 3 (row 2)
		assertTrue(await(() -> rows().getCount() == 11));
		assertTrue(rows().getNews(2).isAD());
		assertEquals("手续费优惠延续", rows().getNews(3).getTitle());
		assertEquals("3", rows().getNews(10).getNewsID());
		// the gap of the withdrawn item is kept as a row without a title
		NewsDatabase db = NewsDatabase.getInstance(context());
		assertEquals(13, db.getMaxNewsId(1));
		assertNull(db.queryNewsBefore(1, 10, 1).get(0).getTitle());

		pull(list(), true);
		assertTrue(await(() -> rows().getCount() == 13));
		assertEquals("1", rows().getNews(12).getNewsID());

		NewsProtocols.publishNews(StubServer.start().state(), "1", "年末交易安排");
		pull(list(), false);
		assertTrue(await(() -> rows().getCount() == 14));
		assertEquals("年末交易安排", rows().getNews(0).getTitle());
	}

	@Test
	public void pullDownAfterMoreThanAPageOfNewsShowsOnlyTheNewPage() throws Exception {
		openNews();
		assertTrue(await(() -> rows().getCount() == 11));
		for (int i = 0; i < 11; i++) {
			NewsProtocols.publishNews(StubServer.start().state(), "1", "快讯" + i);
		}
		pull(list(), false);
		// news 15-24 arrive; 14 is missing between them and the shown 13, so they replace the list
		assertTrue(await(() -> "24".equals(rows().getNews(0).getNewsID())));
		assertEquals(11, rows().getCount());
		assertEquals("15", rows().getNews(10).getNewsID());
	}

	@Test
	public void tappingANewsOpensItsDetailPage() throws Exception {
		openNews();
		assertTrue(await(() -> rows().getCount() == 11));
		click(0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		String url = StubServer.newsInformationUrl() + "news?mid=1&id=13";
		assertEquals(url, detail.getStringExtra("EXTRA_URL"));

		Activity page = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview_detail)).getLastLoadedUrl());
	}

	@Test
	public void adClicksAreCounted() throws Exception {
		openNews();
		assertTrue(await(() -> rows().getCount() == 11));
		click(2);
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(StubServer.newsInformationUrl() + "ad?id=103", browser.getDataString());

		// the banner: the pinned news 201 first, then the banner ad 101
		View banner = withText(list(), "投资者教育月活动开始");
		while (!(banner.getParent() instanceof PollViewPager)) {
			banner = (View) banner.getParent();
		}
		banner.performClick();
		assertEquals(NewsDetailActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(await(() -> server().clicks("103") == 1 && server().clicks("201") == 1));
	}

	@Test
	public void titleTapShowsTheServerName() throws Exception {
		openNews();
		main.findViewById(R.id.tv_news_title).performClick();
		assertTrue(await(() -> "资讯公告服务器（本机）".equals(ShadowToast.getTextOfLatestToast())));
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
	public void searchFindsCachedNewsAndOpensItsDetailPage() throws Exception {
		openNews();
		assertTrue(await(() -> rows().getCount() == 11));
		Intent intent = new Intent(context(), NewsSearchActivity.class).putExtra("key", "结算");
		Activity search = Robolectric.buildActivity(NewsSearchActivity.class, intent).setup().get();
		ListView list = (ListView) search.findViewById(R.id.listview_news_search);
		assertEquals(1, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(SessionManager.getInstance().getNpInformationUrl() + "news?mid=1&id=8",
				detail.getStringExtra("EXTRA_URL"));
	}

	@Test
	public void orderMovesAHiddenModeIntoTheTabsAndReportsTheChange() {
		NewsDatabase.getInstance(context()).insertNewsModes(java.util.Arrays.asList(mode("1", "要闻", 1, 1),
				mode("2", "行业", 2, 2), mode("3", "数据", 3, -1)));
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

	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static NewsMode mode(String id, String name, int serverOrder, int userOrder) {
		NewsMode mode = new NewsMode();
		mode.setID(id);
		mode.setName(name);
		mode.setServerOrderId(serverOrder);
		mode.setUserOrderId(userOrder);
		return mode;
	}
}
