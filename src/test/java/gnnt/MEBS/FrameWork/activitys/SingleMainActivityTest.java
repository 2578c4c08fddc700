package gnnt.MEBS.FrameWork.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.FrameWork.SessionManager;

/** Job 2 (the single-market home's function tiles) and job 3's other branches (bank module, empty field). */
@RunWith(RobolectricTestRunner.class)
public class SingleMainActivityTest extends HostSession {

    @Test
    public void functionTilesOpenTheirScreens() {
        home();
        app.run("row:gvMain=关于");
        assertTrue(log.toString(), app.current() instanceof AboutActivity);
        app.run("click:btnAgreement");
        assertTrue(app.screen(), app.screen().contains("title \"用户协议\"") && app.screen().contains("txtAgreement \"用户协议："));
        app.run("back");
        app.run("back");
        app.run("row:gvMain=流量统计");
        assertTrue(log.toString(), app.current() instanceof TrafficstatsActivity);
        app.run("click:button1"); // no traffic counters under the test runtime: the screen says so
        app.run("back");
        app.run("row:gvMain=开户");
        assertTrue(log.toString(), app.current() instanceof AddUserActivity);
        assertEquals(server.market("87").AURL, ((WebView) app.find("webView")).getUrl());
        app.run("back");
        assertTrue(app.current() instanceof OneMarketMainActivity);
    }

    @Test
    public void bankTileLogsOnToTheBankModule() {
        home();
        app.run("row:gvMain=银行转账");
        app.run("type:etTraderID=0001");
        app.run("type:etTraderPassword=111111");
        app.run("click:btnLogonMarket");
        assertTrue(log.toString(), app.current().getClass().getName().startsWith("gnnt.MEBS.BankInterface."));
        assertNotNull(SessionManager.getInstance().getLogonMarket().getLogonTradeModelTable().get(6));
        assertEquals("6", SessionManager.getInstance().getCurTradeModeId());
    }

    @Test
    public void emptyTraderIdIsRefused() {
        home();
        app.run("row:gvMain=发售");
        app.run("type:etTraderPassword=111111");
        app.run("click:btnLogonMarket");
        assertNotNull(((EditText) app.find("etTraderID")).getError());
        assertNull(SessionManager.getInstance().getLogonMarket());
    }
}
