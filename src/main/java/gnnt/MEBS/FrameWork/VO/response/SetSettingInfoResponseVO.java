/*
 * Holds the reply to a set-setting-info request: RESULT wraps the message text and a return code
 * that is stored as a string and read as a long.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class SetSettingInfoResponseVO extends RepVO
{
	private SetSettingInfoResult	RESULT;

	public SetSettingInfoResult getResult()
	{
		return RESULT;
	}

	public class SetSettingInfoResult
	{
		private String	MESSAGE;

		private String	RETCODE;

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
