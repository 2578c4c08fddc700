package gnnt.MEBS.QuotationF.Activitys;

import android.app.Activity;
import android.os.Bundle;

import gnnt.MEBS.QuotationF.util.ActivityManager;

/**
 * Base of the quotation screens: each one is on ActivityManager's stack while it lives.
 */
public class BaseActivity extends Activity {
    protected String TAG = getClass().getName();
    protected String tag = TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }
}
