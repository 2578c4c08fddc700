/*
 * Request for the "getmode" protocol carrying pins code, session id and an update time as strings;
 * getRepVO returns a new NewsModeResponseVO on each call.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO;

/**
 * 版式请求
 */
public class NewsModeRequestVO extends ReqVO {
	private String PINSCODE;
	private String SESSIONID;
	private String UPTIME;

	@Override
	protected void setProtocolName() {
		protocolName = "getmode";
	}

	@Override
	public RepVO getRepVO() {
		return new NewsModeResponseVO();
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

	public void setSessionID(long sessionID) {
		SESSIONID = String.valueOf(sessionID);
	}

	public String getUPTIME() {
		return UPTIME;
	}

	public void setUPTIME(String uptime) {
		// Unlike the session id, the update time is taken as text and stored unchanged.
		this.UPTIME = uptime;
	}
}
