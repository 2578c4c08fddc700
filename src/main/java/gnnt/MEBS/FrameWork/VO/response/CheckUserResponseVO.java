/*
 * Response object wrapping one RESULT record with a return code and a message; the return code is
 * read as a long through StrConvertTool.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CheckUserResponseVO extends RepVO {

	public CheckUserResult getResult() {
		return RESULT;
	}
	private CheckUserResult RESULT;

	public class CheckUserResult {
		private String RETCODE;
		private String MESSAGE;
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getRetMessage() {
			return MESSAGE;
		}
	}

}
