/*
 * Carries the "change_bill_loading_detail" request for one bill, with the user, session and a
 * password; getRepVO returns a new ChangeBillLoadingDetailRepVO to receive the reply.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.ChangeBillLoadingDetailRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ChangeBillLoadingDetailReqVO extends ReqVO {
	@Override
	public void setProtocolName() {
		this.protocolName = "change_bill_loading_detail";
	}

	@Override
	public RepVO getRepVO() {
		return new ChangeBillLoadingDetailRepVO();
	}

	private String U;
	private String S_I;
	private String BILL_ID;
	/**
	 * The password is stored exactly as passed in and returned unchanged by getPassword; this
	 * class applies no encoding.
	 */
	private String PASSWORD;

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

	/**
	 * Parses S_I with StrConvertTool.strToLong, turning the decimal text written by setSessionID
	 * back into a long.
	 */
	public long getSessionID() {
		return StrConvertTool.strToLong(this.S_I);
	}

	public void setSessionID(long sESSION_ID) {
		this.S_I = String.valueOf(sESSION_ID);
	}
}
