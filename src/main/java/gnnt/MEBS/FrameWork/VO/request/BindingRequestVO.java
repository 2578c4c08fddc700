/*
 * Builds the "bind" request that sends trade model, market, trader ID, password, PINS code and
 * session ID, and supplies a BindingResponseVO for the reply. IDs arrive as boxed numbers, are
 * stored as text and are parsed back by the getters with StrConvertTool, so setMarketID(3) stores
 * "3" before getMarketID converts it.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.BindingResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BindingRequestVO extends ReqVO {

	private String TRADEMODELID;

	private String MARKETID;

	private String TRADERID;

	/**
	 * The password travels exactly as given, and nothing in this class encodes it.
	 */
	private String PASSWORD;

	// PINS码
	private String PINSCODE;
	// 用户和市场绑定的唯一标识
	private String SESSIONID;

	@Override
	protected void setProtocolName() {
		protocolName = "bind";
	}

	@Override
	public RepVO getRepVO() {
		return new BindingResponseVO();
	}

	public int getMarketID() {
		return StrConvertTool.strToInt(MARKETID);
	}

	/**
	 * The market ID comes in as an Integer and is read back as an int, and a null argument throws
	 * NullPointerException.
	 */
	public void setMarketID(Integer marketID) {
		MARKETID = marketID.toString();
	}

	public int getTradeModelID() {
		return StrConvertTool.strToInt(TRADEMODELID);
	}

	public void setTradeModelID(Integer tradeModelID) {
		TRADEMODELID = tradeModelID.toString();
	}

	public String getTraderID() {
		return TRADERID;
	}

	public void setTraderID(String traderID) {
		TRADERID = traderID;
	}

	public String getPassword() {
		return PASSWORD;
	}

	public void setPassword(String password) {
		PASSWORD = password;
	}

	public String getPinsCode() {
		return PINSCODE;
	}

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	public void setSessionID(Long sessionID) {
		SESSIONID = sessionID.toString();
	}

	public Long getSessionID() {
		return StrConvertTool.strToLong(SESSIONID);
	}
}
