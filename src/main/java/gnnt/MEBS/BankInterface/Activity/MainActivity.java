/*
 * Main screen that hosts the funds operations as fragments behind a bottom radio group. Selecting
 * a tab hides every fragment created so far. It then shows the cached fragment for that button id,
 * or creates and adds one, and records it as currentFragment. Back presses and refreshData are
 * delegated to currentFragment. A touch-down that reaches the activity hides the soft keyboard.
 * The home button launches the host action stored in SessionManager.
 */
package gnnt.MEBS.BankInterface.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.BankInterface.Fragment.BalanceFragment;
import gnnt.MEBS.BankInterface.Fragment.BaseFragment;
import gnnt.MEBS.BankInterface.Fragment.ChangePasswordFragment;
import gnnt.MEBS.BankInterface.Fragment.FundsRecordsFragment;
import gnnt.MEBS.BankInterface.Fragment.InFundsFragment;
import gnnt.MEBS.BankInterface.Fragment.OutFundsFragment;
import gnnt.MEBS.BankInterface.ResourceIds.LayoutIds;
import gnnt.MEBS.BankInterface.ResourceIds.ViewIds;
import gnnt.MEBS.BankInterface.SessionManager;
import gnnt.MEBS.BankInterface.VO.ERefreshDataType;
import gnnt.MEBS.gnntUtil.log.GnntLog;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    private BaseFragment currentFragment;
    /**
     * Keyed by radio button id. Each fragment is added to the container once and afterwards only
     * shown or hidden, so its view state survives tab switches.
     */
    public SparseArray<BaseFragment> fragmentMap;
    private FragmentManager fragmentManager;
    private InputMethodManager inputMethodManager;
    private Button homeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored from saved state; fragmentMap rebuilds them on demand.
        super.onCreate(null);
        setContentView(LayoutIds.b_main_layout);
        fragmentManager = getSupportFragmentManager();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        initViews();

    }

    private void initViews() {
        fragmentMap = new SparseArray<BaseFragment>();
        homeButton = (Button) findViewById(ViewIds.btnHome);
        homeButton.setOnClickListener(homeClickListener);

        RadioGroup group = (RadioGroup) findViewById(ViewIds.bottom_layout);
        group.setOnCheckedChangeListener(checkedChangeListener);

        ((RadioButton) findViewById(ViewIds.btnIn)).setChecked(true);
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        // This hides every cached fragment, including the one about to be selected. The caller
        // shows or adds the chosen one in the same transaction.
        for (int i = 0; i < fragmentMap.size(); i++) {
            BaseFragment fragment = fragmentMap.valueAt(i);
            transaction.hide(fragment);
            GnntLog.d(TAG, "hide fragment " + fragment.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // The current fragment decides whether back leaves this activity
        if (currentFragment.canGoBack()) {
            // When canGoBack returns false, the press is consumed and nothing happens.
            super.onBackPressed();
        }
    }

    public void refreshData(ERefreshDataType type) {
        // A call made before any tab has been selected is ignored.
        if (currentFragment != null) {
            currentFragment.refreshData(type);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and only touches no view consumed reach here. So tapping
        // empty space closes the keyboard of the focused view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    private View.OnClickListener homeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tagBtn = v.getId();
            if (tagBtn == ViewIds.btnHome) {
                Intent mIntent = new Intent();
                // The action was passed in at launch and stored in SessionManager. It is resolved
                // implicitly, so it can open a screen outside this app.
                mIntent.setAction(SessionManager.getInstance().getMainAction());
                startActivity(mIntent);
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            hideAllFragments(transaction);
            BaseFragment fragment = fragmentMap.get(checkedId);
            // On the first visit to a tab, the fragment type is chosen by button id, added to
            // fragment_content and cached. Later visits take the show branch instead.
            if (fragment == null) {
                if (checkedId == ViewIds.btnIn) {
                    fragment = new InFundsFragment();
                } else if (checkedId == ViewIds.btnOut) {
                    fragment = new OutFundsFragment();
                } else if (checkedId == ViewIds.btnQuery) {
                    fragment = new FundsRecordsFragment();
                } else if (checkedId == ViewIds.btnChgPwd) {
                    fragment = new ChangePasswordFragment();
                } else if (checkedId == ViewIds.btnCxye) {
                    fragment = new BalanceFragment();
                }
                transaction.add(ViewIds.fragment_content, fragment);
                fragmentMap.put(checkedId, fragment);
            } else {
                transaction.show(fragment);
            }
            // This is set before commit, so refreshData and onBackPressed act on the newly
            // selected tab right away.
            currentFragment = fragment;
            transaction.commit();
        }
    };
}
