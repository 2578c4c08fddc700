/*
 * Carries the "query_commodity" request, which asks about one commodity ID for a user and session;
 * getRepVO supplies a new CommodityQueryRepVO to take the reply.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.CommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CommodityQueryReqVO extends ReqVO {
	@Override
	public void setProtocolName() {
		protocolName = "query_commodity";
	}

	@Override
	public RepVO getRepVO() {
		return new CommodityQueryRepVO();
	}

	private String U;
	private String S_I;
	private String COMMODITY_ID;

	public String getUserID() {
		return this.U;
	}

	public void setUserID(String value) {
		this.U = value;
	}

	public String getCommodityID() {
		return this.COMMODITY_ID;
	}

	public void setCommodityID(String value) {
		this.COMMODITY_ID = value;
	}

	public long getSessionID() {
		return StrConvertTool.strToLong(this.S_I);
	}

	/**
	 * Stores String.valueOf(value), so a session of 300 is kept as "300" until getSessionID parses
	 * it.
	 */
	public void setSessionID(long value) {
		this.S_I = String.valueOf(value);
	}
}
