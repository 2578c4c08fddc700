/*
 * Holds the reply to a register request as a RepVO, whose RESULT wraps the message text, a
 * PINSCODE string and a return code.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class RegisterResponseVO extends RepVO
{
	private RegisterResult	RESULT;

	public RegisterResult getResult()
	{
		return RESULT;
	}

	public class RegisterResult
	{
		private String	MESSAGE;

		private String	PINSCODE;
		
		private String RETCODE;

		/**
		 * Parses RETCODE through StrConvertTool.strToLong on each call, so callers only ever see
		 * the code as a long.
		 */
		public long getRetCode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}

		public String getPinsCode()
		{
			return PINSCODE;
		}

	}
}
