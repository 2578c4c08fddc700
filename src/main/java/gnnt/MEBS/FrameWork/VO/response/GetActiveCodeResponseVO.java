/*
 * Carries the reply to the verification code request. RETCODE is parsed to a long through
 * StrConvertTool.strToLong and MESSAGE is returned as held; both are reached via getResult.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 获取验证码url返回vo
 */
public class GetActiveCodeResponseVO extends RepVO {
	private GetActiveCodeResult RESULT;

	public GetActiveCodeResult getResult() {
		return RESULT;
	}

	public class GetActiveCodeResult {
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
