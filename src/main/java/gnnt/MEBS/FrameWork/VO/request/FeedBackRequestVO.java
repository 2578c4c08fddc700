/*
 * Builds the "feedback" request from PINS code, session ID, message text, contact and style, and
 * supplies a FeedBackResponseVO for the reply. Every value, including the session ID, is a String
 * that is stored and returned unchanged, and the accessors are named after the fields.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.FeedBackResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class FeedBackRequestVO extends ReqVO {

	private String PINSCODE;

	/**
	 * Unlike most requests here, the session ID setter takes a String, so callers must convert a
	 * numeric ID themselves.
	 */
	private String SESSIONID;

	private String IDEAMESSAGE;

	private String CONTACT;

	private String IDEASTYLE;

	@Override
	protected void setProtocolName() {
		protocolName = "feedback";
	}

	@Override
	public RepVO getRepVO() {
		return new FeedBackResponseVO();
	}

	public String getPINSCODE() {
		return PINSCODE;
	}

	public void setPINSCODE(String pINSCODE) {
		this.PINSCODE = pINSCODE;
	}

	public String getSESSIONID() {
		return SESSIONID;
	}

	public void setSESSIONID(String sESSIONID) {
		this.SESSIONID = sESSIONID;
	}

	public String getIDEAMESSAGE() {
		return IDEAMESSAGE;
	}

	public void setIDEAMESSAGE(String iDEAMESSAGE) {
		this.IDEAMESSAGE = iDEAMESSAGE;
	}

	public String getCONTACT() {
		return CONTACT;
	}

	public void setCONTACT(String cONTACT) {
		this.CONTACT = cONTACT;
	}

	public String getIDEASTYLE() {
		return IDEASTYLE;
	}

	public void setIDEASTYLE(String iDEASTYLE) {
		this.IDEASTYLE = iDEASTYLE;
	}

}
