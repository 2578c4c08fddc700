/*
 * Tracks the app's open activities on a static stack and tears the app down. addActivity pushes an
 * activity onto the stack. The lazily created singleton uses double-checked locking. Removing an
 * activity while the stack holds one entry becomes a full exit. The exit resets QuotationManager,
 * stops two services named by action and this package, then finishes every stacked activity from
 * the top down.
 */
package gnnt.MEBS.QuotationF.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.Stack;

public class ActivityManager {
    /**
     * volatile keeps the double-checked lock from letting another thread see a partly constructed
     * instance.
     */
    private static volatile ActivityManager instance;
    /**
     * The stack is static and stays null until the first addActivity, which is why findActivity
     * and exit check it for null.
     */
    private static Stack<Activity> activityStack;
    private String logTag = getClass().getName();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (instance == null) {
            synchronized (ActivityManager.class) {
                if (instance == null) {
                    instance = new ActivityManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stack iterates from the bottom, so when two activities share a class, the earliest added is
     * returned. The match is on the fully qualified class name.
     */
    public static Activity findActivity(String name) {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                if (activity.getClass().getName().equals(name)) {
                    return activity;
                }
            }
        }
        return null;
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        GnntLog.d(logTag, "add activity:" + activity.toString());
        activityStack.push(activity);
    }

    public void removeActivity(Activity activity) {
        GnntLog.d(logTag, "remove activity:" + activity.toString());
        // The size check ignores which activity is passed. With one entry, for example [A],
        // removeActivity(A) calls exit, which pops and finishes A and also stops both services.
        if (getActivityStack().size() == 1) {
            ActivityManager.getInstance().exit();
        } else {
            activityStack.remove(activity);
        }
    }

    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public void exit() {
        if (activityStack != null && activityStack.size() != 0) {
            // lastElement is the top of the stack, the most recently added activity, used only as
            // the Context for stopService.
            Context context = activityStack.lastElement();
            if (context != null) {
                exitApp(context);
            }
        }
    }

    public void exitApp(Context context) {
        QuotationManager.getInstance().reset();
        Intent MainServiceIntent = new Intent();
        MainServiceIntent.setAction("gnnt.MEBS.QuotationF.services.MainService87");
        // Setting the package makes the service intent explicit, since recent Android releases
        // reject implicit intents for service calls.
        MainServiceIntent.setPackage(context.getPackageName());
        context.stopService(MainServiceIntent);
        Intent PluginServiceIntent = new Intent();
        PluginServiceIntent.setAction("gnnt.MEBS.QuotationF.service.PluginService87");
        PluginServiceIntent.setPackage(context.getPackageName());
        context.stopService(PluginServiceIntent);
        // Popping until empty finishes the newest activity first. It leaves an empty but non-null
        // stack that a later addActivity reuses.
        while (!activityStack.empty()) {
            Activity activity = activityStack.pop();
            GnntLog.i(logTag, "finish activity:" + activity.toString());
            activity.finish();
        }
        GnntLog.e(logTag, "Exit!!!");
    }
}
