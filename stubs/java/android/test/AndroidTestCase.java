/*
 * Stand-in for android.test.AndroidTestCase (android.test.base), which android-all 15 lacks and the
 * android-test 4.1.1.4 jar only serves as stubs that throw "Stub!". A JUnit 3 TestCase holding
 * the Context the tests run in, enough for FrameWork/junit's on-device API suite.
 */
package android.test;

import android.content.Context;

import junit.framework.TestCase;

public class AndroidTestCase extends TestCase {

    protected Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
