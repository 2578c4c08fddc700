package gnnt.MEBS.BankInterface.task;

import android.app.Activity;
import android.app.ProgressDialog;

import gnnt.MEBS.BankInterface.PostUI.PostUIHost;
import gnnt.MEBS.BankInterface.ResourceIds.StringIds;

/**
 * <p>Title: 任务基类</p>
 *
 * <p>Description: 在MainService的线程池中运行的任务；提交时可在宿主界面上显示等待框</p>
 */
public abstract class BaseTask implements Runnable {

	/** 接收结果的Activity或Fragment */
	protected PostUIHost postUIHost;

	/** 是否显示等待框 */
	private boolean showDialog;

	/** 无限等待进度条 */
	private ProgressDialog progressDialog;

	public BaseTask(PostUIHost postUIHost, boolean showDialog) {
		this.postUIHost = postUIHost;
		this.showDialog = showDialog;
	}

	/**
	 * 显示等待框，在UI线程调用（提交任务时）
	 */
	public void showProgressDialog() {
		Activity activity = postUIHost.getActivity();
		if (showDialog && activity != null && !activity.isFinishing()) {
			progressDialog = ProgressDialog.show(activity, null, activity.getString(StringIds.communicate_info));
			progressDialog.setCancelable(false);
		}
	}

	/**
	 * 关闭等待框，任何线程均可调用
	 */
	protected void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public abstract void run();
}
