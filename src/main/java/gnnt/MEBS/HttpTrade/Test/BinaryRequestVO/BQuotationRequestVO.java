/*
 * Request for the binary quotation channel. It reports protocol type 0x10 and writes its six
 * fields to a DataOutputStream in a fixed order. It also supplies an empty BQuotationResponseVO
 * for the reply. Callers fill the fields through the setters before the request is sent, and the
 * write order in sendRequest is the wire layout the receiver must read back.
 */
package gnnt.MEBS.HttpTrade.Test.BinaryRequestVO;

import gnnt.MEBS.HttpTrade.Test.BinaryResponseVO.BQuotationResponseVO;
import gnnt.MEBS.HttpTrade.VO.BinaryReqVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 主协议:行情通道
 * 二进制协议类型:0X10
 */
public class BQuotationRequestVO extends BinaryReqVO {
	private String userID;
	private String commodityID;
	private long sessionID;
	private String agencyNO;
	private String agencyPWD;
	private String updateTime;

	@Override
	public short getProtocolType() {
		return 0x10;
	}

	/**
	 * Strings go out as writeUTF records (a two-byte length, then modified UTF-8) and sessionID as
	 * eight big-endian bytes. Reordering or dropping any write shifts every later field for the
	 * reader. A string whose encoded form exceeds 65535 bytes makes writeUTF throw
	 * UTFDataFormatException.
	 */
	@Override
	protected void sendRequest(DataOutputStream outputArray) throws IOException {
		outputArray.writeUTF(delNull(userID));
		outputArray.writeUTF(delNull(commodityID));
		outputArray.writeLong(sessionID);
		outputArray.writeUTF(delNull(agencyNO));
		outputArray.writeUTF(delNull(agencyPWD));
		outputArray.writeUTF(delNull(updateTime));
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getCommodityID() {
		return commodityID;
	}

	public void setCommodityID(String commodityID) {
		this.commodityID = commodityID;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public String getAgencyNO() {
		return agencyNO;
	}

	public void setAgencyNO(String agencyNO) {
		this.agencyNO = agencyNO;
	}

	public String getAgencyPWD() {
		return agencyPWD;
	}

	public void setAgencyPWD(String agencyPWD) {
		this.agencyPWD = agencyPWD;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Pairs this request with BQuotationResponseVO, returning a fresh, empty instance on each
	 * call.
	 */
	@Override
	public RepVO getRepVO() {
		return new BQuotationResponseVO();
	}
}
