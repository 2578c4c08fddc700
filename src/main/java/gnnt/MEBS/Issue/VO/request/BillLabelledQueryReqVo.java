/*
 * Carries the "bill_labelled_query" request, keyed by a bill ID plus user and session; getRepVO
 * returns a new BillLabelledQueryRepVO on each call.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.BillLabelledQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BillLabelledQueryReqVo extends ReqVO {
	@Override
	public void setProtocolName() {
		protocolName = "bill_labelled_query";
	}

	@Override
	public RepVO getRepVO() {
		return new BillLabelledQueryRepVO();
	}

	private String U;
	private String BILL_ID;
	private String S_I;

	public String getUserID() {
		return this.U;
	}

	public void setUserID(String uSER_ID) {
		this.U = uSER_ID;
	}

	public String getBillID() {
		return this.BILL_ID;
	}

	public void setBillID(String bILL_ID) {
		this.BILL_ID = bILL_ID;
	}

	/**
	 * The session ID is held as text and parsed on read, so setSessionID(7) followed by
	 * getSessionID() yields 7.
	 */
	public long getSessionID() {
		return StrConvertTool.strToLong(this.S_I);
	}

	public void setSessionID(long sESSION_ID) {
		this.S_I = String.valueOf(sESSION_ID);
	}
}
