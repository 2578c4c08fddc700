/*
 * Carries the reply to the market login information request. It exposes only the return code,
 * parsed to a long by StrConvertTool.strToLong, and the MESSAGE text.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 获取市场登录信息返回vo
 */
public class MarketLogonInfoResponseVO extends RepVO {
	private MarketLogonInfoResult RESULT;
	
	public MarketLogonInfoResult getResult() {
		return RESULT;
	}

	public class MarketLogonInfoResult {
		private String RETCODE;
		private String MESSAGE;
		public long getRetCode(){
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getRetMessage(){
			return MESSAGE;
		}
	}
}
