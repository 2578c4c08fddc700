package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.IssueTradeQueryRepVO;

/**
 * 申购成交查询请求报文
 */
public class IssueTradeQueryReqVO extends ReqVO {

	private String U;	// 交易商代码
	private String S_I;	// session标识码
	private String S_D;	// 开始日期 yyyy-MM-dd
	private String E_D;	// 结束日期 yyyy-MM-dd

	@Override
	public void setProtocolName() {
		this.protocolName = "issue_trade_query";
	}

	@Override
	public RepVO getRepVO() {
		return new IssueTradeQueryRepVO();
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
