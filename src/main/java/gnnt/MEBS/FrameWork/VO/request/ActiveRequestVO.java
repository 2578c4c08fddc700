/*
 * Builds the "active" request, carrying phone, activation code, market, user, device and session
 * values as strings, and pairs it with an ActiveResponseVO for the reply. Typed setters convert
 * numbers to text on the way in, and getSessionID converts the text back.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.ActiveResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ActiveRequestVO extends ReqVO {
	
	private String PHONE;//手机号
	private String ACTIVECODE;//激活码
	private String MARKETID;
	private String USERID;
	private String DEVICEID;//设备ID（guid)
	private String SESSIONID;//用户和市场绑定的唯一标识
	
	@Override
	protected void setProtocolName() {
		protocolName = "active";
	}

	@Override
	public RepVO getRepVO() {
		return new ActiveResponseVO();
	}

	public String getUserID() {
		return USERID;
	}

	public void setUserID(String userID) {
		USERID = userID;
	}

	public String getDeviceID() {
		return DEVICEID;
	}

	public void setDeviceID(String deviceID) {
		DEVICEID = deviceID;
	}

	public void setActiveCode(String activeCode) {
		ACTIVECODE = activeCode;
	}
	
    public String getActiveCode() {
        return ACTIVECODE;
    }

	/**
	 * Stores the Long as text, so a null argument throws NullPointerException when toString is
	 * called.
	 */
	public void setSessionID(Long sessionID) {
		SESSIONID = sessionID.toString();
	}

	/**
	 * Returns whatever StrConvertTool.strToLong makes of the stored text, for example the text
	 * "42" after setSessionID(42L).
	 */
	public Long getSessionID() {
		return StrConvertTool.strToLong(SESSIONID);
	}



	public String getMarketID() {
		return MARKETID;
	}

	/**
	 * Takes an int but getMarketID returns the String form, so 7 becomes "7".
	 */
	public void setMarketID(int marketID) {
		MARKETID = String.valueOf(marketID);
	}

	public String getPhone() {
		return PHONE;
	}

	public void setPhone(String phone) {
		PHONE = phone;
	}

}
