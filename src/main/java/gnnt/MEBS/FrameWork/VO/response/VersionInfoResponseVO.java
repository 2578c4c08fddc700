/*
 * Holds a version-list reply: RESULT carries the return code and message, and RESULTLIST wraps
 * REC, a list of VersionInfo entries. VersionInfo stores its version number as a string and
 * exposes it as an int through StrConvertTool.strToInt. compareTo uses that int to order entries
 * by version number.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class VersionInfoResponseVO extends RepVO
{
	private VersionInfoResult RESULT;
	private VersionInfoResultList RESULTLIST;
	
	public VersionInfoResult getResult()
	{
		return RESULT;
	}
	
	public VersionInfoResultList getResultList()
	{
		return RESULTLIST;
	}
	
	public class VersionInfoResult
	{
		private String MESSAGE;
		private String RETCODE;
		
		public long getRetCode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}
	}
	
	public class VersionInfoResultList
	{
		private ArrayList<VersionInfo> REC;
		
		public ArrayList<VersionInfo> getVersionInfos()
		{
			return REC;
		}
	
	}
	
	public class VersionInfo implements Comparable<VersionInfo>
	{
		private String UPGRADEINFO;
		private String VERSIONNO;
		private String VERSIONNAME;
		
		public String getUpgradeInfo()
		{
			return UPGRADEINFO;
		}
		
		public int getVersionNo()
		{
			return StrConvertTool.strToInt(VERSIONNO);
		}
		
		public String getVersionName()
		{
			return VERSIONNAME;
		}

		@Override
		public String toString()
		{
			return "VersionInfo [UPGRADEINFO=" + UPGRADEINFO + ", VERSIONNO=" + VERSIONNO + ", VERSIONNAME=" + VERSIONNAME + "]";
		}

		/**
		 * Orders entries by ascending version number. With this at 5 and another at 3 it returns
		 * 1, the reverse gives -1, and equal numbers give 0, so a sort puts the lowest version
		 * first.
		 */
		@Override
		public int compareTo(VersionInfo another)
		{
			int value = 0;
			
			if(another.getVersionNo() < this.getVersionNo())
				value = 1;
			else if(another.getVersionNo() > this.getVersionNo())
				value =  -1;
			
			return value;
		}
		
		
	}
}
