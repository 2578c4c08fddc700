/*
 * Response object holding one CancelResult. Its text return code is parsed to long on read, and
 * its message is returned as is.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CancelResponseVO extends RepVO {
	private CancelResult RESULT;

	public CancelResult getResult() {
		return RESULT;
	}

	public class CancelResult {
		private String	RETCODE;
		private String	MESSAGE;

		public long getRetCode() { return StrConvertTool.strToLong(RETCODE); }

		public String getRetMessage() { return MESSAGE; }
	}
}
