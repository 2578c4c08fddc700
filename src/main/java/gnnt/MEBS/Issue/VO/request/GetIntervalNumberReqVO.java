/*
 * Carries the "get_interval_number" request, combining a commodity ID and a bill-loading ID with
 * the user and session; getRepVO pairs it with a new GetIntervalNumberRepVO.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.GetIntervalNumberRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * <p>
 * Description: 获取开始和结束之间的商品件数（收货，提货时用）
 * </p>
 */
public class GetIntervalNumberReqVO extends ReqVO {

	@Override
	public void setProtocolName() {
		protocolName = "get_interval_number";
	}

	@Override
	public RepVO getRepVO() {
		return new GetIntervalNumberRepVO();
	}

	/**
	 * All four values are strings; only the session is converted, in setSessionID and
	 * getSessionID.
	 */
	private String U;
	private String S_I;
	private String C_I;
	private String B_I;

	public String getUserID() {
		return this.U;
	}

	public void setUserID(String value) {
		this.U = value;
	}

	/**
	 * Parses the decimal text in S_I with StrConvertTool.strToLong, so a stored "88" reads back as
	 * 88.
	 */
	public long getSessionID() {
		return StrConvertTool.strToLong(this.S_I);
	}

	public void setSessionID(long value) {
		this.S_I = String.valueOf(value);
	}

	/**
	 * @return 获取商品编号
	 */
	public String getCommodityID() {
		return C_I;
	}

	/**
	 * @param cOMMODITY_ID
	 *            设置商品编号
	 */
	public void setCommodityID(String cOMMODITY_ID) {
		this.C_I = cOMMODITY_ID;
	}

	/**
	 * @return 获取提货/重用单
	 */
	public String getBillLoadingID() {
		return B_I;
	}

	/**
	 * @param bILL_LOADING_ID
	 *            设置提货/重用单
	 */
	public void setBillLoadingID(String bILL_LOADING_ID) {
		this.B_I = bILL_LOADING_ID;
	}
}
