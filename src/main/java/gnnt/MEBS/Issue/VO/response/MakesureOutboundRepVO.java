/*
 * Wraps the reply to an outbound confirmation, where RESULT exposes the message text and a return
 * code converted from string to long whenever it is read.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class MakesureOutboundRepVO extends RepVO {
	private MakesureOutboundResult RESULT;

	public MakesureOutboundResult getResult() {
		return this.RESULT;
	}

	public class MakesureOutboundResult {
		private String MESSAGE;
		private String RETCODE;

		public MakesureOutboundResult() {
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getRetMessage() {
			return this.MESSAGE;
		}
	}
}
