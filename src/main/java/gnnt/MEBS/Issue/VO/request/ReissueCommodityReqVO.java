package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.ReissueCommodityRepVO;

/**
 * 当前配售查询请求报文
 */
public class ReissueCommodityReqVO extends ReqVO {

	private String U;	// 交易商代码
	private String S_I;	// session标识码

	@Override
	public void setProtocolName() {
		this.protocolName = "reissue_commodity";
	}

	@Override
	public RepVO getRepVO() {
		return new ReissueCommodityRepVO();
	}

	public void setUserID(String value) {
		this.U = value;
	}

	public void setSessionID(long value) {
		this.S_I = String.valueOf(value);
	}
}
