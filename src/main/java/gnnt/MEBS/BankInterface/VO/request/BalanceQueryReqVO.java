/*
 * Request for the balance_query protocol. It carries user, bank, bank and funds passwords and
 * session ID in short-named string fields, and it pairs itself with a BalanceQueryRepVO for the
 * reply.
 */
package gnnt.MEBS.BankInterface.VO.request;

import gnnt.MEBS.BankInterface.VO.response.BalanceQueryRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 余额查询
 */
public class BalanceQueryReqVO extends ReqVO {
	private String B_I;
	private String B_P;
	private String U;
	private String F_P;
	/**
	 * The session ID is held as text. setSessionID(1024) stores "1024", and getSessionID parses it
	 * back to 1024 through StrConvertTool.
	 */
	private String S_I;
	
	@Override
	public void setProtocolName() {
		protocolName="balance_query";
	}
	@Override
	public RepVO getRepVO() {
		return new BalanceQueryRepVO();
	}
	public String getUserID() {
		return U;
	}
	public void setUserID(String userID) {
		this.U = userID;
	}
	public String getBankID() {
		return B_I;
	}
	public void setBankID(String bankID) {
		this.B_I = bankID;
	}
	public String getFundsPwd() {
		return F_P;
	}
	public void setFundsPwd(String fundsPwd) {
		this.F_P = fundsPwd;
	}
	public String getBankPwd() {
		return B_P;
	}
	public void setBankPwd(String bankPwd) {
		this.B_P = bankPwd;
	}
	public long getSessionID() {
		return StrConvertTool.strToLong(S_I);
	}
	public void setSessionID(long sessionID) {
		this.S_I = String.valueOf(sessionID);
	}
}
