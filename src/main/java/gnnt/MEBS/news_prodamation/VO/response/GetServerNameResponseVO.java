/*
 * Holds the reply to a server-name request. The result exposes the return code, converted to a
 * long on read, along with the message and the server name as plain text.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class GetServerNameResponseVO extends RepVO {

	private GetServerNameResult RESULT;

	public GetServerNameResult getResult() {
		return RESULT;
	}

	public class GetServerNameResult {

		private String MESSAGE;
		private String RETCODE;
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
