/*
 * Builds the "automatic" protocol request: callers fill in the user, commodity, session and
 * delivery-record values through the setters, and getRepVO supplies a fresh AutomaticRepVO to
 * receive the reply.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.AutomaticRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class AutomaticReqVO extends ReqVO {

	@Override
	public void setProtocolName() {
		this.protocolName = "automatic";
	}

	@Override
	public RepVO getRepVO() {
		return new AutomaticRepVO();
	}

	/**
	 * Every value is held as a String, including the session ID, which the setter writes as
	 * decimal text.
	 */
	private String U;
	private String C_I;
	private String S_I;
	private String D_R;

	public String getUserID() {
		return U;
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public String getCommodityID() {
		return C_I;
	}

	public void setCommodityID(String commodityID) {
		this.C_I = commodityID;
	}

	/**
	 * Parses S_I back with StrConvertTool.strToLong, so setSessionID(42) reads back as 42.
	 */
	public long getSessionID() {
		return StrConvertTool.strToLong(this.S_I);
	}

	public void setSessionID(long sessionID) {
		this.S_I = String.valueOf(sessionID);
	}

	public String getDeliveryRecords() {
		return D_R;
	}

	public void setDeliveryRecords(String deliveryRecords) {
		this.D_R = deliveryRecords;
	}
}
