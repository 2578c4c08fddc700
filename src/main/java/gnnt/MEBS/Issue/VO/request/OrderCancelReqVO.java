package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.OrderCancelRepVO;

/**
 * 撤单请求报文
 */
public class OrderCancelReqVO extends ReqVO {

	private String U;	// 交易商代码
	private String S_I;	// session标识码
	private String OR_N;	// 委托号

	@Override
	public void setProtocolName() {
		this.protocolName = "order_cancel";
	}

	@Override
	public RepVO getRepVO() {
		return new OrderCancelRepVO();
	}

	public void setUserID(String value) {
		this.U = value;
	}

	public void setSessionID(long value) {
		this.S_I = String.valueOf(value);
	}

	public void setOrderNO(String value) {
		this.OR_N = value;
	}
}
