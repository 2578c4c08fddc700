/*
 * Holds the reply to an electronic-board quote request. RESULT carries the return code and
 * message, and RESULTLIST wraps the REC list of per-market quote rows. ElectronicHQ keeps every
 * value as the raw string it holds, and its getters and setters pass those strings through
 * unchanged under readable names; for example, getAmount reads Q and getUpValue reads U. All
 * nested classes are non-static, so each instance needs an enclosing ElectronicHQResponseVO.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class ElectronicHQResponseVO extends RepVO {

	private ElectronicHQResult RESULT;
	private ElectronicHQResultList RESULTLIST;

	public ElectronicHQResult getResult() {
		return RESULT;
	}

	public ElectronicHQResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * 电子盘行情信息
	 */
	public  class ElectronicHQ {
		
		// field names match the response keys
		private String I;
		private String M;
		private String Q;
		private String S;
		private String U;
		private String V;

		

		public String getMarketID() {
			return I;
		}

		public void setMarketID(String id) {
			this.I = id;
		}

		public String getValue() {
			return V;
		}

		public void setValue(String value) {
			this.V = value;
		}

		public String getUpValue() {
			return U;
		}

		public void setUpValue(String upvalue) {
			this.U = upvalue;
		}

		public String getMoney() {
			return M;
		}

		public void setMoney(String money) {
			this.M = money;
		}

		public String getAmount() {
			return Q;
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

	}
	
	public  class ElectronicHQResult {
		private String MESSAGE;
		private String RETCODE;

		/**
		 * Converts RETCODE from text to a number with StrConvertTool.strToLong, so callers compare
		 * a long rather than the raw string.
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}


	public  class ElectronicHQResultList {
		private ArrayList<ElectronicHQ> REC;

		public ArrayList<ElectronicHQ> getElectronicHQList() {
			return REC;
		}
	}
}
