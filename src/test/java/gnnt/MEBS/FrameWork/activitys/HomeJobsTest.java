package gnnt.MEBS.FrameWork.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.CommunicateService.FrameWork.IFrameWorkService;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.services.FrameWorkService;
import gnnt.MEBS.FrameWork.utils.SettingStore;
import gnnt.MEBS.Issue.IssueResources;
import gnnt.MEBS.QuotationF.QuotationManager;

/**
 * Jobs 4 (quotes), 16 (quote -> trade -> quote, version, settings and trade exit through
 * FrameWorkService), 11 (trade logout) and
 * the trade password of job 10, from the single-market home against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends HostSession {

    /** Lets the module's socket and worker threads answer (real time). */
    private void waitForThreads() {
        for (int i = 0; i < 6; i++) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            app.settle();
        }
    }

    private void logOnIssue(String traderID, String password) {
        app.run("row:gvMain=发售");
        app.run("type:etTraderID=" + traderID);
        app.run("type:etTraderPassword=" + password);
        app.run("click:btnLogonMarket");
    }

    @Test
    public void quotesTileOpensQuotationFOnTheQuotationServer() {
        home();
        app.run("row:gvMain=行情");
        waitForThreads();
        assertEquals(log.toString(), gnnt.MEBS.QuotationF.Activitys.MainActivity.class, app.current().getClass());
        QuotationManager quotes = QuotationManager.getInstance();
        assertEquals("http://127.0.0.1:30501/hqApplet/", quotes.getHttpBaseUrl());
        assertEquals(30500, quotes.getSocket().getPort());
        assertEquals("87", quotes.getHqMarketId());
    }

    @Test
    public void quoteToTradeAndBackThroughTheFrameWorkService() {
        home();
        app.run("row:gvMain=行情");
        // QuotationF's trade button: goTrade logs the module out and asks for the trader logon
        app.run("click:btn_trade");
        assertTrue(log.toString(), app.current() instanceof OneMarketMainActivity);
        assertNull(app.service(gnnt.MEBS.QuotationF.services.MainService.class));
        app.run("type:etTraderID=0001");
        app.run("type:etTraderPassword=111111");
        app.run("click:btnLogonMarket");
        assertEquals(log.toString(), gnnt.MEBS.Issue.Activity.MainActivity.class, app.current().getClass());
        // the holdings' quote link: goQuotaionF opens QuotationF on that commodity
        app.run("click:btnHolding");
        waitForThreads();
        ListView list = (ListView) app.find("list");
        list.getAdapter().getView(1, null, list).findViewById(IssueResources.IdRes.txtQuation).performClick();
        waitForThreads();
        assertEquals(log.toString(), gnnt.MEBS.QuotationF.Activitys.MainActivity.class, app.current().getClass());
        assertNull("the trade module was logged out", app.service(gnnt.MEBS.Issue.services.MainService.class));
        assertEquals("600001", QuotationManager.getInstance().getCurCommodityInfo().commodityID);
        assertNotNull("the market list reached QuotationF", QuotationManager.getInstance().getHqiSet());
        assertTrue(app.crashes().isEmpty());
    }

    @Test
    public void frameWorkServiceGivesTheVersionKeepsSettingsAndEndsTheTrade() throws Exception {
        home();
        logOnIssue("0001", "111111");
        app.run("click:btnHome");
        logOn("testuser", "111111");
        // the module's side of the binding the Issue module made
        IFrameWorkService host = IFrameWorkService.Stub.asInterface(
                app.service(FrameWorkService.class).onBind(new Intent("gnnt.MEBS.FrameWork.services.FrameWorkService")));
        assertEquals(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName,
                host.getVersion().getVersionName());
        host.saveCustomSetting(100, "style", "2");
        assertEquals("2", new SettingStore(context, "testuser", 100).getAll().get("style"));
        assertNotNull(SessionManager.getInstance().getLogonMarket());
        host.exitTrade(1, 2);
        app.settle();
        assertNull(SessionManager.getInstance().getLogonMarket());
    }

    @Test
    public void logoutEndsTheTradeSessionEvenWhenTheServerDroppedIt() {
        home();
        logOnIssue("0001", "111111");
        app.run("click:btnHome");
        long sessionID = SessionManager.getInstance().getLogonMarket().getSessionID();
        synchronized (server) {
            server.sessions.remove(sessionID);
        }
        app.run("row:gvMain=注销");
        // user_logoff answers "会话已失效"; the helper logs it and still clears the market
        assertNull(SessionManager.getInstance().getLogonMarket());
        assertTrue(log.toString(), app.current() instanceof OneMarketMainActivity);
        assertTrue(app.crashes().isEmpty());
    }

    @Test
    public void tradePasswordChangeChecksTheOldPassword() {
        home();
        logOnIssue("0001", "111111");
        app.run("click:btnHome");
        LogonMarketInfo market = SessionManager.getInstance().getLogonMarket();
        app.run("row:gvMain=修改密码");
        assertTrue(log.toString(), app.current() instanceof ChangePasswordActivity);
        app.run("click:btnOk");
        assertNotNull("empty old password", ((EditText) app.find("etOldPwd")).getError());
        app.run("type:etOldPwd=000000");
        app.run("type:etNewPwd=123456");
        app.run("type:etConfirm=123456");
        app.run("click:btnOk");
        assertTrue(log.toString(), app.screen().contains("原密码错误"));
        app.run("click:button1");
        app.run("type:etOldPwd=111111");
        app.run("click:btnOk");
        try {
            assertEquals("123456", server.traders.get("0001").PASSWORD);
            app.run("click:button1");
            assertTrue(log.toString(), app.current() instanceof OneMarketMainActivity);
            assertEquals(market, SessionManager.getInstance().getLogonMarket());
        } finally {
            server.traders.get("0001").PASSWORD = "111111";
        }
    }
}
