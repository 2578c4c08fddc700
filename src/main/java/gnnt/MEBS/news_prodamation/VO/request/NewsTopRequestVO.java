/*
 * Request for the "gettop" protocol with a pins code and a session id; getRepVO returns a new
 * NewsTopResponseVO on each call.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsTopResponseVO;

/**
 * 置顶资讯
 */
public class NewsTopRequestVO extends ReqVO {
	private String PINSCODE;
	private String SESSIONID;

	@Override
	protected void setProtocolName() {
		protocolName = "gettop";
	}

	@Override
	public RepVO getRepVO() {
		return new NewsTopResponseVO();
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
		// The long session id is kept as its decimal text, so 7 becomes "7".
		this.SESSIONID = String.valueOf(sessionid);
	}
}
