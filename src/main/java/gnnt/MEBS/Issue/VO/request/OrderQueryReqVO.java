package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.OrderQueryRepVO;

/**
 * 委托查询请求报文
 */
public class OrderQueryReqVO extends ReqVO {

	private String U;	// 交易商代码
	private String S_I;	// session标识码
	private String UT;	// 上次查询的更新时间，只查此后变化的委托

	@Override
	public void setProtocolName() {
		this.protocolName = "query_order";
	}

	@Override
	public RepVO getRepVO() {
		return new OrderQueryRepVO();
	}

	public void setUserID(String value) {
		this.U = value;
	}

	public void setSessionID(long value) {
		this.S_I = String.valueOf(value);
	}

	public void setUpdateTime(long value) {
		this.UT = String.valueOf(value);
	}
}
