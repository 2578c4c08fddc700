/*
 * Request for the init_money_pwd protocol. It carries the user and session ID and pairs with an
 * InitMoneyPwdRepVO.
 */
package gnnt.MEBS.BankInterface.VO.request;

import gnnt.MEBS.BankInterface.VO.response.InitMoneyPwdRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 初始化资金密码
 */
public class InitMoneyPwdReqVO extends ReqVO {
	private String U;
	private String S_I;
	
	/**
	 * This override is protected, while most requests here make it public.
	 */
	@Override
	protected void setProtocolName() {
		protocolName="init_money_pwd";
	}
	@Override
	public RepVO getRepVO() {
		return new InitMoneyPwdRepVO();
	}
	public String getUserID() {
		return U;
	}
	public void setUserID(String userID) {
		this.U = userID;
	}
	/**
	 * Unlike most requests here, this returns the stored string rather than parsing it back to
	 * long.
	 */
	public String getSessionID() {
		return S_I;
	}
	public void setSessionID(long sessionID) {
		this.S_I = String.valueOf(sessionID);
	}
}
