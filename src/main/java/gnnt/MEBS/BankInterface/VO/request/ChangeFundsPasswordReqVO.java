/*
 * Request for the change_funds_password protocol. It carries the user, the old and new passwords
 * and the session ID, and it pairs with a ChangeFundsPasswordRepVO.
 */
package gnnt.MEBS.BankInterface.VO.request;

import gnnt.MEBS.BankInterface.VO.response.ChangeFundsPasswordRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 修改资金密码
 */
public class ChangeFundsPasswordReqVO extends ReqVO {

	private String NEW_PASSWORD;
	private String OLD_PASSWORD;
	private String U;
	/**
	 * Session ID is stored as its decimal string and parsed back to long by getSessionID.
	 */
	private String S_I;
	@Override
	public void setProtocolName() {
		protocolName="change_funds_password";
	}
	@Override
	public RepVO getRepVO() {
		return new ChangeFundsPasswordRepVO();
	}
	public String getUserID() {
		return U;
	}
	public void setUserID(String userID) {
		this.U = userID;
	}
	public String getOldPassword() {
		return OLD_PASSWORD;
	}
	public void setOldPassword(String oldPwd) {
		this.OLD_PASSWORD = oldPwd;
	}
	public String getNewPassword() {
		return NEW_PASSWORD;
	}
	public void setNewPassword(String newPwd) {
		this.NEW_PASSWORD = newPwd;
	}
	public long getSessionID() {
		return StrConvertTool.strToLong(S_I);
	}
	public void setSessionID(long sessionID) {
		this.S_I = String.valueOf(sessionID);
	}
}
