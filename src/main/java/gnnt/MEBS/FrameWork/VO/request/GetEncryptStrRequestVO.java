/*
 * Builds the "encryptstr" request from market ID, trader ID, password, PINS code and session ID,
 * and supplies a GetEncryptStrResponseVO for the reply. Its fields match BindingRequestVO except
 * that it has no trade model ID.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.GetEncryptStrResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class GetEncryptStrRequestVO extends ReqVO {

	private String MARKETID;

	private String TRADERID;

	/**
	 * Stored exactly as given, and no encryption happens in this class.
	 */
	private String PASSWORD;

	// PINS码
	private String PINSCODE;
	// 用户和市场绑定的唯一标识
	private String SESSIONID;

	@Override
	protected void setProtocolName() {
		protocolName = "encryptstr";
	}

	@Override
	public RepVO getRepVO() {
		return new GetEncryptStrResponseVO();
	}

	public int getMarketID() {
		return StrConvertTool.strToInt(MARKETID);
	}

	/**
	 * A null Integer throws NullPointerException, and getMarketID parses the stored text back to
	 * an int with StrConvertTool.strToInt.
	 */
	public void setMarketID(Integer marketID) {
		MARKETID = marketID.toString();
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

	public String getTraderID() {
		return TRADERID;
	}

	public void setTraderID(String traderID) {
		TRADERID = traderID;
	}
}
