/*
 * Exposes an Android bound service whose binder implements the IPluginService AIDL stub, so a
 * bound client can trigger a logout. The binder is created in onCreate, which Android runs before
 * onBind hands it out.
 */
package gnnt.MEBS.BankInterface.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import gnnt.MEBS.BankInterface.utils.ActivityManager;
import gnnt.MEBS.CommunicateService.Plugin.IPluginService;
import gnnt.MEBS.gnntUtil.log.GnntLog;

public class PluginService extends Service {

	private PluginBinder binder;
	private String tag = getClass().getName();
	@Override
	public void onCreate() {
		super.onCreate();
		binder=new PluginBinder();
	}
	

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {

	}

	public class PluginBinder extends IPluginService.Stub{

		@Override
		public void logout() throws RemoteException {
			GnntLog.d(tag,"logout");
			// This runs on a binder thread and calls finishAll on the ActivityManager singleton.
			ActivityManager.getInstance().finishAll();
		}
	}

}
