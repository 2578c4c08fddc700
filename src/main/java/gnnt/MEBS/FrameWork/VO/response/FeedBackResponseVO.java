/*
 * Carries the reply to a feedback submission; getResult exposes RETCODE, turned into a long by
 * StrConvertTool.strToLong, and MESSAGE as stored.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 意见反馈trade返回vo
 */
public class FeedBackResponseVO extends RepVO {
	private FeedBackResult RESULT;

	public FeedBackResult getResult() {
		return RESULT;
	}

	public class FeedBackResult {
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
