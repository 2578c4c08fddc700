/*
 * Request for the user_logoff protocol. It carries the user and session ID and pairs with a
 * UserLogoffRepVO.
 */
package gnnt.MEBS.BankInterface.VO.request;

import gnnt.MEBS.BankInterface.VO.response.UserLogoffRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 用户注销登陆
 */
public class UserLogoffReqVO extends ReqVO {

	private String U;
	private String S_I;
	
	@Override
	public void setProtocolName() {
		protocolName = "user_logoff";
	}
	@Override
	public RepVO getRepVO() {
		return new UserLogoffRepVO();
	}
	public String getUserID() {
		return U;
	}
	public void setUserID(String userID) {
		this.U = userID;
	}
	public String getSessionID() {
		return S_I;
	}
	/**
	 * Takes the session ID as a string and stores it unchanged, where most requests here take a
	 * long and convert it.
	 */
	public void setSessionID(String sessionID) {
		this.S_I = sessionID;
	}
}
