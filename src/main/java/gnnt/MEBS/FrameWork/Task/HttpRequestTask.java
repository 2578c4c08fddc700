/*
 * Concrete task that sends one ReqVO through the session's HTTPCommunicate and hands the RepVO
 * back. When the callback's activity is still alive, the progress dialog is dismissed and the
 * response goes to postRepVOToUI. When that activity is finishing and error display was requested,
 * the response's retMessage is shown in a dialog on the top activity of ActivityStack instead,
 * read by reflection on the UI thread.
 */
package gnnt.MEBS.FrameWork.Task;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import gnnt.MEBS.FrameWork.PostUI.PostRepVOCallback;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.lang.reflect.Method;

/**
 * @desc Task Handler
 */
public class HttpRequestTask extends CommunicateTask {

    private String logTag = getClass().getName();

    /** 是否立即执行通讯 */
    private boolean executeImmediately = false;

    /** 显示通讯过程中的错误提示 */

    private boolean displayMessage = false;

    /** 以XML方式通讯的VO */
    private ReqVO request;

    /**
     * A null request is rejected here, after the superclass has already rejected a null callback.
     */
    public HttpRequestTask(PostRepVOCallback postRepVOToUI, ReqVO reqVO, boolean isExecuteImmediately, boolean isDisplayMessage) {
        super(postRepVOToUI);

        if (reqVO == null) {
            throw new IllegalArgumentException("reqVO is null");
        }
        this.displayMessage = isDisplayMessage;

        this.request = reqVO;

        this.executeImmediately = isExecuteImmediately;

    }

    public HttpRequestTask(PostRepVOCallback postRepVOToUI, ReqVO reqVO) {
        // Defaults to a queued task with error display off.
        this(postRepVOToUI, reqVO, false);
    }

    public HttpRequestTask(PostRepVOCallback postRepVOToUI, ReqVO reqVO, boolean isExecuteImmediately) {
        this(postRepVOToUI, reqVO, isExecuteImmediately, false);
    }

    @Override
    public boolean isExecuteImmediately() {
        return executeImmediately;
    }

    @Override
    public String getRequestDescription() {
        return "通讯请求包内容［" + request.toXmlString() + "]";
    }

    @Override
    public void run() {
        //默认的通讯处理代码
        HTTPCommunicate httpCommunicate = SessionManager.getInstance().getCommunicate();

        RepVO repVO = httpCommunicate.getResponseVO(this.request);
        GnntLog.d(logTag, repVO.toString());

        //返回通讯结果，执行回调
        Activity activity = getPostUI().getActivity();

        // A finishing activity never receives the response, so no UI work is done on a screen that
        // is being destroyed.
        if (!activity.isFinishing()) {
            if (progressDialog != null) {
                //关闭loading
                progressDialog.dismiss();
            }
            // The callback is invoked directly on the thread running run(); the dialog is
            // dismissed first, as the callback interface asks.
            this.postUI.postRepVOToUI(repVO);
        } else if (displayMessage && ActivityStack.getActivities().size() > 0){
            // The top of the stack is cast to BaseActivity, so this path expects the last pushed
            // activity to be one; runOnUiThread moves the dialog onto the main thread.
            BaseActivity baseActivity = (BaseActivity) ActivityStack.getActivities().lastElement();
            baseActivity.runOnUiThread(new ShowMessageRunnable(baseActivity, repVO));
        }
    }

    private class ShowMessageRunnable implements Runnable {
        private BaseActivity activity;
        private RepVO repVO;

        public ShowMessageRunnable(BaseActivity activity, RepVO repVO) {
            this.activity = activity;
            this.repVO = repVO;
        }

        @Override
        public void run() {
            try {
                // getDeclaredMethod finds only methods declared on the response's own class, not
                // inherited ones; a missing method, a null result or a failed invoke lands in the
                // catch below.
                Method method = repVO.getClass().getDeclaredMethod("getResult");
                Object result = method.invoke(repVO);

                Class<?> retMessageClass = result.getClass();
                Method getRetMessageMethod = retMessageClass.getDeclaredMethod("getRetMessage");
                String message = (String) getRetMessageMethod.invoke(result);

                //根据通讯返回的message 提示错误
                Dialog dialog = DialogTool.createMessageDialog(activity, this.activity.getString(R.string.confirmDialogTitle), message,
                        this.activity.getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, -1);
                dialog.show();

            } catch (Exception e) {
                // Any failure is logged as a warning and no dialog appears.
                GnntLog.w(HttpRequestTask.this.logTag, "UIDisplayMessageRunnable error ，error info ：" + e.getMessage());
            }
        }
    }
}
