/*
 * Carries the "delivery_online_detail" request for one bill ID, with the user and session;
 * getRepVO returns a new DeliveryOnlineDetailRepVO.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.DeliveryOnlineDetailRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class DeliveryOnlineDetailReqVO extends ReqVO {
	@Override
	public void setProtocolName() {
		protocolName = "delivery_online_detail";
	}

	@Override
	public RepVO getRepVO() {
		return new DeliveryOnlineDetailRepVO();
	}

	private String U;
	private String S_I;
	private String BILL_ID;

	public String getUserID() {
		return this.U;
	}

	public void setUserID(String uSER_ID) {
		this.U = uSER_ID;
	}

	public String getBillID() {
		return this.BILL_ID;
	}

	public void setBillID(String bILL_ID) {
		this.BILL_ID = bILL_ID;
	}

	/**
	 * Reads the session as a long by parsing S_I, the text that setSessionID wrote.
	 */
	public long getSessionID() {
		return StrConvertTool.strToLong(this.S_I);
	}

	public void setSessionID(long sESSION_ID) {
		this.S_I = String.valueOf(sESSION_ID);
	}
}
