/*
 * Wraps the reply to confirming an online distribution. RESULT carries the message and a return
 * code that getRetcode converts to long on each call.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class MakesureOnlineDistributionRepVO extends RepVO {
	private MakesureOnlineDistributionResult RESULT;

	public MakesureOnlineDistributionResult getResult() {
		return this.RESULT;
	}

	/**
	 * This is a non-static inner class, so it can exist only inside an enclosing response
	 * instance.
	 */
	public class MakesureOnlineDistributionResult {
		private String MESSAGE;
		private String RETCODE;

		public MakesureOnlineDistributionResult() {
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getRetMessage() {
			return this.MESSAGE;
		}
	}
}
