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
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.news_prodamation.NewsDataHolder;
import gnnt.MEBS.news_prodamation.NewsHost;
import gnnt.MEBS.news_prodamation.VO.response.NoticeResponseVO.NoticeInfo;
import gnnt.MEBS.news_prodamation.db.ProdamationDbManager;
import gnnt.MEBS.news_prodamation.utils.AppPrefs;
import stub.NewsProtocols;
import stub.StubServer;

/** The notice jobs, opened as the host opens them, against the stand-in news server. */
@RunWith(RobolectricTestRunner.class)
public class ProdamationScreensTest {
	private ActivityController<ProdamationActivity> centre;

	@Before
	public void setUp() {
		NewsHost.logon();
	}

	/** The host's notice entry: markets and types are loaded, then the next screen opens. */
	private Intent openNotices() throws Exception {
		final Activity welcome = Robolectric.buildActivity(ProdamationWelcomeActivity.class).setup().get();
		assertTrue(await(() -> welcome.isFinishing()));
		return shadowOf(welcome).getNextStartedActivity();
	}

	/** Notices opened again after the user chose market 87 to be shown. */
	private ProdamationActivity openCentre() throws Exception {
		openNotices();
		MarketInfo market87 = NewsDataHolder.getInstance().getSupportNoticeMarketList().get(0);
		new AppPrefs(context()).setMarketJson(new Gson().toJson(Arrays.asList(market87)));
		centre = Robolectric.buildActivity(ProdamationActivity.class).setup().visible();
		idle();
		return centre.get();
	}

	private PullToRefreshListView list(int position) throws Exception {
		ViewPager pager = (ViewPager) centre.get().findViewById(R.id.viewpager_prodamation_page);
		return (PullToRefreshListView) page(pager, position).findViewById(R.id.list_prodamation_page);
	}

	private int rows(int position) throws Exception {
		ListView view = list(position).getRefreshableView();
		return view.getAdapter() == null ? -1
				: view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
	}

	private NoticeInfo row(int position, int i) throws Exception {
		return (NoticeInfo) list(position).getRefreshableView().getItemAtPosition(i + 1);
	}

	private void chooseType(int index) {
		centre.get().findViewById(R.id.llScreen).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// row 0 is the added "all types" entry
		((ListView) popup.getContentView().findViewById(R.id.lvType)).performItemClick(null, index, index);
	}

	@Test
	public void firstOpenLoadsNoticeMarketsAndTypesAndOpensTheSettings() throws Exception {
		Intent next = openNotices();
		assertEquals(ProdamationSetActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isNO1", false));
		List<MarketInfo> markets = NewsDataHolder.getInstance().getSupportNoticeMarketList();
		assertEquals(2, markets.size());
		assertEquals(87, markets.get(0).getMarketID());
		assertTrue(new AppPrefs(context()).getProdamationType().contains("活动通知"));
	}

	@Test
	public void settingsKeepTheShownMarketAndSaveThePushChoice() throws Exception {
		Intent intent = openNotices();
		final ProdamationSetActivity settings = Robolectric.buildActivity(ProdamationSetActivity.class, intent)
				.setup().visible().get();
		idle();
		GridView unchecked = (GridView) settings.findViewById(R.id.no_checked_market);
		assertEquals(2, unchecked.getAdapter().getCount());
		unchecked.performItemClick(null, 0, 0);
		idle();
		assertEquals(1, ((GridView) settings.findViewById(R.id.checked_market)).getAdapter().getCount());

		((RadioButton) settings.findViewById(R.id.btn_prodamation)).setChecked(true);
		idle();
		GridView types = (GridView) settings.findViewById(R.id.gv_tuisong_type);
		final GridView markets = (GridView) settings.findViewById(R.id.gv_tuisong_market);
		assertTrue(await(() -> markets.getAdapter().getCount() == 2));
		types.performItemClick(null, 0, 0);
		markets.performItemClick(null, 1, 1);
		settings.findViewById(R.id.imgBtn_back).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		assertTrue(await(() -> settings.isFinishing()));
		assertEquals(ProdamationActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		NewsProtocols.PushChoice push = server().pushChoice("testuser");
		assertEquals(Arrays.asList(1), push.types);
		assertEquals(Arrays.asList(4), push.markets);
		AppPrefs prefs = new AppPrefs(context());
		assertTrue(prefs.getMarketJson().contains("示范商品交易市场"));
		assertTrue(prefs.getSelectPushMarket().contains("东方艺术品交易所"));
	}

	@Test
	public void centreShowsAllAndTheShownMarketByType() throws Exception {
		openCentre();
		RadioGroup tabs = (RadioGroup) centre.get().findViewById(R.id.radiogroup_prodamation_nav);
		assertEquals(2, tabs.getChildCount());
		assertEquals("示范商品交易市场", ((RadioButton) tabs.getChildAt(1)).getText().toString());
		assertTrue(await(() -> rows(0) == 10 && rows(1) == 5));

		chooseType(1);
		assertEquals("交易公告", ((TextView) centre.get().findViewById(R.id.type)).getText().toString());
		// type 1: notices 12, 11, 7 and 3 of all; 6, 4 and 1 of market 87
		assertTrue(await(() -> rows(0) == 4 && rows(1) == 3));

		((RadioButton) tabs.getChildAt(1)).setChecked(true);
		centre.pause().stop().destroy();
		assertEquals(87, new AppPrefs(context()).getLastSelectedMarket());
	}

	@Test
	public void noticeListPagesDownAndUpAndKeepsItsNumbers() throws Exception {
		openCentre();
		// all notices 1-12, 5 withdrawn: the newest ten, kept under the list's market id -1
		assertTrue(await(() -> rows(0) == 10));
		ProdamationDbManager db = ProdamationDbManager.getInstance(context());
		assertEquals(12, db.queryMaxNumber(-1));
		assertNull(db.queryNotices(-1, 6, 1).get(0).getMarketName());

		pull(list(0), true);
		assertTrue(await(() -> rows(0) == 11));
		assertEquals("关于调整交易时间的公告", row(0, 10).getTitle());

		NewsProtocols.publishNotice(StubServer.start().state(), "-1", "2", "系统升级完成");
		pull(list(0), false);
		assertTrue(await(() -> rows(0) == 12));
		assertEquals("系统升级完成", row(0, 0).getTitle());
	}

	@Test
	public void pullDownAfterMoreThanAPageOfNoticesShowsOnlyTheNewPage() throws Exception {
		openCentre();
		assertTrue(await(() -> rows(0) == 10));
		for (int i = 0; i < 11; i++) {
			NewsProtocols.publishNotice(StubServer.start().state(), "4", "1", "通知" + i);
		}
		pull(list(0), false);
		// numbers 14-23 arrive; 13 is missing between them and the shown 12, so they replace the list
		assertTrue(await(() -> row(0, 0).getNumber() == 23));
		assertEquals(10, rows(0));
		assertEquals(14, row(0, 9).getNumber());
	}

	@Test
	public void tapWithATypeFilterOpensThatNotice() throws Exception {
		openCentre();
		assertTrue(await(() -> rows(0) == 10));
		chooseType(1);
		assertTrue(await(() -> rows(0) == 4));
		// the third row shown (after the list's header) is notice 7; the third of all is 10
		list(0).getRefreshableView().performItemClick(null, 3, 3);

		Intent detail = shadowOf(centre.get()).getNextStartedActivity();
		String url = StubServer.newsInformationUrl() + "notice?id=7";
		assertEquals(url, detail.getStringExtra("prodamationInfoURL"));
		Activity page = Robolectric.buildActivity(ProdamationDetailActivity.class, detail).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview_detail)).getLastLoadedUrl());
	}

	@Test
	public void titleTapShowsTheServerName() throws Exception {
		openCentre();
		centre.get().findViewById(R.id.np_title).performClick();
		assertTrue(await(() -> "资讯公告服务器（本机）".equals(ShadowToast.getTextOfLatestToast())));
	}
}
