package gnnt.MEBS.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.File;

/**
 * Starts the app under Robolectric from the command line (README):
 *   mvn -B -q test-compile exec:java -Dexec.mainClass=gnnt.MEBS.tools.RunApp -Dexec.classpathScope=test \
 *       -Djdk.net.hosts.file=stubs/hosts -Dexec.args="[--returning] [--no-server] STEP..."
 * STEP: type:ID=TEXT | click:ID | row:ID=POSITION|TEXT | tap:ID=X,Y | swipe:ID=X1,Y1,X2,Y2 |
 * pull:ID=down|up | press:ID[=POSITION|TEXT] | date:YYYY-MM-DD | notification:TEXT | back | wait:MS |
 * sleep:MS | open:CLASS | print
 * (ID = a view id name; X, Y = pixels of the view from its top left); a STEP "-" reads the next
 * steps from standard input, a line each, as the screens come. It starts the stand-in
 * server in this JVM unless --no-server is given (then one must be running, started with
 * mvn ... -Dexec.mainClass=stub.StubServer).
 */
public class RunApp {

    public static void main(String[] args) {
        System.exit(run(args).wasSuccessful() ? 0 : 1);
    }

    /** Runs the start with main's arguments and prints its screens (RunAppTest runs it so too). */
    static Result run(String... args) {
        if (System.getProperty("jdk.net.hosts.file") == null) {
            // Works only if nothing in this JVM has looked a name up yet; pass it with -D to be sure.
            System.setProperty("jdk.net.hosts.file", new File("stubs/hosts").getAbsolutePath());
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        boolean server = true;
        StringBuilder steps = new StringBuilder();
        for (String a : args) {
            if (a.equals("--no-server")) {
                server = false;
            } else if (a.equals("--returning")) {
                System.setProperty("runapp.returning", "true");
            } else {
                steps.append(a).append('\n');
            }
        }
        System.setProperty("runapp.steps", steps.toString());
        if (server) {
            AppSession.startServer(System.out);
        }
        Result r = JUnitCore.runClasses(AppDriver.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "OK" : "FAILED");
        return r;
    }
}
