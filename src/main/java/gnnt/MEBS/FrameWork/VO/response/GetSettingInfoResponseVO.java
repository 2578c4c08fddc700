/*
 * Carries a setting lookup reply. Its result holds the return code, converted from RETCODE with
 * StrConvertTool.strToLong, the message, and one VALUE string returned as held.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 关于appdownload返回vo
 */
public class GetSettingInfoResponseVO extends RepVO {
	private GetSettingInfoResult RESULT;

	public GetSettingInfoResult getResult() {
		return RESULT;
	}

	public class GetSettingInfoResult {
		private String RETCODE;
		private String MESSAGE;
		private String VALUE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getValue() {
			return VALUE;
		}
	}
}
