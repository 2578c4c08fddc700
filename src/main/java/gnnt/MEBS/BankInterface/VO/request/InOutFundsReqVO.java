/*
 * Request for the in_out_funds protocol. It carries the user, a direction type, the amount, funds
 * and bank passwords, bank ID and session ID, and it pairs with an InOutFundsRepVO.
 */
package gnnt.MEBS.BankInterface.VO.request;

import gnnt.MEBS.BankInterface.VO.response.InOutFundsRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 出入金请求VO
 */
public class InOutFundsReqVO extends ReqVO {
	private String U;
	/**
	 * Set from a short but returned as a string. setType((short) 1) makes getType return "1".
	 */
	private String TYPE;
	/**
	 * The amount is kept as the caller's string, with no numeric parsing or range check here.
	 */
	private String M;
	private String F_P;
	private String B_P;
	private String B_I;
	/**
	 * Session ID is stored as decimal text and parsed back to long by getSessionID.
	 */
	private String S_I;
	
	@Override
	public void setProtocolName() {
		protocolName="in_out_funds";
	}
	@Override
	public RepVO getRepVO() {
		return new InOutFundsRepVO();
	}
	public String getUserID() {
		return U;
	}
	public void setUserID(String userID) {
		this.U = userID;
	}
	public String getType() {
		return TYPE;
	}
	public void setType(short type) {
		this.TYPE = String.valueOf(type);
	}
	public String getBankID() {
		return B_I;
	}
	public void setBankID(String bankID) {
		this.B_I = bankID;
	}
	public String getMoney() {
		return M;
	}
	public void setMoney(String money) {
		this.M = money;
	}
	public String getFundsPwd() {
		return F_P;
	}
	public void setFundsPwd(String fundspwd) {
		this.F_P = fundspwd;
	}
	public String getBankPwd() {
		return B_P;
	}
	public void setBankPwd(String bankpwd) {
		this.B_P = bankpwd;
	}
	public long getSessionID() {
		return StrConvertTool.strToLong(S_I);
	}
	public void setSessionID(long sessionID) {
		this.S_I = String.valueOf(sessionID);
	}
}
