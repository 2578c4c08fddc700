/*
 * Builds the "backpwd" request from a password, validation code, phone and market ID, all kept as
 * strings, and supplies a BackPasswordResponseVO to receive the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.BackPasswordResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class BackPasswordRequestVO extends ReqVO {

	/**
	 * The password is held exactly as given, with no hashing or checking in this class.
	 */
	private String PASSWORD;
	private String VALIDATECODE;//验证码
	private String PHONE;//手机号
	private String MARKETID;

	@Override
	protected void setProtocolName() {
		protocolName = "backpwd";
	}

	@Override
	public RepVO getRepVO() {
		return new BackPasswordResponseVO();
	}

	
	public String getPhone() {
		return PHONE;
	}

	public void setPhone(String phone) {
		PHONE = phone;
	}

	public String getPassword() {
		return PASSWORD;
	}

	public void setPassword(String password) {
		PASSWORD = password;
	}

	
	public String getValidateCode() {
		return VALIDATECODE;
	}

	public void setValidateCode(String validateCode) {
		VALIDATECODE = validateCode;
	}

	public String getMarketID() {
		return MARKETID;
	}

	/**
	 * The int becomes its decimal string, so setMarketID(12) stores "12" and getMarketID returns
	 * that string.
	 */
	public void setMarketID(int marketID) {
		MARKETID = String.valueOf(marketID);
	}
}
