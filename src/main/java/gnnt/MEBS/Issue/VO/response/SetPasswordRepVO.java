/*
 * Wraps the reply to a password change, whose RESULT returns the message as received and the
 * return code parsed to long through StrConvertTool.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class SetPasswordRepVO extends RepVO{
	private SetPasswordResult RESULT;

	public SetPasswordResult getResult() {
		return this.RESULT;
	}

	public class SetPasswordResult {
		private String MESSAGE;
		private String RETCODE;

		public SetPasswordResult() {
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getRetMessage() {
			return this.MESSAGE;
		}
	}
}
