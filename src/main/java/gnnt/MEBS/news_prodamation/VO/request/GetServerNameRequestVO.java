/*
 * Request for the "getsname" protocol with only a pins code and a session id; getRepVO returns a
 * new GetServerNameResponseVO on each call.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.news_prodamation.VO.response.GetServerNameResponseVO;

/**
 * 获取服务名称
 */
public class GetServerNameRequestVO extends ReqVO {
	private String PINSCODE;
	private String SESSIONID;

	@Override
	protected void setProtocolName() {
		protocolName = "getsname";
	}

	@Override
	public RepVO getRepVO() {
		return new GetServerNameResponseVO();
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
		// Stores the long as decimal text; SESSIONID stays null until this is called.
		SESSIONID = String.valueOf(sessionID);
	}

}
