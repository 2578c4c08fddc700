/*
 * Holds the reply to a commodity issue query. RESULT carries the return code, the message and the
 * total record count, and RESULTLIST wraps the REC list with one M_IssueInfo per issue. Numbers
 * are stored as strings and converted through StrConvertTool each time a getter is called, not
 * when the response is filled.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class IssueCommodityRepVO extends RepVO {
	private IssueCommodityRepResult RESULT;
	private IssueInfoResultList RESULTLIST;

	public IssueCommodityRepResult getResult() {
		return this.RESULT;
	}

	public IssueInfoResultList getResultList() {
		return this.RESULTLIST;
	}

	/**
	 * This is a non-static inner class, so an instance can only be created together with an
	 * enclosing IssueCommodityRepVO.
	 */
	public class IssueCommodityRepResult {
		private String MESSAGE;
		private String RETCODE;
		private String TTLREC;

		public IssueCommodityRepResult() {
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getRetMessage() {
			return this.MESSAGE;
		}

		public int getTotalRecord() {
			return StrConvertTool.strToInt(this.TTLREC);
		}
	}

	public class IssueInfoResultList {
		private ArrayList<M_IssueInfo> REC;

		public IssueInfoResultList() {
		}

		public ArrayList<M_IssueInfo> getIssueInfoList() {
			return this.REC;
		}
	}

	public class M_IssueInfo {
		private String BR;
		private String CO_I;
		private String CO_N;
		private String E_D;
		private String PRC;
		private String QTY;
		private String S_D;

		public M_IssueInfo() {
		}

		public String getCommodityID() {
			return this.CO_I;
		}

		public String getCommodityName() {
			return this.CO_N;
		}

		public String getBroker() {
			return this.BR;
		}

		/**
		 * PRC and QTY are both read as double on every call; the broker, id, name and date fields
		 * come back exactly as received.
		 */
		public double getIssuePrice() {
			return StrConvertTool.strToDouble(this.PRC);
		}

		public double getIssueQTY() {
			return StrConvertTool.strToDouble(this.QTY);
		}

		public String getStartDate() {
			return this.S_D;
		}

		public String getEndDate() {
			return this.E_D;
		}

	}
}
