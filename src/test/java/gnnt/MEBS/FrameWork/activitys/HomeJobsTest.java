package gnnt.MEBS.FrameWork.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.tools.AppSession;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Jobs started from the single-market home's tiles, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private AppSession app;
    private Application context;

    @Before
    public void setUp() {
        AppSession.startServer(System.out);
        context = RuntimeEnvironment.getApplication();
        SessionManager.getInstance().clearSession();
        app = new AppSession(new PrintStream(log, true));
        new ClientUtils(context).setFirstLoad(false, context);
        app.launch(SplashActivity.class);
    }

    @After
    public void tearDown() {
        app.close();
        System.out.println(log);
    }

    @Test
    public void quotesTileOpensQuotationF() {
        app.run("row:gvMain=行情");
        for (int i = 0; i < 10; i++) { try { Thread.sleep(500); } catch (InterruptedException e) { } app.settle(); }
        app.printScreen();
        app.run("click:btn_trade");
        app.run("type:etTraderID=0001");
        app.run("type:etTraderPassword=111111");
        app.run("click:btnLogonMarket");
        app.run("click:btnHolding");
        for (int i = 0; i < 6; i++) { try { Thread.sleep(500); } catch (InterruptedException e) { } app.settle(); }
        android.widget.ListView list = (android.widget.ListView) app.find("list");
        list.getAdapter().getView(1, null, list).findViewById(gnnt.MEBS.Issue.IssueResources.IdRes.txtQuation).performClick();
        app.settle();
        for (int i = 0; i < 6; i++) { try { Thread.sleep(500); } catch (InterruptedException e) { } app.settle(); }
        app.printScreen();
        System.out.println("HQI " + gnnt.MEBS.QuotationF.QuotationManager.getInstance().getHqiSet() + " " + gnnt.MEBS.QuotationF.QuotationManager.getInstance().getMarketList().size()+ " " + gnnt.MEBS.QuotationF.QuotationManager.getInstance().getCurCommodityInfo());
        System.out.println("EXTRAS " + org.robolectric.Shadows.shadowOf(context).peekNextStartedActivity());
        for (android.app.Activity a : gnnt.MEBS.FrameWork.utils.ActivityStack.getActivities()) System.out.println("STACK " + a);
    }
}
