/*
 * Holds the reply to an ad statistics request. The reply is one result object whose return code
 * text is turned into a long each time it is read, and whose message is returned as received.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ADStatResponseVO extends RepVO {

	private ADStatResult RESULT;

	public ADStatResult getResult() {
		return RESULT;
	}

	public class ADStatResult {

		private String MESSAGE;
		private String RETCODE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
