/*
 * Builds the "change_bill_password" request holding a trader code, a bill ID, the new password and
 * a session ID, and names SetPasswordRepVO as the matching response. Only the session ID is
 * numeric: setSessionID turns a long into its decimal text and getSessionID parses that text back
 * through StrConvertTool.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.SetPasswordRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 修改密码请求
 */
public class SetPasswordReqVO extends ReqVO {
	private String U;				//交易商代码       "U"
	private String B_ID;				//持仓单ID       "B_ID"
	/**
	 * Kept as plain text, exactly as passed to setPassword.
	 */
	private String PASSWORD;	//新密码       "PASSWORD"
	private String S_I;	//session标识码  “S_I”

	@Override
	public void setProtocolName() {
		this.protocolName = "change_bill_password";
	}

	@Override
	public RepVO getRepVO() {
		return new SetPasswordRepVO();
	}

	public String getUserID() {
		return U;
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public String getBillID() {
		return B_ID;
	}

	public void setBillID(String billID) {
		this.B_ID = billID;
	}

	public String getPassword() {
		return PASSWORD;
	}

	public void setPassword(String password) {
		this.PASSWORD = password;
	}

	public long getSessionID() {
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionID(long sessionID) {
		this.S_I = String.valueOf(sessionID);
	}
}
