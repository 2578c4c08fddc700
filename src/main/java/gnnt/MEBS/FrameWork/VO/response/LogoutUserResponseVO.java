/*
 * Carries the logout reply through getResult: RETCODE becomes a long via StrConvertTool.strToLong
 * and MESSAGE is returned as stored.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class LogoutUserResponseVO extends RepVO {

	private LogoutResult RESULT;

	public LogoutResult getResult() {
		return RESULT;
	}

	public class LogoutResult {
		private String RETCODE;
		private String MESSAGE;
		public long getRetCode(){
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getRetMessage(){
			return MESSAGE;
		}
	}

}
