/*
 * Request for the "gettype" protocol carrying pins code, session id and update time as strings;
 * getRepVO returns a new NoticeTypeResponseVO on each call.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO;

/**
 * 资讯类型
 */
public class NoticeTypeRequestVO extends ReqVO {

	private String PINSCODE;
	private String SESSIONID;
	private String UPTIME;

	@Override
	protected void setProtocolName() {
		protocolName = "gettype";
	}

	@Override
	public RepVO getRepVO() {
		return new NoticeTypeResponseVO();
	}

	public String getPINSCODE() {
		return PINSCODE;
	}

	public void setPinsCode(String pinscode) {
		this.PINSCODE = pinscode;
	}

	public String getSessionID() {
		return SESSIONID;
	}

	public void setSessionID(long sessionid) {
		this.SESSIONID = String.valueOf(sessionid);
	}

	public String getUptime() {
		return UPTIME;
	}

	public void setUptime(long uptime) {
		// The long update time is stored as decimal text, so getUptime returns a String: "1500"
		// after setUptime(1500).
		this.UPTIME = String.valueOf(uptime);
	}
}
