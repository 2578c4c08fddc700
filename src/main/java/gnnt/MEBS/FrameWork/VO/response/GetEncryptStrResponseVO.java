/*
 * Carries an encryption-string reply. getResult yields the return code, parsed to a long with
 * StrConvertTool.strToLong, the message, and ENCRYPTION, which getEnCryptin returns unaltered.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class GetEncryptStrResponseVO extends RepVO {
	private GetEncryptStrResult RESULT;

	public GetEncryptStrResult getResult() {
		return RESULT;
	}

	public class GetEncryptStrResult {
		private String RETCODE;
		private String MESSAGE;
		private String ENCRYPTION;
		
		public long getRetCode(){
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getRetMessage(){
			return MESSAGE;
		}
		public String getEnCryptin(){
			return ENCRYPTION;
		}
	}
}
