/*
 * Exposes the IPluginService interface to bound clients, which may live in another process. A
 * client's logout call ends the whole app through ActivityManager.exit.
 */
package gnnt.MEBS.QuotationF.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import gnnt.MEBS.CommunicateService.Plugin.IPluginService;
import gnnt.MEBS.QuotationF.util.ActivityManager;

public class PluginService extends Service {
    private PluginBinder binder;

    public class PluginBinder extends IPluginService.Stub {
        @Override
        public void logout() throws RemoteException {
            Log.e("gnnt", "logout");
            ActivityManager.getInstance().exit();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The binder is built once here, so every bind receives the same instance.
        binder = new PluginBinder();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
