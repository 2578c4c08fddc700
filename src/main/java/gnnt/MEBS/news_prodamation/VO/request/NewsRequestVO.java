/*
 * Request for the "getnews" protocol carrying pins code, session id, MID, ID and COUNT as strings;
 * getRepVO returns a new NewsResponseVO on each call.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsResponseVO;

/**
 * 获取资讯
 * 
 */
public class NewsRequestVO extends ReqVO {

	private String PINSCODE;
	private String SESSIONID;
	private String MID;
	private String ID;
	private String COUNT;

	@Override
	protected void setProtocolName() {
		protocolName = "getnews";
	}

	@Override
	public RepVO getRepVO() {
		return new NewsResponseVO();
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

	public String getModelID() {
		return MID;
	}

	public void setModelID(String modelId) {
		// setModelID and getModelID write and read the MID field.
		this.MID = modelId;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getCOUNT() {
		return COUNT;
	}

	public void setCOUNT(String count) {
		// COUNT is taken as text and kept as given; only the session id is converted from a
		// number.
		this.COUNT = count;
	}

}
