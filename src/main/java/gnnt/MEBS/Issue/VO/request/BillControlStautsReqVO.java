/*
 * Carries the "bill_control_stauts" request for one bill, holding the user ID, session ID and bill
 * ID as strings; getRepVO pairs it with a new BillControlStautsRepVO for the reply.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.BillControlStautsRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BillControlStautsReqVO extends ReqVO {
	@Override
	public void setProtocolName() {
		this.protocolName = "bill_control_stauts";
	}

	@Override
	public RepVO getRepVO() {
		return new BillControlStautsRepVO();
	}

	private String U;
	private String S_I;
	private String BILL_ID;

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

	public long getSessionID() {
		return StrConvertTool.strToLong(this.S_I);
	}

	/**
	 * Stores the long as decimal text in S_I, which getSessionID turns back into a long with
	 * StrConvertTool.strToLong.
	 */
	public void setSessionID(long sESSION_ID) {
		this.S_I = String.valueOf(sESSION_ID);
	}
}
