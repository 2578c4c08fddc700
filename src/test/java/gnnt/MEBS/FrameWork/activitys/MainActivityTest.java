package gnnt.MEBS.FrameWork.activitys;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.tools.AppSession;

/** Job 5: the multi-market home (trademodelinfo tiles, getad 3 ads and adstat, tzprank ranks, getframeservername). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends HostSession {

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
        app.run("click:title");
        assertTrue(log.toString(), log.toString().contains("-- toast: " + server.platform.SERVERNAME));
        assertTrue(log.toString(), app.crashes().isEmpty());
    }
}
