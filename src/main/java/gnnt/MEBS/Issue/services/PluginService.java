/*
 * Bound service exposing the IPluginService remote interface so another component can ask this app
 * to log out. The binder is built in onCreate and handed to every client in onBind. Its logout
 * call closes the app through ActivityManager.exitApp.
 */
package gnnt.MEBS.Issue.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import gnnt.MEBS.CommunicateService.Plugin.IPluginService;
import gnnt.MEBS.Issue.Utils.ActivityManager;

public class PluginService extends Service {

	private PluginBinder binder;

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new PluginBinder();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	public class PluginBinder extends IPluginService.Stub {
		@Override
		public void logout() throws RemoteException {
			Log.e("gnnt", "logout");
			ActivityManager.getInstance().exitApp();

		}

	}

	@Override
	public void onDestroy() {

	}

}
