/*
 * Carries the "bill_loading_cost_query" request, which filters by bill ID, a register-date range
 * and a bill status in addition to user and session; getRepVO returns a new
 * BillLoadingCostQueryRepVO to hold the reply.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.BillLoadingCostQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BillLoadingCostQueryReqVO extends ReqVO {
	@Override
	public void setProtocolName() {
		this.protocolName = "bill_loading_cost_query";
	}

	@Override
	public RepVO getRepVO() {
		return new BillLoadingCostQueryRepVO();
	}

	private String U;
	private String B_I;
	/**
	 * The two date bounds are kept as the caller's strings, with no check of format or order, so a
	 * start after the end passes through unchanged.
	 */
	private String S_O_D;
	private String E_O_D;
	private String B_S;
	private String S_I;

	public String getUserID() {
		return this.U;
	}

	public void setUserID(String uSER_ID) {
		this.U = uSER_ID;
	}

	public String getBillID() {
		return B_I;
	}

	public void setBillID(String bILL_ID) {
		this.B_I = bILL_ID;
	}

	public String getStartRegisterDate() {
		return S_O_D;
	}

	public void setStartRegisterDate(String sTART_REGISTER_DATE) {
		this.S_O_D = sTART_REGISTER_DATE;
	}

	public String getEndRegisterDate() {
		return E_O_D;
	}

	public void setEndRegisterDate(String eND_REGISTER_DATE) {
		this.E_O_D = eND_REGISTER_DATE;
	}

	/**
	 * The status is passed through as text, with no check against known values.
	 */
	public String getBillStatue() {
		return B_S;
	}

	public void setBillStatue(String bILL_STATUE) {
		this.B_S = bILL_STATUE;
	}

	public long getSessionID() {
		return StrConvertTool.strToLong(this.S_I);
	}

	public void setSessionID(long sESSION_ID) {
		this.S_I = String.valueOf(sESSION_ID);
	}
}
