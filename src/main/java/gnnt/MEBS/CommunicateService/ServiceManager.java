/*
 * Binds to the framework service inside this app's own package and keeps the resulting
 * IFrameWorkService proxy. bindFrameWorkService starts the bind, frameWorkConn stores the proxy
 * when the connection arrives and passes it to any listener registered beforehand, and
 * getFrameWorkService returns it, null until then. A listener must therefore be set before binding
 * to hear of the connection; disconnection and unBindService both drop it.
 */
package gnnt.MEBS.CommunicateService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import gnnt.MEBS.CommunicateService.FrameWork.IFrameWorkService;

public class ServiceManager {
	
	
	IFrameWorkService frameWorkService;
	
	public void bindFrameWorkService(Context context,int marketID){
		try{
			Intent intent = new Intent();
			String serviceName = Constants.FRAMEWORK_SERVICE;
			// A positive marketID is appended to the action, so marketID 5 binds the action ending
			// in "FrameWorkService5"; zero or a negative ID uses the bare name.
			if(marketID>0){
				serviceName = Constants.FRAMEWORK_SERVICE+marketID;
			}
			intent.setAction(serviceName);
			intent.setPackage(context.getPackageName());
			context.bindService(intent, frameWorkConn, Context.BIND_AUTO_CREATE);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void unBindService(Context context){
		this.onServiceConnectedListener = null;
		try{
			context.unbindService(frameWorkConn);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private ServiceConnection frameWorkConn = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			ServiceManager.this.frameWorkService = null;
			ServiceManager.this.onServiceConnectedListener = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			ServiceManager.this.frameWorkService = IFrameWorkService.Stub.asInterface(service);
			if(ServiceManager.this.onServiceConnectedListener!=null){
				ServiceManager.this.onServiceConnectedListener.onServiceConnected(ServiceManager.this.frameWorkService);
			}
		}
	};
	
	public IFrameWorkService getFrameWorkService(){
		return this.frameWorkService;
	}
	
	public interface OnServiceConnectedListener{
		void onServiceConnected(IFrameWorkService frameWorkService);
	}
	
	OnServiceConnectedListener onServiceConnectedListener;
	public void setOnServiceConnectedListener(OnServiceConnectedListener onServiceConnectedListener){
		this.onServiceConnectedListener = onServiceConnectedListener;
	}
	
	public ServiceManager() {
	}

}
