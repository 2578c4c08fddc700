package gnnt.MEBS.FrameWork.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.activitys.HostSession;
import gnnt.MEBS.FrameWork.activitys.LoginActivity;
import gnnt.MEBS.FrameWork.activitys.OneMarketMainActivity;

/**
 * Job 9: WeChat login. Without a WeChat app the login screen says so; the authorisation WeChat
 * hands to WXEntryActivity logs on through weixinlogon and the app loads again.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends HostSession {

    private void weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        ((WXEntryActivity) open(WXEntryActivity.class)).onResp(resp);
        app.settle();
    }

    @Test
    public void withoutWeChatTheAppAsksToInstallIt() {
        home();
        // this single-market build hides the other logons (llOtherLogin); the WeChat icon's own listener
        open(LoginActivity.class).findViewById(gnnt.MEBS.FrameWork87.R.id.ivWX).performClick();
        app.settle();
        assertTrue(log.toString(), log.toString().contains("-- toast: 请先安装微信应用"));
    }

    @Test
    public void authorisedUserIsLoggedOnAndTheAppLoads() {
        home();
        open(LoginActivity.class);
        try {
            weChatAnswers(server.users.get("testuser").WEIXIN);
        } finally {
            server.users.get("testuser").DEVICEID = "";
        }
        assertTrue(log.toString(), app.current() instanceof OneMarketMainActivity);
        assertEquals(server.users.get("testuser").PINSCODE, SessionManager.getInstance().getLogonUser().getPinsCode());
    }

    @Test
    public void unboundWeChatAccountShowsTheServersMessage() {
        home();
        weChatAnswers("wxcode-nobody");
        assertTrue(log.toString(), log.toString().contains("-- toast: 微信账号未绑定用户"));
        assertTrue(app.current() instanceof OneMarketMainActivity);
        assertNull(SessionManager.getInstance().getLogonUser());
    }
}
