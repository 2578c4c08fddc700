package gnnt.MEBS.FrameWork.junit;

import static org.junit.Assert.assertEquals;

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
        // the suite's one case ran against the stand-in; its encryptstr step asks for market 4,
        // which the seed's testuser is not bound to, so the screen reports that failure
        assertEquals("测试完成：运行1个，失败1个，错误0个", ShadowToast.getTextOfLatestToast());
    }
}
