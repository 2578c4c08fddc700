/*
 * Request for the "getad" protocol carrying pins code, session id and type as strings; getRepVO
 * returns a new GetADResponseVO on each call.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.news_prodamation.VO.response.GetADResponseVO;

/**
 * 获取广告信息
 * 
 * */
public class GetADRequestVO extends ReqVO {

	private String PINSCODE;
	private String SESSIONID;
	private String TYPE;

	@Override
	protected void setProtocolName() {
		protocolName = "getad";
	}

	@Override
	public RepVO getRepVO() {
		return new GetADResponseVO();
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

	public String getType() {
		return TYPE;
	}

	public void setType(int type) {
		// The int type is stored as decimal text: setType(2) leaves TYPE as "2", and getType
		// returns that text, not an int.
		this.TYPE = String.valueOf(type);
	}

}
