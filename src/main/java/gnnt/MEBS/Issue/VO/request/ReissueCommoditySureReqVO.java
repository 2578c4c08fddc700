/*
 * Builds the request for the "reissue_commodity_sure" protocol, carrying a trader code, commodity
 * ID, reissue date, quantity and session ID. Numeric values are held as strings: setters format
 * them with String.valueOf and getters parse them back with StrConvertTool, so setQuantity(25)
 * stores "25" and getQuantity returns 25. getRepVO pairs the request with a
 * ReissueCommoditySureRepVO.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.ReissueCommoditySureRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ReissueCommoditySureReqVO extends ReqVO{
	
	private String U;				//交易商代码“U"
	private String C_I;			//商品ID“C_I”
	private String R_D;			//补领日期“R_D”
	private String QUANTITY;
	private String S_I;
	
	@Override
	public void setProtocolName() {
		this.protocolName = "reissue_commodity_sure";
	}

	@Override
	public RepVO getRepVO() {
		return new ReissueCommoditySureRepVO();
	}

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

	public String getReissueDate() {
		return R_D;
	}

	/**
	 * Stores the date text exactly as given; getReissueDate is its matching getter.
	 */
	public void setR_D(String reissueDate) {
		this.R_D = reissueDate;
	}

	public long getQuantity() {
		return StrConvertTool.strToLong(QUANTITY);
	}

	public void setQuantity(long quantity) {
		this.QUANTITY = String.valueOf(quantity);
	}

	public long getSessionID() {
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionID(long sessionID) {
		this.S_I = String.valueOf(sessionID);
	}
	
	
}
