/*
 * Holds the reply to a notice settings request. The reply is a result with a message and a return
 * code that is read back as a boxed Long rather than a primitive long.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class NoticeSetResponseVO extends RepVO {

	private NoticeSetResult RESULT;

	public NoticeSetResult getResult() {
		return RESULT;
	}

	public class NoticeSetResult {

		private String MESSAGE;
		private String RETCODE;

		public Long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
