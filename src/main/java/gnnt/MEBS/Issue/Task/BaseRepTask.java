/*
 * Base for a Runnable request unit that carries the screen receiving its result, an optional
 * progress dialog and bookkeeping fields. Subclasses supply the work in run, say whether it should
 * run at once and describe the request for logs; taskId and the three timestamps are only stored
 * here for callers to set. A subclass can dismiss progressDialog once its result arrives.
 */
package gnnt.MEBS.Issue.Task;

import android.app.ProgressDialog;

import gnnt.MEBS.Issue.IssueResources;
import gnnt.MEBS.Issue.PostUI.IPostRepVOToUI;

import java.util.Date;

public abstract class BaseRepTask implements Runnable{
    
    private long taskId;
    
    protected IPostRepVOToUI postRepVOToUI;  //接收repVO的activity或fragment

    private Date submitTime = null;  //提交时间
    private Date beginExecuteTime = null;  //开始执行时间
    private Date finishTime = null;  //结束时间

    private int dialogType; //对话框类型：0 不可取消，1 可取消，其他值不显示
    protected ProgressDialog progressDialog; //无限等待进度条 
    
    public BaseRepTask(IPostRepVOToUI postRepVOToUI) {
        if (postRepVOToUI == null) throw new IllegalArgumentException("postRepVOToUI is null");
        this.postRepVOToUI = postRepVOToUI;
    
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    //根据需求显示进度条
    public void showProgressDialog() {
        // Without an Activity no dialog can be shown, so progressDialog stays null.
        if (postRepVOToUI.getActivity() == null) {
            return;
        }
        // dialogType defaults to 0, so an unset task shows a non-cancelable dialog; a value such
        // as 2 shows nothing and leaves progressDialog null.
        if (dialogType == 0) {
            progressDialog = ProgressDialog.show(postRepVOToUI.getActivity(), null, postRepVOToUI.getActivity().getString(IssueResources.StringRes.communicate_info));
            progressDialog.setCancelable(false);
        } else if (dialogType == 1) {
            progressDialog = ProgressDialog.show(postRepVOToUI.getActivity(), null, postRepVOToUI.getActivity().getString(IssueResources.StringRes.communicate_info));
            progressDialog.setCancelable(true);
        }
    }

    /**
     * Redeclared abstract so each subclass must provide the request work.
     */
    public  abstract void run();

    public abstract boolean isExecuteImmediate();

    public abstract String getRequestInfo();
    
    public IPostRepVOToUI getPostRepVOToUI() {
        return postRepVOToUI;
    }

    public Date getBeginExecuteTime() {
        return beginExecuteTime;
    }

    public void setBeginExecuteTime(Date beginExecuteTime) {
        this.beginExecuteTime = beginExecuteTime;
    }

    public Date getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    public Date getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(Date submitTime) {
        this.submitTime = submitTime;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }
}
