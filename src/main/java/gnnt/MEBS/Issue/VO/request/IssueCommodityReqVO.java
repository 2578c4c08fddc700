package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.IssueCommodityRepVO;

/**
 * 申购商品查询请求报文
 */
public class IssueCommodityReqVO extends ReqVO {

	private String U;	// 交易商代码
	private String S_I;	// session标识码
	private String C_I;	// 商品代码，空串为全部

	@Override
	public void setProtocolName() {
		this.protocolName = "issue_commodity_query";
	}

	@Override
	public RepVO getRepVO() {
		return new IssueCommodityRepVO();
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
}
