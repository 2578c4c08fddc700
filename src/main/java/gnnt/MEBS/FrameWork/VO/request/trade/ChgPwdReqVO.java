/*
 * Request for the "change_password" protocol with a user ID, a session ID and the old and new
 * passwords. Both passwords are stored and returned exactly as given. Only the session ID is
 * converted: it is written with String.valueOf and read back through StrConvertTool.strToLong.
 * getRepVO returns a new ChgPwdRepVO.
 */
package gnnt.MEBS.FrameWork.VO.request.trade;

import gnnt.MEBS.FrameWork.VO.response.trade.ChgPwdRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ChgPwdReqVO extends ReqVO {
	// field names are the protocol's parameter names
	private String U;
	private String S_I;
	private String OLD_PASSWORD;
	private String NEW_PASSWORD;

	@Override
	public void setProtocolName() {
		protocolName = "change_password";
	}

	@Override
	public RepVO getRepVO() {
		return new ChgPwdRepVO();
	}

	public String getUserID() {
		return U;
	}

	public void setUserID(String value) {
		U = value;
	}

	public String getOldPassword() {
		return OLD_PASSWORD;
	}

	public void setOldPassword(String value) {
		OLD_PASSWORD = value;
	}

	public String getNewPassword() {
		return NEW_PASSWORD;
	}

	public void setNewPassword(String value) {
		NEW_PASSWORD = value;
	}

	/**
	 * The session ID is parsed on every read, not cached.
	 */
	public long getSessionID() {
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionID(long value) {
		S_I = String.valueOf(value);
	}
}
