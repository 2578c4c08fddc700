/*
 * Request for the "getnotice" protocol carrying pins code, session id, notice id, market id and
 * count, all held as strings; getRepVO returns a new NoticeResponseVO on each call.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;
import gnnt.MEBS.news_prodamation.VO.response.NoticeResponseVO;

/**
 * 服务公告
 */
public class NoticeRequestVO extends ReqVO {

	private String PINSCODE;
	private String SESSIONID;
	private String ID;
	private String MARKETID;
	private String COUNT;

	@Override
	protected void setProtocolName() {
		protocolName = "getnotice";
	}

	@Override
	public RepVO getRepVO() {
		return new NoticeResponseVO();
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

	public long getNoticeID() {
		// ID is held as text, so the getter parses it back through StrConvertTool.strToLong:
		// setNoticeID(42) stores "42", and this reads it back as a long.
		return StrConvertTool.strToLong(ID);
	}

	public void setNoticeID(long noticeID) {
		this.ID = String.valueOf(noticeID);
	}

	public String getMarketID() {
		return MARKETID;
	}

	public void setMarketID(int marketID) {
		// Market id and count arrive as ints and are stored as decimal text.
		this.MARKETID = String.valueOf(marketID);
	}

	public String getCount() {
		return COUNT;
	}

	public void setCount(int count) {
		this.COUNT = String.valueOf(count);
	}
}
