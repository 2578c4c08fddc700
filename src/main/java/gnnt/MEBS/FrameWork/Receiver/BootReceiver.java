/*
 * Reacts to package install and removal broadcasts by stripping the "package:" scheme from the
 * intent data and passing the bare package name to whichever of three screens are open, looked up
 * by class name in ActivityStack. Each screen is notified only if it is found, so nothing happens
 * when none is open.
 */
package gnnt.MEBS.FrameWork.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.activitys.OneMarketMainActivity;
import gnnt.MEBS.FrameWork.activitys.UpdateDetailActivity;
import gnnt.MEBS.FrameWork.utils.ActivityStack;

public class BootReceiver extends BroadcastReceiver {
    private static final String PACKAGE_PREFIX = "package:";

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName;
        // Only the added and removed actions do anything; any other action falls through both
        // checks.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            packageName = intent.getDataString();
            if (packageName != null && packageName.startsWith(PACKAGE_PREFIX)) {

                // For example, data "package:com.example.app" becomes "com.example.app"; null data
                // or data without the prefix is ignored.
                packageName = packageName.substring(PACKAGE_PREFIX.length());

                MainActivity mainActivity = (MainActivity) ActivityStack.
                        findActivity(MainActivity.class.getName());
                if (mainActivity != null) {
                    // The second argument 0 marks an installed package; the removal branch passes
                    // 1 instead.
                    mainActivity.packageAddOrDel(packageName, 0);
                }
                OneMarketMainActivity oneMarketMainActivity = (OneMarketMainActivity) ActivityStack.
                        findActivity(OneMarketMainActivity.class.getName());
                if (oneMarketMainActivity != null) {
                    oneMarketMainActivity.packageAddOrDel(packageName, 0);
                }
                UpdateDetailActivity updateDetailActivity = (UpdateDetailActivity) ActivityStack.
                        findActivity(UpdateDetailActivity.class.getName());
                if (updateDetailActivity != null) {
                    // UpdateDetailActivity takes only the name and is told about installs, not
                    // removals.
                    updateDetailActivity.packageAddOrDel(packageName);
                }
            }
        }
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            packageName = intent.getDataString();
            if (packageName != null && packageName.startsWith(PACKAGE_PREFIX)) {
                packageName = packageName.substring(PACKAGE_PREFIX.length());

                MainActivity mainActivity = (MainActivity) ActivityStack.
                        findActivity(MainActivity.class.getName());
                if (mainActivity != null) {
                    mainActivity.packageAddOrDel(packageName, 1);
                }
                OneMarketMainActivity oneMarketMainActivity = (OneMarketMainActivity) ActivityStack.
                        findActivity(OneMarketMainActivity.class.getName());
                if (oneMarketMainActivity != null) {
                    oneMarketMainActivity.packageAddOrDel(packageName, 1);
                }
            }
        }

    }

}
