package gnnt.MEBS.FrameWork.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.tools.AppSession;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The start through the driver's steps, against the stand-in server: Splash, Load, the single-market home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private AppSession app;
    private Application context;

    @Before
    public void setUp() {
        AppSession.startServer(System.out);
        context = RuntimeEnvironment.getApplication();
        SessionManager.getInstance().clearSession();
        app = new AppSession(new PrintStream(log, true));
    }

    @After
    public void tearDown() {
        app.close();
    }

    private void returningUser() {
        new ClientUtils(context).setFirstLoad(false, context);
    }

    private String tiles() {
        GridView grid = (GridView) app.find("gvMain");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            sb.append(AppSession.texts(grid.getAdapter().getView(i, null, grid)).trim()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void startReachesHomeWithTheServersModules() throws Exception {
        returningUser();
        Activity home = app.launch(SplashActivity.class);
        assertTrue(log.toString(), home instanceof OneMarketMainActivity);
        // the modules of market 87 from the custommarket reply, then the local tiles of a logged-out
        // single market (no news, notices, feedback, update, logout or change password)
        assertEquals("发售|银行转账|行情|开户|流量统计|关于|退出|", tiles());
        assertNull("LoadActivity closes", ActivityStack.findActivity(LoadActivity.class.getName()));
        assertNotNull(app.service(MainService.class));
        assertTrue(app.crashes().isEmpty());
        // the platform address the index names (not the compiled-in one), the news addresses from getsa
        SessionManager session = SessionManager.getInstance();
        java.lang.reflect.Field url = gnnt.MEBS.HttpTrade.HTTPCommunicate.class.getDeclaredField("url");
        url.setAccessible(true);
        assertTrue(((String) url.get(session.getCommunicate())).startsWith("http://a.market.example:"));
        assertNotNull(session.getNpCommunicate());
        assertEquals(stub.StubServer.newsInformationUrl(), session.getNpInformationUrl());
    }

    @Test
    public void firstRunShowsTheGuideOnce() {
        assertTrue(app.launch(SplashActivity.class) instanceof GuideActivity);
        app.run("click:btnStart");
        assertTrue(log.toString(), app.current() instanceof OneMarketMainActivity);
        assertFalse(new ClientUtils(context).isFirstLoad(context));
        app.close();
        assertTrue("second start skips the guide", app.launch(SplashActivity.class) instanceof OneMarketMainActivity);
    }

    @Test
    public void traderLogonOpensTheTradeModuleAndLogoutEndsIt() {
        returningUser();
        app.launch(SplashActivity.class);
        app.run("row:gvMain=发售");
        app.run("type:etTraderID=0001");
        app.run("type:etTraderPassword=111111");
        app.run("click:cbRemeberUserID");
        app.run("click:btnLogonMarket");
        assertEquals(log.toString(), "gnnt.MEBS.Issue.Activity.MainActivity", app.current().getClass().getName());
        assertNotNull(SessionManager.getInstance().getLogonMarket());
        assertEquals("0001", new ClientUtils(context).getUserID());
        // back home through the module's main action: the logged-on tiles, then logout
        app.run("click:btnHome");
        assertEquals("发售|银行转账|行情|开户|流量统计|关于|修改密码|注销|退出|", tiles());
        app.run("row:gvMain=注销");
        assertNull(SessionManager.getInstance().getLogonMarket());
        assertEquals("发售|银行转账|行情|开户|流量统计|关于|退出|", tiles());
    }

    @Test
    public void wrongTraderPasswordStaysHome() {
        returningUser();
        app.launch(SplashActivity.class);
        app.run("row:gvMain=发售");
        app.run("type:etTraderID=0001");
        app.run("type:etTraderPassword=999999");
        app.run("click:btnLogonMarket");
        assertTrue(log.toString(), app.current() instanceof OneMarketMainActivity);
        assertNull(SessionManager.getInstance().getLogonMarket());
        assertTrue(log.toString(), log.toString().contains("-- toast: "));
    }

    @Test
    public void exitTileClosesTheApp() {
        returningUser();
        app.launch(SplashActivity.class);
        app.run("row:gvMain=退出");
        assertNotNull("asks first", app.dialog());
        app.run("click:button1");
        assertNull(log.toString(), app.current());
        assertTrue(ActivityStack.getActivities().isEmpty());
        assertTrue(ActivityStack.getInstance().isStopped());
    }
}
