/*
 * Installs the process-wide crash handler once, when the application object is created.
 */
package gnnt.MEBS.BankInterface.Application;

import android.app.Application;

public class CrashApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}

}
