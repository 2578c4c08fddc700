/*
 * Holds the login reply in one LogonResult: the return code parsed by StrConvertTool.strToLong,
 * the message, and the user's ID, name, phone, mail and PINSCODE strings. PINSCODE is the only
 * field with a setter, so it alone can be changed through this class after the result is built.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 登录返回vo
 */
public class LogonResponseVO extends RepVO {
	private LogonResult RESULT;

	public LogonResult getResult() {
		return RESULT;
	}

	public class LogonResult {
		private String RETCODE;
		private String MESSAGE;
		private String USERID;
		private String NAME;
		private String PHONE;
		private String MAIL;
		private String PINSCODE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getUserID() {
			return USERID;
		}

		public String getName() {
			return NAME;
		}

		public String getPhone() {
			return PHONE;
		}

		public String getMail() {
			return MAIL;
		}

		public String getPinsCode() {
			return PINSCODE;
		}

		public void setPinsCode(String pinsCode) {
			PINSCODE = pinsCode;
		}
	}
}
