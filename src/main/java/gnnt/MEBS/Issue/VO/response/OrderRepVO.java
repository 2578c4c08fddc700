/*
 * Wraps the reply to placing an order. RESULT offers the message and a return code that is parsed
 * to long each time getRetcode is called.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class OrderRepVO extends RepVO {
	private OrderRepResult RESULT;

	public OrderRepResult getResult() {
		return this.RESULT;
	}

	public class OrderRepResult {
		private String MESSAGE;
		private String RETCODE;

		public OrderRepResult() {
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getRetMessage() {
			return this.MESSAGE;
		}
	}
}
