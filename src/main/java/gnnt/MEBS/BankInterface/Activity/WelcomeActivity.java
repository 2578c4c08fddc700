/*
 * Entry screen launched by a host app with trader ID, session ID, main action, communication URL
 * and market ID as intent extras. If a required extra is missing it shows a dialog that finishes
 * the screen on OK. With valid extras it seeds SessionManager, binds the framework service for the
 * market, starts this app's services and binds the main service. Once that binding connects, it
 * initialises StateData and requests the funds-password status. The reply unbinds the framework
 * service and opens SetFundsPwdActivity or MainActivity, or shows the server's message.
 */
package gnnt.MEBS.BankInterface.Activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import gnnt.MEBS.BankInterface.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.BankInterface.ResourceIds.LayoutIds;
import gnnt.MEBS.BankInterface.ResourceIds.StringIds;
import gnnt.MEBS.BankInterface.SessionManager;
import gnnt.MEBS.BankInterface.VO.request.InitMoneyPwdReqVO;
import gnnt.MEBS.BankInterface.VO.response.InitMoneyPwdRepVO;
import gnnt.MEBS.BankInterface.services.MainService;
import gnnt.MEBS.BankInterface.task.RequestTask;
import gnnt.MEBS.BankInterface.utils.ActivityManager;
import gnnt.MEBS.BankInterface.utils.StateData;
import gnnt.MEBS.CommunicateService.FrameWork.IFrameWorkService;
import gnnt.MEBS.CommunicateService.ServiceManager;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class WelcomeActivity extends BaseActivity {

    /**
     * Fetched from serviceManager only when the funds-password reply arrives, and used here just
     * to log its version.
     */
    public IFrameWorkService frameWorkService;
    private ServiceManager serviceManager;
    private String className = getClass().getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.b_welcome_layout);
        GnntLog.setLogLevel(ELogLevel.ERROR);
        Intent intent = getIntent();
        String traderID = intent.getStringExtra("traderID");
        // A missing session ID defaults to 0, which the check below rejects along with negative
        // values.
        long sessionID = intent.getLongExtra("sessionID", 0);
        String mainAction = intent.getStringExtra("mainAction");
        String communicateUrl = intent.getStringExtra("communicateUrl");
        // The market ID defaults to -1 and is not validated. It is only passed to
        // bindFrameWorkService.
        int marketID = intent.getIntExtra("marketID", -1);
        String errorMsg = "";
        // Only the first failing check sets errorMsg. All four use the same message, so the dialog
        // does not say which extra was wrong.
        if (traderID == null || traderID.length() == 0) {
            errorMsg = getString(StringIds.illegalArgumentException);
        } else if (sessionID <= 0) {
            errorMsg = getString(StringIds.illegalArgumentException);
        } else if (mainAction == null || mainAction.length() == 0) {
            errorMsg = getString(StringIds.illegalArgumentException);
        } else if (communicateUrl == null || communicateUrl.length() == 0) {
            errorMsg = getString(StringIds.illegalArgumentException);
        }
        // A non-empty message means invalid extras. On this path serviceManager stays null, so the
        // main service is never bound and no request is sent.
        if (errorMsg.length() > 0) {
            DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            };
            Dialog dialog = DialogTool.createMessageDialog(getActivity(), getActivity().getString(StringIds.confirmDialogTitle), errorMsg,
                    getActivity().getString(StringIds.confirmDialogPositiveBtnName), positiveButtonListener,
                    -1);
            dialog.show();
        } else {
            SessionManager.getInstance().initCommunicate(communicateUrl);
            SessionManager.getInstance().setUserId(traderID);
            SessionManager.getInstance().setSessionId(sessionID);
            SessionManager.getInstance().setMainAction(mainAction);
            serviceManager = new ServiceManager();
            serviceManager.bindFrameWorkService(this, marketID);
        }
        // Both services are started on either path, including after invalid extras.
        Intent service = new Intent();
        service.setAction("gnnt.MEBS.BankInterface.services.MainService87");
        service.setPackage(getPackageName());
        startService(service);
        Intent service1 = new Intent("gnnt.MEBS.BankInterface.service.PluginService87");
        service1.setPackage(getPackageName());
        startService(service1);
        // Binding happens only after valid extras. Its connection callback is what sends the
        // funds-password request.
        if (serviceManager != null) {
            bindService(service, serviceConnection, BIND_AUTO_CREATE);
        }
        this.setReceiveRepVOListener(initPwdListener);
    }

    private OnReceiveRepVOListener initPwdListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceive(RepVO repVO) {
            if (repVO instanceof InitMoneyPwdRepVO) {
                // serviceManager is non-null here, because the request is only sent from the
                // connection made after it was assigned.
                frameWorkService = serviceManager.getFrameWorkService();
                try {
                    String versionLog = "VersionCode=" + frameWorkService.getVersion().getVersionCode() + "VersionName=" + frameWorkService.getVersion().getVersionName();
                    GnntLog.d(className, versionLog);
                    // The unbind sits inside the try, so a RemoteException from getVersion skips
                    // it and the framework service stays bound.
                    serviceManager.unBindService(WelcomeActivity.this);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                InitMoneyPwdRepVO moneyPwdRepVO = (InitMoneyPwdRepVO) repVO;
                // Retcode 0 with flag 1 opens SetFundsPwdActivity, and flag 2 opens MainActivity.
                // Other flags do nothing. A non-zero retcode shows the server's message through
                // ActivityManager, and a null result is ignored. Unlike LoginActivity, this screen
                // is not finished after navigating.
                if (moneyPwdRepVO.getResult() != null && moneyPwdRepVO.getResult().getRetcode() == 0) {
                    short hasPwd = moneyPwdRepVO.getResult().getHasPassword();
                    Intent intent = new Intent();
                    if (hasPwd == 1) {
                        intent.setClass(WelcomeActivity.this, SetFundsPwdActivity.class);
                        startActivity(intent);
                    } else if (hasPwd == 2) {
                        intent.setClass(WelcomeActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                } else if (moneyPwdRepVO.getResult() != null) {
                    ActivityManager.getInstance().showMessageDialog(moneyPwdRepVO.getResult().getRetMessage());
                }
            }
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Disconnection is only logged; no state is reset here.
            GnntLog.d(className, "onServiceConnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            GnntLog.d(className, "onServiceConnected");
            // The order is StateData.init, then the request, then unbinding this connection. The
            // binding is dropped as soon as the request is submitted.
            StateData.init(WelcomeActivity.this);
            requestFundsPwdInfo();
            unbindService(this);
        }
    };

    private void requestFundsPwdInfo() {
        InitMoneyPwdReqVO reqVO = new InitMoneyPwdReqVO();
        reqVO.setUserID(SessionManager.getInstance().getUserId());
        reqVO.setSessionID(SessionManager.getInstance().getSessionId());
        // The user and session read here were stored in onCreate from the launch extras before the
        // service was bound.
        RequestTask task = new RequestTask(WelcomeActivity.this, reqVO, false);
        MainService.submitTask(task);
    }

}
