/*
 * Holds the reply to looking up a user ID from a phone number: the return code as a long from
 * StrConvertTool.strToLong, the message, and USERID returned as text.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 通过手机号获取受理编号返回vo
 */
public class GetUserIDByPhoneResponseVO extends RepVO {
	private GetUserIDByPhoneResult RESULT;

	public GetUserIDByPhoneResult getResult() {
		return RESULT;
	}

	public class GetUserIDByPhoneResult {
		private String RETCODE;
		private String MESSAGE;
		private String USERID;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getUserID() {
			return USERID;
		}
	}
}
