/*
 * Request for the "trademodelinfo" protocol that carries a market ID, a pins code and a session
 * ID, all stored as strings. The typed setters turn numbers into text, and the typed getters parse
 * the text back through StrConvertTool. getRepVO pairs each request with a new
 * TradeModelInfoResponseVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.TradeModelInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class TradeModelInfoRequestVO extends ReqVO {
	private String	MARKETID;
	private String	PINSCODE;
	private String	SESSIONID;

	@Override
	protected void setProtocolName() {
		this.protocolName = "trademodelinfo";
	}

	@Override
	public RepVO getRepVO() {
		return new TradeModelInfoResponseVO();
	}

	public String getPinsCode() { return PINSCODE; }
	public void setPinsCode(String pinsCode) { PINSCODE = pinsCode; }
	public int getMarketID() { return StrConvertTool.strToInt(MARKETID); }
	/**
	 * The boxed argument is converted with toString, so a null marketID throws
	 * NullPointerException; setSessionID below has the same requirement.
	 */
	public void setMarketID(Integer marketID) { MARKETID = marketID.toString(); }
	public void setSessionID(Long sessionID) { SESSIONID = sessionID.toString(); }
	public Long getSessionID() { return StrConvertTool.strToLong(SESSIONID); }
}
