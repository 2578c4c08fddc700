/*
 * Carries a ranking reply: RESULT holds the return code and message, and RESULTLIST wraps REC, a
 * list of TimeBargainInfo records. Each record keeps its values as raw strings set through plain
 * setters. The amount, money and holding getters turn those strings into display text through
 * StrConvertTool.formatBigNumber on every call, so what is stored is never the formatted form.
 * Both top-level fields are public as well as having getters.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TimeBargainRankResponseVO extends RepVO
{
	public TimeBargainResponseResult	RESULT;

	public TimeBargainResultList		RESULTLIST;

	public TimeBargainResponseResult getResult()
	{
		return RESULT;
	}

	public TimeBargainResultList getResultList()
	{
		return RESULTLIST;
	}
	
	public class TimeBargainInfo
	{
		private String MID;

		private String U;

		private String M;

		private String Q;

		private String S;

		public String getMarketID()
		{
			return MID;
		}

		public void setMarketID(String id)
		{
			this.MID = id;
		}

		public String getAmount()
		{
			return StrConvertTool.formatBigNumber(StrConvertTool.strToDouble(U));
		}

		public void setAmount(String amount)
		{
			this.U = amount;
		}

		/**
		 * Parses M with BigDecimal before converting it to double, whereas the amount and holding
		 * getters use StrConvertTool.strToDouble.
		 */
		public String getMoney()
		{
			return StrConvertTool.formatBigNumber(new BigDecimal(M).doubleValue());
		}

		public void setMoney(String money)
		{
			this.M = money;
		}

		public String getHolding()
		{
			return StrConvertTool.formatBigNumber(StrConvertTool.strToDouble(Q));
		}

		public void setHolding(String holding)
		{
			this.Q = holding;
		}

		/**
		 * Returns S exactly as stored, with no formatting.
		 */
		public String getStatus()
		{
			return S;
		}

		public void setStatus(String status)
		{
			this.S = status;
		}
	}

	public class TimeBargainResultList
	{
		public ArrayList<TimeBargainInfo> REC;

		public ArrayList<TimeBargainInfo> getRecords()
		{
			return REC;
		}
	}

	public class TimeBargainResponseResult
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
}
