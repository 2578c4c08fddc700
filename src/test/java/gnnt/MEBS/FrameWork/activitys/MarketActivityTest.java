package gnnt.MEBS.FrameWork.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.fragment.SignedMarketFragment;
import gnnt.MEBS.tools.AppSession;

/** Job 6: the markets of a trade model (bmi), edit mode and back, logon to a signed market. */
@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest extends HostSession {

    @Test
    public void signedMarketLogsOnAndBackLeavesEditModeFirst() throws Exception {
        home();
        logOn("testuser", "111111");
        MarketActivity markets = (MarketActivity) open(new Intent(context, MarketActivity.class).putExtra("tradeModelID", 1));
        GridView grid = (GridView) app.find("gvMarket");
        assertTrue(log.toString(), AppSession.texts(grid.getAdapter().getView(0, null, grid)).contains(server.market("87").NAME));
        // a long press starts edit mode; back ends it and stays on the screen
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        SignedMarketFragment signed = (SignedMarketFragment) markets.getSupportFragmentManager().getFragments().get(0);
        assertTrue(signed.isInEditMode());
        app.run("back");
        assertTrue(app.current() == markets && !signed.isInEditMode());
        app.run("row:gvMarket=0");
        app.run("type:etTraderID=0001");
        app.run("type:etTraderPassword=111111");
        app.run("click:btnLogonMarket");
        assertNotNull(log.toString(), SessionManager.getInstance().getLogonMarket());
        assertEquals(log.toString(), "gnnt.MEBS.Issue.Activity.MainActivity", app.current().getClass().getName());
    }
}
