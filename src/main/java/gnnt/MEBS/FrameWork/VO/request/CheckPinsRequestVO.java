/*
 * Builds the "checkpins" request carrying a PINS code and device ID, both stored and returned
 * unchanged, and supplies a CheckPinsResponseVO to hold the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.CheckPinsResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class CheckPinsRequestVO extends ReqVO {

	// PINS码
	private String PINSCODE;

	/**
	 * The device ID stays null until setDeviceID is called.
	 */
	private String DEVICEID;

	@Override
	protected void setProtocolName() {
		protocolName = "checkpins";
	}

	@Override
	public RepVO getRepVO() {
		return new CheckPinsResponseVO();
	}

	public String getPinsCode() {
		return PINSCODE;
	}

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;

	}

	public String getDeviceID() {
		return DEVICEID;
	}

	public void setDeviceID(String deviceID) {
		DEVICEID = deviceID;
	}
}
