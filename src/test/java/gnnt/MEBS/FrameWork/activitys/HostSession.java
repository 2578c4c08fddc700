package gnnt.MEBS.FrameWork.activitys;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import gnnt.MEBS.FrameWork.MarketBindManager;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.tools.AppSession;
import stub.State;
import stub.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

/**
 * What the host's job tests share: a returning user starts the app through AppSession against the
 * stand-in server of this JVM (whose state a test may read or change); screens the single-market
 * build never opens are started by intent on top of the home, as their callers would.
 */
public abstract class HostSession {
    protected final ByteArrayOutputStream log = new ByteArrayOutputStream();
    protected AppSession app;
    protected Application context;
    protected State server;

    @Before
    public void startSession() {
        AppSession.startServer(System.out);
        server = StubServer.start().state();
        context = RuntimeEnvironment.getApplication();
        SessionManager.getInstance().clearSession();
        MarketBindManager.getInstance().clearAll();
        app = new AppSession(new PrintStream(log, true));
        new ClientUtils(context).setFirstLoad(false, context);
    }

    @After
    public void closeSession() {
        app.close();
    }

    protected Activity home() {
        return app.launch(SplashActivity.class);
    }

    /** Starts a screen of the app by intent and runs until it settles. */
    protected Activity open(Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.settle();
        return app.current();
    }

    protected Activity open(Class<? extends Activity> screen) {
        return open(new Intent(context, screen));
    }

    /** The user name logon of LoginActivity, reading the code its picture shows. */
    protected void logOn(String user, String password) throws Exception {
        open(LoginActivity.class);
        app.run("type:etUsername=" + user);
        app.run("type:etPassword=" + password);
        app.type("etVerifyCode", captcha());
        app.run("click:btnLogin");
    }

    protected String captcha() throws Exception {
        Field f = LoginActivity.class.getDeclaredField("validateCode");
        f.setAccessible(true);
        return (String) f.get(app.current());
    }
}
