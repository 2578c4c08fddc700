/*
 * Request for the "user_login" protocol that carries a user ID, a password, a random key and an IC
 * value as plain strings with no conversion. getRepVO returns a new LogonRepVO.
 */
package gnnt.MEBS.FrameWork.VO.request.trade;

import gnnt.MEBS.FrameWork.VO.response.trade.LogonRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class LogonReqVO extends ReqVO {

	// field names are the protocol's parameter names
	private String U;
	private String PASSWORD;
	private String RANDOM_KEY;
	private String IC;

	@Override
	public void setProtocolName() {
		protocolName = "user_login";
	}

	@Override
	public RepVO getRepVO() {
		return new LogonRepVO();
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
		PASSWORD = password;
	}

	public String getIC() {
		return IC;
	}
	/**
	 * Writes the IC field that getIC reads; note that the setter is named setICd.
	 */
	public void setICd(String value) {
		IC = value;
	}

	public String getRandomKey() {
		return RANDOM_KEY;
	}
	public void setRandomKey(String randomKey) {
		RANDOM_KEY = randomKey;
	}
}
