/*
 * Checks the launch extras and shows an error dialog that finishes the activity if a required one
 * is missing. Otherwise it stores them in the IssueManager singleton and binds the framework
 * service. A worker thread then runs IssueManager.load(). On success it posts a UI step that sets
 * up the state lists and starts two services by action name, and it starts MainActivity. If load
 * throws, MainActivity is not started and an exit dialog shows the exception message instead. Both
 * outcomes log the framework service version; the binding stays until this activity is destroyed,
 * since the exit dialog calls exitTrade on it.
 */
package gnnt.MEBS.Issue.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import gnnt.MEBS.CommunicateService.FrameWork.IFrameWorkService;
import gnnt.MEBS.CommunicateService.ServiceManager;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources;
import gnnt.MEBS.Issue.Utils.ActivityManager;
import gnnt.MEBS.Issue.Utils.StateItemLists;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class WelcomeActivity extends BaseActivity{
	private ServiceManager serviceManager;
	/**
	 * Read from serviceManager on the UI thread after loading; logs its version, and the exit dialog
	 * calls exitTrade on it.
	 */
	public IFrameWorkService frameWorkService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(IssueResources.LayoutRes.i_welcome_layout);
		GnntLog.setLogLevel(ELogLevel.ERROR);
		Intent intent = getIntent();
		String userID = intent.getStringExtra("traderID");
		// Defaults to 0, which fails the sessionID > 0 check below.
		long sessionID = intent.getLongExtra("sessionID", 0l);
		String moduleID = intent.getStringExtra("moduleID");
		String mainAction = intent.getStringExtra("mainAction");
		String communicateURL = intent.getStringExtra("communicateUrl");
		String commodityName = intent.getStringExtra("commodityID");
		// Defaults to -1 when absent and is still passed on; moduleID and commodityID may also be
		// null.
		int marketID = intent.getIntExtra("marketID", -1);
		String msg = "";
		// traderID, mainAction and communicateUrl must be non-empty and sessionID positive; any
		// failure gives the same message.
		if(userID==null||userID.length()==0){
			msg = getString(IssueResources.StringRes.illegalArgumentException);
		}else if(sessionID<=0){
			msg = getString(IssueResources.StringRes.illegalArgumentException);
		}else if(mainAction==null||mainAction.length()==0){
			msg = getString(IssueResources.StringRes.illegalArgumentException);
		}else if(communicateURL==null||communicateURL.length()==0){
			msg = getString(IssueResources.StringRes.illegalArgumentException);
		}
		if(msg.length()>0){
			DialogTool.createMessageDialog(getActivity(),
					getActivity().getString(IssueResources.StringRes.confirmDialogTitle), msg,
					getActivity().getString(IssueResources.StringRes.confirmDialogPositiveBtnName),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface paramAnonymousDialogInterface,
											int paramAnonymousInt) {
							finish();
						}
					}, -1).show();
		}else {
			// The communication layer is set up before the session values, and load() runs only
			// after all of them are set.
			IssueManager.getInstance().initCommunicate(communicateURL);
			IssueManager.getInstance().setUserID(userID);
			IssueManager.getInstance().setSessionID(sessionID);
			IssueManager.getInstance().setModuleID(moduleID);
			IssueManager.getInstance().setMainAction(mainAction);
			IssueManager.getInstance().setCommodityName(commodityName);
			IssueManager.getInstance().setMarketID(marketID);
			serviceManager = new ServiceManager();
			// Bound here, and unbound when this activity is destroyed.
			serviceManager.bindFrameWorkService(this,marketID);
			startServices();
		}
	}

	@Override
	protected void onDestroy() {
		if (serviceManager != null) {
			serviceManager.unBindService(this);
		}
		super.onDestroy();
	}

	private void startServices(){
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					IssueManager.getInstance().load();
					// Posted to the UI thread, so this block and the startActivity call below are
					// not ordered against each other.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							StateItemLists.initStateLists(WelcomeActivity.this);

							Intent mainServiceIntent = new Intent();
							mainServiceIntent.setAction("gnnt.MEBS.Issue.services.MainService87");
							// Since API 21 a service intent must name its package.
							mainServiceIntent.setPackage(getPackageName());
							startService(mainServiceIntent);

							Intent pluginServiceIntent = new Intent("gnnt.MEBS.Issue.service.PluginService87");
							pluginServiceIntent.setPackage(getPackageName());
							startService(pluginServiceIntent);

							//测试frameWorkService
							frameWorkService = serviceManager.getFrameWorkService();
							try {
								if(frameWorkService!=null){
									String str="VersionCode="+frameWorkService.getVersion().getVersionCode()+"VersionName="+frameWorkService.getVersion().getVersionName();
									GnntLog.e(className,str);
								}else{
									GnntLog.e(className,"frameWorkService is null");
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					// Reached only if load() returned without throwing.
					Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
					intent.putExtra("URL", getIntent().getStringExtra("URL"));
					startActivity(intent);
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							frameWorkService = serviceManager.getFrameWorkService();
							try {
								if(frameWorkService!=null){
									String str="VersionCode="+frameWorkService.getVersion().getVersionCode()+"VersionName="+frameWorkService.getVersion().getVersionName();
									GnntLog.e(className,str);
								}else{
									GnntLog.e(className,"frameWorkService is null");
								}

							} catch (Exception e1) {
								e1.printStackTrace();
							}
							// Any exception from load() ends in the exit dialog, with its message
							// as the text.
							ActivityManager.getInstance().showExitDialog(e.getMessage());
						}
					});
				}
			}
		}.start();
	}
}
