/*
 * Logs the user out of the current market and resets local state, reading everything from
 * SessionManager. logout first has each logged-on trade module's plugin service log out through a
 * short bind, then sends a logoff request per module over that module's HTTP communicator. It then
 * clears the session and the market bind data, and returns to the splash screen only when the
 * session is flagged as logged out. cancelRequest separately sends a cancel request for the
 * logged-on user on its own thread.
 */
package gnnt.MEBS.FrameWork;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import gnnt.MEBS.CommunicateService.Plugin.IPluginService;
import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonTradeModelInfo;
import gnnt.MEBS.FrameWork.VO.request.CancelRequestVO;
import gnnt.MEBS.FrameWork.VO.request.trade.LogoffReqVO;
import gnnt.MEBS.FrameWork.VO.response.CancelResponseVO;
import gnnt.MEBS.FrameWork.VO.response.trade.LogoffRepVO;
import gnnt.MEBS.FrameWork.activitys.SplashActivity;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.Hashtable;
import java.util.Iterator;

public class LogoutHelper {
	private String logTag=this.getClass().getName();
	public void logout(Activity context){
		//退出所有交易模块
		logoutTradeModels(context);
		
		// This runs after logoutTradeModels because it empties the trade module table and drops
		// the logon market, which logoutTradeModels reads to find the plugin service names.
		clearLogonMarket();
		
		SessionManager.getInstance().clearSession();

		//清空市场绑定集合
        MarketBindManager.getInstance().clearAll();
			// clearSession discards the singleton when isLogout is false, so this check then reads
			// a fresh instance whose flag is false and the splash step is skipped; the flag
			// survives only when it was true.
			if(SessionManager.getInstance().isLogout()){
				ClientUtils clientUtils = new ClientUtils(context);
				clientUtils.removeActiveCode();
				Intent i = new Intent(context, SplashActivity.class);
				context.startActivity(i);
				if(context!=null)
					context.finish();
			
			}
	}
	
	public void logoutTradeModels(Context context){
		LogonMarketInfo logonMarket = SessionManager.getInstance().getLogonMarket();
		if(logonMarket!=null){
			Hashtable<Integer, LogonTradeModelInfo> tradeModelTable = logonMarket.getLogonTradeModelTable();
			Iterator<Integer> itr = tradeModelTable.keySet().iterator();
			while(itr.hasNext()){
				Integer tradeModelID = itr.next();
				LogonTradeModelInfo vo = tradeModelTable.get(tradeModelID);		
				String serviceName = vo.getTradeModelVO().getServiceName();
				// Modules whose trade model has no service name get no plugin logout call.
				if(serviceName!=null){
					try{
						Intent intent = new Intent();
						intent.setAction(serviceName);
						intent.setPackage(context.getPackageName());
						final Context appContext = context.getApplicationContext();
						appContext.bindService(intent, new ServiceConnection() {
							
							@Override
							public void onServiceDisconnected(ComponentName name) {
							}
							
							@Override
							public void onServiceConnected(ComponentName name, IBinder service) {
								IPluginService pluginService = IPluginService.Stub.asInterface(service);
								try {
									pluginService.logout();
								} catch (RemoteException e) {
									GnntLog.w(logTag, "调用远程服务delogout失败，失败原因："+e.getMessage());
								}
								// Each connection unbinds itself right after the logout call,
								// whether or not the remote call failed.
								appContext.unbindService(this);
							}
						}, Context.BIND_AUTO_CREATE);
					}catch(Exception e){
						GnntLog.w(logTag, "调用远程服务delogout失败，失败原因："+e.getMessage());
					}
				}
				
			}
		}

	}
	
	public void clearLogonMarket(){
		
		LogonMarketInfo logonMarket = SessionManager.getInstance().getLogonMarket();
		if(logonMarket!=null){
			Hashtable<Integer, LogonTradeModelInfo> tradeModelTable = logonMarket.getLogonTradeModelTable();
			Iterator<Integer> itr = tradeModelTable.keySet().iterator();
			while(itr.hasNext()){
				Integer tradeModelID = itr.next();
				LogonTradeModelInfo vo = tradeModelTable.get(tradeModelID);
				LogoffReqVO logoffReqVO = new LogoffReqVO();
				logoffReqVO.setSessionID(logonMarket.getSessionID());
				logoffReqVO.setUserID(logonMarket.getMarketInfo().getTraderID());
				// The logoff reply is used as the return value, so this runs in line on the
				// calling thread; a negative retCode is only logged and the loop goes on to the
				// next module.
				LogoffRepVO logoffRepVO = (LogoffRepVO)vo.getHttpCommunicate().getResponseVO(logoffReqVO);
				if(logoffRepVO.getResult().getRetCode()<0){
					GnntLog.w(logTag, "退出时发生错误，错误信息："+logoffRepVO.getResult().getRetMessage());
				}
			}
			// The table is cleared only after every module was sent a logoff, and then the session
			// forgets the market.
			tradeModelTable.clear();
			SessionManager.getInstance().setLogonMarket(null);		
		}
	
	}
	
	public void cancelRequest(){
		if(SessionManager.getInstance().getLogonMarket()!=null){
			final CancelRequestVO cancelRequestVO = new CancelRequestVO();
			cancelRequestVO.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
			cancelRequestVO.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
			cancelRequestVO.setMarketID(SessionManager.getInstance().getLogonMarket().getMarketInfo().getMarketID());
			cancelRequestVO.setTraderID(SessionManager.getInstance().getLogonMarket().getMarketInfo().getTraderID());
			// The pins code and IDs are copied into the request before the thread starts, so the
			// caller does not wait and later session changes don't alter what is sent.
			new Thread(new Runnable() {
				@Override
				public void run() {
					CancelResponseVO cancelResponseVO = (CancelResponseVO)SessionManager.getInstance().getCommunicate().getResponseVO(cancelRequestVO);
					if(cancelResponseVO!=null){
						cancelResponseVO.getResult();//made no use
					}
				}
			}).start();
		}
	}

}
