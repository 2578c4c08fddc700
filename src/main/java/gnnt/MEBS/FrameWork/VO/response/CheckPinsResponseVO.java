/*
 * Response object with one RESULT record holding a return code, a message and user details: user
 * ID, name, phone and mail. Only the return code is converted, parsed to long by StrConvertTool;
 * the other fields are returned as the strings received.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CheckPinsResponseVO extends RepVO {

	public CheckPinsResult getResult() { return RESULT; }

	private CheckPinsResult RESULT;

	public class CheckPinsResult {

		private String	RETCODE;
		private String	MESSAGE;

		private String	USERID;
		private String	NAME;
		private String	PHONE;
		private String	MAIL;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getUserID() {
			return USERID;
		}

		public String getName() {return NAME; }

		public String getPhone() {return PHONE; }

		public String getMail() {return MAIL; }

	}

}
