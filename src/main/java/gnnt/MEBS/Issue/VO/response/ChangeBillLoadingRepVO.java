/*
 * Response to a bill-loading change, with a RESULT section holding a return code, noted as 0 or
 * greater and read as long, and a message.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ChangeBillLoadingRepVO extends RepVO {
	private ChangeBillLoadingResult RESULT;

	public ChangeBillLoadingResult getResult() {
		return RESULT;
	}

	public class ChangeBillLoadingResult {
		private String RETCODE;// 返回代码，即0或大于0     "RETCODE"
		private String MESSAGE;// 返回信息              "MESSAGE"

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
