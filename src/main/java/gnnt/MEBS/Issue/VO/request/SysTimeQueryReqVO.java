/*
 * Builds the "sys_time_query" request, answered by SysTimeQueryRepVO. Besides the trader code and
 * session ID it carries the last trade ID already received and the number of entries wanted, which
 * the field comments say are needed only for dynamic-connection trading, plus a current-logon
 * count. All numeric values are stored as decimal text and parsed back to long by the getters.
 */
package gnnt.MEBS.Issue.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Issue.VO.response.SysTimeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 系统时间查询请求报文
 */

public class SysTimeQueryReqVO extends ReqVO{
	private String U;			//交易商代码		    	"U"	
	private String LAST_ID;			// 上次已获得系统时间最后的交易ID  【仅动态连接交易时需有此字段】   "LAST_ID"
	private String TD_CNT;			// 本次系统时间获取笔数       【仅动态连接交易时需有此字段】       "TD_CNT"
	private String S_I;	 	   // session标识码			"S_I"
	private String CU_LG;		//当前登录人数
	
	@Override
	public void setProtocolName() {
		this.protocolName = "sys_time_query";
	}

	@Override
	public RepVO getRepVO() {
		return new SysTimeQueryRepVO();
	}

	

	public String getUserID() {
		return U;
	}



	public void setUserID(String userID) {
		this.U = userID;
	}

	public long getLastID() {
		return StrConvertTool.strToLong(LAST_ID);
	}

	public void setLastID(long value) {
		this.LAST_ID = String.valueOf(value);
	}

	public long getTradeCount() {
		return StrConvertTool.strToLong(TD_CNT);
	}

	public void setTradeCount(long value) {
		this.TD_CNT = String.valueOf(value);
	}

	public long getSessionID() {
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionID(long value) {
		this.S_I = String.valueOf(value);
	}

	public long getCurLogon() {
		return StrConvertTool.strToLong(CU_LG);
	}

	public void setCurlogon(long value) {
		this.CU_LG = String.valueOf(value);
	}
}
