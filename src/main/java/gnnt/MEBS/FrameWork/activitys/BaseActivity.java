package gnnt.MEBS.FrameWork.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import gnnt.MEBS.FrameWork.PostUI.PostRepVOCallback;
import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.PostUI.RepVODispatcher;
import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * Activity基础类：把通讯线程返回的响应转发到UI线程的监听器，并在ActivityStack中登记自己
 */
public class BaseActivity extends FragmentActivity implements PostRepVOCallback {

	/**
	 * 日志tag
	 */
	protected String tag = getClass().getName();

	/** 用于把响应消息转发到UI */
	private RepVODispatcher postUI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		postUI = new RepVODispatcher();
		ActivityStack.getInstance().pushActivity(this);
	}

	/**
	 * 设置消息接收监听
	 */
	protected void setOnReceiveRepVOListener(ReceiveRepVOListener receiveListener) {
		postUI.setResponseListener(receiveListener);
	}

	@Override
	public void postRepVOToUI(RepVO repVO) {
		postUI.postRepVO(repVO);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
}
