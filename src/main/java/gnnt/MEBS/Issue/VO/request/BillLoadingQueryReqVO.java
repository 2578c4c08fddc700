/*
 * Carries the "bill_loading_query" request, filtering by bill ID and bill status for a user and
 * session; getRepVO pairs it with a new BillLoadingQueryRepVO.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.BillLoadingQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BillLoadingQueryReqVO extends ReqVO {
	@Override
	public void setProtocolName() {
		protocolName = "bill_loading_query";
	}

	@Override
	public RepVO getRepVO() {
		return new BillLoadingQueryRepVO();
	}

	private String U;
	private String S_I;
	private String BILL_ID;
	/**
	 * The bill status stays a raw String and is not checked here.
	 */
	private String B_S;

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

	public String getBillStatue() {
		return this.B_S;
	}

	public void setBillStatue(String bILL_STATUE) {
		this.B_S = bILL_STATUE;
	}

	/**
	 * Reads the session back by parsing the stored decimal text with StrConvertTool.strToLong.
	 */
	public long getSessionID() {
		return StrConvertTool.strToLong(this.S_I);
	}

	public void setSessionID(long sESSION_ID) {
		this.S_I = String.valueOf(sESSION_ID);
	}
}
