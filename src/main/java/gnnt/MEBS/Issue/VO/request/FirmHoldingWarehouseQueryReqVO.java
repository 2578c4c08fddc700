/*
 * Carries the "firm_holding_warehouse_query" request for a commodity ID under a user and session;
 * getRepVO supplies a new FirmHoldingWarehouseQueryRepVO.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.FirmHoldingWarehouseQueryRepVO;

public class FirmHoldingWarehouseQueryReqVO extends ReqVO {
	@Override
	public void setProtocolName() {
		protocolName = "firm_holding_warehouse_query";
	}

	@Override
	public RepVO getRepVO() {
		return new FirmHoldingWarehouseQueryRepVO();
	}

	private String U;
	private String S_I;
	private String C_I;

	public String getUserID() {
		return this.U;
	}

	public void setUserID(String uSER_ID) {
		this.U = uSER_ID;
	}

	public String getCommodityID() {
		return this.C_I;
	}

	public void setCommodityID(String COMMODITY_ID) {
		this.C_I = COMMODITY_ID;
	}

	/**
	 * Returns S_I as the String that setSessionID wrote rather than a parsed long, so 42 comes
	 * back as "42", and null if never set.
	 */
	public String getSessionID() {
		return this.S_I;
	}

	public void setSessionID(long sESSION_ID) {
		this.S_I = String.valueOf(sESSION_ID);
	}
}
