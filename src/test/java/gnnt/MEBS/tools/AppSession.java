package gnnt.MEBS.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Runs the app inside a Robolectric test the way Android would: every Activity and Service the app
 * starts (explicitly or through the manifest's intent filters) is created and driven through its
 * lifecycle, a bound service's connection gets the real binder of the one running instance, the
 * main looper runs task by task (with the virtual clock moved on to delayed tasks), and background
 * threads are given time to answer. Screens are printed as their visible views with ids and texts.
 * Used by AppDriver (the start command) and by the tests that go through the start.
 */
public class AppSession {

    /** Real time the looper must stay empty before the session counts as settled (background threads). */
    private static final long QUIET_MS = 400;
    /** Virtual time one settle may move the clock on by, for delayed tasks (timers, pollers). */
    private static final long VIRTUAL_BUDGET_MS = 3000;
    /** Virtual time between two steps of the user. */
    private static final long USER_PAUSE_MS = 2500;
    /** Wall-clock time between two row steps. */
    private static final long ROW_GAP_MS = 2100;

    private static final String REAL_SPINNER_SELECTION = "robolectric.useRealSpinnerSelection";

    private final PrintStream out;
    private final Application app;
    private final String pkg;
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final Map<String, String> activityActions = new LinkedHashMap<>();
    private final Map<String, String> serviceActions = new LinkedHashMap<>();
    private final Map<Service, IBinder> binders = new java.util.IdentityHashMap<>();
    private final List<Throwable> crashes = new ArrayList<>();
    /** For each screen started for a result: the screen that waits for it. */
    private final Map<Activity, ResultTo> starters = new java.util.IdentityHashMap<>();
    /** The shown SurfaceViews that have their surface, with its size. */
    private final Map<SurfaceView, String> surfaces = new LinkedHashMap<>();
    /** The dialogs and popups showing, in the order they were shown. */
    private final List<Object> windows = new ArrayList<>();
    private final List<Notification> notifications = new ArrayList<>();
    /** Screens started on the main thread, or whose start has reached it (nextStartedActivity), not yet launched. */
    private final List<Intent> startsOnMainThread = new ArrayList<>();
    /** A screen started on another thread, until the task posted to bring its start to the main thread has run. */
    private Intent startOnItsWay;
    private int dialogsSeen;
    private int toastsSeen;
    private long lastRowStep;
    private int startId;

    public AppSession(PrintStream out) {
        this.out = out;
        this.app = RuntimeEnvironment.getApplication();
        this.pkg = app.getPackageName();
        readManifest();
        // A spinner's new selection reaches its listener once, at the next layout, as on a device
        // (Robolectric's default also calls the listener at once); until close.
        System.setProperty(REAL_SPINNER_SELECTION, "true");
        // A crash on a background thread is reported here instead of ending the JVM.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            synchronized (crashes) {
                crashes.add(e);
            }
            out.println("!! app crashed on thread " + t.getName() + ": " + e);
            e.printStackTrace(out);
        });
        // Every service the manifest declares: a bindService call gets the binder of the running
        // instance, created on first use like BIND_AUTO_CREATE.
        ShadowApplication sa = shadowOf(app);
        for (Map.Entry<String, String> e : serviceActions.entrySet()) {
            ComponentName cn = new ComponentName(pkg, e.getValue());
            IBinder binder = new ServiceBinder(e.getValue());
            sa.setComponentNameAndServiceForBindServiceForIntent(new Intent(e.getKey()).setPackage(pkg), cn, binder);
            sa.setComponentNameAndServiceForBindServiceForIntent(new Intent(e.getKey()), cn, binder);
            sa.setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(cn), cn, binder);
        }
        // Which thread started a screen is seen as the start is recorded.
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                if (Looper.getMainLooper().isCurrentThread()) {
                    startsOnMainThread.add(intent);
                }
                return null;
            }
        });
    }

    /**
     * Starts the stand-in server in this JVM (StubServer waits while another JVM holds its ports);
     * if it cannot start, the one already running is used.
     */
    public static void startServer(PrintStream out) {
        try {
            stub.StubServer.start();
        } catch (IllegalStateException e) {
            out.println("-- stand-in server not started here (" + e.getMessage() + "); using the running one");
        }
    }

    // ---------------------------------------------------------------- start and steps

    /** Starts the activity as the launcher would and lets the app run until it settles. */
    public Activity launch(Class<? extends Activity> cls) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(pkg, cls.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent, null);
        settle();
        return current();
    }

    /**
     * One step of the command line: type:ID=TEXT, click:ID, row:ID=POSITION|TEXT, tap:ID=X,Y,
     * swipe:ID=X1,Y1,X2,Y2, pull:ID=down|up, press:ID[=POSITION|TEXT], date:YYYY-MM-DD,
     * notification:TEXT, back, wait:MS, sleep:MS, open:CLASS, print. ID is a view id name of the app
     * or of android (button1 ... in alert dialogs), or ID/TEXT (see find); X and Y are pixels of the
     * view from its top left.
     */
    public void run(String step) {
        // A person's pause before each step. Lists and grids ignore a tap that follows the last one
        // within 2 s of the wall clock, so row steps also keep that distance in real time.
        advance(USER_PAUSE_MS);
        settle();
        if (step.startsWith("row:")) {
            long wait = lastRowStep + ROW_GAP_MS - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            lastRowStep = System.currentTimeMillis();
        }
        out.println();
        out.println(">> " + step);
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        switch (verb) {
        case "type": {
            int eq = arg.indexOf('=');
            type(arg.substring(0, eq), arg.substring(eq + 1));
            break;
        }
        case "click":
            click(arg);
            break;
        case "row": {
            int eq = arg.indexOf('=');
            row(arg.substring(0, eq), arg.substring(eq + 1));
            break;
        }
        case "tap":
        case "swipe": {
            int eq = arg.indexOf('=');
            String[] xy = arg.substring(eq + 1).split(",");
            float[] points = new float[xy.length];
            for (int i = 0; i < xy.length; i++) {
                points[i] = Float.parseFloat(xy[i].trim());
            }
            touch(find(arg.substring(0, eq)), points);
            break;
        }
        case "pull": {
            int eq = arg.indexOf('=');
            pull(arg.substring(0, eq), arg.substring(eq + 1).equals("up"));
            break;
        }
        case "press": {
            int eq = arg.indexOf('=');
            press(eq < 0 ? arg : arg.substring(0, eq), eq < 0 ? null : arg.substring(eq + 1));
            break;
        }
        case "date":
            date(arg);
            break;
        case "notification":
            notification(arg);
            break;
        case "back":
            back();
            break;
        case "wait":
            advance(Long.parseLong(arg));
            break;
        case "sleep":
            sleep(Long.parseLong(arg));
            break;
        case "open":
            // a screen of this app by its class name, started as its callers start it (for screens
            // the single-market build never opens)
            app.startActivity(new Intent().setClassName(pkg, arg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            break;
        case "print":
            break;
        default:
            throw new IllegalArgumentException("unknown step " + step + " (type:ID=TEXT, click:ID, row:ID=POS|TEXT,"
                    + " tap:ID=X,Y, swipe:ID=X1,Y1,X2,Y2, pull:ID=down|up, press:ID[=POS|TEXT], date:YYYY-MM-DD,"
                    + " notification:TEXT, back, wait:MS, sleep:MS, open:CLASS, print)");
        }
        settle();
        printScreen();
    }

    public void type(String id, String text) {
        View v = find(id);
        v.requestFocus(); // a finger on the field first
        ((EditText) v).setText(text);
    }

    public void click(String id) {
        View v = find(id);
        if (v.getParent() instanceof AdapterView) {
            tapRow(v); // a row taken by ID/TEXT
        } else if (!v.performClick() && v instanceof CompoundButton) {
            ((CompoundButton) v).setChecked(true);
        }
    }

    /**
     * Picks a row of a list, grid or spinner, by position or else by (part of) its text, as a finger
     * would: the list's laid-out row, scrolled into view first when it is off screen. A spinner's
     * rows are those of its drop-down.
     */
    public void row(String id, String which) {
        View v = find(id);
        AdapterView<?> list = (AdapterView<?>) v;
        Adapter adapter = list.getAdapter();
        if (list instanceof Spinner) {
            int pos = which.matches("\\d+") && Integer.parseInt(which) < adapter.getCount() ? Integer.parseInt(which) : -1;
            for (int i = 0; pos < 0 && i < adapter.getCount(); i++) {
                if (texts(((SpinnerAdapter) adapter).getDropDownView(i, null, list)).contains(which)) {
                    pos = i;
                }
            }
            if (pos < 0) {
                throw new IllegalArgumentException("no row " + which + " in " + id);
            }
            list.setSelection(pos);
        } else {
            View item = rowOf(list, which);
            if (item == null) {
                throw new IllegalArgumentException("no row " + which + " in " + id + "\n" + screen());
            }
            tapRow(item);
        }
        // the gap to the next row step counts from the tap itself
        lastRowStep = System.currentTimeMillis();
    }

    /** The laid-out row at this position (digits that are a position of the list), else that shows this text; or null. */
    private static View rowOf(AdapterView<?> list, String which) {
        return which.matches("\\d+") && Integer.parseInt(which) < list.getCount()
                ? rowAt(list, Integer.parseInt(which)) : rowShowing(list, which);
    }

    /**
     * The laid-out row at this position of the list, or null; a row off screen is scrolled into view
     * first as a finger would, a list's height at a time, up to the list's end.
     */
    private static View rowAt(AdapterView<?> list, int pos) {
        while (list instanceof AbsListView && list.getChildCount() > 0
                && (pos < list.getFirstVisiblePosition() || pos >= list.getFirstVisiblePosition() + list.getChildCount())) {
            int first = list.getFirstVisiblePosition();
            int top = list.getChildAt(0).getTop();
            ((AbsListView) list).scrollListBy(pos < first ? -list.getHeight() : list.getHeight());
            if (first == list.getFirstVisiblePosition() && top == list.getChildAt(0).getTop()) {
                break;
            }
        }
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    /** The laid-out row that shows this text: one on screen, else the first met scrolling down from the top; or null. */
    private static View rowShowing(AdapterView<?> list, String text) {
        for (int next = 0; ; next = list.getFirstVisiblePosition() + list.getChildCount()) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
            if (next >= list.getAdapter().getCount() || rowAt(list, next) == null) {
                return null;
            }
        }
    }

    /**
     * A tap on a laid-out row: a row with a click listener of its own takes it, else the list's item
     * click, unless the adapter says the row is not enabled (a header or footer added as not
     * selectable), which a device does not click.
     */
    private static void tapRow(View item) {
        AdapterView<?> list = (AdapterView<?>) item.getParent();
        int pos = list.getPositionForView(item);
        if (item.hasOnClickListeners()) {
            item.performClick();
        } else if (!(list.getAdapter() instanceof ListAdapter) || ((ListAdapter) list.getAdapter()).isEnabled(pos)) {
            list.performItemClick(item, pos, list.getItemIdAtPosition(pos));
        }
    }

    /**
     * A finger on a view at a point (x, y: a tap) or along a line (x1, y1, x2, y2: a swipe), in
     * pixels of the view from its top left, as MotionEvents 20 ms apart.
     */
    public void touch(View v, float... points) {
        touch(v, 0, points);
    }

    /** As touch, the finger held down for hold ms first while the looper runs what falls due. */
    private void touch(View v, long hold, float... points) {
        float x1 = points[0];
        float y1 = points[1];
        float x2 = points.length > 2 ? points[2] : x1;
        float y2 = points.length > 2 ? points[3] : y1;
        int moves = points.length > 2 ? 10 : 0;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= moves + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > moves ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = moves == 0 ? 1 : Math.min(1f, (float) i / moves);
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
            advance(20);
            if (i == 0 && hold > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
            }
        }
    }

    /**
     * A long press (the finger held past the long-press timeout) on the middle of a view, or of a
     * row of a list or grid (by position or by (part of) its text, as row: takes it).
     */
    public void press(String id, String which) {
        View v = find(id);
        View target = v;
        if (which != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            target = rowOf(list, which);
            if (target == null) {
                throw new IllegalArgumentException("no row " + which + " in " + id);
            }
        }
        long hold = ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100;
        float x = target.getWidth() / 2f + (target == v ? 0 : target.getLeft());
        float y = target.getHeight() / 2f + (target == v ? 0 : target.getTop());
        touch(v, hold, x, y);
    }

    /** Pulls a pull-to-refresh list down (from its top) or up (from its bottom) and lets go. */
    public void pull(String id, boolean up) {
        View v = find(id);
        float x = v.getWidth() / 2f;
        float top = v.getHeight() * 0.2f;
        float bottom = v.getHeight() * 0.8f;
        touch(v, x, up ? bottom : top, x, up ? top : bottom);
    }

    /** Picks a date (YYYY-MM-DD) on the date picker on top and confirms it. */
    public void date(String date) {
        String[] ymd = date.split("-");
        for (Object w : showing()) {
            if (w instanceof DatePickerDialog) {
                DatePickerDialog picker = (DatePickerDialog) w;
                picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                return;
            }
        }
        throw new IllegalArgumentException("no date picker showing\n" + screen());
    }

    /** Taps the newest posted notification whose title or text holds this text (any: the newest). */
    public void notification(String text) {
        for (int i = notifications.size() - 1; i >= 0; i--) {
            Notification n = notifications.get(i);
            if (describe(n).contains(text)) {
                try {
                    n.contentIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no notification with " + text + " among " + notifications.size());
    }

    /** Back closes the dialog or popup on top, else goes back from the current screen. */
    public void back() {
        List<Object> top = showing();
        if (!top.isEmpty()) {
            if (top.get(0) instanceof Dialog) {
                ((Dialog) top.get(0)).cancel();
            } else {
                ((PopupWindow) top.get(0)).dismiss();
            }
            return;
        }
        Activity a = current();
        if (a != null) {
            a.onBackPressed();
        }
    }

    /** Moves the virtual clock on, running what falls due. */
    public void advance(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
    }

    /**
     * Lets real time pass (the app's own threads run) with the virtual clock keeping pace, while
     * the main looper runs what falls due.
     */
    public void sleep(long ms) {
        long end = System.currentTimeMillis() + ms;
        long last = System.currentTimeMillis();
        while (last < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            long now = System.currentTimeMillis();
            advance(now - last);
            last = now;
            runDue();
        }
    }

    /** Closes every screen and service still open (end of a test). */
    public void close() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = activities.get(i);
            try {
                c.get().finish();
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already closed
            }
        }
        activities.clear();
        for (ServiceController<? extends Service> c : services.values()) {
            try {
                c.destroy();
            } catch (RuntimeException e) {
                // already closed
            }
        }
        services.clear();
        listRunningServices();
        giveSurfaces();
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty(REAL_SPINNER_SELECTION);
    }

    // ---------------------------------------------------------------- state

    /** The activity on top, or null. */
    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    /** The dialog showing on top, or null. */
    public Dialog dialog() {
        for (Object w : showing()) {
            if (w instanceof Dialog) {
                return (Dialog) w;
            }
        }
        return null;
    }

    /** The dialogs and popups showing on the current screen (or on none), topmost first. */
    public List<Object> showing() {
        List<Object> top = new ArrayList<>();
        for (int i = windows.size() - 1; i >= 0; i--) {
            Activity owner = owner(windows.get(i));
            if (isShowing(windows.get(i)) && (owner == null || owner == current())) {
                top.add(windows.get(i));
            }
        }
        return top;
    }

    /** The screen a dialog or popup belongs to (the activity of its context), or null. */
    private static Activity owner(Object window) {
        View content = window instanceof PopupWindow ? ((PopupWindow) window).getContentView() : null;
        Context c = window instanceof Dialog ? ((Dialog) window).getContext() : content == null ? null : content.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The views a finger can reach: of the dialogs and popups showing, topmost first, then of the current screen. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Object w : showing()) {
            roots.add(root(w));
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    private static boolean isShowing(Object window) {
        return window instanceof Dialog ? ((Dialog) window).isShowing() : ((PopupWindow) window).isShowing();
    }

    private static View root(Object window) {
        return window instanceof Dialog ? ((Dialog) window).getWindow().getDecorView() : ((PopupWindow) window).getContentView();
    }

    public <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> c = services.get(cls.getName());
        return c == null ? null : cls.cast(c.get());
    }

    public List<Throwable> crashes() {
        synchronized (crashes) {
            return new ArrayList<>(crashes);
        }
    }

    /**
     * The shown view with this id name on the dialogs and popups showing, topmost first, else on the
     * current activity; a finger reaches no hidden one (hidden fragments and tabs keep their views).
     * ID/TEXT: of the shown views with this id, the first whose text or whose list row shows TEXT;
     * where none does, the innermost shown view inside one of them (or itself) that shows TEXT and
     * takes a tap (a clickable view or a list row); of several, one that shows just TEXT, else the
     * first. So radiogroup_news_nav/市场动态 is that tab, module_viewPaper/行情 that tile, list/600002
     * that row, and a button id with a row's text that row's button.
     */
    public View find(String id) {
        int slash = id.indexOf('/');
        String text = slash < 0 ? null : id.substring(slash + 1);
        String name = slash < 0 ? id : id.substring(0, slash);
        int res = app.getResources().getIdentifier(name, "id", pkg);
        int sys = app.getResources().getIdentifier(name, "id", "android");
        for (View root : roots()) {
            View v = res != 0 ? findShown(root, res, text, true) : null;
            if (v == null && sys != 0) {
                v = findShown(root, sys, text, true);
            }
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no shown view id/" + id + " on " + describeTop() + "\n" + screen());
    }

    /**
     * The shown view under root with this id (and TEXT, unless null; see find), or null. With scroll,
     * where none shows TEXT, the list each is (or is in) is scrolled, as a finger would, to a row
     * that shows it, and that row is looked in.
     */
    private static View findShown(View root, int id, String text, boolean scroll) {
        List<View> views = new ArrayList<>();
        withId(root, id, views);
        List<View> inside = new ArrayList<>();
        for (View v : views) {
            View row = v;
            while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            if (text == null || v instanceof TextView && ((TextView) v).getText().toString().contains(text)
                    || row.getParent() instanceof AdapterView && texts(row).contains(text)) {
                return v;
            }
            tappable(v, text, inside);
        }
        for (View v : inside) {
            if (texts(v).trim().equals(text)) {
                return v;
            }
        }
        for (View v : inside.isEmpty() && scroll ? views : new ArrayList<View>()) {
            while (!(v instanceof AdapterView) && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            if (v instanceof AdapterView && rowShowing((AdapterView<?>) v, text) != null) {
                return findShown(root, id, text, false);
            }
        }
        return inside.isEmpty() ? null : inside.get(0);
    }

    /** The shown views under v (v too) with this id, in order. */
    private static void withId(View v, int id, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (View child : shownChildren((ViewGroup) v)) {
                withId(child, id, found);
            }
        }
    }

    /** Adds the innermost shown views under v (v too) that show this text and take a tap; true if any. */
    private static boolean tappable(View v, String text, List<View> found) {
        if (v.getVisibility() != View.VISIBLE || !texts(v).contains(text)) {
            return false;
        }
        boolean inner = false;
        if (v instanceof ViewGroup) {
            for (View child : shownChildren((ViewGroup) v)) {
                inner |= tappable(child, text, found);
            }
        }
        if (!inner && (v.isClickable() || v.getParent() instanceof AdapterView)) {
            found.add(v);
            return true;
        }
        return inner;
    }

    /** The children a group shows: of a ViewPager, only its current page (and its decor). */
    private static List<View> shownChildren(ViewGroup g) {
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            View child = g.getChildAt(i);
            if (g instanceof ViewPager && !((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) {
                Object page = ReflectionHelpers.callInstanceMethod(g, "infoForChild",
                        ReflectionHelpers.ClassParameter.from(View.class, child));
                if (page == null || (int) ReflectionHelpers.getField(page, "position") != ((ViewPager) g).getCurrentItem()) {
                    continue;
                }
            }
            shown.add(child);
        }
        return shown;
    }

    // ---------------------------------------------------------------- running the looper

    /** Runs the main looper task by task until the app is quiet (delayed tasks up to a budget). */
    public void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long virtualSpent = 0;
        long quietSince = System.currentTimeMillis();
        while (true) {
            if (runDue()) {
                quietSince = System.currentTimeMillis();
                continue;
            }
            Duration next = looper.getNextScheduledTaskTime();
            long delta = Math.max(1, next.toMillis() - SystemClock.uptimeMillis());
            // A frame due (layout, and with it a spinner's new selection) runs at once, as on a
            // device, before background threads are waited for.
            boolean frame = !next.isZero() && delta <= ShadowChoreographer.getFrameDelay().toMillis();
            if (!frame && System.currentTimeMillis() - quietSince < QUIET_MS) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            if (!frame && giveSurfaces()) {
                quietSince = System.currentTimeMillis();
                continue;
            }
            if (next.isZero()) {
                return;
            }
            if (virtualSpent + delta > VIRTUAL_BUDGET_MS) {
                return;
            }
            virtualSpent += delta;
            ShadowSystemClock.advanceBy(Duration.ofMillis(delta));
            quietSince = System.currentTimeMillis();
        }
    }

    /** Runs the main looper's due tasks one by one, following what each does; true if any ran. */
    private boolean runDue() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean ran = false;
        while (!looper.isIdle()) {
            looper.runOneTask();
            afterTask();
            ran = true;
        }
        afterTask();
        if (ran) {
            // What drawing the frame does for scrolls, since nothing draws the windows: smooth
            // scrolls and pager moves go on with the clock and end.
            for (View root : roots()) {
                computeScrolls(root);
            }
        }
        return ran;
    }

    private static void computeScrolls(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            v.computeScroll();
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                computeScrolls(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /**
     * Gives each SurfaceView shown on the current screen its surface (surfaceCreated, then
     * surfaceChanged with its laid-out size, again on a new size) and takes it from those no longer
     * shown (surfaceDestroyed), as Android does. True if a callback ran.
     */
    private boolean giveSurfaces() {
        List<SurfaceView> shown = new ArrayList<>();
        if (current() != null) {
            collectSurfaces(current().getWindow().getDecorView(), shown);
        }
        boolean called = false;
        for (SurfaceView v : new ArrayList<>(surfaces.keySet())) {
            if (!shown.contains(v)) {
                surfaces.remove(v);
                ShadowFrameSurfaceView.FrameHolder holder = (ShadowFrameSurfaceView.FrameHolder) v.getHolder();
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceDestroyed(holder);
                }
                holder.setSize(0, 0);
                called = true;
            }
        }
        for (SurfaceView v : shown) {
            String size = v.getWidth() + "x" + v.getHeight();
            String had = surfaces.put(v, size);
            if (!size.equals(had)) {
                ShadowFrameSurfaceView.FrameHolder holder = (ShadowFrameSurfaceView.FrameHolder) v.getHolder();
                holder.setSize(v.getWidth(), v.getHeight());
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    if (had == null) {
                        callback.surfaceCreated(holder);
                    }
                    callback.surfaceChanged(holder, PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
                }
                called = true;
            }
        }
        return called;
    }

    /** The laid-out SurfaceViews of the start's kind visible under v. */
    private static void collectSurfaces(View v, List<SurfaceView> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof SurfaceView && v.getWidth() > 0 && v.getHeight() > 0
                && ((SurfaceView) v).getHolder() instanceof ShadowFrameSurfaceView.FrameHolder) {
            found.add((SurfaceView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectSurfaces(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    /** Follows what the last task started, stopped, finished or showed. */
    private void afterTask() {
        // Services first, then one screen at a time: what a new screen starts is followed in its order.
        followServices();
        ShadowActivity.IntentForResult started;
        while ((started = nextStartedActivity()) != null) {
            startActivity(started.intent, started.requestCode >= 0 ? new ResultTo(current(), started.requestCode) : null);
            followServices();
        }
        // Screens that finished close after a start still on its way (as Android orders both).
        for (int i = activities.size() - 1; i >= 0 && startOnItsWay == null; i--) {
            ActivityController<? extends Activity> c = activities.get(i);
            if (c.get().isFinishing()) {
                boolean wasTop = i == activities.size() - 1;
                activities.remove(i);
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException e) {
                    out.println("!! " + c.get().getClass().getSimpleName() + " failed to close: " + e);
                }
                // A screen started for a result hands it to the screen that started it.
                ResultTo to = starters.remove(c.get());
                if (to != null && !to.starter.isDestroyed()) {
                    shadowOf(to.starter).internalCallDispatchActivityResult(null, to.requestCode,
                            shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                }
                if (wasTop && !activities.isEmpty()) {
                    ActivityController<? extends Activity> top = activities.get(activities.size() - 1);
                    if (!top.get().isFinishing()) {
                        top.restart().resume();
                    }
                }
            }
        }
        if (ShadowToast.shownToastCount() > toastsSeen) { // each show, of a new toast or one shown again
            toastsSeen = ShadowToast.shownToastCount();
            Toast toast = ShadowToast.getLatestToast();
            String text = ShadowToast.getTextOfLatestToast();
            // a toast of its own view says what its view's texts say
            out.println("-- toast: " + ((text == null || text.isEmpty()) && toast.getView() != null ? texts(toast.getView()).trim() : text));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            windows.remove(dialogs.get(dialogsSeen));
            windows.add(dialogs.get(dialogsSeen));
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && !windows.contains(popup)) {
            windows.add(popup);
        }
        windows.removeIf(w -> !isShowing(w));
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            if (!notifications.contains(n)) {
                notifications.add(n);
                out.println("-- notification: " + describe(n));
            }
        }
    }

    /** A notification's title and text. */
    private static String describe(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** The next screen the app started, with its request code (Robolectric's two lists move on together). */
    private ShadowActivity.IntentForResult nextStartedActivity() {
        Intent next = shadowOf(app).peekNextStartedActivity();
        if (next != null && !startsOnMainThread.remove(next)) {
            // Started on another thread: as on Android (through the system), the start reaches the
            // main thread by its queue, after what was posted there before it; later starts wait.
            if (startOnItsWay == null) {
                startOnItsWay = next;
                new Handler(Looper.getMainLooper()).post(() -> {
                    startOnItsWay = null;
                    startsOnMainThread.add(next);
                });
            }
            return null;
        }
        shadowOf(app).getNextStartedActivity();
        return ReflectionHelpers.callInstanceMethod(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
                "getNextStartedActivityForResult");
    }

    /** The screen that started another for a result, and its request code. */
    private static final class ResultTo {
        final Activity starter;
        final int requestCode;

        ResultTo(Activity starter, int requestCode) {
            this.starter = starter;
            this.requestCode = requestCode;
        }
    }

    /** Starts the screen; resultTo (or null) gets its result when it finishes. */
    private void startActivity(Intent intent, ResultTo resultTo) {
        String cls = resolve(intent, activityActions);
        if (cls == null) {
            out.println("-- started " + intent + " (no activity of this app handles it)");
            return;
        }
        Class<? extends Activity> c;
        try {
            c = Class.forName(cls).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            out.println("!! no class " + cls);
            return;
        }
        out.println("-> activity " + c.getSimpleName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // The running instance and every screen above it close; a new instance starts.
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (activities.get(i).get().getClass() == c) {
                    for (int j = activities.size() - 1; j >= i; j--) {
                        ActivityController<? extends Activity> above = activities.remove(j);
                        above.get().finish();
                        above.pause().stop().destroy();
                    }
                    break;
                }
            }
        }
        if (!activities.isEmpty()) {
            ActivityController<? extends Activity> top = activities.get(activities.size() - 1);
            if (!top.get().isFinishing()) {
                top.pause().stop();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent);
        activities.add(controller);
        if (resultTo != null && resultTo.starter != null) {
            starters.put(controller.get(), resultTo);
        }
        try {
            controller.create().start().postCreate(null).resume();
            // Services the new screen started are up before its queued work runs (as on Android,
            // where their creation is queued first).
            followServices();
            controller.visible().topActivityResumed(true);
        } catch (RuntimeException e) {
            out.println("!! " + c.getSimpleName() + " failed to start: " + e);
            e.printStackTrace(out);
        }
    }

    private void followServices() {
        ShadowApplication sa = shadowOf(app);
        Intent intent;
        while (true) {
            if ((intent = sa.getNextStartedService()) != null) {
                startService(intent);
            } else if ((intent = sa.getNextStoppedService()) != null) {
                stopService(intent);
            } else {
                break;
            }
        }
    }

    private void startService(Intent intent) {
        String cls = resolve(intent, serviceActions);
        if (cls == null) {
            out.println("-- started " + intent + " (no service of this app handles it)");
            return;
        }
        ServiceController<? extends Service> c = ensureService(cls, intent);
        if (c != null) {
            // Lifecycle calls made directly: the controller's own calls would run the looper too.
            c.get().onStartCommand(intent, 0, ++startId);
        }
    }

    private void stopService(Intent intent) {
        String cls = resolve(intent, serviceActions);
        ServiceController<? extends Service> c = cls == null ? null : services.remove(cls);
        if (c != null) {
            out.println("-> service stopped " + c.get().getClass().getSimpleName());
            listRunningServices();
            c.get().onDestroy();
        }
    }

    private ServiceController<? extends Service> ensureService(String cls, Intent intent) {
        ServiceController<? extends Service> c = services.get(cls);
        if (c == null) {
            try {
                c = Robolectric.buildService(Class.forName(cls).asSubclass(Service.class), intent);
            } catch (ClassNotFoundException e) {
                out.println("!! no class " + cls);
                return null;
            }
            out.println("-> service " + c.get().getClass().getSimpleName());
            services.put(cls, c);
            listRunningServices();
            c.get().onCreate();
        }
        return c;
    }

    /** The ActivityManager lists the services running here (getRunningServices). */
    private void listRunningServices() {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String cls : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(pkg, cls);
            running.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    private String resolve(Intent intent, Map<String, String> actions) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        return intent.getAction() == null ? null : actions.get(intent.getAction());
    }

    /** A service's binder, made when the first caller uses it (bindService with BIND_AUTO_CREATE). */
    private class ServiceBinder extends Binder {
        private final String cls;

        ServiceBinder(String cls) {
            this.cls = cls;
        }

        private IBinder real() {
            ServiceController<? extends Service> c = ensureService(cls, new Intent().setClassName(pkg, cls));
            IBinder b = binders.get(c.get());
            if (b == null) {
                b = c.get().onBind(new Intent().setClassName(pkg, cls));
                binders.put(c.get(), b);
            }
            return b;
        }

        @Override
        public String getInterfaceDescriptor() {
            try {
                return real().getInterfaceDescriptor();
            } catch (RemoteException e) {
                return null;
            }
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return real().queryLocalInterface(descriptor);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return real().transact(code, data, reply, flags);
        }
    }

    // ---------------------------------------------------------------- printing

    public void printScreen() {
        out.println(screen());
    }

    /** The current screen and the dialogs and popups on it (topmost first) as text, one visible view a line. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        sb.append("== screen: ").append(a == null ? "(none)" : a.getClass().getName()).append('\n');
        if (a != null) {
            dump(a.getWindow().getDecorView(), "  ", sb);
        }
        String place = "on top";
        for (Object w : showing()) {
            sb.append("== ").append(w instanceof Dialog ? "dialog " : "popup ").append(place).append(":\n");
            dump(root(w), "  ", sb);
            place = "under it";
        }
        return sb.toString();
    }

    private String describeTop() {
        Activity a = current();
        return (a == null ? "no activity" : a.getClass().getSimpleName()) + (showing().isEmpty() ? "" : " (with dialog or popup)");
    }

    private void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        List<String> frame = frame(v);
        String line = describe(v, !frame.isEmpty());
        boolean show = !line.isEmpty();
        if (show) {
            sb.append(indent).append(line).append('\n');
        }
        String inner = show ? indent + "  " : indent;
        for (String text : frame) {
            sb.append(inner).append("| ").append(text).append('\n');
        }
        if (v instanceof AdapterView) {
            // the rows as the list laid them out, with their positions
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                sb.append(inner).append("[row ").append(list.getFirstVisiblePosition() + i).append("]\n");
                dump(list.getChildAt(i), inner + "  ", sb);
            }
        } else if (v instanceof ViewGroup) {
            for (View child : shownChildren((ViewGroup) v)) {
                dump(child, inner, sb);
            }
        }
    }

    /** One view: class, id and what it says (drawn: it draws texts); empty for plain unnamed containers. */
    private String describe(View v, boolean drawn) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " id/" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "";
            }
        }
        StringBuilder sb = new StringBuilder(v.getClass().getSimpleName()).append(id);
        boolean says = !id.isEmpty();
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText() != null && t.getText().length() > 0) {
                sb.append(" \"").append(t.getText()).append('"');
                says = true;
            }
            if (v instanceof EditText && t.getHint() != null) {
                sb.append(" hint=\"").append(t.getHint()).append('"');
                says = true;
            }
            if (v instanceof CompoundButton && ((CompoundButton) v).isChecked()) {
                sb.append(" [checked]");
            }
        }
        if (drawn) {
            says = true;
        }
        if (v instanceof WebView && ((WebView) v).getUrl() != null) {
            sb.append(" url=").append(((WebView) v).getUrl());
        }
        if (v instanceof ImageView) { // each shown one, named or not
            if (v.getContentDescription() != null) {
                sb.append(" (").append(v.getContentDescription()).append(')');
            }
            sb.append(picture(((ImageView) v).getDrawable()));
            says = true;
        }
        if (!v.isEnabled()) {
            sb.append(" [disabled]");
        }
        return says ? sb.toString() : "";
    }

    /**
     * What an ImageView shows: " [picture WxH]" (its bitmap's or drawable's size) with the texts drawn
     * on its bitmap (such as a logon's code picture), " [colour #AARRGGBB]", else " [no picture]".
     */
    private static String picture(Drawable d) {
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            List<String> drawn = ShadowTextCanvas.lines(b);
            return " [picture " + b.getWidth() + "x" + b.getHeight() + "]" + (drawn.isEmpty() ? "" : " " + String.join(" ", drawn));
        }
        if (d instanceof ColorDrawable) {
            return String.format(" [colour #%08X]", ((ColorDrawable) d).getColor()); // fills the view
        }
        boolean sized = d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0;
        return sized ? " [picture " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight() + "]" : " [no picture]";
    }

    /**
     * The texts of a SurfaceView's last frame, or those a laid-out view of the app's own classes
     * draws in its onDraw (drawn here into a bitmap of its size), a line each (none for other views).
     */
    private static List<String> frame(View v) {
        if (v instanceof SurfaceView && ((SurfaceView) v).getHolder() instanceof ShadowFrameSurfaceView.FrameHolder) {
            return ((ShadowFrameSurfaceView.FrameHolder) ((SurfaceView) v).getHolder()).frame();
        }
        if (v.getWidth() > 0 && v.getHeight() > 0 && !(v instanceof SurfaceView) && drawsItself(v.getClass())
                && Shadow.extract(new Canvas()) instanceof ShadowTextCanvas) {
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            return ShadowTextCanvas.lines(b);
        }
        return new ArrayList<>();
    }

    /** A class of the app (not android's) that overrides onDraw, or one of its superclasses does. */
    private static boolean drawsItself(Class<?> c) {
        for (; c != null && !c.getName().matches("(com\\.)?android\\..*"); c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod("onDraw", Canvas.class);
                return true;
            } catch (NoSuchMethodException e) {
                // not this one
            }
        }
        return false;
    }

    /** The texts a view (and its children) show, joined; none of views not visible or of a ViewPager's other pages. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof ViewGroup) {
            for (View child : shownChildren((ViewGroup) v)) {
                sb.append(texts(child));
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- manifest

    /** The intent-filter actions of the manifest's activities and services. */
    private void readManifest() {
        try {
            Properties p = new Properties();
            try (InputStream in = AppSession.class.getClassLoader()
                    .getResourceAsStream("com/android/tools/test_config.properties")) {
                p.load(in);
            }
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(p.getProperty("android_merged_manifest")));
            collect(doc, "activity", activityActions);
            collect(doc, "service", serviceActions);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the manifest: " + e, e);
        }
    }

    private void collect(Document doc, String tag, Map<String, String> actions) {
        NodeList nodes = doc.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            String name = e.getAttribute("android:name");
            if (name.startsWith(".")) {
                name = pkg + name;
            }
            NodeList acts = e.getElementsByTagName("action");
            for (int j = 0; j < acts.getLength(); j++) {
                actions.put(((Element) acts.item(j)).getAttribute("android:name"), name);
            }
            if (acts.getLength() == 0 && tag.equals("service")) {
                actions.put(name, name);
            }
        }
    }
}
