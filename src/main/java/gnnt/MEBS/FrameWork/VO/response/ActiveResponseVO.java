/*
 * Response object wrapping one RESULT record with a return code, a message and a pins code, all
 * received as strings. The return code is parsed to long when it is read.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ActiveResponseVO extends RepVO {

	private ActiveResult RESULT;

	public ActiveResult getResult() {
		return RESULT;
	}

	/**
	 * An inner, non-static class, so each instance belongs to an enclosing ActiveResponseVO.
	 */
	public class ActiveResult {
		private String	RETCODE;
		private String	PINSCODE;
		private String	MESSAGE;

		public long getRetCode() { return StrConvertTool.strToLong(RETCODE); }

		public String getRetMessage() { return MESSAGE; }

		public String getPinCode() { return PINSCODE; }
	}
}
