/*
 * Runs one request through the shared communicator and routes the response. A response whose
 * return code marks a forced exit opens the exit dialog and stops new tasks from being accepted.
 * Otherwise the result goes to the target screen if its Activity is still alive, or, when
 * displayMessage is set, its message is shown as a dialog on the top Activity of the stack. Both
 * paths read the result through reflection, so any RepVO type with getResult, getRetMessage and
 * getRetcode declared on it works.
 */
package gnnt.MEBS.Issue.Task;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources;
import gnnt.MEBS.Issue.PostUI.IPostRepVOToUI;
import gnnt.MEBS.Issue.Utils.ActivityManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.lang.reflect.Method;

public  class  SubmitRequestTask extends BaseRepTask {

    private String logTag = this.getClass().getName();

    private ReqVO reqVO;  //req VO

    private boolean executeImmediately = false;  //线程是否立即执行
    
    private boolean displayMessage = false; //当目标Activity消失时，是否显示消息
    
    /**
     * reqVO must be non-null; needExecuteImmediate is only returned by isExecuteImmediate, and
     * isDisplayMessage decides whether a response to a closed screen is still shown. The shorter
     * constructors default both flags to false.
     */
    public SubmitRequestTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO, boolean needExecuteImmediate, boolean isDisplayMessage) {
        super(postRepVOToUI);
        if (reqVO == null) throw new IllegalArgumentException("reqVO is null");
        displayMessage = isDisplayMessage;
        this.reqVO = reqVO;
        executeImmediately = needExecuteImmediate;
    }
    
    public SubmitRequestTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
        this(postRepVOToUI, reqVO, false);
    }

    public SubmitRequestTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO, boolean needExecuteImmediate) {
        this(postRepVOToUI, reqVO, needExecuteImmediate, false);
    }

    @Override
    public boolean isExecuteImmediate() {
        return executeImmediately;
    }

    @Override
    public String getRequestInfo() {
        return "通讯请求包内容［" + this.reqVO.toXmlString() +
                "]";
    }

    @Override
    public void run() {
        HTTPCommunicate cn = IssueManager.getInstance().getCommunicator();
        RepVO repVO = cn.getResponseVO(reqVO);
        GnntLog.d(logTag, repVO.toString());

        try {
            //如果返回强制退出
            Method getResult = repVO.getClass().getDeclaredMethod("getResult");
            Object resultObject = getResult.invoke(repVO);
            Class resultClass = resultObject.getClass();
            Method getRetMessage = resultClass.getDeclaredMethod("getRetMessage");
            Method getRetcode = resultClass.getDeclaredMethod("getRetcode");
            String retMessage = (String) getRetMessage.invoke(resultObject);
            // invoke boxes the getter's value, and this cast expects it to be a Long.
            long retCode = (Long) getRetcode.invoke(resultObject);
            //如果是强制退出，弹出退出对话框
            if (retCode == -103 || retCode == -1008) {
                ActivityManager.getInstance().showExitDialog(retMessage);
                IssueManager.getInstance().setAcceptTaskFlag(false);
                // Returning here skips delivery, so the target screen never gets this response.
                return;
            }
        } catch (Exception ex) {
            GnntLog.e(logTag, ex.getMessage());
        }

        Activity activity = getPostRepVOToUI().getActivity();
        // A null or finishing Activity cannot take the result; it is dropped unless displayMessage
        // is set and some Activity remains on the stack.
        if (activity == null || activity.isFinishing()) {
            if (displayMessage && ActivityManager.getActivityStack().size() > 0) {
                Activity currentActivity = ActivityManager.getActivityStack().lastElement();
                // The dialog must be built on that Activity's UI thread, hence runOnUiThread.
                currentActivity.runOnUiThread(new DisplayMessageRunnable(currentActivity, repVO));
            }
        } else {
            // progressDialog is null when no dialog was shown, for example with a dialogType other
            // than 0 or 1.
            if (progressDialog != null)
                progressDialog.dismiss();
            postRepVOToUI.postRepVOToUI(repVO);
        }
    }
    
    //显示信息
    private class DisplayMessageRunnable implements Runnable {
        private Activity activity;
        private RepVO repVO;

        public DisplayMessageRunnable(Activity activity, RepVO repVO) {
            this.activity = activity;
            this.repVO = repVO;
        }

        @Override
        public void run() {
            try {
                Method getResult = repVO.getClass().getDeclaredMethod("getResult");
                Object resultObject = getResult.invoke(repVO);
                Class resultClass = resultObject.getClass();
                Method getRetMessage = resultClass.getDeclaredMethod("getRetMessage");
                String retMessage = (String) getRetMessage.invoke(resultObject);

                Dialog dialog = DialogTool.createMessageDialog(activity, activity.getString(IssueResources.StringRes.confirmDialogTitle),
                        retMessage,
                        activity.getString(IssueResources.StringRes.confirmDialogPositiveBtnName),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, -1);
                dialog.show();
            } catch (Exception e) {
                GnntLog.w(logTag, "UIDisplayMessageRunnable error ，error info ：" + e.getMessage());
            }
        }
    }
}
