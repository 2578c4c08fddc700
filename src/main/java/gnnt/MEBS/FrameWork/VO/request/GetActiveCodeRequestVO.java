/*
 * Builds the "getactivecode" request from phone, market ID, user ID and session ID, and supplies a
 * GetActiveCodeResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.GetActiveCodeResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class GetActiveCodeRequestVO extends ReqVO {

	private String PHONE;
	
	private String MARKETID;
	private String USERID;

	// 用户和市场绑定的唯一标识
	private String SESSIONID;
	@Override
	protected void setProtocolName() {
		protocolName = "getactivecode";
	}

	@Override
	public RepVO getRepVO() {
		return new GetActiveCodeResponseVO();
	}

	public String getUserID() {
		return USERID;
	}

	public void setUserID(String userID) {
		USERID = userID;
	}

	/**
	 * A null Long throws NullPointerException, and getSessionID parses the text back through
	 * StrConvertTool.strToLong.
	 */
	public void setSessionID(Long sessionID) {
		SESSIONID = sessionID.toString();
	}

	public Long getSessionID() {
		return StrConvertTool.strToLong(SESSIONID);
	}

	public String getPhone() {
		return PHONE;
	}

	public void setPhone(String phone) {
		PHONE = phone;
	}

	public String getMarketID() {
		return MARKETID;
	}

	/**
	 * The market ID is an int going in and a String coming out.
	 */
	public void setMarketID(int marketID) {
		MARKETID = String.valueOf(marketID);
	}

}
