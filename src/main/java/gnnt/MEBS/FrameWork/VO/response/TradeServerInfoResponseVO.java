/*
 * Holds a reply listing trade servers: RESULT carries the return code and message, and RESULTLIST
 * wraps REC, a list of TradeServerInfo entries. Each entry pairs a TRADENAME with a TRADEURL.
 * TradeServerInfo is static, so it can also be built directly through its two-argument
 * constructor. Its getters return the stored strings unchanged.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class TradeServerInfoResponseVO extends RepVO
{
	private TradeServerInfoResult RESULT;
	private TradeServerInfoResultList RESULTLIST;
	
	public TradeServerInfoResult getResult()
	{
		return RESULT;
	}
	
	public TradeServerInfoResultList getResultList()
	{
		return RESULTLIST;
	}
	
	public class TradeServerInfoResult
	{
		private String MESSAGE;
		private String RETCODE;
		
		/**
		 * Parses RETCODE anew through StrConvertTool.strToLong on each call.
		 */
		public long getRetCode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}
	}
	
	public class TradeServerInfoResultList
	{
		private ArrayList<TradeServerInfo> REC;
		
		public ArrayList<TradeServerInfo> getTradeServerInfoList()
		{
			return REC;
		}

	
	}
	
	public static class TradeServerInfo
	{
		private String TRADENAME;
		private String TRADEURL;
		
		/**
		 * Leaves both fields null.
		 */
		public TradeServerInfo()
		{
			
		}
		
		public TradeServerInfo(String tradename, String tradeURl)
		{
			TRADENAME = tradename;
			TRADEURL = tradeURl;
		}
		
		public String getTradeName()
		{
			return TRADENAME;
		}
		
		public String getTradeUrl()
		{
			return TRADEURL;
		}

		@Override
		public String toString()
		{
			return "TradeServerInfo [TRADENAME=" + TRADENAME + ", TRADEURL=" + TRADEURL + "]";
		}
		
		
	}
}
