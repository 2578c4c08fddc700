/*
 * Base fragment that hands server responses to the UI: each instance creates its own
 * RepVODispatcher in onCreate, subclasses register a ReceiveRepVOListener through addReceiveListener, and
 * postRepVOToUI forwards every RepVO to that dispatcher. Both methods use postUI, so they only
 * work after onCreate has created it; canSwitch always returns true here.
 */
package gnnt.MEBS.FrameWork.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import gnnt.MEBS.FrameWork.PostUI.PostRepVOCallback;
import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.PostUI.RepVODispatcher;
import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * fragment基础类， 继承自Fragment 实现了PostRepVOCallback接口 类似于Activity
 * 
 * 
 */
public class BaseFragment extends Fragment implements PostRepVOCallback {

	/**
	 * 日志tag
	 */
	protected String logTag = getClass().getName();

	/** 用于把响应消息转发到UI */
	private RepVODispatcher postUI;
	
	/**
	 * 添加消息接受监听类
	 * 
	 * @param receiveListener
	 */
	protected void addReceiveListener(ReceiveRepVOListener receiveListener) {
		postUI.setResponseListener(receiveListener);
	}

	@Override
	public void postRepVOToUI(RepVO repVO) {
		postUI.postRepVO(repVO);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		postUI = new RepVODispatcher();
	}

	public boolean canSwitch() {
		return true;
	}

	/**
	 * 处理返回键，返回true表示可以离开当前页面
	 */
	public boolean onBackPressed() {
		return true;
	}

}
