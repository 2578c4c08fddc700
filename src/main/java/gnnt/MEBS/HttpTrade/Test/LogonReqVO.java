/*
 * Logon request carrying the user ID, password, register word and version info. It fixes its
 * protocol name to "logon" and names LogonRepVO as the type of its reply.
 */
package gnnt.MEBS.HttpTrade.Test;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class LogonReqVO extends ReqVO {
	private String USER_ID;
	private String PASSWORD;
	private String REGISTER_WORD;
	private String VERSIONINFO;

	@Override
	public RepVO getRepVO() {
		return new LogonRepVO();
	}

	/**
	 * Sets the inherited protocolName that identifies this request, while getRepVO hands out a new
	 * LogonRepVO on every call.
	 */
	@Override
	public void setProtocolName() {
		protocolName = "logon";
	}

	public void setUserID(String userID) {
		USER_ID = userID;
	}

	public void setPassword(String password) {
		PASSWORD = password;
	}

	public void setRegisterWord(String registerWord) {
		REGISTER_WORD = registerWord;
	}

	public void setVersionInfo(String versionInfo) {
		VERSIONINFO = versionInfo;
	}

	public String getUserID() {
		return USER_ID;
	}

	public String getPassword() {
		return PASSWORD;
	}

	public String getRegisterWord() {
		return REGISTER_WORD;
	}

	public String getVersionInfo() {
		return VERSIONINFO;
	}
}
