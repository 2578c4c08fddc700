/*
 * Response wrapper whose RESULT section gives a return code, parsed to long on read, a message and
 * a label number, all held as text.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class AutomaticRepVO extends RepVO{
	private AutomaticResult RESULT;//查询结果 “RESULT”
	
	public AutomaticResult getResult() {
		return RESULT;
	}
	public class AutomaticResult{
		private String RETCODE;//返回代码  “RETCODE”
		private String MESSAGE;//返回信息 “MESSAGE”
		private String LABELLED;//标识号“LABELLED”
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getMessage() {
			return MESSAGE;
		}
		public String getLabelled() {
			return LABELLED;
		}
		
	}
}
