package gnnt.MEBS.FrameWork.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.LogonUserInfo;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import stub.State;

import java.util.ArrayList;
import java.util.List;

/** Job 7: the platform login (logon, checkpins, allmarket, logoutuser) and the device activation. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends HostSession {

    @Test
    public void activatedUserGoesHomeWithTheMarketList() throws Exception {
        home();
        logOn("testuser", "111111");
        assertTrue(log.toString(), app.current() instanceof OneMarketMainActivity);
        LogonUserInfo user = SessionManager.getInstance().getLogonUser();
        assertEquals("testuser", user.getUserID());
        assertEquals(server.users.get("testuser").PINSCODE, user.getPinsCode());
        assertFalse(SessionManager.getInstance().getMarketList(context).isEmpty());
    }

    @Test
    public void marketsAllClosedSinceTheLastLogonMakeTheNextQueryAskForTheFullList() throws Exception {
        String upTime = server.platform.MUPTIME;
        List<String> states = new ArrayList<>();
        try {
            home();
            logOn("testuser", "111111");
            server.platform.MUPTIME = "1";
            for (State.Market market : server.platform.markets) {
                states.add(market.ST);
                market.ST = "2";
            }
            logOn("testuser", "111111");
            assertEquals(log.toString(), 0, new ClientUtils(context).getUpdateTime());
        } finally {
            server.platform.MUPTIME = upTime;
            for (int i = 0; i < states.size(); i++) {
                server.platform.markets.get(i).ST = states.get(i);
            }
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        home();
        logOn("testuser", "000000");
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals(log.toString(), "密码错误", ((TextView) app.find("message")).getText().toString());
        assertNull(SessionManager.getInstance().getLogonUser());
    }

    @Test
    public void userWithoutPinsCodeActivatesTheDeviceFirst() throws Exception {
        State.User lisi = server.users.get("lisi");
        try {
            home();
            logOn("lisi", "222222");
            assertTrue(log.toString(), app.current() instanceof ActivateActivity);
            // the phone came with the logon reply: its field stays hidden and the code goes there
            assertFalse(app.current().findViewById(gnnt.MEBS.FrameWork87.R.id.llPhone).isShown());
            app.run("click:btnGetActivateCode");
            String code = server.activeCodes.get("lisi/" + lisi.PHONE);
            app.run("type:etActivate=" + code);
            app.run("click:btnActivate");
            assertTrue(log.toString(), app.current() instanceof OneMarketMainActivity);
            assertEquals(lisi.PINSCODE, SessionManager.getInstance().getLogonUser().getPinsCode());
            // the password logon's session is logged out
            for (State.Session session : server.sessions.values()) {
                assertFalse(session.kind.equals("user") && session.owner.equals("lisi"));
            }
        } finally {
            lisi.PINSCODE = "";
            lisi.DEVICEID = "";
        }
    }
}
