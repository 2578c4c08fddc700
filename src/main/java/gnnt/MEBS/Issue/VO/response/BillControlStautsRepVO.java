/*
 * Response to the pickup-qualification setting: RESULT carries a return code, which the field
 * comment says is 0 or greater, a message, and the qualification status as raw text.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 *接货资质设定 响应报文
 */
public class BillControlStautsRepVO extends RepVO{
	private BillControlStautsResult RESULT;//查询结果 “RESULT”
	
	public BillControlStautsResult getResult() {
		return RESULT;
	}
	public class BillControlStautsResult{
		private String RETCODE;//返回代码 即0或大于0 “RETCODE”
		private String MESSAGE;//返回信息  “MESSAGE”
		private String STATUS;//接货资质 “STATUS”
		
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getRetMessage() {
			return MESSAGE;
		}
		public String getStatus() {
			return STATUS;
		}
		
	}
}
