package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.IssueCommodityDetailRepVO;

/**
 * 申购商品详情请求报文
 */
public class IssueCommodityDetailReqVO extends ReqVO {

	private String U;	// 交易商代码
	private String S_I;	// session标识码
	private String C_I;	// 商品代码

	@Override
	public void setProtocolName() {
		this.protocolName = "issue_commodity_detail";
	}

	@Override
	public RepVO getRepVO() {
		return new IssueCommodityDetailRepVO();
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
