package gnnt.MEBS.FrameWork.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.FrameWork.SessionManager;

/** Job 8: registration (sm 1, register), forgotten password (sm 2, backpwd) and user name (sm 3, getuseridbyphone). */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends HostSession {

    private String message() {
        return ((TextView) app.find("message")).getText().toString();
    }

    @Test
    public void registrationWithTheTextedCodeGoesHome() {
        home();
        open(LoginActivity.class);
        app.run("click:btnRegister");
        app.run("type:etUsername=wangwu");
        app.run("type:etPassword=333333");
        app.run("type:etConfirmPassword=333333");
        app.run("type:etMobile=13700000001");
        app.run("type:etAlias=王五");
        app.run("click:btnGetVerifyCode");
        app.run("type:etVerifyCode=" + server.smsCodes.get("1/13700000001"));
        app.run("click:cbAgreeAgreement");
        app.run("click:btnRegister");
        assertEquals(log.toString(), "wangwu", ((TextView) app.find("txtUsername")).getText().toString());
        app.run("click:btnSuccess");
        assertTrue(log.toString(), app.current() instanceof OneMarketMainActivity);
        assertEquals("wangwu", SessionManager.getInstance().getLogonUser().getUserID());
    }

    @Test
    public void forgottenPasswordIsReplacedWithTheTextedCode() throws Exception {
        home();
        open(LoginActivity.class);
        app.run("click:txtForgetPwd");
        app.run("type:etPhone=13800000000");
        app.run("click:btnGetVerifyCode");
        app.run("type:etVerifyCode=000000x");
        app.run("type:etNewPwd=654321");
        app.run("type:etConfirm=654321");
        app.run("click:btnOk");
        assertEquals(log.toString(), "验证码错误", message());
        app.run("click:button3");
        app.run("click:btnGetVerifyCode");
        app.run("type:etVerifyCode=" + server.smsCodes.get("2/13800000000"));
        try {
            app.run("click:btnOk");
            assertEquals("654321", server.users.get("testuser").PASSWORD);
            app.run("click:button3");
            assertTrue(log.toString(), app.current() instanceof LoginActivity);
        } finally {
            server.users.get("testuser").PASSWORD = "111111";
        }
    }

    @Test
    public void forgottenUserNameIsShown() {
        home();
        open(LoginActivity.class);
        app.run("click:txtForgetName");
        app.run("type:etPhone=13800000000");
        app.run("click:btnGetVerifyCode");
        app.run("type:etVerifyCode=" + server.smsCodes.get("3/13800000000"));
        app.run("click:btnOk");
        assertTrue(log.toString(), message().contains("testuser"));
        app.run("click:button3");
        assertTrue(app.current() instanceof LoginActivity);
    }
}
