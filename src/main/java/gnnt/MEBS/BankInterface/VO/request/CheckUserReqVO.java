/*
 * Request for the check_user protocol. It carries the user, the session ID and a module ID, and it
 * pairs with a CheckUserRepVO for the reply.
 */
package gnnt.MEBS.BankInterface.VO.request;

import gnnt.MEBS.BankInterface.VO.response.CheckUserRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 检查用户信息
 */
public class CheckUserReqVO extends ReqVO {
	private String U;
	/**
	 * Holds the session ID as text, written from a long and read back through
	 * StrConvertTool.strToLong.
	 */
	private String S_I;
	/**
	 * Module ID is passed through as given, with no conversion.
	 */
	private String MODULE_ID;
	
	@Override
	public void setProtocolName() {
		protocolName="check_user";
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
		return MODULE_ID;
	}
	public void setModuleID(String moduleID) {
		this.MODULE_ID = moduleID;
	}
}
