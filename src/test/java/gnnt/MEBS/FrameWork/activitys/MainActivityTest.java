package gnnt.MEBS.FrameWork.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.FrameWork.adapter.MainRankAdapter;
import gnnt.MEBS.news_prodamation.activity.ProdamationActivity;
import gnnt.MEBS.news_prodamation.activity.ProdamationWelcomeActivity;
import gnnt.MEBS.tools.AppSession;
import stub.NewsProtocols;

/**
 * Job 5: the multi-market home (trademodelinfo tiles, getad 3 ads and adstat, tzprank ranks,
 * getframeservername, the support page); its tiles open the modules (7) and the notice centre
 * (after its first-run settings).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends HostSession {

    /** Taps the home's tile of that name (the tiles are grids without ids in module_viewPaper). */
    private void tile(String name) {
        GridView tiles = (GridView) ((ViewPager) app.find("module_viewPaper")).getChildAt(0);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if (AppSession.texts(tiles.getAdapter().getView(i, null, tiles)).contains(name)) {
                tiles.performItemClick(null, i, i);
                app.settle();
                return;
            }
        }
        throw new IllegalArgumentException("no tile " + name);
    }

    @Test
    public void homeShowsModulesAdsRanksAndTheServerName() throws Exception {
        home();
        logOn("testuser", "111111");
        assertTrue(log.toString(), open(MainActivity.class) instanceof MainActivity);
        ViewPager modules = (ViewPager) app.find("module_viewPaper");
        assertTrue(log.toString(), AppSession.texts(modules).contains("发售"));
        ViewPager ads = (ViewPager) app.find("main_ad_viewpager");
        assertTrue(log.toString(), ads.getAdapter().getCount() > 0);
        ads.getChildAt(0).performClick(); // the click statistic (adstat) goes out in the background
        app.settle();
        String ranks = AppSession.texts(app.find("main_vp_rank"));
        assertTrue(ranks, ranks.contains(server.market("87").NAME));
        // market 12, in state 2, is not ranked
        assertEquals(ranks, 2, ((GridView) app.find("rank_NoScrollGV")).getAdapter().getCount());
        // 现货排行: the pager moves to the time-bargain ranks and the underline follows it
        app.run("click:main_rbtn_tBargin");
        assertTrue(log.toString(), ((GridView) app.find("rank_NoScrollGV")).getAdapter() instanceof MainRankAdapter);
        assertTrue(log.toString(), AppSession.texts(app.find("main_vp_rank")).contains(server.market("87").NAME));
        app.run("click:title");
        assertTrue(log.toString(), log.toString().contains("-- toast: " + server.platform.SERVERNAME));
        // 技术支持 opens the support page that getsa named at the start
        app.run("click:txtSupport");
        assertEquals("http://127.0.0.1:30300/filestore/support.html", ((WebView) app.find("webView")).getUrl());
        assertTrue(log.toString(), app.crashes().isEmpty());
    }

    @Test
    public void moduleTilesOpenTheModulesOfTheLoggedOnMarket() throws Exception {
        home();
        logOn("testuser", "111111");
        open(MainActivity.class);
        // the bank's markets: the trader logs on to market 87 and the bank module opens by its action
        open(new Intent(context, MarketActivity.class).putExtra("tradeModelID", 6));
        app.run("row:gvMarket=0");
        app.run("type:etTraderID=0001");
        app.run("type:etTraderPassword=111111");
        app.run("click:btnLogonMarket");
        assertTrue(log.toString(), app.current().getClass().getName().startsWith("gnnt.MEBS.BankInterface.Activity."));
        // the issue tile (a newer version on the server): tradeserverinfo, the server chooser, check_user
        open(MainActivity.class);
        tile("发售");
        app.run("row:lvSelServer=1");
        assertEquals(log.toString(), "gnnt.MEBS.Issue.Activity.MainActivity", app.current().getClass().getName());
        assertTrue(log.toString(), app.crashes().isEmpty());
    }

    @Test
    public void noticeCentreOpensAfterTheFirstRunSettings() throws Exception {
        // a notice of market 12, which the platform lists in state 2 and the app leaves out
        NewsProtocols.publishNotice(server, "12", "1", "停业整顿通知");
        try {
            home();
            logOn("testuser", "111111");
            open(MainActivity.class);
            // the home's notice tile (left out of this single-market build) opens the notices' welcome
            open(ProdamationWelcomeActivity.class);
            app.run("row:no_checked_market=0");
            app.run("click:imgBtn_back");
            app.run("click:button1");
            assertTrue(log.toString(), app.current() instanceof ProdamationActivity);
            // all the notices, not only the rows on screen
            ListView list = (ListView) app.find("list");
            String all = "";
            for (int i = 0; i < list.getCount(); i++) {
                all += AppSession.texts(list.getAdapter().getView(i, null, list));
            }
            assertTrue(all, all.contains("平台系统维护通知") && !all.contains("停业整顿通知"));
            assertTrue(log.toString(), app.crashes().isEmpty());
        } finally {
            NewsProtocols.reset(server);
        }
    }
}
