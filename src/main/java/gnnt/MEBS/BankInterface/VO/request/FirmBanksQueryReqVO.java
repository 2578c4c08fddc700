/*
 * Request for the firm_banks_query protocol. It carries the user, the session ID and a numeric
 * type, and it pairs with a FirmBanksQueryRepVO.
 */
package gnnt.MEBS.BankInterface.VO.request;

import gnnt.MEBS.BankInterface.VO.response.FirmBanksQueryRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 获取签约银行列表信息
 */
public class FirmBanksQueryReqVO extends ReqVO {
	private String U;
	private String S_I;
	/**
	 * The type is stored as a string. setType(2) stores "2", and getType parses it back with
	 * StrConvertTool.strToInt.
	 */
	private String TYPE;
	
	@Override
	public void setProtocolName() {
		protocolName="firm_banks_query";
	}
	@Override
	public RepVO getRepVO() {
		return new FirmBanksQueryRepVO();
	}
	public String getUserID() {
		return U;
	}
	public void setUserID(String userID) {
		this.U = userID;
	}
	public long getSessionID() {
		return StrConvertTool.strToLong(S_I);
	}
	public void setSessionID(long sessionID) {
		this.S_I = String.valueOf(sessionID);
	}
	public int getType() {
		return StrConvertTool.strToInt(TYPE);
	}
	public void setType(int type) {
		this.TYPE = String.valueOf(type);
	}
}
