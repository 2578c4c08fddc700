/*
 * Builds the "hqjmc" request and supplies a GetEncryptStrSingleResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.GetEncryptStrSingleResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class GetEncryptStrSingleRequestVO extends ReqVO {

	// 市场编号
	private String SCBH;

	// 交易员编号
	private String JYYBH;

	// 交易密码
	private String JYMM;

	@Override
	protected void setProtocolName() {
		protocolName = "hqjmc";
	}

	@Override
	public RepVO getRepVO() {
		return new GetEncryptStrSingleResponseVO();
	}

	/**
	 * The accessors use English names over the fields: market ID maps to SCBH, user ID to JYYBH
	 * and password to JYMM. Each value is stored and returned unchanged.
	 */
	public String getMarketID() {
		return SCBH;
	}

	public void setMarketID(String marketID) {
		this.SCBH = marketID;
	}

	public String getUserID() {
		return JYYBH;
	}

	public void setUserID(String userID) {
		this.JYYBH = userID;
	}

	public String getPassword() {
		return JYMM;
	}

	public void setPassword(String pwd) {
		this.JYMM = pwd;
	}

}
