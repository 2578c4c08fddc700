/*
 * Response object whose single RESULT record holds a return code, parsed to long by StrConvertTool
 * on read, and a message string.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BackPasswordResponseVO extends RepVO {
	private BackPasswordResult RESULT;

	public BackPasswordResult getResult() {
		return RESULT;
	}

	public class BackPasswordResult {
		private String	RETCODE;
		private String	MESSAGE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

	}
}
