package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.IssueOrderRepVO;

/**
 * 申购委托请求报文
 */
public class IssueOrderReqVO extends ReqVO {

	private String U;	// 交易商代码
	private String S_I;	// session标识码
	private String C_I;	// 商品代码
	private String QTY;	// 申购数量

	@Override
	public void setProtocolName() {
		this.protocolName = "issue_order";
	}

	@Override
	public RepVO getRepVO() {
		return new IssueOrderRepVO();
	}

	public void setUserID(String value) {
		this.U = value;
	}

	public void setSESSION_ID(long value) {
		this.S_I = String.valueOf(value);
	}

	public void setCommodityID(String value) {
		this.C_I = value;
	}

	public void setIssueQuantity(String value) {
		this.QTY = value;
	}
}
