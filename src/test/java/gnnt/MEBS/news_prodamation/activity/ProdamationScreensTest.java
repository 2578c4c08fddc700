package gnnt.MEBS.news_prodamation.activity;

import static gnnt.MEBS.news_prodamation.NewsHost.await;
import static gnnt.MEBS.news_prodamation.NewsHost.context;
import static gnnt.MEBS.news_prodamation.NewsHost.idle;
import static gnnt.MEBS.news_prodamation.NewsHost.market;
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
import android.widget.GridView;
import android.widget.ListAdapter;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.news_prodamation.NewsDataHolder;
import gnnt.MEBS.news_prodamation.NewsHost;
import gnnt.MEBS.news_prodamation.VO.response.NoticeResponseVO.NoticeInfo;
import gnnt.MEBS.news_prodamation.db.ProdamationDbManager;
import gnnt.MEBS.news_prodamation.utils.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class ProdamationScreensTest {
	private static final String TYPES = "[{\"NAME\":\"交易公告\",\"TYPE\":\"1\"},{\"NAME\":\"交收公告\",\"TYPE\":\"2\"}]";

	private final MarketInfo metals = market(3, "金属市场");
	private final MarketInfo farm = market(7, "农产品市场");

	@Before
	public void setUp() {
		NewsHost.logon();
		SessionManager.getInstance().setFileServiceUrl(NewsHost.INFO_URL);
		// what the welcome screen keeps from the supportnoticemarket and gettype replies
		NewsDataHolder.getInstance().setSupportNoticeMarketList(Arrays.asList(metals, farm));
		NewsDataHolder.getInstance().setType(TYPES);
		new AppPrefs(context()).setProdamationType(TYPES);
	}

	@Test
	public void welcomeAsksForNoticeMarketsAndShowsTheNetworkError() throws Exception {
		Activity welcome = Robolectric.buildActivity(ProdamationWelcomeActivity.class).setup().get();
		// the client's own reply when the server cannot be reached
		final String message = "网络繁忙，请稍后重试！";
		assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("错误", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		// this error leaves the screen open; only a notice type error closes it
		assertFalse(welcome.isFinishing());
	}

	@Test
	public void centreShowsTheAllTabAndTheSavedMarkets() throws Exception {
		new AppPrefs(context()).setMarketJson(new Gson().toJson(Arrays.asList(farm)));
		Activity centre = Robolectric.buildActivity(ProdamationActivity.class).setup().visible().get();
		idle();

		RadioGroup tabs = (RadioGroup) centre.findViewById(R.id.radiogroup_prodamation_nav);
		assertEquals(2, tabs.getChildCount());
		assertEquals(centre.getString(gnnt.MEBS.HttpTrade.R.string.app_name),
				((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertEquals("农产品市场", ((RadioButton) tabs.getChildAt(1)).getText().toString());
		assertEquals("全部类型", ((TextView) centre.findViewById(R.id.type)).getText().toString());

		// No cached notices and no notice server: the page ends its first load on the empty text.
		final ViewPager pager = (ViewPager) centre.findViewById(R.id.viewpager_prodamation_page);
		assertTrue(await(() -> pager.findViewById(R.id.tv_prodamation_empty) != null
				&& pager.findViewById(R.id.tv_prodamation_empty).getVisibility() == View.VISIBLE));
		TextView empty = (TextView) pager.findViewById(R.id.tv_prodamation_empty);
		assertEquals("市场暂时没有发布公告信息", empty.getText().toString());
	}

	@Test
	public void typeFilterRebuildsThePagesWithTheChosenType() throws Exception {
		new AppPrefs(context()).setMarketJson(new Gson().toJson(Arrays.asList(farm)));
		// two cached platform-wide notices (MTID -1) of types 1 and 2
		ProdamationDbManager notices = ProdamationDbManager.getInstance(context());
		notices.insertNotice(notice(1, 1, "交易时间调整"));
		notices.insertNotice(notice(2, 2, "交收安排"));
		Activity centre = Robolectric.buildActivity(ProdamationActivity.class).setup().visible().get();
		final ViewPager pager = (ViewPager) centre.findViewById(R.id.viewpager_prodamation_page);
		assertTrue(await(() -> rows(pager) == 2));

		centre.findViewById(R.id.llScreen).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// row 0 is the added "all types" entry
		((ListView) popup.getContentView().findViewById(R.id.lvType)).performItemClick(null, 2, 2);
		assertEquals("交收公告", ((TextView) centre.findViewById(R.id.type)).getText().toString());
		assertTrue(await(() -> rows(pager) == 1));
	}

	private static NoticeInfo notice(long number, int type, String title) {
		NoticeInfo notice = new NoticeInfo();
		notice.setNumber(number);
		notice.setNoticeID(100 + number);
		notice.setMarketID(-1);
		notice.setMarketName("平台");
		notice.setType(type);
		notice.setTitle(title);
		notice.setTime("2026-12-18");
		notice.setUrl("notice?id=" + (100 + number));
		return notice;
	}

	/** Notice rows on the pager's pages (only the "all" page has notices here). */
	private static int rows(ViewPager pager) {
		int count = 0;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View list = pager.getChildAt(i).findViewById(R.id.list_prodamation_page);
			ListAdapter adapter = list == null ? null : ((PullToRefreshListView) list).getRefreshableView().getAdapter();
			if (adapter != null) {
				count += adapter.getCount() - ((PullToRefreshListView) list).getRefreshableView().getHeaderViewsCount()
						- ((PullToRefreshListView) list).getRefreshableView().getFooterViewsCount();
			}
		}
		return count;
	}

	@Test
	public void settingsPickAShownMarketAndListThePushChoices() throws Exception {
		Intent intent = new Intent(context(), ProdamationSetActivity.class).putExtra("isNO1", true);
		final ProdamationSetActivity settings = Robolectric.buildActivity(ProdamationSetActivity.class, intent)
				.setup().visible().get();
		idle();

		GridView unchecked = (GridView) settings.findViewById(R.id.no_checked_market);
		GridView checked = (GridView) settings.findViewById(R.id.checked_market);
		assertEquals(2, unchecked.getAdapter().getCount());
		assertEquals(0, checked.getAdapter().getCount());
		unchecked.performItemClick(null, 1, 1);
		idle();
		assertEquals(1, unchecked.getAdapter().getCount());
		assertEquals(1, checked.getAdapter().getCount());
		assertTrue(settings.marketSelection.contains("农产品市场"));

		((RadioButton) settings.findViewById(R.id.btn_prodamation)).setChecked(true);
		idle();
		GridView types = (GridView) settings.findViewById(R.id.gv_tuisong_type);
		assertEquals(2, types.getAdapter().getCount());
		final GridView markets = (GridView) settings.findViewById(R.id.gv_tuisong_market);
		assertTrue(await(() -> markets.getAdapter().getCount() == 2));
		// nothing saved yet, so nothing is chosen for push
		assertEquals("", settings.typeJson);
		assertEquals("", settings.marketJson);
	}

	@Test
	public void detailShowsTheNoticePage() {
		String url = NewsHost.INFO_URL + "notice?id=12";
		Intent intent = new Intent(context(), ProdamationDetailActivity.class).putExtra("prodamationInfoURL", url);
		Activity page = Robolectric.buildActivity(ProdamationDetailActivity.class, intent).setup().get();
		WebView webView = (WebView) page.findViewById(R.id.webview_detail);
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
		assertEquals("公告详情", ((TextView) page.findViewById(R.id.np_title)).getText().toString());
	}
}
