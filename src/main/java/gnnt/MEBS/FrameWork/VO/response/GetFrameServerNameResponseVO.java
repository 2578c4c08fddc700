/*
 * Wraps the reply naming the frame server: the return code, parsed from RETCODE by
 * StrConvertTool.strToLong, the message, and SERVER, which getServerName exposes unchanged.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class GetFrameServerNameResponseVO extends RepVO {
	private GetFrameServerNameResult RESULT;

	public GetFrameServerNameResult getResult() {
		return RESULT;
	}

	public class GetFrameServerNameResult {
		private String RETCODE;
		private String MESSAGE;
		private String SERVER;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getServerName() {
			return SERVER;
		}
	}
}
