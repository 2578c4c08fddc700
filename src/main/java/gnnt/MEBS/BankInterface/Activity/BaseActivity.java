/*
 * Base screen for the bank interface. Each instance pushes itself onto the shared activity stack
 * in onCreate and removes itself in onDestroy. As a PostUIHost, it hands every response object it
 * receives to its own RepVOPoster, whose listener subclasses set. Subclasses must call
 * super.onCreate before setReceiveRepVOListener, because the dispatcher is only created there.
 */
package gnnt.MEBS.BankInterface.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import gnnt.MEBS.BankInterface.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.BankInterface.PostUI.PostUIHost;
import gnnt.MEBS.BankInterface.PostUI.RepVOPoster;
import gnnt.MEBS.BankInterface.utils.ActivityManager;
import gnnt.MEBS.HttpTrade.VO.RepVO;

public class BaseActivity extends FragmentActivity implements PostUIHost{

    private RepVOPoster responseDispatcher;

    protected void setReceiveRepVOListener(OnReceiveRepVOListener listener) {
        responseDispatcher.setListener(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().pushActivity(this);
        // Until this line runs, setReceiveRepVOListener and onReceive would hit a null dispatcher.
        responseDispatcher = new RepVOPoster();
    }

    @Override
    public void onReceive(RepVO repVO) {
        // The listener last set through setReceiveRepVOListener is held by this dispatcher, so
        // what a subclass sees depends on that registration.
        responseDispatcher.postRepVO(repVO);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This mirrors the push in onCreate, so the stack size checked in onBackPressed counts
        // only activities not yet destroyed.
        ActivityManager.getInstance().removeActivity((Activity) this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // With two or fewer activities left, close all of them instead of going back
        if (ActivityManager.getActivityStack().size() <= 2) {
            ActivityManager.getInstance().finishAll();
        }else {
            super.onBackPressed();
        }
    }
}
