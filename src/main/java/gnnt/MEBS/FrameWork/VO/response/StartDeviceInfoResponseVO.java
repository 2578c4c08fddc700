/*
 * Holds the reply to a start-device-info request: RESULT wraps the message text and a return code
 * that is stored as a string and read as a long.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class StartDeviceInfoResponseVO extends RepVO
{
	private StartDeviceInfoResult	RESULT;

	public StartDeviceInfoResult getResult()
	{
		return RESULT;
	}

	public class StartDeviceInfoResult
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
