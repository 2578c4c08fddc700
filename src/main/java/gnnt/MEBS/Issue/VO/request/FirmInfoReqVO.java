/*
 * Carries the "firm_info" request, which needs only user and session; getRepVO returns a new
 * FirmInfoRepVO for the reply.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.FirmInfoRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * <p>
 * Description: 查询会员信息
 * </p>
 */
public class FirmInfoReqVO extends ReqVO {

	@Override
	public void setProtocolName() {
		protocolName = "firm_info";
	}

	@Override
	public RepVO getRepVO() {
		return new FirmInfoRepVO();
	}

	private String U;
	private String S_I;

	public String getUserID() {
		return this.U;
	}

	public void setUserID(String value) {
		this.U = value;
	}

	public long getSessionID() {
		return StrConvertTool.strToLong(this.S_I);
	}

	/**
	 * Keeps the session as decimal text, which getSessionID parses back with
	 * StrConvertTool.strToLong.
	 */
	public void setSessionID(long value) {
		this.S_I = String.valueOf(value);
	}
}
