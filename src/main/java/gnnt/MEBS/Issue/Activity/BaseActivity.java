/*
 * Base activity that records every created instance in the ActivityManager singleton's stack and
 * removes it again on destroy. It also hands server responses to a PostRepVOToUIHandler. That
 * handler is created in onCreate, so subclasses call super.onCreate before registering a listener.
 * Back on the last stacked activity exits the app.
 */
package gnnt.MEBS.Issue.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Issue.PostUI.IPostRepVOToUI;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.PostUI.PostRepVOToUIHandler;
import gnnt.MEBS.Issue.Utils.ActivityManager;

public class BaseActivity extends FragmentActivity implements IPostRepVOToUI {
    /**
     * Filled from getClass, so it holds the runtime subclass name, not BaseActivity.
     */
    protected String className = this.getClass().getName();

    private PostRepVOToUIHandler repVOToUIHandler;

    /**
     * Works only after onCreate has run, because before that repVOToUIHandler is still null.
     */
    protected void addOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
        repVOToUIHandler.setListener(onReceiveRepVOListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().pushActivity(this);

        //接收服务器回传数据
        repVOToUIHandler = new PostRepVOToUIHandler();
    }

    @Override
    public void postRepVOToUI(RepVO repVO) {
        repVOToUIHandler.postRepVO(repVO);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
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
        // With exactly one activity left on the manager's stack, back calls exitApp instead of the
        // default handling.
        if (ActivityManager.getActivityStack().size() == 1) {
            ActivityManager.getInstance().exitApp();
        } else {
            super.onBackPressed();
        }

    }
}
