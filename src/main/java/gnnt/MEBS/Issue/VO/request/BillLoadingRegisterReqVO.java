/*
 * Carries the "bill_loading_register" request, gathering the commodity, warehouse, delivery date,
 * quantity and delivery records for a user and session; getRepVO returns a new
 * BillLoadingRegisterRepVO for the reply.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.BillLoadingRegisterRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BillLoadingRegisterReqVO extends ReqVO {
	@Override
	public void setProtocolName() {
		this.protocolName = "bill_loading_register";
	}

	@Override
	public RepVO getRepVO() {
		return new BillLoadingRegisterRepVO();
	}

	private String U;
	private String C_I;
	private String D_D;
	/**
	 * Quantity and date are held as the caller's strings, unlike the session ID, so this class
	 * does no numeric or date parsing.
	 */
	private String D_Q;
	private String W_I;
	private String D_R;
	private String S_I;

	public String getUserID() {
		return this.U;
	}

	public void setUserID(String uSER_ID) {
		this.U = uSER_ID;
	}

	public String getCommodityID() {
		return this.C_I;
	}

	public void setCommodityID(String cOMMODITY_ID) {
		this.C_I = cOMMODITY_ID;
	}

	public String getWarehouseID() {
		return this.W_I;
	}

	public void setWarehouseID(String wAREHOUSE_ID) {
		this.W_I = wAREHOUSE_ID;
	}

	public String getDeliveryRecords() {
		return this.D_R;
	}

	/**
	 * Stores the argument in D_R, which getDeliveryRecords reads back, whatever the parameter is
	 * called.
	 */
	public void setDeliveryRecords(String tENDERABLE_DEGREE_IDS) {
		this.D_R = tENDERABLE_DEGREE_IDS;
	}

	public String getDeliveryQuantity() {
		return this.D_Q;
	}

	public void setDeliveryQuantity(String dELIVERY_QUANTITY) {
		this.D_Q = dELIVERY_QUANTITY;
	}

	public String getDeliveryDate() {
		return this.D_D;
	}

	/**
	 * Stores the argument in D_D, which getDeliveryDate returns.
	 */
	public void setDeliveryDate(String iNCOME_DATE) {
		this.D_D = iNCOME_DATE;
	}

	public long getSessionID() {
		return StrConvertTool.strToLong(this.S_I);
	}

	public void setSessionID(long sESSION_ID) {
		this.S_I = String.valueOf(sESSION_ID);
	}
}
