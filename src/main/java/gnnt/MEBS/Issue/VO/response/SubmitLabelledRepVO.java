/*
 * Wraps the reply to a labelled submission. RESULT carries the message and a return code converted
 * from string to long whenever it is read.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class SubmitLabelledRepVO extends RepVO {
	private SubmitLabelledResult RESULT;

	public SubmitLabelledResult getResult() {
		return this.RESULT;
	}

	public class SubmitLabelledResult {
		private String MESSAGE;
		private String RETCODE;

		public SubmitLabelledResult() {
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getRetMessage() {
			return this.MESSAGE;
		}
	}
}
