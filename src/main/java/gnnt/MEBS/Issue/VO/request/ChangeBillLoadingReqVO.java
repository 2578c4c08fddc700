/*
 * Carries the "change_bill_loading" request, which names a bill and supplies a password for a user
 * and session; getRepVO pairs it with a new ChangeBillLoadingRepVO.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.ChangeBillLoadingRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ChangeBillLoadingReqVO extends ReqVO {
	@Override
	public void setProtocolName() {
		protocolName = "change_bill_loading";
	}

	@Override
	public RepVO getRepVO() {
		return new ChangeBillLoadingRepVO();
	}

	private String U;
	private String BILL_ID;
	/**
	 * Held as given, with no change before getPassword returns it.
	 */
	private String PASSWORD;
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

	public String getPassword() {
		return this.PASSWORD;
	}

	public void setPassword(String pASSWORD) {
		this.PASSWORD = pASSWORD;
	}

	public long getSessionID() {
		return StrConvertTool.strToLong(this.S_I);
	}

	/**
	 * The session ID comes in as a long and is kept as its decimal text, so 15 is stored as "15".
	 */
	public void setSessionID(long sESSION_ID) {
		this.S_I = String.valueOf(sESSION_ID);
	}
}
