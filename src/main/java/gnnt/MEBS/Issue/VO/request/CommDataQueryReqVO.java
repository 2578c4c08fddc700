/*
 * Carries the "commodity_data_query" request for one commodity ID under a user and session;
 * getRepVO hands back a new CommDataQueryRepVO for the reply.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.CommDataQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CommDataQueryReqVO extends ReqVO {
	@Override
	public void setProtocolName() {
		protocolName = "commodity_data_query";
	}

	@Override
	public RepVO getRepVO() {
		return new CommDataQueryRepVO();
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

	/**
	 * Turns the stored decimal text back into a long with StrConvertTool.strToLong.
	 */
	public long getSessionID() {
		return StrConvertTool.strToLong(this.S_I);
	}

	public void setSessionID(long value) {
		this.S_I = String.valueOf(value);
	}
}
