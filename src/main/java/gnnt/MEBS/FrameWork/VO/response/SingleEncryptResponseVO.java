/*
 * Holds the reply to a single-encrypt request: RESULT wraps the message, a JMC string and a return
 * code that is read as a long.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class SingleEncryptResponseVO extends RepVO
{
	/**
	 * Public as well as exposed through getResult, so it can be read or replaced directly.
	 */
	public SingleEncryptResult	RESULT;

	public SingleEncryptResult getResult()
	{
		return RESULT;
	}

	public class SingleEncryptResult
	{
		private String	MESSAGE;

		private String	JMC;

		private String	RETCODE;

		public long getRetCode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}

		public String getJMC()
		{
			return JMC;
		}
	}
}
