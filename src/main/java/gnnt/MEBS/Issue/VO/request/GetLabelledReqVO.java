/*
 * Carries the "get_labelled" request, which names a commodity, a bill-loading ID and a start and
 * end number for a user and session; getRepVO returns a new GetLabelledRepVO.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.GetLabelledRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class GetLabelledReqVO extends ReqVO {
	@Override
	public void setProtocolName() {
		protocolName = "get_labelled";
	}

	@Override
	public RepVO getRepVO() {
		return new GetLabelledRepVO();
	}

	private String U;
	private String C_I;
	private String S_I;
	private String B_I;
	/**
	 * Start and end numbers arrive as longs but are kept and returned as decimal text, so
	 * setStartNo(1001) makes getStartNo() return "1001".
	 */
	private String SN;
	private String EN;

	public String getUserID() {
		return U;
	}

	public void setUserID(String uSER_ID) {
		this.U = uSER_ID;
	}

	public String getCommodityID() {
		return C_I;
	}

	public void setCommodityID(String cOMMODITY_ID) {
		this.C_I = cOMMODITY_ID;
	}

	public long getSessionID() {
		return StrConvertTool.strToLong(this.S_I);
	}

	public void setSessionID(long sESSION_ID) {
		this.S_I = String.valueOf(sESSION_ID);
	}

	public String getStartNo() {
		return SN;
	}

	/**
	 * Nothing relates the start to the end, so a start above the end is stored as given.
	 */
	public void setStartNo(long startNo) {
		this.SN = String.valueOf(startNo);
	}

	public String getEndNo() {
		return EN;
	}

	public void setEndNo(long endNo) {
		this.EN = String.valueOf(endNo);
	}

	public String getBillLoadingID() {
		return B_I;
	}

	public void setBillLoadingID(String bILL_LOADING_ID) {
		this.B_I = bILL_LOADING_ID;
	}
}
