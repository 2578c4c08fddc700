package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Response body for an unbind call, carrying only a return code and message.
 */
public class UnBindingResponseVO extends RepVO
{
	private UnBindingResult	RESULT;

	public UnBindingResult getResult()
	{
		return RESULT;
	}

	public class UnBindingResult
	{
		private String	MESSAGE;

		private String	RETCODE;

		/**
		 * RETCODE is kept as text and parsed to a long on every call.
		 */
		public long getRetCode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}
	}
}
