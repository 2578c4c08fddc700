/*
 * Holds the reply to a Weixin logon request as a RepVO, whose RESULT wraps the message text, a
 * PINSCODE string and a return code.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class WeixinLogonResponseVO extends RepVO
{
	private WeixinLogonResult	RESULT;

	public WeixinLogonResult getResult()
	{
		return RESULT;
	}

	public class WeixinLogonResult
	{
		private String	MESSAGE;

		private String	PINSCODE;

		private String	RETCODE;

		/**
		 * Parses RETCODE through StrConvertTool.strToLong on each call rather than keeping a
		 * parsed copy.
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
