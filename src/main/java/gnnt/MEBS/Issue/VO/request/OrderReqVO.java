package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.OrderRepVO;

/**
 * 委托下单请求报文
 */
public class OrderReqVO extends ReqVO {

	private String U;	// 交易商代码
	private String S_I;	// session标识码
	private String C_I;	// 商品代码
	private String B_S;	// 买卖方向 1买 2卖
	private String PRI;	// 委托价格
	private String QTY;	// 委托数量

	@Override
	public void setProtocolName() {
		this.protocolName = "order";
	}

	@Override
	public RepVO getRepVO() {
		return new OrderRepVO();
	}

	public void setUserID(String value) {
		this.U = value;
	}

	public void setSessionID(long value) {
		this.S_I = String.valueOf(value);
	}

	public void setCommodityID(String value) {
		this.C_I = value;
	}

	public void setBuySell(short value) {
		this.B_S = String.valueOf(value);
	}

	public void setPrice(double value) {
		this.PRI = String.valueOf(value);
	}

	public void setQuantity(long value) {
		this.QTY = String.valueOf(value);
	}
}
