/*
 * Installs the global crash handler as soon as the application process starts, before any activity
 * runs.
 */
package gnnt.MEBS.QuotationF.Application;

import android.app.Application;

/**
 * 类描述：应用入口
 *
 */
public class CrashApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
	}
}
