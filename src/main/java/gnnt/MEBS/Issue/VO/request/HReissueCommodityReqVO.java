package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.HReissueCommodityRepVO;

/**
 * 历史配售查询请求报文
 */
public class HReissueCommodityReqVO extends ReqVO {

	private String U;	// 交易商代码
	private String S_I;	// session标识码
	private String S_D;	// 开始日期 yyyy-MM-dd
	private String E_D;	// 结束日期 yyyy-MM-dd

	@Override
	public void setProtocolName() {
		this.protocolName = "h_reissue_commodity";
	}

	@Override
	public RepVO getRepVO() {
		return new HReissueCommodityRepVO();
	}

	public void setUserID(String value) {
		this.U = value;
	}

	public void setSessionID(long value) {
		this.S_I = String.valueOf(value);
	}

	public void setStartDate(String value) {
		this.S_D = value;
	}

	public void setEndDate(String value) {
		this.E_D = value;
	}
}
