package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.HoldingDetailRepVO;

/**
 * 持仓明细查询请求报文
 */
public class HoldingDetailReqVO extends ReqVO {

	private String U;	// 交易商代码
	private String S_I;	// session标识码
	private String C_I;	// 商品代码，空串为全部

	@Override
	public void setProtocolName() {
		this.protocolName = "holding_detail_query";
	}

	@Override
	public RepVO getRepVO() {
		return new HoldingDetailRepVO();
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
