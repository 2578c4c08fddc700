package gnnt.MEBS.BankInterface.task;

import java.lang.reflect.Method;

import gnnt.MEBS.BankInterface.CommConstants;
import gnnt.MEBS.BankInterface.PostUI.PostUIHost;
import gnnt.MEBS.BankInterface.SessionManager;
import gnnt.MEBS.BankInterface.utils.ActivityManager;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * <p>Title: 通讯请求任务</p>
 *
 * <p>Description: 用会话的通信器发送请求VO，把应答投递给宿主；会话失效时结束会话</p>
 */
public class RequestTask extends BaseTask {

	private String logTag = getClass().getName();

	/** 请求VO */
	private ReqVO reqVO;

	public RequestTask(PostUIHost postUIHost, ReqVO reqVO, boolean showDialog) {
		super(postUIHost, showDialog);
		this.reqVO = reqVO;
	}

	public RequestTask(PostUIHost postUIHost, ReqVO reqVO) {
		this(postUIHost, reqVO, true);
	}

	@Override
	public void run() {
		HTTPCommunicate communicator = SessionManager.getInstance().getCommunicator();
		// Without a communicator (the launch parameters were refused) nothing is sent and the
		// host gets null, which the screens treat as no answer.
		RepVO repVO = communicator == null ? null : communicator.getResponseVO(reqVO);
		dismissProgressDialog();

		if (repVO != null) {
			try {
				Method getResult = repVO.getClass().getMethod("getResult");
				Object result = getResult.invoke(repVO);
				if (result != null) {
					long retCode = (Long) result.getClass().getMethod("getRetcode").invoke(result);
					// 会话失效或超时：不再接受任务，提示后退出
					if (retCode == CommConstants.ERROR_CODE_FAILED || retCode == CommConstants.ERROR_CODE_TIMEOUT) {
						String message = (String) result.getClass().getMethod("getRetMessage").invoke(result);
						SessionManager.getInstance().setAcceptTask(false);
						ActivityManager.getInstance().showMessageDialog(message);
						return;
					}
				}
			} catch (Exception e) {
				GnntLog.w(logTag, "retcode not read: " + e.getMessage());
			}
		}
		postUIHost.onReceive(repVO);
	}
}
