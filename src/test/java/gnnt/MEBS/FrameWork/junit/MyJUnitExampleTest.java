package gnnt.MEBS.FrameWork.junit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gnnt.MEBS.FrameWork.activitys.HostSession;

/** Job 18: the API test screen runs TradeApiTestSuite against the stand-in server and reports. */
@RunWith(RobolectricTestRunner.class)
public class MyJUnitExampleTest extends HostSession {

    @Test
    public void runTestReportsTheSuiteAndRefusesASecondRun() throws Exception {
        home();
        MyJUnitExample screen = (MyJUnitExample) open(MyJUnitExample.class);
        app.click("launch_button");
        app.click("launch_button");
        assertEquals("Test is still running", ShadowToast.getTextOfLatestToast());
        screen.testThread.join(20000);
        app.settle();
        // the suite's one case ran all its steps against the stand-in; the last one unbound market 4,
        // which is bound again as the seed has it
        assertNull(server.users.get("testuser").markets.put("4", "0401"));
        assertEquals("测试完成：运行1个，失败0个，错误0个", ShadowToast.getTextOfLatestToast());
    }
}
