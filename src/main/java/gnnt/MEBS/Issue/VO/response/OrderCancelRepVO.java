/*
 * Wraps an order cancel reply whose RESULT gives only the message and the return code, the latter
 * converted to long through StrConvertTool on each read.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class OrderCancelRepVO extends RepVO {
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
