/*
 * Carries the "firm_holding_commodity_query" request, which sends only user and session; getRepVO
 * returns a new FirmHoldingCommodityQueryRepVO.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.FirmHoldingCommodityQueryRepVO;

public class FirmHoldingCommodityQueryReqVO extends ReqVO {
	@Override
	public void setProtocolName() {
		protocolName = "firm_holding_commodity_query";
	}

	@Override
	public RepVO getRepVO() {
		return new FirmHoldingCommodityQueryRepVO();
	}

	private String U;
	private String S_I;

	public String getUserID() {
		return this.U;
	}

	public void setUserID(String uSER_ID) {
		this.U = uSER_ID;
	}

	/**
	 * Returns the stored text without parsing, so setSessionID(42) reads back as "42", and null
	 * before any set.
	 */
	public String getSessionID() {
		return this.S_I;
	}

	public void setSessionID(long sESSION_ID) {
		this.S_I = String.valueOf(sESSION_ID);
	}
}
