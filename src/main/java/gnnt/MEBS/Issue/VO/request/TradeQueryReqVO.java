/*
 * Builds the "query_trade" request for paging through trade reports, answered by TradeQueryRepVO.
 * The caller supplies the ID of the last trade report already seen and how many records to fetch
 * this time. setLastTradeID stores its text unchanged while getLastTradeID parses it as a long,
 * and the record count is converted between int and text.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.TradeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 成交查询请求报文
 *
 */
public class TradeQueryReqVO extends ReqVO {

	private String U;			//交易商代码   								"U"
	private String LAST_TRADE_ID;	// 成交回报ID号(即上次最后成交回报ID号)   	    "LAST_TRADE_ID"
	private String RECCNT;			// 本次查询笔数       							"RECCNT"
	private String S_I;		// session标识码    	"S_I"

	@Override
	public void setProtocolName() {
		this.protocolName = "query_trade";
	}

	@Override
	public RepVO getRepVO() {
		return new TradeQueryRepVO();
	}

	public String getUserID() {
		return U;
	}

	public void setUserID(String value) {
		this.U = value;
	}

	public long getLastTradeID() {
		return StrConvertTool.strToLong(LAST_TRADE_ID);
	}

	public void setLastTradeID(String value) {
		this.LAST_TRADE_ID = value;
	}

	public int getRecordCount() {
		return StrConvertTool.strToInt(RECCNT);
	}

	public void setRecordCount(int value) {
		this.RECCNT = String.valueOf(value);
	}

	public long getSessionID() {
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionID(long value) {
		this.S_I = String.valueOf(value);
	}

}
