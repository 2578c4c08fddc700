/*
 * Request for the "weixinlogon" protocol that carries a code, a device ID and a market ID as plain
 * strings with no conversion, and returns a new WeixinLogonResponseVO from getRepVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.WeixinLogonResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class WeixinLogonRequestVO extends ReqVO{

	private String CODE;
	private String DEVICEID;
	private String MARKETID;
	
	@Override
	protected void setProtocolName() {
		this.protocolName = "weixinlogon";
	}

	@Override
	public RepVO getRepVO() {
		return new WeixinLogonResponseVO();
	}

	public String getCode() {
		return CODE;
	}

	public void setCode(String code) {
		CODE = code;
	}

	public String getDeviceID() {
		return DEVICEID;
	}

	public void setDeviceID(String deviceID) {
		DEVICEID = deviceID;
	}

	public String getMarketID() {
		return MARKETID;
	}

	/**
	 * The market ID is set as text here, so no numeric conversion happens on the way in.
	 */
	public void setMarketID(String marketID) {
		MARKETID = marketID;
	}

}
