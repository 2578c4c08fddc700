/*
 * Builds the "submit_online_distribution" request, collecting a bill ID and the receiving person's
 * name, sex, ID card number, phone, address, postal code and work unit alongside the trader code
 * and session. Each setter copies its argument into a field whose name matches the key noted
 * beside it. The session ID is the only value converted, from long to text and back. toString
 * lists every field by its key name, in declaration order.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.SubmitOnlineDistributionRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class SubmitOnlineDistributionReqVO extends ReqVO {

	private String U;//交易商代码“U”
	private String B_I;//持仓单ID “B_I”
	private String D_N;//交货者名称“D_N”
	private String SEX;//男性/女性“SEX”
	/**
	 * Held as a string, so every character of the number is kept as given.
	 */
	private String ID;//身份证号“ID”
	private String P;//电话号码“P”
	private String A_D;//联系地址“A_D”
	private String P_C;//邮政编码“P_C”
	private String C_E;//所在单位“C_E”
	private String S_I;//session标识码“S_I”

	@Override
	public void setProtocolName() {
		this.protocolName = "submit_online_distribution";
	}

	@Override
	public RepVO getRepVO() {
		return new SubmitOnlineDistributionRepVO();
	}

	public String getUserID() {
		return U;
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public String getBillID() {
		return B_I;
	}

	public void setBillID(String billID) {
		this.B_I = billID;
	}

	public String getDeliveryName() {
		return D_N;
	}

	public void setDeliveryName(String deliveryName) {
		this.D_N = deliveryName;
	}

	public String getSex() {
		return SEX;
	}

	public void setSex(String sex) {
		this.SEX = sex;
	}

	public String getIDCard() {
		return ID;
	}

	public void setIDCard(String idCard) {
		this.ID = idCard;
	}

	public String getPhone() {
		return P;
	}

	public void setPhone(String phone) {
		this.P = phone;
	}

	public String getAddress() {
		return A_D;
	}

	public void setAddress(String address) {
		this.A_D = address;
	}

	public String getPostCard() {
		return P_C;
	}

	public void setPostCard(String postCard) {
		this.P_C = postCard;
	}

	public String getSHUnit() {
		return C_E;
	}

	public void setSHUnit(String shUnit) {
		this.C_E = shUnit;
	}

	/**
	 * A value set with setSessionID(1001) is stored as "1001" and parsed back to 1001 here.
	 */
	public long getSessionID() {
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionID(long sessionID) {
		this.S_I = String.valueOf(sessionID);
	}

	@Override
	public String toString() {
		return "SubmitOnlineDistributionReqVO [U=" + U + ", B_I=" + B_I + ", D_N=" + D_N + ", SEX=" + SEX + ", ID=" + ID + ", P=" + P
				+ ", A_D=" + A_D + ", P_C=" + P_C + ", C_E=" + C_E + ", S_I=" + S_I + "]";
	}
	
}
