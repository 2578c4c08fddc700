/*
 * Holds a single RESULT block for a delivery-type request: the return code, converted to long on
 * each call, the message, and a third-party URL returned unchanged.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class GetDeliveryTypeRepVO extends RepVO {

	private GetDeliveryTypeResult RESULT;
	
	public GetDeliveryTypeResult getResult(){
		return this.RESULT;
	}
	
	public class GetDeliveryTypeResult{
		
		private String RETCODE;
		private String MESSAGE;
		/** 第三方签购单URL */
		private String URL;
		
		public long getRetcode(){
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage(){
			return this.MESSAGE;
		}
		
		public String getUrl(){
			return this.URL;
		}
	}

}
