/*
 * Holds a quote ranking reply. RESULT gives the return code and message, and RESULTLIST gives the
 * REC list of IssueRankInfo rows. Rows keep the raw strings set by the setters; the getters for
 * value, change, money and amount format those strings for display on each call, while market ID
 * and status pass straight through. RESULT, RESULTLIST and REC are public fields as well as being
 * exposed by getters.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 行情返回Trade的实体类
 */
public class IssueRankResponseVO extends RepVO {

	public IssueRankResponseResult RESULT;
	public IssueRankResultList RESULTLIST;

	public IssueRankResponseResult getResult() {
		return RESULT;
	}

	public IssueRankResultList getResultList() {
		return RESULTLIST;
	}


	public class IssueRankInfo {

		// field names match the response keys
		private String MID;
		private String M;
		private String Q;
		private String S;
		private String V;
		private String U;

		public String getMarketID() {
			return MID;
		}

		public void setMarketID(String id) {
			this.MID = id;
		}

		public String getValue() {
			// V must hold decimal text. It is parsed by BigDecimal, whose constructor throws on
			// text it cannot read, then narrowed to double for formatBigNumber.
			BigDecimal bd = new BigDecimal(V);
			return StrConvertTool.formatBigNumber(bd.doubleValue());
		}

		public void setValue(String value) {
			this.V = value;
		}

		public String getUpValue() {
			// U is multiplied by 100 before formatting, so a stored 0.5 reaches
			// fmtDouble2WithoutSparator as 50.0.
			return StrConvertTool.fmtDouble2WithoutSparator(StrConvertTool.strToDouble(U) * 100);
		}

		public void setUpValue(String upvalue) {
			this.U = upvalue;
		}

		public String getMoney() {
			return StrConvertTool.formatBigNumber(new BigDecimal(M).doubleValue());
		}

		public void setMoney(String money) {
			this.M = money;
		}

		public String getAmount() {
			// Q, unlike V and M, is parsed with StrConvertTool.strToDouble instead of the
			// BigDecimal constructor.
			return StrConvertTool.formatBigNumber(StrConvertTool.strToDouble(Q));
		}

		public void setAmount(String q) {
			this.Q = q;
		}

		public String getStatus() {
			return S;
		}

		public void setStatus(String s) {
			this.S = s;
		}

		@Override
		public String toString() {
			return "IssueRankInfo [MID=" + MID + ", V=" + V + ", U=" + U + ", M=" + M + ", Q=" + Q + ", S=" + S + "]";
		}

	}


	public class IssueRankResponseResult {

		private String RETCODE;
		private String MESSAGE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

	}

	public class IssueRankResultList {
		public ArrayList<IssueRankInfo> REC;

		public ArrayList<IssueRankInfo> getRecords() {
			return REC;
		}

	}
}
