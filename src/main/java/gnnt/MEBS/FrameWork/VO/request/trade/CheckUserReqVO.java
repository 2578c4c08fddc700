/*
 * Request for the "check_user" protocol carrying a user ID, a session ID and a module ID. The
 * session ID is kept as text in S_I: setSessionID writes String.valueOf, and getSessionID parses
 * it back through StrConvertTool, so 42L round-trips as "42". getRepVO returns a new
 * CheckUserRepVO.
 */
package gnnt.MEBS.FrameWork.VO.request.trade;

import gnnt.MEBS.FrameWork.VO.response.trade.CheckUserRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CheckUserReqVO extends ReqVO {
	// field names are the protocol's parameter names
	private String U;
	private String S_I;
	private String MODULE_ID;

	/**
	 * Declared public, which is wider than the protected override used by the request classes in
	 * the other package.
	 */
	@Override
	public void setProtocolName() {
		protocolName = "check_user";
	}

	@Override
	public RepVO getRepVO() {
		return new CheckUserRepVO();
	}

	public String getUserID() {
		return U;
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public long getSessionID() {
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionID(long sessionID) {
		this.S_I = String.valueOf(sessionID);
	}

	public String getModuleID() {
		return MODULE_ID ;
	}

	public void setModuleID(String moduleID) {
		this.MODULE_ID = moduleID;
	}
}
