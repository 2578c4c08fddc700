package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.QueryBuyOrSellQuantityRepVO;

/**
 * 可买可卖数量查询请求报文
 */
public class QueryBuyOrSellQuantityReqVO extends ReqVO {

	private String U;	// 交易商代码
	private String S_I;	// session标识码
	private String C_I;	// 商品代码
	private String B_S;	// 买卖方向 1买 2卖
	private String PRI;	// 委托价格，可为空串

	@Override
	public void setProtocolName() {
		this.protocolName = "query_buy_or_sell_quantity";
	}

	@Override
	public RepVO getRepVO() {
		return new QueryBuyOrSellQuantityRepVO();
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

	public void setDirection(short value) {
		this.B_S = String.valueOf(value);
	}

	public void setPrice(String value) {
		this.PRI = value;
	}
}
