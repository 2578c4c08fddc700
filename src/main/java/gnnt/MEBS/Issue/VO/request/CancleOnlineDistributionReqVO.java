/*
 * Carries the "cancle_online_distribution" request, which identifies a bill by its ID for a given
 * user and session; getRepVO creates a new CancleOnlineDistributionRepVO each time it is called.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.CancleOnlineDistributionRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * <p>
 * Description: 撤销网上配货
 * </p>
 */
public class CancleOnlineDistributionReqVO extends ReqVO {

	@Override
	public void setProtocolName() {
		this.protocolName = "cancle_online_distribution";
	}

	@Override
	public RepVO getRepVO() {
		return new CancleOnlineDistributionRepVO();
	}

	/**
	 * All three values are kept as strings; the session ID is converted in its accessors rather
	 * than stored as a long.
	 */
	private String U;
	private String B_I;
	private String S_I;

	/**
	 * @return 获取用户id
	 */
	public String getUserID() {
		return U;
	}

	/**
	 * @param uSER_ID
	 *            设置用户id
	 */
	public void setUserID(String uSER_ID) {
		this.U = uSER_ID;
	}

	/**
	 * @return 获取提货单号
	 */
	public String getBillID() {
		return B_I;
	}

	/**
	 * @param bILL_ID
	 *            设置提货单号
	 */
	public void setBillID(String bILL_ID) {
		this.B_I = bILL_ID;
	}

	/**
	 * @return 获取sessionID
	 */
	public long getSessionID() {
		return StrConvertTool.strToLong(this.S_I);
	}

	/**
	 * @param sESSION_ID
	 *            设置sessionID
	 */
	public void setSessionID(long sESSION_ID) {
		// String.valueOf gives the decimal text, so 1024 becomes "1024", which getSessionID parses
		// back to 1024.
		this.S_I = String.valueOf(sESSION_ID);
	}
}
