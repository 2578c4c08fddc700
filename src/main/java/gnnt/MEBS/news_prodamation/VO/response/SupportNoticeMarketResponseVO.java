/*
 * Holds the reply to a request for the markets that support notices. The result exposes the return
 * code as a long, the message, and the market list as one unparsed string.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class SupportNoticeMarketResponseVO extends RepVO {

	private SupportNoticeResult RESULT;

	public SupportNoticeResult getResult() {
		return RESULT;
	}

	public class SupportNoticeResult {

		private String MESSAGE;
		private String MLIST;
		private String RETCODE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * Returns MLIST exactly as stored. Any splitting into separate markets is left to the
		 * caller.
		 */
		public String getMarketListString() {
			return MLIST;
		}
	}
}
