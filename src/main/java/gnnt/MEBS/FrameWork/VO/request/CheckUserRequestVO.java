/*
 * Builds the "islogon" request, whose only field is the session ID, and supplies a
 * CheckUserResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.CheckUserResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CheckUserRequestVO extends ReqVO {

	// 用户和市场绑定的唯一标识
	private String SESSIONID;
	@Override
	protected void setProtocolName() {
		protocolName = "islogon";
	}


	@Override
	public RepVO getRepVO() {
		return new CheckUserResponseVO();
	}

	/**
	 * A null Long throws NullPointerException, and getSessionID parses the stored text back with
	 * StrConvertTool.strToLong.
	 */
	public void setSessionID(Long sessionID) {
		SESSIONID = sessionID.toString();
	}

	public Long getSessionID() {
		return StrConvertTool.strToLong(SESSIONID);
	}

}
