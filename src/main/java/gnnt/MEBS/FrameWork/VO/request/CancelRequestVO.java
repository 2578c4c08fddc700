/*
 * Builds the "marketlogout" request from PINS code, session ID, market ID and trader ID, and
 * supplies a CancelResponseVO for the reply. Getters return the stored text, and only the setters
 * convert.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.CancelResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class CancelRequestVO extends ReqVO {

	// PINS码
	private String PINSCODE;

	private String SESSIONID;

	private String MARKETID;

	private String TRADERID;

	@Override
	protected void setProtocolName() {
		protocolName = "marketlogout";
	}

	@Override
	public RepVO getRepVO() {
		return new CancelResponseVO();
	}

	public String getPinsCode() {
		return PINSCODE;
	}

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	public String getSessionID() {
		return SESSIONID;
	}

	/**
	 * Takes a primitive long, so null cannot be passed, and getSessionID returns its decimal text,
	 * so 1001 becomes "1001".
	 */
	public void setSessionID(long sessionID) {
		SESSIONID = String.valueOf(sessionID);
	}

	public String getMarketID() {
		return MARKETID;
	}

	public void setMarketID(int marketID) {
		MARKETID = String.valueOf(marketID);
	}

	public String getTraderID() {
		return TRADERID;
	}

	public void setTraderID(String traderID) {
		TRADERID = traderID;
	}
}
