/*
 * Wraps the reply to an issue order, whose RESULT exposes only the message text and a return code
 * converted to long on each read.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class IssueOrderRepVO extends RepVO {
	private CheckUserRepResult RESULT;

	public CheckUserRepResult getResult() {
		return this.RESULT;
	}

	public class CheckUserRepResult {
		private String MESSAGE;
		private String RETCODE;

		public CheckUserRepResult() {
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getRetMessage() {
			return this.MESSAGE;
		}
	}
}
