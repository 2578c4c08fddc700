/*
 * Carries the "bill_loading_cancel" request, which names a bill by its ID together with the user
 * and session; getRepVO supplies a new BillLoadingCancelRepVO.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.BillLoadingCancelRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BillLoadingCancelReqVO extends ReqVO {
	@Override
	public void setProtocolName() {
		this.protocolName = "bill_loading_cancel";
	}

	@Override
	public RepVO getRepVO() {
		return new BillLoadingCancelRepVO();
	}

	private String U;
	private String S_I;
	private String B_ID;

	public String getUserID() {
		return this.U;
	}

	public void setUserID(String uSER_ID) {
		this.U = uSER_ID;
	}

	public String getBillID() {
		return B_ID;
	}

	public void setBillID(String bILL_ID) {
		this.B_ID = bILL_ID;
	}

	public long getSessionID() {
		return StrConvertTool.strToLong(this.S_I);
	}

	/**
	 * Writes String.valueOf of the long into S_I, the text that getSessionID reads back through
	 * StrConvertTool.strToLong.
	 */
	public void setSessionID(long sESSION_ID) {
		this.S_I = String.valueOf(sESSION_ID);
	}
}
