/*
 * Wraps a single encryption-string reply whose RETCODE, MESSAGE and JMC fields are all returned as
 * raw strings. Unlike the other response VOs here, the return code is not converted to a number.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

public class GetEncryptStrSingleResponseVO extends RepVO {
	private GetEncryptStrSingleResult RESULT;

	public GetEncryptStrSingleResult getResult() {
		return RESULT;
	}

	public class GetEncryptStrSingleResult {
		private String RETCODE;
		private String MESSAGE;
		private String JMC;
		
		public String getRetCode(){
			return RETCODE;
		}
		public String getMessage(){
			return MESSAGE;
		}
		public String getJMC(){
			return JMC;
		}
	}
}
