/*
 * Describes a reply listing trade models: RESULT holds the return code and message, and RESULTLIST
 * wraps REC, a list of TradeModelInfo entries. TradeModelInfo is a static nested class, so it can
 * also be built on its own. Its three-argument constructor fills only the ID, name and icon,
 * leaving the other six fields null. Every getter converts its raw string on each read: numbers go
 * through StrConvertTool.strToInt, the icon through strToPath, and the action and forced-update
 * flag as described at their getters.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class TradeModelInfoResponseVO extends RepVO
{
	private TradeModelInfoResult	RESULT;

	private TradeModelInfoResultList	RESULTLIST;

	public TradeModelInfoResult getResult()
	{
		return RESULT;
	}

	public TradeModelInfoResultList getResultList()
	{
		return RESULTLIST;
	}

	public class TradeModelInfoResult
	{
		private String	MESSAGE;

		private String	RETCODE;

		public long getRetCode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}
	}

	public class TradeModelInfoResultList
	{
		private ArrayList<TradeModelInfo>	REC;

		public ArrayList<TradeModelInfo> getTradeModelInfoList()
		{
			return REC;
		}
	}

	public static class TradeModelInfo
	{
		private String	TRADEMODELID;
		
		private String	NAME;
		
		private String	ICOURL;
		
		private String	VERSIONNO;
		
		private String	PKGNAME;
		
		private String	ACTION;
		
		private String	FORCEDUPDATE;
		
		private String	UPDATEURL;
		
		private String	SERVICENAME;

		public TradeModelInfo()
		{
			
		}
		
		public TradeModelInfo(String tradeModelID, String name, String icon)
		{
			TRADEMODELID = tradeModelID;
			NAME = name;
			ICOURL = icon;
		}
		
		public int getTradeModelID()
		{
			return StrConvertTool.strToInt(TRADEMODELID);
		}

		public String getName()
		{
			return NAME;
		}

		public String getIcoURL()
		{
			return StrConvertTool.strToPath(ICOURL);
		}

		public int getVersionNO()
		{
			return StrConvertTool.strToInt(VERSIONNO);
		}

		public String getPkgName()
		{
			return PKGNAME;
		}

		/**
		 * Removes every newline, so a stored ACTION of "a\nb" comes back as "ab".
		 */
		public String getAction()
		{
			return ACTION.replace("\n", "");
		}

		/**
		 * Compares against "Y" after upper-casing, so "y" and "Y" both give true, while "N" or any
		 * other text gives false.
		 */
		public boolean getForcedUpdate()
		{
			return FORCEDUPDATE.toUpperCase().equals("Y");
		}

		public String getUpdateUrl()
		{
			return UPDATEURL;
		}

		public String getServiceName()
		{
			return SERVICENAME;
		}

		@Override
		public String toString()
		{
			return "TradeModelInfo [TRADEMODELID=" + TRADEMODELID + ", NAME=" + NAME + ", ICOURL=" + ICOURL + ", VERSIONNO="
					+ VERSIONNO + ", PKGNAME=" + PKGNAME + ", ACTION=" + ACTION + ", FORCEDUPDATE=" + FORCEDUPDATE + ", UPDATEURL="
					+ UPDATEURL + ", SERVICENAME=" + SERVICENAME + "]";
		} 
		
		
	}
}
