/*
 * Request parameters for the "versioninfo" protocol. The setters take primitives and store
 * String.valueOf, so null cannot be passed in. The getters return the stored text unparsed:
 * setVersionNo(12) makes getVersionNo() return "12". A field that was never set reads as null.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.VersionInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 请求版本信息的参数
 */
public class VersionInfoRequestVO extends ReqVO {
	private String MARKETID;

	private String PINSCODE;
	private String SESSIONID;
	private String TRADEMODELID;
	private String VERSIONNO;

	@Override
	protected void setProtocolName() {
		this.protocolName = "versioninfo";
	}

	@Override
	public RepVO getRepVO() {
		return new VersionInfoResponseVO();
	}

	public String getPINSCODE() {
		return PINSCODE;
	}

	public void setPinsCode(String pinscode) {
		PINSCODE = pinscode;
	}

	/**
	 * Returns the session ID as text, not as a Long like the other request classes here.
	 */
	public String getSessionID() {
		return this.SESSIONID;
	}

	public void setSessionID(long sessionid) {
		this.SESSIONID = String.valueOf(sessionid);
	}

	public String getTradeModelID() {
		return TRADEMODELID;
	}

	public void setTradeModelID(int trademodelid) {
		TRADEMODELID = String.valueOf(trademodelid);
	}

	public String getVersionNo() {
		return VERSIONNO;
	}

	public void setVersionNo(int versionNo) {
		VERSIONNO = String.valueOf(versionNo);
	}

	/**
	 * The market ID stays a string here, so callers that need a number must parse it themselves.
	 */
	public String getMarketID() {
		return MARKETID;
	}

	public void setMarketID(int marketID) {
		MARKETID = String.valueOf(marketID);
	}

}
