/*
 * Request for the "getnoticeset" protocol carrying pins code, session id, type and market id as
 * strings; getRepVO returns a new NoticeSetResponseVO on each call.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeSetResponseVO;

/**
 * 服务器公告设置信息
 */
public class NoticeSetRequestVO extends ReqVO {

	private String PINSCODE;
	private String SESSIONID;
	private String TYPE;
	private String MARKETID;

	@Override
	protected void setProtocolName() {
		protocolName = "getnoticeset";
	}

	@Override
	public RepVO getRepVO() {
		return new NoticeSetResponseVO();
	}

	public String getPINSCODE() {
		return PINSCODE;
	}

	public void setPinsCode(String pinscode) {
		PINSCODE = pinscode;
	}

	public String getSessionID() {
		return SESSIONID;
	}

	public void setSessionID(long sessionid) {
		SESSIONID = String.valueOf(sessionid);
	}

	public String getPinCode() {
		// Returns the same PINSCODE field as getPINSCODE.
		return PINSCODE;
	}

	public String getType() {
		return TYPE;
	}

	public void setType(String type) {
		// Type and market id are taken as text and stored unchanged, unlike the session id, which
		// is converted from a long.
		TYPE = type;
	}

	public String getMarketID() {
		return MARKETID;
	}

	public void setMarketID(String marketID) {
		MARKETID = marketID;
	}

}
