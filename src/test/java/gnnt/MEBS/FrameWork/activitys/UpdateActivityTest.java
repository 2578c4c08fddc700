package gnnt.MEBS.FrameWork.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;

/**
 * Job 14: user centre's update entry: a current module shows its installed version; a newer one opens
 * its update screen (versioninfo), downloads from the file server and starts the install.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest extends HostSession {

    @Test
    public void updateListShowsTheCurrentModuleAndUpdatesTheNewerOne() throws Exception {
        home();
        logOn("testuser", "111111");
        open(MainActivity.class);
        app.run("click:btnUserCenter");
        app.run("click:userc_tv_version");
        app.run("row:lvUpdate=银行转账");
        assertTrue(log.toString(), log.toString().contains("-- toast: 已是最新版本：1.0"));
        app.run("row:lvUpdate=发售");
        assertTrue(log.toString(), app.current() instanceof UpdateDetailActivity);
        assertTrue(log.toString(), app.screen().contains("优化委托查询")); // versioninfo's upgrade text
        app.run("click:btnUpdate");
        File apk = new File(Path.getExternalStorageDirectory() + "apks/issue.apk");
        for (int i = 0; i < 10 && !apk.exists(); i++) {
            Thread.sleep(300);
            app.settle();
        }
        app.settle();
        assertEquals(log.toString(), 8192, apk.length());
        assertTrue(log.toString(), log.toString().contains("act=android.intent.action.VIEW dat=file:///... typ=application/vnd.android.package-archive"));
        assertTrue(app.crashes().isEmpty());
    }
}
