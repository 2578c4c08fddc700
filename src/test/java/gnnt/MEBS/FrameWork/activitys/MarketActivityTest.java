package gnnt.MEBS.FrameWork.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.fragment.NotSignedFragment;
import gnnt.MEBS.FrameWork.fragment.SignedMarketFragment;
import gnnt.MEBS.tools.AppSession;

/**
 * Job 6: the markets of a trade model (bmi), edit mode and back, logon to a signed market; an unsigned
 * market's page (its allmarket MURL), signing (bind) and logon.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest extends HostSession {

    @Test
    public void signedMarketLogsOnAndBackLeavesEditModeFirst() throws Exception {
        home();
        logOn("testuser", "111111");
        // the multi-market home knows the trade models (with their actions) and opens the markets of one
        open(MainActivity.class);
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

    @Test
    public void aTapInEditModeUnbindsTheMarket() throws Exception {
        home();
        logOn("testuser", "111111");
        open(MainActivity.class);
        open(new Intent(context, MarketActivity.class).putExtra("tradeModelID", 1));
        GridView grid = (GridView) app.find("gvMarket");
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        app.run("row:gvMarket=0");
        String trader = server.users.get("testuser").markets.get("87");
        try {
            app.run("click:button1");
            assertNull(log.toString(), server.users.get("testuser").markets.get("87"));
            // the screen turns to the markets not signed; the signed ones no longer list it
            app.run("click:rbSigned");
            grid = (GridView) app.find("gvMarket");
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                assertFalse(AppSession.texts(grid.getAdapter().getView(i, null, grid)).contains(server.market("87").NAME));
            }
        } finally {
            server.users.get("testuser").markets.put("87", trader);
        }
    }

    @Test
    public void unsignedMarketIsSignedFromItsPageThenLogsOn() throws Exception {
        String trader = server.users.get("testuser").markets.remove("4");
        home();
        logOn("testuser", "111111");
        open(MainActivity.class);
        MarketActivity markets = (MarketActivity) open(new Intent(context, MarketActivity.class).putExtra("tradeModelID", 1));
        app.run("click:rbNotSign");
        for (android.support.v4.app.Fragment f : markets.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotSignedFragment) {
                GridView grid = (GridView) f.getView().findViewById(gnnt.MEBS.FrameWork87.R.id.gvMarket);
                for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                    View row = grid.getAdapter().getView(i, null, grid);
                    if (AppSession.texts(row).contains(server.market("4").NAME)) {
                        // its logo, asked for as "//filestore/logo/…", is a picture
                        assertNotNull(((ImageView) row.findViewById(gnnt.MEBS.FrameWork87.R.id.ivLogo)).getDrawable());
                        grid.performItemClick(null, i, i);
                    }
                }
            }
        }
        app.settle();
        assertTrue(log.toString(), app.current() instanceof MarketInfoActivity);
        assertEquals("http://127.0.0.1:30300" + server.market("4").MURL, ((WebView) app.find("webView")).getUrl());
        app.run("click:btnNextMarket");
        app.run("click:btnSign");
        app.run("type:sign_username=0401");
        app.run("type:sign_password=111111");
        try {
            app.run("click:btnSigning");
            assertEquals(log.toString(), "0401", server.users.get("testuser").markets.get("4"));
        } finally {
            server.users.get("testuser").markets.put("4", trader);
        }
        assertEquals(log.toString(), "gnnt.MEBS.Issue.Activity.MainActivity", app.current().getClass().getName());
    }
}
