/*
 * Request for the "user_logoff" protocol holding a user ID and a session ID. The session ID is
 * kept as text and parsed back to long by StrConvertTool, and getRepVO returns a new LogoffRepVO.
 */
package gnnt.MEBS.FrameWork.VO.request.trade;

import gnnt.MEBS.FrameWork.VO.response.trade.LogoffRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class LogoffReqVO extends ReqVO {
	// field names are the protocol's parameter names
	private String U;
	private String S_I;

	@Override
	public void setProtocolName() {
		protocolName = "user_logoff";
	}

	@Override
	public RepVO getRepVO() {
		return new LogoffRepVO();
	}

	public String getUserID() {
		return U;
	}

	public void setUserID(String value) {
		U = value;
	}

	public long getSessionID() {
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionID(long value) {
		S_I = String.valueOf(value);
	}
}
