/*
 * Request for the user_login protocol. It carries the IC value, user ID and password, and it pairs
 * with a UserLoginRepVO.
 */
package gnnt.MEBS.BankInterface.VO.request;

import gnnt.MEBS.BankInterface.VO.response.UserLoginRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 用户登陆
 */
public class UserLoginReqVO extends ReqVO{
	
	/**
	 * This request has no session ID field, unlike the other requests here.
	 */
	private String IC;
	private String U;
	private String PASSWORD;
	
	@Override
	public void setProtocolName() {
		protocolName = "user_login";
	}
	@Override
	public RepVO getRepVO() {
		return new UserLoginRepVO();
	}
	public String getUserID() {
		return U;
	}
	public void setUserID(String userID) {
		this.U = userID;
	}
	public String getPassword() {
		return PASSWORD;
	}
	public void setPassword(String password) {
		this.PASSWORD = password;
	}
	public String getIC() {
		return IC;
	}
	public void setIC(String ic) {
		this.IC = ic;
	}
}
