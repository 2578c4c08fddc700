/*
 * Request for the "unbind" protocol that holds a market ID, a pins code and a session ID as
 * strings, and returns a new UnBindingResponseVO from getRepVO. The getters parse the stored text
 * with StrConvertTool. The setters call toString on their boxed arguments, so they need non-null
 * values.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.UnBindingResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class UnBindingRequestVO extends ReqVO {

	private String	MARKETID;
	private String	PINSCODE;
	private String	SESSIONID;

	@Override
	protected void setProtocolName() {
		this.protocolName = "unbind";
	}

	@Override
	public RepVO getRepVO() {
		return new UnBindingResponseVO();
	}

	public int getMarketID() { return StrConvertTool.strToInt(MARKETID); }
	public void setMarketID(Integer marketID) { MARKETID = marketID.toString(); }
	public String getPinsCode() { return PINSCODE; }
	public void setPinsCode(String pinsCode) { PINSCODE = pinsCode; }
	public void setSessionID(Long sessionID) { SESSIONID = sessionID.toString(); }
	public Long getSessionID() { return StrConvertTool.strToLong(SESSIONID); }
}
