package gnnt.MEBS.FrameWork.applications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.FrameWork.Receiver.BootReceiver;
import gnnt.MEBS.FrameWork.activitys.HostSession;
import gnnt.MEBS.FrameWork.activitys.OneMarketMainActivity;
import gnnt.MEBS.FrameWork.activitys.WelcomeADActivity;

/** Job 17: pushes through the Umeng stand-in's handlers, and module installs reaching BootReceiver. */
@RunWith(RobolectricTestRunner.class)
public class CrashApplicationTest extends HostSession {

    private static final String AD = "http://files.example:30300/filestore/market/87.html";

    private UMessage push(int builder) {
        UMessage msg = new UMessage();
        msg.A = builder;
        msg.n = "新品发售";
        msg.u = AD;
        return msg;
    }

    @Test
    public void pushIsShownAndItsTapOpensTheDetailPage() {
        home();
        PushAgent agent = PushAgent.getInstance(context);
        agent.getMessageHandler().handleMessage(context, push(1));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        agent.getNotificationClickHandler().handleMessage(context, push(1));
        app.settle();
        assertTrue(log.toString(), app.current() instanceof WelcomeADActivity);
        assertEquals(AD, ((WebView) app.find("webView")).getUrl());
    }

    @Test
    public void pushTapWhileTheAppIsClosedStartsItFirst() {
        PushAgent.getInstance(context).getNotificationClickHandler().handleMessage(context, push(0));
        app.settle();
        assertTrue(log.toString(), app.current() instanceof WelcomeADActivity);
        assertTrue(log.toString(), log.toString().contains("-> activity OneMarketMainActivity"));
    }

    @Test
    public void moduleInstallsAndRemovalsReachBootReceiver() {
        for (String action : new String[] {Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REMOVED}) {
            Intent intent = new Intent(action, Uri.parse("package:gnnt.MEBS.Issue"));
            boolean reached = false;
            for (BroadcastReceiver r : shadowOf(context).getReceiversForIntent(intent)) {
                reached |= r instanceof BootReceiver;
            }
            assertTrue(action, reached);
        }
    }
}
