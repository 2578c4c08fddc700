/*
 * Wraps the reply to confirming a commodity reissue. RESULT exposes the message text and a return
 * code that getRetcode converts to long on each call.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ReissueCommoditySureRepVO extends RepVO {
	private ReissueCommoditySureResult RESULT;

	public ReissueCommoditySureResult getResult() {
		return this.RESULT;
	}

	public class ReissueCommoditySureResult {
		private String MESSAGE;
		private String RETCODE;

		public ReissueCommoditySureResult() {
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getRetMessage() {
			return this.MESSAGE;
		}
	}
}
