package gnnt.MEBS.FrameWork.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import gnnt.MEBS.FrameWork.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 10 (user centre, platform password), 12 (feedback, financing, account opening) and 13 (rankings) for a platform user, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlatformUserJobsTest extends HostSession {

    @Test
    public void feedbackReachesTheServerAndAnEmptyOneIsRefused() throws Exception {
        home();
        logOn("testuser", "111111");
        open(FeedBackActivity.class);
        app.run("click:submit");
        assertTrue(log.toString(), log.toString().contains("-- toast: 请填写反馈内容再提交"));
        app.run("type:feedback_edit=行情刷新太慢");
        app.run("click:submit");
        assertTrue(log.toString(), log.toString().contains("-- toast: 谢谢反馈!"));
    }

    @Test
    public void financingAndAccountOpeningOpenTheChosenPage() throws Exception {
        home();
        logOn("testuser", "111111");
        // iinfo lists the financing offers; a tap opens the offer's page
        open(FinancingMarketActivity.class);
        app.run("row:gvMarket=0");
        assertTrue(log.toString(), app.current() instanceof AddUserActivity);
        String page = ((WebView) app.find("webView")).getUrl();
        assertTrue(page, page.endsWith(server.platform.financing.get(0).get("URL")));
        // the markets with an account-opening page; a tap opens that market's page
        open(AddUserMarketActivity.class);
        app.run("row:gvMarket=" + server.market("4").NAME);
        assertEquals(server.market("4").AURL, ((WebView) app.find("webView")).getUrl());
    }

    @Test
    public void userCentreShowsTheProfileAndChangesThePlatformPassword() throws Exception {
        home();
        logOn("testuser", "111111");
        open(UserCenterActivity.class);
        assertTrue(app.screen(), app.screen().contains("userc_tv_userName \"测试用户\""));
        // settings go up with setci and come back with getci
        app.run("click:userc_tv_synUp");
        app.run("click:userc_tv_synDown");
        assertEquals(log.toString(), 2, log.toString().split("-- toast: 同步成功").length - 1);
        app.run("click:userc_tv_changepwd");
        app.run("type:userc_et_oldpwd=000000");
        app.run("type:userc_et_newpwd1=222222");
        app.run("type:userc_et_newpwd2=222222");
        app.run("click:userc_btn_ok");
        assertTrue(app.screen(), app.screen().contains("原密码错误"));
        app.run("click:button1");
        app.run("type:userc_et_oldpwd=111111");
        app.run("click:userc_btn_ok");
        try {
            assertEquals("222222", server.users.get("testuser").PASSWORD);
            // the changed password comes back as result 2: the user centre logs out and closes the app
            assertTrue(log.toString(), app.current() == null && SessionManager.getInstance().isLogout());
        } finally {
            server.users.get("testuser").PASSWORD = "111111";
        }
    }

    @Test
    public void rankingsListTheMarketsFromTheQuotationServer() throws Exception {
        home();
        logOn("testuser", "111111");
        // tzprank goes to the quotation address that getsa gave at the start
        open(RankingListActivity.class);
        app.run("wait:3000");
        String issue = app.screen();
        assertTrue(issue, issue.indexOf("示范商品交易市场") > 0 && issue.indexOf("东方艺术品交易所") > issue.indexOf("示范商品交易市场"));
        app.run("click:rbTimeBargain");
        app.run("wait:3000");
        assertTrue(app.crashes().isEmpty());
    }
}
