/*
 * Builds the "submit_labelled" request, which sends a trader code, bill ID and label number along
 * with the session and is answered by SubmitLabelledRepVO. Unlike the other requests, getSessionID
 * returns the stored text itself, so a value set with setSessionID(42) reads back as the string
 * "42".
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.SubmitLabelledRepVO;

/**
 * 标示申请 请求
 */
public class SubmitLabelledReqVO extends ReqVO{
	private String U;//交易商代码“U”
	private String B_I;//持仓单ID “B_I”
	private String LD;//标识号“LD”
	private String S_I;//session标识码“S_I”

	@Override
	public void setProtocolName() {
		this.protocolName = "submit_labelled";
	}

	@Override
	public RepVO getRepVO() {
		return new SubmitLabelledRepVO();
	}

	public String getUserID() {
		return U;
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public String getBillID() {
		return B_I;
	}

	public void setBillID(String billID) {
		this.B_I = billID;
	}

	public String getInputNumber() {
		return LD;
	}

	public void setInputNumber(String inputNumber) {
		this.LD = inputNumber;
	}

	public String getSessionID() {
		return S_I;
	}

	public void setSessionID(long sessionID) {
		this.S_I = String.valueOf(sessionID);
	}
}
