/*
 * Response object with one RESULT record holding a return code and a message. Unlike the other
 * responses here, it has setResult, so the result can also be assigned from code.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BindingResponseVO extends RepVO {
	private BindingResult RESULT;

	public void setResult(BindingResult result){ RESULT = result; }

	public BindingResult getResult() { return RESULT; }

	public class BindingResult {
		private String	RETCODE;
		private String	MESSAGE;

		public long getRetCode() { return StrConvertTool.strToLong(RETCODE); }

		public String getRetMessage() { return MESSAGE; }
	}
}
