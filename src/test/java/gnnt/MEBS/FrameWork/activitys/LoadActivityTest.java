package gnnt.MEBS.FrameWork.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;

/** Job 1, start-up: the index's status, the update offers of custommarket and the download, its error code. */
@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest extends HostSession {

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void closedPlatformShowsTheIndexPage() {
        server.platform.STATUS = "1";
        try {
            home();
        } finally {
            server.platform.STATUS = "0";
        }
        assertTrue(log.toString(), app.current() instanceof SystemUpdateActivity);
        assertTrue(((WebView) app.find("webViewSystemUpdate")).getUrl().endsWith("/filestore/market/87.html"));
    }

    @Test
    public void newerVersionIsOfferedAndLaterGoesHome() {
        server.platform.FRAMEVERSIONNO = "2";
        server.platform.VERSIONNAME = "1.10";
        try {
            home();
        } finally {
            server.platform.FRAMEVERSIONNO = "1";
            server.platform.VERSIONNAME = "1.0";
        }
        assertNotNull(log.toString(), app.dialog());
        assertTrue(text("message"), text("message").contains("1.10"));
        app.run("click:button1");
        assertTrue(log.toString(), app.current() instanceof OneMarketMainActivity);
    }

    @Test
    public void updateDownloadsThePlatformFileAndStartsItsInstall() throws Exception {
        server.platform.FRAMEVERSIONNO = "2";
        try {
            home();
            app.run("click:button2");
        } finally {
            server.platform.FRAMEVERSIONNO = "1";
        }
        File apk = new File(Path.getExternalStorageDirectory() + "/apks/framework87.apk");
        for (int i = 0; i < 10 && app.current() != null; i++) {
            Thread.sleep(300);
            app.settle();
        }
        assertEquals(log.toString(), 8192, apk.length());
        assertTrue(log.toString(), log.toString().contains("act=android.intent.action.VIEW dat=file:///... typ=application/vnd.android.package-archive"));
    }

    @Test
    public void forcedUpdateThatFailsToDownloadOffersRetryOrExit() {
        String path = server.platform.FRAMEUPDATEPATH;
        server.platform.FRAMEVERSIONNO = "2";
        server.platform.FORCEDUPDATE = "Y";
        server.platform.FRAMEUPDATEPATH = "/filestore/missing/framework87.apk"; // not on the file server
        try {
            home();
            Dialog offer = app.dialog();
            app.run("click:button2");
            for (int i = 0; i < 50 && app.dialog() == offer; i++) {
                app.settle();
            }
        } finally {
            server.platform.FRAMEVERSIONNO = "1";
            server.platform.FORCEDUPDATE = "N";
            server.platform.FRAMEUPDATEPATH = path;
        }
        assertEquals(log.toString(), context.getString(R.string.dialog_downfailed_msg), text("message"));
        assertEquals(context.getString(R.string.dialog_downfailed_btndown), text("button2"));
        app.run("click:button1");
        assertNull(log.toString(), app.current());
    }

    @Test
    public void custommarketErrorOffersToAskAgain() {
        server.market("87").ID = "87-closed";
        try {
            home();
            assertEquals(log.toString(), "初始化信息失败，请重新获取", text("message"));
        } finally {
            server.market("87-closed").ID = "87";
        }
        app.run("click:button1");
        assertTrue(log.toString(), app.current() instanceof OneMarketMainActivity);
    }
}
