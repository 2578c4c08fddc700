/*
 * Installs CrashHandler as the process-wide default uncaught-exception handler when the
 * application starts.
 */
package gnnt.MEBS.Issue.Application;

import android.app.Application;

public class CrashApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		// 获取单例
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 把异常处理器设成默认
		crashHandler.init(getApplicationContext());
	}
}
