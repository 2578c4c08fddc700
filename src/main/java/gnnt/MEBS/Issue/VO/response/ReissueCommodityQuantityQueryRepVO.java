/*
 * Carries the reply to a reissue quantity query. Besides the message and the return code, RESULT
 * holds MAX, which getMaxQuantity converts to double on each call.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ReissueCommodityQuantityQueryRepVO extends RepVO {
	private ReissueCommodityQuantityQueryResult RESULT;

	public ReissueCommodityQuantityQueryResult getResult() {
		return this.RESULT;
	}

	/**
	 * This is a non-static inner class, so creating one requires an enclosing
	 * ReissueCommodityQuantityQueryRepVO instance.
	 */
	public class ReissueCommodityQuantityQueryResult {
		private String MAX;
		private String MESSAGE;
		private String RETCODE;

		public ReissueCommodityQuantityQueryResult() {
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getRetMessage() {
			return this.MESSAGE;
		}

		public double getMaxQuantity() {
			return StrConvertTool.strToDouble(this.MAX);
		}
	}
}
