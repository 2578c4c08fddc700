/*
 * Request for the funds_records protocol. It carries the user, a start and end date and the
 * session ID, and it pairs with a FundsRecordsRepVO for the reply.
 */
package gnnt.MEBS.BankInterface.VO.request;

import gnnt.MEBS.BankInterface.VO.response.FundsRecordsRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 查询资金流水
 */
public class FundsRecordsReqVO extends ReqVO {

	private String U;
	/**
	 * Both dates are stored exactly as passed; this class checks neither their format nor their
	 * order.
	 */
	private String START_DATE;
	private String END_DATE;
	/**
	 * Session ID text is converted from and to long by the accessors.
	 */
	private String S_I;
	
	@Override
	public void setProtocolName() {
		protocolName="funds_records";
	}
	@Override
	public RepVO getRepVO() {
		return new FundsRecordsRepVO();
	}
	public String getUserID() {
		return U;
	}
	public void setUserID(String userID) {
		this.U = userID;
	}
	public String getStartDate() {
		return START_DATE;
	}
	public void setStartDate(String startDate) {
		this.START_DATE = startDate;
	}
	public String getEndDate() {
		return END_DATE;
	}
	public void setEndDate(String endDate) {
		this.END_DATE = endDate;
	}
	public long getSessionID() {
		return StrConvertTool.strToLong(S_I);
	}
	public void setSessionID(long sessionID) {
		this.S_I = String.valueOf(sessionID);
	}
}
