package gnnt.MEBS.tools;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gnnt.MEBS.QuotationF.Activitys.ShadowFontPaint;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start of the app (run by RunApp, not by surefire): launches SplashActivity, follows every
 * screen and service the app starts, then runs the steps given in the system property
 * "runapp.steps" (one per line) and prints each screen reached. The host's classes are named, not
 * imported, so this compiles while FrameWork is still excluded from the build. Graphics stay
 * Robolectric's default; text has a size (ShadowFontPaint), and SurfaceViews keep the texts of
 * their frames for the printed screen (ShadowTextCanvas, ShadowFrameSurfaceView).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFontPaint.class, ShadowTextCanvas.class, ShadowFrameSurfaceView.class})
public class AppDriver {

    static final String SPLASH = "gnnt.MEBS.FrameWork.activitys.SplashActivity";

    @Test
    public void run() throws Exception {
        AppSession session = new AppSession(System.out);
        if (Boolean.getBoolean("runapp.returning")) {
            // A returning user: the first-run guide was already seen (ClientUtils.setFirstLoad(false, ...)).
            Context context = RuntimeEnvironment.getApplication();
            Class<?> clientUtils = Class.forName("gnnt.MEBS.FrameWork.utils.ClientUtils");
            Object prefs = clientUtils.getConstructor(Context.class).newInstance(context);
            clientUtils.getMethod("setFirstLoad", boolean.class, Context.class).invoke(prefs, false, context);
        }
        session.launch(Class.forName(SPLASH).asSubclass(Activity.class));
        session.printScreen();
        String steps = System.getProperty("runapp.steps", "");
        try {
            for (String step : steps.split("\n")) {
                if (step.trim().equals("-")) {
                    // the next steps from standard input, a line each, given as the screens come
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                    for (String line; (line = in.readLine()) != null; ) {
                        if (!line.trim().isEmpty()) {
                            session.run(line.trim());
                        }
                    }
                } else if (!step.trim().isEmpty()) {
                    session.run(step.trim());
                }
            }
        } finally {
            // The run ends with the app closed: its screens and services (and so their threads) end.
            session.close();
        }
        if (!session.crashes().isEmpty()) {
            throw new AssertionError("the app crashed: " + session.crashes().get(0), session.crashes().get(0));
        }
    }
}
