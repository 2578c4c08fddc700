/*
 * Request for the firm_money_query protocol. It carries the user, bank ID and session ID, and it
 * pairs with a FirmMoneyQueryRepVO.
 */
package gnnt.MEBS.BankInterface.VO.request;

import gnnt.MEBS.BankInterface.VO.response.FirmMoneyQueryRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交易商资金查询
 */
public class FirmMoneyQueryReqVO extends ReqVO {

	private String U;
	private String B_I;
	/**
	 * Session ID is held as text, set from a long and parsed back on read.
	 */
	private String S_I;
	
	@Override
	public void setProtocolName() {
		protocolName = "firm_money_query";
	}
	@Override
	public RepVO getRepVO() {
		return new FirmMoneyQueryRepVO();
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
	public String getBankID() {
		return B_I;
	}
	public void setBankID(String bankID) {
		this.B_I = bankID;
	}
}
