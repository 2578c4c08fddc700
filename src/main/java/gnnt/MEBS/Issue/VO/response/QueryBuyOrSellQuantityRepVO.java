/*
 * Wraps the reply to a buy or sell quantity query. RESULT gives the message, the return code as
 * long, and QUANTITY, which getQuantity converts to double so that fractional amounts can be
 * expressed.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class QueryBuyOrSellQuantityRepVO extends RepVO {
	private QueryBuyOrSellQuantityRepResult RESULT;

	public QueryBuyOrSellQuantityRepResult getResult() {
		return this.RESULT;
	}

	public class QueryBuyOrSellQuantityRepResult {
		private String MESSAGE;
		private String QUANTITY;
		private String RETCODE;

		public QueryBuyOrSellQuantityRepResult() {
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getRetMessage() {
			return this.MESSAGE;
		}

		public double getQuantity() {
			return StrConvertTool.strToDouble(this.QUANTITY);
		}
	}
}
