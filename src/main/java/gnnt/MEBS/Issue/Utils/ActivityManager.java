/*
 * Keeps one process-wide stack of open activities so any code can look one up by class name, drop
 * it, or shut the whole app down. Activities are pushed as they open and removed as they close.
 * Removing the last one turns into exitApp, which stops two services, resets IssueManager and
 * finishes every stacked activity from the top down. showExitDialog puts a confirm dialog on the
 * top activity. On confirmation it asks the WelcomeActivity's frameWorkService to exit trading,
 * then calls exitApp. The stack is static and created lazily on the first push, so it is null
 * until then.
 */
package gnnt.MEBS.Issue.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.RemoteException;

import gnnt.MEBS.Issue.Activity.WelcomeActivity;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.Stack;

/**
 * @ClassName ActivityManager
 * @Description 管理Activity的类。
 */
public class ActivityManager {

    private static ActivityManager instance = null;

    /**
     * Static, so the singleton and the static helpers share this one stack; the newest activity
     * sits at the top.
     */
    private static Stack<Activity> activityStack;
    private String tag = getClass().getName();
    private ActivityManager() {
    }

    /**
     * @Methods Name getInstance
     * @Description 获得ActivityManager单例。为保证对象唯一性，要求所有对ActivityManager的引用必须由此方法获取。
     * @Return ActivityManager 返回单例
     */
    public static ActivityManager getInstance() {
        // Double-checked: the outer test skips locking once the instance exists, and the inner
        // test stops two threads that both passed the outer one from building two instances.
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
     * @param className Activity的完整类名
     * @Methods Name findActivity
     * @Description 获取已加载的指定Activity的实例
     * @Return Activity 要获取的Activity实例
     */
    public static Activity findActivity(String className) {
        if (activityStack != null) {
            // Stack iteration runs from the bottom, so when several instances of one class are
            // stacked the oldest is returned; null comes back when nothing matches or nothing was
            // ever pushed.
            for (Activity activity : activityStack) {
                if (activity.getClass().getName().equals(className)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * @param activity 要加入的Activity元素
     * @Methods Name pushActivity
     * @Description 将Activity加入堆栈
     * @Return void
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        GnntLog.d(tag, "add activity:" + activity.toString());
        // No duplicate check is made: pushing the same activity twice leaves two entries.
        activityStack.push(activity);
    }

    /**
     * @param activity 要移除的Activity元素
     * @Methods Name removeActivity
     * @Description 将Activity移除堆栈；若只剩最后一个则退出应用
     * @Return void
     */
    public void removeActivity(Activity activity) {
        GnntLog.d(tag, "remove activity:" + activity.toString());
        // With a single entry left the activity is not removed; the whole app exits instead, which
        // finishes it too. With two or more entries only the first matching entry is removed.
        if (ActivityManager.getActivityStack().size() == 1) {
            ActivityManager.getInstance().exitApp();
        } else {
            activityStack.remove(activity);
        }
    }

    /**
     * @Methods Name getActivityStack
     * @Description 获取activity堆栈
     * @Return Stack<Activity> 获取到的activity堆栈
     */
    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * @Methods Name exitApp
     * @Description 退出应用程序：停止服务并结束堆栈中所有Activity
     * @Return void
     */
    public void exitApp() {
        if (activityStack == null || activityStack.size() == 0) {
            return;
        }

        // The top activity serves only as the Context for stopping the services and for reading
        // the package name.
        Activity activity = activityStack.lastElement();
        if (activity != null) {

            // Both services are stopped by action name, with the app's own package set on each
            // intent.
            Intent intent = new Intent();
            intent.setAction("gnnt.MEBS.Issue.services.MainService87");
            // Since API 21 a service intent must name its package.
            intent.setPackage(activity.getPackageName());
            activity.stopService(intent);

            intent = new Intent("gnnt.MEBS.Issue.service.PluginService87");
            intent.setPackage(activity.getPackageName());
            activity.stopService(intent);

            IssueManager.getInstance().reset();

            // Pops until empty, so activities finish newest first and the stack ends empty but not
            // null.
            while (!activityStack.empty()) {
                activity = activityStack.pop();
                GnntLog.i(tag, "finish activity:" + activity.toString());
                activity.finish();
            }
        }
    }

    /**
     * 在栈顶Activity上显示提示对话框，确认后退出交易并退出应用
     *
     * @param msg 提示信息
     */
    public void showExitDialog(final String msg) {
        if (activityStack == null || activityStack.size() == 0)
            return;
        final Activity context = activityStack.lastElement();
        if (context == null)
            return;
        // The dialog is built and shown on the UI thread through runOnUiThread, so this method can
        // be called from any thread.
        context.runOnUiThread(new Runnable() {
            public void run() {
                Dialog dialog = DialogTool
                        .createMessageDialog(
                                context,
                                context.getString(IssueResources.StringRes.confirmDialogTitle),
                                msg,
                                context.getString(IssueResources.StringRes.confirmDialogPositiveBtnName),
                                new Dialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Looked up by class name at click time, not when the
                                        // dialog is built, so it reflects the stack at the moment
                                        // the user confirms.
                                        WelcomeActivity mainActivity = (WelcomeActivity) findActivity(WelcomeActivity.class.getName());
                                        if (mainActivity != null
                                                && mainActivity.frameWorkService != null) {
                                            try {
                                                // A RemoteException is only logged; exitApp below
                                                // still runs either way.
                                                mainActivity.frameWorkService.exitTrade(1, 2);
                                            } catch (RemoteException e) {
                                                GnntLog.e(tag, "ERROR--->"+e.getMessage());
                                            }
                                        } else {
                                            GnntLog.e(msg,
                                                    "frameWorkService is null");
                                        }
                                        // Runs whether or not the trade exit call succeeded or the
                                        // service was found.
                                        ActivityManager.this.exitApp();
                                    }
                                }, -1);
                dialog.show();
            }
        });

    }
}
