/*
 * Abstract base for queued communication work that holds the UI callback which gets the response,
 * an optional progress dialog, a task id, and submit, start and finish timestamps that outside
 * code sets through the setters. Subclasses supply run(), a text description of the request and
 * whether the task runs immediately. showProgressDialog() builds its dialog from the callback's
 * activity, so the callback must still return a live activity when it is called.
 */
package gnnt.MEBS.FrameWork.Task;

import android.app.ProgressDialog;

import gnnt.MEBS.FrameWork.PostUI.PostRepVOCallback;
import gnnt.MEBS.HttpTrade.R;
import gnnt.MEBS.IPostRepVOToUI.task.PoolTask;

import java.util.Date;

/**
 * @desc 通讯请求，记录原始请求信息，提供任务执行接口
 */
public abstract class CommunicateTask extends PoolTask implements Runnable {
    /**
     * 通讯进度框
     */
    protected ProgressDialog progressDialog;
    /**
     * 提交给执行队列的时间
     */
    private Date submitTime = null;
    /**
     * 任务ID
     */
    private long taskId;
    /**
     * 记录通讯开始执行的时间
     */
    private Date beginExecuteTime = null;
    /**
     * 记录通讯执行结果的时间
     */
    private Date finishTime = null;
    /**
     * Never null after construction because the constructor rejects a null callback; both the
     * progress dialog and subclasses reach the activity and the response target through it.
     */
    protected PostRepVOCallback postUI;
    /**
     * 进度条类型
     */
    private int dialogType;

    /**
     * 获得当前进度条显示类型
     */
    public int getDialogType() {
        return dialogType;
    }

    /**
     * 设置进度条的显示类型
     * <p/>
     * 进度条类型
     * 0 可取消的进度条
     * 1 不可取消的进度条
     *
     * @param dialogType
     */
    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    /**
     * @param postRepVOToUI 返回回调接口
     */
    public CommunicateTask(PostRepVOCallback postRepVOToUI) {
        if (postRepVOToUI == null) {
            throw new IllegalArgumentException("postRepVOToUI is null");
        }
        this.postUI = postRepVOToUI;
    }

    public void showProgressDialog() {
        try{
            // Type 0 shows a dialog the user can cancel; type 1 uses ProgressDialog.show without a
            // cancelable flag, which gives a dialog that cannot be cancelled; any other value
            // leaves progressDialog unchanged and shows nothing.
            if (dialogType == 0) {
                this.progressDialog = ProgressDialog.show(postUI.getActivity(), null,this.postUI.getActivity().getString(R.string.communicate_info));
                this.progressDialog.setCancelable(true);
            }else if (dialogType == 1) {
                this.progressDialog = ProgressDialog.show(postUI.getActivity(), null,this.postUI.getActivity().getString(R.string.communicate_info));
            }
        }catch(Exception e){
            // Errors while showing the dialog are only printed, so the task still goes ahead
            // without one.
            e.printStackTrace();
        }
    }

    /**
     * @return 传输时的界面
     */
    public PostRepVOCallback getPostUI() {
        return postUI;
    }

    public Date getBeginExecuteTime() {
        return beginExecuteTime;
    }

    public void setBeginExecuteTime(Date beginExceuteTime) {
        this.beginExecuteTime = beginExceuteTime;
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

    public abstract String getRequestDescription();

    @Override
    public abstract void run();

    /**
     * @return 返回Task的ID
     */

    public long getTaskId() {
        return taskId;
    }

    /**
     * taskID
     */

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    /**
     * @return 返回是否立即执行
     */
    public abstract boolean isExecuteImmediately();

}
