package gnnt.MEBS.FrameWork.junit;

import android.app.Activity;
import android.test.AndroidTestCase;
import android.util.Log;
import android.widget.Toast;

import junit.framework.Test;
import junit.framework.TestResult;

import java.util.Enumeration;

/**
 * 在后台线程中运行平台接口测试套件，结束后在界面上提示结果
 */
public class TestRunnable implements Runnable {

	private Activity activity;

	public TestRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		TradeApiTestSuite suite = new TradeApiTestSuite();
		Enumeration<Test> tests = suite.tests();
		while (tests.hasMoreElements()) {
			Test test = tests.nextElement();
			if (test instanceof AndroidTestCase) {
				((AndroidTestCase) test).setContext(activity.getApplicationContext());
			}
		}
		TestResult result = new TestResult();
		suite.run(result);
		final String message = "测试完成：运行" + result.runCount() + "个，失败" + result.failureCount() + "个，错误"
				+ result.errorCount() + "个";
		Log.i(MyJUnitExample.TAG, message);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
