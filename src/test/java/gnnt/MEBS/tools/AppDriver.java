package gnnt.MEBS.tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.FrameWork.activitys.SplashActivity;
import gnnt.MEBS.FrameWork.utils.ClientUtils;

import org.robolectric.RuntimeEnvironment;

/**
 * The start of the app (run by RunApp, not by surefire): launches SplashActivity, follows every
 * screen and service the app starts, then runs the steps given in the system property
 * "runapp.steps" (one per line) and prints each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDriver {

    @Test
    public void run() {
        AppSession session = new AppSession(System.out);
        if (Boolean.getBoolean("runapp.returning")) {
            // A returning user: the first-run guide was already seen.
            new ClientUtils(RuntimeEnvironment.getApplication()).setFirstLoad(false, RuntimeEnvironment.getApplication());
        }
        session.launch(SplashActivity.class);
        session.printScreen();
        String steps = System.getProperty("runapp.steps", "");
        for (String step : steps.split("\n")) {
            if (!step.trim().isEmpty()) {
                session.run(step.trim());
            }
        }
        if (!session.crashes().isEmpty()) {
            throw new AssertionError("the app crashed: " + session.crashes().get(0), session.crashes().get(0));
        }
    }
}
