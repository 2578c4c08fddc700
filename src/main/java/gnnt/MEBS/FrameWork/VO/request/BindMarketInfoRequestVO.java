/*
 * Builds the "bmi" request from a PINS code, status, trade model ID and session ID, and supplies a
 * BindMarketInfoResponseVO for the reply. Numeric setters store text through toString, and the
 * matching getters convert it back with StrConvertTool.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BindMarketInfoRequestVO extends ReqVO {

	// PINS码
	private String PINSCODE;

	private String STATUS;

	private String TRADEMODELID;
	// 用户和市场绑定的唯一标识
	private String SESSIONID;

	@Override
	protected void setProtocolName() {
		protocolName = "bmi";
	}

	@Override
	public RepVO getRepVO() {
		return new BindMarketInfoResponseVO();
	}

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	public String getPinsCode() {
		return PINSCODE;
	}

	/**
	 * The argument is boxed, so a null Short throws NullPointerException, while setStautus((short)
	 * 1) stores "1".
	 */
	public void setStautus(Short status) {
		STATUS = status.toString();
	}

	public short getStatus() {
		return StrConvertTool.strToShort(STATUS);
	}

	/**
	 * A null Integer throws NullPointerException here, as it does in the other boxed setters of
	 * this class.
	 */
	public void setTradeModelID(Integer tradeModelID) {
		TRADEMODELID = tradeModelID.toString();
	}

	public int getTradeModelID() {
		return StrConvertTool.strToInt(TRADEMODELID);
	}

	public void setSessionID(Long sessionID) {
		SESSIONID = sessionID.toString();
	}

	public Long getSessionID() {
		return StrConvertTool.strToLong(SESSIONID);
	}

}
