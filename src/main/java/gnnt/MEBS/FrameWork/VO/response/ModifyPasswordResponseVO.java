/*
 * Carries the password change reply. getResult gives RETCODE, parsed to a long with
 * StrConvertTool.strToLong, and the MESSAGE text unchanged.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 修改密码返回vo
 */
public class ModifyPasswordResponseVO extends RepVO {
	private ModifyPasswordResult RESULT;

	public ModifyPasswordResult getResult() {
		return RESULT;
	}

	public class ModifyPasswordResult {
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
