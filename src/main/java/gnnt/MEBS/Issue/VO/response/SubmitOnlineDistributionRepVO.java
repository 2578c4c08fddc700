/*
 * Wraps the reply to submitting an online distribution. RESULT carries the message and a return
 * code that getRetcode parses to long through StrConvertTool on every call.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class SubmitOnlineDistributionRepVO extends RepVO {
	private SubmitOnlineDistributionResult RESULT;

	public SubmitOnlineDistributionResult getResult() {
		return this.RESULT;
	}

	public class SubmitOnlineDistributionResult {
		private String MESSAGE;
		private String RETCODE;

		public SubmitOnlineDistributionResult() {
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getRetMessage() {
			return this.MESSAGE;
		}
	}
}
