/*
 * Request for the "adstat" protocol carrying pins code, session id, ad id and note as strings;
 * getRepVO returns a new ADStatResponseVO on each call.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.news_prodamation.VO.response.ADStatResponseVO;

/**
 * 广告统计
 */
public class ADStatRequestVO extends ReqVO {
	private String PINSCODE;
	private String SESSIONID;
	private String ADID;
	private String NOTE;

	@Override
	protected void setProtocolName() {
		protocolName = "adstat";
	}

	@Override
	public RepVO getRepVO() {
		return new ADStatResponseVO();
	}

	public String getPINSCODE() {
		return PINSCODE;
	}

	public void setPinsCode(String pinscode) {
		PINSCODE = pinscode;
	}

	public String getSessionID() {
		return SESSIONID;
	}

	public void setSessionID(long sessionid) {
		// The numeric id is stored as its decimal text, so 1024 becomes "1024".
		this.SESSIONID = String.valueOf(sessionid);
	}

	public String getAdID() {
		return ADID;
	}

	public void setAdID(String adID) {
		ADID = adID;
	}

	public String getNote() {
		return NOTE;
	}

	public void setNote(String note) {
		NOTE = note;
	}

}
