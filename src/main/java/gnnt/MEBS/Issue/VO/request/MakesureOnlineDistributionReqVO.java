package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.MakesureOnlineDistributionRepVO;

/**
 * 确认网上配送请求报文
 */
public class MakesureOnlineDistributionReqVO extends ReqVO {

	private String U;	// 交易商代码
	private String S_I;	// session标识码
	private String B_I;	// 提货单号

	@Override
	public void setProtocolName() {
		this.protocolName = "makesure_online_distribution";
	}

	@Override
	public RepVO getRepVO() {
		return new MakesureOnlineDistributionRepVO();
	}

	public void setUserID(String value) {
		this.U = value;
	}

	public void setSessionID(long value) {
		this.S_I = String.valueOf(value);
	}

	public void setBillID(String value) {
		this.B_I = value;
	}
}
